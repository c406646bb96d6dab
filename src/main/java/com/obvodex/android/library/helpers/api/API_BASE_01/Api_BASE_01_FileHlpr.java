/*
 * Gives the parent file helper the directory format strings for this API level, and builds
 * external cache directories as paths under the external storage root.
 */
package com.obvodex.android.library.helpers.api.API_BASE_01;

import android.content.Context;
import android.os.Environment;

import com.obvodex.android.library.helpers.api.FileHlpr;

import java.io.File;

public class Api_BASE_01_FileHlpr extends FileHlpr
{
    //Constants
    private final String DATA_DIR_LOCATION_FORMAT = "/Android/data/%s";
    private final String CACHE_DIR_LOCATION_FORMAT = "/Android/data/%s/cache";
    private final String CACHE_IMAGES_DIR_LOCATION_FORMAT = "/Android/data/%s/cache/images";

    //Methods
    public Api_BASE_01_FileHlpr(Context ctx)
    {
        super(ctx);
    }

    //Protected Methods
    @Override
    protected File getExternalCacheDir(String dirLocation)
    {
        // The location is joined to the storage root, so a formatted value such as
        // /Android/data/x/cache becomes that path under external storage; no directory is created
        // here.
        return new File(Environment.getExternalStorageDirectory(), dirLocation);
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
