/*
 * Turns strings into and out of Base64-encoded AES/CBC/PKCS5Padding ciphertext. Each public method
 * fixes the key, IV and a suffix string itself. Encryption appends the suffix before encrypting,
 * and decryption cuts it off afterwards, so both sides must use the same three values. The public
 * methods catch every exception: a failed decrypt returns its input, and a failed encrypt returns
 * null.
 */
package com.brisazo.data;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * Decrypts Base64 (NO_WRAP) ciphertext and strips the suffix; null or empty input is returned
     * as is. The key's UTF-8 bytes must be 16, 24 or 32 long and the IV's exactly 16, or init
     * throws; wrong key, IV or data typically fails in doFinal.
     */
    @NonNull
    private static String decryptBase64Aes256(String content, String key, String iv, String cipher) throws Exception {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
        instance.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        byte[] base64Decode = Base64.decode(content, Base64.NO_WRAP);
        String cipherText = new String(instance.doFinal(base64Decode), StandardCharsets.UTF_8);
        // strip the suffix appended before encryption
        int pos = cipherText.lastIndexOf(cipher);
        // The cut is made at the last match wherever it falls: with suffix SUF, "abcSUF" gives
        // "abc" and "aSUFb" gives "a"; with no match the full text is returned.
        if (pos == -1) {
            return cipherText;
        }
        String plain = cipherText.substring(0, pos);
        return plain;
    }

    private static String encryptBase64Aes256(String content, String key, String iv, String cipher) throws Exception {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
        instance.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
        // getBytes() uses the platform charset while decryption reads UTF-8; on Android the two
        // are the same.
        byte[] encrypt = instance.doFinal((content + cipher).getBytes());
        return Base64.encodeToString(encrypt, Base64.NO_WRAP);
    }

    public static String decryptRemoteData(String encryptData) {
        try {
            String key = "YOUR_AES_KEY";
            String iv = "YOUR_AES_IV";
            String cipher = "YOUR_AES_SUFFIX";
            return decryptBase64Aes256(encryptData, key, iv, cipher);
        } catch (Exception e) {
            // On failure the still-encrypted input comes back, so the return type alone does not
            // show whether decryption worked.
            return encryptData;
        }
    }

    @Nullable
    public static String encryptRemoteData(String encryptData) {
        try {
            String key = "YOUR_AES_KEY";
            String iv = "YOUR_AES_IV";
            String cipher = "YOUR_AES_SUFFIX";
            return encryptBase64Aes256(encryptData, key, iv, cipher);
        } catch (Exception e) {
            return null;
        }
    }
}
