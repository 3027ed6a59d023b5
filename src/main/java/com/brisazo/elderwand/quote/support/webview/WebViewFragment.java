package com.brisazo.elderwand.quote.support.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.brisazo.elderwand.httpprovider.data.Share;
import com.brisazo.elderwand.quote.QBaseActivity;
import com.brisazo.elderwand.quote.QBaseFragment;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.event.FlagHolder;
import com.brisazo.elderwand.quote.support.event.PlaceholderHolder;
import com.brisazo.elderwand.quote.support.tracking.ToastUtils;
import com.brisazo.elderwand.quote.support.webview.data.IWebData;
import com.brisazo.visionapp.router.AppNavigationModule;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.imagefileselector.ImageFileActivity;
import com.belromex.jsbridge.JsBridgeWebView;
import com.belromex.jsbridge.JsWebChromeClient;
import com.belromex.logutil.LogUtil;
import com.belromex.skin.SkinManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker;

@NBSInstrumented
public class WebViewFragment extends QBaseFragment implements ProgressContent.ProgressItemClickListener {

    public static boolean debugMode=false;

    // Pages opened in this fragment; the last entry is the one currently shown
    private List<IWebData> webDataStack = new ArrayList<>();
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.web_view)
    JsBridgeWebView webView;
    @BindView(R.id.pb)
    ProgressBar pb;

    private IWebData webData;

    private void updateWebViewBackground(String url) {
        if (!this.webView.canGoBack()) {
            this.webView.setBackgroundColor(this.getSkinColor(R.color.ggt_bg_white));
        } else if (url.contains("type=dark")) {
            this.webView.setBackgroundColor(this.getSkinColor(R.color.ggt_bg_white));
        } else {
            this.webView.setBackgroundColor(this.getResources().getColor(R.color.ggt_bg_white));
        }

    }

    private void setupWebView() {
        String userAgent = this.webView.getSettings().getUserAgentString();
        this.webView.getSettings().setUserAgentString((new StringBuffer(userAgent)).append(" Nugget").append(" android ggt").append("").append(getActivity().getApplicationInfo().packageName).toString());
        this.webView.setBackgroundColor(this.getSkinColor(R.color.ggt_bg_white));
        this.webView.setWebChromeClient(new JsWebChromeClient.BridgeChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d("WebViewFragment", "onProgressChanged: " + newProgress);
                pb.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webData != null && webData.isShowH5Title()) {
                    FragmentActivity activity = WebViewFragment.this.getActivity();
                    if (activity != null && activity instanceof WebViewActivity) {
                        ((WebViewActivity) activity).titleBar2.setTitle(title);
                    }
                }

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (Build.VERSION.SDK_INT >= 21) {
                    WebViewFragment.this.filePathCallbacks = filePathCallback;
                    Intent intent = new Intent(getActivity(), ImageFileActivity.class);
                    startActivityForResult(intent, 10);
                    return true;
                } else {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            }
        });
        this.webView.setWebViewClient(new JsWebChromeClient.BridgeWebViewClient(this.webView.getBridge()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewFragment.this.onPageLoaded();
                WebViewFragment.this.updateWebViewBackground(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                WebViewFragment.this.showLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                WebViewFragment.this.hideLoading();
            }
        });
    }

    private ValueCallback<Uri[]> filePathCallbacks;
    private ValueCallback<Uri> filePathCallback;

    private void loadPage() {
        if (this.webData.isUseOriginalUrl()) {
            String url=this.webData.getUrl();
            this.webView.loadUrl(url);
            JSHookAop.loadUrl(this.webView,url);
        } else {
            WebUrlBuilder urlBuilder = new WebUrlBuilder(this.getActivity(), this.webData.getUrl());
            urlBuilder.addEnv();
            urlBuilder.addAppVersion(false);
            if (this.webData.isNeedWithToken()) {
                urlBuilder.addToken();
            }

            urlBuilder.addTheme(SkinManager.getInstance().getSkinConfig());
            String url = urlBuilder.build();
            LogUtil.log("" + url);
            this.webView.loadUrl(url);
            JSHookAop.loadUrl(this.webView, url);
        }

    }

    private void addWebData(IWebData webData) {
        this.webDataStack.add(webData);
    }

    private void reportSensorData() {
        Map<String, String> data = this.webData.getSensorData();
        if (this.webData.getSensorData() != null && !this.webData.getSensorData().isEmpty()) {
            String title = data.get("title");
            if (!TextUtils.isEmpty(title)) {
                Map<String, Object> properties = new HashMap<String, Object>(data);
                properties.remove("title");
                AnalyticsTracker.track(title, properties);
            }
        }

    }

    private void shareFromWebData() {
        Share share = this.webData.getShare();
        if (share != null) {
            Map<String, Object> params = (Map<String, Object>) NBSGsonInstrumentation.fromJson(new Gson(), NBSGsonInstrumentation.toJson(new Gson(), share), new TypeToken<Map<String, Object>>() {
            }.getType());
            AppNavigationModule.Companion.getModule().navigateWithQuery(this.getActivity(), params);
        }

    }

    private void showLoading() {
        this.progressContent.showProgress();
        pb.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        this.progressContent.showError();
        pb.setVisibility(View.GONE);
    }

    private void onPageLoaded() {
        this.progressContent.showContent();
        pb.setVisibility(View.GONE);
        if (this.webData.getShare() != null && this.webData.getShare().immediately) {
            this.shareFromWebData();
        }

    }

    private void registerJsHandlers() {
        this.webView.registerHandler(WebBridgeAction.NAVIGATE.getValue(), new JsBridgeHandler(this, this.webView, WebBridgeAction.NAVIGATE));
        this.webView.registerHandler(WebBridgeAction.ANALYTICS.getValue(), new JsBridgeHandler(this, this.webView, WebBridgeAction.ANALYTICS));
        this.webView.registerHandler(WebBridgeAction.SHARE.getValue(), new JsBridgeHandler(this, this.webView, WebBridgeAction.SHARE));
        this.webView.registerHandler(WebBridgeAction.DESTROY.getValue(), new JsBridgeHandler(this, this.webView, WebBridgeAction.DESTROY));
        this.webView.registerHandler(WebBridgeAction.ACTION.getValue(), new JsBridgeHandler(this, this.webView, WebBridgeAction.ACTION));
    }

    public static WebViewFragment newInstance(IWebData webData) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putParcelable("web_data", webData);
        fragment.setArguments(args);
        return fragment;
    }

    public IWebData getCurrentWebData() {
        return this.webDataStack.isEmpty() ? null : this.webDataStack.get(this.webDataStack.size() - 1);
    }

    protected boolean popWebData() {
        if (this.webDataStack != null && this.webDataStack.size() > 1) {
            this.webDataStack.remove(this.webDataStack.size() - 1);
            this.webData = this.webDataStack.get(this.webDataStack.size() - 1);
            if (this.webData == null) {
                if (this.getActivity() instanceof WebViewActivity) {
                    this.getActivity().finish();
                }

                return false;
            } else {
                this.loadPage();
                if (this.getActivity() != null && this.getActivity() instanceof WebViewActivity) {
                    ((WebViewActivity) this.getActivity()).setWebData(this.webData);
                }

                return true;
            }
        } else {
            if (this.getActivity() instanceof WebViewActivity) {
                this.getActivity().finish();
            }

            return false;
        }
    }

    protected void reloadPage() {
        if (this.webView != null) {
            this.loadPage();
        }

    }

    public void updateShare(Share share) {
        IWebData webData = this.getCurrentWebData();
        if (webData != null) {
            webData.updateShare(share);
            if (this.getActivity() != null && this.getActivity() instanceof WebViewActivity) {
                ((WebViewActivity) this.getActivity()).setWebData(webData);
            }
        }

    }

    @Override
    public boolean interceptBackPressed() {
        if (this.webView.canGoBack() && this.webData.canUsePageHistory()) {
            this.webView.goBack();
            return true;
        } else {
            return this.popWebData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            String path = null;
            if (resultCode == Activity.RESULT_OK) {
                path = data.getStringExtra("file_result");
            }
            if (this.filePathCallbacks != null) {
                if (TextUtils.isEmpty(path)) {
                    this.filePathCallbacks.onReceiveValue(null);
                } else {
                    this.filePathCallbacks.onReceiveValue(new Uri[]{Uri.fromFile(new File(path))});
                }
                this.filePathCallbacks = null;
            }

            if (this.filePathCallback != null) {
                if (TextUtils.isEmpty(path)) {
                    this.filePathCallback.onReceiveValue(null);
                } else {
                    this.filePathCallback.onReceiveValue(Uri.fromFile(new File(path)));
                }

                this.filePathCallback = null;
            }
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.brisazo.elderwand.quote.support.webview.WebViewFragment", container);
        View view = inflater.inflate(R.layout.fragment_quote_web_view, container, false);
        ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.brisazo.elderwand.quote.support.webview.WebViewFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            if (this.webView != null) {
                ViewParent parent = this.webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(this.webView);
                }

                this.webView.removeAllViews();
                this.webView.releaseBridge();
                this.webView.clearCache(false);
                this.webView.destroy();
                this.webView = null;
            }
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        } catch (Error e) {
            LogUtil.logError(e.getMessage());
        }

    }

    @Subscribe
    public void onLoginStatusChangedEvent(FlagHolder holder) {
        this.reloadPage();
    }

    @Subscribe
    public void onNeedLogin(PlaceholderHolder holder) {
        if (this.getActivity() != null) {
            AppNavigationModule.Companion.getModule().navigateTo(this.getActivity(), null);
        }

    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.brisazo.elderwand.quote.support.webview.WebViewFragment");
        super.onResume();
        this.webView.onResume();
        if (this.webData != null) {
            if (TextUtils.isEmpty(this.webView.getUrl()) || this.webData.canReload()) {
                this.loadPage();
            }

            this.reportSensorData();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.brisazo.elderwand.quote.support.webview.WebViewFragment");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.webData = this.getArguments().getParcelable("web_data");
        if (this.webData == null) {
            ToastUtils.showToastRes(R.string.invalid_url);
        } else {
            this.progressContent.setProgressItemClickListener(this);
            this.addWebData(this.webData);
            this.registerJsHandlers();
            this.setupWebView();
            if ((QuoteManager.getInstance().debugMode||debugMode) && Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

    }

    @Override
    public void onProgressItemClick() {
        if (this.webData != null) {
            this.loadPage();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());

        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.brisazo.elderwand.quote.support.webview.WebViewFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.brisazo.elderwand.quote.support.webview.WebViewFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
