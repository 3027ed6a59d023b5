/*
 * Gives EventBus a prebuilt table of which quote screens, presenters and listener managers handle
 * which events, so it can register them without scanning their methods. A static initializer fills
 * one map through putIndex, keyed by subscriber class. Each entry lists the handler method names,
 * the event type each one takes and, where set, the thread it runs on. EventBus calls
 * getSubscriberInfo while registering a subscriber, and gets null back for a class absent from the
 * map.
 */
package com.brisazo.elderwand.quote;

import com.lorneza.socketprovider.event.BrokerEvent;
import com.lorneza.socketprovider.event.MmpEvent;
import com.lorneza.socketprovider.event.SectorDataEvent;
import com.lorneza.socketprovider.event.StockEvent;
import com.lorneza.socketprovider.event.SysAlarmDataEvent;
import com.brisazo.elderwand.httpprovider.data.AddWarningStatusEvent;
import com.brisazo.elderwand.quote.alarm.presenter.PlateAlarmPresenter;
import com.brisazo.elderwand.quote.detail.BaseQuotationFragment;
import com.brisazo.elderwand.quote.detail.GGTQuotationFragment;
import com.brisazo.elderwand.quote.detail.HKUSIndexFragment;
import com.brisazo.elderwand.quote.detail.IndexFragment;
import com.brisazo.elderwand.quote.detail.buyandsell.BuySellFragment;
import com.brisazo.elderwand.quote.detail.etf.ETFQuotationFragment;
import com.brisazo.elderwand.quote.detail.individual.IndividualFragment;
import com.brisazo.elderwand.quote.detail.individual.OpinionAnalysisFragment;
import com.brisazo.elderwand.quote.detail.introduction.IntroductionFragment;
import com.brisazo.elderwand.quote.detail.pankou.ETFPankouFragment;
import com.brisazo.elderwand.quote.detail.pankou.HKPankouFragment;
import com.brisazo.elderwand.quote.detail.pankou.HKUSPanKouFragment;
import com.brisazo.elderwand.quote.detail.pankou.HSGTPankouFragment;
import com.brisazo.elderwand.quote.detail.pankou.TDPankouFragment;
import com.brisazo.elderwand.quote.detail.pankou.USPankouFragment;
import com.brisazo.elderwand.quote.detail.plate.PlateFragment;
import com.brisazo.elderwand.quote.detail.plate.PlatePankouFragment;
import com.brisazo.elderwand.quote.detail.plate.PlateStockPresenter;
import com.brisazo.elderwand.quote.detail.td.TDQuotationFragment;
import com.brisazo.elderwand.quote.detail.warning.StockWarningActivity;
import com.brisazo.elderwand.quote.list.QuoteListActivity;
import com.brisazo.elderwand.quote.news.fragment.HomeUSHKNewsFragment;
import com.brisazo.elderwand.quote.optional.OptionalStockHelper;
import com.brisazo.elderwand.quote.optional.OptionalStockListFragment;
import com.brisazo.elderwand.quote.optional.OptionalTabStocksPresenter;
import com.brisazo.elderwand.quote.optional.RecommendOptionalPresenter;
import com.brisazo.elderwand.quote.optional.ReloadDataEvent;
import com.brisazo.elderwand.quote.quote.choicelist.ChoiceListMainPresenter;
import com.brisazo.elderwand.quote.quote.choicelist.ChoiceListPresenter;
import com.brisazo.elderwand.quote.quote.choicelist.daystock.DayOpStockPrensenter;
import com.brisazo.elderwand.quote.quote.industry.IndustryStockListPresenter;
import com.brisazo.elderwand.quote.quote.quotelist.etf.ETFTabPresenter;
import com.brisazo.elderwand.quote.quote.quotelist.feihushen.FHSQuoteListPresenter;
import com.brisazo.elderwand.quote.quote.quotelist.feihushen.detail.FhsQuoteListDetailPresenter;
import com.brisazo.elderwand.quote.quote.quotelist.hushen.QuoteFragmentPresenter;
import com.brisazo.elderwand.quote.quote.quotelist.plate.PlateTabFragmentPresenter;
import com.brisazo.elderwand.quote.quote.quotelist.td.TDHJTabFragmentPresenter;
import com.brisazo.elderwand.quote.similarKline.SimilarStockEvent;
import com.brisazo.elderwand.quote.similarKline.search.SimSearchActivity;
import com.brisazo.elderwand.quote.support.event.EmptyHolder;
import com.brisazo.elderwand.quote.support.event.FlagHolder;
import com.brisazo.elderwand.quote.support.event.OptionalChangedEvent;
import com.brisazo.elderwand.quote.support.event.PlaceholderHolder;
import com.brisazo.elderwand.quote.support.event.QuotationHolder;
import com.brisazo.elderwand.quote.support.event.RankIndexHolder;
import com.brisazo.elderwand.quote.support.event.ScrollEvent;
import com.brisazo.elderwand.quote.support.event.SwitchHolder;
import com.brisazo.elderwand.quote.support.event.XuanGuFollowEvent;
import com.brisazo.elderwand.quote.support.event.listener.OptionalListenerManager;
import com.brisazo.elderwand.quote.support.event.listener.OptionalRefreshManager;
import com.brisazo.elderwand.quote.support.event.listener.ScrollListenerManager;
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListenerManager;
import com.brisazo.elderwand.quote.support.webview.WebViewFragment;
import com.brisazo.elderwand.quote.xuangu.cmjz.CMJZStockListFragment;
import com.brisazo.elderwand.quote.xuangu.duokong.DuoKongListFragment;
import com.brisazo.elderwand.quote.xuangu.gsz.GSZStockListFragment;
import com.brisazo.elderwand.quote.xuangu.institution.InstitutionXuanguFragment;
import com.brisazo.elderwand.quote.xuangu.jzjx.JZJXStockListFragment;
import com.brisazo.elderwand.quote.xuangu.zlzj.BaseRankingFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus subscriber index mapping subscriber classes to their event handler methods.
 */
public class QuoteSubscriberInfoIndex implements SubscriberInfoIndex {
    /**
     * Written only inside the static block and read afterwards by getSubscriberInfo. Class
     * initialization finishes before any lookup can run, so reads of this plain HashMap need no
     * locking.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The second argument is EventBus's superclass-check flag, set to true for every entry
        // here. ThreadMode.MAIN delivers each StockEvent on the Android main thread, where this
        // fragment can update its views.
        putIndex(new SimpleSubscriberInfo(ETFPankouFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class, ThreadMode.MAIN),
        }));

        // No thread mode means the default POSTING mode. The handler runs synchronously on
        // whatever thread posted the StockEvent, so a slow handler holds up that poster.
        putIndex(new SimpleSubscriberInfo(HKUSIndexFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class),
        }));

        // The handler's name is the string StockEvent, the same as its event type. EventBus looks
        // the method up by this name plus the parameter type, so the string must match the
        // declared method exactly. ASYNC runs each delivery on a pooled thread, apart from both
        // the poster and the main thread.
        putIndex(new SimpleSubscriberInfo(RecommendOptionalPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("StockEvent", StockEvent.class, ThreadMode.ASYNC),
        }));

        // Keyed to a base class. When a subclass registers, EventBus walks up the subclass's
        // hierarchy and reaches this entry, so the subclass picks up this handler too.
        putIndex(new SimpleSubscriberInfo(BaseQuotationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class, ThreadMode.ASYNC),
        }));

        // Two handlers on one subscriber, each chosen by the type of the posted object. A
        // PlaceholderHolder goes to onNeedLogin and a FlagHolder goes to
        // onLoginStatusChangedEvent, both on the posting thread.
        putIndex(new SimpleSubscriberInfo(WebViewFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNeedLogin", PlaceholderHolder.class),
            new SubscriberMethodInfo("onLoginStatusChangedEvent", FlagHolder.class),
        }));

        // Only the StockEvent handler leaves the posting thread. ReloadDataEvent,
        // OptionalStockHelper and EmptyHolder posts are handled synchronously on whatever thread
        // posts them.
        putIndex(new SimpleSubscriberInfo(OptionalTabStocksPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("StockEvent", StockEvent.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("onReloadDataFromSharepSharedPreferenceEvent", ReloadDataEvent.class),
            new SubscriberMethodInfo("onSettingEvent", OptionalStockHelper.class),
            new SubscriberMethodInfo("onKickEvent", EmptyHolder.class),
        }));

        putIndex(new SimpleSubscriberInfo(PlateAlarmPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSysAlarmDataEvent", SysAlarmDataEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DayOpStockPrensenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class),
        }));

        // Two handlers share the name onStockEvent and differ only by parameter type, so each
        // entry names its event class to select the right overload. A SwitchHolder post reaches
        // the first one and a StockEvent post reaches the second, both on the main thread.
        putIndex(new SimpleSubscriberInfo(TDQuotationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKickOut", EmptyHolder.class),
            new SubscriberMethodInfo("onStockEvent", SwitchHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStockEvent", StockEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GGTQuotationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKickOut", EmptyHolder.class),
            new SubscriberMethodInfo("onStockEvent", SwitchHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStockEvent", StockEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(InstitutionXuanguFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOptionalStock", ReloadDataEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FHSQuoteListPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class),
        }));

        // BACKGROUND leaves a StockEvent posted off the main thread on its posting thread. One
        // posted from the main thread moves to EventBus's single background thread, where such
        // deliveries run one after another.
        putIndex(new SimpleSubscriberInfo(PlateStockPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class, ThreadMode.BACKGROUND),
        }));

        putIndex(new SimpleSubscriberInfo(XuanGuFollowListenerManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onXuanGuFollowChangedEvent", XuanGuFollowEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(OpinionAnalysisFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class),
        }));

        // Each name string must match the subscriber's method name character for character, since
        // lookup is by name plus parameter type. Renaming a handler method means editing its
        // string here as well.
        putIndex(new SimpleSubscriberInfo(BuySellFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMmpEvent", MmpEvent.class),
            new SubscriberMethodInfo("onBrokerEvent", BrokerEvent.class),
            new SubscriberMethodInfo("onStockEvnent", StockEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(StockWarningActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class, ThreadMode.ASYNC),
        }));

        putIndex(new SimpleSubscriberInfo(OptionalRefreshManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOptionalChangedEvent", ReloadDataEvent.class, ThreadMode.MAIN),
        }));

        // Several xuangu list fragments share this shape: onOptionalStock for ReloadDataEvent on
        // the main thread. A single ReloadDataEvent post therefore reaches every registered one of
        // them, and also the presenters and managers subscribed to that type.
        putIndex(new SimpleSubscriberInfo(BaseRankingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOptionalStock", ReloadDataEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ChoiceListMainPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(PlatePankouFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class, ThreadMode.MAIN),
        }));

        // Both handlers are ASYNC. A StockEvent and a PlateStocks post each go to a pooled thread,
        // so the two handlers on this manager can run at the same time.
        putIndex(new SimpleSubscriberInfo(QuoteListenerManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("onPlateStockEvent", PlateStocks.class, ThreadMode.ASYNC),
        }));

        // This subscriber mixes modes. StockEvent work runs on a pooled thread, while
        // SectorDataEvent is handled on the main thread.
        putIndex(new SimpleSubscriberInfo(PlateTabFragmentPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("onSectorDataEvent", SectorDataEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FhsQuoteListDetailPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class),
            new SubscriberMethodInfo("onKickOut", EmptyHolder.class),
        }));

        putIndex(new SimpleSubscriberInfo(HKUSPanKouFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class, ThreadMode.ASYNC),
        }));

        putIndex(new SimpleSubscriberInfo(GSZStockListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOptionalStock", ReloadDataEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CMJZStockListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOptionalStock", ReloadDataEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(TDHJTabFragmentPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class, ThreadMode.ASYNC),
        }));

        putIndex(new SimpleSubscriberInfo(ChoiceListPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class),
            new SubscriberMethodInfo("onKickOut", EmptyHolder.class),
        }));

        putIndex(new SimpleSubscriberInfo(HSGTPankouFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ScrollListenerManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onScrollChanged", ScrollEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DuoKongListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOptionalStock", ReloadDataEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(QuoteFragmentPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSysAlarmDataEvent", SysAlarmDataEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(USPankouFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class, ThreadMode.MAIN),
        }));

        // Four handlers, two of them overloads of onStockEvent told apart by SwitchHolder versus
        // AddWarningStatusEvent; those two run on the main thread. The FlagHolder and EmptyHolder
        // handlers run on the posting thread.
        putIndex(new SimpleSubscriberInfo(IndividualFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginStausChanged", FlagHolder.class),
            new SubscriberMethodInfo("onKickEvent", EmptyHolder.class),
            new SubscriberMethodInfo("onStockEvent", SwitchHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStockEvent", AddWarningStatusEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(HKPankouFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ETFQuotationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(PlateFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", SwitchHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStockEvent", StockEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onKickOut", EmptyHolder.class),
        }));

        putIndex(new SimpleSubscriberInfo(HomeUSHKNewsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReloadNews", RankIndexHolder.class),
        }));

        putIndex(new SimpleSubscriberInfo(OptionalStockListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginStatusChangedEvent", FlagHolder.class),
        }));

        putIndex(new SimpleSubscriberInfo(TDPankouFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(JZJXStockListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOptionalStock", ReloadDataEvent.class, ThreadMode.MAIN),
        }));

        // Unlike the quotation fragments above, this entry has no StockEvent handler of its own.
        // Its onStockEvent overloads take only SwitchHolder and AddWarningStatusEvent.
        putIndex(new SimpleSubscriberInfo(IndexFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", SwitchHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStockEvent", AddWarningStatusEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(IndustryStockListPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class, ThreadMode.ASYNC),
        }));

        putIndex(new SimpleSubscriberInfo(ETFTabPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class, ThreadMode.ASYNC),
        }));

        putIndex(new SimpleSubscriberInfo(SimSearchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearchStockClicked", SimilarStockEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(QuoteListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onQuotationEvent", QuotationHolder.class),
        }));

        putIndex(new SimpleSubscriberInfo(IntroductionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", StockEvent.class),
        }));

        // Adding a subscriber means adding a putIndex call like this one. It must list every
        // handler's name, event class and thread mode, or the index will not describe that
        // handler.
        putIndex(new SimpleSubscriberInfo(OptionalListenerManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOptionalChangedEvent", OptionalChangedEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keys each entry by the class it describes. A second entry for the same class would replace
     * the earlier one, so all of a class's handlers must go into a single array.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this while registering a subscriber, once per class as it walks up the
     * hierarchy. A null result tells it this index has no entry for that class. EventBus then
     * tries any other indexes and, failing those, falls back to finding the handlers by
     * reflection.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Only an exact class matches. A subclass of an indexed class misses here and is covered
        // only when the walk reaches its indexed parent.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // Reached for any class never passed to putIndex, including the subscriber's
            // non-indexed superclasses during the walk.
            return null;
        }
    }
}
