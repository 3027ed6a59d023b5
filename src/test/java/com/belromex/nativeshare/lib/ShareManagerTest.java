/*
 * Checks that ShareManager reports UNINSTALL_WECHAT through the callback's onError when the Wechat
 * app is not installed, as in the plain Robolectric application. This holds for text sent to
 * ShareChannel.Wechat and for a web page sent to WechatMoments.
 */
package com.belromex.nativeshare.lib;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    @Test
    public void sharingWithoutWechatReportsItIsNotInstalled() {
        Context context = RuntimeEnvironment.getApplication();
        List<ShareErrorType> errors = new ArrayList<>();
        // Records each error type in call order; onComplete is not expected here.
        ShareCallback callback = new ShareCallback() {
            @Override
            public void onError(ShareErrorType errorType, HashMap<String, Object> data) {
                errors.add(errorType);
            }

            @Override
            public void onComplete(HashMap<String, Object> data) {
            }
        };
        ShareManager.INSTANCE.shareText(context, ShareChannel.Wechat, "title", "desc", callback);
        ShareManager.INSTANCE.shareWebPage(context, ShareChannel.WechatMoments, "title", null,
                "http://127.0.0.1/page", null, null, callback);
        assertEquals("[UNINSTALL_WECHAT, UNINSTALL_WECHAT]", errors.toString());
        // WeChatUtils.isWeChatInstalled also reports false for the same context.
        assertEquals(false, WeChatUtils.INSTANCE.isWeChatInstalled(context));
    }
}
