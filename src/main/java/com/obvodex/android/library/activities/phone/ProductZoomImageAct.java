/*
 * Shows a ProductZoomImageFragment inside the nav drawer layout, adding it only on a fresh start.
 * onCreate does all the work, and attachViews adds nothing.
 */
package com.obvodex.android.library.activities.phone;

import android.os.Bundle;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.BaseActivity;
import com.obvodex.android.library.activities.fragments.ProductZoomImageFragment;

public class ProductZoomImageAct extends BaseActivity {

	private static final String FRAGMENT_PRODUCT_ZOOM = "product_zoom";

	@Override
	protected void attachViews() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.nav_drawer);
		// A non-null bundle means the fragment manager already restored the fragment, so replacing
		// it again would throw away its state.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(R.id.content_frame, ProductZoomImageFragment.newInstance(), FRAGMENT_PRODUCT_ZOOM).commit();
		}
	}

}
