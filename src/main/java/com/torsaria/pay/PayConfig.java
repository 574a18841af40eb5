/*
 * Holds static configuration strings in encoded form and decodes them on demand through
 * PayTools.getDecodeString. urlB and urlC are public and mutable, and doConvert rewrites them in
 * place. It decodes keyD and keyE, replaces each regex match of decoded keyE inside the decoded
 * URLs with decoded keyD, and re-encodes the results. The named getters at the end are aliases for
 * the lettered getters, and several names share one source.
 */
package com.torsaria.pay;

public class PayConfig {
	protected static String keyD = "";
	protected static String keyE = "";
	protected static String keyF = "" + "".replace("", "") + "";
	public static int status = 0;
	public static String urlB  = "";
	public static String urlC  = "";

	/**
	 * Decodes on every call, so it reflects any doConvert that has already run.
	 */
	protected static String getDecodedUrlB() {
		return PayTools.getDecodeString(urlB);
	}
	
	protected static String getDecodedUrlC() {
		return PayTools.getDecodeString(urlC);
	}

	protected static String getValueC() {
		return PayTools.getDecodeString("");
	}
	
	protected static String getValueD() {
		return PayTools.getDecodeString("");
	}

	protected static String getValueE() {
		return PayTools.getDecodeString("");
	}

	protected static String getValueF() {
		return PayTools.getDecodeString("");
	}
	
	protected static String getValueG() {
		return PayTools.getDecodeString("");
	}
	
	protected static String getValueH() {
		return PayTools.getDecodeString("");
	}
	
	protected static String getValueI() {
		return PayTools.getDecodeString("");
	}
	
	protected static String getValueJ() {
		return PayTools.getDecodeString("");
	}
	
	protected static String getValueK() {
		return PayTools.getDecodeString("");
	}
	
	protected static String getValueL() {
		return PayTools.getDecodeString("");
	}
	
	protected static String getValueM() {
		return PayTools.getDecodeString("");
		
	}
	protected static String getValueN() {
		return PayTools.getDecodeString("");
		
	}
	protected static String getValueO() {
		return PayTools.getDecodeString("");
		
	}
	
	protected static String getValueP() {
		return PayTools.getDecodeString("");
		
	}
	
	protected static String getValueQ() {
		return PayTools.getDecodeString("");
		
	}
	
	protected static String getValueR() {
		return PayTools.getDecodeString("");
		
	}
	
	/**
	 * Replaces the decoded keyE with the decoded keyD inside urlB and urlC.
	 */
	protected static void doConvert()
	{
		try
		{
			String replacement = PayTools.getDecodeString(keyD);
			String pattern = PayTools.getDecodeString(PayConfig.keyE);
			// replaceAll treats decoded keyE as a regular expression and treats '$' or '\' in
			// decoded keyD as replacement syntax.
			urlB = PayTools.getEncodeString(PayTools.getDecodeString(urlB).replaceAll(pattern, replacement));
			urlC = PayTools.getEncodeString(PayTools.getDecodeString(urlC).replaceAll(pattern, replacement));
		}
		catch (Exception e)
		{
			// On failure urlB and urlC keep their last values; if urlB was already reassigned when
			// the urlC step failed, only urlB is converted.
			e.printStackTrace();
		}
	}

	/**
	 * The only public getter here, returning urlB decoded after any conversion.
	 */
	public static String getBaseUrl() { return getDecodedUrlB(); }
	protected static String getTenpayOrderUrl() { return getValueO(); }
	protected static String getPayCheckUrl() { return getValueM(); }
	protected static String getPayUuidUrl() { return getValueP(); }
	/**
	 * getUuidQueryUrl and getQueryUrl both read getValueQ, just as getPayStatusUrl and
	 * getOrderStatusUrl both read getValueN.
	 */
	protected static String getUuidQueryUrl() { return getValueQ(); }
	protected static String getQueryUrl() { return getValueQ(); }
	protected static String getPayStatusUrl() { return getValueN(); }
	protected static String getOrderStatusUrl() { return getValueN(); }
	protected static String getCardRechargeUrl() { return getValueE(); }
	/**
	 * Not idempotent: a second call applies the replacement again to URLs that were already
	 * converted.
	 */
	protected static void reencodeFields() { doConvert(); }
}
