/*
 * Builds a white ListView of department links inside this RelativeLayout, with a black, bold
 * header row above the items. The constructor stores the context and links and then calls
 * inflateView at once. inflateView hands the links to BreadBoxAdpt and adds the finished list as a
 * child of this layout. Each further call to inflateView adds another list.
 */
package com.obvodex.android.library.widgets.cms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvodex.android.library.R;
import com.obvodex.android.library.adapters.cms.BreadBoxAdpt;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.models.PageLayout.BreadBoxLink;

import java.util.ArrayList;

/**
 * List of department links shown under a "DEPARTMENTS" header.
 */

public class Departments extends RelativeLayout
{
    private Context _context;
    private ArrayList<BreadBoxLink> _breadBoxLinks;

    /**
     * Instantiates the departments view and builds its list.
     *
     * @param context the context
     * @param breadBoxLinks the department links to list
     */
    public Departments(Context context, ArrayList<BreadBoxLink> breadBoxLinks)
    {
        super(context);
        this._context = context;
        this._breadBoxLinks = breadBoxLinks;
        inflateView();
    }

    /**
     * Builds the header and the list view of department links.
     */

    public void inflateView()
    {
        BreadBoxAdpt breadBoxAdpt = new BreadBoxAdpt(_context, _breadBoxLinks);
        ListView departmentsList = new ListView(_context);
        TextView textViewDeptHeader = new TextView(_context);
        textViewDeptHeader.setText("DEPARTMENTS");
        textViewDeptHeader.setBackgroundColor(Color.BLACK);
        textViewDeptHeader.setTextColor(Color.WHITE);
        // The font is read from the app's assets on every call. If the file is missing,
        // createFromAsset throws, and the view is never built.
        Typeface typeDeptHeader = Typeface.createFromAsset(_context.getAssets(),
                "fonts/avalon-medium-webfont.ttf");
        textViewDeptHeader.setTypeface(typeDeptHeader, Typeface.BOLD);
        textViewDeptHeader.setPadding(HSNResHlpr.getDensityOnlyLayoutDimenInt(5), HSNResHlpr.getDensityOnlyLayoutDimenInt(10), 0, HSNResHlpr.getDensityOnlyLayoutDimenInt(10));
        textViewDeptHeader.setGravity(Gravity.CENTER_VERTICAL);
        textViewDeptHeader.setTextSize(22f);
        // The header lives inside the ListView rather than in this RelativeLayout, so it needs
        // AbsListView params.
        textViewDeptHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        LayoutParams departmentsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The header is added before setAdapter, because older platform versions reject headers
        // added after an adapter. The header takes list position 0, so item positions reported by
        // the list are one higher than adapter positions.
        departmentsList.addHeaderView(textViewDeptHeader);
        departmentsList.setLayoutParams(departmentsParams);
        departmentsList.setAdapter(breadBoxAdpt);
        departmentsList.setScrollContainer(true);
        departmentsList.setBackgroundColor(Color.WHITE);
        ColorDrawable dividerDrawable = new ColorDrawable(getResources().getColor(R.color.divider_color));
        departmentsList.setDivider(dividerDrawable);
        // The divider height is in raw pixels, not dp, so it looks thinner on denser screens.
        departmentsList.setDividerHeight(2);
        addView(departmentsList);
    }
}
