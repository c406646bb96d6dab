package com.obvodex.android.library.constants.path;

/**
 * Used for getting the background image formats required by the
 * CMS and other internal api req
 */
public class Image {
    /**
     * Three placeholders, filled in order: image name, recipe name wrapped in dollar signs, and a
     * version value.
     */
    public static final String BASE_RECEIPE_IMAGE_URL_FORMAT = "http://dyn-images~~.shop.example/is/image/Catalog/%s?$%s$&v=%s";
    /**
     * The argument is expected to start with "//" so that prefixing "http:" yields a full URL.
     */
    public static final String BASE_NEW_RECEIPE_IMAGE_URL_FORMAT = "http:%s";
}
