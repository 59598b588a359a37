/*
 * Shows a web page in a WebView for the URL passed in the launching Intent and picks the toolbar
 * title from that URL or from an optional label extra. onCreate binds the views, derives the
 * title, then chooses one of two WebView setups: a fully configured one for flight-status pages
 * and a minimal one for all other pages. Both setups report load progress back through
 * onProgressChanged. The options menu repeats the same URL tests to add an animated share button
 * on flight pages, and the back key walks WebView history before closing.
 */
package com.torrilia.bangkokbkkairportguide.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrilia.bangkokbkkairportguide.PageHelper;
import com.torrilia.bangkokbkkairportguide.R;
import com.torrilia.bangkokbkkairportguide.utils.ProgressChromeClient;

/**
 * Each ProgressChromeClient created here gets this activity as its listener, which is how page
 * progress reaches onProgressChanged.
 */
public class GoogleSearchActivity extends AppCompatActivity implements ProgressChromeClient.ProgressListener {

    WebView webView;
    ProgressBar progressBar;
    PageHelper pageHelper;
    boolean isLoaded = false;
    private String url;
    /**
     * Starts empty rather than null, so the title fallback treats a missing label the same as an
     * empty one.
     */
    private String extraTitle = "";
    private Toolbar toolbar;
    private ImageView shareButton;
    private ProgressBar roundProgressBar;
    LottieAnimationView progressAnimation;

    /**
     * Reveals the error panel with the given text and wires its retry button to a listener that
     * holds this activity.
     */
    void showEmptyView(String message) {
        View emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.VISIBLE);

        TextView error = emptyView.findViewById(R.id.title);
        error.setText(message);

        Button retryButton = emptyView.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new EmptyViewRetryListener(this));
    }

    /**
     * Used only for flightstatus URLs. LOAD_NO_CACHE sends each load to the network even though
     * app cache and database storage are switched on, and loading begins before the view client is
     * attached.
     */
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setEnableSmoothTransition(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // chromium, enable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.loadUrl(url);
        webView.setWebViewClient(new FlightWebViewClient(this));
    }

    /**
     * Used for every URL other than flightstatus; only JavaScript is enabled, and the Lottie
     * animation is made visible as loading starts.
     */
    final void setupPlainWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.loadUrl(url);
        progressAnimation.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new PlainWebViewClient(this));
    }

    @Override
    public void onProgressChanged(int newProgress) {
        progressBar.setProgress(newProgress);
        // The bar is hidden once loading completes, and nothing in this class makes it visible
        // again for later navigations.
        if (newProgress == 100) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void hideEmptyView() {
        View emptyView = findViewById(R.id.empty_view);
        // Safe to call when the panel is already hidden; it then does nothing.
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages visited inside the WebView and closes the screen only when
        // there is no history left.
        if (webView.canGoBack())
            webView.goBack();
        else
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_search);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The URL extra must be present, because every later url.contains call would throw on
        // null.
        url = getIntent().getStringExtra("URL");
        pageHelper = new PageHelper(this);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        roundProgressBar = findViewById(R.id.progressBar_round);
        progressAnimation = findViewById(R.id.anim_progress);

        // When several label extras are sent, Wikipedia wins over Airport, which wins over
        // Airline; the label is used only when no URL rule below matches.
        if (getIntent().getStringExtra("Wikipedia") != null) {
            extraTitle = getIntent().getStringExtra("Wikipedia");
        } else if (getIntent().getStringExtra("Airport") != null) {
            extraTitle = getIntent().getStringExtra("Airport");
        } else if (getIntent().getStringExtra("Airline") != null) {
            extraTitle = getIntent().getStringExtra("Airline");
        }

        // The order of these tests matters, because a URL containing more than one keyword gets
        // the title of the first match.
        if (url.contains("wikipedia")) {
            getSupportActionBar().setTitle("Wikipedia");
        } else if (url.contains("prioritypass")) {
            getSupportActionBar().setTitle("Airport Lounges");
        } else if (url.contains("flightstatus")) {
            // The offsets 14 and 13 are the lengths of the two markers, so for
            // "...&carrier_code=AB&carrier_num=123&dep..." the title becomes "AB 123 Flight
            // Status".
            int airlineCodeBegin = url.indexOf("&carrier_code=") + 14;
            int airlineCodeEnd = url.indexOf("&carrier_num=");
            int airlineNumberBegin = url.indexOf("&carrier_num=") + 13;
            int airlineNumberEnd = url.indexOf("&dep");
            String airlineCode = url.substring(airlineCodeBegin, airlineCodeEnd);
            String airlineNumber = url.substring(airlineNumberBegin, airlineNumberEnd);
            Log.e("index....", airlineCodeBegin + "\n" + airlineCodeEnd + "\n" + airlineCode + "\n" + airlineNumber);
            getSupportActionBar().setTitle(airlineCode + " " + airlineNumber + " Flight Status");
        } else if (url.contains("https://www.google")) {
            // code for getting the flight number from the URL being hit viz. https://www.google.com/search?q=G3+649+flight+status
            try {
                // For "...search?q=G3+649+flight+status" the text between "q=" and "+flight" is
                // "G3+649", which becomes "G3 649".
                int flightBegin = url.indexOf("q=") + 2;
                int flightEnd = url.indexOf("+flight");
                String flightName = url.substring(flightBegin, flightEnd);
                // Replace + sign with space
                flightName = flightName.replaceAll("\\+", " ");
                Log.e("Flight Number ", flightName);
                getSupportActionBar().setTitle(flightName + " Flight Status");
            } catch (Exception e) {
                e.printStackTrace();
                getSupportActionBar().setTitle("Flight Status");
            }
        } else {
            // With no matching keyword and no label, the raw URL itself becomes the title.
            if (extraTitle != null && !extraTitle.isEmpty()) {
                getSupportActionBar().setTitle(extraTitle);
            } else {
                getSupportActionBar().setTitle(url);
            }
        }

        // Uses the same keyword test as the title logic, so only flightstatus pages get the full
        // settings.
        if (url.contains("flightstatus")) {
            setupWebView();
        } else {
            setupPlainWebView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share menu appears only for the two flight URL kinds. Other pages get no items, but
        // true is still returned so the menu is shown.
        if (url.contains("flightstatus") || url.contains("https://www.google")) {
            getMenuInflater().inflate(R.menu.menu_flight_share, menu);
            shareButton = (ImageView) menu.findItem(R.id.shareFlight).getActionView();
            shareButton.setPadding(0, 0, 30, 0);

            if (shareButton != null) {
                shareButton.setImageResource(R.drawable.ic_share_white);

                try {
                    // The icon bounces after a two-second delay for 750 ms per run; any animation
                    // error is swallowed so the button still works.
                    YoYo.with(Techniques.Bounce).delay(2000).duration(750).repeat(2).playOn(shareButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                shareButton.setOnClickListener(new ShareClickListener(this));
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen at once, unlike the back key, which first steps back
        // through WebView history.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
