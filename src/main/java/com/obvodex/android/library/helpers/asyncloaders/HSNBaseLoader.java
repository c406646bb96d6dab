package com.obvodex.android.library.helpers.asyncloaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;

/**
 * Base Loader that holds the exception from the last load.
 * @param <D>
 */
public abstract class HSNBaseLoader<D> extends AsyncTaskLoader<D>
	{
	private DataException _dataException = null;
	private PathUrlException _pathUrlException = null;
	private boolean _sleepThread = false;

	public HSNBaseLoader(Context context)
		{
		super(context);
		}

	/**
	 * Makes the next load sleep first, so the loader doesn't load right away
	 */
	public void setSleepThread()
		{
		_sleepThread = true;
		}

	protected boolean getSleepThread()
		{
		return _sleepThread;
		}

	protected void removeSleepThread()
		{
		_sleepThread = false;
		}

	/**
	 * Whether the last load ended with an exception.
	 */
	public boolean getHasException()
		{
		// True when either a data exception or a path URL exception is held.
		return (_dataException != null || _pathUrlException != null);
		}

	/**
	 * Whether a data error should be shown, i.e. any exception other than a network error.
	 */
	public boolean showDataError()
		{
		//If we have a data exception or if path url but not network error
		return _dataException != null || (_pathUrlException != null && !_pathUrlException.getIsNetworkError());
		}

	/**
	 * Clears both exceptions, so a null pointer failure is not reported as an error.
	 */
	protected void setNullPointerException(NullPointerException nullPointerException)
		{
		_dataException = null;
		_pathUrlException = null;
		}

	/**
	 * Setting one kind of exception always drops the other kind.
	 */
	protected void setDataException(DataException dataException)
		{
		_dataException = dataException;
		_pathUrlException = null;
		}

	protected void setPathUrlException(PathUrlException pathUrlException)
		{
		_pathUrlException = pathUrlException;
		_dataException = null;
		}

	/**
	 * Called after a successful load, so an error from an earlier load does not linger.
	 */
	protected void clearException()
		{
		_dataException = null;
		_pathUrlException = null;
		}
	}
