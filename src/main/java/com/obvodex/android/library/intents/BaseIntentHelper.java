/*
 * Wraps an Android Intent and reads and writes its extras under fixed string keys: link type,
 * popup flag, referrer, two analytics values and a widget tag. Every setter writes straight into
 * the wrapped intent, and subclasses reach the same intent through getIntent to add their own
 * keys. The string getters go through getNonNullStringExtra, so a missing extra reads as an empty
 * string rather than null.
 */
package com.obvodex.android.library.intents;

import android.content.Intent;

import com.obvodex.android.library.enumerator.LinkType;

public class BaseIntentHelper {

	/** Key for the module string of an intent coming from an app widget **/
	private final String APP_WIDGET_TAG = "APP_WIDGET_TAG";

	// CONSTANTS
	private final String BASE_INTENT_CONSTANT_REFERRER = "BASEINTENT::IC::REFERRER";

	/**
	 * Subclass constructors that take pi and cg store them under these two keys, through
	 * setCoreMetricsPi and setCoreMetricsCg.
	 */
	private final String BASE_INTENT_CONSTANT_COREMETRICS_PI = "BASEINTENT::IC::CM::PI";
	private final String BASE_INTENT_CONSTANT_COREMETRICS_CG = "BASEINTENT::IC::CM::CG";

	private final String BASE_INTENT_CONSTANT_LINKTYPE = "BASEINTENT::IC::LINKTYPE";
	private final String BASE_INTENT_CONSTANT_POPUP = "BASEINTENT::IC::POPUP";

	private Intent _intent = null;

	protected Intent getIntent() {
		return _intent;
	}

	/**
	 * The intent is kept by reference, so every set shows up in the caller's own intent; a null
	 * intent throws NullPointerException at the first get or set.
	 */
	public BaseIntentHelper(Intent intent) {
		_intent = intent;
	}

	public LinkType getLinkType() {
		LinkType returnType;

		// The stored value is cast to LinkType; an absent extra becomes Unknown, so callers never
		// receive null.
		returnType = (LinkType) this.getIntent().getSerializableExtra(
				BASE_INTENT_CONSTANT_LINKTYPE);

		if (returnType == null) {
			returnType = LinkType.Unknown;
		}

		return returnType;
	}

	public void setLinkType(LinkType linkType) {
		_intent.putExtra(BASE_INTENT_CONSTANT_LINKTYPE, linkType);
	}

	public String getAction() {
		return _intent.getAction();
	}

	public boolean getIsPopup() {
		return _intent.getBooleanExtra(BASE_INTENT_CONSTANT_POPUP, false);
	}

	public void setIsPopup(boolean isPopup) {
		_intent.putExtra(BASE_INTENT_CONSTANT_POPUP, isPopup);
	}

	public String getReferrer() {
		return this.getNonNullStringExtra(BASE_INTENT_CONSTANT_REFERRER);
	}

	public void setReferrer(String referrer) {
		_intent.putExtra(BASE_INTENT_CONSTANT_REFERRER, referrer);
	}

	public String getCoreMetricsPi() {
		return this.getNonNullStringExtra(BASE_INTENT_CONSTANT_COREMETRICS_PI);
	}

	public void setCoreMetricsPi(String pi) {
		_intent.putExtra(BASE_INTENT_CONSTANT_COREMETRICS_PI, pi);
	}

	public String getCoreMetricsCg() {
		return this.getNonNullStringExtra(BASE_INTENT_CONSTANT_COREMETRICS_CG);
	}

	public void setCoreMetricsCg(String cg) {
		_intent.putExtra(BASE_INTENT_CONSTANT_COREMETRICS_CG, cg);
	}

	/** FUNCTION TO SET APPWIDGET INTENT NAME **/
	public void setAppWidgetTag(String appWidgetTag) {
		_intent.putExtra(APP_WIDGET_TAG, appWidgetTag);
	}

	/** FUNCTION TO GET APPWIDGET INTENT NAME **/
	public String getAppWidgetTag() {
		return this.getNonNullStringExtra(APP_WIDGET_TAG);
	}

	/**
	 * A value stored as null and a key that was never set both come back as an empty string.
	 */
	public String getNonNullStringExtra(String name) {
		String value = this.getIntent().getStringExtra(name);

		if (value == null) {
			value = "";
		}

		return value;
	}
}
