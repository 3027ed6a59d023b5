/*
 * Hosts the watchlist screen, which has a title bar, a login footer banner, a tab indicator and a
 * view pager of stock-list pages. Once the view exists, the bound views are wired in order: the
 * banner's login click, then the title bar's settings and back actions, then the pager adapter
 * with its page-change tracking. Several lifecycle callbacks and a login-status event all end by
 * hiding the banner. Page selections are reported to analytics under the same page title string
 * that getSensorsTitle returns.
 */
package com.brisazo.elderwand.quote.optional;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.QLazyFragment;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.setting.OptionalStockSettingActivity;
import com.brisazo.elderwand.quote.support.event.FlagHolder;
import com.brisazo.elderwand.quote.support.widget.LoginFootBanner;
import com.brisazo.visionapp.router.AppNavigationModule;
import com.belromex.appframework.widget.TitleBar;
import com.belromex.skin.SkinConfig;

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker;

import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the banner's login listener, so the banner's login click lands in onLoginRequested
 * once initLoginBanner has registered this fragment.
 */
public class OptionalStockListFragment extends QLazyFragment implements LoginFootBanner.LoginListener {
    @Override
    protected int getLayoutId() {
        // The layout must contain all four ids bound below, or binding throws when the view is
        // created.
        return R.layout.fragment_optional_stock_list;
    }

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.lfb_tip_login_container)
    LoginFootBanner tipLoginBanner;

    @BindView(R.id.mi)
    MagicIndicator magicIndicator;

    @BindView(R.id.vp)
    ViewPager viewPager;

    private OptionalStockViewPagerAdapter pagerAdapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to run before initViews, because every init step reads the annotated view
        // fields, which stay null until then.
        ButterKnife.bind(OptionalStockListFragment.this, view);
        initViews();
    }

    protected void initViews() {
        initLoginBanner();
        initTitleBarActions();
        initViewPager();
    }

    @Override
    protected boolean useStatusBar() {
        return false;
    }

    @Override
    public String getSensorsTitle() {
        return "我的自选页";
    }

    private void initViewPager() {
        pagerAdapter = new OptionalStockViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current one alive instead of the pager's
        // default of one.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Only the selected position is handled; scroll callbacks are left empty.
                trackTabSwitch(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initLoginBanner() {
        tipLoginBanner.setLoginClick(this);
    }

    private void initTitleBarActions() {
        titleBar.setLeftTextAction(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Broadcasts a new helper object to EventBus subscribers before launching
                // settings; the click is reported to analytics last.
                EventBus.getDefault().post(new OptionalStockHelper());
                openSettings();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleBar.setRightIconAction(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The right icon goes back through the app navigation module, which is given the
                // host activity.
                AppNavigationModule.Companion.getModule().navigateBack(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the banner's layout space, so views laid out around it do
     * not shift when it hides.
     */
    public void hideLoginBanner() {
        tipLoginBanner.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBeforeHideCompat() {
        super.onBeforeHideCompat();
    }

    @Override
    public void onSkinChanged(SkinConfig config) {
        super.onSkinChanged(config);
    }

    @Override
    public void onAfterShowCompat() {
        super.onAfterShowCompat();
        // Each time the fragment becomes visible again, the banner is hidden.
        hideLoginBanner();
    }

    public void openSettings() {
        final Activity activity = getActivity();
        // getActivity() returns null while the fragment is detached, and the click is then ignored
        // instead of failing on the Intent.
        if (null == activity) {
            return;
        }
        activity.startActivity(new Intent(activity, OptionalStockSettingActivity.class));
    }

    @Override
    public void onLoginRequested() {
        // Reached from the banner's login click; the host activity is passed to the navigation
        // module with a null second argument.
        AppNavigationModule.Companion.getModule().navigateTo(getActivity(), null);
    }

    @Override
    protected void onPageKeyLoaded() {
        super.onPageKeyLoaded();
        // Both loading and clearing the page key hide the banner, so the result does not depend on
        // which of the two arrives.
        hideLoginBanner();
    }

    @Override
    protected void onPageKeyCleared() {
        super.onPageKeyCleared();
        hideLoginBanner();
    }

    @Subscribe
    public void onLoginStatusChangedEvent(FlagHolder event) {
        // Only an enabled flag hides the banner; a disabled one leaves it as it is.
        if (event.enabled) {
            hideLoginBanner();
        }
    }

    private void trackTabSwitch(int position) {
        // Positions outside 0 to 3 fall through the switch and send an empty string as the tab
        // value.
        String stringResult = "";
        switch (position) {
            case 0: stringResult = "全部"; break;
            case 1: stringResult = "沪深"; break;
            case 2: stringResult = "港股"; break;
            case 3: stringResult = "美股"; break;
        }
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("switchresult", stringResult);
        // The page title and event name are fixed, so only the switchresult value changes from
        // call to call.
        AnalyticsTracker.track("我的自选页", "点击切换tab", paramMap);
    }
}
