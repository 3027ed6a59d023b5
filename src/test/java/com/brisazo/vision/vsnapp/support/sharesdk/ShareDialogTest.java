/*
 * Shows the share dialog for a link-only Share from a bare activity, then runs the main looper so
 * the dialog is attached and laid out before its views are checked by id. Beyond visibility, the
 * test compares on-screen rectangles to prove that the close button overlaps none of the three
 * channels. At the end it clicks copy-link and reads the system clipboard.
 */
package com.brisazo.vision.vsnapp.support.sharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.webview.data.Share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The share dialog of a link lists WeChat, Moments and copy-link, 取消 apart from them; copying puts the link on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void linkShareListsTheChannelsAndCopiesTheLink() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only the title, text and link are given; every other argument is null, false or zero, so
        // the link alone decides which channels appear.
        Share share = new Share("标题", "内容", "https://h5.example/article/1", null, false, null, null, null, null,
                0, false, false, null, null, null, null, 0, false);
        ShareDialogKt.showShareDialog(activity.getSupportFragmentManager(), share, null, false);
        // Idling runs the pending main-thread work, so the dialog exists and has a layout before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // The lookup depends on the dialog being added under exactly this tag; otherwise the cast
        // gets null and requireView throws.
        ShareFragment dialog = (ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("ShareFragment");
        View root = dialog.requireView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_wechat).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_wechat_friend).getVisibility());
        View copy = root.findViewById(R.id.ll_copy_link);
        assertEquals(View.VISIBLE, copy.getVisibility());
        // 取消 stands in a row of its own, over none of the channels
        Rect close = new Rect();
        // getGlobalVisibleRect returns false when a view has no visible area, so the assertion
        // also proves the close button is on screen.
        assertTrue(root.findViewById(R.id.tv_close).getGlobalVisibleRect(close));
        for (int channel : new int[] {R.id.tv_wechat, R.id.tv_wechat_friend, R.id.ll_copy_link}) {
            Rect bounds = new Rect();
            assertTrue(root.findViewById(channel).getGlobalVisibleRect(bounds));
            // Rect.intersects uses strict comparisons, so rectangles that only share an edge count
            // as apart and still pass.
            assertFalse(close + " over " + bounds, Rect.intersects(close, bounds));
        }

        copy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // startsWith rather than equals, so the copied text may carry more after the link.
        assertTrue(copied, copied.startsWith("https://h5.example/article/1"));
    }
}
