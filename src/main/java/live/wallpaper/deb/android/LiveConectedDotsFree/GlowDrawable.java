/*
 * A Drawable that paints a radial gradient over its bounds. The shader is rebuilt whenever the
 * colours or the bounds change, so setColors works before or after the bounds are set. Each draw
 * is a single rectangle fill using that shader.
 */
package live.wallpaper.deb.android.LiveConectedDotsFree;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/** Fills its bounds with a radial glow, from the centre colour in the middle to the edge colour. */
public class GlowDrawable extends Drawable {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	private int mCentreColor;
	private int mEdgeColor;

	public GlowDrawable(float density) {
	}

	public void setColors(int centre, int edge) {
		mCentreColor = centre;
		mEdgeColor = edge;
		// Rebuilds the shader with the current bounds, so new colours show at the next draw
		// without a bounds change.
		onBoundsChange(getBounds());
	}

	@Override
	protected void onBoundsChange(Rect b) {
		// The radius reaches half the longer side: for 1080 x 1920 bounds it is 960, which touches
		// the top and bottom while the corners take the clamped edge colour. The max with 1 keeps
		// the radius positive for empty bounds, which RadialGradient requires.
		float radius = Math.max(1, Math.max(b.width(), b.height()) / 2f);
		mPaint.setShader(new RadialGradient(b.exactCenterX(), b.exactCenterY(), radius, mCentreColor, mEdgeColor, Shader.TileMode.CLAMP));
	}

	@Override
	public void draw(Canvas canvas) {
		// Any alpha or colour filter set on the paint applies to the whole fill.
		canvas.drawRect(getBounds(), mPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}
}
