/*
 * Acts as a pass-through screen for a home-screen widget, opening a product page. On each resume
 * it either opens NoConnectionAct when there is no network or builds a SimpleProduct from the
 * Intent extras, records a metrics event and hands off to ProductHlpr. It finishes itself on every
 * pause, so it does not stay behind the screen it opened.
 */
package com.obvodex.android.library.activities.shared;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;

import com.obvodex.android.library.helpers.CoreMetricsHlpr;
import com.obvodex.android.library.helpers.ProductHlpr;
import com.obvodex.android.library.helpers.network.HSNNetwork;
import com.obvodex.android.library.interfaces.ActListener;
import com.obvodex.android.library.models.products.SimpleProduct;

public class AppWidgetProductTransitionActivity extends Activity implements ActListener {

	/**
	 * True only between onResume and onPause; getIsActRunning reports it through ActListener.
	 */
	private boolean _isActivityRunning = false;

	public void onPause() {
		super.onPause();
		_isActivityRunning = false;

		// Finishing on every pause removes this screen once the product or no-connection screen
		// covers it.
		finish();
	}

	public void onResume() {
		super.onResume();
		_isActivityRunning = true;

		if (HSNNetwork.hasNetwork() == false) {
			Intent noNetworkIntent = new Intent(this, NoConnectionAct.class);
			startActivity(noNetworkIntent);
		} else {
			goToProduct();
		}
	}

	public void goToProduct() {
		String appWidget = getIntent().getStringExtra("AppWidget");
		// A missing WebPID extra gives 0.
		int webpid = getIntent().getIntExtra("WebPID", 0);

		String productName = getIntent().getStringExtra("ProductName");
		// Product names arrive as HTML; fromHtml removes tags and decodes entities, so "A &amp; B"
		// becomes "A & B".
		if (productName != null) {
			Spanned nameSpaned = Html.fromHtml(productName);
			productName = nameSpaned.toString();
		}

		SimpleProduct simpleProduct = new SimpleProduct();
		simpleProduct.setWebPID(webpid);
		simpleProduct.setProductName(productName);

		// Formatting with %s turns a missing AppWidget extra into the text "null" rather than
		// failing.
		CoreMetricsHlpr.recordCoreMetrics(this, "1", "TABLETAPP|AppWidget", String.format("%s", appWidget));

		// For an AppWidget extra of "Top" the origin becomes "AndroidWidget|Top".
		String origin = "AndroidWidget|" + appWidget;
		ProductHlpr.goToProduct(this, simpleProduct, origin, null);
	}

	@Override
	public boolean getIsActRunning() {
		return _isActivityRunning;
	}
}
