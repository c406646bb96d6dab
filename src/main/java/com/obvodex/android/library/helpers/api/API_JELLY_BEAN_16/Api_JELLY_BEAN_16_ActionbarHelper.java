/*
 * Action bar helper for API 16 that adds nothing of its own. It extends the base helper directly,
 * so it does not inherit the API 11 SearchView handling.
 */
package com.obvodex.android.library.helpers.api.API_JELLY_BEAN_16;

import android.annotation.TargetApi;
import android.content.Context;

import com.actionbarsherlock.app.ActionBar;
import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_ActionbarHelper;

@TargetApi(16)
public class Api_JELLY_BEAN_16_ActionbarHelper extends Api_BASE_01_ActionbarHelper
	{
	public Api_JELLY_BEAN_16_ActionbarHelper(Context ctx, ActionBar actionBar)
		{
		super(ctx, actionBar);
		}
	}
