/*
 * Stand-in for the Simple Facebook library (com.sromku.simple.fb), which no registry serves in the
 * form this app calls: sign-in services are not rebuilt here. Only the members that the app calls.
 */
package com.sromku.simple.fb.entities;

import android.graphics.Bitmap;

public class Photo {
	private final Bitmap bitmap;

	public Photo(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Ignored here, whereas the real Photo keeps the description.
	 */
	public void addDescription(String description) {
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
