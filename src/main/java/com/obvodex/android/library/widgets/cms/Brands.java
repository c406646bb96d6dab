/*
 * Shows every brand link from a list of BrandGroup objects as one flat, white ListView under a
 * bold black "BRANDS" header. The constructor stores the context and groups and builds the whole
 * view at once, so the groups must be complete before construction. Groups added to the list
 * afterwards do not appear.
 */
package com.obvodex.android.library.widgets.cms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvodex.android.library.R;
import com.obvodex.android.library.adapters.cms.BreadBoxBrandsAdpt;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.models.PageLayout.BrandGroup;
import com.obvodex.android.library.models.PageLayout.BreadBoxLink;

import java.util.ArrayList;

public class Brands extends RelativeLayout
{
    private Context _context;
    private ArrayList<BrandGroup> _brandGroups;
    public Brands(Context context, ArrayList<BrandGroup> brandGroups)
    {
        super(context);
        _context = context;
        _brandGroups = brandGroups;

        inflateView();
    }

    private void inflateView()
    {
        // Links are joined in group order. For example, groups holding 3 and 2 links give 5 rows,
        // with the first group's 3 on top.
        ArrayList<BreadBoxLink> links = new ArrayList<>();
        for(BrandGroup brandGroup : _brandGroups)
        {
            links.addAll(brandGroup.getLinks());
        }
        BreadBoxBrandsAdpt _breadBoxBrandsAdpt = new BreadBoxBrandsAdpt(_context, links);

        ListView brandsList = new ListView(_context);

        TextView textViewBrandsHeader = new TextView(_context);
		textViewBrandsHeader.setText("BRANDS");
		textViewBrandsHeader.setBackgroundColor(Color.BLACK);
		textViewBrandsHeader.setTextColor(Color.WHITE);
        // AbsListView.LayoutParams are used because the header becomes a child of the ListView,
        // not of this RelativeLayout.
        AbsListView.LayoutParams headerBrandsParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Typeface typeBrandsHeader = Typeface.createFromAsset(_context.getAssets(), "fonts/avalon-medium-webfont.ttf");
        textViewBrandsHeader.setTypeface(typeBrandsHeader, Typeface.BOLD);
		textViewBrandsHeader.setPadding(HSNResHlpr.getDensityOnlyLayoutDimenInt(5), HSNResHlpr.getDensityOnlyLayoutDimenInt(10), 0, HSNResHlpr.getDensityOnlyLayoutDimenInt(10));
		textViewBrandsHeader.setGravity(Gravity.CENTER_VERTICAL);
		textViewBrandsHeader.setTextSize(22);
        textViewBrandsHeader.setLayoutParams(headerBrandsParams);

        RelativeLayout.LayoutParams brandsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The header takes list position 0, so adapter item i sits at list position i + 1. It is
        // added before setAdapter, which older platform versions require.
        brandsList.addHeaderView(textViewBrandsHeader);
        brandsList.setLayoutParams(brandsParams);
        brandsList.setAdapter(_breadBoxBrandsAdpt);
        brandsList.setScrollContainer(true);
        brandsList.setBackgroundColor(Color.WHITE);

        ColorDrawable dividerDrawable = new ColorDrawable(getResources().getColor(R.color.divider_color));
        brandsList.setDivider(dividerDrawable);
        // setDivider resets the divider height from the drawable, so the 2-pixel height must be
        // set after it.
        brandsList.setDividerHeight(2);

        addView(brandsList);
    }
}
