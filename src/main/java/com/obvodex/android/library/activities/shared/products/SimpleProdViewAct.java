package com.obvodex.android.library.activities.shared.products;

import android.app.Activity;
import android.os.Bundle;

/**
 * Define the Product View.
 * 
 * This activity class acts as a wrapper for {@link SimpleProdsListImageAct}
 */
public class SimpleProdViewAct extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		//
		// Go straight to SimpleProdsListImageAct
		getIntent().setClass(this, SimpleProdsListImageAct.class);
		// The incoming intent is reused with only its target class changed, so every extra passed
		// here reaches SimpleProdsListImageAct as is.
		startActivity(getIntent());
		
		//
		// We don't want the user to come back here
		finish();
	}
	
}
