package com.brisazo.vision.vsnapp.me.coupon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belromex.appframework.widget.ProgressContent;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServerRule;

/** A tab of the coupon list, as CouponListActivity makes it, shows the user's coupons of its status only; an expired coupon has no use button. */
@RunWith(RobolectricTestRunner.class)
public class CouponListTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void aTabShowsTheCouponsOfItsStatus() throws Exception {
        View root = AppScreen.host(CouponTypeListFragment.Factory.newInstance(1)).getWindow().getDecorView();
        View row = (View) AppScreen.waitForText(() -> root, "平台券减5").getParent();
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.iv_use_coupon).getVisibility());
        assertNull(AppScreen.findText(root, "平台券满50减10"));
    }

    @Test
    public void aTabWhoseRequestFailsOffersToLoadAgainInsteadOfSpinning() throws Exception {
        // the coupon request fails: the connection is gone
        server.api().stop();
        View root = AppScreen.host(CouponTypeListFragment.Factory.newInstance(1)).getWindow().getDecorView();
        assertTrue(AppScreen.waitForText(() -> root, "暂无数据").isShown());
        assertFalse(((ProgressContent) root.findViewById(R.id.progress_content)).isLoading());
    }
}
