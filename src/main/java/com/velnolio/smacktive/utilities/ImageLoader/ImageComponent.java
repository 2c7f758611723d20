/*
 * An immutable pair of an image address and a large flag. The one-argument constructor means not
 * large, and ImageLoader scales down only images that are not large.
 */
package com.velnolio.smacktive.utilities.ImageLoader;

/**
 * An image to show: its address, and whether it is shown large (not scaled down).
 */
public class ImageComponent {

	private String url;
	private boolean large;

	public ImageComponent(String url) {
		this(url, false);
	}

	public ImageComponent(String url, boolean large) {
		this.url = url;
		this.large = large;
	}

	public String getUrl() {
		return url;
	}

	public boolean isLarge() {
		return large;
	}
}
