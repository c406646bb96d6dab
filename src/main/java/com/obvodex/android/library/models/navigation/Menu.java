package com.obvodex.android.library.models.navigation;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.helpers.log.HSNLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Class containing the menu section for the navigation
 *
 */
public class Menu {
    public static final String LOG_TAG = "MenuLayoutMenu";

	/**
	 * Per instance, so each Menu keeps its own list of sections.
	 */
	private ArrayList<MenuSection> _menuSections;

    /**
     * Returns the array of nav menu sections
     * @return
     */
	public ArrayList<MenuSection> getMenuSections(){
		return _menuSections;
	}

    public void setMenuSections(ArrayList<MenuSection> menuSections){
        _menuSections = menuSections;
    }

    /**
     * This parses the nav menu sections of the menu
     * @param menuJsonObj
     * @param isLessman
     * @return
     * @throws DataException
     */
	public static ArrayList<MenuSection> parseJSON(JSONArray menuJsonObj, boolean isLessman) throws DataException 
	{
		try{
            ArrayList<MenuSection> menuSections = new ArrayList<MenuSection>();
			for(int count=0; count < menuJsonObj.length(); count++ )
			{
                menuSections.add(MenuSection.parseJSON(menuJsonObj.getJSONObject(count), isLessman));
			}
			return menuSections;
		}catch (JSONException ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
			throw new DataException(ex);
		} 
	}

}
