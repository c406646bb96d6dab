/*
 * Sends a SamTVLoader request but collects the result into an Info object in place of a plain
 * SamTvResponse. Only the header-only and JSON-body constructors are offered, so a plain-text body
 * cannot be given.
 */
package com.obvodex.android.library.helpers.asyncloaders.samtv;

import android.content.Context;

import com.obvodex.android.library.models.samtv.Info;
import com.obvodex.android.library.models.samtv.SamTvResponse;

import java.util.Map;

import org.json.JSONObject;

public class SamTvInfoLoader extends SamTVLoader {

    public SamTvInfoLoader(Context appCntxtSingleton, String url, boolean isPost, Map<String, String> headers) {
        super(appCntxtSingleton, url, isPost, headers);
    }

    public SamTvInfoLoader(Context appCntxtSingleton, String url, boolean isPost, Map<String, String> headers, JSONObject jsonObject) {
        super(appCntxtSingleton, url, isPost, headers, jsonObject);
    }

    @Override
    protected SamTvResponse getSamTvResponse() {
        // Info is the object the base loader fills and returns.
        return new Info();
    }

}// SamTvInfoLoader
