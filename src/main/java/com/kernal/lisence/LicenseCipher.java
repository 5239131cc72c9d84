/*
 * A self-inverse character cipher over the 94 visible ASCII characters, keyed by cycling through
 * the key string.
 */
package com.kernal.lisence;

/**
 * The cipher of wt.lsc: each printable ASCII character other than space is reflected within that
 * range by a key-dependent amount, so the same call encrypts and decrypts. Other characters (spaces,
 * line ends, non-ASCII) pass unchanged and take no key step, so line ends dropped while reading the
 * file do not shift the key.
 */
public class LicenseCipher {

	public String crypt(String text, String key) {
		StringBuilder out = new StringBuilder(text.length());
		int step = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c > ' ' && c < 127) {
				// step counts only ciphered characters and is added to the key character, so k
				// differs even when the key repeats; an empty key throws ArithmeticException.
				int k = key.charAt(step % key.length()) + step++;
				// Reflects offset x to k−x mod 94, e.g. k=100, 'A' (offset 32) gives offset 68,
				// 'e', and 'e' gives back 'A'; floorMod keeps the result in 0..93 when k < x.
				c = (char) ('!' + Math.floorMod(k - (c - '!'), 94));
			}
			out.append(c);
		}
		return out.toString();
	}
}
