/*
 * For API level 8 and later, uses the app-specific external files directory as the base for
 * external cache subdirectories. It also supplies the directory format strings the base helper
 * uses for cache, image cache and data locations.
 */
package com.obvodex.android.library.helpers.api.API_FROYO_08;

import android.annotation.TargetApi;
import android.content.Context;

import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_FileHlpr;

import java.io.File;

@TargetApi(8)
public class Api_FROYO_08_FileHlpr extends Api_BASE_01_FileHlpr
{
    private final String DATA_DIR_LOCATION_FORMAT = "";
    private final String CACHE_DIR_LOCATION_FORMAT = "/cache";
    private final String CACHE_IMAGES_DIR_LOCATION_FORMAT = "/cache/images";

    public Api_FROYO_08_FileHlpr(Context ctx)
    {
        super(ctx);
    }

    @Override
    protected File getExternalCacheDir(String subDirName)
    {
        File extDir = getContext().getExternalFilesDir(null);

        // getExternalFilesDir returns null when shared storage is unavailable, so callers get null
        // instead of a directory and must handle it.
        return extDir != null ? new File(extDir, subDirName) : null;
    }

    @Override
    protected String getCacheImageDirLocFormat()
    {
        return CACHE_IMAGES_DIR_LOCATION_FORMAT;
    }

    @Override
    protected String getCacheDirLocFormat()
    {
        return CACHE_DIR_LOCATION_FORMAT;
    }

    @Override
    protected String getDataImageDirLocFormat()
    {
        return DATA_DIR_LOCATION_FORMAT;
    }
}
