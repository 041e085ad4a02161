package com.yalantis.phoenix;

/**
 * Resource ids of the refresh view, which lives in the app's resources.
 */
public final class R {
	public static final class drawable {
		public static final int buildings = com.norvobex.R.drawable.buildings;
		public static final int sun = com.norvobex.R.drawable.sun;
	}
}
