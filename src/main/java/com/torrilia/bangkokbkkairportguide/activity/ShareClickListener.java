/*
 * Shares the current page as plain text through a system chooser, with the toolbar title as
 * subject and the title plus the web view's current address as body.
 */
package com.torrilia.bangkokbkkairportguide.activity;

import android.content.Intent;
import android.view.View;

class ShareClickListener implements View.OnClickListener {

    private final GoogleSearchActivity activity;

    ShareClickListener(GoogleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CharSequence title = activity.getSupportActionBar().getTitle();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        share.putExtra(Intent.EXTRA_TEXT, title + "\n" + activity.webView.getUrl());
        activity.startActivity(Intent.createChooser(share, "Share"));
    }
}
