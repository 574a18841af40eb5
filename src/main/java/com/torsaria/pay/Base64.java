/*
 * Converts between bytes and Base64 text in the standard alphabet (A–Z, a–z, 0–9, '+', '/', '='
 * padding), with a hand-written encoder and a strict decoder that share two lookup tables built
 * once in the static block. The flag-taking encode and decode overloads instead pass straight to
 * android.util.Base64. encodeRaw splits input into 3-byte groups, each giving four 6-bit indexes
 * into encodeTable. decode strips whitespace, checks every character against decodeTable and
 * checks the final quantum's padding, returning null on any violation.
 */
package com.torsaria.pay;

import java.io.UnsupportedEncodingException;

public class Base64 {
	/**
	 * Maps an ASCII code to its 6-bit value, or -1 if the character is not in the alphabet; '='
	 * also maps to -1.
	 */
	private static final byte decodeTable[] = new byte[128];
	private static final char encodeTable[] = new char[64];

	private Base64() {
	}

	/**
	 * Returns null for null input and "" for empty input; otherwise output length is 4 per started
	 * 3-byte group, e.g. 4 bytes give 8 chars.
	 */
	public static String encodeRaw(byte abyte0[]) {
		String s = null;
		if (abyte0 != null) {
			int j = abyte0.length * 8;
			if (j == 0)
				s = "";
			else {
				int k = j % 24;
				int l = j / 24;
				int i1;
				if (k != 0)
					i1 = l + 1;
				else
					i1 = l;
				char ac[] = new char[i1 * 4];
				int j1 = 0;
				int k1 = 0;
				while (j1 < l) {
					int i2 = k1 + 1;
					byte byte2 = abyte0[k1];
					int j2 = i2 + 1;
					byte byte3 = abyte0[i2];
					k1 = j2 + 1;
					byte byte4 = abyte0[j2];
					byte byte5 = (byte) (byte3 & 0xf);
					byte byte6 = (byte) (byte2 & 3);
					byte byte0;
					// For a negative byte, the right shift copies the sign bit into the top bits,
					// and XOR with 0xc0 clears them, so the index stays within 0..63; the same
					// applies below with 0xf0 and 0xfc.
					if ((byte2 & 0xffffff80) == 0)
						byte0 = (byte) (byte2 >> 2);
					else
						byte0 = (byte) (byte2 >> 2 ^ 0xc0);
					byte byte1;
					if ((byte3 & 0xffffff80) == 0)
						byte1 = (byte) (byte3 >> 4);
					else
						byte1 = (byte) (byte3 >> 4 ^ 0xf0);
					byte byte7;
					if ((byte4 & 0xffffff80) == 0)
						byte7 = (byte) (byte4 >> 6);
					else
						byte7 = (byte) (byte4 >> 6 ^ 0xfc);
					// Example: "Man" (77, 97, 110) gives indexes 19, 6|1<<4=22, 1|1<<2=5 and 46,
					// which is "TWFu".
					int l1 = j1 * 4;
					int i3 = l1 + 1;
					ac[l1] = encodeTable[byte0];
					int j3 = i3 + 1;
					ac[i3] = encodeTable[byte1 | byte6 << 4];
					int k3 = j3 + 1;
					ac[j3] = encodeTable[byte7 | byte5 << 2];
					ac[k3] = encodeTable[byte4 & 0x3f];
					j1++;
				}
				byte byte9;
				// k is the number of leftover bits: 8 means one trailing byte, giving two chars
				// and "==", and 16 means two bytes, giving three chars and "=".
				if (k == 8) {
					byte byte8 = abyte0[k1];
					byte9 = (byte) (byte8 & 3);
					byte byte10;
					if ((byte8 & 0xffffff80) == 0)
						byte10 = (byte) (byte8 >> 2);
					else
						byte10 = (byte) (byte8 >> 2 ^ 0xc0);
					int i4 = j1 * 4;
					int i5 = i4 + 1;
					ac[i4] = encodeTable[byte10];
					int i6 = i5 + 1;
					ac[i5] = encodeTable[byte9 << 4];
					int i7 = i6 + 1;
					ac[i6] = 61;
					ac[i7] = 61;
				} else
					if (k == 16) {
						byte byte13 = abyte0[k1];
						byte byte14 = abyte0[k1 + 1];
						byte byte15 = (byte) (byte14 & 0xf);
						byte9 = (byte) (byte13 & 3);
						byte byte10;
						if ((byte13 & 0xffffff80) == 0)
							byte10 = (byte) (byte13 >> 2);
						else
							byte10 = (byte) (byte13 >> 2 ^ 0xc0);
						int i8;
						if ((byte14 & 0xffffff80) == 0)
							i8 = (byte) (byte14 >> 4);
						else
							i8 = (byte) (byte14 >> 4 ^ 0xf0);
						int i5 = j1 * 4;
						int i6 = i5 + 1;
						ac[i5] = encodeTable[byte10];
						int i7 = i6 + 1;
						ac[i6] = encodeTable[i8 | byte9 << 4];
						int i9 = i7 + 1;
						ac[i7] = encodeTable[byte15 << 2];
						ac[i9] = 61;
					}
				s = new String(ac);
			}
		}
		return s;
	}

	/**
	 * Returns null for null input, a length that is not a multiple of 4 after whitespace removal,
	 * any character outside the alphabet, or bad padding; returns an empty array when nothing but
	 * whitespace is left.
	 */
	public static byte[] decode(String s) {
		byte abyte0[];
		if (s == null)
			abyte0 = null;
		else {
			char ac[] = s.toCharArray();
			// Whitespace is compacted out of ac in place, and only the first i characters are read
			// after this.
			int i = stripWhitespace(ac);
			if (i % 4 != 0)
				abyte0 = null;
			else {
				int j = i / 4;
				if (j == 0)
					abyte0 = new byte[0];
				else {
					byte abyte1[] = new byte[j * 3];
					int k = 0;
					int l = 0;
					int i1 = 0;
					// Every quantum except the last must be four alphabet characters; padding is
					// only accepted in the final one.
					while (i1 < j - 1) {
						int k1 = l + 1;
						char c = ac[l];
						if (!isValidChar(c))
							return null;
						int l1 = k1 + 1;
						char c1 = ac[k1];
						if (!isValidChar(c1))
							return null;
						int i2 = l1 + 1;
						char c2 = ac[l1];
						if (!isValidChar(c2))
							return null;
						l = i2 + 1;
						char c3 = ac[i2];
						if (!isValidChar(c3))
							return null;
						byte byte0 = decodeTable[c];
						byte byte1 = decodeTable[c1];
						byte byte2 = decodeTable[c2];
						byte byte3 = decodeTable[c3];
						int j1 = k + 1;
						abyte1[k] = (byte) (byte0 << 2 | byte1 >> 4);
						k = j1 + 1;
						abyte1[j1] = (byte) ((byte1 & 0xf) << 4 | 0xf & byte2 >> 2);
						j1 = k + 1;
						abyte1[k] = (byte) (byte2 << 6 | byte3);
						i1++;
						k = j1;
					}
					int j2 = l + 1;
					char c4 = ac[l];
					if (!isValidChar(c4))
						abyte0 = null;
					else {
						int k2 = j2 + 1;
						char c5 = ac[j2];
						if (!isValidChar(c5))
							abyte0 = null;
						else {
							byte byte4 = decodeTable[c4];
							byte byte5 = decodeTable[c5];
							int l2 = k2 + 1;
							char c6 = ac[k2];
							char c7 = ac[l2];
							if (isValidChar(c6) && isValidChar(c7)) {
								byte byte6 = decodeTable[c6];
								byte byte7 = decodeTable[c7];
								int i3 = k + 1;
								abyte1[k] = (byte) (byte4 << 2 | byte5 >> 4);
								int j3 = i3 + 1;
								abyte1[i3] = (byte) ((byte5 & 0xf) << 4 | 0xf & byte6 >> 2);
								abyte1[j3] = (byte) (byte6 << 6 | byte7);
								abyte0 = abyte1;
							}
							else
								if (isPadding(c6) && isPadding(c7)) {
									// With "xx==" only 8 data bits are kept, so the second char's
									// low 4 bits must be zero; for example "TQ==" gives 19<<2 |
									// 16>>4 = 77.
									if ((byte5 & 0xf) != 0)
										abyte0 = null;
									else {
										byte abyte2[] = new byte[1 + i1 * 3];
										System.arraycopy(abyte1, 0, abyte2, 0, i1 * 3);
										abyte2[k] = (byte) (byte4 << 2 | byte5 >> 4);
										abyte0 = abyte2;
									}
								}
								else
									if (!isPadding(c6) && isPadding(c7)) {
										byte byte8 = decodeTable[c6];
										// With "xxx=", 16 data bits are kept, so the third char's
										// low 2 bits must be zero.
										if ((byte8 & 3) != 0)
											abyte0 = null;
										else {
											byte abyte3[] = new byte[2 + i1 * 3];
											System.arraycopy(abyte1, 0, abyte3, 0, i1 * 3);
											abyte3[k] = (byte) (byte4 << 2 | byte5 >> 4);
											abyte3[k + 1] = (byte) ((0xf & byte8 >> 2) | (byte5 & 0xf) << 4);
											abyte0 = abyte3;
										}
									}
									else
										abyte0 = null;
						}
					}
				}
			}
		}
		return abyte0;
	}

	public static byte[] decode(String str, int flags) {
		return decode(str.getBytes(), flags);
	}

	public static byte[] decode(byte input[], int flags) {
		return decode(input, 0, input.length, flags);
	}

	public static byte[] decode(byte input[], int offset, int len, int flags) {
		return android.util.Base64.decode(input, offset, len, flags);
	}

	public static String encodeToString(byte input[], int flags) {
		try {
			// US-ASCII is a charset every Java platform must support, so the catch should not run;
			// if it does, it fails loudly.
			return new String(encode(input, flags), "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	private static boolean isValidChar(char c) {
		boolean result = false;
		if (c < 128 && decodeTable[c] != -1)
			result = true;
		return result;
	}

	public static byte[] encode(byte input[], int flags) {
		return encode(input, 0, input.length, flags);
	}

	private static boolean isPadding(char c) {
		boolean result = false;
		if (c == 61)
			result = true;
		return result;
	}

	public static byte[] encode(byte input[], int offset, int len, int flags) {
		return android.util.Base64.encode(input, offset, len, flags);
	}

	/**
	 * Returns the count of kept characters; any slots after that count still hold earlier input.
	 */
	private static int stripWhitespace(char ac[]) {
		int i = 0;
		if (ac != null) {
			char ac1[] = ac;
			int j = ac.length;
			int k = 0;
			while (k < j) {
				char c = ac1[k];
				if (!isWhitespace(c))
					ac[i++] = c;
				k++;
			}
		}
		return i;
	}

	private static boolean isWhitespace(char c) {
		boolean result = false;
		if (c == ' ' || c == '\r' || c == '\n' || c == '\t')
			result = true;
		return result;
	}

	static {
		for (int i = 0; i < 128; i++)
			decodeTable[i] = -1;

		for (int j = 90; j >= 65; j--)
			decodeTable[j] = (byte) (j - 65);

		for (int k = 122; k >= 97; k--)
			decodeTable[k] = (byte) (26 + (k - 97));

		for (int l = 57; l >= 48; l--)
			decodeTable[l] = (byte) (52 + (l - 48));

		decodeTable[43] = 62;
		decodeTable[47] = 63;
		for (int i1 = 0; i1 <= 25; i1++)
			encodeTable[i1] = (char) (65 + i1);

		int j1 = 26;
		int l1 = 0;
		while (j1 <= 51) {
			encodeTable[j1] = (char) (97 + l1);
			j1++;
			l1++;
		}
		int i2 = 52;
		char c = '\0';
		while (i2 <= 61) {
			encodeTable[i2] = (char) (48 + c);
			i2++;
			c++;
		}
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}
}
