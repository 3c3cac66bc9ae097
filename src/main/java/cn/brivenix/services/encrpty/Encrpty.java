/*
 * Hashes phoneNo and password together with MD5 and writes the 16 digest bytes as hex.
 */
package cn.brivenix.services.encrpty;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Passwords leave the device only as this digest: lowercase hex MD5 of the phone number followed
 * by the password.
 */
public class Encrpty {
    public static String encrypt(String phoneNo, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((phoneNo + password).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff drops the sign, so byte -1 prints as ff, and %02x pads 5 to 05,
                // keeping the result at 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Java platforms must support MD5 and UTF-8.
            throw new IllegalStateException(e);
        }
    }
}
