/*
 * Abstract drop-down menu attached to an HSNMenuItem. Tapping the item toggles an HSNPopupWidget
 * that lists the rows from getMenuItems and checks the row at getLastSavedSelectedIndex.
 * Subclasses supply the rows, read the saved state and apply a choice in processMenuItem; the base
 * class then updates the item's header. The click handler, the dismiss listener and handleBack
 * share the popup reference and the _popupDismiss flag. setupMenu2 runs inside this constructor,
 * so getNonDefaultItemSelected is called before any subclass constructor body runs.
 */
package com.obvodex.android.library.widgets.popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.obvodex.android.library.adapters.CheckRightArrowMarkListAdapter;
import com.obvodex.android.library.helpers.api.BackgroundHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.interfaces.RefinementChangeListener;
import com.obvodex.android.library.widgets.navigation.HSNHeaderListView;
import com.obvodex.android.library.widgets.navigation.HSNMenuItem;

import java.util.ArrayList;

public abstract class HSNMenuPopupWidget2 extends RelativeLayout {


    /**
     * Caps the width passed to the list adapter. Unlike the MDPI sizes below, it is a raw pixel
     * value that is not scaled for density.
     */
    private final int MAX_WIDTH = 500;
    private HSNPopupWidget _indicatorPopup = null;
    /**
     * Set true by the popup's dismiss listener and reset to false each time the menu is shown.
     * handleBack reads it to decide whether to call subMenuHandleBack.
     */
    private boolean _popupDismiss = false;
    private final boolean _isCheckMark;
    private final HSNMenuItem _menuItem;
    private final RefinementChangeListener _refinementChangeListener;
    private final boolean _updateMenuHeader;
    private static final int MDPI_CELL_HEIGHT_SIZE = 45;
    private static final int MDPI_LIST_PADDING_SIZE = 2;
    private static final int MDPI_LEFTSCREEN_PADDING_SIZE = 10;
    private static final int MDPI_BOTTOMSCREEN_PADDING_SIZE = 40;
    private static final String NO_MENU_ITEM_STRING = " --- ";


    protected RefinementChangeListener getRefinementChangeListener() {
        return _refinementChangeListener;
    }

    public HSNMenuPopupWidget2(Context ctx,
                               HSNMenuItem menuItem,
                               RefinementChangeListener refinementChangeListener,
                               boolean updateMenuHeader,
                               boolean isCheckMark) {
        super(ctx);

        _menuItem = menuItem;
        _isCheckMark = isCheckMark;
        _refinementChangeListener = refinementChangeListener;
        _updateMenuHeader = updateMenuHeader;
        setupMenu2();
    }

    protected abstract boolean processMenuItem(String selectedMenuText, int selectedIndex);
    protected abstract int getLastSavedSelectedIndex();
    protected abstract ArrayList<String> getMenuItems();
    protected abstract String getNonDefaultItemSelected();

    protected void subMenuHandleBack() {}

    protected void subMenuRefresh2() {
        _popupDismiss = false;
        displayMenu2();
    }

    private void dismisMenu2() {
        if (_indicatorPopup != null)
            _indicatorPopup.dismiss();
    }


    /**
	 * Is the sub menu being displayed
	 *
	 * @return True if submenu is being displayed
	 */
    private boolean isMenuDisplayed() {
        return ((_indicatorPopup != null) && (_indicatorPopup.isShowing()));
    }


    /**
     * Handle Device Back button
     *
     * @return True if the activity handled the back OR handle back normally
     */
    public boolean handleBack() {
        boolean handled = false;
        // When no popup is showing, this returns false so the caller runs its normal back
        // handling.
        if (isMenuDisplayed()) {
            if (!_popupDismiss) {// First time through dismis pop up
                dismisMenu2();
                // Subclass hook; it runs only when _popupDismiss was still false at the back
                // press.
                subMenuHandleBack();
            } else {
                dismisMenu2();
            }
            handled = true;
        }
        return handled;
    }


    /**
     * Call this after the intent changes. Non-empty subclass text replaces the header, and empty
     * text restores the default. setupMenu2 does the same at construction but never restores the
     * default.
     */
    public void updateMenuForIntent() {

        if (_updateMenuHeader) {
            String nonDefaultText = getNonDefaultItemSelected();
            if (!GenHlpr.isStringEmpty(nonDefaultText)) {
                _menuItem.changeText(nonDefaultText);
            } else {
                _menuItem.setHeaderTextDefault();
            }
        }
    }

    /**
	 * Setup the menu with the current menu item that was selected
	 *
	 */
    private void setupMenu2() {

        _menuItem.setClickable(false);
        _menuItem.setFocusable(false);
        _menuItem.setFocusableInTouchMode(false);
        // Under standard View behaviour, setting a click listener makes the item clickable again
        // despite the calls above. Each tap then toggles: a showing popup is dismissed, otherwise
        // a new one is built.
        _menuItem.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if ((_indicatorPopup != null)
                        && (_indicatorPopup.isShowing())) {
                    _indicatorPopup.dismiss();
                } else {
                    displayMenu2();
                }
            }
        });

        if (_updateMenuHeader){
            String nonDefaultText = getNonDefaultItemSelected();
            if (!GenHlpr.isStringEmpty(nonDefaultText)) {
                _menuItem.changeText(nonDefaultText);
            }
        }
    }

    /**
     * Display the popup menu
     */
    private void displayMenu2() {

        ArrayList<String> menuItems = getMenuItems();

        int currentSelectedIndex = getLastSavedSelectedIndex();
        // An empty list gets a single placeholder row with no selection (-1), so the popup still
        // has one row to show.
        if (menuItems.size() == 0) {
            menuItems.add(NO_MENU_ITEM_STRING);
            currentSelectedIndex = -1;
        }

        _menuItem.setArrow(true);

        final GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(2, Color.BLACK);

        int LIST_PADDING_SIZE = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_LIST_PADDING_SIZE);
        int LEFTSCREEN_PADDING_SIZE = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_LEFTSCREEN_PADDING_SIZE);

        // Example with scaled sizes: usable width 720, left padding 15 and list padding 3 give 720
        // - 15 - 6 - 2 = 697, which the cap cuts to 500. This only sizes the adapter's rows; the
        // popup width comes from the list's measured width.
        int width = HSNScreen.getUsableDisplayWidth2() - LEFTSCREEN_PADDING_SIZE - LIST_PADDING_SIZE * 2 - 2;
        if (width > MAX_WIDTH)
            width = MAX_WIDTH;

        HSNHeaderListView menuView = new HSNHeaderListView(getContext());
        menuView.setAdapter(new CheckRightArrowMarkListAdapter(getContext(), menuItems,
                width, currentSelectedIndex,_isCheckMark));
        menuView.setPadding(LIST_PADDING_SIZE, LIST_PADDING_SIZE, LIST_PADDING_SIZE, LIST_PADDING_SIZE);

        BackgroundHlpr.setBackgroundDrawable(menuView, background);
        menuView.setOnItemClickListener(getOnItemClickListener(menuItems));
        menuView.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
        int numMenus = menuItems.size();
        int gridCellHeight = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_CELL_HEIGHT_SIZE);
        // One scaled cell per row minus one list padding. For example, 4 rows of 68 px with
        // padding 3 give 4 * 68 - 3 = 269.
        int popupHeight = numMenus * gridCellHeight - LIST_PADDING_SIZE;

        int[] location = new int[2];
        _menuItem.getLocationOnScreen(location);
        float tmpHeight = HSNScreen.getUsableDisplayHeight2() - location[1];
        int maxHeight = (int) tmpHeight;

        int BOTTOMSCREEN_PADDING_SIZE = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_BOTTOMSCREEN_PADDING_SIZE);
        maxHeight = maxHeight - BOTTOMSCREEN_PADDING_SIZE;
        // The limit is the space from the menu item's top edge down to the usable screen bottom,
        // minus the bottom padding. For example, usable height 1200, top y 100 and padding 60 cap
        // the popup at 1040.
        if(popupHeight >= maxHeight)
            popupHeight = maxHeight;

        _indicatorPopup = new HSNPopupWidget(getContext(), _menuItem, menuView.getMeasuredWidth(), popupHeight);
        // PopupWindow.setContentView replaces the RelativeLayout root that HSNPopupWidget built,
        // so the list alone becomes the popup's content.
        _indicatorPopup.setContentView(menuView);
        _indicatorPopup.showAsDropDown(_menuItem, 0, LIST_PADDING_SIZE);
        _indicatorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                _popupDismiss = true;
                _menuItem.setArrow(false);

            }

        });
        // Reset after showing, so a later back press takes the branch that also calls
        // subMenuHandleBack.
        _popupDismiss = false;

    }

    /**
     * Get the on item click listener for the list of menu categories
     *
     * @return the on item click listener
     */
    private AdapterView.OnItemClickListener getOnItemClickListener(final ArrayList<String> menuItems) {
        return new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Dismissing first fires the dismiss listener, which sets _popupDismiss and calls
                // setArrow(false) before the choice is handled.
                dismisMenu2();
                String checkMenu = menuItems.get(position);
                // Blank rows and the placeholder row only close the popup.
                if (checkMenu.trim().length() != 0) {
                    if (!checkMenu.equals(NO_MENU_ITEM_STRING)) {
                        // The header changes only if the subclass reports success and this menu
                        // updates its header. Otherwise, including when _updateMenuHeader is
                        // false, it is reset to its default text.
                        if (processMenuItem(menuItems.get(position),position) && _updateMenuHeader) {
                            String prefix = _menuItem.getHeaderTextPrefix();
                            if (prefix == null || prefix.isEmpty()) {
                                _menuItem.changeText(menuItems.get(position));
                            } else {
                                // With prefix "Sort" and row "Price", the header reads "Sort :
                                // Price".
                                _menuItem.changeText(String.format("%s : %s",prefix, menuItems.get(position)));
                            }
                        } else {
                            _menuItem.setHeaderTextDefault();
                        }
                    }
                }
            }
        };


    }

}
