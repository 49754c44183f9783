/*
 * Shows a web page inside the app. It uses the "url" intent extra when that is an http or https
 * link and a fixed default page otherwise. setViews configures the WebView once and attaches two
 * inner clients. MyBrowser keeps http(s) navigation inside the view, hands tel: links to the
 * dialer and asks the user what to do about certificate errors. PQChromeClient hides the shared
 * progress bar, logs console output and grants camera or microphone requests only as far as the
 * app itself holds those permissions. The back key walks the page history before the back button
 * finishes the activity.
 */
package com.garlavio;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class CivilBeingsActivity extends CustomActivity {

    private WebView webview;
    private ProgressBar progressbar;
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_civil_beings);

        // progressbar must be found before setViews, which shows it and gives it to both clients
        // that hide it.
        progressbar = (ProgressBar)findViewById(R.id.progressbar);


        setViews();
        setTouchNClick(R.id.btn_back);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_back){
            finish();
        }
    }



    private void setViews() {

        progressbar.setVisibility(View.VISIBLE);



        webview = (WebView) this.findViewById(R.id.bookview2);
        webview.requestFocus(View.FOCUS_DOWN);
        // Taps give the view focus so its text fields can take key input. Returning false lets the
        // WebView still handle the touch itself.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });




        // A builder with no detect calls yields a VM policy that checks nothing, so this replaces
        // any VM policy set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        webSettings =  webview.getSettings();
        webSettings.setAppCacheEnabled(true);
        // Cached copies are used whenever present, even if stale, and the network only on a cache
        // miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, an https page may not load http sub-resources. The two lines after
            // this also stop file URLs from reaching other files or origins.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.enableSmoothTransition();

        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webview.getSettings().setAllowContentAccess(true);

        webview.setAccessibilityDelegate(new View.AccessibilityDelegate());





        webSettings.setDatabaseEnabled(true);

        webview.setWebViewClient(new MyBrowser());

        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);


        webview.setWebChromeClient(new PQChromeClient());
        // The extra is used only if isWebUrl accepts it. Null, or any scheme other than http(s),
        // falls back to the default page, and the same test below decides whether a second load
        // follows.
        String startUrl = getIntent().getStringExtra("url");
        webview.loadUrl(isWebUrl(startUrl) ? startUrl : "https://www.tubonge.com/");

        // KitKat and later draw the view on a hardware layer. Versions from Honeycomb up to KitKat
        // use a software layer, and older ones keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        CookieManager cookieManager = CookieManager.getInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, third-party cookies are off by default, so they are switched on
            // for this view.
            cookieManager.setAcceptThirdPartyCookies(webview, true);
        }

        webview.setFocusableInTouchMode(true);


        webview.setInitialScale(1);


        // The channel is the page shown when no url extra was given.
        if (!isWebUrl(startUrl)) {
            webview.loadUrl("https://www.youtube.com/channel/UC0000000000000000000000");
        }


        // back key navigates inside the web history first
        webview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled. Back is consumed while there is history to go back to;
                // otherwise false lets the activity handle the key as usual.
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    WebView webview = (WebView) v;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webview.canGoBack()) {
                                webview.goBack();
                                return true;
                            }
                            break;
                    }
                }

                return false;
            }
        });





    }



    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public class PQChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d("progress status", "" + newProgress);

            // The bar is hidden here only when the reported progress is exactly 95; onPageFinished
            // hides it unconditionally.
            if (newProgress == 95){
                progressbar.setVisibility(View.GONE);
            }


        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cmsg) {
            Log.d("MyApplication", cmsg.message() + " -- From line "
                    + cmsg.lineNumber() + " of "
                    + cmsg.sourceId());
            return super.onConsoleMessage(cmsg);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size: an estimate of 5,000,000 bytes gives a quota of
            // 10,000,000.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }


        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // The page gets the camera or microphone only where the user has granted it to the app.
            List<String> granted = new ArrayList<>();
            // Suppose a page asks for both video and audio, and the app holds only CAMERA. The
            // page then gets video alone. A request where neither permission is held is denied
            // outright.
            for (String resource : request.getResources()) {
                if ((PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource) && hasPermission(Manifest.permission.CAMERA))
                        || (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource) && hasPermission(Manifest.permission.RECORD_AUDIO))) {
                    granted.add(resource);
                }
            }
            if (granted.isEmpty()) {
                request.deny();
            } else {
                request.grant(granted.toArray(new String[0]));
            }
        }

        /**
         * Checks the app's own pid and uid, so the page's access follows the runtime permissions
         * the user gave the app.
         */
        private boolean hasPermission(String permission) {
            return checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        }
    }



    public class MyBrowser extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }



        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load waits until the user picks continue, which proceeds, or cancel, which stops
            // it.
            AlertDialog.Builder builder = new AlertDialog.Builder(CivilBeingsActivity.this);
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();

            try {
                dialog.show();
            } catch (Exception e) {
                //maybe the views are already destroyed...
            }
        }



        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);

            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);

            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar at the end of each page load, whatever progress was last reported.
            progressbar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only logs the code; the default error handling still runs through the super call.
            Log.i("WEB_VIEW_TEST", "error code:" + errorCode);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }



}
