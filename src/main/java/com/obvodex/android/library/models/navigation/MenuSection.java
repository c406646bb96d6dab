package com.obvodex.android.library.models.navigation;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.helpers.log.HSNLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that represents each row of the nav menu
 *
 */
public final class MenuSection {
    public static final String LOG_TAG = "MenuLayoutMenuSection";

	//JSON Object Names
	private static final String JSON_NAME = "Name";
	private static final String JSON_LINK = "Link";
	private static final String JSON_IMAGE_URL = "ImageUrl";
	private static final String JSON_SUBMENU = "SubMenu";
	private static final String JSON_TYPE = "Type";

	
	/** @Name */
	private String _name;
	
	/** @Link */
	private String _link;
	
	/** @URL */
	private String _imageUrl;
	
	/** @Type */
	private String _type;

    /** @IsLessman (lessman menu section)*/
	private boolean _isLessman;

	/**
	 * Package-private, unlike the other fields.
	 */
	ArrayList<SubMenu> _subMenus;

	/**
	 * Name of the nav menu section
	 */
	public String getName(){
		return _name;
	}

	public void setName(String name){
		_name = name;
	}

    /**
     * Where it will go when clicked on
     *
     */
	public String getLink(){
		return _link;
	}

	public void setLink(String link){
		_link = link;
	}

    /**
     * This is the URL of the image used for the section
     * @return
     */
	public String getImageUrl(){
		return _imageUrl;
	}

	public void setImageUrl(String imageUrl){
		_imageUrl = imageUrl;
	}

    /**
     * Type of the nav menu section
     *
     */
	public String getType(){
		return _type;
	}

	public void setType(String type){
		_type = type;
	}

    /**
     * Boolean that tells whether a section of the nav menu is enabled for lessman
     * @param isLessman
     */
	public void setIsLessman(Boolean isLessman){
		_isLessman = isLessman;
	}

    /**
     * Returns a boolean that indicates that this section is enabled for lessman
     * @return
     */
	public boolean getIsLessman(){
		return _isLessman;
	}

    /**
     * Returns the array of submenus for each section of the nav menu
     * @return
     */
	public ArrayList<SubMenu> getSubMenu(){
		return _subMenus;
	}

	public void setSubMenus(ArrayList<SubMenu> subMenus){
		_subMenus = subMenus;
	}
	
	/**
     * This parses a menu section and its submenus
     * @param menuSectionJsonObj
     * @param isLessman
     * @return
	 * @throws DataException
	 */
	public static MenuSection parseJSON(JSONObject menuSectionJsonObj, boolean isLessman) throws DataException 
	{
		
		MenuSection menuSection = new MenuSection();

		
		
		try{

			if(!menuSectionJsonObj.isNull(JSON_NAME)) {
				menuSection.setName(
						menuSectionJsonObj.getString(JSON_NAME));
			}

			if(!menuSectionJsonObj.isNull(JSON_LINK))
				menuSection.setLink(
						menuSectionJsonObj.getString(JSON_LINK));

			if(!menuSectionJsonObj.isNull(JSON_IMAGE_URL))
				menuSection.setImageUrl(
						menuSectionJsonObj.getString(JSON_IMAGE_URL));

			if(!menuSectionJsonObj.isNull(JSON_TYPE))
				menuSection.setType(
						menuSectionJsonObj.getString(JSON_TYPE));
			
			ArrayList<SubMenu> subMenus = new ArrayList<SubMenu>();
			
			// Each submenu element must be a JSON object; any other element type makes
			// getJSONObject throw, which becomes a DataException.
			if(!menuSectionJsonObj.isNull(JSON_SUBMENU))
			{
				JSONArray jsonArray = menuSectionJsonObj.getJSONArray(JSON_SUBMENU);
				for(int count=0; count < jsonArray.length(); count++)
				{
                    subMenus.add(SubMenu.parseJSON(jsonArray.getJSONObject(count)));
				}
			}
			
			// Set even when empty, so getSubMenu never returns null for parsed sections.
			menuSection.setSubMenus(subMenus);
            menuSection.setIsLessman(isLessman);
		}catch (JSONException ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
			throw new DataException(ex);
		}
		return menuSection;	
	}
}
