/*
 * Converts text with AES in two separate ways. The CBC path appends a fixed marker, encrypts with
 * the class key and IV and emits Base64, and decrypt reverses it and strips the marker. The ECB
 * path uses its own key and emits lowercase hex through bytesToHex. encrypt and decrypt return
 * their input unchanged on any exception, so decrypt lets plain text pass through, while
 * encryptToHex returns null on failure.
 */
package com.brisazo.vision.vsnapp.utils;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesHexCipher {
    /**
     * Index 0 to 15 gives the matching lowercase hex digit.
     */
    private static final String HEX_CHAR = "0123456789abcdef";
    // CBC模式的密钥和向量
    private static final String key = "AES_CBC_KEY_PLACEHOLDER";
    private static final String iv = "AES_CBC_IV_PLACEHOLDER";
    // 加密前附加在明文末尾，解密后截掉
    private static final String staticCode = "SUFFIX_PLACEHOLDER";

    /**
     * Masking each nibble with 0x0F discards sign extension, so byte -1 (0xFF) gives (-1 >> 4) &
     * 0x0F = 15 and -1 & 0x0F = 15, written as "ff".
     */
    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX_CHAR.charAt((b >> 4) & 0x0F)).append(HEX_CHAR.charAt(b & 0x0F));
    }

    @NonNull
    private static String decryptCbc(String sSrc, String encKey, String cbcIv, String staticCode) throws Exception {
        if (TextUtils.isEmpty(sSrc)) return sSrc;
        IvParameterSpec ivParameter = new IvParameterSpec(cbcIv.getBytes(StandardCharsets.UTF_8));
        SecretKeySpec key = new SecretKeySpec(encKey.getBytes(StandardCharsets.UTF_8), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, ivParameter);

        // NO_WRAP decoding matches the single-line Base64 that encryptCbc produces.
        String result = new String(cipher.doFinal(Base64.decode(sSrc, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        // Cutting at the last occurrence keeps any marker text that was inside the original plain
        // text; for "abc" followed by the marker the result is "abc".
        int index = result.lastIndexOf(staticCode);
        if (index == -1) {
            return result;
        }
        return result.substring(0, index);
    }

    /**
     * 解码 兼容明文
     *
     * @param sSrc 密文
     * @return 明文，解密失败时返回原文
     */
    public static String decrypt(String sSrc) {
        try {
            return decryptCbc(sSrc, key, iv, staticCode);
        } catch (Exception e) {
            return sSrc;
        }
    }


    /**
     * AES加密并转为十六进制字符串
     *
     * @param sSrc 待加密文本
     * @return 十六进制密文，sSrc为空时原样返回，失败时返回null
     */
    public static String encryptToHex(String sSrc) {
        if (TextUtils.isEmpty(sSrc)) {
            return sSrc;
        }
        try {
            byte[] result = encryptEcb("AES_ECB_KEY_PLACEHOLDER", sSrc);
            return bytesToHex(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] encryptEcb(String keyText, String sSrc) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyText.getBytes(), "AES/ECB/PKCS5PADDING");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        // With PKCS5 padding the output is the UTF-8 length rounded up to the next multiple of 16,
        // so a 5-byte text gives 16 bytes.
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("UTF-8"));
        return encrypted;
    }

    private static String encryptCbc(String sSrc, String encKey, String cbcIv, String staticCode) throws Exception {
        if (TextUtils.isEmpty(sSrc)) {
            return sSrc;
        }
        IvParameterSpec ivParameter = new IvParameterSpec(cbcIv.getBytes(StandardCharsets.UTF_8));
        SecretKeySpec key = new SecretKeySpec(encKey.getBytes(StandardCharsets.UTF_8), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, ivParameter);
        // The marker is added before encryption so that decryptCbc can find and cut it after
        // decrypting.
        byte[] encrypted = cipher.doFinal((sSrc + staticCode).getBytes());
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Uses the same key, IV and marker as decrypt, so its Base64 output round-trips through
     * decrypt; null or empty input comes back unchanged.
     */
    public static String encrypt(String sSrc) {
        try {
            return encryptCbc(sSrc, key, iv, staticCode);
        } catch (Exception e) {
            return sSrc;
        }
    }


    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // Two hex characters per byte, so 16 encrypted bytes become 32 characters.
        StringBuffer md5str = new StringBuffer(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            appendHex(md5str, bytes[i]);
        }

        return md5str.toString();
    }
}
