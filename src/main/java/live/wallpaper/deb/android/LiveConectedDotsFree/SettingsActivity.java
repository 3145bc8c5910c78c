/*
 * A settings screen that builds its list from the preferences XML resource and saves choices to
 * the default shared preferences.
 */
package live.wallpaper.deb.android.LiveConectedDotsFree;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
