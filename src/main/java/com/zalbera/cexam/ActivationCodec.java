/*
 * Copies an input stream into a file, creating the file's parent folders first, and turns a device
 * code into an uppercase hexadecimal string taken from its String.hashCode. The key given to the
 * constructor is neither kept nor used.
 */
package com.zalbera.cexam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stands in for the product's codec. The hidden pages are not decoded: decodeToFile copies the
 * stream's bytes unchanged. encode is a plain deterministic stand-in for the product's own
 * activation algorithm, which is not part of this project; only isActivated calls it.
 */
class ActivationCodec {

	ActivationCodec(String key) {
	}

	void decodeToFile(InputStream in, String outPath) throws IOException {
		File file = new File(outPath);
		// outPath must name a file inside a folder, since getParentFile returns null for a bare
		// file name and mkdirs is then called on it.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		int n;
		// read returns -1 only at the end of the stream; each pass writes just the n bytes read,
		// so a short last chunk of, say, 100 bytes adds no stale bytes from the 4096-byte buffer.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// Only the output is closed here; the input stream stays with the caller.
		out.close();
	}

	static String encode(String deviceCode) {
		// The same code always gives the same text. For example, "a".hashCode() is 97, which gives
		// "61"; a negative hash such as -1 gives "FFFFFFFF", because toHexString reads the int as
		// unsigned.
		return Integer.toHexString(deviceCode.hashCode()).toUpperCase();
	}
}
