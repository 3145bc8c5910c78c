/*
 * A shared static random source for uniform floats in a range.
 */
package live.wallpaper.deb.android.LiveConectedDotsFree;

import java.util.Random;

public class DRANDOM {

	private static final Random mRandom = new Random();

	public static float randFloat(float min, float max) {
		// The result lies in [min, max) because nextFloat returns a value in [0, 1).
		return min + mRandom.nextFloat() * (max - min);
	}
}
