/*
 * A callback with no result. ImageLoader calls it after every request, whether the image was shown
 * or not.
 */
package com.velnolio.smacktive.utilities.ImageLoader;

/**
 * Told when an image has been loaded, or has failed to.
 */
public abstract class ImageLoaderListener {
	public abstract void onLoadComplete();
}
