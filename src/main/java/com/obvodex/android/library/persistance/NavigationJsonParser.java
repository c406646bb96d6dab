/*
 * Fetches the navigation menu JSON and either builds a MenuLayout from it or returns the raw
 * JSONObject. The Lessman flag set through IsLessman is passed to MenuLayout.parseJSON, so it must
 * be set before getMenuLayout; it defaults to false.
 */
package com.obvodex.android.library.persistance;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.models.navigation.MenuLayout;

import org.json.JSONObject;

public class NavigationJsonParser extends JsonParser<MenuLayout>
{

    private boolean _isLessman;

    public NavigationJsonParser()
    {
        super();
    }

    public MenuLayout getMenuLayout(String menuLayoutUrl) throws PathUrlException, DataException
    {

        return parseJSON(new MenuLayout(), menuLayoutUrl);
    }

    @Override
    public MenuLayout parseJSON(JSONObject json) throws DataException
    {
        MenuLayout retVal = MenuLayout.parseJSON(json, _isLessman);
        return retVal;
    }

    public JSONObject getNavigationJson(String menuLayoutUrl) throws PathUrlException, DataException
    {

        // Skips the parentheses stripping done by the parse path.
        return getJSONObject(menuLayoutUrl);
    }

    public void IsLessman(boolean value)
    {
        _isLessman = value;
    }
}
