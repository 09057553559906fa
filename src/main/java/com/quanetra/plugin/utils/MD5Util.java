package com.quanetra.plugin.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5编码工具类
 */
public class MD5Util {
    public static MessageDigest messageDigest;
    public static StringBuilder hexBuilder;
    static {
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {

        }
        hexBuilder = new StringBuilder();
    }

    /**
     * 对字符串进行MD5编码
     */
    public static synchronized String md5(String input) {
        messageDigest.reset();
        messageDigest.update(input.getBytes());
        byte[] byteArray = messageDigest.digest();
        // The digest and builder are shared, so calls run one at a time and the builder is
        // emptied before each use.
        hexBuilder.setLength(0);
        for (int i = 0; i < byteArray.length; i++) {
            // Masking maps a negative byte such as -1 to 255, so toHexString gives "ff", not
            // "ffffffff".
            int hex = byteArray[i] & 0xFF;//有符号转化为无符号
            //如果是一位则前面补一个0
            if (hex < 0x10) {
                hexBuilder.append('0');
            }
            hexBuilder.append(Integer.toHexString(hex));
        }
        // Always 32 hex characters: 16 digest bytes, two digits each.
        return hexBuilder.toString();
    }
}
