/*
 * Translates between the list's entry values, which are palette indices as strings, and the colour
 * int that is actually stored, so that the list can show the right selection again.
 */
package live.wallpaper.deb.android.LiveConectedDotsFree;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/** Lists the palette behind Utility.getColor by index and stores the chosen colour itself as an int. */
public class ColorListPreference extends ListPreference {

	public ColorListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean persistString(String value) {
		// The value must parse as an int and be a valid palette index, or parseInt or the array
		// lookup throws.
		return persistInt(Utility.getColor(getContext(), Integer.parseInt(value)));
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		// With nothing stored, 0 is compared. If several entries share a colour, the first one
		// wins. If none matches, defaultReturnValue is returned.
		int color = getPersistedInt(0);
		for (CharSequence value : getEntryValues()) {
			if (Utility.getColor(getContext(), Integer.parseInt(value.toString())) == color) {
				return value.toString();
			}
		}
		return defaultReturnValue;
	}
}
