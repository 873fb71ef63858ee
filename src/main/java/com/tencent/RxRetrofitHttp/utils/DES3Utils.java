package com.tencent.RxRetrofitHttp.utils;

import android.util.Base64;

import com.midaza.yueyou.R;
import com.tencent.RxRetrofitHttp.EasyHttp;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding of the {@code data} field of the server's replies: Triple DES (ECB, PKCS5
 * padding) under the key of the setting {@code server_des3_key}, then Base64 without line
 * breaks.
 */
public class DES3Utils {

    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    /**
     * Read from the resource on first use and kept for the life of the process.
     */
    private static volatile byte[] sKey;

    /**
     * @throws IllegalArgumentException if the text was not encoded with this key
     */
    public static String decode(String cipherText) {
        if (cipherText == null) {
            return null;
        }
        try {
            // Text that is not Base64 makes Base64.decode throw IllegalArgumentException before
            // any decryption.
            byte[] bytes = Base64.decode(cipherText, Base64.NO_WRAP);
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            // A wrong key or damaged text fails here, usually in the padding check.
            throw new IllegalArgumentException("cannot decode: " + cipherText, e);
        }
    }

    public static String encode(String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Only a key or transformation the platform rejects can fail here, not the input text.
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        if (sKey == null) {
            // The key is the UTF-8 bytes of the string, so a non-ASCII character takes more than
            // one key byte.
            sKey = EasyHttp.getContext().getString(R.string.server_des3_key).getBytes(StandardCharsets.UTF_8);
        }
        // ECB uses no IV, so the same text under the same key always gives the same output.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(sKey, "DESede"));
        return cipher;
    }
}
