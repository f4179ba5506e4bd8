package com.valrato.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 for request signing, and the pay URL encoding the server uses: Base64 of the UTF-8 text.
 */
public class Md5Util {

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Lower-case hex MD5 of the bytes, 32 characters. */
    public static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(String url) {
        return url == null ? null : Base64Codec.encode(url.getBytes(StandardCharsets.UTF_8));
    }

    /** Returns null when the text is not Base64. */
    public static String decode(String text) {
        return Base64Codec.decode(text);
    }
}
