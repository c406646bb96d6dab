/*
 * Supplies default BitmapFactory options, with no flags set, which newInstance selects below
 * platform level 4.
 */
package com.obvodex.android.library.helpers.image;

import android.graphics.BitmapFactory;

public class Api_BASE_01_AsyncImageLoader extends AsyncImageLoader2
{
  protected BitmapFactory.Options getBitmapFactoryOptions()
  {
    BitmapFactory.Options bo = new BitmapFactory.Options();
    return bo;
  }
}
