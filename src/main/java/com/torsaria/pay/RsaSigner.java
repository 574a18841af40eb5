/*
 * Signs and verifies text with SHA1WithRSA. Keys arrive as Base64 strings (PKCS#8 private, X.509
 * public), content is hashed as UTF-8 bytes, and signatures travel as Base64.
 */
package com.torsaria.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaSigner {

	/**
	 * Returns null on any failure, such as a key that won't decode, so callers must check the
	 * result before using it.
	 */
	public static String sign(String content, String privateKey) {
		String charset = "utf-8";
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			Signature signature = Signature.getInstance("SHA1WithRSA");

			signature.initSign(priKey);
			signature.update(content.getBytes(charset));

			byte[] signed = signature.sign();

			return Base64.encodeRaw(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns false on any exception as well as on a mismatch, so a malformed key looks the same
	 * as a bad signature.
	 */
	public static boolean verify(String content, String sign, String publicKey) {
		String charset = "utf-8";
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64.decode(publicKey);
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(
					encodedKey));

			Signature signature = Signature
					.getInstance("SHA1WithRSA");

			signature.initVerify(pubKey);
			signature.update(content.getBytes(charset));

			return signature.verify(Base64.decode(sign));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

}
