/*
 * Robolectric tests of the scene, driven through the service and its engine. Each test starts a
 * fresh engine drawing into a 300 x 400 bitmap. It then advances the main looper, sends touches,
 * visibility changes, an unlock broadcast or preference edits, and checks dot state, pixels and
 * the service's fields. The tests read the service's dots, repeller, mColorBand, drawmesh and
 * maxdotspeed directly, so those fields are relied on here.
 */
package live.wallpaper.deb.android.LiveConectedDotsFree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

	/**
	 * A small frame keeps native drawing quick, and its size sets the bounds used by the inside
	 * check.
	 */
	Bitmap mFrame = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
	Wallpaper mWallpaper;
	Wallpaper.LiveWall mEngine;

	@Before
	public void setUp() throws Exception {
		mWallpaper = Robolectric.setupService(Wallpaper.class);
		mEngine = WallpaperHost.start(mWallpaper, mFrame);
	}

	@Test
	public void framesMoveTheDotsAndKeepThemInside() {
		Dot first = mWallpaper.dots.get(0);
		float x = first.location.x, y = first.location.y;
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// A change in either coordinate is enough, since a dot may move along only one axis.
		assertTrue(first.location.x != x || first.location.y != y);
		for (Dot d : mWallpaper.dots) {
			assertTrue(d.location.x >= 0 && d.location.x <= 300 && d.location.y >= 0 && d.location.y <= 400);
		}
		// A fully opaque centre pixel shows that something was drawn over the transparent new
		// bitmap.
		assertEquals(255, Color.alpha(mFrame.getPixel(150, 200)));
	}

	@Test
	public void aPressMovesTheRepellerAndPushesNearDotsAway() {
		Dot near = mWallpaper.dots.get(0);
		// Placing the dot 10 px right of the press makes the push point along +x, so its x must
		// grow.
		near.location = new PVector(110, 100);
		mEngine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		assertEquals(100, mWallpaper.repeller.location.x, 0);
		assertEquals(100, mWallpaper.repeller.location.y, 0);
		// Runs only the tasks already due, without advancing the clock.
		ShadowLooper.idleMainLooper();
		assertTrue(near.location.x > 110);
	}

	@Test
	public void hiddenStopsTheFramesAndUnlockingRestartsTheScene() {
		mEngine.onVisibilityChanged(false);
		ArrayList<Dot> hidden = mWallpaper.dots;
		float x = hidden.get(0).location.x;
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// An unchanged position after a second shows that no movement happened while hidden.
		assertEquals(x, hidden.get(0).location.x, 0);
		// This is the broadcast sent on unlock; the test expects the service to replace its dots
		// list, not just move the old dots.
		mWallpaper.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		ShadowLooper.idleMainLooper();
		assertNotSame(hidden, mWallpaper.dots);
		mEngine.onVisibilityChanged(true);
		// Reuses the first test's checks on the rebuilt scene once it is visible again.
		framesMoveTheDotsAndKeepThemInside();
	}

	@Test
	public void settingsChosenOnTheScreenReachTheScene() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((ColorListPreference) settings.findPreference("bg_color")).setValue("3");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mWallpaper);
		assertEquals(Utility.getColor(mWallpaper, 3), prefs.getInt("bg_color", 0));
		prefs.edit().putBoolean("pref_drawmesh", true).putString("pref_speed", "4").commit();
		// The test expects becoming visible to reread preferences: bands of the chosen colour, the
		// mesh flag, and a speed of 15 for the setting "4".
		mEngine.onVisibilityChanged(true);
		assertArrayEquals(Utility.getColorBandsArr(Utility.getColor(mWallpaper, 3), 10), mWallpaper.mColorBand);
		assertTrue(mWallpaper.drawmesh);
		assertEquals(15, mWallpaper.maxdotspeed, 0);
	}

	@Test
	public void repellingFallsWithTheSquareOfTheDistance() {
		Dot d = mWallpaper.dots.get(0);
		d.location = new PVector(10, 0);
		PVector near = new Repeller(0, 0).repel(d);
		d.location = new PVector(20, 0);
		// Doubling the distance from 10 to 20 px, both inside the 5 to 100 clamp, quarters the
		// push: 50 against 12.5.
		assertEquals(4, near.x / new Repeller(0, 0).repel(d).x, 0.01);
	}

	@Test
	public void aDotPastAnEdgeTurnsBackInside() {
		Dot d = mWallpaper.dots.get(0);
		d.location = new PVector(-5, 50);
		d.velocity = new PVector(-3, 0);
		// Starting at x = -5 and moving left, the velocity flips to +3 and x clamps to 0.
		d.boundaries(300, 400);
		assertEquals(0, d.location.x, 0);
		assertEquals(3, d.velocity.x, 0);
	}

	@Test
	public void colourBandsRunFromLightestToDarkest() {
		int[] bands = Utility.getColorBandsArr(Utility.getColor(mWallpaper, 1), 10);
		for (int i = 1; i < 10; i++) {
			// Strictly falling luminance requires every pair of neighbouring bands to differ.
			assertTrue(Color.luminance(bands[i - 1]) > Color.luminance(bands[i]));
		}
	}
}
