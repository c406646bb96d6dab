/*
 * Runs the same request as SamTVLoader and returns a plain SamTvResponse, just as the base class
 * does. It offers only the header-only and JSON-body constructors, so no text message can be sent.
 */
package com.obvodex.android.library.helpers.asyncloaders.samtv;

import android.content.Context;

import com.obvodex.android.library.models.samtv.SamTvResponse;

import java.util.Map;

import org.json.JSONObject;

public class SamTvReceiveLoader extends SamTVLoader {

    public SamTvReceiveLoader(Context appCntxtSingleton, String url, boolean isPost, Map<String, String> headers) {
        super(appCntxtSingleton, url, isPost, headers);
    }

    public SamTvReceiveLoader(Context appCntxtSingleton, String url, boolean isPost, Map<String, String> headers, JSONObject jsonObject) {
        super(appCntxtSingleton, url, isPost, headers, jsonObject);
    }

    @Override
    protected SamTvResponse getSamTvResponse() {
        // Returns the same type as the base factory, so loading is unchanged.
        return new SamTvResponse();
    }

}// SamTvReceiveLoader
