/*
 * Holds the data of one product read from a JSON object and hands it back through getters and
 * setters. parseJSON is the entry point. It copies each present, non-null key into its field and
 * builds the flag, video, color and brand lists and the review, label and price sub-objects
 * through their own parseJSON methods. It also assembles an image list whose first entry is the
 * default image. A few getters work lazily from fields that parseJSON filled: the default image
 * name and URL fall back to the plain image name and URL, and the video getters scan the video
 * list by key. Selection, loading and the image failure counter are never touched by parsing; only
 * callers change them.
 */
package com.obvodex.android.library.models.products;

import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleProduct {


    /**
     * Tag passed to HSNLog when parseJSON catches a JSONException, so logged parse errors from
     * this class can be told apart.
     */
    public static final String LOG_TAG = "SimpleProduct";

    /**
     * Each constant below is a JSON key that parseJSON looks up. Every lookup is guarded by
     * isNull, so a missing or null key leaves the field at its Java default or at the empty object
     * parseJSON creates. Changing a value changes which key is read.
     */
    private static final String SIMPLE_PRODUCT_AUTOSHIPCHARGE = "AutoShipCharge";
    private static final String SIMPLE_PRODUCT_CLEARANCE = "Clearance";
    private static final String SIMPLE_PRODUCT_CUSTOMERPICK = "CustomerPick";
    private static final String SIMPLE_PRODUCT_BRANDS = "Brands";
    private static final String SIMPLE_PRODUCT_FLEXPAYCD = "FlexpayCD";
    private static final String SIMPLE_PRODUCT_FREESHIPPING = "FreeShipping";
    private static final String SIMPLE_PRODUCT_DEFAULTIMAGENAME = "DefaultImageName";
    private static final String SIMPLE_PRODUCT_IMAGENAME = "ImageName";
    private static final String SIMPLE_PRODUCT_MATRIXID = "MatrixID";
    private static final String SIMPLE_PRODUCT_MATRIXITEMSCOUNT = "MatrixItemsCount";
    private static final String SIMPLE_PRODUCT_MERCHZONES = "MerchZones";
    private static final String SIMPLE_PRODUCT_MORECOLOR = "MoreColor";
    private static final String SIMPLE_PRODUCT_NEWTHISWEEK = "NewThisWeek";
    private static final String SIMPLE_PRODUCT_NOIMAGEFL = "NoImageFL";
    private static final String SIMPLE_PRODUCT_PRODUCTNAME = "ProductName";
    private static final String SIMPLE_PRODUCT_QUANTITY = "Quantity";
    private static final String SIMPLE_PRODUCT_RECENTLYONAIR = "RecentlyOnAir";
    private static final String SIMPLE_PRODUCT_DEFAULT_IMAGE_URL = "DefaultImageUrl";
    private static final String SIMPLE_PRODUCT_IMAGE_URL = "ImageUrl";
    private static final String SIMPLE_PRODUCT_SALEFLAG = "SaleFlag";
    private static final String SIMPLE_PRODUCT_SHIPPINGANDHANDLING = "ShippingAndHandling";
    private static final String SIMPLE_PRODUCT_SOLDOUT = "SoldOut";
    private static final String SIMPLE_PRODUCT_STYLE = "Style";
    private static final String SIMPLE_PRODUCT_SUGGESTEDVARIANT = "SuggestedVariant";
    private static final String SIMPLE_PRODUCT_SUGGESTIVESEARCHITEMS = "SuggestiveSearchItems";
    private static final String SIMPLE_PRODUCT_TIER1 = "Tier1";
    private static final String SIMPLE_PRODUCT_TIER2 = "Tier2";
    private static final String SIMPLE_PRODUCT_TS = "TS";
    private static final String SIMPLE_PRODUCT_WEBCATID = "WebCatID";
    private static final String SIMPLE_PRODUCT_WEBID = "WebID";
    private static final String SIMPLE_PRODUCT_WEBMID = "WebMID";
    private static final String SIMPLE_PRODUCT_WEBPID = "WebPID";
    private static final String SIMPLE_PRODUCT_YOU_SAVE = "YouSave";
    private static final String SIMPLE_PRODUCT_MSRP = "Msrp";
    private static final String SIMPLE_PRODUCT_PAYMENT_OPTIONS = "PaymentOptions";
    private static final String SIMPLE_PRODUCT_PRODUCTFLAGS = "ProductFlags";
    private static final String SIMPLE_PRODUCT_REVIEWINFO = "ReviewInfo";
    private static final String SIMPLE_PRODUCT_SPECIALTYPELABEL = "SpecialTypeLabel";
    private static final String SIMPLE_PRODUCT_SUPPLEMENTS = "Supplements";

    /**
     * Keys of the nested arrays that parseJSON turns into the Color and Video lists; the color
     * array also drives the product image list.
     */
    private static final String JSON_COLORS = "Colors";
    private static final String JSON_VIDEOS = "Videos";

    /**
     * Keys read first in parseJSON, before the general product keys.
     */
    private static final String PROMO_PRODUCT_TDOFLAG = "TdoFL";
    private static final String PROMO_PRODUCT_PRODUCTTSNAME = "ProductTsName";
    private static final String PROMO_PRODUCT_TSINVENTORY = "TSInventory";

    /**
     * Raw JSON text kept only through setJSON and getJSON; parseJSON does not fill it.
     */
    private String _json;

    private String _supplements;

    private String _suggestiveSearchItems;

    private String _merchZones;

    private String _productTsName;

    private boolean _tdoFL;
    private TSInventroy _tsInventroy;
    private ArrayList<Color> _colors;
    private ArrayList<Brand> _brands;
    private ArrayList<ProductFlag> _productFlags;
    /**
     * Starts as an empty list, and getProductImages also replaces a null with an empty list, so
     * that getter never returns null. parseJSON replaces it with a list whose first element is the
     * default image.
     */
    private ArrayList<ProductImage> _productImages = new ArrayList<>();

    /**
     * The URLs start as empty strings, so a video getter returns "" rather than null when no video
     * carries its key.
     */
    private String _hdVideo = "";
    private String _sdVideo = "";
    private String _dressShopVideo = "";

    /**
     * Each flag becomes true only when setVideoUrls finds a video with the matching key. While a
     * flag stays false, every call to that video's getter scans the list again.
     */
    boolean _videoHdSet = false;
    boolean _videoSdSet = false;
    boolean _videoDressSet = false;

    private ArrayList<Video> _videos;


    /**
     * Bytes stored and returned exactly as given to setImageData; nothing else in this class reads
     * them.
     */
    private byte[] _imageData;

    private String _headerImage;

    /**
     * Counts calls to setImageFailedLoad; getImageFailedLoad compares it against 3. Nothing here
     * resets it.
     */
    private int _imageFailCount = 0;

    private int _imageSize;
    private boolean _isSelected = false;

    private int _brandId;
    private byte _specialFL;
    private int _statusCD;
    private boolean _isLoading;

    /**
     * Fields from here on are mostly filled by parseJSON from the key of the same name. Numbers
     * and booleans stay 0 or false when their key is missing.
     */
    private double _autoShipCharge;
    private boolean _clearance;
    private boolean _customerPick;
    private int _flexpayCD;
    private boolean _freeShipping;
    private String _imageName;
    private String _defaultImageName;
    private String _matrixID;
    private int _matrixItemsCount;
    private boolean _moreColor;
    private String _msrp;
    private boolean _newThisWeek;
    private boolean _noImageFL;
    private ArrayList<PaymentDisplayOption> _paymentOptions;
    private String _productName;
    private int _quantity;
    private boolean _recentlyOnAir;
    private String _imageUrl;
    private String _defaultImageUrl;
    private double _reviewScore;
    private int _reviewsTotal;
    private boolean _saleFlag;
    private double _shippingAndHandling;
    private boolean _soldOut;
    /**
     * Unless a JSONException ends parsing first, parseJSON sets this and both price tiers to a
     * non-null object, an empty one when the key is absent.
     */
    private ProductLabel _specialTypeLabel;
    public String _style;
    private String _suggestedVariant;
    private ProductPrice _tier1;
    private ProductPrice _tier2;
    private boolean _tS;
    private String _webCatID;
    private int  _webID;
    public int  _webMID;
    private int _webPID;
    private double _youSave;

    private ReviewInfo _reviewInfo;


    /**
     * Does not affect a default URL that getDefaultImageUrl has already copied from this field.
     */
    public void setImageUrl(String productImageUrl) { _imageUrl = productImageUrl; }

    public void SetDefaultImageUrl(String productImageUrl) { _defaultImageUrl = productImageUrl; }
    /**
     * Returns the stored default URL. When that is empty per GenHlpr.isStringEmpty, it first
     * copies _imageUrl into _defaultImageUrl, so the fallback is stored. For example, with no
     * DefaultImageUrl key and ImageUrl "x", the first call returns "x" and leaves _defaultImageUrl
     * as "x". A later setImageUrl then no longer changes this result.
     */
    public String getDefaultImageUrl() {
        if ( GenHlpr.isStringEmpty( _defaultImageUrl ) ) {
            _defaultImageUrl = _imageUrl;
        }
        return _defaultImageUrl;

    }

    public void setProductImages( ArrayList<ProductImage> productImages ) { _productImages = productImages; }
    /**
     * Replaces a null list, for example one passed to setProductImages, with an empty list and
     * keeps that instance. Later calls return the same list object.
     */
    public ArrayList<ProductImage> getProductImages() {
        if ( _productImages == null ) {
            _productImages = new ArrayList<>();
        }
        return _productImages;
    }

    /**
     * Scans only while the HD flag is false. Once a "high" video has been found, later calls
     * return the saved URL without touching the video list.
     */
    public String getHDVideo() {
        if ( !_videoHdSet ) {
            setVideoUrls();
        }
        return _hdVideo;
    }
    public String getSDVideo() {
        if ( !_videoSdSet ) {
            setVideoUrls();
        }
        return _sdVideo;
    }
    public String getDressVideo() {
        if ( !_videoDressSet ) {
            setVideoUrls();
        }
        return _dressShopVideo;
    }

    /**
     * Walks the current video list and copies the URL of each video whose key is "high", "low" or
     * "dress", ignoring case, into the HD, SD or dress field, then marks that one found. Videos
     * with a null key and keys matching none of the three are skipped. The loop stops early only
     * after all three are found, so a repeated key seen before then overwrites the earlier URL.
     * With keys high, low, dress, high it stops after dress and keeps the first high URL. With a
     * null list nothing changes and the getters keep returning "".
     */
    private void setVideoUrls() {
        ArrayList<Video> videos = getVideos();
        if ( videos != null ) {
            for (Video v : videos) {
                if ( v.getKey() == null ) {
                    continue;
                }
                if (v.getKey().equalsIgnoreCase("high")) {
                    _hdVideo = v.getUrl();
                    _videoHdSet = true;
                } else if (v.getKey().equalsIgnoreCase("low")) {
                    _sdVideo = v.getUrl();
                    _videoSdSet = true;
                } else if (v.getKey().equalsIgnoreCase("dress")) {
                    _dressShopVideo = v.getUrl();
                    _videoDressSet = true;
                }
                if ( _videoHdSet && _videoSdSet && _videoDressSet ) {
                    break;
                }
            }
        }
    }
    /**
     * Each call adds one, and the getter turns true from the third call on. After one or two calls
     * it returns false; after three or more it returns true.
     */
    public void setImageFailedLoad() { _imageFailCount += 1; }
    public boolean getImageFailedLoad() { return _imageFailCount >= 3; }


    /**
     * Selection state set by callers; parseJSON never sets it, so a parsed product starts
     * unselected.
     */
    public boolean getIsSeleceted() { return _isSelected; }
    public void setIsSeleceted( boolean isSelected ) {
        _isSelected = isSelected;
    }

    public ArrayList<Brand> getBrands() { return _brands; }
    public void setBrands( ArrayList<Brand> brands ) {
        _brands = brands;
    }


    public ArrayList<Video> getVideos() {
        return _videos;
    }

    public void setVideos( ArrayList<Video> videos ) {
        _videos = videos;
    }

    public ArrayList<Color> getColors() {
        return _colors;
    }

    public void setColors( ArrayList<Color> colors ) {
        _colors = colors;
    }

    public TSInventroy getTSInventroy() {
        return _tsInventroy;
    }

    public void setTSInventroy( TSInventroy tsInventroy ) {
         _tsInventroy = tsInventroy;
    }

    /**
     * Filled by parseJSON from the TdoFL key when present, otherwise false.
     */
    public boolean getTdoFL() {
        return _tdoFL;
    }
    public void setTdoFL( boolean tdoFL ) {
         _tdoFL = tdoFL;
    }

    public String getProductTsName() {
        return _productTsName;
    }
    public void setProductTsName( String productTsName ) {
        _productTsName = productTsName;
    }

    public String getHeaderImage() {
        return _headerImage;
    }
    public void setHeaderImage (String headerImage)
    {
        _headerImage = headerImage;
    }


    public int getImageSize() {
        return _imageSize;
    }
    public void setImageSize (int imageSize)
    {
        _imageSize = imageSize;
    }


    public int getBrandId() {
        return _brandId;
    }
    public void setBrandId (int brandId)
    {
        _brandId = brandId;
    }

    public byte getSpecialFL() {
        return _specialFL;
    }
    public void setSpecialFL (byte specialFL)
    {
        _specialFL = specialFL;
    }

    /**
     * Reads and writes the _statusCD field; parseJSON never sets it.
     */
    public int getStatusCDL() {
        return _statusCD;
    }
    public void setStatusCDL (int statusCDL)
    {
        _statusCD = statusCDL;
    }

    /**
     * Loading state set only by callers; it starts false.
     */
    public boolean getIsLoading() {
        return _isLoading;
    }
    public void setIsLoading (boolean isLoading)
    {
        _isLoading= isLoading;
    }

    public double getAutoShipCharge() { return _autoShipCharge; }
    public void setAutoShipCharge( double autoShipCharge ) { _autoShipCharge = autoShipCharge; }

    public boolean getClearance() { return _clearance; }
    public void setClearance( boolean clearance ) { _clearance = clearance; }

    public boolean getCustomerPick() { return _customerPick; }
    public void setCustomerPick( boolean customerPick ) { _customerPick = customerPick; }

    public int getFlexpayCD() { return _flexpayCD; }
    public void setFlexpayCD( int flexpayCD ) { _flexpayCD = flexpayCD; }

    public boolean getFreeShipping() { return _freeShipping; }
    public void setFreeShipping( boolean freeShipping ) { _freeShipping = freeShipping; }

    /**
     * Unlike getDefaultImageUrl, this fallback is not stored. It returns _imageName whenever
     * _defaultImageName is empty, so a later setImageName still shows through.
     */
    public String getDefaultImageName() {
        if ( GenHlpr.isStringEmpty( _defaultImageName ) ) {
            return _imageName;
        } else {
            return _defaultImageName;
        }
    }
    public void setDefaultImageName( String defaultImageName ) {
        _defaultImageName = defaultImageName;
    }

    public void setImageName( String imageName ) { _imageName = imageName; }

    public String getMatrixID() { return _matrixID; }
    public void setMatrixID( String matrixID ) { _matrixID = matrixID; }

    public int getMatrixItemsCount() { return _matrixItemsCount; }
    public void setMatrixItemsCount( int matrixItemsCount ) { _matrixItemsCount = matrixItemsCount; }

    public boolean getMoreColor() { return _moreColor; }
    public void setMoreColor( boolean moreColor ) { _moreColor = moreColor; }

    public String getMsrp() { return _msrp; }
    public void setMsrp( String msrp ) { _msrp = msrp; }

    public boolean getNewThisWeek() { return _newThisWeek; }
    public void setNewThisWeek( boolean newThisWeek ) { _newThisWeek = newThisWeek; }

    public boolean getNoImageFL() { return _noImageFL; }
    public void setNoImageFL( boolean noImageFL ) { _noImageFL = noImageFL; }

    public ArrayList<PaymentDisplayOption> getPaymentOptions() { return _paymentOptions; }
    public void setPaymentOptions( ArrayList<PaymentDisplayOption> paymentOptions ) { _paymentOptions = paymentOptions; }

    public ArrayList<ProductFlag> getProductFlags() { return _productFlags; }
    public void setProductFlags( ArrayList<ProductFlag> productFlags ) { _productFlags = productFlags; }

    public String getProductName() { return _productName; }
    public void setProductName( String productName ) { _productName = productName; }

    public int getQuantity() { return _quantity; }
    public void setQuantity( int quantity ) { _quantity = quantity; }

    public boolean getRecentlyOnAir() { return _recentlyOnAir; }
    public void setRecentlyOnAir( boolean recentlyOnAir ) { _recentlyOnAir = recentlyOnAir; }

    public double getReviewScore() { return _reviewScore; }
    public void setReviewScore( double reviewScore ) { _reviewScore = reviewScore; }

    public int getReviewsTotal() { return _reviewsTotal; }
    public void setReviewsTotal( int reviewsTotal ) { _reviewsTotal = reviewsTotal; }

    public boolean getSaleFlag() { return _saleFlag; }
    public void setSaleFlag( boolean saleFlag ) { _saleFlag = saleFlag; }

    public double getShippingAndHandling() { return _shippingAndHandling; }
    public void setShippingAndHandling( double shippingAndHandling ) { _shippingAndHandling = shippingAndHandling; }

    public boolean getSoldOut() { return _soldOut; }
    public void setSoldOut( boolean soldOut ) { _soldOut = soldOut; }

    public ProductLabel getSpecialTypeLabel() { return _specialTypeLabel; }
    public void setSpecialTypeLabel( ProductLabel specialTypeLabel ) { _specialTypeLabel = specialTypeLabel; }

    public String getStyle() { return _style; }
    public void setStyle( String style ) { _style = style; }

    public String getSuggestedVariant() { return _suggestedVariant; }
    public void setSuggestedVariant( String suggestedVariant ) { _suggestedVariant = suggestedVariant; }

    public ProductPrice getTier1() { return _tier1; }
    public void setTier1( ProductPrice tier1 ) { _tier1 = tier1; }

    public ProductPrice getTier2() { return _tier2; }
    public void setTier2( ProductPrice tier2 ) { _tier2 = tier2; }

    public boolean getTS() { return _tS; }
    public void setTS( boolean tS ) { _tS = tS; }

    public String getWebCatID() { return _webCatID; }
    public void setWebCatID( String webCatID ) { _webCatID = webCatID; }

    public int getWebID() { return _webID; }
    public void setWebID( int webID ) { _webID = webID; }

    public int getWebMID() { return _webMID; }
    public void setWebMID( int webMID ) { _webMID = webMID; }

    public int getWebPID() { return _webPID; }
    public void setWebPID( int webPID ) { _webPID = webPID; }

    public double getYouSave() { return _youSave; }
    public void setYouSave( double youSave ) { _youSave = youSave; }

    public ReviewInfo getReviewInfo() { return _reviewInfo; }
    public void setReviewInfo( ReviewInfo reviewInfo ) { _reviewInfo = reviewInfo; }

    public String getSupplements() { return _supplements; }
    public void setSupplements( String supplements ) { _supplements = supplements; }

    public String getMerchZones() { return _merchZones; }
    public void setMerchZones( String merchZones ) { _merchZones = merchZones; }

    public String getSuggestiveSearchItems() { return _suggestiveSearchItems; }
    public void setSuggestiveSearchItems( String suggestiveSearchItems ) { _suggestiveSearchItems = suggestiveSearchItems; }

    public void setJSON( String json ) { _json = json; }
    public String getJSON() { return _json; }

    public void setImageData( byte[] imageData ) { _imageData = imageData; }
    public byte[] getImageData() {
        return _imageData;
    }

    /**
     * Returns the first flag, or null when the list is null or empty. After parseJSON the list has
     * been sorted with Collections.sort, so index 0 is the smallest flag under ProductFlag's
     * natural ordering.
     */
    public ProductFlag getHighPriorityProductFlag() {
        ProductFlag productFlag = null;
        if ( _productFlags != null ) {
            if ( _productFlags.size() > 0 ) {
                productFlag = _productFlags.get( 0 );
            }
        }
        return productFlag;
    }


    /**
     * Builds a new product from one JSON object. The caller must pass a non-null object, since a
     * null argument raises a NullPointerException that the catch below does not handle. A
     * JSONException, such as a key holding a value of the wrong type, is logged and the partly
     * built product is still returned. Fields read before the failing key keep their values, and
     * later ones keep their defaults. For example, if Quantity holds "abc", getInt throws, so
     * flags, videos, colors and brands are never assigned and getBrands returns null.
     */
    public static SimpleProduct parseJSON( JSONObject simpleProductJSONObject ) {
        SimpleProduct p = new SimpleProduct();

        try {

            // In org.json, isNull is true both for a missing key and for an explicit JSON null, so
            // each guard skips both cases.
            if (!simpleProductJSONObject.isNull(PROMO_PRODUCT_TDOFLAG)) {
                p.setTdoFL(simpleProductJSONObject.getBoolean(PROMO_PRODUCT_TDOFLAG));
            }

            if (!simpleProductJSONObject.isNull(PROMO_PRODUCT_PRODUCTTSNAME)) {
                p.setProductTsName(simpleProductJSONObject.getString(PROMO_PRODUCT_PRODUCTTSNAME));
            }

            if ( !simpleProductJSONObject.isNull(PROMO_PRODUCT_TSINVENTORY) ) {
                JSONObject tsInventoryJsonObj = simpleProductJSONObject.getJSONObject(PROMO_PRODUCT_TSINVENTORY);
                TSInventroy.parseJSON(tsInventoryJsonObj);
            }


            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_AUTOSHIPCHARGE) ) {
                p.setAutoShipCharge(simpleProductJSONObject.getDouble(SIMPLE_PRODUCT_AUTOSHIPCHARGE));
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_CLEARANCE) ) {
                p.setClearance(simpleProductJSONObject.getBoolean(SIMPLE_PRODUCT_CLEARANCE));
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_CUSTOMERPICK) ) {
                p.setCustomerPick(simpleProductJSONObject.getBoolean(SIMPLE_PRODUCT_CUSTOMERPICK));
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_FLEXPAYCD) ) {
                p.setFlexpayCD( simpleProductJSONObject.getInt(SIMPLE_PRODUCT_FLEXPAYCD) );
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_FREESHIPPING) ) {
                p.setFreeShipping(simpleProductJSONObject.getBoolean(SIMPLE_PRODUCT_FREESHIPPING));
            }
            // Both image names are read here. getDefaultImageName, used later to name the default
            // image, falls back to ImageName when DefaultImageName is empty.
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_IMAGENAME) ) {
                p.setImageName(simpleProductJSONObject.getString(SIMPLE_PRODUCT_IMAGENAME));
            }
            if (!simpleProductJSONObject.isNull(SIMPLE_PRODUCT_DEFAULTIMAGENAME)) {
                p.setDefaultImageName(simpleProductJSONObject.getString(SIMPLE_PRODUCT_DEFAULTIMAGENAME));
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_MATRIXID) ) {
                p.setMatrixID( simpleProductJSONObject.getString(SIMPLE_PRODUCT_MATRIXID) );
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_MATRIXITEMSCOUNT) ) {
                p.setMatrixItemsCount( simpleProductJSONObject.getInt(SIMPLE_PRODUCT_MATRIXITEMSCOUNT) );
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_MERCHZONES) ) {
                p.setMerchZones( simpleProductJSONObject.getString(SIMPLE_PRODUCT_MERCHZONES) );
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_MORECOLOR) ) {
                p.setMoreColor( simpleProductJSONObject.getBoolean(SIMPLE_PRODUCT_MORECOLOR) );
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_NEWTHISWEEK) ) {
                p.setNewThisWeek( simpleProductJSONObject.getBoolean(SIMPLE_PRODUCT_NEWTHISWEEK) );
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_NOIMAGEFL) ) {
                p.setNoImageFL(simpleProductJSONObject.getBoolean(SIMPLE_PRODUCT_NOIMAGEFL));
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_PRODUCTNAME) ) {
                p.setProductName( simpleProductJSONObject.getString(SIMPLE_PRODUCT_PRODUCTNAME) );
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_QUANTITY) ) {
                p.setQuantity( simpleProductJSONObject.getInt(SIMPLE_PRODUCT_QUANTITY) );
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_RECENTLYONAIR) ) {
                p.setRecentlyOnAir(simpleProductJSONObject.getBoolean(SIMPLE_PRODUCT_RECENTLYONAIR));
            }
            // Both URLs must be set before the image-list step below. The first getDefaultImageUrl
            // call there copies ImageUrl into the default field when the default is empty.
            if (!simpleProductJSONObject.isNull(SIMPLE_PRODUCT_DEFAULT_IMAGE_URL)) {
                p.SetDefaultImageUrl(simpleProductJSONObject.getString(SIMPLE_PRODUCT_DEFAULT_IMAGE_URL));
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_IMAGE_URL) ) {
                p.setImageUrl(simpleProductJSONObject.getString(SIMPLE_PRODUCT_IMAGE_URL));
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_SALEFLAG) ) {
                p.setSaleFlag( simpleProductJSONObject.getBoolean(SIMPLE_PRODUCT_SALEFLAG) );
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_SHIPPINGANDHANDLING) ) {
                p.setShippingAndHandling( simpleProductJSONObject.getDouble(SIMPLE_PRODUCT_SHIPPINGANDHANDLING) );
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_SOLDOUT) ) {
                p.setSoldOut(simpleProductJSONObject.getBoolean(SIMPLE_PRODUCT_SOLDOUT));
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_STYLE) ) {
                p.setStyle( simpleProductJSONObject.getString(SIMPLE_PRODUCT_STYLE) );
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_SUGGESTEDVARIANT) ) {
                p.setSuggestedVariant( simpleProductJSONObject.getString(SIMPLE_PRODUCT_SUGGESTEDVARIANT) );
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_SUGGESTIVESEARCHITEMS) ) {
                p.setSuggestiveSearchItems( simpleProductJSONObject.getString(SIMPLE_PRODUCT_SUGGESTIVESEARCHITEMS) );
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_SUPPLEMENTS) ) {
                p.setSupplements( simpleProductJSONObject.getString(SIMPLE_PRODUCT_SUPPLEMENTS) );
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_TS) ) {
                p.setTS( simpleProductJSONObject.getBoolean(SIMPLE_PRODUCT_TS) );
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_WEBCATID) ) {
                p.setWebCatID(simpleProductJSONObject.getString(SIMPLE_PRODUCT_WEBCATID));
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_WEBID) ) {
                p.setWebID(simpleProductJSONObject.getInt(SIMPLE_PRODUCT_WEBID));
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_WEBMID) ) {
                p.setWebMID(simpleProductJSONObject.getInt(SIMPLE_PRODUCT_WEBMID));
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_WEBPID) ) {
                p.setWebPID( simpleProductJSONObject.getInt(SIMPLE_PRODUCT_WEBPID) );
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_YOU_SAVE) ) {
                p.setYouSave( simpleProductJSONObject.getDouble(SIMPLE_PRODUCT_YOU_SAVE) );
            }
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_MSRP) ) {
                p.setMsrp( simpleProductJSONObject.getString(SIMPLE_PRODUCT_MSRP) );
            }
            ArrayList<PaymentDisplayOption> paymentDisplayOptions = new ArrayList<>();
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_PAYMENT_OPTIONS) ) {
            }
            p.setPaymentOptions( paymentDisplayOptions );


            // Flags are parsed in array order and then sorted by ProductFlag's natural ordering
            // before being stored; getHighPriorityProductFlag relies on this when it takes index
            // 0. A missing key stores an empty list.
            ArrayList<ProductFlag> productFlags = new ArrayList<>();
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_PRODUCTFLAGS) ) {
                JSONArray productFlagsJSONObjectArray = simpleProductJSONObject.getJSONArray(SIMPLE_PRODUCT_PRODUCTFLAGS);
                for ( int i = 0, n = productFlagsJSONObjectArray.length(); i < n; i++ ) {
                    JSONObject productFlagJsonObject = productFlagsJSONObjectArray.getJSONObject(i);
                    ProductFlag productFlag = ProductFlag.parseJSON( productFlagJsonObject );
                    productFlags.add( productFlag );
                }
            }
            Collections.sort( productFlags );
            p.setProductFlags( productFlags );


            // When the key is absent the product still gets a new ReviewInfo rather than null. The
            // label and both price tiers below follow the same pattern.
            ReviewInfo reviewInfo = new ReviewInfo();
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_REVIEWINFO) ) {
                JSONObject reviewInfoJSONObject = simpleProductJSONObject.getJSONObject(SIMPLE_PRODUCT_REVIEWINFO);
                reviewInfo = ReviewInfo.parseJSON(reviewInfoJSONObject);
            }
            p.setReviewInfo( reviewInfo );

            ProductLabel specialTypeLabel = new ProductLabel();
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_SPECIALTYPELABEL) ) {
                JSONObject specialTypeLabelJSONObject = simpleProductJSONObject.getJSONObject(SIMPLE_PRODUCT_SPECIALTYPELABEL);
                specialTypeLabel = ProductLabel.parseJSON(specialTypeLabelJSONObject);
            }
            p.setSpecialTypeLabel( specialTypeLabel );

            ProductPrice tier1 = new ProductPrice();
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_TIER1) ) {
                JSONObject tier1JSONObject = simpleProductJSONObject.getJSONObject(SIMPLE_PRODUCT_TIER1);
                tier1 = ProductPrice.parseJSON(tier1JSONObject);
            }
            p.setTier1( tier1 );

            ProductPrice tier2 = new ProductPrice();
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_TIER2) ) {
                JSONObject tier2JSONObject = simpleProductJSONObject.getJSONObject(SIMPLE_PRODUCT_TIER2);
                tier2 = ProductPrice.parseJSON(tier2JSONObject);
            }
            p.setTier2( tier2 );

            // This list is what setVideoUrls later scans. A list is stored even when the key is
            // absent, so the video getters then see an empty list rather than null.
            ArrayList<Video> videoList = new ArrayList<>();
            if ( !simpleProductJSONObject.isNull(JSON_VIDEOS) ) {
                JSONArray jsonArray = simpleProductJSONObject.getJSONArray(JSON_VIDEOS);
                for ( int i = 0, n = jsonArray.length(); i < n; i++ ) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    Video v = Video.parseJSON( jsonObj );
                    videoList.add( v );
                }
            }
            p.setVideos( videoList );

            // The image list always starts with one entry for the default image, named and
            // addressed through the fallback getters, even when both values come out null or
            // empty.
            ArrayList<Color> colorsList = new ArrayList<>();
            ArrayList<ProductImage> imageList = new ArrayList<>();
            ProductImage defaultProductImage = new ProductImage();
            defaultProductImage.setName(p.getDefaultImageName());
            defaultProductImage.setUrl(p.getDefaultImageUrl());
            imageList.add( defaultProductImage );



            // Every color goes into colorsList, but an image entry is added only when the color's
            // image name differs from the default image name or there is no default name. This
            // keeps the default image from being listed twice. With default name "A" and colors
            // whose image names are "A" and "B", the list ends with two images: the default and
            // the "B" color's image.
            if ( !simpleProductJSONObject.isNull(JSON_COLORS) ) {
                JSONArray jsonArray = simpleProductJSONObject.getJSONArray(JSON_COLORS);
                for ( int i = 0, n = jsonArray.length(); i < n; i++ ) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    Color c = Color.parseJSON( jsonObj );
                    colorsList.add( c );
                    // equals is called on the default name, so a color with a null image name
                    // counts as different whenever a default name exists.
                    if ( p.getDefaultImageName() == null || !p.getDefaultImageName().equals( c.getImageName() ) ) {

                        // The entry starts with the color's name and the product's WebPID. When
                        // the color has an image URL that URL is used; otherwise the name is
                        // replaced by the color's image name and no URL is set.
                        ProductImage productImage = new ProductImage();
                        productImage.setName(c.getName());
                        productImage.setWebPID(p.getWebPID());
                        if (GenHlpr.isStringEmpty(c.getImageUrl()) == false) {
                            // Use Color.ImageUrl for image url value
                            productImage.setUrl(c.getImageUrl());
                        } else {
                            // Fall back to Color.ImageName
                            productImage.setName(c.getImageName());
                        }
                        imageList.add(productImage);
                    }
                }
            }
            // The built image list replaces whatever setProductImages held before, including the
            // initial empty list.
            p.setColors( colorsList );
            p.setProductImages(imageList);


            // Brands keep their array order, with no sorting; a missing key stores an empty list.
            ArrayList<Brand> brands = new ArrayList<>();
            if ( !simpleProductJSONObject.isNull(SIMPLE_PRODUCT_BRANDS) ) {
                JSONArray brandsJSONObjectArray = simpleProductJSONObject.getJSONArray(SIMPLE_PRODUCT_BRANDS);
                for ( int i = 0, n = brandsJSONObjectArray.length(); i < n; i++ ) {
                    JSONObject brandJsonObject = brandsJSONObjectArray.getJSONObject(i);
                    Brand b = Brand.parseJSON( brandJsonObject );
                    brands.add( b );
                }
            }
            p.setBrands( brands );


        } catch (JSONException ex) {
            // Only JSONException is caught here; other exceptions from this method or the nested
            // parseJSON calls reach the caller.
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
        // The product is returned whether or not parsing finished, so callers cannot tell a
        // partial parse from the return value alone.
        return p;
    }

}
