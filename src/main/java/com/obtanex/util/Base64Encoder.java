package com.obtanex.util;

/**
 * Base64 encoding for Base64.encode. Flags as android.util.Base64: 1 no padding, 2 no line breaks
 * (else one after each 76 characters and at the end), 4 CRLF breaks, 8 URL-safe alphabet.
 */
class Base64Encoder {
	private static final byte[] STANDARD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
	private static final byte[] URL_SAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();

	byte[] output;
	int outputLength;
	final boolean doPadding;
	final boolean doNewline;
	final boolean doCr;
	private final byte[] alphabet;

	Base64Encoder(int flags, byte[] output) {
		this.output = output;
		doPadding = (flags & 1) == 0;
		doNewline = (flags & 2) == 0;
		doCr = (flags & 4) != 0;
		alphabet = (flags & 8) == 0 ? STANDARD : URL_SAFE;
	}

	boolean process(byte[] input, int offset, int len, boolean finish) {
		int op = 0;
		int lineBytes = 0;
		int end = offset + len;
		for (int p = offset; p < end; p += 3) {
			int n = Math.min(3, end - p);
			int v = (input[p] & 0xff) << 16 | (n > 1 ? (input[p + 1] & 0xff) << 8 : 0) | (n > 2 ? input[p + 2] & 0xff : 0);
			for (int i = 0; i < 4; i++) {
				if (i <= n) {
					output[op++] = alphabet[(v >> (18 - 6 * i)) & 63];
				} else if (doPadding) {
					output[op++] = '=';
				}
			}
			lineBytes += 3;
			if (doNewline && (lineBytes == 57 || p + 3 >= end)) {
				if (doCr) {
					output[op++] = '\r';
				}
				output[op++] = '\n';
				lineBytes = 0;
			}
		}
		outputLength = op;
		return true;
	}
}
