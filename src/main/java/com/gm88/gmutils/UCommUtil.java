package com.gm88.gmutils;

import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.reconstract.utils.AppInfoUtils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * Common helpers of the gm88 wrapper: strings, signing and app facts.
 */
public class UCommUtil {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random RANDOM = new Random();

    public static boolean isStrEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * A random string of letters and digits with the given length, e.g. "a8Kq2ZbW0x" for 10.
     */
    public static String getRandomStr(int length) {
        // A negative length throws from the StringBuilder constructor; zero gives "".
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 in RANDOM_CHARS.
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex digits.
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null str throws NullPointerException here.
            byte[] bytes = digest.digest(str.getBytes(Charset.forName("UTF-8")));
            // Signum 1 keeps the value non-negative. %032x left-pads with zeros, so a digest
            // starting with byte 0x0f still gives 32 digits, where BigInteger.toString(16) would
            // drop the leading zero.
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return AppInfoUtils.getVersionName(context);
    }
}
