package com.obvodex.android.library.helpers.api.API_BASE_01;

import com.obvodex.android.library.helpers.api.StrictModeHlpr;

public class Api_BASE_01_StrictModeHlpr extends StrictModeHlpr
{
    //Not supported in this API

}
