/*
 * Drives GoogleSearchActivity under Robolectric with a URL extra plus optional named extras, then
 * checks the toolbar title rules, which web view settings and client each kind of address gets,
 * progress and error feedback, sharing and back navigation. The start helper builds the launch
 * intent and runs the full lifecycle. Each test reads results through web view shadows or calls
 * the installed clients directly, as the web view would during a load.
 */
package com.torrilia.bangkokbkkairportguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torrilia.bangkokbkkairportguide.R;
import com.torrilia.bangkokbkkairportguide.utils.ProgressChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GoogleSearchActivityTest {

    static final String WIKI = "https://en.wikipedia.org/wiki/Suvarnabhumi_Airport";
    /**
     * Carries carrier_code and carrier_num parameters, from which titleRules expects the title "TG
     * 123 Flight Status".
     */
    static final String FLIGHT = "https://flights.example/flightstatus?a=1&carrier_code=TG&carrier_num=123&dep=BKK";
    /**
     * A Google search naming a flight in its q parameter; titleRules expects "G3 649 Flight
     * Status" from it.
     */
    static final String GOOGLE = "https://www.google.com/search?q=G3+649+flight+status";
    /**
     * Matches none of the known address kinds, so the title falls back to the extras or to the URL
     * itself.
     */
    static final String OTHER = "https://www.bangkokairportonline.com/";

    /** Starts the screen as the app does; extras come as name, value pairs. */
    static GoogleSearchActivity start(String url, String... extras) {
        Intent intent = new Intent().putExtra("URL", url);
        // Steps by two through name, value pairs; extras must have even length, or extras[i + 1]
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() runs create, start, resume and visible, so the page load and toolbar menu exist
        // before the test reads them.
        return Robolectric.buildActivity(GoogleSearchActivity.class, intent).setup().get();
    }

    static String title(String url, String... extras) {
        return start(url, extras).getSupportActionBar().getTitle().toString();
    }

    @Test
    public void opensPageTitledByKind() {
        // The Airport extra does not change the title here, because a Wikipedia address takes its
        // own title.
        GoogleSearchActivity activity = start(WIKI, "Airport", "BKK");
        assertEquals("Wikipedia", activity.getSupportActionBar().getTitle());
        assertEquals(WIKI, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void titleRules() {
        assertEquals("Airport Lounges", title("https://www.prioritypass.com/lounges"));
        assertEquals("TG 123 Flight Status", title(FLIGHT));
        assertEquals("G3 649 Flight Status", title(GOOGLE));
        // A Google address without a flight query still gets the generic Flight Status title.
        assertEquals("Flight Status", title("https://www.google.com/maps"));
        assertEquals("Suvarnabhumi", title(OTHER, "Airline", "Thai", "Airport", "BKK", "Wikipedia", "Suvarnabhumi"));
        assertEquals("BKK", title(OTHER, "Airline", "Thai", "Airport", "BKK"));
        assertEquals("Thai", title(OTHER, "Airline", "Thai"));
        assertEquals(OTHER, title(OTHER));
    }

    @Test
    public void flightStatusGetsFullSetupOthersPlain() {
        // Only the flight status address gets no-cache loading, DOM storage, multiple windows and
        // FlightWebViewClient; other addresses keep JavaScript but not DOM storage.
        GoogleSearchActivity flight = start(FLIGHT);
        WebSettings settings = flight.webView.getSettings();
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled() && settings.supportMultipleWindows());
        // Compares exact classes, not instanceof, because FlightWebViewClient is a
        // PlainWebViewClient subclass.
        assertSame(FlightWebViewClient.class, shadowOf(flight.webView).getWebViewClient().getClass());
        assertEquals(FLIGHT, shadowOf(flight.webView).getLastLoadedUrl());

        GoogleSearchActivity plain = start(GOOGLE);
        assertTrue(plain.webView.getSettings().getJavaScriptEnabled());
        assertFalse(plain.webView.getSettings().getDomStorageEnabled());
        assertSame(PlainWebViewClient.class, shadowOf(plain.webView).getWebViewClient().getClass());
        // The plain setup leaves the loading animation visible until a page finishes.
        assertEquals(View.VISIBLE, plain.progressAnimation.getVisibility());
    }

    @Test
    public void loadingFeedbackFollowsProgressAndEndsWhenFinished() {
        GoogleSearchActivity activity = start(WIKI);
        ShadowWebView web = shadowOf(activity.webView);
        ProgressChromeClient chrome = (ProgressChromeClient) web.getWebChromeClient();
        // Calls the chrome client directly, as the web view would while loading.
        chrome.onProgressChanged(activity.webView, 40);
        assertEquals(40, activity.progressBar.getProgress());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        chrome.onProgressChanged(activity.webView, 100);
        // Reaching 100 hides the bar before onPageFinished has run; finishing separately sets
        // isLoaded and removes the animation.
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
        web.getWebViewClient().onPageFinished(activity.webView, WIKI);
        assertTrue(activity.isLoaded);
        assertEquals(View.GONE, activity.progressAnimation.getVisibility());

        // The flight client hides the bar on finish, where the plain client removes the animation
        // instead.
        GoogleSearchActivity flight = start(FLIGHT);
        ((ProgressChromeClient) shadowOf(flight.webView).getWebChromeClient()).onProgressChanged(flight.webView, 60);
        assertEquals(60, flight.progressBar.getProgress());
        shadowOf(flight.webView).getWebViewClient().onPageFinished(flight.webView, FLIGHT);
        assertTrue(flight.isLoaded);
        assertEquals(View.INVISIBLE, flight.progressBar.getVisibility());
    }

    @Test
    public void loadErrorShowsEmptyViewAndRetryReloads() {
        GoogleSearchActivity activity = start(WIKI);
        ShadowWebView web = shadowOf(activity.webView);
        // Kept so the test can later prove that retry installs a new client rather than reusing
        // this one.
        WebViewClient failed = web.getWebViewClient();
        // Marks the page finished first, so the error arrives after isLoaded is already true.
        failed.onPageFinished(activity.webView, WIKI);
        failed.onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", WIKI);
        View emptyView = activity.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        // The error description appears verbatim as the empty view's title.
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ((TextView) emptyView.findViewById(R.id.title)).getText().toString());

        // Retry hides the empty view, shows the animation again and reloads the same URL through a
        // new plain client.
        emptyView.findViewById(R.id.retry_button).performClick();
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals(View.VISIBLE, activity.progressAnimation.getVisibility());
        assertNotSame(failed, web.getWebViewClient());
        assertEquals(WIKI, web.getLastLoadedUrl());
    }

    @Test
    public void shareButtonSendsFlightTitleAndAddress() {
        GoogleSearchActivity activity = start(GOOGLE);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The share item is an action view, so the click goes to its view listener rather than
        // through menu item selection.
        toolbar.getMenu().findItem(R.id.shareFlight).getActionView().performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Passing the text as the message shows the actual body if the check fails.
        assertTrue(text, text.contains("G3 649 Flight Status") && text.contains(GOOGLE));

        // Pages other than flight searches get no share item in the toolbar menu.
        Toolbar other = start(WIKI).findViewById(R.id.toolbar);
        assertNull(other.getMenu().findItem(R.id.shareFlight));
    }

    @Test
    public void backStepsThroughHistoryThenCloses() {
        GoogleSearchActivity activity = start(WIKI);
        // Back first walks the web view history while it can go back; only with no history left
        // does it finish the screen.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(activity.webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        GoogleSearchActivity up = start(WIKI);
        // The toolbar up button also finishes the screen.
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
    }
}
