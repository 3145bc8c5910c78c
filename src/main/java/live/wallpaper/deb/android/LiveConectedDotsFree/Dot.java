/*
 * One moving point of the scene, with simple steering physics. Forces collect in acceleration
 * through applyForce. update folds them into velocity, capped at maxSpeed, moves the location and
 * then clears them, so forces added after update wait for the next update. boundaries reflects the
 * dot at the edges and display draws it. separate both draws lines to close neighbours and adds a
 * repulsion force, sharing one Paint with display.
 */
package live.wallpaper.deb.android.LiveConectedDotsFree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

public class Dot {

	public PVector location;
	public PVector velocity;
	public PVector acceleration = new PVector(0, 0);
	// Reach of the lines to other dots, in px.
	public float radius;
	// 0 a filled disc, 1 a ring.
	public int type;
	float maxSpeed;
	float mSize;
	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Dot(Context context, PVector location, int width, int height, int dotTheme, float maxSpeed) {
		this.location = location;
		this.maxSpeed = maxSpeed;
		// Each axis is drawn independently, so the starting speed can reach maxSpeed times sqrt 2
		// until update limits it.
		velocity = new PVector(DRANDOM.randFloat(-maxSpeed, maxSpeed), DRANDOM.randFloat(-maxSpeed, maxSpeed));
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes scale with density: at density 3 the disc radius is 9 px and lines are 3 px wide.
		mSize = 3 * density;
		mPaint.setStrokeWidth(density);
		if (dotTheme == 0) {
			mPaint.setColor(Color.WHITE);
		} else {
			int[] palette = context.getResources().getIntArray(R.array.palette);
			// Casting the float down picks an index from 0 to length-1 with equal chance.
			mPaint.setColor(palette[(int) DRANDOM.randFloat(0, palette.length)]);
		}
	}

	/** Joins this dot to every dot nearer than radius, fading with distance, and steers away from them. */
	public void separate(Canvas canvas, ArrayList<Dot> dots) {
		PVector steer = new PVector(0, 0);
		for (Dot other : dots) {
			// sub returns a new vector, so away can be rescaled without touching either location.
			PVector away = location.sub(other.location);
			float d = away.mag();
			if (other != this && d > 0 && d < radius) {
				// Alpha falls linearly with distance: at half the radius, 255 * 0.5 gives 127.
				mPaint.setAlpha((int) (255 * (1 - d / radius)));
				canvas.drawLine(location.x, location.y, other.location.x, other.location.y, mPaint);
				// Weighting by 1/d makes nearer dots push harder; the d > 0 test above guards the
				// division.
				away.setMag(1 / d);
				steer.add(away);
			}
		}
		if (steer.mag() > 0) {
			// The desired velocity minus the current one gives the steering change, capped at a
			// twentieth of maxSpeed per frame.
			steer.setMag(maxSpeed);
			steer = steer.sub(velocity);
			steer.limit(maxSpeed / 20);
			applyForce(steer);
		}
	}

	public void applyForce(PVector force) {
		acceleration.add(force);
	}

	public void update() {
		velocity.add(acceleration);
		velocity.limit(maxSpeed);
		location.add(velocity);
		// Clearing makes each force last for exactly one update.
		acceleration.mult(0);
	}

	/** Turns the dot back at the canvas edges and keeps it inside. */
	public void boundaries(int width, int height) {
		if (location.x < 0 || location.x > width) {
			velocity.x = -velocity.x;
			// Clamping keeps a dot that overshot from flipping back and forth while it is still
			// outside the edge.
			location.x = Math.min(Math.max(location.x, 0), width);
		}
		if (location.y < 0 || location.y > height) {
			velocity.y = -velocity.y;
			location.y = Math.min(Math.max(location.y, 0), height);
		}
	}

	public void display(Canvas canvas) {
		// separate leaves a fading alpha on the shared paint, so it is reset before the dot is
		// drawn.
		mPaint.setAlpha(255);
		mPaint.setStyle(type == 0 ? Paint.Style.FILL : Paint.Style.STROKE);
		canvas.drawCircle(location.x, location.y, mSize, mPaint);
	}
}
