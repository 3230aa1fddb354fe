// Stand-in for the AmJy request-encryption library: AES/CBC of the parameter JSON with a fixed key, which the server stand-in reads back.
package com.am.jy;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AmJy {
    /** 16 bytes, AES-128; the server stand-in decrypts with the same key. */
    public static final String KEY = "ncdfs-standin-16";
    private static final String CHARS = "poiuytrewqasdfghjklmnbvcxz0987654321";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A fresh 16-character IV, sent as "si" beside the encrypted "pm". */
    public static String getIvParam() {
        StringBuilder iv = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            iv.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return iv.toString();
    }

    /** AES/CBC/PKCS5 of the JSON under KEY and the given IV, as URL-safe Base64 (fits query and body). */
    public static String result(String plainJson, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return Base64.getUrlEncoder().encodeToString(cipher.doFinal(plainJson.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
