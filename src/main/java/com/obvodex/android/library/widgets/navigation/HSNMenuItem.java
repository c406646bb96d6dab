package com.obvodex.android.library.widgets.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.obvodex.android.library.R;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.widgets.images.HSNImage;
import com.obvodex.android.library.widgets.images.IconImage;
import com.obvodex.android.library.widgets.text.SansTextView;

/**
 * HSNMenuItem.java
 *
 * @description A button for the menu in all headers
 */
public class HSNMenuItem extends LinearLayout {


    /**
     * Arrow width and height, passed to setDimen; the line border reuses this as its height so
     * both sit at the same size.
     */
    private static final int HSNMENUITEM_MENU_ARROW_SIZE = 40;
    /**
     * Width of the line border drawn to the right of the arrow.
     */
    private static final int HSNMENUITEM_MENU_LINE_SIZE = 5;
    /**
     * Text size passed straight to setTextSize, so it is read in scaled pixels by the platform.
     */
    private static final int MDPI_BUTTON_TEXT_SIZE = 20;
    /**
     * The padding values below are converted through getDensityOnlyLayoutDimenInt before use.
     */
    private static final int LEFT_PADDING = 10;
    private static final int ARROW_PADDING = 12;
    private static final int TOP_BOTTOM_PADDING = 12;
    private static final int RIGHT_PADDING = 8;

    private final String _defaultText;
    private final SansTextView _menuText;
    private final HSNImage _menuArrow;
    private final HSNImage _menuLine;
    private String _textPrefix;

    /**
     * Constructor for HSNMenuItem
     *
     * @param ctx   Context for the application clicks
     * @param text  Text to display within the menu item
     * @param showLeftPadding Show Left Padding for text
     */
    public HSNMenuItem(Context ctx, String text, boolean showLeftPadding) {
        // Kept as the text that setHeaderTextDefault restores.
        super(ctx);


        setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
        _defaultText = text;
        // The item is left non-clickable and non-focusable here; the popup widget that owns it
        // installs the click listener.
        setClickable(false);
        setFocusable(false);
        setFocusableInTouchMode(false);

        this.setOrientation(LinearLayout.HORIZONTAL);


        int _leftPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(LEFT_PADDING);
        int _arrowPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(ARROW_PADDING);
        int _rightPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(RIGHT_PADDING);
        int _topBottomPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(TOP_BOTTOM_PADDING);


        // Text
        _menuText = new SansTextView(getContext(), true);
        _menuText.setTextSize(MDPI_BUTTON_TEXT_SIZE);
        _menuText.setText(_defaultText);
        _menuText.setTypeface(_menuText.getTypeface(), Typeface.BOLD);
        _menuText.setGravity(Gravity.CENTER_VERTICAL);
        _menuText.setTextColor(Color.WHITE);
        _menuText.setClickable(false);
        _menuText.setFocusable(false);
        _menuText.setFocusableInTouchMode(false);
        // The arrow padding goes on the right of the text, so it is the gap between text and
        // arrow.
        _menuText.setPadding(_leftPadding,_topBottomPadding,_arrowPadding,_topBottomPadding);
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(_menuText, linParams);


        //  Arrow
        _menuArrow = new IconImage(getContext());
        _menuArrow.setClickable(false);
        _menuArrow.setFocusable(false);
        _menuArrow.setFocusableInTouchMode(false);
        linParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linParams.gravity =  Gravity.CENTER_VERTICAL;
        _menuArrow.setPadding(0,0,_rightPadding,0);
        addView(_menuArrow, linParams);
        // Dimen is applied after addView, once the arrow has its layout params.
        _menuArrow.setDimen(new Dimen(HSNMENUITEM_MENU_ARROW_SIZE, HSNMENUITEM_MENU_ARROW_SIZE));
        _menuArrow.setImageDrawable2(this.getContext().getResources().getDrawable(R.drawable.ic_navigation_expand));


        //  Line border
        _menuLine = new IconImage(getContext());
        _menuLine.setClickable(false);
        _menuLine.setFocusable(false);
        _menuLine.setFocusableInTouchMode(false);
        linParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linParams.gravity =  Gravity.CENTER_VERTICAL;
        _menuLine.setPadding(0,0,0,0);
        addView(_menuLine, linParams);
        // The line is as tall as the arrow but only five units wide.
        _menuLine.setDimen(new Dimen(HSNMENUITEM_MENU_LINE_SIZE, HSNMENUITEM_MENU_ARROW_SIZE));
        _menuLine.setImageDrawable2(this.getContext().getResources().getDrawable(R.drawable.lessman_grid_top_background));

    }

    /**
     * Set the menu arrow; both states currently use the same expand icon
     *
     * @param upArrow true when the menu is opened, false when it is closed
     */
    public void setArrow(boolean upArrow) {
        // Both branches load the same drawable, so the arrow image never changes with the menu
        // state.
        if (upArrow) {
            _menuArrow.setImageDrawable2(this.getContext().getResources().getDrawable(R.drawable.ic_navigation_expand));
        } else {
            _menuArrow.setImageDrawable2(this.getContext().getResources().getDrawable(R.drawable.ic_navigation_expand));
        }
    }

    /**
     * Change the header text
     * @param newText New text
     */
    public void changeText(String newText) {
        _menuText.setText(newText);
    }

    /**
     * Set the header text to old so that it doesn't show a prefix or other text
     */
    public void setHeaderTextDefault() {
        _menuText.setText(_defaultText);
    }

    /**
     * Set the prefix text as a string and save it so in the future if the menu changed
     * the main text, it will add the prefix before the new values
     * @param textPrefix Prefix to show before the selected value
     */
    public void setHeaderTextPrefix(String textPrefix) {
        // Only stored here; the text is not changed until a menu selection reads the prefix back.
        _textPrefix = textPrefix;
    }

    /**
     * Get the prefix text that is added before the selected values
     * @return String Textprefix set
     */
    public String getHeaderTextPrefix() {
        // May be null when no prefix was ever set; callers treat null and empty alike.
        return _textPrefix;
    }

}
