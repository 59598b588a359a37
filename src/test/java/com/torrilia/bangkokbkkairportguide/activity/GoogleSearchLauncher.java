/*
 * Runs GoogleSearchActivity from the command line. It reads the target URL and the optional
 * Wikipedia, Airport and Airline values from system properties and builds the launch intent from
 * them. It then starts the screen under Robolectric and prints the resulting toolbar title and
 * last loaded URL.
 */
package com.torrilia.bangkokbkkairportguide.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the screen the way the app does, with Robolectric as the host, and prints what it shows:
 * mvn -q test -Dtest=GoogleSearchLauncher -Durl=... [-DWikipedia=... -DAirport=... -DAirline=...]
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleSearchLauncher {

    @Test
    public void launch() {
        Intent intent = new Intent().putExtra("URL", System.getProperty("url"));
        // Only properties that are set become extras, so an absent one leaves the activity's
        // fallback title rules in play.
        for (String extra : new String[] {"Wikipedia", "Airport", "Airline"}) {
            if (System.getProperty(extra) != null) {
                intent.putExtra(extra, System.getProperty(extra));
            }
        }
        GoogleSearchActivity activity = Robolectric.buildActivity(GoogleSearchActivity.class, intent).setup().get();
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Loaded: " + shadowOf(activity.webView).getLastLoadedUrl());
    }
}
