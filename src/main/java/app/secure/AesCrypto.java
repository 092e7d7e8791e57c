package app.secure;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 in CBC mode with PKCS#5 padding. The key is the SHA-256 hash of the password and the IV
 * is all zeros, so the same value and password always give the same text, which the receiving side
 * decrypts with the same password. Null inputs or a cipher failure give null.
 */
public class AesCrypto {
    public static final Charset UTF8 = Charset.forName("UTF-8");
    public static final byte[] IV = new byte[16];

    /**
     * @return the cipher text in Base64 without line breaks
     */
    public static String encrypt(String value, String password) {
        byte[] cipherText = encryptBytes(value, password);
        return cipherText == null ? null : Base64.encodeToString(cipherText, Base64.NO_WRAP);
    }

    /**
     * @return the cipher text as lowercase hex
     */
    public static String encryptHex(String value, String password) {
        byte[] cipherText = encryptBytes(value, password);
        if (cipherText == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder(cipherText.length * 2);
        for (byte b : cipherText) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    public static byte[] encryptBytes(String value, String password) {
        if (value == null || password == null) {
            return null;
        }
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes(UTF8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
            return cipher.doFinal(value.getBytes(UTF8));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
