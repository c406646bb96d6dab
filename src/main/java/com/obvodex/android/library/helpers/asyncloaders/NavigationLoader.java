/*
 * Loads the navigation menu from the navigation endpoint under the configured API base. Each
 * background load sets up a NavigationJsonParser with the flag given at construction, fetches the
 * JSON, then parses it into a MenuLayout. Any failure is recorded in the base loader and gives
 * null.
 */
package com.obvodex.android.library.helpers.asyncloaders;

import android.content.Context;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.prefs.HSNPrefsUrl;
import com.obvodex.android.library.models.navigation.MenuLayout;
import com.obvodex.android.library.persistance.NavigationJsonParser;

import org.json.JSONObject;

/**
 * Loads the navigation menu layout from the navigation JSON
 */
public class NavigationLoader extends HSNBaseLoader<MenuLayout>
	{
	/**
	 * Fixed at construction and handed to the parser through IsLessman before every load; how it
	 * changes the parsing lies in NavigationJsonParser.
	 */
	private boolean _isLessman;
	//SHOULD COME FROM LOADER MANAGER?
	public String _url = HSNPrefsUrl.getHSNApiUrl() + "/api/navigation";

	public NavigationLoader(Context context, boolean isLessman)
		{
		super(context);
		_isLessman = isLessman;

		//Start loading as soon as the loader is created
		this.onForceLoad();
		}

	@Override
	public MenuLayout loadInBackground()
		{
		MenuLayout menuLayoutViewModel = null;

		NavigationJsonParser navigationJsonParser = new NavigationJsonParser();
		navigationJsonParser.IsLessman(_isLessman);

		try
			{
			// Fetching and parsing are separate calls. If either throws, menuLayoutViewModel stays
			// null and only that exception is kept.
			JSONObject jsonObj = navigationJsonParser.getNavigationJson(_url);
			menuLayoutViewModel = navigationJsonParser.parseJSON(jsonObj);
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
		return menuLayoutViewModel;
		}
	}
