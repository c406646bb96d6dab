package com.obvodex.android.library.helpers.asyncloaders;

import android.content.Context;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.log.HSNLog;

/**
 * A version of loader supporting a callback for parsing data outside the library space
 * @param <D>
 */
public class CallbackLoader<D> extends HSNBaseLoader<D>
	{
	/**
	 * The parsing is handed to a callback, so the data source can live outside the library.
	 */
	private static final String LOG_TAG = "CallbackLoader";
	@SuppressWarnings("FieldCanBeLocal")
	private ParserCallback<D> _parserCallback = null;
	public CallbackLoader(Context context, ParserCallback<D> parserCallback)
		{
		super(context);
		_parserCallback = parserCallback;
		//Start loading as soon as the loader is created
		this.onForceLoad();
		}
	@Override
	public D loadInBackground()
		{
		//Sleep the thread to not load right away
		if (getSleepThread())
			{
			try
				{
				Thread.sleep(2000);
				}
			catch (InterruptedException e)
				{
				// An interrupted sleep is logged and loading goes on.
				HSNLog.logErrorMessage2(LOG_TAG, e);
				}
			this.removeSleepThread();
			}
		D data = null;

		try
			{
			// Exceptions of other types thrown by the callback are not caught here.
			data = _parserCallback.getData();
			clearException();
			}
		catch (PathUrlException pathUrlException)
			{
			setPathUrlException(pathUrlException);
			}
		catch (DataException dataException)
			{
			setDataException(dataException);
			}
		return data;
		}

	public interface ParserCallback<D>
		{
		public D getData() throws PathUrlException, DataException;
		}
	}
