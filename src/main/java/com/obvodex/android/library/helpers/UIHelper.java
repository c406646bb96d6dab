/*
 * Holds UI helpers: one locks an activity to a landscape orientation, and the others fill the
 * navigation drawer's data. drawerBuildData turns server menu sections into rows, with promotion
 * rows first and seven fixed rows after them, then calls drawerBuildChildData to map section names
 * to child menus. The phone and tablet builders instead fill an upper-case keyed map with sections
 * read from HSNSettings. All builders write into caller-owned collections.
 */
package com.obvodex.android.library.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.Surface;

import com.obvodex.android.library.R;
import com.obvodex.android.library.helpers.prefs.HSNPrefsRefinement;
import com.obvodex.android.library.helpers.settings.HSNSettings;
import com.obvodex.android.library.models.ReturnObject;
import com.obvodex.android.library.models.navigation.MenuSection;
import com.obvodex.android.library.models.navigation.SubMenu;
import com.obvodex.android.library.models.settings.Section;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UIHelper {
	

	/**
	 * Locks the screen to landscape or reverse landscape, depending on the
	 * current rotation and the display size.
	 * 
	 * @param act
	 *            - the activity to lock
	 */
	public static void setScreenOrientation(Activity act) {
		// Rotation and pixel size together reveal the natural orientation. At 0 or 180 the
		// reported size is the natural one; at 90 or 270 it is swapped.
		final int rotation = act.getWindowManager().getDefaultDisplay()
				.getRotation();
		final DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int width = dm.widthPixels;
		final int height = dm.heightPixels;

		// natural orientation is portrait
		if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
				&& height > width
				|| (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
				&& width > height)
			switch (rotation) {
			// In this branch only rotation 270 requests reverse landscape; in the else branch only
			// rotation 180 does.
			case Surface.ROTATION_0:
			case Surface.ROTATION_90:
			case Surface.ROTATION_180:
				act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case Surface.ROTATION_270:
				act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				break;
			default:
				act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			}
		else
			switch (rotation) {
			case Surface.ROTATION_90:
			case Surface.ROTATION_0:
			case Surface.ROTATION_270:
				act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case Surface.ROTATION_180:
				act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				break;
			default:
				act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			}
	}

	
	/**
	 * Packs a drawer row: Value1 holds the name, Value03 the drawable id (0 for none), and Value04
	 * the auth flag. Value05 to Value08 are left unset.
	 */
	private static ReturnObject putData(String name, Integer img, boolean isAuthRequired) {
		ReturnObject item = new ReturnObject();
		item.Value1 = name;
		item.Value03 = img;
		item.Value04 = isAuthRequired;
		return item;
	}
	/**
	 * This form also sets the link (Value05), the image URL (Value06), the type (Value07), and the
	 * flag marking rows from sections with getIsLessman set (Value08).
	 */
	private static ReturnObject putData(String name, Integer img, boolean isAuthRequired, String link, String imgUrl, String type, boolean isLessman) {
		ReturnObject item = new ReturnObject();
		item.Value1 = name;
		item.Value03 = img;
		item.Value04 = isAuthRequired;
		item.Value05 = link;
		item.Value06 = imgUrl;
		item.Value07 = type;
		item.Value08 = isLessman;
		return item;
	}
	
	/**
	 * Each section is read from HSNSettings by a fixed name, with true passed to every lookup. BAG
	 * gets an empty new Section, and any existing entries under these seven keys are replaced.
	 */
	public static void drawerBuildChildDataPhone(HashMap<String, Section> menuOptionsChild, Context context) {
		Section phoneShopSection = HSNSettings.getSection("AndroidPhone_Shop_5_8_0", true);
		Section phoneWatchSection = HSNSettings.getSection("AndroidPhoneWatchMenu", true);
		Section phoneArcadeSection = HSNSettings.getSection("AndroidPhoneArcadeMenu", true);
		Section phoneAccountSection = HSNSettings.getSection("AndroidAccountMenu", true);
		Section phoneHelpSection = HSNSettings.getSection("AndroidPhoneHelpMenu", true);
		Section phoneAbout = HSNSettings.getSectionAbout(context);
		Section phoneBagSection = new Section();
		
		
		menuOptionsChild.put("SHOP", phoneShopSection);
		menuOptionsChild.put("WATCH", phoneWatchSection);
		menuOptionsChild.put("ARCADE", phoneArcadeSection);
		menuOptionsChild.put("BAG", phoneBagSection);
		menuOptionsChild.put("ACCOUNT", phoneAccountSection);
		menuOptionsChild.put("HELP", phoneHelpSection);
		menuOptionsChild.put("ABOUT", phoneAbout);
	}
	/**
	 * Example: two sections with image URLs and one lessman section give three promotion rows and
	 * a stored count of 3, then the seven fixed rows, ten rows in all. Sections with neither get
	 * no row here but still go into the child map.
	 */
	public static void drawerBuildData(List<ReturnObject> menuOptions, HashMap<String, MenuSection> menuOptionsChild, Context context, List<MenuSection> menus) {
		int totalpromotions=0;
		for(Iterator<MenuSection> it= menus.iterator();it.hasNext();)
		{
			MenuSection data=it.next();
			
			// An image URL takes precedence, so such a section is stored with isLessman false even
			// if getIsLessman is true.
			if ((data.getImageUrl() != null && !data.getImageUrl().isEmpty()))
			{
				menuOptions.add(putData(data.getName(), 0, true, data.getLink(), data.getImageUrl(), data.getType(), false));
				totalpromotions++;
			}
			else if(data.getIsLessman())
			{
				menuOptions.add(putData(data.getName(), 0, true, "", "", data.getType(),true));
				totalpromotions++;
			}
		}
		// The count is stored before the fixed rows are added, so it covers only the promotion
		// rows.
		HSNPrefsRefinement.setPromotionCount(totalpromotions);
		menuOptions.add(putData("Shop", R.drawable.shop_icon, true, "", "", "", false));
		menuOptions.add(putData("Watch", R.drawable.watch_icon, true, "", "", "", false));
		menuOptions.add(putData("Arcade", R.drawable.play_icon, true, "", "", "", false));
		menuOptions.add(putData("Bag", R.drawable.mobile_bag_icon_menu, true, "", "", "", false));
		menuOptions.add(putData("Account", R.drawable.mobile_profile_icon_active, true, "", "", "", false));
		menuOptions.add(putData("Help", R.drawable.help, true, "", "", "", false));
		menuOptions.add(putData("About", 0, true, "", "", "", false));
		
		
		drawerBuildChildData(menuOptionsChild, context,menus,totalpromotions);
	}
	
	/**
	 * Keys are section names as given, not upper-cased. Sections with an image URL, and any
	 * section named bag, all share one empty MenuSection. A watch section keeps only its filtered
	 * submenus, and the rest map to themselves. About is put last, so it replaces a section named
	 * exactly "About".
	 */
	public static void drawerBuildChildData(HashMap<String, MenuSection> menuOptionsChild, Context context, List<MenuSection> menus, int promotions) {
		MenuSection page = new MenuSection();
		boolean isSignInDone=false;
		for(Iterator<MenuSection> it= menus.iterator();it.hasNext();)
		{
			MenuSection data=it.next();
			
			// Only the first section named account, in any case, gets Sign In/Out inserted at the
			// front of its submenu list, which changes the caller's object. This runs before the
			// image-URL test, so it also applies when that section then maps to the empty page.
			if(data.getName().equalsIgnoreCase("account")&& !isSignInDone)
			{
				SubMenu subMenu=new SubMenu();
				subMenu.setName("Sign In/Out");
				subMenu.setLink("commerce/ChangeUser/Mobile/MyAccount");
				subMenu.setType("WebView");
				data.getSubMenu().add(0,subMenu);
				isSignInDone=true;
			}
			
			// This test comes first, so a section named bag or watch that has an image also maps
			// to the shared empty page.
			if ((data.getImageUrl() != null && !data.getImageUrl().isEmpty()))
			{
				menuOptionsChild.put(data.getName(), page);
			}
			
			else if(data.getName().equalsIgnoreCase("bag"))
			{
				menuOptionsChild.put(data.getName(), page);
			}
			
			else if(data.getName().equalsIgnoreCase("watch"))
			{
				// drop the HSN2 entries from the watch menu
				ArrayList<SubMenu> lessmanList=new ArrayList<SubMenu>();
				for(Iterator<SubMenu> itsubMenu = data.getSubMenu().iterator();itsubMenu.hasNext();)
				{
					SubMenu subMenu=itsubMenu.next();
					// The name is upper-cased before matching, so "hsn2 live" is dropped as well.
					if(!(subMenu.getName().toUpperCase().indexOf("HSN2")>-1))
					{
						lessmanList.add(subMenu);
					}
				}
				data.setSubMenus(lessmanList);
				menuOptionsChild.put(data.getName(), data);
			}
			else
			{
				menuOptionsChild.put(data.getName(), data);
			}
		}
	
		MenuSection about = HSNSettings.getMenuSectionAbout(context);
		menuOptionsChild.put("About", about);
	}
	
	
	/**
	 * Works like the phone version but uses tablet settings names; ACCOUNT reads the same
	 * AndroidAccountMenu section as the phone.
	 */
	public static void drawerBuildChildDataTablet(HashMap<String, Section> menuOptionsChild, Context context) {
		Section tabShopSection = HSNSettings.getSection("AndroidTablet_Departments_5_8_0", true);
		Section tabWatchSection = HSNSettings.getSection("AndroidTabletWatchMenu", true);
		Section tabArcadeSection = HSNSettings.getSection("AndroidTabletArcadeMenu", true);
		Section tabAccountSection = HSNSettings.getSection("AndroidAccountMenu", true);
		Section tabHelpSection = HSNSettings.getSection("AndroidTabletHelpMenu", true);
		Section tabAbout = HSNSettings.getSectionAbout(context);
		Section tabBagSection = new Section();
		
		menuOptionsChild.put("SHOP", tabShopSection);
		menuOptionsChild.put("WATCH", tabWatchSection);
		menuOptionsChild.put("ARCADE", tabArcadeSection);
		menuOptionsChild.put("BAG", tabBagSection);
		menuOptionsChild.put("ACCOUNT", tabAccountSection);
		menuOptionsChild.put("HELP", tabHelpSection);
		menuOptionsChild.put("ABOUT", tabAbout);
	}
}
