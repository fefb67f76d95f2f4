package leon.android.cache.loader;

import android.content.Context;

/**
 * The image loader of pictures fetched from the web service.
 */
public class ImageFetcher extends ImageWorker {

	public ImageFetcher(Context context) {
		super();
	}
}
