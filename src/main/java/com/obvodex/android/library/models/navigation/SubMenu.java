package com.obvodex.android.library.models.navigation;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that represents the sub menu for each section of the nav menu
 *
 */
public class SubMenu {
    public static final String LOG_TAG = "MenuLayoutSubMenu";

    //JSON Object Names
    private static final String JSON_NAME = "Name";
    private static final String JSON_LINK = "Link";
    private static final String JSON_TYPE = "Type";

    /**
     * @Name
     */
    private String _name;

    /**
     * @Link
     */
    private String _link;

    /**
     * @Type
     */
    private String _type;

    /**
     * This returns the name of the submenu
     * @return
     */
    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    /**
     * This returns where that submenu should direct when clicked on
     * @return
     */
    public String getLink() {
        return _link;
    }

    public void setLink(String link) {
        _link = link;
    }

    /**
     * This returns the type of the submenu
     * @return
     */
    public String getType() {
        return _type;
    }

    public void setType(String type) {
        _type = type;
    }

    /**
     * This parses the submenus and returns a submenu object
     *
     * @param menuLayoutSubMenuJsonObj
     * @return
     * @throws DataException
     */
    public static SubMenu parseJSON(JSONObject menuLayoutSubMenuJsonObj) throws DataException {
        SubMenu subMenu = new SubMenu();

        try {

            // isNull is true both for a missing key and an explicit JSON null, so either case
            // skips the setter.
            if (!menuLayoutSubMenuJsonObj.isNull(JSON_NAME))
                subMenu.setName(
                        menuLayoutSubMenuJsonObj.getString(JSON_NAME));
            if (!menuLayoutSubMenuJsonObj.isNull(JSON_LINK))
                subMenu.setLink(
                        menuLayoutSubMenuJsonObj.getString(JSON_LINK));
            if (!menuLayoutSubMenuJsonObj.isNull(JSON_TYPE))
                subMenu.setType(
                        menuLayoutSubMenuJsonObj.getString(JSON_TYPE));

        } catch (JSONException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
            throw new DataException(ex);
        }
        return subMenu;
    }
}
