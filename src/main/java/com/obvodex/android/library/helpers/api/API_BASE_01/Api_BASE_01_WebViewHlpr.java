/*
 * Adapts a WebView for this API level. Pause and resume are reached through reflection by method
 * name. The chrome client it builds sends JavaScript confirm and alert dialogs to the parent's
 * handlers, and writes console messages to the debug log when WebView logging is on. Reflection
 * failures are logged and never thrown to the caller.
 */
package com.obvodex.android.library.helpers.api.API_BASE_01;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obvodex.android.library.helpers.api.WebViewHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Api_BASE_01_WebViewHlpr extends WebViewHlpr
{
    //Constants
    private static final String LOG_TAG = "Api_BASE_01_WebViewHlpr";

    //Public Methods
    public Api_BASE_01_WebViewHlpr(WebView view)
    {
        super(view);
    }

    @Override
    public void onApiPause()
    {
        // The method is looked up by name at run time, so a WebView without a public no-argument
        // onPause only logs an error.
        callHiddenWebViewMethod("onPause");
    }

    @Override
    public void onResume()
    {
        callHiddenWebViewMethod("onResume");
    }

    @Override
    public WebChromeClient getWebChromeClient()
    {
        return new WebChromeClient()
        {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
            {
                // Under the WebChromeClient contract, returning true means the handler has taken
                // over the dialog and must complete the JsResult itself, while false lets the
                // WebView show its default dialog.
                return Api_BASE_01_WebViewHlpr.this.getOnJsConfirm(url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                return Api_BASE_01_WebViewHlpr.this.getOnJsAlert(url, message, result);
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID)
            {
                if (Api_BASE_01_WebViewHlpr.this.getIsWebViewLogging())
                    HSNLog.logDebugMessage2(LOG_TAG, String.format("WebView Console Message (maybe JavaScript): %s -- From line %s of %s", message, lineNumber, sourceID));
            }
        };
    }

    //Protected Methods
    @Override
    protected void loadApiUrl(String url)
    {
        getWebView().loadUrl(url);
    }

    //Private Methods
    //Invokes a no-argument WebView method by name through reflection
    private void callHiddenWebViewMethod(String name)
    {
        // With no WebView attached the call is skipped without any logging.
        if(getWebView() != null)
        {
            try
            {
                // getMethod finds only public methods, inherited ones included, and here only
                // those taking no arguments; InvocationTargetException below wraps whatever the
                // invoked method itself threw.
                Method method = WebView.class.getMethod(name);
                method.invoke(getWebView());
            } catch (NoSuchMethodException ex)
            {
                HSNLog.logErrorMessage2(LOG_TAG, String.format("No such method: " + name), ex);
            } catch (IllegalAccessException ex)
            {
                HSNLog.logErrorMessage2(LOG_TAG, String.format("Illegal Access: " + name), ex);
            } catch (InvocationTargetException ex)
            {
                HSNLog.logErrorMessage2(LOG_TAG, String.format("Invocation Target Exception: " + name), ex);
            }
        }
    }
}
