/*
 * Keeps preview-mode settings in the inherited preference store: an on/off flag, a preview date, a
 * preview-cells flag and an A/B code. It also turns the stored date into display text.
 * setPreviewDate stores the date as raw text, and it is only parsed when read. Both formatting
 * methods parse it as MM/dd/yyyy HH:mm and compare its local calendar day with today's through
 * localDayNumber. They return an empty string when the days match or nothing is stored, and differ
 * only in the output pattern used for other days.
 */
package com.obvodex.android.library.helpers.prefs;

import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HSNPrefsPreview extends HSNPrefs {

    private static final String PREF_PREVIEW = "PREF::PREV::ENV::PREVIEW::5303";
    private static final String PREF_PREVIEW_DATE = "PREF::PREV::ENV::PREVIEWDATE::5303";
    private static final String PREF_PREVIEW_CELLS = "PREF::ENV::PREVIEWCELLS::5303";
    private static final String PREF_PREVIEW_AB_CODE = "PREF::ENV::PREVIEWABCODE::5303";

    /**
     * This is an instance method, so callers need an HSNPrefsPreview object, unlike the static
     * setter.
     */
    public Boolean getIsPreviewEnabled(){
        return HSNPrefs.getBoolPreference(PREF_PREVIEW, false);
    }

    public static void setIsPreviewEnabled( Boolean enablePreview ){

        HSNPrefs.setBoolPreference(PREF_PREVIEW, enablePreview, true);
    }

    private static String getPreviewDate(){
        return HSNPrefs.getStringPrefernce(PREF_PREVIEW_DATE, "");
    }

    /**
     * The text is stored unchecked; readers expect MM/dd/yyyy HH:mm, and any other text is logged
     * as a parse error when read.
     */
    public static void setPreviewDate( String date ){
        HSNPrefs.setStringPreference(PREF_PREVIEW_DATE, date, true);
    }

    public Boolean getPreviewCellsEnabled(){
        return HSNPrefs.getBoolPreference(PREF_PREVIEW_CELLS, false);
    }

    public void setIsPreviewCellsEnabled( Boolean enablePreviewCells ){

        HSNPrefs.setBoolPreference(PREF_PREVIEW_CELLS, enablePreviewCells, true);
    }

    public static void setPreviewABCode( String abCode ){

        HSNPrefs.setStringPreference(PREF_PREVIEW_AB_CODE, abCode, true);
    }

    public static String getPreviewABCode(){
        return HSNPrefs.getStringPrefernce(PREF_PREVIEW_AB_CODE, "");
    }

    public static String getIsPreviewStrDate(){  // if date is today, return blank

        String previewDate = getPreviewDate();

        if( !GenHlpr.isStringEmpty(previewDate)) {

            // The calendar starts at the current time, so if parsing fails it keeps now; the day
            // numbers then match and the method returns an empty string.
            Calendar cal = Calendar.getInstance();

            try{
                DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                cal.setTime(formatter.parse(previewDate));
            } catch(Exception ex){
                HSNLog.logErrorMessage2("HSNPrefs", ex);
            }

            // The days are whole local days since the epoch, counted with the time zone offset.
            long millesecondsInADay = 86400000;

            long d1 = localDayNumber(cal, millesecondsInADay); // Number of days ( hour, minutes, seconds will be discounted )
            long d2 = localDayNumber(Calendar.getInstance(), millesecondsInADay); // Number of days ( hour, minutes, seconds will be discounted )

            if (d1 == d2) {  // if it's today, we dont need to add  Preview mode in date'
                previewDate = "";
            }else {
                try{
                    // Any other day, past or future, comes back as MM/dd/yyyy with the time
                    // dropped.
                    DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                    previewDate = formatter.format(cal.getTime());
                }catch (Exception ex){
                    HSNLog.logErrorMessage2("HSNPrefs", ex);
                }
            }
        }
        return previewDate;

    }// getIsPreviewStrDate

    public static String getPageLayoutPreviewDateString() {

        String previewDate = getPreviewDate();

        if (!GenHlpr.isStringEmpty(previewDate)) {

            // This works as in getIsPreviewStrDate: a parse failure leaves the current time, which
            // leads to an empty result.
            Calendar cal = Calendar.getInstance();

            try {
                DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                cal.setTime(formatter.parse(previewDate));
            } catch (Exception ex) {
                HSNLog.logErrorMessage2("HSNPrefs", ex);
            }

            long millesecondsInADay = 86400000;

            long d1 = localDayNumber(cal, millesecondsInADay); // Number of days ( hour, minutes, seconds will be discounted )
            long d2 = localDayNumber(Calendar.getInstance(), millesecondsInADay); // Number of days ( hour, minutes, seconds will be discounted )

            if (d1 == d2) {  // if it's today, we dont need to add  Preview mode in date'
                previewDate = "";
            } else {
                try {
                    // Unlike getIsPreviewStrDate, this pattern uses dashes and keeps the time with
                    // seconds, which are always 00 because the parsed pattern has no seconds.
                    DateFormat formatter = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                    previewDate = formatter.format(cal.getTime());
                } catch (Exception ex) {
                    HSNLog.logErrorMessage2("HSNPrefs", ex);
                }
            }
        }
        return previewDate;
    }

    /**
     * Shifts the UTC milliseconds by the zone offset in effect at that instant, then divides, so
     * two times in the same local day give the same number. Example: t = 86,400,000 × 2 +
     * 3,600,000 with a −5 h offset (−18,000,000) gives 158,400,000 / 86,400,000 = 1 after integer
     * division.
     */
    private static long localDayNumber(Calendar c, long millesecondsInADay) {
        long t = c.getTimeInMillis();
        return (t + c.getTimeZone().getOffset(t)) / millesecondsInADay;
    }

}
