/*
 * Reads a channel string appended to the end of the app's own package file, falling back to a
 * default when none is found. getChannel finds the file through reflection, and readChannel turns
 * any failure into null. readChannelBytes walks backwards from the file's end: findChannelBlock
 * checks a trailing four-byte marker and reads a length-prefixed version string. For version
 * "1.1", a flag byte, a second little-endian length and the channel bytes are read in front of it.
 * When the flag is 1 and a key is given, the bytes are DES-decrypted in CBC mode with the fixed
 * IV.
 */
package com.valrato.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

class ApkChannelReader {

    /**
     * Fixed 8-byte IV used for every decrypt; DES in CBC mode needs an IV of exactly one 8-byte
     * block.
     */
    private static final byte[] iv = {1, 3, 1, 4, 5, 2, 0, 1};

    /**
     * Calls getPackageCodePath by reflection, so any object with that public no-argument method
     * works; any failure yields null.
     */
    private static String getApkPath(Object con) {
        String apkPath = null;
        try {
            Method pcPath = con.getClass().getMethod("getPackageCodePath");
            apkPath = (String) pcPath.invoke(con);
        } catch (Exception ignored) {
        }
        return apkPath;
    }


    /**
     * A null result and an empty result from the reader both fall back to defChannel.
     */
    static String getChannel(Object con, String key, String defChannel) {
        String channel = readChannel(new File(getApkPath(con)), key);
        if (channel == null || channel.length() == 0) {
            channel = defChannel;
        }
        return channel;
    }

    /**
     * Combines two bytes low byte first: {0x10, 0x01} gives 0x0110 = 272, and values of 0x8000 and
     * above come out negative as a short.
     */
    private static short readShortLE(byte[] buf, int offset) {
        ByteBuffer bb = ByteBuffer.allocate(2);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put(buf[offset]);
        bb.put(buf[offset + 1]);
        return bb.getShort(0);
    }

    private static void readFullyAt(RandomAccessFile file, long pos, byte[] buf) throws IOException {
        file.seek(pos);
        file.readFully(buf);
    }

    /**
     * DESKeySpec takes the first 8 bytes of the UTF-8 key and throws InvalidKeyException when
     * there are fewer than 8.
     */
    private static byte[] cryptDes(int mode, String key, byte[] msg) throws
            UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(dks);
        IvParameterSpec paramSpec = new IvParameterSpec(iv);
        Cipher cipher = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, secretKey, paramSpec);
        return cipher.doFinal(msg);
    }

    private static byte[] readChannelBytes(File apk, String key) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        RandomAccessFile raf = new RandomAccessFile(apk, "r");
        byte[] buf;

        // Element 0 is the offset where the version string starts, and element 1 is that version,
        // or null when the marker is absent.
        Object[] bytes = findChannelBlock(raf);
        buf = null;
        if (bytes != null) {
            long pos2 = (Long) bytes[0];
            String ch = (String) bytes[1];
            // Only version "1.1" is read; any other version leaves buf null. Example: in a file of
            // length L, "1.1" sits at L-9, so the flag is at L-10, the channel length at
            // L-12..L-11, and the channel ends just before L-12.
            if ("1.1".equals(ch)) {
                buf = new byte[1];
                long pos1 = pos2 - 1;
                readFullyAt(raf, pos1, buf);
                boolean needcrypt = buf[0] == 1;
                buf = new byte[2];
                pos2 = pos1 - 2;
                readFullyAt(raf, pos2, buf);
                short len = readShortLE(buf, 0);
                buf = new byte[len];
                pos1 = pos2 - len;
                readFullyAt(raf, pos1, buf);
                // Flagged bytes are returned still encrypted when no key is given.
                if (needcrypt && (key != null && key.length() > 0)) {
                    buf = decryptChannel(key, buf);
                }
            }
        }
        raf.close();
        return buf;
    }

    private static byte[] decryptChannel(String key, byte[] buf) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return cryptDes(Cipher.DECRYPT_MODE, key, buf);
    }

    private static Object[] findChannelBlock(RandomAccessFile raf) throws IOException {
        // The file must end with these four bytes; otherwise retStr stays null.
        byte[] magicBuf = "MCPT".getBytes("UTF-8");
        byte[] magicBufReal = new byte[magicBuf.length];
        long pos = raf.length() - magicBuf.length;

        readFullyAt(raf, pos, magicBufReal);

        String retStr = null;
        if (Arrays.equals(magicBufReal, magicBuf)) {
            byte[] lenBuf = new byte[2];
            // Steps back past the two-byte length and then past the version string, so pos ends on
            // the string's first byte.
            pos -= 2;
            readFullyAt(raf, pos, lenBuf);
            short len = ApkChannelReader.readShortLE(lenBuf, 0);
            pos -= len;
            byte[] buf = new byte[len];
            readFullyAt(raf, pos, buf);
            retStr = new String(buf, "UTF-8");
        }
        return new Object[]{pos, retStr};
    }

    private static String readChannel(File apk, String key) {
        try {
            // A null buf makes the String constructor throw, so a missing block, like an I/O or
            // crypto error, comes back as null.
            return new String(readChannelBytes(apk, key), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
