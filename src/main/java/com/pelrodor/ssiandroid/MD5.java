package com.pelrodor.ssiandroid;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Hex MD5 hash of a string, used for the names of the stored files.
 */
public class MD5 {

	private final String source;

	/**
	 * Signum 1 reads the digest as unsigned, and %032x keeps leading zeros, so every name is 32
	 * characters.
	 */
	public MD5(String source) {
		this.source = source;
	}

	public String getMD5() {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
