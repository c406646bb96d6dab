/*
 * Shows NavItem entries as grid cells. Each cell is a white RelativeLayout with an image in the
 * centre, the name on a dark see-through strip along the bottom, and a selectable overlay covering
 * the whole cell. getView reuses a cell when one is passed in, starts a lazy load of the item's
 * image and sets the name. The inner class is non-static, so each cell reads the adapter's recipe
 * and screen multiplier when it is built. If an image fails to load, the callback puts in the
 * missing-image drawable for the same recipe.
 */
package com.obvodex.android.library.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.helpers.image.HSNImageHlpr;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.models.refinements.NavItem;
import com.obvodex.android.library.widgets.images.BaseImageWidget;
import com.obvodex.android.library.widgets.images.HSNImage;
import com.obvodex.android.library.widgets.images.ProductImageWidget;
import com.obvodex.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

public class StoreDepartmentGridAdpt extends ArrayAdapter<NavItem>
{
	/**
	 * Set on every cell's image view when the cell is built. The failure callback reads it back to
	 * pick the missing-image drawable.
	 */
	private final ImageRecipe _mdpiDeptImage;
	/**
	 * Passed to ProductImageWidget and used to scale the name strip's padding.
	 */
	private final float _screenSizeMultiplier;

	public StoreDepartmentGridAdpt(final Context ctx, final ArrayList<NavItem> navItems, final ImageRecipe mdpiDeptImage,
			final float screenSizeMultiplier)
	{
		// -1 is no layout resource, because getView builds each cell itself.
		super(ctx, -1, navItems);

		_mdpiDeptImage = mdpiDeptImage;
		_screenSizeMultiplier = screenSizeMultiplier;
	}


	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		// The cast assumes any recycled view is a cell from this adapter.
		StoreDepartmentGridLayout storeFrontGridLayout = (StoreDepartmentGridLayout) convertView;

		if (storeFrontGridLayout == null)
		{
			//set the view
			storeFrontGridLayout = new StoreDepartmentGridLayout(getContext());
		}

		final NavItem navItem = getItem(position);

		// When the item is null, the cell is returned as it is. A recycled cell then keeps the
		// image and name it showed before.
		if(navItem != null)
		{
			final HSNImage deptImage = storeFrontGridLayout.getDepartmentImageView();
			HSNImageHlpr.loadLazyImage_5_8_0(deptImage,navItem.getImageUrl(), navItem.getImageName(), -1);

			final SansTextView departmentName = storeFrontGridLayout.getDepartmentNameView();
			// A null name leaves whatever text the view already held.
			if(navItem.getName() != null) {
				departmentName.setText(navItem.getName());
			}
		}

		return storeFrontGridLayout;
	}


	/**
	 * Custom RelativeLayout used to display the department.
	 */
	private class StoreDepartmentGridLayout extends RelativeLayout
	{
		/**
		 * Created in inflateView, so it is never null once the constructor returns.
		 */
		private HSNImage _departmentImageView;
		private SansTextView _departmentNameView;

		/**
		 * Passed to setTextSize(float), so it counts as scaled pixels.
		 */
		private static final int MDPI_TEXT_SIZE = 30;

		public StoreDepartmentGridLayout(final Context ctx)
		{
			super(ctx);

			inflateView(ctx);
		}


		private void inflateView(final Context ctx)
		{
			setBackgroundColor(Color.WHITE);

			// The callback uses _departmentImageView, which this same statement assigns. The
			// callback only runs after a load fails, by which time the field is set.
			_departmentImageView = new ProductImageWidget(ctx, new BaseImageWidget.ImageCallback()
			{
				@Override
				public void imageFailedLoad(String imageUrl) {
					_departmentImageView.setImageDrawable2(HSNImageHlpr.
							loadMissingImageDrawable_5_8_0(_departmentImageView.getImageReceipe()));
				}

			}, false, _screenSizeMultiplier);
			_departmentImageView.setBackgroundColor(Color.TRANSPARENT);

			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			relParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			addView(_departmentImageView, relParams);
			// The recipe is applied after the view is added. imageFailedLoad reads it back with
			// getImageReceipe.
			_departmentImageView.setImageReceipe(_mdpiDeptImage);

			_departmentNameView = new SansTextView(ctx, false);
			_departmentNameView.setGravity(Gravity.CENTER);

			RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			nameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// ARGB with alpha 0x88, which is 136 of 255 or about 53%. The image stays partly
			// visible behind the white name.
			_departmentNameView.setBackgroundColor(0x88222222);
			
			// A base value of 5 is scaled by the screen multiplier and used on all four sides.
			final int padding = HSNResHlpr.getScreenSizeLayoutDimenInt(5, _screenSizeMultiplier);

			_departmentNameView.setPadding(padding, padding, padding, padding);
			_departmentNameView.setTextColor(Color.WHITE);
			_departmentNameView.setTextSize(MDPI_TEXT_SIZE);

			addView(_departmentNameView, nameParams);
			
			// Children draw in the order they are added, so this overlay, added last and filling
			// the cell, draws the press highlight over both the image and the name.
			final LinearLayout selector = new LinearLayout(ctx);
			selector.setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
			addView(selector, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}


		public HSNImage getDepartmentImageView()
		{
			return _departmentImageView;
		}


		public SansTextView getDepartmentNameView()
		{
			return _departmentNameView;
		}
	}
}
