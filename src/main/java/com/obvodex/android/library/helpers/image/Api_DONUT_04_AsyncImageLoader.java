/*
 * Supplies BitmapFactory options marked purgeable and input-shareable, which
 * AsyncImageLoader2.newInstance selects on platform level 4 and above.
 */
package com.obvodex.android.library.helpers.image;

import android.graphics.BitmapFactory;

public class Api_DONUT_04_AsyncImageLoader extends AsyncImageLoader2
{
  protected BitmapFactory.Options getBitmapFactoryOptions()
  {
    BitmapFactory.Options bo = new BitmapFactory.Options();
    bo.inPurgeable = true;
    bo.inInputShareable = true;

    return bo;
  }
}
