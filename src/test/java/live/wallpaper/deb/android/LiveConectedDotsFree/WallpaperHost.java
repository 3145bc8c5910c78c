/*
 * A test harness that runs the wallpaper engine under Robolectric with native graphics. start
 * creates the engine from the service and gives it a surface holder whose canvases all draw into
 * one Bitmap. It then replays the create, surface and visibility callbacks in the order a host
 * sends them. The run test uses this to press the centre, let a second of queued work run, and
 * save the resulting frame as a PNG.
 */
package live.wallpaper.deb.android.LiveConectedDotsFree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.android.internal.view.BaseSurfaceHolder;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The wallpaper host's part, which Robolectric leaves out: a surface for the engine, backed by a Bitmap.
 * Run with mvn test -Dtest=WallpaperHost: it starts the wallpaper, presses it, runs a second of frames
 * and writes the last one to target/wallpaper.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class WallpaperHost {

	/** Hands the wallpaper's engine a surface that draws on frame and starts it as the system does. */
	static Wallpaper.LiveWall start(Wallpaper wallpaper, Bitmap frame) throws Exception {
		Wallpaper.LiveWall engine = (Wallpaper.LiveWall) wallpaper.onCreateEngine();
		// lockCanvas returns a fresh Canvas on the same bitmap each time, so every frame
		// overwrites frame and unlockCanvasAndPost has nothing to post.
		BaseSurfaceHolder holder = new BaseSurfaceHolder() {
			public void onUpdateSurface() {}
			public void onRelayoutContainer() {}
			public boolean onAllowLockCanvas() { return true; }
			public boolean isCreating() { return false; }
			public void setKeepScreenOn(boolean screenOn) {}
			public Canvas lockCanvas() { return new Canvas(frame); }
			public void unlockCanvasAndPost(Canvas canvas) {}
		};
		// The engine draws through its own holder field, so the fake is set there by reflection
		// before onCreate; the field name must match the Android framework on the classpath.
		Field field = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
		field.setAccessible(true);
		field.set(engine, holder);
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		// The reported size is the bitmap's, so the engine's bounds match the pixels it draws
		// into.
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, frame.getWidth(), frame.getHeight());
		// Visibility comes last, after the surface has its size.
		engine.onVisibilityChanged(true);
		return engine;
	}

	@Test
	public void run() throws Exception {
		Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		Wallpaper.LiveWall engine = start(Robolectric.setupService(Wallpaper.class), frame);
		// A press at the centre of the 1080 x 1920 frame, with down time, event time and meta
		// state all 0.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, 960, 0));
		// Runs the main looper's tasks that fall due within one second of fake time.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The target directory must exist relative to the working directory, or opening the stream
		// throws.
		try (FileOutputStream out = new FileOutputStream("target/wallpaper.png")) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
