package com.valrato.model;

/**
 * Update check answer (ResponseParser.parseUpdate). success: the check succeeded; msg: the
 * server message; isUpdate: an update exists; updateType: "2" for an update that may be skipped;
 * url: the download URL; content: the text shown in the update dialog.
 */
public class LoginInfo {
    private Boolean isUpdate;
    private String updateType;
    private String url;
    private String content;
    private boolean success;
    private String msg;

    public Boolean getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(Boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
