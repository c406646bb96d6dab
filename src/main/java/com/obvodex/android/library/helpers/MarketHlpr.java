/*
 * Builds the intent that opens this app's store listing, choosing the store from the device model.
 * getMarket compares Build.MODEL with model lists read from settings and caches a Nook or Kindle
 * result in _market. getMarketIntent then uses a store-specific action for Nook and a market: link
 * for everything else, picking the tablet or phone entry by device type.
 */
package com.obvodex.android.library.helpers;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.helpers.settings.HSNSettings;

public class MarketHlpr
{
    private static final String NOOK_MODELS_KEY = "NookModels";
    private static final String KINDLE_MODELS_KEY = "KindleModels";
    private static final String NOOK_APP_EAN = "2940043873828";
    private static final String PHONE_MARKET_LINK_VALUE = "market://details?id=com.hsn.android";
    private static final String TABLET_MARKET_LINK_VALUE = "market://details?id=com.hsn.android.tablet";
    private static final String NOOK_TABLET_APP_EAN = "2940147126851";

    /**
     * UNKNOWN means not yet detected; only NOOK or KINDLE are ever stored here.
     */
    private static Market _market = Market.UNKNOWN;

    public static Intent getMarketIntent()
    {
        String marketLink = PHONE_MARKET_LINK_VALUE;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        DeviceType deviceType = HSNShop.getDeviceType();
        // NOOK uses a store-specific action with the EAN as an extra and no data URI; every other
        // market, KINDLE included, gets a market: details link as data.
        switch (getMarket())
        {
            case NOOK:
                marketLink = NOOK_APP_EAN;
                // Tablets switch to the tablet EAN, and other device types keep the phone EAN.
                switch (deviceType)
                {
                    case Tablet:
                        marketLink = NOOK_TABLET_APP_EAN;
                        break;
                    default:
                }
                intent.setAction("com.bn.sdk.shop.details");
                intent.putExtra("product_details_ean", marketLink);
                break;
            default:
                // Tablets get the tablet listing, and other device types keep the phone link set
                // above.
                switch (deviceType)
                {
                    case Tablet:
                        marketLink = TABLET_MARKET_LINK_VALUE;
                        break;
                    default:
                }
                intent.setData(Uri.parse(marketLink));
        }
        return intent;
    }

    /**
     * Never returns UNKNOWN: a miss on both lists returns ANDROID without caching, so detection
     * runs again on the next call.
     */
    public static Market getMarket()
    {
        if (_market == Market.UNKNOWN)
        {
            String nookModels, kindleModels, model;
            // Both lists and the model are upper-cased, so the comparison ignores case.
            nookModels = HSNSettings.getSettingValue(NOOK_MODELS_KEY, true).toUpperCase();
            kindleModels = HSNSettings.getSettingValue(KINDLE_MODELS_KEY, true).toUpperCase();
            model = Build.MODEL.toUpperCase();

            // Matching is a substring test against the whole setting text, with KINDLE checked
            // first; e.g. model 'abc1' matches the list 'ABC1,ABC2'. An empty model string matches
            // any list and so resolves to KINDLE.
            if (kindleModels.contains(model))
            {
                _market = Market.KINDLE;
            }
            else if (nookModels.contains(model))
            {
                _market = Market.NOOK;
            }
            else
            {
                // Plain Android is not cached, so the lookup runs again next time
                return Market.ANDROID;
            }
        }

        return _market;
    }

    public enum Market
    {
        UNKNOWN, NOOK, KINDLE, ANDROID
    }
}
