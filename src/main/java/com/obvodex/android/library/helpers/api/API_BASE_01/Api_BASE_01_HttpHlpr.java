/*
 * Performs blocking HTTP GET, form POST and JSON POST calls with the Apache client and returns the
 * response body as a buffered stream. Each call builds a fresh client, attaches the shared cookie
 * store and the parent's headers, executes the request, and keeps the client and response entity
 * in fields. A caller reads the returned stream and then calls closeClient, which drains the
 * entity so its connection can be reused; the client itself is not shut down here. Non-200
 * statuses yield null, and I/O, state and memory failures are logged and rethrown as
 * PathUrlException.
 */
package com.obvodex.android.library.helpers.api.API_BASE_01;

import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.api.HttpHlpr;
import com.obvodex.android.library.helpers.cookie.HSNCookie;
import com.obvodex.android.library.helpers.log.HSNLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class Api_BASE_01_HttpHlpr extends HttpHlpr
{
    //Constants
    private static final String LOG_TAG = "Api_BASE_01_HttpHlpr";

    //Variables
    private HttpEntity _entity = null;
    /**
     * This field and _entity are overwritten by every request and read by closeClient, so
     * concurrent requests on one instance would overwrite each other's state.
     */
    private HttpClient _httpClient = null;

    //Public Methods
    @Override
    public void closeClient(boolean isLogging)
    {
        // Consuming the content reads any unread remainder of the body, which releases the
        // underlying connection; an I/O failure here is only logged.
        if(_entity != null)
        {
            try
            {
                _entity.consumeContent();
            }
            catch (IOException ex)
            {
                HSNLog.logErrorMessage2(LOG_TAG, ex, isLogging);
            }
        }

        // Delegates to the override below, which does nothing at this API level.
        if(_httpClient != null)
            closeDefaultHttpClient(_httpClient);
    }

    //Protected Methods
    @Override
    public BufferedInputStream httpCallGetApi(String urlString, boolean isLogging) throws PathUrlException
    {
        // The new client replaces the previous one, but _entity keeps the entity from an earlier
        // call until a new 200 response with a body replaces it.
        _httpClient = getDefaultHttpClient();

        //Add Cookie Store
        CookieStore cstore = HSNCookie.getCookieStore();
        // The shared store lets cookies set by earlier responses go out with this request even
        // though the client is new; with no store the client uses its own empty one.
        if(cstore != null)
            ((DefaultHttpClient)_httpClient).setCookieStore(cstore);

        try
        {
            // addHeaders returns the same object it was given, so the cast back to HttpGet holds;
            // the URL is trimmed so surrounding whitespace does not break parsing.
            HttpGet httpReq = (HttpGet)addHeaders(new HttpGet(urlString.trim()));

            HttpResponse response = _httpClient.execute(httpReq);

            //Check if a response was sent
            if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                return null;

            //Get the http entity
            _entity = response.getEntity();

            //Response Available so return inputstream
            if (_entity != null)
                return new BufferedInputStream(_entity.getContent(), 8192);

            // A 200 response with no entity also yields null, so callers cannot tell it apart from
            // a non-200 status.
            return null;
        }
        catch(OutOfMemoryError e)
        {
            HSNLog.logErrorMessage2(LOG_TAG, e.getMessage(), isLogging);
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to be
            // turned into the checked PathUrlException like the other failures.
            throw new PathUrlException(e);
        }
        catch(IOException e)
        {
            HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", urlString), e, isLogging);
            throw new PathUrlException(e);
        }
        catch(IllegalStateException e)
        {
            HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", urlString), e, isLogging);
            throw new PathUrlException(e);
        }
    }

    @Override
    protected BufferedInputStream httpCallPostFormPairsApi(String urlString, List<NameValuePair> postMsg, boolean isLogging) throws PathUrlException
    {
        _httpClient = getDefaultHttpClient();

        //Add Cookie Store
        CookieStore cstore = HSNCookie.getCookieStore();
        if(cstore != null)
            ((DefaultHttpClient)_httpClient).setCookieStore(cstore);

        try
        {
            HttpPost httpReq = new HttpPost(urlString.trim());
            // The pairs are URL-encoded into the body; an UnsupportedEncodingException from this
            // constructor is an IOException and is handled below.
            httpReq.setEntity(new UrlEncodedFormEntity(postMsg));
            // Headers are added after the body is set, and the cast holds because addHeaders
            // returns the request it received.
            httpReq = (HttpPost)addHeaders(httpReq);
            HttpResponse response = _httpClient.execute(httpReq);

            //Check if a response was sent
            if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                return null;

            //Get the http entity
            _entity = response.getEntity();

            //Response Available so return inputstream
            if (null != _entity)
                return new BufferedInputStream(_entity.getContent(), 8192);

            return null;
        }
        catch(OutOfMemoryError e)
        {
            HSNLog.logErrorMessage2(LOG_TAG, e.getMessage(), isLogging);
            throw new PathUrlException(e);
        }
        catch(IOException e)
        {
            HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", urlString), e, isLogging);
            throw new PathUrlException(e);
        }
        catch(IllegalStateException e)
        {
            HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", urlString), e, isLogging);
            throw new PathUrlException(e);
        }
    }

    @Override
    protected BufferedInputStream httpCallPostJSONApi(String urlString, JSONObject jsonObj, boolean isLogging) throws PathUrlException
    {
        _httpClient = getDefaultHttpClient();

        //Add Cookie Store
        CookieStore cstore = HSNCookie.getCookieStore();
        if(cstore != null)
            ((DefaultHttpClient)_httpClient).setCookieStore(cstore);

        try
        {
            HttpPost httpReq = new HttpPost(urlString.trim());
            // The JSON object is sent as its string text; an encoding failure from StringEntity is
            // an IOException, while a null jsonObj throws NullPointerException, which no catch
            // here handles.
            httpReq.setEntity(new StringEntity(jsonObj.toString()));
            httpReq = (HttpPost)addHeaders(httpReq);
            HttpResponse response = _httpClient.execute(httpReq);

            //Check if a response was sent
            if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                return null;

            //Get the http entity
            _entity = response.getEntity();

            //Response Available so return inputstream
            if (null != _entity)
                return new BufferedInputStream(_entity.getContent(), 8192);

            return null;
        }
        catch(OutOfMemoryError e)
        {
            HSNLog.logErrorMessage2(LOG_TAG, e.getMessage(), isLogging);
            throw new PathUrlException(e);
        }
        catch(IOException e)
        {
            HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", urlString), e, isLogging);
            throw new PathUrlException(e);
        }
        catch(IllegalStateException e)
        {
            HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", urlString), e, isLogging);
            throw new PathUrlException(e);
        }
    }

    @Override
    protected HttpClient getDefaultHttpClient()
    {
        return new DefaultHttpClient();
    }

    @Override
    protected void closeDefaultHttpClient(HttpClient client)
    {
        //Do nothing as HttpClient close not available in Api_Base01
    }

    //Private Methods
    private HttpRequestBase addHeaders(HttpRequestBase httpReq)
    {
        // Each header from the parent's map is added with addHeader, so a name already on the
        // request gets a second value rather than a replacement; an empty map leaves the request
        // unchanged.
        Map<String,String> map = getHeaders();
        for(String key : map.keySet())
            httpReq.addHeader(key, map.get(key));

        return httpReq;
    }
}
