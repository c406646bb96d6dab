/*
 * Builds a white, vertical navigation panel from a Widget's departments, popular ("shop by") links
 * and brand groups, coloured with a theme hex string. The constructor only stores its inputs;
 * nothing is drawn until DisplayBreadBox is called, and each call appends another full set of
 * child views. On phones, departments and popular links are expanded inline as rows from
 * BreadBoxAdpt, and the column is wrapped in a ScrollView. On every other device type, departments
 * collapse into a tappable header row, only popular links are expanded, and no ScrollView is used.
 * In both layouts, a "BRANDS" row opens the brand list through LinkHlpr when the widget has brands
 * to show.
 */
package com.obvodex.android.library.widgets.cms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.adapters.cms.BreadBoxAdpt;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.helpers.IntentHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.models.PageLayout.BrandGroup;
import com.obvodex.android.library.models.PageLayout.Widget;

import java.util.ArrayList;

public class BreadBox extends LinearLayout
{
	/**
	 * Supplies departments, shop-by links and brand groups. It is read while building and read
	 * again inside the click handlers, so a tap uses the widget's lists as they are at tap time.
	 */
	private Widget _widget = null;
	/**
	 * Reused for each expanded section, so after inflateView it holds the adapter of the last
	 * section built: the popular links in both layouts.
	 */
	private BreadBoxAdpt _breadBoxAdpt = null;
	private Context _context;
	/**
	 * Hex colour digits without a leading '#'; each background prepends '#' before calling
	 * Color.parseColor.
	 */
	private String _theme;

	public BreadBox(Context context, Widget widget, String theme)
	{
		super(context);
		_context = context;
		_widget = widget;
		// A theme that GenHlpr.isStringEmpty reports as empty falls back to "00a3e0". Any other
		// value must be six or eight hex digits, or Color.parseColor throws
		// IllegalArgumentException when the panel is displayed, not here.
		_theme = GenHlpr.isStringEmpty(theme) ? "00a3e0" : theme;
	}

	/**
	 * Must be called after construction to create the children. A second call adds a second copy
	 * beneath the first, because nothing is removed.
	 */
	public void DisplayBreadBox()
	{
		inflateView();
	}

	private void inflateView()
	{
		this.setBackgroundColor(Color.WHITE);
		this.setOrientation(LinearLayout.VERTICAL);
        // Only DeviceType.Phone gets the inline, scrolling layout; every other device type takes
        // the else branch.
        if(HSNShop.getDeviceType() == DeviceType.Phone)
        {
            TextView textViewDeptHeader = new TextView(_context);
            textViewDeptHeader.setText("DEPARTMENTS");
            textViewDeptHeader.setBackgroundColor(Color.parseColor("#" + _theme));
            textViewDeptHeader.setTextColor(Color.WHITE);
            // Full width, so the themed header background spans the whole panel.
            LinearLayout.LayoutParams headerDeptParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The font is loaded from the app's assets for each label. Typeface.createFromAsset
            // throws a RuntimeException if the file cannot be found.
            Typeface typeDeptHeader = Typeface.createFromAsset(_context.getAssets(), "fonts/avalon-medium-webfont.ttf");
            textViewDeptHeader.setTypeface(typeDeptHeader, Typeface.BOLD);
            // Padding is 5 on the left and right and 15 on the top and bottom, in the units
            // HSNResHlpr returns. The other themed labels reuse these values.
            textViewDeptHeader.setPadding(HSNResHlpr.getDensityOnlyLayoutDimenInt(5), HSNResHlpr
                    .getDensityOnlyLayoutDimenInt(15), HSNResHlpr.
                    getDensityOnlyLayoutDimenInt(5), HSNResHlpr.getDensityOnlyLayoutDimenInt(15));
            textViewDeptHeader.setGravity(Gravity.CENTER_VERTICAL);
            textViewDeptHeader.setTextSize(16);
            textViewDeptHeader.setLayoutParams(headerDeptParams);
            LinearLayout linearLayoutDeparments = new LinearLayout(_context);
            linearLayoutDeparments.setOrientation(LinearLayout.VERTICAL);

            // The adapter is used only to produce row views, which are copied into a plain
            // LinearLayout so the whole column scrolls as one inside the ScrollView.
            _breadBoxAdpt = new BreadBoxAdpt(_context, _widget.getDepartments());

            // The count is read once. With zero departments, the loop adds nothing and the section
            // is an empty layout under its header.
            int adapterCount = _breadBoxAdpt.getCount();

            for (int i = 0; i < adapterCount; i++)
            {
                // A null convertView makes the adapter build a fresh view for each position, so
                // every row is created up front and none are recycled; build cost grows with the
                // list length.
                View item = _breadBoxAdpt.getView(i, null, null);
                linearLayoutDeparments.addView(item);
            }

            TextView textViewShopByHeader = new TextView(_context);
            textViewShopByHeader.setText("POPULAR LINKS");
            textViewShopByHeader.setBackgroundColor(Color.parseColor("#" + _theme));
            textViewShopByHeader.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams shopParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Typeface typeShopBy = Typeface.createFromAsset(_context.getAssets(), "fonts/avalon-medium-webfont.ttf");
            textViewShopByHeader.setTypeface(typeShopBy, Typeface.BOLD);
            textViewShopByHeader.setPadding(HSNResHlpr.getDensityOnlyLayoutDimenInt(5), HSNResHlpr
                    .getDensityOnlyLayoutDimenInt(15),
                    HSNResHlpr.getDensityOnlyLayoutDimenInt(5), HSNResHlpr
                            .getDensityOnlyLayoutDimenInt(15));
            textViewShopByHeader.setGravity(Gravity.CENTER_VERTICAL);
            textViewShopByHeader.setTextSize(16);
            textViewShopByHeader.setLayoutParams(shopParams);
            LinearLayout linearLayoutShopBy = new LinearLayout(_context);
            linearLayoutShopBy.setOrientation(LinearLayout.VERTICAL);

            // Reassigning the field drops the departments adapter, but the rows already added to
            // linearLayoutDeparments stay.
            _breadBoxAdpt = new BreadBoxAdpt(_context, _widget.getShopByLinks());

            int adapterShopByCount = _breadBoxAdpt.getCount();

            for (int i = 0; i < adapterShopByCount; i++)
            {
                View item = _breadBoxAdpt.getView(i, null, null);
                linearLayoutShopBy.addView(item);
            }

            LinearLayout linearLayoutBrands = new LinearLayout(_context);
            linearLayoutBrands.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutBrands.setBackgroundColor(Color.parseColor("#" + _theme));
            LinearLayout.LayoutParams brandsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The brands row gets 5 above and 5 below, which separates it from the popular links
            // and from anything under the panel.
            brandsParams.setMargins(0, HSNResHlpr.getDensityOnlyLayoutDimenInt(5), 0, HSNResHlpr.getDensityOnlyLayoutDimenInt(5));
            linearLayoutBrands.setLayoutParams(brandsParams);
            TextView brandsTextView = new TextView(_context);
            brandsTextView.setText("BRANDS");
            brandsTextView.setBackgroundColor(Color.parseColor("#" + _theme));
            brandsTextView.setTextColor(Color.WHITE);
            Typeface typeBrand = Typeface.createFromAsset(_context.getAssets(), "fonts/avalon-medium-webfont.ttf");
            brandsTextView.setTypeface(typeBrand, Typeface.BOLD);
            brandsTextView.setPadding(HSNResHlpr.
                    getDensityOnlyLayoutDimenInt(5), HSNResHlpr.getDensityOnlyLayoutDimenInt(15), HSNResHlpr.
                    getDensityOnlyLayoutDimenInt(5), HSNResHlpr.getDensityOnlyLayoutDimenInt(15));
            brandsTextView.setGravity(Gravity.LEFT);
            brandsTextView.setTextSize(16);
            // The label wraps its text, so the carat added after it fills the rest of the
            // horizontal row, and its RIGHT gravity pushes ">" to the far edge. LinearLayout
            // converts these params to its own on addView, keeping only width and height.
            AbsListView.LayoutParams brandTextViewParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            brandsTextView.setLayoutParams(brandTextViewParams);
            brandsTextView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // The label passes true as the third argument to processLink, while the carat
                    // below passes false; both build the intent from the brand groups held by the
                    // widget at tap time.
                    LinkHlpr.processLink(BreadBox.this.getContext(), LinkType.BrandsLink, true, IntentHlpr.getBrandsLinkIntent(_widget.getBrandGroups(), true));
                }
            });
            Boolean displayBrands = true;
            ArrayList<BrandGroup> brandGroups = _widget.getBrandGroups();
            // Brands are hidden only for a null list or for exactly one group with no links. For
            // example, two empty groups still show the row, and an empty list (size 0) matches
            // neither test, so the row is shown.
            if (brandGroups == null || (brandGroups.size() == 1 && brandGroups.get(0).getLinks().size() == 0))
                displayBrands = false;
            // When hidden, neither the label nor the carat is added, but linearLayoutBrands is
            // still placed in the container below as an empty themed row with its margins.
            if (displayBrands)
            {
                TextView brandsCaratTextView = new TextView(_context);
                brandsCaratTextView.setText(">");
                brandsCaratTextView.setBackgroundColor(Color.parseColor("#" + _theme));
                brandsCaratTextView.setTextColor(Color.WHITE);
                Typeface typeBrandCarat = Typeface.createFromAsset(_context.getAssets(), "fonts/avalon-medium-webfont.ttf");
                brandsCaratTextView.setTypeface(typeBrandCarat, Typeface.BOLD);
                brandsCaratTextView.setPadding(HSNResHlpr.
                        getDensityOnlyLayoutDimenInt(5), HSNResHlpr.getDensityOnlyLayoutDimenInt(15), HSNResHlpr.
                        getDensityOnlyLayoutDimenInt(5), HSNResHlpr.getDensityOnlyLayoutDimenInt(15));
                brandsCaratTextView.setGravity(Gravity.RIGHT);
                brandsCaratTextView.setTextSize(16);
                AbsListView.LayoutParams brandCaratParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                brandsCaratTextView.setLayoutParams(brandCaratParams);
                brandsCaratTextView.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        LinkHlpr.processLink(BreadBox.this.getContext(), LinkType.BrandsLink, false, IntentHlpr.getBrandsLinkIntent(_widget.getBrandGroups(), true));

                    }
                });
                linearLayoutBrands.addView(brandsTextView);
                linearLayoutBrands.addView(brandsCaratTextView);
            }
            // A ScrollView accepts only one direct child, so all sections are gathered into
            // linearLayoutContainer first.
            ScrollView scrollViewBreadBox = new ScrollView(_context);
            LinearLayout linearLayoutContainer = new LinearLayout(_context);
            linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutContainer.setLayoutParams(containerParams);
            // The add order sets the top-to-bottom order: departments header, department rows,
            // popular-links header, popular-link rows, brands row.
            linearLayoutContainer.addView(textViewDeptHeader);
            linearLayoutContainer.addView(linearLayoutDeparments);
            linearLayoutContainer.addView(textViewShopByHeader);
            linearLayoutContainer.addView(linearLayoutShopBy);
            linearLayoutContainer.addView(linearLayoutBrands);
            scrollViewBreadBox.addView(linearLayoutContainer);
            addView(scrollViewBreadBox);
        }
        else
        {

            // Here the departments are not listed. Instead, a themed header row with a carat opens
            // them through LinkHlpr, and its 5 bottom margin separates it from the popular links.
            LinearLayout linearLayoutDept = new LinearLayout(_context);
            linearLayoutDept.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutDept.setBackgroundColor(Color.parseColor("#" + _theme));
            LinearLayout.LayoutParams deptsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            deptsParams.setMargins(0, 0, 0, HSNResHlpr.getDensityOnlyLayoutDimenInt(5));
            linearLayoutDept.setLayoutParams(deptsParams);
            TextView textViewDeptHeader = new TextView(_context);
            textViewDeptHeader.setText("DEPARTMENTS");
            textViewDeptHeader.setBackgroundColor(Color.parseColor("#" + _theme));
            textViewDeptHeader.setTextColor(Color.WHITE);
            // Wrap-content width lets the carat beside it take the remaining row width, as in the
            // brands row.
            LinearLayout.LayoutParams headerDeptParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Typeface typeDeptHeader = Typeface.createFromAsset(_context.getAssets(), "fonts/avalon-medium-webfont.ttf");
            textViewDeptHeader.setTypeface(typeDeptHeader, Typeface.BOLD);
            textViewDeptHeader.setPadding(HSNResHlpr.getDensityOnlyLayoutDimenInt(5), HSNResHlpr
                    .getDensityOnlyLayoutDimenInt(15), HSNResHlpr.
                    getDensityOnlyLayoutDimenInt(5), HSNResHlpr.getDensityOnlyLayoutDimenInt(15));
            textViewDeptHeader.setGravity(Gravity.CENTER_VERTICAL);
            // Text size follows the smallest screen width. 600 dp or less gives 12, and 720 dp
            // gives 22. Every label in this branch uses the same rule.
            textViewDeptHeader.setTextSize(getResources().getConfiguration().smallestScreenWidthDp <= 600 ? 12 : 22);
            textViewDeptHeader.setLayoutParams(headerDeptParams);
            // The header and its carat both open the same DepartmentsLink, so a tap anywhere on
            // the row works. The intent is built at tap time from the widget's current
            // departments.
            textViewDeptHeader.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    LinkHlpr.processLink(BreadBox.this.getContext(), LinkType.DepartmentsLink, false, IntentHlpr.getDepartmentsLinkIntent(_widget.getDepartments(), true));
                }
            });
            TextView deptsCaratTextView = new TextView(_context);
            deptsCaratTextView.setText(">");
            deptsCaratTextView.setBackgroundColor(Color.parseColor("#" + _theme));
            deptsCaratTextView.setTextColor(Color.WHITE);
            Typeface typeDeptCarat = Typeface.createFromAsset(_context.getAssets(), "fonts/avalon-medium-webfont.ttf");
            deptsCaratTextView.setTypeface(typeDeptCarat, Typeface.BOLD);
            deptsCaratTextView.setPadding(HSNResHlpr.
                    getDensityOnlyLayoutDimenInt(5), HSNResHlpr.getDensityOnlyLayoutDimenInt(15), HSNResHlpr.
                    getDensityOnlyLayoutDimenInt(5), HSNResHlpr.getDensityOnlyLayoutDimenInt(15));
            deptsCaratTextView.setGravity(Gravity.RIGHT);
            deptsCaratTextView.setTextSize(getResources().getConfiguration().smallestScreenWidthDp <= 600 ? 12 : 22);
            AbsListView.LayoutParams deptCaratParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            deptsCaratTextView.setLayoutParams(deptCaratParams);
            deptsCaratTextView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    LinkHlpr.processLink(BreadBox.this.getContext(), LinkType.DepartmentsLink, false, IntentHlpr.getDepartmentsLinkIntent(_widget.getDepartments(), true));

                }
            });
            linearLayoutDept.addView(textViewDeptHeader);
            linearLayoutDept.addView(deptsCaratTextView);
            TextView textViewShopByHeader = new TextView(_context);
            textViewShopByHeader.setText("POPULAR LINKS");
            textViewShopByHeader.setBackgroundColor(Color.parseColor("#" + _theme));
            textViewShopByHeader.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams shopParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Typeface typeShopBy = Typeface.createFromAsset(_context.getAssets(), "fonts/avalon-medium-webfont.ttf");
            textViewShopByHeader.setTypeface(typeShopBy, Typeface.BOLD);
            textViewShopByHeader.setPadding(HSNResHlpr.getDensityOnlyLayoutDimenInt(5), HSNResHlpr
                    .getDensityOnlyLayoutDimenInt(15),
                    HSNResHlpr.getDensityOnlyLayoutDimenInt(5), HSNResHlpr
                            .getDensityOnlyLayoutDimenInt(15));
            textViewShopByHeader.setGravity(Gravity.CENTER_VERTICAL);
            textViewShopByHeader.setTextSize(getResources().getConfiguration().smallestScreenWidthDp <= 600 ? 12 : 22);
            textViewShopByHeader.setLayoutParams(shopParams);
            LinearLayout linearLayoutShopBy = new LinearLayout(_context);
            linearLayoutShopBy.setOrientation(LinearLayout.VERTICAL);

            // Popular links are the only section expanded inline in this layout, so the field ends
            // up holding this adapter.
            _breadBoxAdpt = new BreadBoxAdpt(_context, _widget.getShopByLinks());

            int adapterShopByCount = _breadBoxAdpt.getCount();

            for (int i = 0; i < adapterShopByCount; i++)
            {
                View item = _breadBoxAdpt.getView(i, null, null);
                linearLayoutShopBy.addView(item);
            }

            LinearLayout linearLayoutBrands = new LinearLayout(_context);
            linearLayoutBrands.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutBrands.setBackgroundColor(Color.parseColor("#" + _theme));
            LinearLayout.LayoutParams brandsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only a bottom margin of 5 is set here, unlike the phone layout, which also adds 5 on
            // top.
            brandsParams.setMargins(0, 0, 0, HSNResHlpr.getDensityOnlyLayoutDimenInt(5));
            linearLayoutBrands.setLayoutParams(brandsParams);
            TextView brandsTextView = new TextView(_context);
            brandsTextView.setText("BRANDS");
            brandsTextView.setBackgroundColor(Color.parseColor("#" + _theme));
            brandsTextView.setTextColor(Color.WHITE);
            Typeface typeBrand = Typeface.createFromAsset(_context.getAssets(), "fonts/avalon-medium-webfont.ttf");
            brandsTextView.setTypeface(typeBrand, Typeface.BOLD);
            brandsTextView.setPadding(HSNResHlpr.
                    getDensityOnlyLayoutDimenInt(5), HSNResHlpr.getDensityOnlyLayoutDimenInt(15), HSNResHlpr.
                    getDensityOnlyLayoutDimenInt(5), HSNResHlpr.getDensityOnlyLayoutDimenInt(15));
            brandsTextView.setGravity(Gravity.LEFT);
            brandsTextView.setTextSize(getResources().getConfiguration().smallestScreenWidthDp <= 600 ? 12 : 22);
            AbsListView.LayoutParams brandTextViewParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            brandsTextView.setLayoutParams(brandTextViewParams);
            brandsTextView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // In this layout, the label and carat both pass false as the third argument to
                    // processLink.
                    LinkHlpr.processLink(BreadBox.this.getContext(), LinkType.BrandsLink, false, IntentHlpr.getBrandsLinkIntent(_widget.getBrandGroups(), true));

                }
            });
            Boolean displayBrands = true;
            ArrayList<BrandGroup> brandGroups = _widget.getBrandGroups();
            // Same visibility rule as the phone layout: only a null list or a single group with no
            // links hides the label and carat.
            if (brandGroups == null || (brandGroups.size() == 1 && brandGroups.get(0).getLinks().size() == 0))
                displayBrands = false;
            if (displayBrands)
            {
                TextView brandsCaratTextView = new TextView(_context);
                brandsCaratTextView.setText(">");
                brandsCaratTextView.setBackgroundColor(Color.parseColor("#" + _theme));
                brandsCaratTextView.setTextColor(Color.WHITE);
                Typeface typeBrandCarat = Typeface.createFromAsset(_context.getAssets(), "fonts/avalon-medium-webfont.ttf");
                brandsCaratTextView.setTypeface(typeBrandCarat, Typeface.BOLD);
                brandsCaratTextView.setPadding(HSNResHlpr.
                        getDensityOnlyLayoutDimenInt(5), HSNResHlpr.getDensityOnlyLayoutDimenInt(15), HSNResHlpr.
                        getDensityOnlyLayoutDimenInt(5), HSNResHlpr.getDensityOnlyLayoutDimenInt(15));
                brandsCaratTextView.setGravity(Gravity.RIGHT);
                brandsCaratTextView.setTextSize(getResources().getConfiguration().smallestScreenWidthDp <= 600 ? 12 : 22);
                AbsListView.LayoutParams brandCaratParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                brandsCaratTextView.setLayoutParams(brandCaratParams);
                brandsCaratTextView.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        LinkHlpr.processLink(BreadBox.this.getContext(), LinkType.BrandsLink, false, IntentHlpr.getBrandsLinkIntent(_widget.getBrandGroups(), true));

                    }
                });
                linearLayoutBrands.addView(brandsTextView);
                linearLayoutBrands.addView(brandsCaratTextView);
            }
            // No ScrollView wraps this container; it is added directly, so content taller than
            // this view is not scrolled by anything in this class.
            LinearLayout linearLayoutContainer = new LinearLayout(_context);
            linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutContainer.setLayoutParams(containerParams);
            // The order here is the departments header row, the popular-links header, the
            // popular-link rows, then the brands row, which is empty when brands are hidden.
            linearLayoutContainer.addView(linearLayoutDept);
            linearLayoutContainer.addView(textViewShopByHeader);
            linearLayoutContainer.addView(linearLayoutShopBy);
            linearLayoutContainer.addView(linearLayoutBrands);
            addView(linearLayoutContainer);
        }
	}
}
