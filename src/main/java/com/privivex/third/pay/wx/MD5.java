/*
 * Hashes bytes with MD5 and returns the digest as hex text.
 */
package com.privivex.third.pay.wx;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * The MD5 digest of buffer as 32 lower-case hex digits.
	 */
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder sb = new StringBuilder();
			for (byte b : md) {
				// b & 0xff gives 0–255, so negative bytes do not sign-extend, and %02x pads to two
				// digits, e.g. -1 gives "ff" and 10 gives "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Answers null if the runtime offers no MD5 provider.
			return null;
		}
	}
}
