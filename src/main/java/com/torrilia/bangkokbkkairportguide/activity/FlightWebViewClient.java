/*
 * Web view client for flight status pages that keeps the parent's error handling but on finish
 * marks the page loaded and hides the thin progress bar.
 */
package com.torrilia.bangkokbkkairportguide.activity;

import android.view.View;
import android.webkit.WebView;

/** Shows load errors as PlainWebViewClient does; the end of loading hides the progress bar. */
class FlightWebViewClient extends PlainWebViewClient {

    FlightWebViewClient(GoogleSearchActivity activity) {
        super(activity);
    }

    /**
     * Does not call super, so progressAnimation is left as it was.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        activity.isLoaded = true;
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
