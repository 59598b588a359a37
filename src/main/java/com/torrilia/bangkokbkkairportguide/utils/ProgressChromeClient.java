/*
 * Forwards the web view's load progress, a percentage from 0 to 100, to one listener, so the
 * activity can drive its progress bar without subclassing WebChromeClient.
 */
package com.torrilia.bangkokbkkairportguide.utils;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressChromeClient extends WebChromeClient {

    public interface ProgressListener {
        void onProgressChanged(int newProgress);
    }

    private final ProgressListener listener;

    public ProgressChromeClient(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        listener.onProgressChanged(newProgress);
    }
}
