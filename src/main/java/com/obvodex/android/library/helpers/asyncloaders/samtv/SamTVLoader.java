/*
 * Sends one HTTP GET or POST to a given URL with optional headers and, for POST only, an optional
 * JSON or plain-text body. The result goes into a response object from getSamTvResponse, which
 * subclasses override to choose the response type. For a GET answered with 200 the body is read
 * and parsed as JSON into that object. IOExceptions become a PathUrlException and other exceptions
 * a DataException, and the response object is still returned.
 */
package com.obvodex.android.library.helpers.asyncloaders.samtv;

import android.content.Context;

import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.asyncloaders.HSNBaseLoader;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.models.samtv.SamTvResponse;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class SamTVLoader extends HSNBaseLoader<SamTvResponse> {

    private static final String LOG_TAG = "SamTVLoader";

    private String _url = "";
    /**
     * Chooses between HttpPost and HttpGet; only POST requests carry a body.
     */
    private boolean _isPost = true;
    private Map<String, String> _headers = null;
    private JSONObject _jsonObject = null;
    /**
     * Empty by default, so no text body is sent unless the message constructor gives one.
     */
    private String _message = "";

    public SamTVLoader(Context appCntxtSingleton, String url, boolean isPost, Map<String, String> headers) {
        super(appCntxtSingleton);

        this._url = url;
        this._isPost = isPost;
        this._headers = headers;
        this._jsonObject = null;

        this.onForceLoad();
    }// SamTVLoader

    /**
     * Takes a plain-text body, sent as text/plain only for POST and only when not empty.
     */
    public SamTVLoader(Context appCntxtSingleton, String url, boolean isPost, Map<String, String> headers, String message) {
        super(appCntxtSingleton);

        this._url = url;
        this._isPost = isPost;
        this._headers = headers;
        this._message = message;

        this.onForceLoad();
    }// SamTVLoader

    /**
     * Takes a JSON body; when both bodies are set the JSON one wins.
     */
    public SamTVLoader(Context appCntxtSingleton, String url, boolean isPost, Map<String, String> headers, JSONObject jsonObject) {
        super(appCntxtSingleton);

        this._url = url;
        this._isPost = isPost;
        this._headers = headers;
        this._jsonObject = jsonObject;

        this.onForceLoad();
    }// SamTVLoader

    /**
     * Factory for the result object; subclasses override it to return their own response type.
     */
    protected SamTvResponse getSamTvResponse() {
        return new SamTvResponse();
    }

    @Override
    public SamTvResponse loadInBackground() {
        // Created before the request, so an exception still leaves a non-null object to return.
        SamTvResponse samTvResponse = getSamTvResponse();

        try {
            HttpRequestBase httpReq;
            if (this._isPost) {
                httpReq = new HttpPost(this._url);
            } else {
                httpReq = new HttpGet(this._url);
            }
            DefaultHttpClient httpclient = new DefaultHttpClient();
            // A null header map sends no extra headers; each entry becomes one request header.
            if (this._headers != null) {
                for (Iterator<String> key = this._headers.keySet().iterator(); key.hasNext();) {
                    String k = key.next();
                    httpReq.addHeader(k, this._headers.get(k));
                } // for
            } // if

            // The cast is sound because _isPost is what chose HttpPost above; a GET never gets a
            // body.
            if (this._isPost && this._jsonObject != null) {
                StringEntity se = new StringEntity(this._jsonObject.toString());
                se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                ((HttpPost) httpReq).setEntity(se);
            } else if (this._isPost && !GenHlpr.isStringEmpty(this._message)) {
                StringEntity se = new StringEntity(this._message);
                se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "text/plain"));
                ((HttpPost) httpReq).setEntity(se);
            }

            // Make the request
            HttpResponse response = httpclient.execute(httpReq);
            // Stored for every request, so callers can read the status and entity even when no
            // JSON is parsed.
            samTvResponse.setHttpResponse(response);

            // Only a GET answered with 200 has its body read and parsed; POST replies and other
            // statuses are left in the raw HttpResponse.
            if (!this._isPost && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                StringBuilder json = new StringBuilder();

                // Buffer size is 4*2048 = 8192 bytes.
                BufferedInputStream content = new BufferedInputStream(response.getEntity().getContent(), 4 * 2048);

                if (content != null) {
                    InputStreamReader inputStreamReader = new InputStreamReader(content);
                    if (inputStreamReader != null) {
                        try {
                            BufferedReader reader = new BufferedReader(inputStreamReader, 8 * 1024);

                            String line = reader.readLine();
                            while (line != null) {
                                // Lines are joined with no separator, which JSON parsing does not
                                // need.
                                json.append(line);
                                line = reader.readLine();
                            }// while
                        } catch (OutOfMemoryError e) {
                            HSNLog.logErrorMessage2(LOG_TAG, e.getMessage());
                            // An out-of-memory error while reading returns null, not the response
                            // object, and sets no exception.
                            return null;
                        }
                    }
                }

                content.close();

                // A JSONException from bad content falls to the general catch and becomes a
                // DataException.
                samTvResponse.parseJSON(new JSONObject(json.toString()));
            }
        } catch (OutOfMemoryError ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex.getMessage());
            // Any other out-of-memory error is stored as a DataException carrying its message.
            this.setDataException(new DataException(ex.getMessage()));
        } catch (IOException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
            // Network and stream failures are reported as a path/URL error.
            this.setPathUrlException(new PathUrlException(ex));
        } catch (Exception ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
            this.setDataException(new DataException(ex));
        }

        return samTvResponse;
    }// loadInBackground

}// SamTVLoader
