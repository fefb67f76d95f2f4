package leon.android.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * One shared in-memory cache of pictures by URL. It holds up to an eighth of the heap and drops
 * the least recently used pictures first.
 */
public class ImageCache {
	private static ImageCache instance = null;
	private LruCache<String, Bitmap> mMemoryCache;

	private ImageCache() {
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes are in kilobytes, at least 1 so every entry counts.
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	/** The cache is kept in memory only, so the context is not needed to build it. */
	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/** The cached picture for url, or null. */
	public Bitmap get(String url) {
		if (url == null) {
			return null;
		}
		return mMemoryCache.get(url);
	}

	/** Keeps bitmap under url; a null url or bitmap is ignored. */
	public void put(String url, Bitmap bitmap) {
		if (url == null || bitmap == null) {
			return;
		}
		mMemoryCache.put(url, bitmap);
	}
}
