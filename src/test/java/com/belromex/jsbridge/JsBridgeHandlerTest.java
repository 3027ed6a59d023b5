/*
 * Tests the JS bridge of a JsBridgeWebView with no page loaded. Messages are injected through
 * _handleMessageFromJs, and what the bridge sends back is read as the last javascript: URL loaded
 * into the view. Page requests reach handlers registered on the view, and an unknown handler still
 * answers. A native callHandler is held until onPageFinished, and its reply reaches the callback
 * once.
 */
package com.belromex.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeHandlerTest {
    private JsBridgeWebView webView;
    private JsBridgeHandler bridge;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new JsBridgeWebView(activity, null);
        activity.setContentView(webView);
        // Each test gets a fresh activity, view and bridge.
        bridge = webView.getBridge();
    }

    /**
     * Runs queued main-looper work first so posted loads are done, then returns the shadow's last
     * loaded URL, which is null when nothing was loaded.
     */
    private String lastScript() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void aPageRequestReachesItsHandlerAndTheReplyCarriesTheRequestId() {
        List<String> got = new ArrayList<>();
        webView.registerHandler("getUser", (data, callback) -> {
            got.add(data);
            callback.callback("{\"id\":7}");
        });
        // responseId is the page's id for the reply; the handler's callback output is sent back
        // tagged with it.
        bridge._handleMessageFromJs("{\"handlerName\":\"getUser\",\"data\":\"x\",\"responseId\":\"js_cb_1\"}");
        String script = lastScript();
        assertEquals("[x]", got.toString());
        assertTrue(script.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative('"));
        assertTrue(script.contains("\"responseId\":\"js_cb_1\""));
    }

    @Test
    public void anUnknownHandlerAnswersSuccess() {
        // No handler named nope is registered, yet the reply still carries success.
        bridge._handleMessageFromJs("{\"handlerName\":\"nope\",\"responseId\":\"js_cb_2\"}");
        assertTrue(lastScript().contains("\"responseData\":\"success\""));
    }

    @Test
    public void aNativeCallWaitsForThePageAndItsReplyIsDeliveredOnce() {
        List<String> replies = new ArrayList<>();
        webView.callHandler("d", replies::add, "refresh");
        // Before onPageFinished the call is held, so nothing has been loaded yet.
        assertNull(lastScript());
        bridge.onPageFinished();
        // The bridge gives the call a callbackId, and the reply must echo it to reach the replies
        // list.
        Matcher m = Pattern.compile("\"callbackId\":\"([^\"]+)\"").matcher(lastScript());
        assertTrue(m.find());
        String reply = "{\"callbackId\":\"" + m.group(1) + "\",\"responseData\":\"ok\"}";
        bridge._handleMessageFromJs(reply);
        // The same reply arrives twice but reaches the callback once.
        bridge._handleMessageFromJs(reply);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok]", replies.toString());
    }
}
