/*
 * Wraps DES in CBC mode with PKCS5 padding and a fixed IV, turning strings into Base64 ciphertext
 * and back. Each string method converts text to UTF-8 bytes, runs the private encrypt or decrypt
 * helper, then Base64-encodes or decodes it with either the DEFAULT or the URL_SAFE flag. Text
 * encrypted by one pair must be decrypted by the same pair. setKey must run before any call, and
 * exceptions are logged and caught rather than thrown.
 */
package com.torsaria.pay;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
	/**
	 * Null until setKey runs; with a null key, cipher init fails and encrypt or decrypt returns
	 * null.
	 */
	Key key;
	/**
	 * Shared by every instance and both directions; decryption must use the same IV that
	 * encryption used.
	 */
	private static byte[] iv = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06,
		    0x07, 0x08 };

	public DesCipher() {
	}

	public DesCipher(String keyText) {
		setKey(keyText);
	}

	private byte[] encrypt(byte[] input) {
		byte[] ciphertextBytes = null;
		 IvParameterSpec ivSpec = new IvParameterSpec(iv);
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
			ciphertextBytes = cipher.doFinal(input);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return ciphertextBytes;
	}

	private byte[] decrypt(byte[] input) {
		byte[] plaintextBytes = null;
		 IvParameterSpec ivSpec = new IvParameterSpec(iv);
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
			plaintextBytes = cipher.doFinal(input);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return plaintextBytes;
	}

	protected void setKey(String keyText) {
		try {
			// Key bytes come from the platform default charset, so the same text could give
			// different keys on different charsets.
			key = new SecretKeySpec(keyText.getBytes(), "DES");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
	}

	protected String encryptString(String input) {
		String ret = "";
		try {
			// Base64 here is this package's own class; only the flag constants come from
			// android.util.Base64.
			ret = Base64.encodeToString(encrypt(input.getBytes("UTF8")),
					android.util.Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return ret;
	}

	protected String encryptStringAlt(String input) {
		String ret = "";
		try {
			ret = Base64.encodeToString(encrypt(input.getBytes("UTF8")),
					android.util.Base64.URL_SAFE);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return ret;
	}

	protected String decryptString(String input) {
		String ret = "";
		try {
			// Input must have been made by encryptString; URL_SAFE text decoded with the DEFAULT
			// flag will not round-trip.
			byte[] bytes = Base64.decode(input, android.util.Base64.DEFAULT);
			ret = new String(decrypt(bytes), "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return ret;
	}

	protected String decryptStringAlt(String input) {
		String ret = "";
		try {
			byte[] bytes = Base64.decode(input, android.util.Base64.URL_SAFE);
			ret = new String(decrypt(bytes), "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return ret;
	}
}
