/*
 * Shows BreadBoxLink entries as rows of one clickable, single-line text: the link name, followed
 * by the product count in parentheses when there is one. Each row stores its link. A tap passes a
 * page-layout intent built from that link to LinkHlpr.processLink. Rows are reused, so getView
 * overwrites both the name and the stored link every time.
 */
package com.obvodex.android.library.adapters.cms;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.helpers.AutoResizeTextviewHlpr;
import com.obvodex.android.library.helpers.IntentHlpr;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.models.PageLayout.BreadBoxLink;

import java.util.List;

public class BreadBoxAdpt extends ArrayAdapter<BreadBoxLink> {
    public BreadBoxAdpt(final Context context, final List<BreadBoxLink> breadBoxLinks) {
        // -1 is no layout resource, because getView builds the rows.
        super(context, -1, breadBoxLinks);
    }

    @Override
    public View getView(int position, final View convertView, final ViewGroup parent) {
        // The cast assumes any recycled view is a DepartmentItem from this adapter.
        DepartmentItem departmentItem = (DepartmentItem) convertView;

        if (departmentItem == null) {
            departmentItem = new DepartmentItem(getContext());
        }

        // Guards against a position past the end. The row is then returned without new data.
        if (getCount() > position) {
            final BreadBoxLink breadBoxLink = getItem(position);
            // For "Shoes" with count 12 this gives "Shoes (12)". With a null count it gives "Shoes
            // " with a trailing space, because the format always puts a space between the two
            // parts.
            String s = breadBoxLink.getProductCount() != null ? "(" + breadBoxLink.getProductCount().toString()
                    + ")" : "";
            departmentItem.SetDepartmentName(String.format("%s %s", breadBoxLink.getLinkName(), s));
            departmentItem.SetDepartmentLink(breadBoxLink.getLink());
        }

        // These are raw pixels, 10 above and 10 below, not passed through HSNResHlpr like the
        // other sizes.
        departmentItem.setPadding(0, 10, 0, 10);

        return departmentItem;
    }

    private class DepartmentItem extends LinearLayout {
        private AutoResizeTextviewHlpr _textViewDepartmentName;
        /**
         * Read when the text is tapped, not when the listener is made, so a recycled row opens the
         * link set by its latest getView.
         */
        private String _departmentLink;

        public DepartmentItem(final Context context) {
            super(context);

            _textViewDepartmentName = new AutoResizeTextviewHlpr(context);
            // Only the text view takes the tap. Padding added around the row by getView does not
            // respond.
            _textViewDepartmentName.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    LinkHlpr.processLink(getContext(), LinkType.PageLayout, false,
                            IntentHlpr.getPageLayoutIntent(_departmentLink));
                }
            });
            // The font is loaded from assets each time a new row is built, not once per adapter.
            Typeface typeHeader = Typeface.createFromAsset(context.getAssets(), "fonts/avalon-medium-webfont.ttf");
            _textViewDepartmentName.setTypeface(typeHeader, Typeface.NORMAL);
            _textViewDepartmentName.setTextColor(0xFF696868);
            _textViewDepartmentName.setPadding(HSNResHlpr.getDensityOnlyLayoutDimenInt(5), 0, HSNResHlpr
                    .getDensityOnlyLayoutDimenInt(5), 0);
            _textViewDepartmentName.setGravity(Gravity.CENTER_VERTICAL);
            _textViewDepartmentName.setSingleLine();
            // The unit is given explicitly as scaled pixels, so 18 follows the user's font scale.
            _textViewDepartmentName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            // The RelativeLayout rules mean nothing inside this LinearLayout. Only the full width
            // and the 30 height passed through HSNResHlpr take effect.
            RelativeLayout.LayoutParams deptNameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    HSNResHlpr.getDensityOnlyLayoutDimenInt(30));
            addView(_textViewDepartmentName, deptNameParams);
        }

        /**
         * Called from getView on every bind, so text from a reused row is always replaced.
         */
        public void SetDepartmentName(String departmentName) {
            _textViewDepartmentName.setText(departmentName);
        }

        public void SetDepartmentLink(String departmentLink) {
            _departmentLink = departmentLink;
        }
    }
}
