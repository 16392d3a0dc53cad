package com.mibetec.hptcp.hptcpmobileapp.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypt {

    /**
     * The MD5 digest of the text as 32 lower-case hex digits, the form the portal compares.
     */
    public String encryptMD5(String strText) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(strText.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
