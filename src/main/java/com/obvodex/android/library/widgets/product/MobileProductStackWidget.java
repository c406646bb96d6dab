package com.obvodex.android.library.widgets.product;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.helpers.CoreMetricsHlpr;
import com.obvodex.android.library.helpers.ProductHlpr;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.api.BackgroundHlpr;
import com.obvodex.android.library.helpers.image.HSNImageHlpr;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.widgets.images.ProductImageWidget;
import com.obvodex.android.library.widgets.text.SansTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * A promo's products as a pile of photos: the first product lies on top, the next ones behind it
 * turned a little to each side, each with a shadow. When populated the cards fan out from the top
 * one. A tap on a card opens its product and records the promo in CoreMetrics. The cards draw over
 * the widget's edges, so its parents must not clip them.
 */
public class MobileProductStackWidget extends RelativeLayout {

    /**
     * Must not exceed CARD_ROTATIONS.length, which is indexed by card position.
     */
    private static final int MAX_STACK_ITEMS = 3;
    /**
     * Turn of each card from the top one down, in degrees.
     */
    private static final float[] CARD_ROTATIONS = {0.0f, -6.0f, 6.0f};
    /**
     * Milliseconds, as ViewPropertyAnimator takes them.
     */
    private static final int FAN_OUT_DURATION = 400;
    /**
     * Without setImageDimen the cards are square at this share of the widget's width.
     */
    private static final float DEFAULT_IMAGE_WIDTH_PERCENT = 0.6f;
    /**
     * MDPI values, scaled through getLayoutDimen before use.
     */
    private static final int MDPI_CARD_BORDER = 3;
    private static final int MDPI_SHADOW_OFFSET = 4;
    private static final int MDPI_SAVING_TEXT_SIZE = 14;
    /**
     * Black at alpha 0x55, about a third opaque.
     */
    private static final int SHADOW_COLOR = 0x55000000;
    private static final int CARD_BORDER_COLOR = 0xFFDDDDDD;
    private static final int SAVING_BG_COLOR = 0xFFCC0000;

    private final boolean _densityOnly;
    private final float _screenSizeMultiplier;
    /**
     * Top card first, which is the reverse of the child order.
     */
    private final ArrayList<View> _cards = new ArrayList<View>();

    /**
     * Image size in pixels given by the caller, or null to size from the widget's own width.
     */
    private Dimen _imageDimen = null;
    /**
     * 0 until the first onSizeChanged, so sizeCards does nothing before then.
     */
    private int _defaultImageSize = 0;

    private String _linkType = "";
    private int _promoNum;
    private String _pageId = CoreMetricsHlpr.PI_HOME_PAGE;

    public MobileProductStackWidget(Context ctx, boolean densityOnly, float screenSizeMultiplier) {
        super(ctx);
        _densityOnly = densityOnly;
        _screenSizeMultiplier = screenSizeMultiplier;
    }

    public void setImageDimen(Dimen pixelDimen) {
        _imageDimen = pixelDimen;
        sizeCards();
    }

    public void setCoreMetricsInfo(String linkType, int promoNum, String pageId) {
        _linkType = linkType;
        _promoNum = promoNum;
        _pageId = pageId;
    }

    /**
     * Shows the first products of the list; with showSaving the top card also shows the saving.
     */
    public void populateProduct(ArrayList<SimpleProduct> simpleProducts, boolean showSaving) {
        removeAllViews();
        _cards.clear();

        // An empty list gives no cards; a null list throws.
        final int count = Math.min(simpleProducts.size(), MAX_STACK_ITEMS);
        // Cards are added from the back, so the first product is drawn last, on top.
        for (int index = count - 1; index >= 0; index--) {
            final View card = createCard(simpleProducts.get(index), showSaving && index == 0);
            addView(card);
            // Inserting at 0 keeps _cards top-first while the children are added back to front.
            _cards.add(0, card);
        }
        // If no size is known yet, the cards stay wrap-content until onSizeChanged posts
        // sizeCards.
        sizeCards();

        for (int index = 0; index < _cards.size(); index++) {
            // New cards start unrotated, so the top card's 0 leaves it still while the others turn
            // out.
            _cards.get(index).animate().rotation(CARD_ROTATIONS[index]).setDuration(FAN_OUT_DURATION);
        }
    }

    /**
     * Ends the fan-out at once, leaving the cards in their final places.
     */
    public void onPause() {
        for (int index = 0; index < _cards.size(); index++) {
            // cancel() can stop a card part way, so its final angle is set by hand.
            _cards.get(index).animate().cancel();
            _cards.get(index).setRotation(CARD_ROTATIONS[index]);
        }
    }

    /**
     * Called after new layout params are set for a rotation.
     */
    public void handleScreenRotation() {
        // The fan-out is settled before the cards are resized for the new layout.
        onPause();
        sizeCards();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cards never grow past the widget's height, less the room their borders need.
        _defaultImageSize = Math.min((int) (w * DEFAULT_IMAGE_WIDTH_PERCENT), h - 2 * getLayoutDimen(MDPI_CARD_BORDER + MDPI_SHADOW_OFFSET));
        // With a size from the caller, the widget's own size does not change the cards.
        if (_imageDimen == null) {
            // Layout params cannot change during this layout pass.
            post(new Runnable() {
                @Override
                public void run() {
                    sizeCards();
                }
            });
        }
    }

    private int getLayoutDimen(int mdpiValue) {
        if (_densityOnly)
            return HSNResHlpr.getDensityOnlyLayoutDimenInt(mdpiValue);
        return HSNResHlpr.getScreenSizeLayoutDimenInt(mdpiValue, _screenSizeMultiplier);
    }

    private Dimen getImageDimen() {
        if (_imageDimen != null)
            return _imageDimen;
        return new Dimen(_defaultImageSize, _defaultImageSize);
    }

    private void sizeCards() {
        final Dimen imageDimen = getImageDimen();
        // A zero or negative size, before layout or when the widget is too short, leaves the cards
        // as they are.
        if (imageDimen.getWidthInt() <= 0 || imageDimen.getHeightInt() <= 0)
            return;

        final int border = getLayoutDimen(MDPI_CARD_BORDER);
        final int shadowOffset = getLayoutDimen(MDPI_SHADOW_OFFSET);
        for (View card : _cards) {
            // The cast holds because createCard gave every card RelativeLayout params.
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) card.getLayoutParams();
            // For example, a 300 px image with a 6 px border and an 8 px shadow makes a 320 px
            // card.
            params.width = imageDimen.getWidthInt() + 2 * border + shadowOffset;
            params.height = imageDimen.getHeightInt() + 2 * border + shadowOffset;
            card.setLayoutParams(params);
        }
    }

    /**
     * A card is its shadow with the bordered image over it, offset up and left by the shadow's
     * depth.
     */
    private View createCard(final SimpleProduct simpleProduct, final boolean showSaving) {
        final int border = getLayoutDimen(MDPI_CARD_BORDER);
        final int shadowOffset = getLayoutDimen(MDPI_SHADOW_OFFSET);

        final RelativeLayout card = new RelativeLayout(getContext());
        card.setClipChildren(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        card.setLayoutParams(params);

        final View shadow = new View(getContext());
        shadow.setBackgroundColor(SHADOW_COLOR);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The shadow is pushed down and right, and the photo's right and bottom margins leave that
        // corner to it.
        params.setMargins(shadowOffset, shadowOffset, 0, 0);
        card.addView(shadow, params);

        final RelativeLayout photo = new RelativeLayout(getContext());
        final GradientDrawable photoBackground = new GradientDrawable();
        photoBackground.setColor(Color.WHITE);
        // The 1 px stroke is not scaled with density.
        photoBackground.setStroke(1, CARD_BORDER_COLOR);
        BackgroundHlpr.setBackgroundDrawable(photo, photoBackground);
        // The padding insets the image by the border inside the white frame.
        photo.setPadding(border, border, border, border);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, shadowOffset, shadowOffset);
        card.addView(photo, params);

        final Dimen imageDimen = getImageDimen();
        // The recipe comes from the size known now, or pd300 before any size; a later resize keeps
        // it.
        final ImageRecipe imageRecipe = imageDimen.getWidthInt() > 0 ? ImageRecipe.lookup(imageDimen) : ImageRecipe.pd300;
        // No callback, so a failed load leaves the placeholder.
        final ProductImageWidget image = new ProductImageWidget(getContext(), null, _densityOnly, _screenSizeMultiplier);
        image.setBackgroundColor(Color.WHITE);
        photo.addView(image, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The image fills its card, so a new card size needs no new placeholder.
        image.setImagePlaceHolder(imageRecipe, new Dimen(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        HSNImageHlpr.loadLazyImage_5_8_0(image, simpleProduct.getDefaultImageUrl(), simpleProduct.getDefaultImageName(), simpleProduct.getWebPID());

        // A zero or negative saving shows no badge.
        if (showSaving && simpleProduct.getYouSave() > 0) {
            final SansTextView saving = new SansTextView(getContext(), _densityOnly, _screenSizeMultiplier);
            saving.setBackgroundColor(SAVING_BG_COLOR);
            saving.setTextColor(Color.WHITE);
            saving.setTextSize(MDPI_SAVING_TEXT_SIZE);
            saving.setTypeface(saving.getTypeface(), Typeface.BOLD);
            saving.setGravity(Gravity.CENTER);
            saving.setPadding(border, border, border, border);
            // '$' is a literal in this pattern, so a saving of 12.5 reads "SAVE $12.50".
            saving.setText("SAVE " + new DecimalFormat("$0.00").format(simpleProduct.getYouSave()));
            params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            photo.addView(saving, params);
        }

        // The whole card, shadow included, takes the tap.
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coreMetricsProduct(simpleProduct);
                // The promo is recorded before the product opens.
                ProductHlpr.goToProduct(v.getContext(), simpleProduct, null, null);
            }
        });
        return card;
    }

    private void coreMetricsProduct(SimpleProduct simpleProduct) {
        String nm = _linkType + "|";
        String ul = UrlHlpr.addBaseBrowseApiUrl(_linkType);
        // For example, promo 2, link type X and product 123 give "Promo2-_-X-_-123".
        String cm_re = "Promo" + _promoNum + "-_-" + _linkType + "-_-" + simpleProduct.getWebPID();
        CoreMetricsHlpr.recordCoreMetricsManualLink(getContext(), _pageId, nm, ul, ul, "?cm_sp=" + cm_re, "&cm_re=" + cm_re);
    }
}
