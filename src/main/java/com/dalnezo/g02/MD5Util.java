package com.dalnezo.g02;

import com.valrato.utils.Md5Util;

public class MD5Util {

    /**
     * Lower-case hex MD5 of the bytes, 32 characters.
     */
    public static String getBytesMD5String(byte[] bytes) {
        return Md5Util.md5(bytes);
    }
}
