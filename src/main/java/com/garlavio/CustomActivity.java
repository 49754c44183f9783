package com.garlavio;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garlavio.application.AppConstants;
import com.garlavio.application.MyApp;
import com.garlavio.utils.TouchEffect;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base activity with shared click and touch wiring and HTTP helpers. Every helper reports to the
 * callback set through setResponseListener.
 */
public class CustomActivity extends AppCompatActivity implements View.OnClickListener {
    public static final TouchEffect TOUCH = new TouchEffect();
    private CustomActivity.ResponseCallback responseCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme picked in ChangeThemeActivity: 2 light, 3 dark, else the app's own.
        int theme = MyApp.getSharedPrefInteger("theme");
        setTheme(theme == 3 ? R.style.AppTheme_Dark : theme == 2 ? R.style.AppTheme_Light : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        // This must run before setContentView. Subclasses call setContentView only after
        // super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen; the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty default so setClick can register this activity as listener. Subclasses override it.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Set a touch effect to the given view Id.
     *
     * @param id Id of View to set the OnTouchListener to
     * @return Reference to the view with that Id
     */
    public View setTouchNClick(int id) {
        View v = setClick(id);
        v.setOnTouchListener(TOUCH);
        return v;
    }

    /**
     * Set this before any request is made. The response handlers call it without a null check.
     */
    public void setResponseListener(CustomActivity.ResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    /**
     * Set a click listener to the given view Id.
     *
     * @param id Id of View to set the OnClickListener to
     * @return Reference to the view with that Id
     */
    public View setClick(int id) {
        // Must run after setContentView. findViewById returns null for an id that is not in the
        // current layout, and the next line then throws.
        View v = findViewById(id);
        v.setOnClickListener(this);
        return v;
    }

    /**
     * Async task to post a new Webservice call to the server.
     * Webservice and response handler (both success and error) are taken care off in this class.
     *
     * @param context
     * @param URL     This is the web service address.
     * @param params  This includes all the request parameters in the format of
     *                <b>name-value<b/>.
     * @param msg     A Loading or waiting message which will be displayed until the response is
     *                received. If this param is <b>null</b> no loading message will be displayed.
     */

    public void postCall(Context context, String URL, RequestParams params, String msg,
                         final int callNumber) {
        // When the "forceDisable" flag is on, the request is dropped silently: no spinner is shown
        // and no callback runs.
        if (MyApp.getStatus(AppConstants.FORCE_DISABLE)) {
            return;
        }

        // A null or empty msg skips the spinner. Every handler still calls spinnerStop.
        if (!TextUtils.isEmpty(msg)) {
            MyApp.spinnerStart(context, msg);
        }

        Log.d("URl:", URL);
        Log.d("Request:", params.toString());
        AsyncHttpClient client = new AsyncHttpClient();
        // 60 s, against 10 s in postCall10Sec and 30 s in getCall.
        client.setTimeout(60000);
        client.post(MyApp.serverUrl(URL), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                MyApp.spinnerStop();
                Log.d("Response:", response.toString());
                // Unlike the other helpers, an exception thrown by the callback is not caught
                // here.
                responseCallback.onJsonObjectResponseReceived(response, callNumber);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject e) {
                super.onFailure(statusCode, headers, t, e);
                MyApp.spinnerStop();
                // Status 0 means no HTTP response arrived, for example on a timeout or a failed
                // connection. callNumber is passed back so the caller can repeat that request.
                if (statusCode == 0) {
                    responseCallback.onTimeOutRetry(callNumber);
                } else {
                    // The message is the resource text, "_" and the status, for example
                    // "<text>_500".
                    responseCallback.onErrorReceived(getString(R.string.something_wrong)
                            + "_" + statusCode);
                }
            }

            // Handles bodies that are not JSON; only this variant appends a newline to the
            // message.
            @Override
            public void onFailure(int statusCode, Header[] headers, String response,
                                  Throwable t) {
                MyApp.spinnerStop();

                if (statusCode == 0) {
                    responseCallback.onTimeOutRetry(callNumber);
                } else {
                    responseCallback.onErrorReceived(getString(R.string.something_wrong)
                            + "_" + statusCode + "\n");
                }
            }
        });
    }

    /**
     * Same as postCall but with a 10 s timeout and no "forceDisable" check.
     */
    public void postCall10Sec(Context context, String URL, RequestParams params, String msg,
                              final int callNumber) {

        if (!TextUtils.isEmpty(msg)) {
            MyApp.spinnerStart(context, msg);
        }

        Log.d("URl:", URL);
        Log.d("Request:", params.toString());
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        client.post(MyApp.serverUrl(URL), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                MyApp.spinnerStop();
                Log.d("Response:", response.toString());
                // If the callback throws, for example on a missing field, the user gets the
                // no-data message instead of a crash.
                try {
                    responseCallback.onJsonObjectResponseReceived(response, callNumber);
                } catch (Exception e) {
                    responseCallback.onErrorReceived(getString(R.string.no_data_avail));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject e) {
                super.onFailure(statusCode, headers, t, e);
                MyApp.spinnerStop();
                if (statusCode == 0) {
                    responseCallback.onTimeOutRetry(callNumber);
                } else {
                    responseCallback.onErrorReceived(getString(R.string.something_wrong)
                            + "_" + statusCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response,
                                  Throwable t) {
                MyApp.spinnerStop();

                if (statusCode == 0) {
                    responseCallback.onTimeOutRetry(callNumber);
                } else {
                    responseCallback.onErrorReceived(getString(R.string.something_wrong)
                            + "_" + statusCode);
                }
            }
        });
    }

    /**
     * Async task to get a Webservice call to the server.
     * Webservice and response handler (both success and error) are taken care off in this class.
     *
     * @param context
     * @param URL     This is the web service address.
     * @param msg     A Loading message which will be displayed until the response is received.
     */
    public void getCall(Context context, String URL, String msg,
                        final int callNumber) {
        if (!TextUtils.isEmpty(msg)) {
            MyApp.spinnerStart(context, msg);
        }
        Log.d("URl:", URL);
        AsyncHttpClient client = new AsyncHttpClient();
        // GET request without parameters.
        client.setTimeout(30000);
        client.get(MyApp.serverUrl(URL), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                MyApp.spinnerStop();
                Log.d("Response:", response.toString());
                try {
                    responseCallback.onJsonObjectResponseReceived(response, callNumber);
                } catch (Exception e) {
                    responseCallback.onErrorReceived(getString(R.string.no_data_avail));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject e) {
                super.onFailure(statusCode, headers, t, e);
                MyApp.spinnerStop();

                if (statusCode == 0) {
                    responseCallback.onTimeOutRetry(callNumber);
                } else {
                    responseCallback.onErrorReceived(getString(R.string.something_wrong)
                            + "_" + statusCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response,
                                  Throwable t) {
                MyApp.spinnerStop();
                if (statusCode == 0) {
                    responseCallback.onTimeOutRetry(callNumber);
                } else {
                    responseCallback.onErrorReceived(getString(R.string.something_wrong)
                            + "_" + statusCode);
                }
            }
        });
    }

    /**
     * callNumber echoes the number given to the helper, so one callback can tell requests apart.
     * postCall, postCall10Sec and getCall never call onJsonArrayResponseReceived.
     */
    public interface ResponseCallback {
        void onTimeOutRetry(int callNumber);

        void onErrorReceived(String errorMsg);

        void onJsonArrayResponseReceived(JSONArray response, int callNumber);

        void onJsonObjectResponseReceived(JSONObject response, int callNumber);
    }

}
