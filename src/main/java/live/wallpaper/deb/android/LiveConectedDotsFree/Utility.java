/*
 * Palette lookups and shading helpers for colours.
 */
package live.wallpaper.deb.android.LiveConectedDotsFree;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;

public class Utility {

	public static int getColor(Context context, int index) {
		// Reads the palette resource on every call; an index outside it throws.
		return context.getResources().getIntArray(R.array.palette)[index];
	}

	/** count shades of color, from the lightest (0) over color itself to the darkest (count-1). */
	public static int[] getColorBandsArr(int color, int count) {
		ArgbEvaluator evaluator = new ArgbEvaluator();
		int[] bands = new int[count];
		for (int i = 0; i < count; i++) {
			// f runs from 1 down to -1. With count 10, i=0 mixes in 80% white, i=9 mixes in 80%
			// black, and the middle bands stay near color.
			float f = 1f - 2f * i / (count - 1);
			bands[i] = (Integer) evaluator.evaluate(Math.abs(f) * 0.8f, color, f > 0 ? Color.WHITE : Color.BLACK);
		}
		return bands;
	}
}
