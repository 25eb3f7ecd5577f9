/*
 * Seals and opens strings with AES-GCM under a key that is the SHA-256 of an alias, so the same
 * alias always gives the same 256-bit key. encrypt draws a fresh random 12-byte IV on each call
 * and writes the IV followed by ciphertext and tag as one Base64 string without line breaks;
 * decrypt splits that layout apart again. Any exception, a failed tag check included, is logged
 * and becomes an empty string.
 */
package com.android.linkboost.multi.util;

import android.util.Base64;

import com.android.linkboost.multi.log.MpAccLog;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM for the values MpAccSp keeps: the key is derived from the alias, the output is
 * Base64 of the 12-byte IV followed by the ciphertext. Failures are logged and give "".
 */
public class AesGcmUtil {
    private static final int IV_LENGTH = 12;
    /**
     * doFinal appends a 16-byte tag when sealing and checks it when opening.
     */
    private static final int TAG_BITS = 128;

    public static String encrypt(String alias, String plain) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(alias), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array(),
                    Base64.NO_WRAP);
        } catch (Exception e) {
            MpAccLog.e("AesGcmUtil", "encrypt: " + e);
            return "";
        }
    }

    public static String decrypt(String alias, String encoded) {
        try {
            byte[] data = Base64.decode(encoded, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are the IV and the rest is ciphertext plus tag, so decoded input
            // shorter than 28 bytes fails.
            cipher.init(Cipher.DECRYPT_MODE, key(alias), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            MpAccLog.e("AesGcmUtil", "decrypt: " + e);
            return "";
        }
    }

    private static SecretKeySpec key(String alias) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(alias.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
