/*
 * Loads one SimpleProduct in the background from a fixed catalog path joined to the browse API
 * base by UrlHlpr. The load starts as soon as the loader is built. On failure null is returned and
 * the exception is kept in the base loader.
 */
package com.obvodex.android.library.helpers.asyncloaders;

import android.content.Context;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.persistance.OANJsonParser;

public class OANLoader extends HSNBaseLoader<SimpleProduct>
	{
	public OANLoader(Context context)
		{
		super(context);
		//Start loading as soon as the loader is created
		this.onForceLoad();
		}

	@Override
	public SimpleProduct loadInBackground()
		{
		SimpleProduct simpleProduct = null;

		OANJsonParser oanJsonParser = new OANJsonParser();
		try
			{
			// A new SimpleProduct is passed in for the parser to fill, and the parser's return
			// value becomes the result. The path never changes, so every load asks for the same
			// resource.
			simpleProduct = oanJsonParser.parseJSON(new SimpleProduct(), UrlHlpr.addBaseBrowseApiUrl("/catalog/onair/1?format=json"));
			clearException();
			}
		catch (PathUrlException pathUrlException)
			{
			setPathUrlException(pathUrlException);
			}
		catch (DataException dataException)
			{
			setDataException(dataException);
			}
		return simpleProduct;
		}
	}
