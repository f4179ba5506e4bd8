package com.dalnezo.g02;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * Lower-case hex MD5 of the bytes, 32 characters; "" if MD5 is unavailable.
     */
    public static String getBytesMD5String(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
