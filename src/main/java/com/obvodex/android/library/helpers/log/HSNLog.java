/*
 * Writes error and debug lines to the Android log under a tag built from the app's version name,
 * and runs preference setup once before the first write. Every error overload ends in the
 * four-argument logErrorMessage2, which adds the current thread id and the caller's class name to
 * the message. When only a message is given, a new Exception carries it so a stack trace is still
 * printed.
 */
package com.obvodex.android.library.helpers.log;

import android.util.Log;

import com.obvodex.android.library.R;
import com.obvodex.android.library.helpers.base.HSNBase;
import com.obvodex.android.library.helpers.prefs.HSNPrefs;

import java.util.concurrent.CountDownLatch;

public class HSNLog extends HSNBase {

	// region Static Constants.
	public static final boolean	LOG_ERROR	= true;

	// endregion

	// region Private Static Fields.
	private static boolean	_isInit	= false;

	// endregion

	// region Public Static Initialization.
	public static void init() {
		// The flag is set before HSNPrefs.init runs, so any later call returns at once.
		if (!HSNLog._isInit) {
			HSNLog._isInit = true;
			HSNPrefs.init();
		}
	}

	// endregion

	// region Public Static Methods.
	public static void logErrorMessage2(String className, String message) {
		HSNLog.logErrorMessage2(className, message, false);
	}

	public static void logErrorMessage2(String className, String message,
			boolean isLoggingError) {
		if (!HSNLog._isInit) {
			HSNLog.init();
		}

		// The exception is created here, so the printed stack trace starts in this method and is
		// followed by its callers.
		Exception newEx = new Exception(message);
		HSNLog.logErrorMessage2(className, message, newEx, isLoggingError);
	}

	public static void logErrorMessage2(String className, Exception ex) {
		HSNLog.logErrorMessage2(className, ex, false);
	}

	public static void logErrorMessage2(String className, Exception ex,
			boolean isLoggingError) {
		if (!HSNLog._isInit) {
			HSNLog.init();
		}

		// The exception's own message becomes the log text; a null message is printed by
		// String.format as "null".
		HSNLog.logErrorMessage2(className, ex.getMessage(), ex,
				isLoggingError);
	}

	public static void logErrorMessage2(String className, String message,
			Exception ex) {
		HSNLog.logErrorMessage2(className, message, ex, false);
	}

	public static void logErrorMessage2(String className, String message,
			Exception ex, boolean isLoggingError) {
		if (!HSNLog._isInit) {
			HSNLog.init();
		}

		// Example: thread 12, class "Cart" and message "x" give "THREAD (12, Cart): x", followed
		// by the stack trace of ex.
		android.util.Log.e(HSNLog.getLogTag(), String.format(
				"THREAD (%s, %s): %s", Thread.currentThread().getId(),
				className, message), ex);
	}

	public static void logDebugMessage2(String className, String message) {
		if (!HSNLog._isInit) {
			HSNLog.init();
		}

		// The capital %S prints the class name in upper case, so "Cart" shows as "CART", unlike in
		// error lines.
		android.util.Log.d(HSNLog.getLogTag(), String.format(
				"THREAD (%s, %S): %s",
				Thread.currentThread().getId(), className, message));
	}

	public static void logCountDownLatchStart2(String className, String methodName, CountDownLatch countDownLatch) {
		HSNLog.logCountDownLatchStart2(className, methodName, countDownLatch, 3000);
	}

	public static void logCountDownLatchStart2(String className, String methodName, CountDownLatch countDownLatch,
			int timeout) {
		// Only a latch that has not yet reached zero is logged; the timeout, 3000 by default, is
		// only printed and is not used for any wait.
		if (countDownLatch.getCount() > 0) {
			HSNLog.logDebugMessage2(className,
					String.format("%s: Count Down Latch Wait (%s).", methodName, timeout));
		}
	}

	public static void logCountDownLatchTimeout2(String className, String methodName) {
		HSNLog.logCountDownLatchTimeout2(className, methodName, 3000);
	}

	public static void logCountDownLatchTimeout2(String className, String methodName, int timeout) {
		HSNLog.logErrorMessage2(className, String.format(
				"%s: Count Down Latch >= %s, " + "waiting 'thread' did NOT excute task.", methodName,
				timeout), false);
	}

	// endregion

	// region Public Static Properties.
	public static String getBuildNumber() {
		return HSNLog.getAppVersionName() + ".0";
	}

	public static String getLogTag() {
		// Dots become underscores: version name "5.8" gives build number "5.8.0" and tag
		// "HSN_5_8_0".
		return String.format("HSN_%s", HSNLog.getBuildNumber().replace(".", "_"));
	}

	// endregion

	// region Private Static Properties.
	private static String getAppVersionName() {
		return HSNLog.getApp().getString(R.string.version_name_value);
	}

	// endregion
}
