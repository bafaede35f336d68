package com.obtanex.util;

/**
 * Base64 decoding for Base64.decode: takes the standard and the URL-safe alphabet, skips white
 * space, stops at '='; any other character makes process return false.
 */
class Base64Decoder {
	byte[] output;
	int outputLength;

	Base64Decoder(int flags, byte[] output) {
		this.output = output;
	}

	boolean process(byte[] input, int offset, int len, boolean finish) {
		int bits = 0;
		int count = 0;
		int op = 0;
		for (int p = offset; p < offset + len; p++) {
			int c = input[p] & 0xff;
			int d;
			if (c >= 'A' && c <= 'Z') {
				d = c - 'A';
			} else if (c >= 'a' && c <= 'z') {
				d = c - 'a' + 26;
			} else if (c >= '0' && c <= '9') {
				d = c - '0' + 52;
			} else if (c == '+' || c == '-') {
				d = 62;
			} else if (c == '/' || c == '_') {
				d = 63;
			} else if (c == '=') {
				break;
			} else if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
				continue;
			} else {
				return false;
			}
			bits = bits << 6 | d;
			if (++count == 4) {
				output[op++] = (byte) (bits >> 16);
				output[op++] = (byte) (bits >> 8);
				output[op++] = (byte) bits;
				bits = 0;
				count = 0;
			}
		}
		if (count == 1) {
			return false;
		} else if (count == 2) {
			output[op++] = (byte) (bits >> 4);
		} else if (count == 3) {
			output[op++] = (byte) (bits >> 10);
			output[op++] = (byte) (bits >> 2);
		}
		outputLength = op;
		return true;
	}
}
