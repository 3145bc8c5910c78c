/*
 * A point that pushes dots away with an inverse-square force.
 */
package live.wallpaper.deb.android.LiveConectedDotsFree;

public class Repeller {

	private static final float STRENGTH = 5000f;

	public PVector location;

	public Repeller(float x, float y) {
		location = new PVector(x, y);
	}

	/** Pushes d straight away from location: STRENGTH over the square of the distance, clamped to 5..100 px. */
	public PVector repel(Dot d) {
		PVector dir = d.location.sub(location);
		// Clamping caps the push at 5000/25 = 200 up close and floors it at 5000/10000 = 0.5 far
		// out; a dot exactly on location gets a zero vector.
		float distance = Math.min(Math.max(dir.mag(), 5), 100);
		dir.setMag(STRENGTH / (distance * distance));
		return dir;
	}
}
