package leon.android.cache.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import leon.android.cache.ImageCache;

/**
 * Loads pictures into ImageViews: a cached picture is shown at once, any other is made by
 * processBitmap on a worker thread and set on the UI thread. When an ImageView is asked for a
 * newer URL before an older load ends, the older picture is not shown.
 */
public abstract class ImageWorker {
	private static final ExecutorService mExecutor = Executors.newFixedThreadPool(2,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "ImageWorker");
					thread.setDaemon(true);
					return thread;
				}
			});

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	// The URL each ImageView waits for; only touched on the UI thread.
	private final Map<ImageView, String> mPending = new WeakHashMap<ImageView, String>();
	private volatile ImageCache mImageCache = null;

	public void setImageCache(ImageCache imageCache) {
		mImageCache = imageCache;
	}

	/** Shows the picture at url in imageView; call on the UI thread. */
	public void loadImage(final String url, ImageView imageView) {
		if (url == null || url.length() == 0 || imageView == null) {
			return;
		}
		Bitmap bitmap = null;
		if (mImageCache != null) {
			bitmap = mImageCache.get(url);
		}
		if (bitmap != null) {
			mPending.remove(imageView);
			imageView.setImageBitmap(bitmap);
			return;
		}
		mPending.put(imageView, url);
		final WeakReference<ImageView> viewRef = new WeakReference<ImageView>(imageView);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap result = null;
				try {
					result = processBitmap(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap loaded = result;
				if (loaded != null && mImageCache != null) {
					mImageCache.put(url, loaded);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						ImageView view = viewRef.get();
						if (view == null || !url.equals(mPending.get(view))) {
							return;
						}
						mPending.remove(view);
						if (loaded != null) {
							view.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/** Makes the picture for url; runs on a worker thread. Returns null when it cannot. */
	protected abstract Bitmap processBitmap(String url);
}
