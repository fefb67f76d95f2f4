package leon.android.cache.loader;

import leon.android.cache.ImageCache;

/**
 * Base of the pages' image loaders: they keep their pictures in the shared ImageCache.
 */
public abstract class ImageWorker {
	protected ImageCache mImageCache = null;

	public void setImageCache(ImageCache imageCache) {
		mImageCache = imageCache;
	}
}
