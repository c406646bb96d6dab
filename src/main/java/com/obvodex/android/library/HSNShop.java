package com.obvodex.android.library;

import android.app.Application;

import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.helpers.api.FileHlpr;
import com.obvodex.android.library.helpers.base.HSNBase;
import com.obvodex.android.library.helpers.cookie.HSNCookie;
import com.obvodex.android.library.helpers.image.HSNImageHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.helpers.settings.HSNSettings;

/**
 * Core object for HSNShop App.
 *  - Init's various helpers with this class
 */
public class HSNShop extends HSNBase {
	private static final String LOG_TAG = "HSNShop";
	private static boolean _reviewPromptAtStart = false;
	private static FileHlpr _fileHlpr = null;

	/**
	 * Called from App: onCreate()
	 */
	public static void init(Application app) {
		// The base must be set up first, because the helpers below and getApp() depend on the
		// stored Application.
		HSNBase.init(app);
		HSNLog.init();
		HSNCookie.init();
		HSNSettings.init();

		// make sure the AsyncTask class is loaded here
		try {
			// Loading AsyncTask here, on the main thread during app start, makes its static setup
			// happen on that thread rather than on whichever thread first uses it.
			Class.forName("android.os.AsyncTask");
		}
		catch (ClassNotFoundException ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}

		HSNScreen.init();
		HSNImageHlpr.init();

		// This is set last, so the flag reads true only after every helper above has been set up.
		_reviewPromptAtStart = true;
	}

	/**
	 * True until clearReviewPromptAtStart() is called.
	 * @return
	 */
	public static boolean getReviewPromptAtStart() {
		return _reviewPromptAtStart;
	}

	/**
	 * Resets the flag returned by getReviewPromptAtStart()
	 */
	public static void clearReviewPromptAtStart() {
		_reviewPromptAtStart = false;
	}

    public static FileHlpr getFileHlpr() {
        // The helper is created on the first call and the same instance is returned afterwards.
        if (_fileHlpr == null) {
            _fileHlpr = FileHlpr.newInstance(getApp());
        }

        return _fileHlpr;
    }

	public static DeviceType getDeviceType() {
		// This needs the Application passed to init() to be a subclass of HSNShopApp2, or the cast
		// throws ClassCastException.
		return ((HSNShopApp2) getApp()).getDeviceType2();
	}
}
