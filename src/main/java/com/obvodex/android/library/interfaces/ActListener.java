package com.obvodex.android.library.interfaces;

/**
 * An activity that reports whether it is between onResume and onPause, so helpers can skip UI
 * work (such as showing an alert) once it has paused.
 */
public interface ActListener {
	/**
	 * Read when the work is due, since the answer changes with the lifecycle.
	 */
	public boolean getIsActRunning();
}
