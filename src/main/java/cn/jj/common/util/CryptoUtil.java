/*
 * Each encrypt draws a fresh 16-byte IV and writes it in front of the AES cipher text before
 * Base64. Each decrypt takes those first 16 bytes back as the IV. Both methods turn any failure
 * into "" instead of throwing.
 */
package cn.jj.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts texts with AES (CBC, a random IV before the cipher text), as Base64.
 */
public class CryptoUtil {
    private static final int IV_LENGTH = 16;

    public static String encrypt(byte[] key, String clearText) {
        try {
            // A new random IV on each call makes the output for the same clear text vary from call
            // to call.
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(clearText.getBytes(StandardCharsets.UTF_8));
            // For example, a 5-byte text pads to one 16-byte block, so out is 32 bytes, which is
            // 44 Base64 characters.
            byte[] out = new byte[IV_LENGTH + data.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(data, 0, out, IV_LENGTH, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // This also covers a key that is not 16, 24 or 32 bytes long, which AES rejects at
            // init.
            return "";
        }
    }

    /**
     * The clear text, or "" when the text was not encrypted with the key.
     */
    public static String decrypt(byte[] key, String encrypted) {
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            // The first 16 bytes are the IV that encrypt put in front, and the rest is the cipher
            // text.
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
