package shop.stocktest.jt18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    static final String DOMAIN = "https://webapp.example/App.aspx";

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static WebView webView(MainActivity activity) {
        return (WebView)activity.findViewById(R.id.main_act_webview);
    }

    // the page navigates to a URL that holds the packet
    static boolean page(MainActivity activity, String packet) throws Exception {
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(webView, "http://webapp.example/" + URLEncoder.encode(packet, "UTF-8"));
    }

    // the home page and then another one finish loading
    static void goTo(MainActivity activity, String url) {
        WebView webView = webView(activity);
        shadowOf(webView).pushEntryToHistory(DOMAIN);
        webView.loadUrl(url);
        shadowOf(webView).pushEntryToHistory(url);
    }

    static boolean command(MainActivity activity, int cmd, String url, String value) throws Exception {
        return page(activity, "<PKT><GBN>9000</GBN><CMD>" + cmd + "</CMD><URL>" + url + "</URL><VALUE>" + value + "</VALUE></PKT>");
    }

    @Test
    public void launchLoadsTheWebAppAndClearsOnlyOnTheFirstRun() {
        CookieManager.getInstance().setCookie(DOMAIN, "session=1");
        ShadowWebView first = shadowOf(webView(launch()));
        assertEquals(DOMAIN, first.getLastLoadedUrl());
        assertTrue(first.wasClearCacheCalled() && first.wasClearHistoryCalled());
        assertNull(CookieManager.getInstance().getCookie(DOMAIN));

        CookieManager.getInstance().setCookie(DOMAIN, "session=2");
        WebView second = webView(launch());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertFalse(shadowOf(second).wasClearCacheCalled());
        assertEquals("session=2", CookieManager.getInstance().getCookie(DOMAIN));
    }

    @Test
    public void launchWithTheNetworkDownLoadsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = launch();
        WebView webView = webView(activity);
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, webView.getVisibility());

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.app_finish_double_touch), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheHomePageClosesOnASecondPressWithinThreeSeconds() throws Exception {
        MainActivity activity = launch();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.app_finish_double_touch), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        Thread.sleep(3100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnAnotherPageGoesBack() {
        MainActivity activity = launch();
        goTo(activity, "http://webapp.example/Board.aspx");
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pageCommandsAct() throws Exception {
        MainActivity activity = launch();
        ShadowWebView webView = shadowOf(webView(activity));
        goTo(activity, "http://webapp.example/Board.aspx");
        assertTrue(command(activity, PacketV.JS_CLOSE, "", ""));
        assertEquals(1, webView.getGoBackInvocations());

        int[] commands = { PacketV.JS_NOTI, PacketV.JS_SOUND, PacketV.JS_VIBRATION, PacketV.JS_SHOW_POPUP };
        String[] keys = { Defines.CFG_NOTIFICATION, Defines.CFG_SOUND, Defines.CFG_VIBRATE, Defines.CFG_SHOW_POPUP };
        for (int i = 0; i < commands.length; i++) {
            command(activity, commands[i], "", "0" + i);
            assertEquals("0" + i, ((MainApp)activity.getApplication()).getPrefs().getString(keys[i], null));
        }

        command(activity, PacketV.JS_BROWSER, "http://other.example/a?b=1", "");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/a?b=1", browser.getDataString());

        command(activity, PacketV.JS_EXECUTE, "http://webapp.example/Board.aspx", "");
        assertEquals("http://webapp.example/Board.aspx", webView.getLastLoadedUrl());
    }

    @Test
    public void otherPacketsRunNoCommandAndPlainUrlsLoadAsUsual() throws Exception {
        MainActivity activity = launch();
        assertTrue(page(activity, "<PKT><GBN>2005</GBN><CMD>6</CMD><URL>http://webapp.example/Board.aspx</URL></PKT>"));
        assertEquals(DOMAIN, shadowOf(webView(activity)).getLastLoadedUrl());
        assertFalse(shadowOf(webView(activity)).getWebViewClient()
                .shouldOverrideUrlLoading(webView(activity), "http://webapp.example/Board.aspx"));
    }

    @Test
    public void pageFinishedTellsThePageItIsTheApp() {
        MainActivity activity = launch();
        shadowOf(webView(activity)).getWebViewClient().onPageFinished(webView(activity), DOMAIN);
        assertEquals("javascript:setDroid('1')", shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void popupCommandShowsThePageInViewActivity() throws Exception {
        MainActivity main = launch();
        command(main, PacketV.JS_POPUP, "http://webapp.example/Pop.aspx", "");
        Intent intent = shadowOf(main).getNextStartedActivity();
        ViewActivity popup = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        WebView webView = (WebView)popup.findViewById(R.id.view_act_webview);
        assertEquals("http://webapp.example/Pop.aspx", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).pushEntryToHistory(intent.getStringExtra("open_page_url"));
        webView.loadUrl("http://webapp.example/Pop2.aspx");
        shadowOf(webView).pushEntryToHistory("http://webapp.example/Pop2.aspx");
        popup.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(popup.isFinishing());
        popup.onBackPressed();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void exitClearsTheLauncherBadge() {
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals("shop.stocktest.jt18n", badge.getStringExtra("badge_count_package_name"));
        assertEquals(0, badge.getIntExtra("badge_count", -1));
    }
}
