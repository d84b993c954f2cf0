/*
 * Hashes a string with MD5 in the given charset and returns the 16-byte digest as lowercase hex; a
 * null origin or an unknown charset comes back as IllegalArgumentException.
 */
package com.cn.selravia.helper.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要，结果为 32 位小写十六进制。
 */
public class MD5Util {

    /**
     * @param charsetname 取字节用的编码，为空时用 UTF-8
     */
    public static String MD5Encode(String origin, String charsetname) {
        try {
            String charset = charsetname == null || charsetname.length() == 0 ? "UTF-8" : charsetname;
            byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so -1 prints as ff, and %02x pads to
                // two digits, giving 32 characters for the 16 bytes.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
