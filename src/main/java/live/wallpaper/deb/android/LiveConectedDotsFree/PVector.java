/*
 * A minimal mutable 2D float vector. add, mult, setMag and limit change it in place, while sub and
 * dist return new values.
 */
package live.wallpaper.deb.android.LiveConectedDotsFree;

public class PVector {

	public float x;
	public float y;

	public PVector(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void add(PVector v) {
		x += v.x;
		y += v.y;
	}

	public PVector sub(PVector v) {
		return new PVector(x - v.x, y - v.y);
	}

	public void mult(float n) {
		x *= n;
		y *= n;
	}

	public float mag() {
		return (float) Math.sqrt(x * x + y * y);
	}

	public void setMag(float len) {
		float m = mag();
		// A zero vector has no direction, so it stays zero rather than dividing by zero.
		if (m > 0) {
			mult(len / m);
		}
	}

	public void limit(float max) {
		if (mag() > max) {
			setMag(max);
		}
	}

	public float dist(PVector v) {
		return sub(v).mag();
	}
}
