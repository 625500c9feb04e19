package com.fs.face.switcher.swap.morph;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One brush stroke: its path and the paint it is drawn with.
 */
public class PathMaker {
	private Path path;
	private Paint paint;

	public PathMaker(Path path, Paint paint) {
		this.path = path;
		this.paint = paint;
	}

	public Path getPath() {
		return path;
	}

	public Paint getPaint() {
		return paint;
	}
}
