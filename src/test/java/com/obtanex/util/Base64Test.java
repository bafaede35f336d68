package com.obtanex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Base64Test {

	@Test
	public void encodesAndDecodesLikeTheStandardCodec() {
		for (int len = 0; len < 130; len += 7) {
			byte[] data = new byte[len];
			for (int i = 0; i < len; i++) {
				data[i] = (byte) (i * 37 + len);
			}
			// Flag 2 (no wrap), as the RSA helper sends it.
			String encoded = new String(Base64.encode(data, 2));
			assertEquals(java.util.Base64.getEncoder().encodeToString(data), encoded);
			assertArrayEquals(data, Base64.decode(encoded, 0));
			// Default flags break lines after 76 characters; decoding skips the breaks.
			String wrapped = new String(Base64.encode(data, 0));
			assertEquals(java.util.Base64.getMimeEncoder().encodeToString(data).replace("\r\n", "\n")
					+ (len > 0 ? "\n" : ""), wrapped);
			assertArrayEquals(data, Base64.decode(wrapped, 0));
		}
	}
}
