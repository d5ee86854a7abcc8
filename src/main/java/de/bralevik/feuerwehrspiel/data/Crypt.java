package de.bralevik.feuerwehrspiel.data;

import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of data the game stores on the device (saved logins, purchase history).
 * AES/CBC with a fresh random IV per call; the result is Base64 of IV followed by the cipher text,
 * and decrypt returns exactly the text that encryptToString was given.
 */
public final class Crypt {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * The app's own storage key, derived once from a fixed passphrase (SHA-256, first 16 bytes).
     */
    private static final String KEY_SOURCE = "de.bralevik.feuerwehrspiel.storage";
    private static SecretKeySpec key;

    private static final SecureRandom random = new SecureRandom();

    private Crypt() {}

    private static SecretKeySpec getKey() throws GeneralSecurityException {
        if (key == null) {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(KEY_SOURCE.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
        }
        return key;
    }

    public static String encryptToString(String text) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));

            byte[] result = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, result, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);

            return new String(Base64Coder.encode(result));
        } catch (GeneralSecurityException e) {
            throw new GdxRuntimeException("Encryption failed", e);
        }
    }

    /**
     * Throws a GdxRuntimeException when the text was not made by encryptToString.
     */
    public static String decrypt(String text) {
        try {
            byte[] data = Base64Coder.decode(text);
            if (data.length <= IV_LENGTH)
                throw new GdxRuntimeException("Encrypted text too short");

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(data, 0, IV_LENGTH));
            byte[] decrypted = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);

            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new GdxRuntimeException("Decryption failed", e);
        }
    }
}
