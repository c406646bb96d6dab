/*
 * Loads bitmaps for URLs through three tiers: static soft-reference maps in memory, a file cache
 * whose entries expire after 30 minutes (24 hours for icons), and an HTTP download that writes the
 * file cache before decoding it. loadBitmapNonAsync runs the tiers on the caller's thread.
 * loadBitmap returns a memory hit at once and otherwise queues an ImageLoadHandler on one of up to
 * ten ImageLoadThread workers, which post the result back through that handler to the caller's
 * ImageCallback. Every load restarts a one-minute timer that clears the non-icon memory cache, and
 * onPause cancels that timer and interrupts the workers. Subclasses supply only the decode
 * options.
 */
package com.obvodex.android.library.helpers.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.helpers.api.FileHlpr;
import com.obvodex.android.library.helpers.api.HttpHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AsyncImageLoader2
{
  private static final String LOG_TAG = "AsyncImageLoader";

  /**
   * Idle time in milliseconds after the last load before the purger clears _softBitmapCache; 60 *
   * 1000 is one minute.
   */
  private static final int DELAY_BEFORE_SOFT_CACHE_PURGE = 60 * 1000;
  /**
   * Only the initial capacity of _softBitmapCache; the map is not bounded by it.
   */
  private static final int SOFT_CACHE_CAPACITY = 10;

  /**
   * Expiry of cached non-icon image files, in minutes; getReadFile converts it, so 30 gives
   * 1,800,000 ms.
   */
  public static final int PRODUCT_THIRTY_MINUTES_CACHE_EXPIRE = 30;
  /**
   * Icon file expiry in minutes: 24 * 60 = 1440, which getReadFile turns into 86,400,000 ms.
   */
  private static final int ICON_TWENTY4_HOUR_CACHE_EXPIRE_MINUTES = 24 * 60;
  /**
   * Upper bound on worker threads per loader instance; handleImage spreads requests over them
   * round-robin.
   */
  private static final int MAX_THREAD_COUNT = 10;
  /**
   * Message.what codes sent from ImageLoadThread.run and tested by ImageLoadHandler.handleMessage.
   */
  private int HANDLER_MESSAGE_IMAGE_LOAD_SUC = 0;
  private int HANDLER_MESSAGE_IMAGE_LOAD_FAIL = 1;
  /**
   * Static, so both memory caches are shared by every loader instance; values are soft references
   * the garbage collector may clear, and lookups drop entries whose bitmap has gone.
   */
  private static final ConcurrentHashMap<String, SoftReference<Bitmap>> _softBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(SOFT_CACHE_CAPACITY);
  /**
   * Icon cache; unlike _softBitmapCache it is never cleared by _softCachePurger.
   */
  private static final ConcurrentHashMap<String, SoftReference<Bitmap>> _iconCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
  private String _imageCachePathName = "";

  /**
   * Indexed by the slot handleImage computes; startThread swaps a fresh thread into the same slot
   * when the old one has finished.
   */
  private ArrayList<ImageLoadThread> _imageLoadThreads = new ArrayList<ImageLoadThread>();
  /**
   * Running count of queued requests; it is both the slot selector and the queue key.
   */
  private int _imageCount = 0;

  /**
   * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
   * loader.
   */
  private final Handler _softCachePurgeHandler = new Handler();
  private final FileHlpr _fileHlpr = HSNShop.getFileHlpr();

  /**
   * Picks the subclass by platform level: SDK_INT below 4 gets plain decode options, while 4 and
   * up gets the purgeable options.
   */
  public static AsyncImageLoader2 newInstance()
  {
    int sdkVersion = Build.VERSION.SDK_INT;
    AsyncImageLoader2 asyncImageLoader;
    if (sdkVersion < 4)
    {
      asyncImageLoader = new Api_BASE_01_AsyncImageLoader();
    }
    else
    {
      asyncImageLoader = new Api_DONUT_04_AsyncImageLoader();
    }

    return asyncImageLoader;
  }

  /**
   * Stops the storage watch begun by the load methods, interrupts each live worker and cancels a
   * pending cache purge; queued requests are not removed from the threads' maps here.
   */
  public void onPause()
  {
    if (_fileHlpr != null)
    {
      _fileHlpr.stopWatchingExternalStorage();
    }
    for (ImageLoadThread imageLoadThread : _imageLoadThreads)
    {
      stopThread(imageLoadThread);
    }
    _softCachePurgeHandler.removeCallbacks(_softCachePurger);
  }

  /**
   * Loads the specified image synchronously, from the soft reference cache, the file cache or the Url.
   * Returns null if the image could not be loaded.
   *
   * @param url The URL of the image to load.
   */
  public Bitmap loadBitmapNonAsync(String url)
  {
    Bitmap imageBitmap = null;

    // Reset purge timer
    resetSoftCachePurgeTimer();

    _fileHlpr.startWatchingExternalStorage();

    // First try the soft reference cache
    imageBitmap = getBitmapFromImageSoftCache(url);

    if (imageBitmap == null)
    {
      // Then try the file cache or the Url
      imageBitmap = getBitmap(url, false);

      if (imageBitmap != null)
      {
        // Found the image, add to the soft reference cache
        _softBitmapCache.put(_fileHlpr.getImageKey(url), new SoftReference<Bitmap>(imageBitmap));
      }
    }

    return imageBitmap;
  }

  /**
   * Returns the memory-cached bitmap, or null after queuing a background load whose outcome
   * reaches imageCallback through imageLoaded or imageFailedLoad; a memory hit fires no callback.
   * The handler is built here, so the calling thread needs a Looper and is where the callback
   * runs.
   */
  public Bitmap loadBitmap(String imageUrl, ImageCallback imageCallback, String tag, boolean isIcon)
  {
    Bitmap imageBitmap = null;

    // Reset purge timer
    resetSoftCachePurgeTimer();

    _fileHlpr.startWatchingExternalStorage();

    // First try the soft reference cache
    if (isIcon)
    {
      imageBitmap = getBitmapFromImageIconCache(imageUrl);
    }
    else
    {
      imageBitmap = getBitmapFromImageSoftCache(imageUrl);
    }

    if (imageBitmap == null)
    {
      // If the image was not in the soft reference cache then have thread load the image
      ImageLoadHandler imageLoadHandler = new ImageLoadHandler(imageUrl, imageCallback, tag, isIcon);
      handleImage(imageLoadHandler);
    }

    return imageBitmap;
  }


  /**
   * Chooses a worker round-robin from the running count: count 1 gives slot 0, count 9 gives slot
   * 8, count 10 (modulo 0) gives slot 9, and count 11 gives slot 0 again. On the first pass the
   * slots are reached in order, so the add below lands at index threadLoadIdx. The request is
   * queued before startThread so that a replacement thread inherits it.
   */
  private void handleImage(ImageLoadHandler imageLoadHandler)
  {
    int threadLoadIdx = MAX_THREAD_COUNT - 1;
    _imageCount++;

    // Get the thread load index
    int imageCountModulo = _imageCount % MAX_THREAD_COUNT;
    if (imageCountModulo > 0)
    {
      threadLoadIdx = imageCountModulo - 1;
    }

    // Get the thread
    ImageLoadThread imageLoadThread;
    if (_imageLoadThreads.size() <= threadLoadIdx)
    {
      imageLoadThread = new ImageLoadThread();
      _imageLoadThreads.add(imageLoadThread);
    }
    else
    {
      imageLoadThread = _imageLoadThreads.get(threadLoadIdx);
    }

    imageLoadThread.addImage(_imageCount, imageLoadHandler);
    startThread(threadLoadIdx, imageLoadThread);
  }

  /**
   * Synchronized on the loader, the same lock hasMoreImages takes, so a worker cannot change
   * _exiting while this decides. A worker that has terminated or has seen an empty queue is
   * replaced by a new thread that shares its queue map.
   */
  private synchronized void startThread(int threadIdx, ImageLoadThread imageLoadThread)
  {
    if (imageLoadThread != null)
    {
      Thread.State threadState = imageLoadThread.getState();
      if ((threadState == Thread.State.TERMINATED) || imageLoadThread._exiting)
      {
        ConcurrentHashMap<Integer, ImageLoadHandler> images = imageLoadThread.getImages();

        imageLoadThread.interrupt();

        imageLoadThread = new ImageLoadThread(images);
        _imageLoadThreads.set(threadIdx, imageLoadThread);
      }
    }

    // A thread not yet started (state NEW) is started here; a live worker just picks up the new
    // entry from its map.
    if (!imageLoadThread.isAlive())
    {
      imageLoadThread.start();
    }
  }

  private synchronized void stopThread(ImageLoadThread imageLoadThread)
  {
    if ((imageLoadThread != null) && (imageLoadThread.isAlive()))
    {
      imageLoadThread.interrupt();
    }
  }

  public String getImageCachePathName()
  {
    return _imageCachePathName;
  }

  /*==========================================
   * PRIVATE METHODS
   *==========================================
   */
  private void resetSoftCachePurgeTimer()
  {
    _softCachePurgeHandler.removeCallbacks(_softCachePurger);
    _softCachePurgeHandler.postDelayed(_softCachePurger, DELAY_BEFORE_SOFT_CACHE_PURGE);
  }

  private Bitmap getBitmapFromImageIconCache(String imageUrl)
  {
    return getBitmapFromSoftCache(_iconCache, imageUrl);
  }

  private Bitmap getBitmapFromImageSoftCache(String imageUrl)
  {
    return getBitmapFromSoftCache(_softBitmapCache, imageUrl);
  }

  /**
   * Looks up by the FileHlpr key of the URL, not by the URL itself; a reference whose bitmap the
   * collector has cleared is removed and reported as a miss.
   */
  private Bitmap getBitmapFromSoftCache(ConcurrentHashMap<String, SoftReference<Bitmap>> softCache, String imageUrl)
  {
    String key = _fileHlpr.getImageKey(imageUrl);
    Bitmap imageBitmap = null;

    SoftReference<Bitmap> imageReference = softCache.get(key);
    if (imageReference != null)
    {
      imageBitmap = imageReference.get();
      if (imageBitmap == null)
      {
        softCache.remove(key);
      }
    }

    return imageBitmap;
  }

  /**
   * Returns the cached file only while it is younger than the expiry, otherwise null. A missing
   * file has lastModified 0, so its expiry falls just after the epoch and the file is always
   * rejected. Example: a product file written 20 minutes ago is returned, but at 31 minutes the
   * result is null.
   */
  private File getReadFile(String url, boolean isIcon)
  {
    int expireCacheMinutes = PRODUCT_THIRTY_MINUTES_CACHE_EXPIRE; // Cache to expire after x minutes
    if (isIcon)
    {
      expireCacheMinutes = ICON_TWENTY4_HOUR_CACHE_EXPIRE_MINUTES; // Cache to expire after x minutes
    }

    File bitmapReadFile = new File(_fileHlpr.getReadImageCache(), _fileHlpr.getImageKey(url));

    // Find out if the file should be read
    long lastModifedTime = bitmapReadFile.lastModified();
    long expiresMilliseconds = lastModifedTime + expireCacheMinutes * 60 * 1000;

    // The expireCacheMinutes > 0 test means a zero or negative expiry never rejects the file.
    if ((expireCacheMinutes > 0) && (new Date().getTime() > expiresMilliseconds))
    {
      bitmapReadFile = null;
    }

    return bitmapReadFile;
  }

  /**
   * Tries the unexpired cache file first, passing tryingCache true so a missing file is not
   * logged. It downloads when the file is absent, expired or cannot be decoded.
   */
  private Bitmap getBitmap(String url, boolean isIcon)
  {
    File bitmapReadFile;

    // Get the read file
    bitmapReadFile = getReadFile(url, isIcon);

    // Decode the read file
    Bitmap bitmap = null;
    if (bitmapReadFile != null)
    {
      bitmap = decodeFile(bitmapReadFile, true);
    }

    if (bitmap == null)
    {
      bitmap = loadImageFromUrl(url);
    }
    return bitmap;
  }

  /**
   * Streams the response into the write file and then decodes that file; returns null when there
   * is no response stream or on any failure.
   */
  private Bitmap loadImageFromUrl(String url)
  {
    File bitmapWriteFile = null;
    try
    {
      // Get the write file
      bitmapWriteFile = _fileHlpr.getWriteFile(url);

      // Create the helper
      HttpHlpr httpHelper = HttpHlpr.newInstance();

      // Get the image from the Url.
      InputStream is = httpHelper.getData(url, false);
      if (is == null)
      {
        return null;
      }

      FlushedInputStream fis = new FlushedInputStream(is);

      // Create the stream for the write file
      OutputStream os = new FileOutputStream(bitmapWriteFile);

      // copy the image from the stream to the output stream
      CopyStream(fis, os);

      // Close the client
      httpHelper.closeClient();

      os.close();
      is.close();

      return decodeFile(bitmapWriteFile, false);
    }
    catch (SocketException ex)
    {
      // A socket error is only logged; unlike the branch below, it leaves the write file in place.
      HSNLog.logErrorMessage2(LOG_TAG, String.format("ImageLoader: loadImageFromUrl: %s", new Object[]
              { url }), ex);
    }
    catch (Exception ex)
    {
      // Also reached by the RuntimeException that CopyStream throws; deleting the write file
      // removes a partially written download.
      HSNLog.logErrorMessage2(LOG_TAG, String.format("ImageLoader: loadImageFromUrl: %s", new Object[]
              { url }), ex);
      if (bitmapWriteFile != null)
      {
        bitmapWriteFile.delete();
      }
    }
    return null;
  }

  /**
   * An OutOfMemoryError while decoding is logged and yields null. A missing file yields null and
   * is logged only when tryingCache is false. A failure while closing the stream is caught by the
   * outer handler and also yields null.
   */
  private Bitmap decodeFile(File bitmapFile, boolean tryingCache)
  {
    Bitmap bm = null;
    FileInputStream is = null;

    try
    {
      try
      {
        is = new FileInputStream(bitmapFile);
        try
        {
          BitmapFactory.Options bo = getBitmapFactoryOptions();
          bm = BitmapFactory.decodeStream(is, null, bo);
        }
        catch (OutOfMemoryError er)
        {
          HSNLog.logErrorMessage2(LOG_TAG, er.getMessage());
        }
      }
      catch (FileNotFoundException e)
      {
        if (!tryingCache)
        {
          HSNLog.logErrorMessage2(LOG_TAG, e);
        }
      }
      finally
      {
        if (is != null)
        {
          is.close();
        }
      }
    }
    catch (Exception e)
    {
      HSNLog.logErrorMessage2(LOG_TAG, e);
      return null;
    }

    return bm;
  }

  /**
   * Called once per decode in decodeFile.
   */
  protected abstract BitmapFactory.Options getBitmapFactoryOptions();

  /**
   * Copies in 1024-byte chunks until end of stream. A read or write error is logged and rethrown
   * as a RuntimeException.
   */
  private void CopyStream(InputStream is, OutputStream os)
  {
    try
    {
      byte[] bytes = new byte[1024];
      int count;

      while (true)
      {
        count = is.read(bytes, 0, bytes.length);

        if (count == -1)
        {
          return;
        }

        os.write(bytes, 0, count);
      }
    }
    catch (Exception ex)
    {
      HSNLog.logErrorMessage2(LOG_TAG, ex);
      throw new RuntimeException(ex);
    }
  }

  /**
   * Used by the image download tasks to allow the image downloader to attach the
   * image once downloaded.
   *
   * @see AsyncImageLoader2#loadBitmap(String, ImageCallback, String, boolean)
   */
  public interface ImageCallback
  {
    public void imageLoaded(Bitmap imageBitmap, String imageUrl, String tag);

    public void imageFailedLoad(String imageUrl, String tag);
  }

  /**
   * Loads the queued images in the background and posts the results to their handlers.
   */
  private class ImageLoadThread extends Thread
  {
    /**
     * Pending requests keyed by _imageCount; startThread hands this map to a replacement thread.
     */
    ConcurrentHashMap<Integer, ImageLoadHandler> _images = null;
    /**
     * Set by hasMoreImages under the loader's lock; startThread treats true as finished even while
     * the thread is still alive.
     */
    boolean _exiting = false;

    private boolean hasMoreImages()
    {
      synchronized (AsyncImageLoader2.this)
      {
        _exiting = (_images.size() == 0);
        return !_exiting;
      }
    }

    public ImageLoadThread()
    {
      _images = new ConcurrentHashMap<Integer, ImageLoadHandler>();
    }

    public ImageLoadThread(ConcurrentHashMap<Integer, ImageLoadHandler> images)
    {
      _images = images;
    }

    public ConcurrentHashMap<Integer, ImageLoadHandler> getImages()
    {
      return _images;
    }

    public void addImage(Integer key, ImageLoadHandler imageLoadHandler)
    {
      _images.put(key, imageLoadHandler);
    }

    /**
     * Processes one entry per pass until the map is empty; the first key the map's iterator yields
     * is not necessarily the oldest request. The entry is removed only after its message is sent,
     * so hasMoreImages keeps the thread running until the last result has been posted.
     */
    public void run()
    {
      String imageUrl;
      Bitmap bitmap;
      ImageLoadHandler imageLoadHandler;
      Integer key;
      Iterator<Integer> iter;
      boolean isIcon = false;

      while (hasMoreImages())
      {
        // Get the first image in the collection
        iter = _images.keySet().iterator();
        if (iter.hasNext())
        {
          key = iter.next();

          // Get the Handler
          imageLoadHandler = _images.get(key);

          imageUrl = imageLoadHandler.getImageUrl();
          isIcon = imageLoadHandler.getIsIcon();

          // Get the bitmap
          bitmap = getBitmap(imageUrl, isIcon);
          // Success also stores the bitmap in the cache the caller checks first, so a repeat
          // loadBitmap hits memory.
          if (bitmap != null)
          {
            if (isIcon)
            {
              _iconCache.put(_fileHlpr.getImageKey(imageUrl), new SoftReference<Bitmap>(bitmap));
            }
            else
            {
              _softBitmapCache.put(_fileHlpr.getImageKey(imageUrl), new SoftReference<Bitmap>(bitmap));
            }

            Message message = imageLoadHandler.obtainMessage(HANDLER_MESSAGE_IMAGE_LOAD_SUC, bitmap);
            imageLoadHandler.sendMessage(message);
          }
          else
          {
            // Failure sends what 1 with a null obj; the handler reports only the URL and tag.
            Message message = imageLoadHandler.obtainMessage(HANDLER_MESSAGE_IMAGE_LOAD_FAIL, bitmap);
            imageLoadHandler.sendMessage(message);
          }

          // Remove exists image from hash
          _images.remove(key);
        }
      }
    }
  }

  /**
   * Carries one request's details to the worker and, being created on the requesting thread, runs
   * handleMessage there.
   */
  private class ImageLoadHandler extends Handler
  {
    String _imageUrl = null;
    ImageCallback _imageCallback = null;
    String _tag = "";
    boolean _isIcon = false;

    public ImageLoadHandler(String imageUrl, ImageCallback imageCallback, String tag, boolean isIcon)
    {
      _imageUrl = imageUrl;
      _imageCallback = imageCallback;
      _tag = tag;
      _isIcon = isIcon;
    }

    /**
     * Any what other than the success code is treated as a failure.
     */
    public void handleMessage(Message message)
    {
      if (message.what == HANDLER_MESSAGE_IMAGE_LOAD_SUC)
      {
        _imageCallback.imageLoaded((Bitmap) message.obj, _imageUrl, _tag);
      }
      else
      {
        _imageCallback.imageFailedLoad(_imageUrl, _tag);
      }
    }

    public String getImageUrl()
    {
      return _imageUrl;
    }

    public boolean getIsIcon()
    {
      return _isIcon;
    }
  }

  /**
   * Clears only the non-icon cache and runs on _softCachePurgeHandler's Looper thread.
   */
  private final Runnable _softCachePurger = new Runnable()
  {
    public void run()
    {
      _softBitmapCache.clear();
    }
  };

  /**
   * Makes skip keep going until n bytes are skipped or the stream ends, because an underlying skip
   * may return 0 before the end of the stream.
   */
  static class FlushedInputStream extends FilterInputStream
  {
    public FlushedInputStream(InputStream inputStream)
    {
      super(inputStream);
    }

    @Override
    public long skip(long n) throws IOException
    {
      long totalBytesSkipped = 0L;
      while (totalBytesSkipped < n)
      {
        long bytesSkipped = in.skip(n - totalBytesSkipped);
        // A zero skip is ambiguous, so one byte is read: -1 means end of stream and the loop stops
        // with the partial total, otherwise that byte counts as skipped. Example: n = 5 on a
        // stream with 3 bytes left returns 3.
        if (bytesSkipped == 0L)
        {
          int b = read();
          if (b < 0)
          {
            break;
          }
          else
          {
            bytesSkipped = 1;
          }
        }
        totalBytesSkipped += bytesSkipped;
      }
      return totalBytesSkipped;
    }
  }

}
