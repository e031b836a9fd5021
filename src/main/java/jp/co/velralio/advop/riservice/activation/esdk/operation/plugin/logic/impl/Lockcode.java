/*
 * Derives a lock code for this machine from the system property "machine.serial.code". The
 * property value is hashed with MD5, the first eight digest bytes are XORed with the last eight,
 * and the result is hex-encoded after an "R" prefix. The code is computed once and cached, and
 * checkLockcode compares a given code with it.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Lockcode {
	/**
	 * Cached once per process; getLockcode is synchronized, so concurrent first calls compute it
	 * only once.
	 */
	private static String lockcode = null;
	private static MessageDigest md = null;

	private Lockcode() {
	}

	public static boolean checkLockcode(String lockcode) {
		String myLoackcode = getLockcode();
		// A null argument returns false.
		return myLoackcode.equals(lockcode);
	}

	public static synchronized String getLockcode() {
		if (lockcode == null) {
			// The property must be set, because toLockCode calls getBytes on the value.
			String serialId = System.getProperty("machine.serial.code");
			lockcode = toLockCode(serialId);
		}
		return lockcode;
	}

	private static synchronized String toLockCode(String data) {
		byte[] digestData = null;
		// One digest instance is created lazily and reused under the class lock.
		if (md == null) {
			try {
				md = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				UnsupportedOperationException err = new UnsupportedOperationException(e.getMessage());
				throw err;
			}
		}
		try {
			digestData = md.digest(data.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			UnsupportedOperationException err = new UnsupportedOperationException(e.getMessage());
			throw err;
		}
		// The result is "R" plus 16 lowercase hex digits. Example: digest bytes 0x0A at index 0
		// and 0x03 at index 8 give 0x09, which is padded to "09".
		StringBuffer lockcode = new StringBuffer("R");
		for (int i = 0; i < 8; i++) {
			String hex = Integer.toHexString((digestData[i] ^ digestData[(i + 8)]) & 0xFF);
			if (hex.length() < 2) {
				lockcode.append("0");
			}
			lockcode.append(hex);
		}
		return lockcode.toString();
	}
}
