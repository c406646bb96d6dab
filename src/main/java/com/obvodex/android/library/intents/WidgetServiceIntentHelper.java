/*
 * Typed getters and setters over the intent extras that a widget service reads: four ints, a
 * clear-cache flag, action strings, an identifier, a tag, two class names and a WidgetOnHandle
 * value. Each getter supplies a default when its extra is missing, so an intent that was never
 * filled in still yields usable values. setIntentValues writes every field in one call, and the
 * public key constants allow other code to read or set the same extras directly on the Intent.
 */
package com.obvodex.android.library.intents;

import android.content.Intent;

import com.obvodex.android.library.enumerator.WidgetOnHandle;

public class WidgetServiceIntentHelper extends BaseIntentHelper {

    public static final String ON_HANDLE = "ON_HANDLE";
    public static final String ERROR_ACTION = "ERROR_ACTION";
    public static final String REFRESH_ACTION = "REFRESH_ACTION";
    public static final String ALARM_ACTION = "ALARM_ACTION";
    public static final String REFRESH_IDENTIFIER = "REFRESH_IDENTIFIER";
    public static final String TAG = "TAG";
    public static final String REFRESH_CLASS_NAME = "REFRESH_CLASS_NAME";
    public static final String PROVIDER_CLASS_NAME = "PROVIDER_CLASS_NAME";
    /**
     * These keys are private, so code outside this class can reach their extras only through the
     * accessors below.
     */
    private final String SORT_START = "SORT_START";
    private final String SCREEN_STATE = "SCREEN_STATE";
    private final String RECOVER = "RECOVER";
    private final String PAGE_ACTION = "PAGE_ACTION";
    private final String ERROR = "ERROR";
    private final String CLEAR_CACHE = "CLEAR_CACHE";

    public WidgetServiceIntentHelper(Intent intent) {
        super(intent);
    }

    public int getSortStart() {
        // Defaults to 1 when the extra is missing, unlike recover, pageAction and error, which
        // default to 0.
        return this.getIntent().getIntExtra(SORT_START, 1);
    }

    public void setSortStart(int sortStart) {
        this.getIntent().putExtra(SORT_START, sortStart);
    }

    public int getScreenState() {
        // Also defaults to 1 when the extra is missing.
        return this.getIntent().getIntExtra(SCREEN_STATE, 1);
    }

    public void setScreenState(int screenState) {
        this.getIntent().putExtra(SCREEN_STATE, screenState);
    }

    public int getRecover() {
        return this.getIntent().getIntExtra(RECOVER, 0);
    }

    public void setRecover(int recover) {
        this.getIntent().putExtra(RECOVER, recover);
    }

    public int getPageAction() {
        return this.getIntent().getIntExtra(PAGE_ACTION, 0);
    }

    public void setPageAction(int pageAction) {
        this.getIntent().putExtra(PAGE_ACTION, pageAction);
    }

    public int getError() {
        return this.getIntent().getIntExtra(ERROR, 0);
    }

    public void setError(int error) {
        this.getIntent().putExtra(ERROR, error);
    }

    public WidgetOnHandle getOnHandle() {
        // A missing extra means OnReceive, so an intent built without setOnHandle is handled as a
        // receive.
        WidgetOnHandle value = (WidgetOnHandle)(this.getIntent().getSerializableExtra(ON_HANDLE));

        if (value == null) {
            value = WidgetOnHandle.OnReceive;
        }

        return value;
    }

    public void setOnHandle(WidgetOnHandle onHandle) {
        this.getIntent().putExtra(ON_HANDLE, onHandle);
    }

    public boolean getClearCache() {
        // Defaults to false, so the cache is kept unless a sender asks for it to be cleared.
        return this.getIntent().getBooleanExtra(CLEAR_CACHE, false);
    }

    public void setClearCache(boolean clearCache) {
        this.getIntent().putExtra(CLEAR_CACHE, clearCache);
    }

    public String getErrorAction(){
        // The string getters all read through getNonNullStringExtra with the public key constants
        // shared with other code.
        return this.getNonNullStringExtra(ERROR_ACTION);
    }

    public void setErrorAction(String errorAction){
        this.getIntent().putExtra(ERROR_ACTION, errorAction);
    }

    public String getRefreshAction(){
        return this.getNonNullStringExtra(REFRESH_ACTION);
    }

    public void setRefreshAction(String refreshAction){
        this.getIntent().putExtra(REFRESH_ACTION, refreshAction);
    }

    public String getAlarmAction(){
        return this.getNonNullStringExtra(ALARM_ACTION);
    }

    public void setAlarmAction(String alarmAction){
        this.getIntent().putExtra(ALARM_ACTION, alarmAction);
    }

    public String getRefreshIdentifier(){
        return this.getNonNullStringExtra(REFRESH_IDENTIFIER);
    }

    public void setRefreshIdentifier(String refreshIdentifier){
        this.getIntent().putExtra(REFRESH_IDENTIFIER, refreshIdentifier);
    }

    public String getTag() {
        return this.getNonNullStringExtra(TAG);
    }

    public void setTag(String tag) {
        this.getIntent().putExtra(TAG, tag);
    }

    public String getRefreshClassName() {
        return this.getNonNullStringExtra(REFRESH_CLASS_NAME);
    }

    public void setRefreshClassName(String className) {
        this.getIntent().putExtra(REFRESH_CLASS_NAME, className);
    }

    public String getProviderClassName() {
        return this.getNonNullStringExtra(PROVIDER_CLASS_NAME);
    }

    public void setProviderClassName(String className) {
        this.getIntent().putExtra(PROVIDER_CLASS_NAME, className);
    }

    public void setIntentValues(int sortStart,
                                int screenState,
                                int recover,
                                int pageAction,
                                int error,
                                boolean clearCache,
                                String errorAction,
                                String refreshAction,
                                String alarmAction,
                                String refreshIdentifier,
                                String tag,
                                String refreshClassName,
                                String providerClassName,
                                WidgetOnHandle onHandle) {
        // Overwrites all fourteen extras, so any value set earlier is replaced, including by null
        // strings or a null onHandle. When onHandle is null, getOnHandle then reports OnReceive.
        // The order of the calls has no effect, because each one writes a different key.
        this.setSortStart(sortStart);
        this.setScreenState(screenState);
        this.setRecover(recover);
        this.setPageAction(pageAction);
        this.setError(error);
        this.setClearCache(clearCache);
        this.setErrorAction(errorAction);
        this.setRefreshAction(refreshAction);
        this.setAlarmAction(alarmAction);
        this.setRefreshIdentifier(refreshIdentifier);
        this.setTag(tag);
        this.setRefreshClassName(refreshClassName);
        this.setProviderClassName(providerClassName);
        this.setOnHandle(onHandle);
    }
}
