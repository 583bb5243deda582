/*
 * Takes the ID from AndroidIdHelper, hashes its UTF-8 bytes and writes each of the 20 digest bytes
 * as two hex digits, giving 40 characters. An exception from the digest or encoding step is caught
 * and also ends in null.
 */
package com.telveza.ads.utils;

import android.content.Context;

import java.security.MessageDigest;

/**
 * ODIN-1: the lowercase hex SHA-1 of the Android ID; null when there is no Android ID.
 */
public class OdinHelper {

    public static String getOdin(final Context context) {
        final String androidId = AndroidIdHelper.getAndroidId(context);
        if (androidId == null) {
            return null;
        }
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            final byte[] digest = messageDigest.digest(androidId.getBytes("UTF-8"));
            final StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so %02x gives exactly two digits;
                // byte -1, for example, becomes ff rather than ffffffff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            D.logException("OdinHelper", e);
            return null;
        }
    }
}
