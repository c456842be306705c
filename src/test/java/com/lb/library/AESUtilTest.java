/*
 * Checks AESUtil as a codec for file names in plain JUnit. Encryption must round-trip short,
 * non-Latin and long names, and give the same lowercase hex for the same input, in whole blocks.
 * Decrypt must pass through unchanged any string that is not its output.
 */
package com.lb.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Plain JUnit: AESUtil uses only javax.crypto.
 */
public class AESUtilTest {

    @Test
    public void encryptThenDecryptGivesTheNameBack() {
        // The long name makes the output span several blocks.
        String[] names = {"a", "holiday video.mp4", "夏天的风.mp3", "name with a very long tail ...................................................................x.mkv"};
        for (String name : names) {
            String encrypted = AESUtil.encrypt(name);
            assertNotEquals(name, encrypted);
            assertEquals(name, AESUtil.decrypt(encrypted));
        }
    }

    @Test
    public void encryptedNameIsStableAndSafeAsAFileName() {
        String encrypted = AESUtil.encrypt("movie:part/1?.mp4");
        assertEquals(encrypted, AESUtil.encrypt("movie:part/1?.mp4"));
        assertTrue(encrypted.matches("[0-9a-f]+"));
        // 32 hex digits are 16 bytes, one AES block, so the length must be a multiple of 32.
        assertEquals(0, encrypted.length() % 32);
    }

    @Test
    public void aNameThatWasNotEncryptedComesBackUnchanged() {
        assertEquals("plain.mp4", AESUtil.decrypt("plain.mp4"));
        // "abcd" is valid hex but not a whole block, so it too must come back unchanged.
        assertEquals("abcd", AESUtil.decrypt("abcd"));
        assertFalse(AESUtil.encrypt("x").equals(AESUtil.encrypt("y")));
    }
}
