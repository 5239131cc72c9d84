/*
 * The count is static, so it keeps rising across instances for the life of the process; the first
 * call returns 1.
 */
package kernel.BusinessCard.android;

/** Counts expiry warnings across checks, so the warning toast shows on the fifth. */
public class AnimaCounter {
	private static int count;

	public int count() {
		return ++count;
	}
}
