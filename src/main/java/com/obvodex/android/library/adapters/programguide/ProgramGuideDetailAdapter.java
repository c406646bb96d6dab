package com.obvodex.android.library.adapters.programguide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.obvodex.android.library.adapters.products.SimpleProdsImageAdpt;
import com.obvodex.android.library.constants.ids.WidgetIds;
import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.helpers.ProductHlpr;
import com.obvodex.android.library.helpers.TimeHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.image.HSNImageHlpr;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.progguide.HSNProgGuide;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.models.programguide.TvShow;
import com.obvodex.android.library.models.programguide.TvShowDetail;
import com.obvodex.android.library.models.programguide.UpcomingTvShow;
import com.obvodex.android.library.widgets.HorizontialListViewWithArrows;
import com.obvodex.android.library.widgets.images.IconImage;
import com.obvodex.android.library.widgets.programguide.ProgramDetailsItem;
import com.obvodex.android.library.widgets.text.SansTextView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Rows of the program guide detail list. The row kind comes from ProgramDetailsItem.getDetailType:
 * a spacer, the shop-the-show products, one products row per host, guest, model or set, the
 * upcoming-shows header, and one row per upcoming show with its reminder toggle.
 */
public class ProgramGuideDetailAdapter extends ArrayAdapter<ProgramDetailsItem> {

	/**
	 * getItemViewType returns the detail type itself, so every detail type must be in 0..7.
	 * ListView needs each view type to be below this count.
	 */
	private static final int VIEW_TYPE_COUNT = 8;

	private static final int MDPI_PADDING = 10;
	private static final int MDPI_SPACER_HEIGHT = 4;
	private static final int MDPI_TEXT_SIZE = 16;
	private static final int MDPI_HEADER_TEXT_SIZE = 20;
	private static final int MDPI_TITLE_TEXT_SIZE = 20;
	private static final int MDPI_REMINDER_BUTTON_TEXT_SIZE = 20;

	/**
	 * Colours are ARGB and fully opaque.
	 */
	private static final int LIST_BG_COLOR = 0xFFCACACA;
	private static final int SHOW_TIME_TEXT_COLOR = 0xFF00A3E0;
	private static final int REMINDER_BUTTON_BG_COLOR = 0xFF00A3E0;
	private static final int NAME_TEXT_COLOR = 0xFF343434;

	private final ImageRecipe _productImageGalleryRecipe;
	private final boolean _showDateTime;
	private final TvShowDetail _tvShowDetail;
	/**
	 * When true, dimensions scale by screen density alone and the screen-size multiplier is
	 * ignored.
	 */
	private final boolean _densityOnly;
	private final float _screenSizeMultiplier;
	/**
	 * Height of a product strip, taken from its first measured item; 0 until then.
	 */
	private int _productStripHeight = 0;

	/**
	 * @param productImageGalleryRecipe MDPI recipe of the product images in the strips
	 * @param showDateTime whether upcoming shows give their date as well as their hours
	 * @param tvShowDetail the detail the rows come from; an upcoming show without a title takes its title
	 * @param listView the list showing these rows
	 */
	public ProgramGuideDetailAdapter(final Context ctx, final ArrayList<ProgramDetailsItem> items, final ImageRecipe productImageGalleryRecipe, final boolean showDateTime,
			final TvShowDetail tvShowDetail, final ListView listView, final boolean densityOnly, final float screenSizeMultiplier) {
		// The -1 resource id is never inflated because getView builds its own rows.
		super(ctx, -1, items);
		this._productImageGalleryRecipe = productImageGalleryRecipe;
		this._showDateTime = showDateTime;
		this._tvShowDetail = tvShowDetail;
		this._densityOnly = densityOnly;
		this._screenSizeMultiplier = screenSizeMultiplier;
	}

	/**
	 * Turns an MDPI value into pixels for this screen, scaling by density only or by screen size
	 * as the constructor chose.
	 */
	private int getLayoutDimen(final int mdpiValue) {
		if (this._densityOnly) {
			return HSNResHlpr.getDensityOnlyLayoutDimenInt(mdpiValue);
		}
		return HSNResHlpr.getScreenSizeLayoutDimenInt(mdpiValue, this._screenSizeMultiplier);
	}

	/* SECTION ADAPTER OVERRIDES ******************************** */
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(final int position) {
		return this.getItem(position).getDetailType();
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// A recycled view always has the kind of this position, because the kinds are view types.
		final ProgramDetailsItem item = this.getItem(position);
		switch (item.getDetailType()) {
		case ProgramDetailsItem.SHOW_ITEMS:
		case ProgramDetailsItem.SHOW_HOSTS:
		case ProgramDetailsItem.SHOW_GUESTS:
		case ProgramDetailsItem.SHOW_MODELS:
		case ProgramDetailsItem.SHOW_SETS:
			ProductsRowView productsRow = (ProductsRowView) convertView;
			if (productsRow == null) {
				productsRow = new ProductsRowView(this.getContext());
			}
			productsRow.populate(item, parent);
			return productsRow;
		case ProgramDetailsItem.UPCOMING_SHOWS_HEADER:
			// The header's content never changes, so a recycled header is returned untouched.
			if (convertView != null) {
				return convertView;
			}
			return this.createUpcomingShowsHeader();
		case ProgramDetailsItem.UPCOMING_SHOWS:
			UpcomingShowView upcomingShowView = (UpcomingShowView) convertView;
			if (upcomingShowView == null) {
				upcomingShowView = new UpcomingShowView(this.getContext());
			}
			upcomingShowView.populate(item.getUpcomingShow());
			return upcomingShowView;
		case ProgramDetailsItem.EMPTY_ROW:
		default:
			// Spacers have no content, so a recycled one is reused as it is. Unknown detail types
			// also end up here.
			if (convertView != null) {
				return convertView;
			}
			final View spacer = new View(this.getContext());
			spacer.setBackgroundColor(LIST_BG_COLOR);
			// Uses AbsListView.LayoutParams because the spacer's parent is the list itself.
			spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.getLayoutDimen(MDPI_SPACER_HEIGHT)));
			return spacer;
		}
	}

	private View createUpcomingShowsHeader() {
		final SansTextView header = new SansTextView(this.getContext(), true);
		header.setId(WidgetIds.PROGRAMGUIDEDETAILADAPTER_UPCOMING_SHOWS_HEADER_TEXT_VIEW_ID);
		header.setBackgroundColor(LIST_BG_COLOR);
		header.setTextColor(Color.BLACK);
		header.setTextSize(MDPI_HEADER_TEXT_SIZE);
		header.setTypeface(header.getTypeface(), Typeface.BOLD);
		header.setText("UPCOMING SHOWS");
		final int padding = this.getLayoutDimen(MDPI_PADDING);
		header.setPadding(padding, padding, padding, padding);
		return header;
	}

	/**
	 * The title of a reminder: the upcoming show's own, or else the title of the show in detail.
	 */
	private String getUpcomingShowTitle(final UpcomingTvShow upcomingShow) {
		final String title = upcomingShow.getTitle();
		// A title that is the literal string "null" also counts as missing.
		if (GenHlpr.isStringEmpty(title) || title.equals("null")) {
			return this._tvShowDetail.getShow().getTitle();
		}
		return title;
	}

	private String getLabel(final int detailType) {
		switch (detailType) {
		case ProgramDetailsItem.SHOW_HOSTS:
			return "Host: ";
		case ProgramDetailsItem.SHOW_GUESTS:
			return "Guest: ";
		case ProgramDetailsItem.SHOW_MODELS:
			return "Model: ";
		default:
			return "Set: ";
		}
	}

	/* SECTION PRODUCTS ROW CLASS ******************************** */
	/**
	 * A title line (the shop-the-show image, or a person's thumbnail and name) over a horizontal
	 * strip of the products.
	 */
	@SuppressLint("ViewConstructor")
	private class ProductsRowView extends LinearLayout {

		private final IconImage _titleImage;
		private final SansTextView _titleText;
		private final HorizontialListViewWithArrows _productStrip;
		private ProgramDetailsItem _item = null;

		public ProductsRowView(final Context ctx) {
			super(ctx);
			this.setId(WidgetIds.PROGRAMGUIDEDETAILADAPTER_MAIN_LAYOUT_ID);
			this.setOrientation(LinearLayout.VERTICAL);
			this.setBackgroundColor(Color.WHITE);
			final int padding = ProgramGuideDetailAdapter.this.getLayoutDimen(MDPI_PADDING);
			this.setPadding(0, padding, 0, padding);

			final LinearLayout titleLayout = new LinearLayout(ctx);
			titleLayout.setId(WidgetIds.PROGRAMGUIDEDETAILADAPTER_TITLE_LAYOUT_ID);
			titleLayout.setOrientation(LinearLayout.HORIZONTAL);
			titleLayout.setGravity(Gravity.CENTER_VERTICAL);
			titleLayout.setPadding(padding, 0, padding, padding);
			this.addView(titleLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			this._titleImage = new IconImage(ctx, ProgramGuideDetailAdapter.this._densityOnly, ProgramGuideDetailAdapter.this._screenSizeMultiplier);
			this._titleImage.setId(WidgetIds.PROGGUIDEDETAILWIDGETADAPTER_TITLE_IMAGE_ID);
			titleLayout.addView(this._titleImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			this._titleText = new SansTextView(ctx, true);
			this._titleText.setId(WidgetIds.PROGRAMGUIDEDETAILADAPTER_TITLE_TEXT_VIEW_ID);
			this._titleText.setTextColor(NAME_TEXT_COLOR);
			this._titleText.setTextSize(MDPI_TITLE_TEXT_SIZE);
			this._titleText.setTypeface(this._titleText.getTypeface(), Typeface.BOLD);
			this._titleText.setPadding(padding, 0, 0, 0);
			titleLayout.addView(this._titleText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			this._productStrip = new HorizontialListViewWithArrows(ctx, ProgramGuideDetailAdapter.this._screenSizeMultiplier);
			this.addView(this._productStrip, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		public void populate(final ProgramDetailsItem item, final ViewGroup parent) {
			// A row bound again to the same item keeps its strip and images as they are.
			if (this._item == item) {
				return;
			}
			this._item = item;

			if (item.getDetailType() == ProgramDetailsItem.SHOW_ITEMS) {
				this._titleImage.setVisibility(View.VISIBLE);
				this._titleImage.setImageDrawable2(item.getImageDrawable());
				this._titleText.setVisibility(View.GONE);
			} else {
				// The thumbnail is loaded by image name; an empty name means there is none.
				if (GenHlpr.isStringEmpty(item.getImagePath2())) {
					this._titleImage.setVisibility(View.GONE);
				} else {
					this._titleImage.setVisibility(View.VISIBLE);
					this._titleImage.setImageReceipe(ImageRecipe.icn45);
					HSNImageHlpr.loadLazyImage_5_8_0(this._titleImage, null, item.getImagePath2(), -1);
				}
				this._titleText.setVisibility(View.VISIBLE);
				// Label and name are parsed as HTML, so markup or entities in the name are
				// rendered rather than shown as text.
				this._titleText.setText(Html.fromHtml(ProgramGuideDetailAdapter.this.getLabel(item.getDetailType()) + item.getName()));
			}

			final ArrayList<SimpleProduct> simpleProducts = item.getSimpleProducts();
			// A new adapter is made for each new item. With arrows and text off, each strip item
			// is the product image alone.
			final SimpleProdsImageAdpt productsAdapter = new SimpleProdsImageAdpt(this.getContext(), simpleProducts,
					ProgramGuideDetailAdapter.this._productImageGalleryRecipe, false, false, ProgramGuideDetailAdapter.this._screenSizeMultiplier);
			this.setProductStripHeight(productsAdapter, parent);
			this._productStrip.setAdapter(productsAdapter);
			this._productStrip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
					// The position indexes simpleProducts directly, because the strip adapter is
					// backed by that same list.
					ProductHlpr.goToProduct(ProductsRowView.this.getContext(), simpleProducts.get(position), null, null);
				}
			});
		}

		/**
		 * A list row is measured without a height limit, so the strip gets the height of one of its
		 * items. Every item has the same image size, so the first is measured once for all rows.
		 */
		private void setProductStripHeight(final SimpleProdsImageAdpt productsAdapter, final ViewGroup parent) {
			// The height is measured once per adapter, from the first row that has products. Until
			// then, a row with no products gets a strip height of 0.
			if (ProgramGuideDetailAdapter.this._productStripHeight == 0 && productsAdapter.getCount() > 0) {
				final View sample = productsAdapter.getView(0, null, parent);
				// Unspecified in both directions, so the item reports its natural size.
				sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				ProgramGuideDetailAdapter.this._productStripHeight = sample.getMeasuredHeight();
			}
			// The layout params are never null here, because the strip was added with them in the
			// constructor.
			this._productStrip.getLayoutParams().height = ProgramGuideDetailAdapter.this._productStripHeight;
			this._productStrip.requestLayout();
		}
	}

	/* SECTION UPCOMING SHOW ROW CLASS ******************************** */
	/**
	 * The hours (and date) and title of an upcoming show, with a reminder toggle for shows that
	 * have not started.
	 */
	@SuppressLint("ViewConstructor")
	private class UpcomingShowView extends LinearLayout {

		private final SansTextView _showTime;
		private final SansTextView _showTitle;
		private final LinearLayout _reminderLayout;
		private final ToggleButton _reminderButton;
		private UpcomingTvShow _upcomingShow = null;

		public UpcomingShowView(final Context ctx) {
			super(ctx);
			this.setOrientation(LinearLayout.HORIZONTAL);
			this.setGravity(Gravity.CENTER_VERTICAL);
			this.setBackgroundColor(Color.WHITE);
			final int padding = ProgramGuideDetailAdapter.this.getLayoutDimen(MDPI_PADDING);
			this.setPadding(padding, padding, padding, padding);

			// The show's hours and title take the width the reminder block leaves.
			final LinearLayout showLayout = new LinearLayout(ctx);
			showLayout.setOrientation(LinearLayout.VERTICAL);
			// Width 0 with weight 1: the show block takes all the width left once the reminder
			// block is measured.
			this.addView(showLayout, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

			this._showTime = new SansTextView(ctx, true);
			this._showTime.setId(WidgetIds.PROGRAMGUIDEDETAILADPT_SHOW_TIME_ID);
			this._showTime.setTextColor(SHOW_TIME_TEXT_COLOR);
			this._showTime.setTextSize(MDPI_TEXT_SIZE);
			this._showTime.setTypeface(this._showTime.getTypeface(), Typeface.BOLD);
			showLayout.addView(this._showTime);

			this._showTitle = new SansTextView(ctx, true);
			this._showTitle.setTextColor(Color.BLACK);
			this._showTitle.setTextSize(MDPI_TEXT_SIZE);
			showLayout.addView(this._showTitle);

			this._reminderLayout = new LinearLayout(ctx);
			this._reminderLayout.setOrientation(LinearLayout.VERTICAL);
			this.addView(this._reminderLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			final SansTextView reminderText = new SansTextView(ctx, true);
			reminderText.setId(WidgetIds.PROGRAMGUIDEDETAILADAPTER_UPCOMING_REMINDER_TEXT_VIEW_ID);
			reminderText.setTextColor(Color.BLACK);
			reminderText.setTextSize(MDPI_TEXT_SIZE);
			reminderText.setTypeface(reminderText.getTypeface(), Typeface.BOLD);
			reminderText.setGravity(Gravity.CENTER_HORIZONTAL);
			reminderText.setText("REMIND ME");
			this._reminderLayout.addView(reminderText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			this._reminderButton = new ToggleButton(ctx);
			this._reminderButton.setId(WidgetIds.PROGRAMGUIDEDETAILADPT_REMINDER_BTN_ID);
			this._reminderButton.setTextColor(Color.WHITE);
			this._reminderButton.setBackgroundColor(REMINDER_BUTTON_BG_COLOR);
			this._reminderButton.setTypeface(this._reminderButton.getTypeface(), Typeface.BOLD);
			this._reminderButton.setTextSize(MDPI_REMINDER_BUTTON_TEXT_SIZE);
			this._reminderButton.setTextOn("ON");
			this._reminderButton.setTextOff("OFF");
			// The toggle must not take the row's focus, or the list would stop scrolling by key.
			this._reminderButton.setFocusable(false);
			// A click listener reacts only to the user, not to the setChecked call in populate, so
			// binding a row never sets or cancels an alarm.
			this._reminderButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					UpcomingShowView.this.onReminderClick(((ToggleButton) v).isChecked());
				}
			});
			this._reminderLayout.addView(this._reminderButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		public void populate(final UpcomingTvShow upcomingShow) {
			// Kept for the click handler, which builds the alarm from it.
			this._upcomingShow = upcomingShow;

			if (ProgramGuideDetailAdapter.this._showDateTime) {
				this._showTime.setText(HSNProgGuide.getShowDateTimeFormatted(upcomingShow));
			} else {
				this._showTime.setText(HSNProgGuide.getShowTimeFormatted(upcomingShow));
			}

			final String title = ProgramGuideDetailAdapter.this.getUpcomingShowTitle(upcomingShow);
			// A null title gives an empty line instead of being passed to fromHtml.
			this._showTitle.setText(title == null ? "" : Html.fromHtml(title));

			// Only a show that has not started can have a reminder. The toggle is set every time,
			// because rows are recycled.
			final Calendar start = TimeHlpr.getTimeZoneDate(upcomingShow.getStartTime());
			// The start is converted by TimeHlpr.getTimeZoneDate. A show starting now or earlier
			// gets no reminder.
			if (Calendar.getInstance().compareTo(start) < 0) {
				// The checked state is looked up by start time alone.
				this._reminderButton.setChecked(HSNProgGuide.getHasAlarmSet(upcomingShow.getStartTime()));
				this._reminderLayout.setVisibility(View.VISIBLE);
			} else {
				this._reminderLayout.setVisibility(View.GONE);
			}
		}

		private void onReminderClick(final boolean isChecked) {
			// The alarm gets the same title the row shows, with the same fallback to the detail's
			// title.
			final TvShow tvShow = new TvShow();
			tvShow.setStartTime(this._upcomingShow.getStartTime());
			tvShow.setEndTime(this._upcomingShow.getEndTime());
			tvShow.setTitle(ProgramGuideDetailAdapter.this.getUpcomingShowTitle(this._upcomingShow));
			tvShow.setHosts(this._upcomingShow.getHosts());

			if (isChecked) {
				HSNProgGuide.setAlarm(tvShow);
			} else {
				HSNProgGuide.cancelAlarm(tvShow);
			}

			// Reported after every toggle, whether the alarm was set or cancelled.
			LinkHlpr.processLink(this.getContext(), LinkType.PGDetailReminderChange, false, new Intent());
		}
	}
}
