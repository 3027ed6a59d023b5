/*
 * Opens WebViewActivity with intents from its own createIntent, pointed at the local server. It
 * runs the main looper and then inspects the hosted "WebViewFragment": the title text, where the
 * web view's parent sits relative to the title bar, and the last URL the shadow web view was asked
 * to load. The two token tests share userPushedToPage. That helper fires the page-finished
 * callback by hand, posts an event on the default EventBus and parses the javascript: URL the
 * bridge loads in reply. The sheet test opens WebViewDialogFragment in a host activity and waits
 * for the inner page to be laid out.
 */
package com.brisazo.vision.vsnapp.support.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belromex.appframework.flag.BoolHolder;
import com.belromex.domain.DomainManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.dialog.WebViewDialogFragment;
import com.brisazo.vision.vsnapp.eventbus.EmptyEvent;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/**
 * The web page screen loads the given address under the given title, and calls the page's handlers by name with their JSON;
 * the web sheet loads its address in the sheet under its back button, the page filling the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void opensTheUrlUnderItsTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every test that starts WebViewActivity calls this before building the activity.
        AppStart.sign(app);
        String url = DomainManager.getLocalServer() + "/h5/help.html";
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.Companion.createIntent(app, new WebViewData.Builder(url).title("帮助中心").build()))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().findFragmentByTag("WebViewFragment").requireView();
        assertEquals("帮助中心", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // the page lies under its title bar, in the window
        Rect title = new Rect(), content = new Rect();
        // Polls until both views have visible area and the content's top is at or below the
        // title's bottom; a content top equal to the title bottom, with the two just touching,
        // passes.
        AppScreen.waitFor(() -> page.findViewById(R.id.tv_title).getGlobalVisibleRect(title)
                && ((View) page.findViewById(R.id.vUrlWebView).getParent()).getGlobalVisibleRect(content) && content.top >= title.bottom);
        String loaded = shadowOf((WebView) page.findViewById(R.id.vUrlWebView)).getLastLoadedUrl();
        // startsWith allows the loaded address to carry more after the given one.
        assertTrue(loaded, loaded.startsWith(url));
    }

    @Test
    public void aChangedProfileReachesThePagesUpdateUserHandler() throws Exception {
        AppStart.sign(RuntimeEnvironment.getApplication());
        // what the profile editor posts once a profile is saved
        assertTrue(userPushedToPage(new WebViewData.Builder(helpPage()).build(), new EmptyEvent()).has("token"));
    }

    @Test
    public void aLoginReachesAPageNotNeedingTheTokenWithoutIt() throws Exception {
        AppStart.sign(RuntimeEnvironment.getApplication());
        MineFragmentTest.logIn();
        WebViewData data = new WebViewData.Builder(helpPage()).isNeedWithToken(false).build();
        // getString throws if the key is absent, so this also proves that the token field is sent
        // as an empty string after login, not dropped.
        assertEquals("", userPushedToPage(data, new BoolHolder(true)).getString("token"));
    }

    private static String helpPage() {
        return DomainManager.getLocalServer() + "/h5/help.html";
    }

    /** Opens the page, posts the event and returns the user data the page's updateUser handler gets. */
    private static JSONObject userPushedToPage(WebViewData data, Object event) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.Companion.createIntent(app, data)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = activity.getSupportFragmentManager().findFragmentByTag("WebViewFragment").requireView().findViewById(R.id.vUrlWebView);
        // The shadow web view loads nothing, so the client's page-finished callback is invoked
        // directly before the event is posted.
        shadowOf(web).getWebViewClient().onPageFinished(web, data.getUrl());
        EventBus.getDefault().post(event);
        // A second idle lets the event's handling, and any script load it posts, run before the
        // URL is read.
        shadowOf(Looper.getMainLooper()).idle();

        String script = shadowOf(web).getLastLoadedUrl();
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative('";
        assertTrue(script, script.startsWith(prefix));
        // The substring drops the prefix and the last three characters, which for a call closed as
        // "');" are the quote, bracket and semicolon. The replace then turns each doubled
        // backslash into one, undoing the escaping for the quoted string before the text is parsed
        // as JSON.
        JSONObject message = new JSONObject(script.substring(prefix.length(), script.length() - 3).replace("\\\\", "\\"));
        assertEquals("updateUser", message.getString("handlerName"));
        // The data field is itself a JSON string, so it is parsed a second time.
        return new JSONObject(message.getString("data"));
    }

    @Test
    public void theWebSheetLoadsItsPage() throws Exception {
        String url = DomainManager.getLocalServer() + "/h5/help.html";
        // An empty Fragment is enough here: the host only has to supply a FragmentActivity whose
        // manager the sheet is shown on.
        FragmentActivity host = AppScreen.host(new Fragment());
        WebViewDialogFragment.Companion.newInstance(host.getSupportFragmentManager(), url, null);
        WebViewFragment page = AppScreen.waitForFragment(host.getSupportFragmentManager(), WebViewFragment.class);
        // A fragment added to a container takes that container's id, so this proves the page sits
        // in the sheet's web view container.
        assertEquals(R.id.fl_web_view_container, page.getId());
        // The wait needs a nonzero height because the dialog's layout can finish after the
        // fragment is found.
        AppScreen.waitFor(() -> page.requireView().isShown() && page.requireView().getHeight() > 0);
        WebView web = page.requireView().findViewById(R.id.vUrlWebView);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(url));
        // the web view's holder fills the sheet's place for the page (the host's web view itself measures 0x0)
        View content = (View) web.getParent();
        // Exact equality of width and height with the fragment's root view is what "fills" means
        // here.
        AppScreen.waitFor(() -> content.isShown() && content.getWidth() == page.requireView().getWidth()
                && content.getHeight() == page.requireView().getHeight());
    }
}
