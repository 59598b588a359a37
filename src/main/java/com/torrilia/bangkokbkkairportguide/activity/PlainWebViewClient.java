/*
 * Reports page load state back to the owning activity: a finished load sets its loaded flag and
 * removes the loading animation, and a load error shows the empty view with the error description.
 */
package com.torrilia.bangkokbkkairportguide.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PlainWebViewClient extends WebViewClient {

    /**
     * Package-visible so the flight subclass can reach the same activity.
     */
    final GoogleSearchActivity activity;

    PlainWebViewClient(GoogleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.isLoaded = true;
        activity.progressAnimation.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.showEmptyView(description);
    }
}
