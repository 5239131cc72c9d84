/*
 * Holds eight corner coordinates as public ints.
 */
package kernel.BusinessCard.android;

/** The four corners of a card's side lines, in view coordinates. */
public class SideLinePosition {
	public int x1, y1, x2, y2, x3, y3, x4, y4;

	public int scale(int value, float scale) {
		// The cast truncates toward zero, e.g. 101 × 0.5 gives 50.
		return (int) (value * scale);
	}
}
