/*
 * Handles a retry click on the error view by hiding that view and then rebuilding the plain web
 * view setup, in that order.
 */
package com.torrilia.bangkokbkkairportguide.activity;

import android.view.View;

class EmptyViewRetryListener implements View.OnClickListener {

    private final GoogleSearchActivity activity;

    EmptyViewRetryListener(GoogleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideEmptyView();
        activity.setupPlainWebView();
    }
}
