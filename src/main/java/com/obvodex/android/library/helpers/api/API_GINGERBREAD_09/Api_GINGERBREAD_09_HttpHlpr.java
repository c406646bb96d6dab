/*
 * Performs GET, form POST and JSON POST requests through HttpURLConnection for API level 9 and
 * later, and returns the response body as a buffered stream. Each request opens a connection, adds
 * the getHeaders entries and the last stored cookie string, and writes a fixed-length body for
 * POSTs. The connection is kept in a field so closeClient can disconnect it. Error responses and
 * I/O or memory failures are logged and rethrown as PathUrlException.
 */
package com.obvodex.android.library.helpers.api.API_GINGERBREAD_09;

import android.annotation.TargetApi;
import android.net.http.AndroidHttpClient;

import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_HttpHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.cookie.HSNCookie;
import com.obvodex.android.library.helpers.log.HSNLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.json.JSONObject;

@TargetApi(9)
public class Api_GINGERBREAD_09_HttpHlpr extends Api_BASE_01_HttpHlpr
{
    private static final String LOG_TAG = "Api_GINGERBREAD_09_HttpHlpr";

    private final String COOKIE_VALUE = "Cookie";

    /**
     * Holds the latest opened connection. Each request replaces it, so closeClient reaches only
     * the current one.
     */
    private HttpURLConnection _urlConnection = null;

    @Override
    protected HttpClient getDefaultHttpClient()
    {
        // The client factory still returns an AndroidHttpClient with user agent "Android",
        // separate from the HttpURLConnection paths below.
        return AndroidHttpClient.newInstance("Android");
    }

    @Override
    public BufferedInputStream httpCallGetApi(String url, boolean isLogging) throws PathUrlException
    {
        try
        {
            // A malformed URL throws MalformedURLException, which is an IOException, so the catch
            // below logs and wraps it.
            _urlConnection = (HttpURLConnection) new URL(url.trim()).openConnection();
            _urlConnection = addHeaders(_urlConnection);

            String cookiesList = HSNCookie.getLastCookiesString();

            // Have the cookies in the header if they are needed.
            if (!GenHlpr.isStringEmpty(cookiesList))
                _urlConnection.setRequestProperty(COOKIE_VALUE, cookiesList);

            // getResponseCode sends the request if it has not been sent yet; 200 and 201 count as
            // success. The returned stream reads from the live connection, so closeClient belongs
            // after the body is read.
            if (_urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK || _urlConnection.getResponseCode() == HttpURLConnection.HTTP_CREATED)
                return new BufferedInputStream(_urlConnection.getInputStream());
            else
            {
                String message = String.format("HttpURLConnection: Response Message: %s (%s), Url: %s", _urlConnection.getResponseMessage(), _urlConnection.getResponseCode(), url);

                // With no reason phrase, the message falls back to the code alone, for example
                // "HttpURLConnection: Response Code: 404, Url: ...".
                if (_urlConnection.getResponseMessage() == null)
                    message = String.format("HttpURLConnection: Response Code: %s, Url: %s", _urlConnection.getResponseCode(), url);

                HSNLog.logErrorMessage2(LOG_TAG, message, isLogging);
                throw new PathUrlException(message);
            }
        }
        catch (OutOfMemoryError oome)
        {
            // Running out of memory while connecting or buffering becomes a PathUrlException, so
            // callers handle one exception type.
            HSNLog.logErrorMessage2(LOG_TAG, oome.getMessage(), isLogging);
            throw new PathUrlException(oome);
        }
        catch (IOException ex)
        {
            // Network failures are logged with the URL and the exception, then wrapped.
            HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", url), ex, isLogging);
            throw new PathUrlException(ex);
        }
    }

    @Override
    protected BufferedInputStream httpCallPostFormPairsApi(String url, List<NameValuePair> postMsg, boolean isLogging) throws PathUrlException
    {
        try
        {
            _urlConnection = (HttpURLConnection) new URL(url.trim()).openConnection();
            _urlConnection = addHeaders(_urlConnection);

            String cookiesList = HSNCookie.getLastCookiesString();

            // Have the cookies in the header if they are needed.
            if (!GenHlpr.isStringEmpty(cookiesList))
                _urlConnection.setRequestProperty(COOKIE_VALUE, cookiesList);

            // The body is encoded before the fixed length is set, because that length must match
            // the bytes written.
            String param = encodeParameters(postMsg, isLogging);

            _urlConnection.setRequestMethod("POST");
            _urlConnection.setDoOutput(true);
            // The byte count here and the writer below both use the platform default charset, so
            // the declared length matches the bytes written.
            _urlConnection.setFixedLengthStreamingMode(param.getBytes().length);
            _urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            OutputStreamWriter out = new OutputStreamWriter(_urlConnection.getOutputStream());
            out.write(param);
            out.flush();

            // Here only 200 counts as success; a 201 reply takes the error path.
            if (_urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
                return new BufferedInputStream(_urlConnection.getInputStream());
            else
            {
                String message = String.format("HttpURLConnection: Response Message: %s (%s), Url: %s", _urlConnection.getResponseMessage(), _urlConnection.getResponseCode(), url);

                if (_urlConnection.getResponseMessage() == null)
                    message = String.format("HttpURLConnection: Response Code: %s, Url: %s", _urlConnection.getResponseCode(), url);

                HSNLog.logErrorMessage2(LOG_TAG, message, isLogging);
                throw new PathUrlException(message);
            }
        }
        catch (OutOfMemoryError oome)
        {
            HSNLog.logErrorMessage2(LOG_TAG, oome.getMessage(), isLogging);
            throw new PathUrlException(oome);
        }
        catch (IOException ex)
        {
            HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", url), ex, isLogging);
            throw new PathUrlException(ex);
        }
    }

    @Override
    protected BufferedInputStream httpCallPostJSONApi(String urlString, JSONObject payload, boolean isLogging) throws PathUrlException
    {
        try
        {
            _urlConnection = (HttpURLConnection) new URL(urlString.trim()).openConnection();
            _urlConnection = addHeaders(_urlConnection);

            // Get the last cookie values.
            String cookiesList = HSNCookie.getLastCookiesString();

            // Have the cookies in the header if they are needed.
            if (!GenHlpr.isStringEmpty(cookiesList))
                _urlConnection.setRequestProperty(COOKIE_VALUE, cookiesList);

            _urlConnection.setRequestMethod("POST");
            _urlConnection.setDoOutput(true);
            _urlConnection.setFixedLengthStreamingMode(payload.toString().getBytes().length);
            _urlConnection.setRequestProperty("Content-Type", "application/json");

            OutputStreamWriter out = new OutputStreamWriter(_urlConnection.getOutputStream());
            out.write(payload.toString());
            out.flush();

            // On success the response line is logged at debug level whatever isLogging says, then
            // the body stream is returned.
            if (_urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK || _urlConnection.getResponseCode() == HttpURLConnection.HTTP_CREATED)
            {
                String message = String.format("HttpURLConnection: Response Message: %s (%s), Url: %s", _urlConnection.getResponseMessage(), _urlConnection.getResponseCode(), urlString);
                HSNLog.logDebugMessage2(LOG_TAG, message);

                return new BufferedInputStream(_urlConnection.getInputStream());
            }
            else
            {
                String message = String.format("HttpURLConnection: Response Message: %s (%s), Url: %s", _urlConnection.getResponseMessage(), _urlConnection.getResponseCode(), urlString);

                if (_urlConnection.getResponseMessage() == null)
                    message = String.format("HttpURLConnection: Response Code: %s, Url: %s", _urlConnection.getResponseCode(), urlString);

                HSNLog.logErrorMessage2(LOG_TAG, message, isLogging);
                throw new PathUrlException(message);
            }
        }
        catch (OutOfMemoryError oome)
        {
            HSNLog.logErrorMessage2(LOG_TAG, oome.getMessage(), isLogging);
            throw new PathUrlException(oome);
        }
        catch (IOException ex)
        {
            HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", urlString), ex, isLogging);
            throw new PathUrlException(ex);
        }
    }

    /**
     * Encodes each name and value as UTF-8 and appends "name=value&", so pairs (a, 1) and (b, x y)
     * give "a=1&b=x+y&"; an empty list gives an empty string.
     */
    private String encodeParameters(List<NameValuePair> msg, boolean isLogging)
    {
        StringBuilder params = new StringBuilder();

        for (NameValuePair n : msg)
        {
            try
            {
                params.append(URLEncoder.encode(n.getName(), "UTF-8"));
                params.append("=");
                params.append(URLEncoder.encode(n.getValue(), "UTF-8"));
                params.append("&");
            }
            catch (UnsupportedEncodingException e)
            {
                HSNLog.logErrorMessage2(LOG_TAG, e.getMessage(), isLogging);
            }
        }

        return params.toString();
    }

    /**
     * Adds every getHeaders entry with addRequestProperty, which appends values instead of
     * replacing them, and returns the same connection so the caller can reassign it.
     */
    private HttpURLConnection addHeaders(HttpURLConnection urlConnection)
    {
        Map<String, String> headers = getHeaders();
        Set<String> headerNames = headers.keySet();

        for (String name : headerNames)
            urlConnection.addRequestProperty(name, headers.get(name));

        return urlConnection;
    }

    @Override
    public void closeClient(boolean isLogging)
    {
        // When no request has been made the field is null and nothing happens; isLogging is not
        // used.
        if (_urlConnection != null)
            _urlConnection.disconnect();
    }
}
