/*
 * Loads the alternate images for one product in the background. It first asks the JSON image
 * service and parses the reply with ProductImagesJsonParser. If that throws, it fetches a
 * '+'-separated list of image names, moves the main image to the front and passes the list to
 * ProductHlpr.getProductImages. The constructor starts loading at once, and null is returned only
 * when the fallback request also fails.
 */
package com.obvodex.android.library.helpers.asyncloaders;

import android.content.Context;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.ProductHlpr;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.api.HttpHlpr;
import com.obvodex.android.library.models.products.ProductImage;
import com.obvodex.android.library.persistance.ProductImagesJsonParser;

import java.util.ArrayList;

/**
 * @see HSNBaseLoader
 */
public class ProdAltImgLoader extends HSNBaseLoader<ArrayList<ProductImage>> {
    private static final String LOG_TAG = "ProdAltImgLoader";

    /**
     * Product id put into both request paths through String.valueOf; -1 is only the default before
     * the constructor runs.
     */
    private int _webPID = -1;
    private String _mainImageName = "";

    public ProdAltImgLoader(Context appCntxtSingleton, int webPID, String mainImageName) {
        super(appCntxtSingleton);
        _webPID = webPID;
        _mainImageName = mainImageName;
        // Loading starts here, so both fields must already be assigned.
        this.onForceLoad();
    }

    @Override
    public ArrayList<ProductImage> loadInBackground() {
        ProductImagesJsonParser parser = new ProductImagesJsonParser();
        try {
            // A returned list ends the method, so the fallback runs only when this call throws;
            // for product 123 the path is "/api/GetProductImages/123?format=json" on the base
            // mobile API URL.
            return parser.parseJSON(new ArrayList<ProductImage>(), String.format(UrlHlpr.addBaseMobileApiUrl("/api/GetProductImages/%s?format=json"), String.valueOf(_webPID)));
        } catch (PathUrlException ex) {
            setPathUrlException(ex);
        } catch (DataException ex) {
            setDataException(ex);
        }

        // Fall back to the plain image list when the JSON service fails
        clearException();
        HttpHlpr httpHelper = HttpHlpr.newInstance();

        try {
            return ProductHlpr.getProductImages(removeMainImageFromAltImgList(_mainImageName, HttpHlpr.convertStreamToString(httpHelper.getData(String.format(UrlHlpr.addBaseMobileApiUrl("/m/GetAllImages/%s"), String.valueOf(_webPID)), false))), _mainImageName, _webPID);
        } catch (PathUrlException ex) {
            setPathUrlException(ex);
        } finally {
            // In a finally block, so the client is closed whether the list is returned or the
            // request throws.
            httpHelper.closeClient();
        }

        // Reached only after a PathUrlException from the fallback, which stays set on the loader.
        return null;
    }

    // Moves the main image to the front of the '+'-separated image list
    private String removeMainImageFromAltImgList(String mainImageName, String altImageList) {
        String tempAltImgList;
        // Returns the list unchanged when the main name is empty, the list is null or the list is
        // the main name alone. For main "a" and list "b+c+a": no "a+" to remove; "+a" starts at 3,
        // so endIndex is 1+3+1=5, the length, and the trailing "+a" is cut to give "b+c"; the
        // result is "a+b+c". For "b+a+c", "a+" is removed to give "b+c", and "a+b+c" is returned.
        if (GenHlpr.isStringEmpty(mainImageName) == false) {
            if (altImageList != null && altImageList.equals(mainImageName) == false) {
                tempAltImgList = altImageList.replace(mainImageName + "+", "");
                int startIndex = tempAltImgList.lastIndexOf("+" + mainImageName);
                int endIndex = (mainImageName.length() + startIndex) + 1;
                if (endIndex == tempAltImgList.length()) {
                    altImageList = tempAltImgList.replace("+" + mainImageName, "");
                } else {
                    altImageList = tempAltImgList;
                }

                altImageList = String.format("%s+%s", mainImageName, altImageList);
            }
        }
        return altImageList;
    }

}// ProdAltImgLoader
