/*
 * Shows a list of strings as rows built by RowViewTextWithRightImage, each with the string on the
 * left and an image on the right. In check-mark mode only the row at the selected position shows
 * the check drawable, and every other row hides its image. Otherwise every row shows a right
 * arrow. updateCheckMarkView moves the selection and has the list redraw. Rows passed back as
 * convertView are reused rather than rebuilt.
 */
package com.obvodex.android.library.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obvodex.android.library.R;
import com.obvodex.android.library.widgets.images.HSNImage;

import java.util.ArrayList;

public class CheckRightArrowMarkListAdapter extends ArrayAdapter<String>
{
	private final boolean _isCheckMark;
	private final int _minListWidth;
	/**
	 * -1 matches no row because positions start at 0. The constructor always overwrites it with
	 * selected_entry.
	 */
	private int _selectedEntry = -1;


	public CheckRightArrowMarkListAdapter(Context ctx, ArrayList<String> inputData, final int min_listWidth,
			final int selected_entry, final boolean isCheckMark)
	{
		// The -1 resource id is never inflated, because getView builds its own rows. The
		// ArrayAdapter default getView would need a real layout id, so getView has to stay
		// overridden.
		super(ctx, -1, inputData);

		_isCheckMark = isCheckMark;
		_minListWidth = min_listWidth;
		_selectedEntry = selected_entry;
	}


	@Override
	public RowViewTextWithRightImage getView(int position, final View convertView, final ViewGroup parent)
	{		
		// The cast assumes every recycled view came from this adapter.
		RowViewTextWithRightImage stringCheckMark = (RowViewTextWithRightImage) convertView;

		if(stringCheckMark == null)
		{
			stringCheckMark = new RowViewTextWithRightImage(getContext(), _minListWidth);
		}

		stringCheckMark.getRowText().setText(getItem(position));
		HSNImage image = stringCheckMark.getRightImage();
		if(_isCheckMark)
		{
			if(position == _selectedEntry)
			{
				image.setVisibility(View.VISIBLE);
				image.setImageDrawable2(getContext().getResources().getDrawable(R.drawable.black_check_mark));
			}
			else
			{
				// INVISIBLE keeps the image's space, unlike GONE, so text width matches in checked
				// and unchecked rows.
				image.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			image.setVisibility(View.VISIBLE);
			image.setImageDrawable2(getContext().getResources().getDrawable(R.drawable.gray_arrow_right));
		}

		return stringCheckMark;
	}

	/**
	 * notifyDataSetChanged makes the list call getView again, which hides the old check and shows
	 * the new one. For example, 2 checks the third row and -1 clears every check.
	 */
	public void updateCheckMarkView(int new_entry)
	{
		_selectedEntry = new_entry;
		notifyDataSetChanged();
	}


}
