package com.obvodex.android.library.adapters.drawer;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.obvodex.android.library.helpers.image.AsyncImageLoader2;

/**
 * Loads a drawer promo image from its full URL in the background, through the app's image loader
 * (soft cache, file cache, then the network). The URL is also the key of the drawer's memory
 * cache.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

	/**
	 * Created on the main thread by the first task, since the loader binds a Handler there.
	 */
	private static AsyncImageLoader2 _imageLoader = null;

	private final ImageView _imageView;
	private String _url;

	public DownloadImageTask(ImageView imageView) {
		_imageView = imageView;

		if (_imageLoader == null)
			_imageLoader = AsyncImageLoader2.newInstance();
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		// Only the first URL is used. It is kept for onPostExecute, which stores the result in the
		// memory cache under it.
		_url = urls[0];
		// Null when the image could not be loaded.
		return _imageLoader.loadBitmapNonAsync(_url);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ExpandableListAdapter.addBitMapToMemoryCache(_url, bitmap);

		// When loading failed, the view keeps whatever it showed before.
		if (bitmap != null)
			_imageView.setImageBitmap(bitmap);
	}
}
