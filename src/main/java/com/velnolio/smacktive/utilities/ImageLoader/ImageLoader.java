/*
 * DisplayImage builds a key from the address and size. It shows a cached bitmap at once, or else
 * downloads and decodes the image on a background thread, caches it and shows it. A static weak
 * map records the key each view last asked for, and show draws only while that key still matches,
 * so a late download can't overwrite a recycled view.
 */
package com.velnolio.smacktive.utilities.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from their address in the background into ImageViews, keeping them in a memory
 * cache. A view that was handed another address meanwhile (a recycled row) keeps the newer one.
 */
public class ImageLoader {

	private static final String TAG = ImageLoader.class.getCanonicalName();
	// Images shown small are decoded at most this wide or high.
	private static final int SMALL_SIZE = 256;

	/**
	 * The cache is shared by all loaders and bounded at 8 MiB of bitmap bytes, measured with
	 * getByteCount. The least recently used bitmaps are dropped first.
	 */
	private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	/**
	 * Weak keys let a discarded ImageView leave the map on its own.
	 */
	private static Map<ImageView, String> imageViews = new WeakHashMap<>();

	/**
	 * Images come from their addresses alone, so the context is not kept.
	 */
	public ImageLoader(Context context) {
	}

	public void DisplayImage(final ImageComponent component, final ImageView imageView, final ImageLoaderListener listener) {
		// Small and large copies of one address get different keys, so a small copy is never shown
		// where a large one was asked for.
		final String key = component.getUrl() + (component.isLarge() ? "" : "#small");
		if (imageView != null) {
			imageViews.put(imageView, key);
		}
		Bitmap cached = memoryCache.get(key);
		if (cached != null) {
			show(imageView, key, cached);
			// The listener must not be null: it is called on a cache hit and after every download,
			// whether it failed or not.
			listener.onLoadComplete();
			return;
		}

		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					return download(component);
				} catch (Exception e) {
					Log.e(TAG, "Unable to load " + component.getUrl(), e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					memoryCache.put(key, bitmap);
					show(imageView, key, bitmap);
				}
				listener.onLoadComplete();
			}
		}.execute();
	}

	private void show(ImageView imageView, String key, Bitmap bitmap) {
		if (imageView != null && key.equals(imageViews.get(imageView))) {
			imageView.setImageBitmap(bitmap);
		}
	}

	private Bitmap download(ImageComponent component) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = new URL(component.getUrl()).openStream();
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		byte[] data = bytes.toByteArray();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		if (!component.isLarge()) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inJustDecodeBounds = false;
			// Doubles the sample size while the halved image still reaches SMALL_SIZE. For a 1000
			// by 800 image this stops at 2 (1000/4 = 250), so it decodes at 500 by 400.
			while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= SMALL_SIZE) {
				options.inSampleSize *= 2;
			}
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
