/*
 * Keeps string preferences in a private SharedPreferences file, with values encrypted by AES under
 * a key that SHA-256 derives from a passphrase. The constructor creates three ciphers, and
 * initCiphers keys them once. After that, putString encrypts values with the CBC encryptor and
 * getString reverses them with the matching decryptor. Keys can also be replaced by their ECB
 * encryption. Stored text is unwrapped Base64, and crypto or encoding failures surface as the
 * unchecked SecurePreferencesException.
 */
package com.quaterex.investing_base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurePreferences {

	private final SharedPreferences preferences;

	private final boolean encryptKeys;
	/**
	 * Used only for keys: with no IV it gives the same output for the same key on every call, so
	 * later lookups find the entry.
	 */
	private final Cipher ecbCipher;
	private final Cipher encryptCipher;
	private final Cipher decryptCipher;

	public SecurePreferences(Context context, String fileName, String secureKey, boolean encryptKeys) {
		try {
			encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");	// Separate cipher instance used for decryption.
			ecbCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			initCiphers(secureKey);
			preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			this.encryptKeys = encryptKeys;

		} catch (GeneralSecurityException e) {
			throw new SecurePreferencesException(e);
		}  catch (UnsupportedEncodingException e) {
			throw new SecurePreferencesException(e);
		}
	}

	private void putValue(String key, String value) {
		// Example: a 5-byte UTF-8 value pads to one 16-byte block, stored as 24 Base64 characters.
		String secureValueEncoded = encrypt(value, encryptCipher);
		preferences.edit().putString(key, secureValueEncoded).apply();
	}

	private String encryptKey(String key) {
		// With encryptKeys false the raw key is stored, so entries written under one setting are
		// not found under the other.
		return encryptKeys ? encrypt(key, ecbCipher) : key;
	}

	/**
	 * @return a fixed initialization vector taken from a constant string
	 */
	protected IvParameterSpec createIv() {
		// AES blocks are 16 bytes, so the IV takes the string's first 16 bytes; a shorter string
		// would make arraycopy throw.
		final byte[] iv = new byte[encryptCipher.getBlockSize()];
		System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0, encryptCipher.getBlockSize());
		return new IvParameterSpec(iv);
	}

	protected SecretKeySpec createKey(final String password) throws UnsupportedEncodingException,
			NoSuchAlgorithmException {
		// SHA-256 always yields 32 bytes, giving an AES-256 key for a passphrase of any length.
		final byte[] key = sha256(password);
		return new SecretKeySpec(key, "AES/CBC/PKCS5Padding");
	}
	
	public String getString(String rawKey) {
		// Re-encrypting the key reproduces the stored name; an absent entry returns null, while an
		// undecryptable value throws.
		if (preferences.contains(encryptKey(rawKey))){
			String secureValueEncoded = preferences.getString(encryptKey(rawKey), "");
			return decrypt(secureValueEncoded);
		}else{
			return null;
		}
	}


	protected void initCiphers(String secureKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException {
		final IvParameterSpec ivSpec = createIv();
		final SecretKeySpec secretKey = createKey(secureKey);

		encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
		// Sharing key and IV is what lets decrypt invert encrypt; doFinal resets each cipher to
		// this state for reuse.
		decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
		ecbCipher.init(Cipher.ENCRYPT_MODE, secretKey);
	}

	protected String decrypt(final String encryptedBase64) {
		// Malformed Base64 throws IllegalArgumentException here, unlike cipher failures, which
		// transform wraps.
		final byte[] encrypted = Base64.decode(encryptedBase64, Base64.NO_WRAP);
		final byte[] decrypted = transform(decryptCipher, encrypted);

		try {
			return new String(decrypted, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new SecurePreferencesException(e);
		}
	}

	protected byte[] sha256(final String s) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		final MessageDigest digest = MessageDigest.getInstance("SHA-256");
		digest.reset();
		return digest.digest(s.getBytes("UTF-8"));
	}

	/**
	 * Saves a value, or removes the entry when the value is null
	 * 
	 * @param rawKey
	 *          The key
	 * @param value
	 *          The value
	 */
	public void putString(final String rawKey, final String value) {
		if (value == null) {
			// Removal writes synchronously with commit, while putValue writes in the background
			// with apply.
			preferences.edit().remove(encryptKey(rawKey)).commit();
		} else {
			putValue(encryptKey(rawKey), value);
		}
	}

	protected String encrypt(final String value, final Cipher cipher) {
		final byte[] bytes;
		try {
			bytes = value.getBytes("UTF-8");

		} catch (UnsupportedEncodingException e) {
			throw new SecurePreferencesException(e);
		}

		final byte[] encrypted = transform(cipher, bytes);
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	private static byte[] transform(final Cipher cipher, final byte[] input) {
		try {
			return cipher.doFinal(input);

		} catch (Exception e) {
			throw new SecurePreferencesException(e);
		}
	}
	/**
	 * Base exception when handling SecurePreferences, mostly wrapping other exceptions.
	 *
	 */
	public static class SecurePreferencesException extends RuntimeException {

		public SecurePreferencesException(Throwable e) {
			super(e);
		}
	}
}
