/*
 * Feeds an ExpandableListView for a navigation drawer: each group is a ReturnObject from the
 * header list, and its children are the submenu names of the MenuSection stored in the map under
 * that header's Value1. getGroupView chooses one of three row layouts from Value07, Value08 and
 * Value06. In the Value06 case it looks up a bitmap in a static LruCache and hands a miss to
 * DownloadImageTask. The two static cache methods need the cache the constructor creates, so an
 * adapter must have been built before they are called.
 */
package com.obvodex.android.library.adapters.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvodex.android.library.R;
import com.obvodex.android.library.models.ReturnObject;
import com.obvodex.android.library.models.navigation.MenuSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private List<ReturnObject> _listDataHeader = new ArrayList<ReturnObject>(); // header titles
	private HashMap<String, MenuSection> _listDataChild;
	/**
	 * Static, so all instances share it; each constructor call replaces it with a new empty cache,
	 * dropping any bitmaps stored before.
	 */
	private static LruCache<String, Bitmap> _memoryCache;
	private static final int[] EMPTY_STATE_SET = {};
	private static final int[] GROUP_EXPANDED_STATE_SET = { android.R.attr.state_expanded };
	private static final int[][] GROUP_STATE_SETS = { EMPTY_STATE_SET, GROUP_EXPANDED_STATE_SET, };

	public ExpandableListAdapter(Context context,
			List<ReturnObject> listDataHeader,
			HashMap<String, MenuSection> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		// Get max available VM memory, exceeding this amount will throw an
		// OutOfMemory exception. Stored in kilobytes as LruCache takes an
		// int in its constructor.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		// Use 1/8th of the available memory for this memory cache.
		int cacheSize = maxMemory / 8;

		// With a 256 MB heap, maxMemory is 262144 KB and the limit is 32768 KB. A 100x100
		// ARGB_8888 bitmap (40000 bytes) then counts as 39, so entry sizes and the limit share one
		// unit.
		_memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Children are found by key, not by position: every header's Value1 must be a key in the
		// child map, or the map returns null and the call throws.
		String key = this._listDataHeader.get(groupPosition).Value1;
		return this._listDataChild.get(key).getSubMenu().get(childPosititon).getName();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Positions serve as ids, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// getChild returns the submenu name, so this cast to String holds.
		final String childText = (String) getChild(groupPosition, childPosition);

		// Styling comes from the group's ReturnObject, so every child of one group shares its
		// Value08 look.
		final ReturnObject item  = getItem(groupPosition);
		
		// Child rows are recycled: a layout is inflated only when no old view is offered, so every
		// field set below must be set again on each call.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.navdrawer_childitem, null);
		}

		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.lblListItem);
		txtListChild.setTextColor(item.Value08 ? 0xFF666666 : 0xFF00A3E0);
		// Value08 rows are grey; others are clear, so a recycled row loses an earlier grey.
		convertView.setBackgroundColor(item.Value08 ? 0xffeeeeee : 0x00000000);
		txtListChild.setText(childText);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String key = this._listDataHeader.get(groupPosition).Value1;
		// A section with a null submenu counts as having no children, which also selects the
		// right-pointing indicator in getGroupView.
		return this._listDataChild.get(key).getSubMenu() != null ? this._listDataChild
				.get(key).getSubMenu().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public ReturnObject getItem(int position) {
		return this._listDataHeader.get(position);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final ReturnObject item  = getItem(groupPosition);

		
		// Group rows ignore convertView and inflate a fresh layout on every call, since the layout
		// depends on the item.
		View rowView;

		// Branch order matters: a header with Value08 takes the promo layout even when Value06 is
		// set, and navdrawer_item is used only when neither promo case applies.
		if("header".equals(item.Value07) && item.Value08) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    rowView = infalInflater.inflate(R.layout.navdrawer_promo_item, null);
		}else if (item.Value06 != null && !item.Value06.isEmpty()) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    rowView = infalInflater.inflate(R.layout.navdrawer_promo_item, null);
		} else {
			LayoutInflater infalInflater = (LayoutInflater) this._context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    rowView = infalInflater.inflate(R.layout.navdrawer_item, null);
		    // Value08 rows get a light grey background, the rest the same blue used for child
		    // text.
		    rowView.setBackgroundColor(item.Value08 ? 0xffdddddd : 0xFF00A3E0);
		}

		
		// Same conditions as above, so each branch finds the views of the layout inflated for it.
		if("header".equals(item.Value07) && item.Value08) {
			LinearLayout linearIcon = (LinearLayout) rowView.findViewById(R.id.linear_icon);
			// Hides the icon container and gives the promo image zero width with weight 0.99, so
			// it takes the row's spare width.
			linearIcon.setVisibility(View.GONE);
			ImageView icon = (ImageView) rowView.findViewById(R.id.drawer_promo_icon);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.99f);
           	icon.setImageResource(R.drawable.andrew_navmenu);
			icon.setLayoutParams(layoutParams);
		}else if (item.Value06 != null && !item.Value06.isEmpty()) {
					
			ImageView icon = (ImageView) rowView	.findViewById(R.id.drawer_promo_icon);


				// Value06 is the cache key; on a miss the ImageView is passed to
				// DownloadImageTask, and the image is set by that task, not here.
				Bitmap bitmap = getBitmapFromMemCache(item.Value06);
				if(bitmap==null){
					new DownloadImageTask(icon).execute(item.Value06);
				}else{
					icon.setImageBitmap(bitmap);
				}
				
		} else {
			ImageView icon = (ImageView) rowView
					.findViewById(R.id.drawer_icon);
			TextView title = (TextView) rowView
					.findViewById(R.id.drawer_title);
		    if(item.Value08)
		    	icon.setVisibility(View.GONE);
		    else{
					icon.setImageResource(item.Value03);
					// Keeps the icon from taking focus or clicks, so taps go to the list row.
					icon.setFocusable(false);
					icon.setClickable(false);
		    }
			title.setText(item.Value1);
			title.setTextColor(item.Value08 ? 0xFF666666 : Color.WHITE);
			
			View ind = rowView.findViewById( R.id.explist_indicator );
	       if ( ind != null )
	       {
	           ImageView indicator = ( ImageView ) ind;
	           // With no children a right-pointing arrow is shown; otherwise isExpanded picks the
	           // collapse or expand arrow.
	           if ( getChildrenCount( groupPosition ) == 0 )
	           {
	               indicator.setVisibility( View.VISIBLE );
	               indicator.setImageDrawable( _context.getResources().getDrawable( R.drawable.ic_navigation_collapse_right ) );
	           }
	           else
	           {
	               indicator.setVisibility( View.VISIBLE );
	               if(isExpanded)
	                   indicator.setImageDrawable( _context.getResources().getDrawable( R.drawable.ic_navigation_collapse ) );
	               else indicator.setImageDrawable( _context.getResources().getDrawable( R.drawable.ic_navigation_expand ) );
	           }
	       }
		}
		return rowView;
	}

	public static Bitmap getBitmapFromMemCache(String key) {
		return _memoryCache.get(key);
	}

	public static void addBitMapToMemoryCache(String key, Bitmap bitmap) {
		// Keeps the first bitmap stored for a key; a null bitmap is skipped because LruCache.put
		// throws on null values.
		if (getBitmapFromMemCache(key) == null && bitmap!=null) {
			_memoryCache.put(key, bitmap);
		}
	}
}
