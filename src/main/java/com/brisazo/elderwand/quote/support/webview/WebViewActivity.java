package com.brisazo.elderwand.quote.support.webview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.httpprovider.data.Share;
import com.brisazo.elderwand.quote.QBaseActivity;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.tracking.ToastUtils;
import com.brisazo.elderwand.quote.support.webview.data.IWebData;
import com.brisazo.visionapp.router.AppNavigationModule;
import com.belromex.appframework.FragmentHelper;
import com.belromex.appframework.widget.TitleBar;

import java.util.Map;

@NBSInstrumented
public class WebViewActivity extends QBaseActivity {
    private IWebData webData;
    protected TitleBar titleBar2;

    public WebViewActivity() {
    }


    private void addFragmentIfAbsent() {
        WebViewFragment fragment = (WebViewFragment) this.getSupportFragmentManager().findFragmentByTag(WebViewFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = WebViewFragment.newInstance(this.webData);
            this.addFragment(fragment);
        }

    }

    private void shareWebData() {
        Share share = this.webData.getShare();
        if (share != null) {
            Map<String, Object> params = (Map<String, Object>) NBSGsonInstrumentation.fromJson(new Gson(), NBSGsonInstrumentation.toJson(new Gson(), share), new TypeToken<Map<String, Object>>() {
            }.getType());
            AppNavigationModule.Companion.getModule().navigateWithQuery(this, params);
        }

    }

    void setupTitleBar() {
        this.titleBar2.setTitle(this.webData.getTitle());
        if (this.webData.getRightAction() == null) {
            this.titleBar2.setRightMode(TitleBar.MODE_HIDE);
        } else if (this.webData.isCanShare()) {
            this.titleBar2.setRightText(getString(R.string.share));
            this.titleBar2.getIvRight().setImageResource(R.mipmap.ic_share);
            this.titleBar2.setRightMode(TitleBar.MODE_ICON);
            this.titleBar2.setRightIconAction(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    WebViewActivity.this.shareWebData();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        this.titleBar2.setLeftIconAction(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                WebViewActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    void updateShare(Share share) {
        Fragment fragment = FragmentHelper.getContainerFragment(this.getSupportFragmentManager());
        if (fragment != null && fragment instanceof WebViewFragment) {
            ((WebViewFragment) fragment).updateShare(share);
        }

    }

    void setWebData(IWebData data) {
        this.webData = data;
        this.setupTitleBar();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_quote_web_view);
        this.webData = this.getIntent().getParcelableExtra("web_data");
        if (this.webData == null) {
            ToastUtils.showToastRes(R.string.invalid_url);
            this.finish();
        } else {
            this.titleBar2 = (TitleBar) this.findViewById(R.id.title_bar);
            this.titleBar2.setTitleBarBgColor(this.getResources().getColor(R.color.color_white));
            this.addFragmentIfAbsent();
            this.setupTitleBar();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
