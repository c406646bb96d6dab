/*
 * Saves a bitmap passed in an intent to a disk cache file picked from its URL, running on the
 * IntentService worker thread. Each intent first has the file helper start watching external
 * storage, and onDestroy stops that watching when the service ends. The URL decides both the
 * target file and the encoding, and every failure, including OutOfMemoryError, is only logged, so
 * one bad intent never stops the ones queued after it.
 */
package com.obvodex.android.library.services;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.helpers.log.HSNLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheSaveImageToDiskService extends IntentService {
	// ====================================================================================================
	// Intent Identifiers
	// ----------------------------------------------------------------------------------------------------
	public static final String INTENT_BITMAP_KEY = "CSTDS::Bitmap";
	/**
	 * Callers must supply both extras; the URL is used for the file lookup and, uppercased, for
	 * choosing the image format.
	 */
	public static final String INTENT_URL_KEY = "CSTDS::Url";
	// ====================================================================================================
	// 
	// ////////////////////////////////////////////////////////////////
	// private
	// ////////////////////////////////////////////////////////////////
	// 
	// ====================================================================================================
	// Thread References
	// ----------------------------------------------------------------------------------------------------
	private static final String THREAD_NAME = "CacheSaveToDiskService";
	// ====================================================================================================
	// 
	// END private
	// 
	// ////////////////////////////////////////////////////////////////
	// public
	// ////////////////////////////////////////////////////////////////
	// 
	// ====================================================================================================
	// Constructor(s)
	// ----------------------------------------------------------------------------------------------------
	public CacheSaveImageToDiskService() {
		super(THREAD_NAME);
	}
	// ====================================================================================================
	// 
	// END public
	// 
	// ////////////////////////////////////////////////////////////////
	// protected
	// ////////////////////////////////////////////////////////////////
	// 
	// ====================================================================================================
	// Overridable Methods
	// ----------------------------------------------------------------------------------------------------
	@Override
	protected void onHandleIntent(final Intent intent) {
		// >>>>>BEGIN - DECLARE VARIABLES
		FileOutputStream outputFileStrm = null;
		Bitmap writeBitmap;
		File bitmapWriteFile;
		String url;
		// <<<<<<<END - DECLARE VARIABLES
		try {
			// >>>>>BEGIN - FILEHELPER LISTENS FOR CHANGE IN EXTERNAL STORAGE
			HSNShop.getFileHlpr().startWatchingExternalStorage();
			// <<<<<<<END - FILEHELPER LISTENS FOR CHANGE IN EXTERNAL STORAGE
			writeBitmap = (Bitmap) intent.getParcelableExtra(INTENT_BITMAP_KEY);
			url = intent.getStringExtra(INTENT_URL_KEY);
			// With no bitmap nothing is written, but storage watching has already been started for
			// this intent.
			if (writeBitmap != null) {
				try {
					bitmapWriteFile = HSNShop.getFileHlpr().getWriteFile(url);
					try {
						// Opening the stream creates or truncates the file before the format
						// check, so a URL containing neither "PNG" nor "JPG" leaves an empty file
						// behind.
						outputFileStrm = new FileOutputStream(bitmapWriteFile);
						// >>>>>BEGIN - WRITE PNG IMAGE
						if (url.toUpperCase().contains("PNG")) writeBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputFileStrm);
						// <<<<<<<END - WRITE PNG IMAGE
						// >>>>>BEGIN - WRITE JPG IMAGE
						else if (url.toUpperCase().contains("JPG")) writeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputFileStrm);
						// <<<<<<<END - WRITE JPG IMAGE
					}
					catch (FileNotFoundException e) {
						HSNLog.logErrorMessage2(THREAD_NAME, String.format("Save Image to Disk, Url: %s", url), e);
					}
					finally {
						// Closing in finally releases the file even when compress throws; an
						// IOException from close reaches the catch below.
						if (outputFileStrm != null) outputFileStrm.close();
					}
				}
				catch (IOException e) {
					// The outer try has no finally, so this catch also handles IOException from
					// getWriteFile as well as from close.
					HSNLog.logErrorMessage2(THREAD_NAME, String.format("Save Image to Disk, Url: %s", url), e);
				}
			}
		}
		catch (Exception e) {
			// Catches runtime failures anywhere in the method, such as from the file helper, after
			// the storage watching has begun.
			HSNLog.logErrorMessage2(THREAD_NAME, e);
		}
		catch (OutOfMemoryError e) {
			// >>>>>BEGIN - LOG OUTOFMEMORYERROR
			HSNLog.logErrorMessage2(THREAD_NAME, e.getMessage());
			// <<<<<<<END - LOG OUTOFMEMORYERROR
		}
	}
	// ----------------------------------------------------------------------------------------------------
	@Override
	public void onDestroy() {
		// The null check lets the service shut down even when no file helper exists.
		if (HSNShop.getFileHlpr() != null) HSNShop.getFileHlpr().stopWatchingExternalStorage();
		super.onDestroy();
	}
	// ====================================================================================================
	// 
	// END protected
	// 
}
