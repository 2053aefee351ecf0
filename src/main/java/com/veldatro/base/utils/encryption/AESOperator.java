package com.veldatro.base.utils.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the fixed key and IV shared with the server. encrypt returns standard
 * Base64 without line breaks; callers wrap it once more with Base64Utils before sending it.
 */
public class AESOperator {
    //密钥，16字节
    private static final String KEY = "ibbajAesKey2019!";
    //偏移量，16字节
    private static final String IV = "ibbajAesIv201906";

    private static final AESOperator INSTANCE = new AESOperator();

    private AESOperator() {
    }

    public static AESOperator getInstance() {
        return INSTANCE;
    }

    /**
     * 加密
     *
     * @param content UTF-8 text, usually a JSON object
     * @return Base64 of the cipher bytes
     */
    public String encrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec keySpec = new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
