/*
 * Downloads text from the URL given as the task's first parameter and shows it in a SansTextView.
 * The reading runs on a background thread, and the view is updated in onPostExecute. Request and
 * read errors are only logged, and whatever text was gathered, possibly empty, is still shown.
 */
package com.obvodex.android.library.helpers.asyncloaders;

import android.os.AsyncTask;

import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.api.HttpHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.widgets.text.SansTextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * @see AsyncTask
 */
public class ViewHTMLLoader extends AsyncTask<String, String, String> {
    private static final String LOG_TAG = "HSNLog.logErrorMessage2(LOG_TAG, ex);";

    private SansTextView _htmlText = null;

    public ViewHTMLLoader(SansTextView htmlText) {
        this._htmlText = htmlText;
    } // Constructor

    @Override
    protected String doInBackground(String... params) {
        // Begins empty, so a failed request puts an empty string in the view and not null.
        String totalOutput = "";//sloppy, but works

        HttpHlpr httpHlpr = HttpHlpr.newInstance();
        try {
            BufferedInputStream inputStream = httpHlpr.getData(params[0], true);

            BufferedReader inputRead = new BufferedReader(new InputStreamReader(inputStream));
            String inputLine = "";
            while ((inputLine = inputRead.readLine()) != null) {
                // Each line gets a leading newline, so lines "a" and "b" give "\na\nb".
                totalOutput += "\n" + inputLine;
            }//while
        } catch (PathUrlException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        } catch (IOException ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }

        return totalOutput;
    }

    @Override
    protected void onPostExecute(String passedData) {
        // Runs on the UI thread after doInBackground, which is why the view is touched here.
        _htmlText.setText(passedData);
    }

}// ViewHTMLLoader
