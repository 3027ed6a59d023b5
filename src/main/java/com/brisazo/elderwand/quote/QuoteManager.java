/*
 * Keeps one process-wide quote manager that, once init is given the Application, sets up the
 * web-socket client and two socket feeds, starts a task runner, and registers a navigator, a
 * connectivity receiver and a foreground listener. It also initializes the database on a separate
 * thread. After five minutes in the background it drops all three connections, and the next
 * foreground event reconnects them through the task runner. It also holds in-memory state that
 * callers fill and read: stock lists keyed by lower-cased category, a same-day alarm list merged
 * by updateAlarms, and two sector-loading state flags. Its stock helpers rewrite index codes and
 * merge stocks with database records.
 */
package com.brisazo.elderwand.quote;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.lorneza.data.Industry;
import com.lorneza.data.SectorData;
import com.lorneza.data.Stock;
import com.lorneza.data.SysAlarmData;
import com.lorneza.db.DbHelper;
import com.lorneza.db.model.MDynaQuotation;
import com.lorneza.db.model.MPlate1;
import com.lorneza.db.model.MStatic;
import com.lorneza.db.model.MStatistics;
import com.lorneza.db.model.MStock;
import com.lorneza.socketprovider.HandlerListener;
import com.lorneza.socketprovider.SocketConfig;
import com.lorneza.socketprovider.SocketManager;
import com.lorneza.socketprovider.StockRequests;
import com.lorneza.socketprovider.filter.OverseasStockFilter;
import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.navigation.NavManager;
import com.brisazo.elderwand.quote.detail.setting.ChartConfigManager;
import com.brisazo.elderwand.quote.support.NetworkBroadcastReceiver;
import com.brisazo.elderwand.quote.support.event.XuanGuFollowEvent;
import com.brisazo.elderwand.quote.support.listener.BasicQuoteListener;
import com.brisazo.elderwand.quote.support.listener.ExtendedQuoteListener;
import com.brisazo.visionapp.router.AppNavigationModule;
import com.brisazo.visionapp.router.UserModule;
import com.brisazo.router.core.ConfigCallback;
import com.belromex.appframework.ActivityHolder;
import com.belromex.logutil.LogUtil;
import com.belromex.sina.data.MarketStatus;
import com.belromex.sina.socketprovider.QuoteSocketClient;
import com.belromex.skin.SkinManager;
import com.belromex.stock.chart.db.model.HKKLineData;
import com.belromex.stock.chart.db.model.HSKLineData;
import com.belromex.stock.chart.db.model.KLineInfo;
import com.belromex.stock.chart.db.model.USKLineData;
import com.belromex.stock.chart.db.typeSerializer.UtilDateSerializer;
import com.belromex.stock.chart.theme.ChartTheme;
import com.belromex.websocket.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

/**
 * Receives background and foreground callbacks from ForegroundTracker once init has registered it;
 * most members need init to have set appContext and taskRunner first.
 */
public class QuoteManager implements ForegroundTracker.ForegroundListener {
    /**
     * Key under which init registers the QuoteNavigator with NavManager.
     */
    public static String quoteType = "quotation";

    public static boolean enabled = false;

    public MarketStatus marketStatus;
    private Context appContext;

    public HashSet<String> codeSet = new HashSet<>();
    /**
     * Set by backgroundRunnable after it drops the connections; onBecameForeground reconnects only
     * while it is true, so a short trip to the background reconnects nothing.
     */
    private boolean resumeNeedsRefresh;
    private BroadcastReceiver networkReceiver = new NetworkBroadcastReceiver();
    private NavigationHandler listener;
    /**
     * volatile so the double-checked lock in getInstance never hands another thread a partly built
     * instance.
     */
    private static volatile QuoteManager instance;
    /**
     * Created and started in init; refreshConnections and onBecameForeground post their connect
     * steps to it.
     */
    public SubscribeThreadWrapper taskRunner;
    public boolean debugMode;
    private ExtendedQuoteListener socketCallback = new ExtendedQuoteListener();
    private BasicQuoteListener quoteCallback = new BasicQuoteListener();
    private List<SysAlarmData> alarmList = new ArrayList<>();

    /**
     * Both maps are keyed by the lower-cased category, so "HK" and "hk" share one entry;
     * getStockList picks a map by its useRealTime flag.
     */
    private Map<String, List<Stock>> realtimeStockMap = new HashMap<>();
    private Map<String, List<Stock>> delayedStockMap = new HashMap<>();
    /**
     * Set before any setup work, so initDatabase does its work at most once per process.
     */
    private boolean databaseInitialized = false;
    /**
     * Built without a Looper argument, so it posts to the looper of the thread that first calls
     * getInstance; it only delays backgroundRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Sector load states as set below: 1 while a request is started, 2 when data arrives, -1 when
     * onComplete runs; a new request starts only from 0 or -1.
     */
    int ahySectorState = 0;
    int agnSectorState = 0;

    /**
     * The unlocked first check keeps the common path lock-free, and the second check inside the
     * lock stops two threads from both constructing.
     */
    public static QuoteManager getInstance() {
        if (instance == null) {
            synchronized (QuoteManager.class) {
                if (instance == null) {
                    instance = new QuoteManager();
                }
            }
        }
        return instance;

    }

    /**
     * Private so getInstance is the only way to get an instance.
     */
    private QuoteManager() {

    }

    /**
     * Uses appContext, so it must run after init has set it.
     */
    private void registerNetworkReceiver() {
        appContext.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    /**
     * Returns null until init has run.
     */
    public static Context getAppContext() {
        return getInstance().appContext;
    }

    /**
     * Rewrites three HK index codes, each accepted in two spellings compared case-insensitively,
     * to market HKIDX with a dot-prefixed symbol; for example, market code "HKINDEXHSI" becomes
     * market HKIDX and symbol .HSI. Any other code is left unchanged.
     */
    private void normalizeHkIndex(Stock stock) {
        String market = stock.getMarketCode();
        if (market.equalsIgnoreCase("hkHSCCI")
                || market.equalsIgnoreCase("HKINDEXHSCCI")) {
            stock.market = "HKIDX";
            stock.symbol = ".HSCC";
            stock.clearCacheMarketCode();
        } else if (market.equalsIgnoreCase("hkHSCEI")
                || market.equalsIgnoreCase("HKINDEXHSCEI")) {
            stock.market = "HKIDX";
            stock.symbol = ".HSCE";
            stock.clearCacheMarketCode();
        } else if (market.equalsIgnoreCase("hkHSI")
                || market.equalsIgnoreCase("HKINDEXHSI")) {
            stock.market = "HKIDX";
            stock.symbol = ".HSI";
            stock.clearCacheMarketCode();
        }
    }

    /**
     * Same scheme for three US index codes, rewritten to market USIDX; for example, "usINX"
     * becomes symbol .INX. Other codes are left unchanged.
     */
    private void normalizeUsIndex(Stock stock) {
        String market = stock.getMarketCode();
        if (market.equalsIgnoreCase("usDJI") || market.equalsIgnoreCase("USINDEXDJI")) {
            stock.market = "USIDX";
            stock.symbol = ".DJI";
            stock.clearCacheMarketCode();
        } else if (market.equalsIgnoreCase("usIXIC")
                || market.equalsIgnoreCase("USINDEXIXIC")) {
            stock.market = "USIDX";
            stock.symbol = ".IXIC";
            stock.clearCacheMarketCode();
        } else if (market.equalsIgnoreCase("usINX")
                || market.equalsIgnoreCase("USINDEXINX")) {
            stock.market = "USIDX";
            stock.symbol = ".INX";
            stock.clearCacheMarketCode();
        }
    }

    private void initSockets() {
        // Kept as the version sent to the feed when the package lookup below fails.
        String versionName = "1.0.0";
        try {
            versionName = appContext.getPackageManager().
                    getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SocketManager.getFdInstance().configure("feed-one.example", 9900,
                new SocketConfig("gt", "YOUR_APP_KEY", "VSNAPP_Android", versionName));

        SocketManager.getFdInstance().addDataListener(socketCallback);
        // Rejects every stock while a user module exists and reports banned; otherwise rejects the
        // .IXIC display code and defers to the base filter for the rest.
        SocketManager.getFdInstance().setMonitor(new OverseasStockFilter() {
            @Override
            public boolean matches(Stock stock) {
                UserModule module = UserModule.Companion.getModule();
                if (module != null && module.isBanned()) {
                    return false;
                }
                return !".IXIC".equals(stock.getDisplayCode()) && super.matches(stock);
            }
        });
        // The second feed is configured with no SocketConfig and gets quoteCallback, not
        // socketCallback.
        SocketManager.getTdInstance().configure("feed-two.example", 9999, null);
        SocketManager.getTdInstance().addDataListener(quoteCallback);
    }

    /**
     * Returns null when appContext is not an ActivityHolder, including before init.
     */
    public static Activity getCurrentActivity() {
        if (getInstance().appContext instanceof ActivityHolder) {
            return ((ActivityHolder) getInstance().appContext).getActivity();
        }
        return null;
    }

    /**
     * Three labels: AG when isAStock or isAPlate is true, GOLD when isTD is true, GMG for all
     * else; a null stock gives an empty string.
     */
    public static String getStockCategory(Stock stock) {
        if (stock == null) {
            return "";
        }
        String stockCategory;
        if (stock.isAStock() || stock.isAPlate()) {
            stockCategory = "AG";
        } else {
            if (stock.isTD()) {
                stockCategory = "GOLD";
            } else {
                stockCategory = "GMG";
            }
        }
        return stockCategory;
    }

    /**
     * Call once at application start. debugMode is set before initWebSocket reads it, and
     * appContext is set before registerNetworkReceiver and initSockets use it. The database is set
     * up on a background-priority thread so this method does not wait for it.
     */
    public void init(final Application app, boolean debug) {
        this.debugMode = debug;
        appContext = app;

        // unregisterAll drops every tracker listener first, so a repeated init leaves this manager
        // registered only once.
        ForegroundTracker.getInstance(app).unregisterAll();
        ForegroundTracker.getInstance(app).register(this);

        // Each call builds and starts a fresh task runner.
        taskRunner = new SubscribeThreadWrapper();
        taskRunner.start();

        initWebSocket();
        initSockets();
        initSkin(app);

        NavManager.getInstance().registerNavigator(quoteType, new QuoteNavigator());
        registerNetworkReceiver();

        new Thread() {
            public void run() {
                super.run();
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                initDatabase(app);
            }
        }.start();
        // Users reported as banned get the stored chart config applied locally; others fetch the
        // config remotely.
        if (UserModule.Companion.getModule().isBanned()) {
            ChartConfigManager.INSTANCE.applyChartConfig(ChartConfigManager.INSTANCE.getConfig());
        } else {
            ChartConfigManager.INSTANCE.fetchRemoteConfig(true, null);
        }
    }

    private void initSkin(Context context) {
        SkinManager.getInstance().init(context.getApplicationContext());
        SkinManager.getInstance().setSkinPath("");
        SkinManager.getInstance().applySkin();
    }

    /**
     * On API levels below O, configures ActiveAndroid with the K-line and stock model classes and
     * the date serializer; from O upward only the flag is set.
     */
    public void initDatabase(Context context) {
        if (!databaseInitialized) {
            databaseInitialized = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Configuration cfg = new Configuration.Builder(context.getApplicationContext())
                        .addModelClasses(KLineInfo.class, HKKLineData.class, HSKLineData.class, USKLineData.class, MStock.class, MStatic.class,
                                MStatistics.class, MDynaQuotation.class, MPlate1.class)
                        .addTypeSerializers(UtilDateSerializer.class).create();

                ActiveAndroid.initialize(cfg);
            }
        }
    }

    /**
     * Asks the stock service for the subscription state of one status value. A successful result,
     * observed on the main thread, posts an XuanGuFollowEvent mapping that status to the returned
     * flag, with null data counted as false; unsuccessful results post nothing.
     */
    public void sendFollowStatus(final int status) {
        ServiceProvider.getStockService().isSubscribe(status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<Boolean>>() {
                    @Override
                    public void onNext(Result<Boolean> result) {
                        if (result.isSuccess()) {
                            Map<Integer, Boolean> followStatusMap = new HashMap<>();
                            followStatusMap.put(status, result.data != null && result.data);
                            EventBus.getDefault().post(new XuanGuFollowEvent(followStatusMap));
                        }
                    }
                });
    }

    /**
     * Does nothing before init has created the task runner; otherwise queues reconnection of the
     * web-socket client and both feeds.
     */
    public void refreshConnections() {
        if (taskRunner == null) return;

        taskRunner.post(() -> {
            QuoteSocketClient.getInstance().connect();
            SocketManager.getFdInstance().connectAsync();
            SocketManager.getTdInstance().connectAsync();
        });

    }

    public void setListener(NavigationHandler handler) {
        listener = handler;
    }


    /**
     * Clearing listeners first means repeated calls leave exactly one QuotePushReceiver attached.
     */
    public void initWebSocket() {
        Logger.setEnabled(debugMode);
        QuoteSocketClient.getInstance().clearListeners();
        QuoteSocketClient.getInstance().addListener(new QuotePushReceiver());
    }


    /**
     * Stored by setListener and returned by getListener; this class calls none of its methods.
     */
    public interface NavigationHandler {
        boolean shouldIntercept();

        void onStockClick(FragmentActivity activity, Stock stock, Function1<Boolean, Unit> callback);

        void onActivityCreated(FragmentActivity activity);

        void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data);
    }

    /**
     * Chooses DARK only on API 29 or newer, in night UI mode, when the context theme sets
     * forceDarkAllowed to true; every other case gives WHITE. For example, night mode on API 28
     * stays WHITE because nightMode is never set below 29.
     */
    public void updateChartTheme(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode;
        uiMode = uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;

        boolean nightMode = false;
        if (Build.VERSION.SDK_INT >= 29) {
            nightMode = uiMode == android.content.res.Configuration.UI_MODE_NIGHT_YES;
        }
        if (nightMode) {
            // The TypedArray is recycled right after its one attribute is read, as
            // obtainStyledAttributes results must be.
            TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.forceDarkAllowed});
            boolean darkStyle = array.getBoolean(0, false);
            array.recycle();
            ChartTheme.setMode(darkStyle ? ChartTheme.ThemeMode.DARK : ChartTheme.ThemeMode.WHITE);
        } else {
            ChartTheme.setMode(ChartTheme.ThemeMode.WHITE);
        }
    }


    /**
     * The delay is 5 * 60 * 1000 = 300000 ms; onBecameForeground removes the pending run if the
     * app returns sooner.
     */
    @Override
    public void onBecameBackground() {
        //进入后台
        LogUtil.log("----onBecameBackground----");
        //防止，突然进入后台，突然又进回前台
        handler.postDelayed(backgroundRunnable, 5 * 60 * 1000);
    }

    /**
     * Cancels any pending disconnect, and reconnects only if the disconnect has already run.
     */
    @Override
    public void onBecameForeground() {
        LogUtil.log("----onBecameForeground----");
        handler.removeCallbacks(backgroundRunnable);
        if (resumeNeedsRefresh) {
            resumeNeedsRefresh = false;
            taskRunner.post(() -> {
                QuoteSocketClient.getInstance().connect();
                SocketManager.getFdInstance().connectAsync();
                SocketManager.getTdInstance().connectAsync();
            });
        }
    }

    /**
     * Sets resumeNeedsRefresh before disconnecting so the next foreground event knows it must
     * reconnect.
     */
    private Runnable backgroundRunnable = new Runnable() {
        @Override
        public void run() {
            resumeNeedsRefresh = true;
            //把所有连接都断了
            QuoteSocketClient.getInstance().disconnect();
            SocketManager.getFdInstance().disconnect();
            SocketManager.getTdInstance().disconnect();
        }
    };

    /**
     * Replaces any list stored under the lower-cased category with the given list reference.
     */
    public void cacheDelayedStocks(String category, List<Stock> stocks) {
        delayedStockMap.put(category.toLowerCase(), stocks);
    }

    /**
     * Keeps alarmList to one trading day. A null or empty batch only clears a list whose first
     * tradingDay (seconds, multiplied by 1000 to milliseconds) is not today. A batch replaces the
     * list when the list is empty, when the days differ, or when both start with the same uid.
     * Otherwise the list keeps its prefix before an insertion point and the whole batch follows,
     * so entries after that point are dropped.
     */
    public void updateAlarms(List<SysAlarmData> add) {
        if (add == null || add.isEmpty()) {
            if (alarmList != null && !alarmList.isEmpty()) {
                LocalDate dataDate = new LocalDate(alarmList.get(0).tradingDay * 1000L);
                if (dataDate.compareTo(LocalDate.now()) != 0) {
                    alarmList = new ArrayList<>();
                }
            }
            return;
        }

        if (alarmList == null || alarmList.isEmpty()) {
            alarmList = new ArrayList<>(add);
            return;
        }
        //不是同一天,重置
        if (alarmList.get(0).tradingDay != add.get(0).tradingDay) {
            alarmList = new ArrayList<>(add);
            return;
        }
        //首条相同,重置
        if (alarmList.get(0).uid.equals(add.get(0).uid)) {
            alarmList = new ArrayList<>(add);
            return;
        }

        //找到应该插入的位置
        int index = alarmList.size();
        boolean found = false;
        //相同时间戳的个数
        int sameTimeCount = 0;
        // Walks back from the end, comparing each entry with the batch's first alarm. Example:
        // list times 1,2,3,3 and a batch head at time 3 with a new uid: both 3s are counted, the
        // walk stops at 2, index stays 4, and the batch is appended.
        for (int i = index - 1; i >= 0; i--) {
            if (alarmList.get(i).uid.equals(add.get(0).uid)) {
                index -= 1;
                found = true;
                break;
            }
            if (alarmList.get(i).alarmTime > add.get(0).alarmTime) {
                index -= 1;
                continue;
            }
            if (alarmList.get(i).alarmTime == add.get(0).alarmTime) {
                sameTimeCount++;
                continue;
            }
            found = false;
            break;
        }
        // When the head uid was found, equal-time alarms counted after it are dropped too. For
        // example, times t1, X at t3, B at t3 with batch head X give index 3-1-1 = 1, which keeps
        // only the first alarm.
        if (found) {
            index = index - sameTimeCount;
        }
        if (index == alarmList.size()) {
            alarmList.addAll(add);
            return;
        }

        // The prefix view is copied into a new list ahead of the batch, so the result does not
        // share storage with the old list.
        List<SysAlarmData> second = alarmList.subList(0, index);
        List<SysAlarmData> firstNew = new ArrayList<>(add);
        firstNew.addAll(0, second);
        alarmList = firstNew;
    }

    public void cacheRealtimeStocks(String category, List<Stock> stocks) {
        realtimeStockMap.put(category.toLowerCase(), stocks);
    }

    /**
     * Requests the AHZSECTOR/SECTORAGN sector list only from state 0 or -1, so a request already
     * started (state 1) or one that delivered data (state 2) is not repeated; the returned list is
     * not kept here.
     */
    public void loadAgnSectors() {
        if (agnSectorState == 0 || agnSectorState == -1) {
            agnSectorState = 1;
            Industry industry = new Industry();
            industry.setMarket("AHZSECTOR");
            industry.setSymbol("SECTORAGN");
            StockRequests.requestSectorList(industry, new HandlerListener<List<SectorData>>() {
                @Override
                protected void onComplete() {
                    super.onComplete();
                    agnSectorState = -1;
                }

                @Override
                protected void onData(List<SectorData> sectorData) {
                    agnSectorState = 2;
                }
            });
        }
    }

    /**
     * Same state rules as loadAgnSectors, for SECTORAHY with its own ahySectorState.
     */
    public void loadAhySectors() {
        if (ahySectorState == 0 || ahySectorState == -1) {
            ahySectorState = 1;
            Industry industry = new Industry();
            industry.setMarket("AHZSECTOR");
            industry.setSymbol("SECTORAHY");
            StockRequests.requestSectorList(industry, new HandlerListener<List<SectorData>>() {
                @Override
                protected void onComplete() {
                    super.onComplete();
                    ahySectorState = -1;
                }

                @Override
                protected void onData(List<SectorData> sectorData) {
                    ahySectorState = 2;
                }
            });
        }
    }

    /**
     * The name is taken from the database sector record, and stays unset when no record exists.
     */
    public Stock createSectorStock(String code) {
        Stock stock = new Stock();
        stock.symbol = code;
        stock.market = "AHZSECTOR";
        SectorData sectorData = getSectorData(code);
        if (sectorData != null)
            stock.name = sectorData.name;
        return stock;
    }

    /**
     * A null stock or empty market is ignored. Markets starting with "hk" or "HK" go to the HK
     * rewrite, and "us" or "usindex" in any case go to the US rewrite; a market starting with "Hk"
     * matches neither.
     */
    public void normalizeMarket(Stock stock) {
        if (stock == null || TextUtils.isEmpty(stock.market)) {
            return;
        }
        if (stock.market.startsWith("hk") || stock.market.startsWith("HK")) {
            normalizeHkIndex(stock);
        } else if (stock.market.equalsIgnoreCase("us") || stock.market.equalsIgnoreCase("usindex")) {
            normalizeUsIndex(stock);
        }
    }

    /**
     * Reports true at once when the user module is not banned; otherwise passes the activity and
     * callback to the navigation module.
     */
    public void navigateIfLoggedIn(FragmentActivity activity, ConfigCallback callback) {
        if (!UserModule.Companion.getModule().isBanned()) {
            callback.onResult(true, null);
        } else {
            AppNavigationModule.Companion.getModule().navigateTo(activity, callback);
        }
    }

    public NavigationHandler getListener() {
        return listener;
    }

    public List<SysAlarmData> getAlarmList() {
        return alarmList;
    }

    /**
     * Returns null for a category never cached in the chosen map; a null category throws when it
     * is lower-cased.
     */
    public List<Stock> getStockList(String category, boolean useRealTime) {
        if (useRealTime) {
            return realtimeStockMap.get(category.toLowerCase());
        } else {
            return delayedStockMap.get(category.toLowerCase());
        }
    }
    public SectorData getSectorData(String code) {
        return DbHelper.getInstance().getSector(code);
    }

    /**
     * Merges the given stock with its database record. If the merged copy has no exchange but the
     * input does, copy is called with the input. A plate that still has an empty name then takes a
     * non-empty name from its sector record.
     */
    public Stock findStock(Stock stock) {
        Stock mergedStock = DbHelper.getInstance().mergeStock(stock);
        if (TextUtils.isEmpty(mergedStock.exchange) && !TextUtils.isEmpty(stock.exchange)) {
            mergedStock.copy(stock);
        }
        //The sector name sometimes is empty
        if (TextUtils.isEmpty(mergedStock.name) && mergedStock.isAPlate()) {
            SectorData sectorData = getSectorData(mergedStock.symbol);
            if (sectorData != null && !TextUtils.isEmpty(sectorData.name)) {
                mergedStock.name = sectorData.name;
            }
        }
        return mergedStock;
    }
}
