/*
 * Name encryption for the private folder: encrypt turns a name into hex cipher text and decrypt
 * turns it back. Both use one key and IV, which initKeys makes on first use. Any failure hands the
 * input back unchanged, so callers always get a string and never an exception.
 */
package com.lb.library;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts file names for the private folder with AES (CBC, PKCS5 padding). The key and IV are
 * fixed, so one name always gives the same encrypted name and a hidden file's path can be
 * computed again from its original name. The cipher text is written as lowercase hex, which is
 * safe as a file name on case-insensitive storage too.
 */
public class AESUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static SecretKeySpec keySpec;
    private static IvParameterSpec ivSpec;

    /**
     * Synchronized so that two threads making the first call build the key only once; later calls
     * return at the null check.
     */
    private static synchronized void initKeys() throws Exception {
        if (keySpec == null) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // A SHA-256 digest is 32 bytes: the first 16 become the AES-128 key and the last 16
            // the IV.
            byte[] hash = digest.digest("com.lb.library.AESUtil/private-folder".getBytes(UTF_8));
            byte[] key = new byte[16];
            byte[] iv = new byte[16];
            System.arraycopy(hash, 0, key, 0, 16);
            System.arraycopy(hash, 16, iv, 0, 16);
            keySpec = new SecretKeySpec(key, "AES");
            ivSpec = new IvParameterSpec(iv);
        }
    }

    /**
     * Returns the encrypted form of name, or name itself when it is null or empty or the cipher
     * fails.
     */
    public static String encrypt(String name) {
        if (name == null || name.length() == 0) {
            return name;
        }
        try {
            initKeys();
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // PKCS5 padding always adds 1 to 16 bytes, so a 5-byte name encrypts to 16 bytes (32
            // hex characters) and a 16-byte name to 32 bytes (64 characters).
            return toHex(cipher.doFinal(name.getBytes(UTF_8)));
        } catch (Exception e) {
            LogUtil.logException("AESUtil", e);
            return name;
        }
    }

    /**
     * Reverses encrypt. A name that encrypt did not produce (not hex, or not a whole number of
     * cipher blocks, or bad padding) comes back unchanged.
     */
    public static String decrypt(String name) {
        byte[] data = fromHex(name);
        // Cipher text is whole 16-byte blocks, so other lengths skip the cipher; a null or empty
        // input comes back as it is.
        if (data == null || data.length == 0 || data.length % 16 != 0) {
            return name;
        }
        try {
            initKeys();
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            return new String(cipher.doFinal(data), UTF_8);
        } catch (Exception e) {
            return name;
        }
    }

    private static String toHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking after the shift drops sign extension: byte 0xA5 gives a, then 5.
            out[i * 2] = HEX[(data[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[data[i] & 0x0F];
        }
        return new String(out);
    }

    private static byte[] fromHex(String text) {
        if (text == null || text.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit returns -1 for non-hex characters and also accepts uppercase, so A5
            // decodes like a5.
            int high = Character.digit(text.charAt(i * 2), 16);
            int low = Character.digit(text.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }
}
