/*
 * Decides, through one shared lazily created instance, whether a taxonomy falls under the Lessman
 * experience. A per-device setting switches the feature on or off. The matching taxonomy IDs come
 * from a comma-separated setting that is parsed into a set. isLessman(String) stores its answer in
 * _isLessman, which the no-argument isLessman() later returns, so the two methods must be called
 * in that order.
 */
package com.obvodex.android.library.helpers;

import android.text.TextUtils;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.helpers.settings.HSNSettings;

import java.util.Arrays;
import java.util.HashSet;

public class LessmanHelper
{
   /**
    * Result of the last taxonomy check; it starts true, so isLessman() reports true before any
    * taxonomy has been checked while the feature is enabled.
    */
   private boolean _isLessman = true;
   private static LessmanHelper _instance;
   /**
    * Stays null until the setting is non-empty, so loading is retried on each call until then and
    * never afterwards.
    */
   private HashSet<String> _lessmanTaxonomyList = null;

   /**
    * Boolean.parseBoolean gives true only for 'true' in any case, so a missing or different
    * setting value turns the feature off.
    */
   public boolean isLessmanEnabled()
   {
      String enabledKey = "AndroidPhoneLessmanExperienceEnabled";
      if (HSNShop.getDeviceType() == DeviceType.Tablet)
      {
         enabledKey = "AndroidTabletLessmanExperienceEnabled";
      }

      return Boolean.parseBoolean(HSNSettings.getSettingValue(enabledKey, true));
   }

   public boolean isLessman(String taxonomy)
   {
      if (isLessmanEnabled())
      {
         if (_lessmanTaxonomyList == null)
         {
            String lessmanIds = HSNSettings.getSettingValue("LessmanTaxonomyIds");
            if (!TextUtils.isEmpty(lessmanIds))
            {
               // Entries are kept exactly as split, with no trimming or case change, while the
               // lookup upper-cases the taxonomy, so only upper-case entries without surrounding
               // spaces can match.
               _lessmanTaxonomyList = new HashSet<String>(Arrays.asList(lessmanIds.split(",")));
            }
         }

         // Without a configured list the last result is kept
         if (_lessmanTaxonomyList != null)
         {
            boolean found = false;
            // A null taxonomy throws here once the list is loaded.
            int dashIndex = taxonomy.indexOf("-");
            // If the whole ID misses, the part before the first dash is tried: with the set
            // {'ABC'}, 'abc-17' fails as 'ABC-17' and then matches as 'ABC'. A dash at index 0
            // skips that step.
            if (_lessmanTaxonomyList.contains(taxonomy.toUpperCase()))
            {
               found = true;
            }
            else if ((dashIndex > 0) && (taxonomy.length() > 0))
            {
               if (_lessmanTaxonomyList.contains(taxonomy.substring(0, dashIndex).toUpperCase()))
               {
                  found = true;
               }
            }

            _isLessman = found;
         }

         return _isLessman;
      }
      return false;
   }

   /**
    * Looks at no taxonomy and only returns the stored result of the last isLessman(String) call.
    */
   public boolean isLessman()
   {
      if (isLessmanEnabled())
      {
         return _isLessman;
      }

      return false;
   }

   /**
    * Synchronized so that concurrent first calls create only one instance, whose state every
    * caller then shares.
    */
   public static synchronized LessmanHelper getInstance()
   {
      if (_instance == null)
      {
         _instance = new LessmanHelper();
      }

      return _instance;
   }
}
