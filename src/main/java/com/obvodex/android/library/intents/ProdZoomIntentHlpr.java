/*
 * Stores a product id, an image name, an image list and an image size setting as intent extras
 * under literal keys. Each getter and its setter repeat the same literal, and no shared constant
 * ties them, so a change to one string must be made in both places.
 */
package com.obvodex.android.library.intents;

import android.content.Intent;

public class ProdZoomIntentHlpr extends BaseIntentHelper {

	public ProdZoomIntentHlpr(Intent intent) {
		super(intent);
	}
	
	public int getWebPID() {
		// Returns -1 when no id was stored.
		return getIntent().getIntExtra("IC::WebPID", -1);
	}
	
	public void setWebPID(int webPID) {
		getIntent().putExtra("IC::WebPID", webPID);
	}

	public String getImageName() {
		return getNonNullStringExtra("IC::IMAGENAME");
	}
	
	public void setImageName(String imageName) {
		getIntent().putExtra("IC::IMAGENAME", imageName);
	}
	
	public void setImageList(String imageList) {
		// The list is kept as one string; its layout is whatever the caller passes in.
		getIntent().putExtra("IC::IMAGELIST", imageList);
	}
	
	public String getImageList() {
		return getNonNullStringExtra("IC::IMAGELIST");
	}
	
	public void setChangeImageSize(String size) {
		getIntent().putExtra("IC::CHANGE_IMAGE_SIZE", size);
	}
	
	public String getChangeImageSize() {
		return getNonNullStringExtra("IC::CHANGE_IMAGE_SIZE");
	}
}
