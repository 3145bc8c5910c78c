package live.wallpaper.deb.android.LiveConectedDotsFree;

public class Repeller {

	// Force at a distance of 1 px; it falls with the square of the distance.
	private static final float STRENGTH = 5000f;

	public PVector location;

	public Repeller(float x, float y) {
		location = new PVector(x, y);
	}

	/** The force pushing d straight away from location, the distance clamped to 5..100 px. */
	public PVector repel(Dot d) {
		PVector dir = d.location.sub(location);
		float distance = Math.min(Math.max(dir.mag(), 5), 100);
		dir.setMag(STRENGTH / (distance * distance));
		return dir;
	}
}
