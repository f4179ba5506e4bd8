/*
 * Holds a code and message as strings, both null until set; setNickname takes a value but stores
 * nothing, so it can't be read back.
 */
package com.valrato.model;

public class SessionInfo {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setNickname(String nickname) {
    }

    public void setCode(String code) {
        this.code = code;
    }
}
