/*
 * Shows BreadBoxLink entries as brand rows: the brand name on the left and a ">" caret on the
 * right. Tapping either one opens the row's link through LinkHlpr.processLink as a page-layout
 * intent. Unlike BreadBoxAdpt, no product count is shown. Rows are reused, so getView overwrites
 * the name and the stored link each time.
 */
package com.obvodex.android.library.adapters.cms;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.helpers.IntentHlpr;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.models.PageLayout.BreadBoxLink;

import java.util.List;

public class BreadBoxBrandsAdpt extends ArrayAdapter<BreadBoxLink> {

    public BreadBoxBrandsAdpt(final Context context, final List<BreadBoxLink> breadBoxLinks) {
        // -1 is no layout resource, because getView builds the rows.
        super(context, -1, breadBoxLinks);
    }

    @Override
    public View getView(int position, final View convertView, final ViewGroup parent) {
        // The cast assumes any recycled view is a BrandItem from this adapter.
        BrandItem brandItem = (BrandItem) convertView;

        if (brandItem == null) {
            brandItem = new BrandItem(getContext());
        }

        // A position past the end leaves the row's earlier name and link in place.
        if (getCount() > position) {
            final BreadBoxLink breadBoxLink = getItem(position);

            brandItem.SetBrandName(breadBoxLink.getLinkName());
            brandItem.SetBrandLink(breadBoxLink.getLink());
        }
        // Raw pixels, 10 above and 10 below, not passed through HSNResHlpr.
        brandItem.setPadding(0, 10, 0, 10);
        return brandItem;
    }

    private class BrandItem extends LinearLayout {
        private TextView _textViewBrandName;
        private TextView _textViewBrandCarat;
        /**
         * Both click listeners read this when tapped, so a reused row follows the link from its
         * latest bind.
         */
        private String _brandLink;

        public BrandItem(final Context context) {
            super(context);
            _textViewBrandName = new TextView(context);
            _textViewBrandName.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    LinkHlpr.processLink(getContext(), LinkType.PageLayout, false,
                            IntentHlpr.getPageLayoutIntent(_brandLink));
                }
            });
            // The font is loaded from assets for each new row. The caret loads it again below.
            Typeface typeBrandName = Typeface.createFromAsset(context.getAssets(),
                    "fonts/avalon-medium-webfont.ttf");
            _textViewBrandName.setTypeface(typeBrandName, Typeface.NORMAL);
            _textViewBrandName.setTextColor(0xFF696868);
            _textViewBrandName.setPadding(HSNResHlpr.getDensityOnlyLayoutDimenInt(15), 0, 0, 0);
            _textViewBrandName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // setTextSize(float) reads 20 as scaled pixels.
            _textViewBrandName.setTextSize(20);
            // The name only wraps its content. LinearLayout is horizontal by default, so the
            // caret's MATCH_PARENT width takes the space left over to the right.
            RelativeLayout.LayoutParams brandParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    HSNResHlpr.getDensityOnlyLayoutDimenInt(40));
            addView(_textViewBrandName, brandParams);

            _textViewBrandCarat = new TextView(context);
            // Does the same as the name's listener, so a tap anywhere across the row opens the
            // link.
            _textViewBrandCarat.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    LinkHlpr.processLink(getContext(), LinkType.PageLayout, false,
                            IntentHlpr.getPageLayoutIntent(_brandLink));
                }
            });

            Typeface typeBrandCarat = Typeface.createFromAsset(context.getAssets(),
                    "fonts/avalon-medium-webfont.ttf");
            _textViewBrandCarat.setTypeface(typeBrandCarat, Typeface.BOLD);
            _textViewBrandCarat.setTextColor(0xFF696868);
            _textViewBrandCarat.setPadding(0, 0, HSNResHlpr.getDensityOnlyLayoutDimenInt(20), 0);
            // Right gravity plus 20 of right padding keeps ">" near the right edge of the space
            // left over.
            _textViewBrandCarat.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            _textViewBrandCarat.setText(">");
            _textViewBrandCarat.setTextSize(20);
            RelativeLayout.LayoutParams brandCaratParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    HSNResHlpr.getDensityOnlyLayoutDimenInt(40));
            addView(_textViewBrandCarat, brandCaratParams);
        }

        public void SetBrandName(String brandName) {
            _textViewBrandName.setText(brandName);
        }

        /**
         * Stored only, not used until the row is tapped.
         */
        public void SetBrandLink(String brandLink) {
            _brandLink = brandLink;
        }
    }

}
