/*
 * Locates and maintains the app's cache directories, choosing external storage when it is mounted
 * and falling back to the app's internal cache dir otherwise. Availability flags are set from the
 * storage state when watching starts and on each mount or removal broadcast, and getCacheDir reads
 * them to pick a location; subclasses supply the path formats and the external directory lookup.
 * clearCache deletes cached files on a background thread, and checkCacheSize trims files by age
 * and by total size. The flags start false, so the internal dir is used until
 * startWatchingExternalStorage runs.
 */
package com.obvodex.android.library.helpers.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_FileHlpr;
import com.obvodex.android.library.helpers.api.API_FROYO_08.Api_FROYO_08_FileHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.threads.ThreadHlpr;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class FileHlpr {
	private static final String LOG_TAG = "FileHlpr";
	
	
	/**
	 * API levels below Froyo get the base subclass, and Froyo and up get the Froyo one.
	 */
	public static FileHlpr newInstance(Context ctx) {
		
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO)
			return new Api_BASE_01_FileHlpr(ctx);
		else 
			return new Api_FROYO_08_FileHlpr(ctx);
	}

	/**
	 * Takes a snapshot of the file's lastModified at construction and orders ascending by it, so
	 * sorting puts the oldest file first.
	 */
	private class Pair implements Comparable<Object> {
		public Pair(File file) {
			this.file = file;
			this.time = file.lastModified();
		}
		
		public File file;
		public long time;
		
		public int compareTo(Object o) {
			long o1 = this.time;
			long o2 = ((Pair)o).time;
			return o1<o2 ? -1 : o1==o2 ? 0 : 1;
		}
	}
	

	
	public static final String NO_MEDIA_FILE_NAME = ".nomedia";
	private BroadcastReceiver _externalStorageReceiver = null;
	
	protected abstract String getDataImageDirLocFormat();
	protected abstract String getCacheImageDirLocFormat();
	
	protected abstract File getExternalCacheDir(String dirLoc);
	
	private boolean _externalStorageAvailable = false;
	private boolean _externalStorageWriteable = false;
	
	/**
	 * 100 * 1024000 = 102,400,000 bytes, and the trim target is 75% of that, 76,800,000 bytes.
	 */
	private final int CACHE_MAX_DISK_SIZE = 100 * 1024000;
	private final double CACHE_MAX_DISK_SIZE_PERCENT = 0.75;
	private boolean _watching = false;
	private Context _ctx = null;
	
	protected Context getContext() {
		return _ctx;
	}
	public FileHlpr(Context ctx) {
		_ctx = ctx;
	}
	
	public File getWriteFile(String url)
	{
		return new File(getWriteImageCache(true), getImageKey(url));
	}
	
	/**
	 * The key is the URL's hashCode as decimal text, which can be negative, such as "-1234". A
	 * null URL gives a null key.
	 */
	public String getImageKey(String url) 
	{
		return (url != null ? String.valueOf(url.hashCode()) : null);
	}

	protected boolean getExternalStorageAvailable()
	{
		return _externalStorageAvailable;
	}
	protected boolean getExternalStorageWriteable() 
	{
		return _externalStorageWriteable;
	}

	protected String getAppDataDirLocation()
	{
		return String.format(getDataImageDirLocFormat(),  _ctx.getApplicationContext().getPackageName());			
	}

	protected String getAppImagesCacheDirLocation()
	{
		return String.format(getCacheImageDirLocFormat(),  _ctx.getApplicationContext().getPackageName());			
	}

	protected abstract String getCacheDirLocFormat();	

	protected String getAppCacheDirLocation()
	{
		return String.format(getCacheDirLocFormat(),  _ctx.getApplicationContext().getPackageName());			
	}
	

	/**
	 * Mounted means readable and writable, mounted read-only means readable only, and any other
	 * state clears both flags.
	 */
	private void updateExternalStorageState() 
	{
		String state = android.os.Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) 
		{
			_externalStorageWriteable = true;
			_externalStorageAvailable = true;
		} 
		else if (android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 
		{
			_externalStorageAvailable = true;
			_externalStorageWriteable = false;
		} 
		else 
		{
			_externalStorageWriteable = false;
			_externalStorageAvailable = false;
		}
	}
	public void startWatchingExternalStorage() 
	{
		if (!_watching) {
			_externalStorageReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					updateExternalStorageState();
				}
			};
			
			IntentFilter filter = new IntentFilter();
			
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_REMOVED);
			filter.addDataScheme("file");
			_ctx.registerReceiver(_externalStorageReceiver, filter);
			// The receiver fires only on later mount or removal broadcasts, so the current state
			// is read once right away.
			updateExternalStorageState();
			_watching = true;
		}
	}
	public void stopWatchingExternalStorage() {
		if (_watching) {
			if (_externalStorageReceiver != null)
				_ctx.unregisterReceiver(_externalStorageReceiver);
			
			_watching = false;
		}
		
		// Also stops any cache-clear worker, even when watching was never started.
		if (_clearCacheWorker != null)
			ThreadHlpr.stopThread(_clearCacheWorker);
	}
	
	private class ClearCacheWorker extends Thread {
		public void run() {
			clearCacheBackground();
		}
	}
	
	private ClearCacheWorker _clearCacheWorker = null;

	public void clearCache() {
		// A worker from an earlier call is stopped through ThreadHlpr before the new one starts.
		if (_clearCacheWorker != null)
			ThreadHlpr.stopThread(_clearCacheWorker);
		
		_clearCacheWorker = new ClearCacheWorker();
		ThreadHlpr.startThread(_clearCacheWorker);
	}
	
	CountDownLatch _countDownLatch = null;
	
	private void clearCacheBackground() {

		try {
		
			// Waits up to 3 seconds for a previous run's latch, then installs a fresh latch that
			// is counted down only after this pass finishes deleting.
			if (_countDownLatch != null)
				_countDownLatch.await(3000L, TimeUnit.MILLISECONDS);
			
			_countDownLatch = new CountDownLatch(1);

			// remove all the files from the cache
			File dir = getWriteBaseCache(false);
			// Walks the tree with an explicit stack and deletes only files, so directories,
			// including the root, stay in place.
			if (dir.exists())
			{
				Stack<File> dirlist=new Stack<File>();
				dirlist.clear();
				dirlist.push(dir);
				while(!dirlist.isEmpty())
				{
					File dirCurrent = dirlist.pop();
		
					File[] fileList = dirCurrent.listFiles();
					// listFiles returns null when the directory cannot be read; such a directory
					// is skipped.
					if (fileList == null)
						continue;
					for(File f : fileList)
					{
						if(f.isDirectory())
							dirlist.push(f);
						else
							f.delete();
					}
				}
			}

			_countDownLatch.countDown();

		} catch (InterruptedException e) {
			// On interrupt the latch is not counted down, so the next run waits out the 3-second
			// limit.
			HSNLog.logCountDownLatchTimeout2(LOG_TAG, "clearCacheBackground");
		}
	}
	
	public File getWriteBaseCache(boolean makeDir) {
		return getCacheDir(getAppCacheDirLocation(), true, makeDir);
	}
	public File getReadBaseCache() {
		return getCacheDir(getAppCacheDirLocation(), false, false);
	}

	
	public File getWriteImageCache(boolean makeDir) 
	{
		return getCacheDir(getAppImagesCacheDirLocation(), true, makeDir);
	}
	
	public File getReadImageCache() 
	{
		return getCacheDir(getAppImagesCacheDirLocation(), false, false);
	}
	/**
	 * External storage is used for reads when it is available and for writes when it is writable.
	 * Otherwise, or when the subclass returns null, the internal cache dir is used.
	 */
	private File getCacheDir(String dirLoc, boolean writable, boolean shouldMake)  
	{
		
		File cacheDir = null;
		if ((_externalStorageAvailable && !writable) ||
	            (_externalStorageWriteable && writable)) {
	        	
			cacheDir = getExternalCacheDir(dirLoc);
	        	if (cacheDir != null) {
	                File noMedia = new File(cacheDir, NO_MEDIA_FILE_NAME);
	        	}
	        }
		if (cacheDir == null) {
			cacheDir = useInternal(cacheDir, writable);
		}
		if (cacheDir != null) {
        	// A missing directory is created only for writable requests with shouldMake set, and
        	// if mkdirs fails the internal cache dir is returned instead.
        	if ((!cacheDir.exists()) && shouldMake) {
	            	
				// create directory
				if (writable)
				{
					if (!cacheDir.mkdirs()) 
						cacheDir = useInternal(cacheDir, writable);
				}
	         }
	      }
		
		
		return cacheDir;
	}
	
	/**
	 * Clears both external flags, so later calls keep using the internal dir until a storage
	 * broadcast refreshes them.
	 */
	private File useInternal(File cacheDir, boolean writable)
	{
		_externalStorageWriteable = false;
		_externalStorageAvailable = false;
    	return _ctx.getCacheDir();
				
	}
	public void checkCacheSize(String fileNamePart, boolean doDelete) {
		File dir;
		// get the directory
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			dir = new File(Environment.getExternalStorageDirectory(), getAppCacheDirLocation());
		} else {
			dir = _ctx.getCacheDir();
		}

		long currentDiskSize = 0;
		
		Stack<File> dirlist=new Stack<File>();
		dirlist.clear();
		dirlist.push(dir);
		ArrayList<Pair> pairsList = new ArrayList<Pair>();
		while(!dirlist.isEmpty())
		{
			File dirCurrent = dirlist.pop();

			File[] fileList = dirCurrent.listFiles();
			if (fileList == null)
				continue;
			for(File f : fileList){
				if(f.isDirectory())
					dirlist.push(f);
				else
				{
					// A null or empty fileNamePart matches every file. Otherwise the name must
					// contain it, and that match is case-sensitive.
					if((fileNamePart == null) || fileNamePart.equalsIgnoreCase("") || f.getName().contains(fileNamePart))
					{
						// check if the  file is stale - there was an issue with a memory crash and having the file still not being processed meaning that there is
						//   an unfinished working file
						long expireTime = Calendar.getInstance().getTimeInMillis() - (1000 * 60 * 20); // 20 min
						
						// Files untouched for over 20 minutes are deleted whatever doDelete says.
						// Newer files are deleted when doDelete is set, and are then neither
						// counted nor kept for trimming.
						if (f.lastModified() < expireTime)
						{
							// delete
							try {
								f.delete();
							} catch (Exception err)
							{
								HSNLog.logErrorMessage2(LOG_TAG, err);
							}
						}
						else {
						
							if (doDelete) {
								f.delete();
								continue;
							}
							currentDiskSize += f.length();
							
							pairsList.add(new Pair(f));
						}
					}
				}
			}
		}
		
		if (currentDiskSize <= CACHE_MAX_DISK_SIZE)
			return;
		// Example: at 110,000,000 bytes, frees = (110,000,000 - 76,800,000) / 10000 = 3320. If
		// only 1000 files were found, the cap gives 750, so the 750 oldest are deleted.
		long FREE_2_MB = (long)(CACHE_MAX_DISK_SIZE * CACHE_MAX_DISK_SIZE_PERCENT);
		long frees = ((currentDiskSize-FREE_2_MB)/10000); // estimated number of files we will need to delete.
		Pair[] files = new Pair[pairsList.size()];
		pairsList.toArray(files);
		Arrays.sort(files); // order with oldest first.
		if (frees > files.length) { frees = (long)(files.length * CACHE_MAX_DISK_SIZE_PERCENT); }
		for (int i = 0; i < frees; i++)
			files[i].file.delete();
	}
	
}
