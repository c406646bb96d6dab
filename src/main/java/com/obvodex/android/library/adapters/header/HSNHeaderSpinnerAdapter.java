/*
 * Shows HeaderWidgetSpinnerData items in a spinner, each as a RowViewTextWithRightImage with the
 * item's text and a grey right arrow at a minimum width of 350. The closed spinner and its
 * drop-down list look the same, since getDropDownView delegates to getView.
 */
package com.obvodex.android.library.adapters.header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obvodex.android.library.R;
import com.obvodex.android.library.adapters.RowViewTextWithRightImage;
import com.obvodex.android.library.models.headers.HeaderWidgetSpinnerData;
import com.obvodex.android.library.widgets.images.HSNImage;

import java.util.ArrayList;

public class HSNHeaderSpinnerAdapter extends ArrayAdapter<HeaderWidgetSpinnerData> {
	
	private static final int MIN_VIEW_WIDTH = 350;

    public HSNHeaderSpinnerAdapter(Context ctx, ArrayList<HeaderWidgetSpinnerData> inputData) {
        // The resource id of -1 is never used, because getView and getDropDownView build their rows
        // in code instead of inflating them.
        super(ctx, -1, inputData) ; 
	}

    @Override
	public RowViewTextWithRightImage getView(int position, View convertView, ViewGroup parent) {
        // Assumes any recycled view is one this method built; only a null convertView leads to a
        // new row.
        RowViewTextWithRightImage rowView = (RowViewTextWithRightImage) convertView ;
		if (rowView == null) {
			rowView = new RowViewTextWithRightImage(getContext(), MIN_VIEW_WIDTH) ; 
		}
        HSNImage image = rowView.getRightImage() ;
        // Visibility and image are set on every call, so recycled rows always show the arrow.
        image.setVisibility(View.VISIBLE) ; 
        rowView.getRowText().setText(getItem(position).getText());
        image.setImageDrawable2(getContext().getResources().getDrawable(R.drawable.gray_arrow_right)) ;
		return rowView;
	}

    @Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
