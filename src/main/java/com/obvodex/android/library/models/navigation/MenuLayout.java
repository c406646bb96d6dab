/*
 * Builds a MenuLayout from a JSON object by merging two optional arrays of menu sections into one
 * list held by a single Menu. When isLessman is set, the lessman sections come first behind a
 * blank header section at index 0, and the base sections follow. JSON errors are logged and
 * rethrown as DataException.
 */
package com.obvodex.android.library.models.navigation;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.helpers.log.HSNLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that represents the menu layout
 *
 */
public class MenuLayout {
    public static final String LOG_TAG = "MenuLayout";

	//JSON Object Names
    private static final String JSON_MENU = "Menu";
    private static final String JSON_LESSMAN_MENU = "LessmanMenu";

	private Menu _menu;

    /**
     * Returns the menu object with the nav menu sections
     * @return
     */
	public Menu getMenu(){
		return _menu;
	}

    public void setMenu(Menu menu){
        _menu = menu;
    }

    /**
     * Returns a menu layout object with the nav menu sections parsed from JSON object
     * @param menuLayoutJsonObj
     * @param isLessman
     * @return
     * @throws DataException
     */

	public static MenuLayout parseJSON(JSONObject menuLayoutJsonObj, boolean isLessman) throws DataException {
		MenuLayout menuLayout = new MenuLayout();
        // This list is always handed to the menu, so an object with neither key and isLessman
        // false gives an empty list, not null.
        ArrayList<MenuSection> menuSections = new ArrayList<MenuSection>();
        ArrayList<MenuSection> menuSectionsLessman = null;
        ArrayList<MenuSection> menuSectionsBase = null;

		try{
			Menu menu = new Menu();

            if (isLessman) {
                if (!menuLayoutJsonObj.isNull(JSON_LESSMAN_MENU)) {
                    menuSectionsLessman = Menu.parseJSON(menuLayoutJsonObj.getJSONArray(JSON_LESSMAN_MENU), true);
                }
                // The menu is attached before it has sections; the same object is filled and set
                // again after the base sections, so the result does not change.
                menuLayout.setMenu(menu);
                if (menuSectionsLessman != null) {
                    menuSections.addAll(menuSectionsLessman);
                }
                MenuSection headerMenuSection = new MenuSection();
                headerMenuSection.setName("");
                headerMenuSection.setIsLessman(true);
                headerMenuSection.setType("header");
                headerMenuSection.setLink("");

                // Inserted at index 0 after the lessman sections are added, so it precedes them;
                // two lessman sections give header, lessman1, lessman2, then the base sections.
                menuSections.add(0, headerMenuSection);
            }
            if (!menuLayoutJsonObj.isNull(JSON_MENU)) {
                // Base sections are parsed with false even in lessman mode, so each section's flag
                // shows which array it came from.
                menuSectionsBase = Menu.parseJSON(menuLayoutJsonObj.getJSONArray(JSON_MENU), false);
            }
            if (menuSectionsBase != null) {
                menuSections.addAll(menuSectionsBase);
            }

            menu.setMenuSections(menuSections);
            menuLayout.setMenu(menu);
		}catch (JSONException ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
			throw new DataException(ex);
		}
		return menuLayout;
	}

}
