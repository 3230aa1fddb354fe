/*
 * Encrypts a string with AES-CBC and PKCS5 padding under a caller-supplied IV and the class key,
 * then Base64-encodes the result twice. Decrypts a payload that is Base64-encoded once back to
 * UTF-8 text. Builds random strings of lowercase letters and digits.
 */
package com.jy.common.net;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final String ALGORITHM = "AES";
    private static final String ENCODING = "UTF-8";
    private static final String KEY = "";
    private static final String random_str = "poiuytrewqasdfghjklmnbvcxz0987654321";

    public static String encrypt(String ivStr, String content) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        // The IV bytes come from ivStr in the platform default charset. CBC needs exactly 16
        // bytes, so a 16-character ASCII string fits, and other lengths make init throw.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), ALGORITHM), new IvParameterSpec(ivStr.getBytes()));
        byte[] encrypted = cipher.doFinal(content.getBytes(ENCODING));
        // the ciphertext is Base64-encoded twice
        String base64 = new String(Base64.encode(encrypted,Base64.DEFAULT));
        return new String(Base64.encode(base64.getBytes(),Base64.DEFAULT));
    }


    public static String decrypt(String ivStr,String content) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        SecretKeySpec secretKeySpec = new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(ivStr.getBytes()));
        // content is Base64-decoded only once, while encrypt's output carries two Base64 layers,
        // so the outer layer must be removed before this is called.
        byte[] bytes = cipher.doFinal(Base64.decode(content,Base64.DEFAULT));
        return new String(bytes,ENCODING);
    }

    public static String randomStr(int num) {
        StringBuilder randomStr = new StringBuilder();
        try {
            // Lengths above 36 are capped at 36, the size of the alphabet. Zero or a negative num
            // gives an empty string because the loop never runs. Characters may repeat, since each
            // one is drawn independently.
            if (num > 36) num = 36;
            Random random = new Random();
            for (int i = 0; i < num; i++) {
                randomStr.append(random_str.charAt(random.nextInt(random_str.length())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return randomStr.toString();

    }

}
