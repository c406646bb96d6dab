/*
 * Supplies an ExpandableListView with sections shown only through their rows: group views are
 * empty, non-clickable RelativeLayouts held to a minimum width, and each Row becomes a
 * RowViewTextWithRightImage with its title, optional colours and a grey right arrow. Lookups
 * return null or zero for a null section list, an out-of-range index or a null row list. The width
 * set in the constructor is used by both group and row views.
 */
package com.obvodex.android.library.adapters.header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;

import com.obvodex.android.library.R;
import com.obvodex.android.library.adapters.RowViewTextWithRightImage;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.models.settings.Row;
import com.obvodex.android.library.models.settings.Section;
import com.obvodex.android.library.widgets.images.HSNImage;

import java.util.ArrayList;

public class HSNHeaderSectionAdapter extends BaseExpandableListAdapter {

    private static final int MIN_VIEW_WIDTH = 250;
    private final Context _ctx;
    private final ArrayList<Section> _sections;
    /**
     * Starts at the raw 250, but the constructor replaces it with the result of
     * HSNResHlpr.getDensityOnlyLayoutDimenInt.
     */
    private int _minViewWidth =MIN_VIEW_WIDTH;

    public HSNHeaderSectionAdapter(Context ctx, ArrayList<Section> sections) {
        this._ctx=ctx;
        this._minViewWidth = HSNResHlpr.getDensityOnlyLayoutDimenInt(MIN_VIEW_WIDTH) ;

        this._sections = sections;
    }

    @Override
    public Row getChild(int sectionIndex, int rowIndex) {
        if (_sections != null) {
            if (_sections.size() > sectionIndex) {

                ArrayList<Row> rows = _sections.get(sectionIndex).getRows();
                if (rows != null && rows.size() > rowIndex) {
                    return rows.get(rowIndex);
                }
            }
        }
        // Null for any index outside the sections or their rows; getChildView uses the result
        // without a check, so it relies on positions within getChildrenCount.
        return null;
    }

    @Override
    public long getChildId(int sectionIndex, int rowIndex) {
        return rowIndex;
    }

    @Override
    public RowViewTextWithRightImage getChildView(int sectionIndex, int rowIndex, boolean isLastChild, View convertView, ViewGroup parent) {
        // The cast assumes any recycled view was built by this method; a new row is made only when
        // convertView is null.
        RowViewTextWithRightImage sectionRowView = (RowViewTextWithRightImage) convertView;
        if (sectionRowView == null) {
            sectionRowView = new RowViewTextWithRightImage(_ctx, _minViewWidth);
        }

        HSNImage image = sectionRowView.getRightImage();
        image.setVisibility(View.VISIBLE);

        Row row = getChild(sectionIndex, rowIndex);
        sectionRowView.getRowText().setText(row.getUncovertedTitle());
        // Defaults are restored before the row's own colours, so a recycled view keeps no colour
        // from its last row; a colour of 0 means keep the default.
        sectionRowView.setDefaultColor();
        sectionRowView.setDefaultBGColor();

        if (row.getBgColor() != 0) {
            sectionRowView.setBackgroundColor(row.getBgColor());
        }
        if (row.getFgColor() != 0) {
            sectionRowView.getRowText().setTextColor(row.getFgColor());
        }

        image.setImageDrawable2(image.getContext().getResources().getDrawable(R.drawable.gray_arrow_right));

        return sectionRowView;
    }

    @Override
    public int getChildrenCount(int sectionIndex) {
        if (_sections != null) {
            if (_sections.size() > sectionIndex) {

                ArrayList<Row> rows = _sections.get(sectionIndex).getRows();
                if (rows != null) {
                    return rows.size();
                }
            }
        }
        return 0;
    }

    @Override
    public Section getGroup(int index) {
        if (_sections != null) {
            if (_sections.size() > index) {
                return _sections.get(index);
            }
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        return _sections != null ? _sections.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public SectionHeaderView getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        SectionHeaderView sectionHeaderView = (SectionHeaderView) convertView;
        if (sectionHeaderView == null) {
            sectionHeaderView = new SectionHeaderView(_ctx);
        }
        // Headers do not take clicks themselves.
        sectionHeaderView.setClickable(false);

        return sectionHeaderView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds no content; it exists only to give the header its minimum width.
     */
    private class SectionHeaderView extends RelativeLayout {

        public SectionHeaderView(Context ctx) {
            super(ctx);
            this.setMinimumWidth(_minViewWidth);
        }
    }
}
