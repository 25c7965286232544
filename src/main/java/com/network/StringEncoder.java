package com.network;

import java.nio.charset.StandardCharsets;

/**
 * <p>字符串转字节(UTF-8)</p>
 */
public final class StringEncoder {

	private StringEncoder() {
	}

	public static byte[] encode(String text) {
		return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
	}
}
