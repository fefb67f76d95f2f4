package leon.android.cache;

import android.content.Context;

/**
 * The one picture cache the pages share, handed to their image loaders.
 */
public class ImageCache {
	private static ImageCache instance = null;

	private ImageCache() {
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}
}
