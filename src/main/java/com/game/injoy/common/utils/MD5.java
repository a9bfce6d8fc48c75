package com.game.injoy.common.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {

    /**
     * Returns the 32 lowercase hex digits of the MD5 of the string's UTF-8 bytes.
     */
    public static String getMD5(String str) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
