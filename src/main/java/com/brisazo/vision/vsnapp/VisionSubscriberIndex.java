/*
 * Tells EventBus which handler methods each listed subscriber class has, so it does not need to
 * scan those classes for them. A static block fills one map from subscriber class to a
 * SimpleSubscriberInfo, and each SimpleSubscriberInfo lists a handler's method name, its single
 * event parameter type and, optionally, its thread mode. getSubscriberInfo is a plain lookup in
 * that map. When an object registers on an EventBus that has this index, EventBus asks for the
 * object's class, then for each superclass in turn, and resolves each named method by reflection
 * on that exact class. A class that is not listed gets null, and EventBus then falls back to its
 * reflective scan for that class.
 */
package com.brisazo.vision.vsnapp;

import com.brisazo.data.video.VoteEditInfo;
import com.brisazo.data.video.VoteInfo;
import com.brisazo.vision.vsnapp.anchor.AnchorHomeFragment;
import com.brisazo.vision.vsnapp.anchor.all.AnchorAllFragment;
import com.brisazo.vision.vsnapp.anchor.article.AnchorArticleFragment;
import com.brisazo.vision.vsnapp.anchor.playback.AnchorPlaybackFragment;
import com.brisazo.vision.vsnapp.chat.ChatFragment;
import com.brisazo.vision.vsnapp.chat.ChatSettingActivity;
import com.brisazo.vision.vsnapp.chat.groupchat.GroupChatSettingActivity;
import com.brisazo.vision.vsnapp.chat.groupchat.GroupChatUtil;
import com.brisazo.vision.vsnapp.circle.CircleDynamicListFragment;
import com.brisazo.vision.vsnapp.circle.CircleMembersFragment;
import com.brisazo.vision.vsnapp.circle.CircleMembersLeaguerFragment;
import com.brisazo.vision.vsnapp.circle.adapter.CircleArticleViewHolder;
import com.brisazo.vision.vsnapp.circle.adapter.DynamicViewHolder;
import com.brisazo.vision.vsnapp.common.adapter.ArticleViewHolder;
import com.brisazo.vision.vsnapp.common.comment.VideoDetailFragment;
import com.brisazo.vision.vsnapp.common.comment.adapter.VideoDetailStockHolder;
import com.brisazo.vision.vsnapp.common.fullscreen.activity.FullScreenVideoActivity;
import com.brisazo.vision.vsnapp.common.fullscreen.adapter.ImmersiveViewHolder;
import com.brisazo.vision.vsnapp.dialog.FansClubListDialog;
import com.brisazo.vision.vsnapp.eventbus.HomeBottomIconsEvent;
import com.brisazo.vision.vsnapp.eventbus.EnabledStateEvent;
import com.brisazo.vision.vsnapp.eventbus.FansClubEvent;
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent;
import com.brisazo.vision.vsnapp.eventbus.UserFollowStateEvent;
import com.brisazo.vision.vsnapp.eventbus.LiveAnchorEvent;
import com.brisazo.vision.vsnapp.eventbus.LiveHbAmountBestEvent;
import com.brisazo.vision.vsnapp.eventbus.MegaGiftEvent;
import com.brisazo.vision.vsnapp.eventbus.UserCircleStatusChangedEvent;
import com.brisazo.vision.vsnapp.eventbus.ProductOrderEvent;
import com.brisazo.vision.vsnapp.eventbus.OrderProgramEvent;
import com.brisazo.vision.vsnapp.eventbus.QuiteCircleEvent;
import com.brisazo.vision.vsnapp.eventbus.RechargeSuccessEvent;
import com.brisazo.vision.vsnapp.eventbus.TextEvent;
import com.brisazo.vision.vsnapp.eventbus.TimeEvent;
import com.brisazo.vision.vsnapp.home.ChoiceHomeActivity;
import com.brisazo.vision.vsnapp.home.ChoiceHomeFragment;
import com.brisazo.vision.vsnapp.home.ForTeachHomeActivity;
import com.brisazo.vision.vsnapp.home.HomeFragment;
import com.brisazo.vision.vsnapp.home.HomeTopicFragment;
import com.brisazo.vision.vsnapp.home.adapter.MyCourseItemViewHolder;
import com.brisazo.vision.vsnapp.home.placeholder.HomePlaceholder;
import com.brisazo.vision.vsnapp.home.presenter.ChoiceHomePresenter;
import com.brisazo.vision.vsnapp.live.room.fragment.LiveAnnounceFragment;
import com.brisazo.vision.vsnapp.live.room.fragment.PlayBackFragment;
import com.brisazo.vision.vsnapp.me.VerificationCode;
import com.brisazo.vision.vsnapp.me.noticev2.chat.ChatListFragment;
import com.brisazo.vision.vsnapp.pay.OrderEnsureFragment;
import com.brisazo.vision.vsnapp.pay.ReChargeFragment;
import com.brisazo.vision.vsnapp.search.SearchActivity;
import com.brisazo.vision.vsnapp.search.SearchResultAnchorFragment;
import com.brisazo.vision.vsnapp.search.SearchResultFragment;
import com.brisazo.vision.vsnapp.square.SquareHomeFragment;
import com.brisazo.vision.vsnapp.square.adapter.HotStockViewHolder;
import com.brisazo.vision.vsnapp.square.hotstock.HotStockListAdapter;
import com.brisazo.vision.vsnapp.support.tcplayer.TCFullScreenReplayView;
import com.brisazo.vision.vsnapp.support.webview.WebViewFragment;
import com.belromex.appframework.flag.BoolHolder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** EventBus index mapping each subscriber class to its subscriber methods. */
public class VisionSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by exact Class objects, so a lookup for a subclass finds nothing unless the subclass
     * has its own entry. Each value holds the handlers of that one class only, and handlers of
     * superclasses come from their own entries. Only register writes to the map, and register is
     * called only from the static block, so the map does not change after class initialization.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must run before the first register call, because register writes into this map. A
        // register placed above this line would throw NullPointerException inside the static
        // initializer. The class would then fail with ExceptionInInitializerError, and every later
        // use would fail with NoClassDefFoundError.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The second argument, true, is SimpleSubscriberInfo's shouldCheckSuperclass flag, and
        // every entry passes it. Each named method must be declared in this class itself and take
        // exactly one parameter of the listed type, because lookup uses getDeclaredMethod. If a
        // name or parameter type drifts, EventBus throws when an instance registers. Here
        // EmptyEventFour and FollowAuthorEvent both arrive on the main thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.home.viewholder.TopicRecommendAuthorViewHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorsChanged", com.brisazo.vision.vsnapp.eventbus.EmptyEventFour.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // MAIN calls the handler directly when post runs on the main thread and otherwise queues
        // it there. For example, a FollowAuthorEvent posted from a network thread reaches
        // onFollowAuthorSuccess only after post has returned.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.follow.FollowVideoListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // Both handlers are ASYNC, so every post runs them on an EventBus pool thread that is
        // neither the poster's thread nor the main thread. Any view work inside them has to be
        // handed back to the main thread. ImmersiveVideoFragment, by contrast, takes the same
        // FollowAuthorEvent on MAIN.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.common.videoList.fragment.BaseFlowVideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLikeVideoEvent", com.brisazo.vision.vsnapp.eventbus.LikeVideoEvent.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.ASYNC),
        }));

        // CircleStateEvent has only this subscriber in the index, so posting one reaches nothing
        // else listed here.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.me.subMine.collection.CollectionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCircleStatusChanged", com.brisazo.vision.vsnapp.eventbus.CircleStateEvent.class, ThreadMode.MAIN),
        }));

        // The two-argument SubscriberMethodInfo constructor means ThreadMode.POSTING, priority 0
        // and not sticky. onFnGuideEndEvent therefore runs synchronously in whichever thread posts
        // a TypeEvent, before post returns. The same TypeEvent also drives onFnGuideEndEvent in
        // the other topic and home fragments listed here.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.home.AlmightyTopicFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFnGuideEndEvent", com.brisazo.vision.vsnapp.eventbus.TypeEvent.class),
        }));

        // Delivery is decided by the event type, not the method name. Every posted ClientParams
        // object reaches onBindPhone, whatever reason it was posted for. Both handlers run in the
        // posting thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.me.login.LoginFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBindPhone", com.brisazo.vision.vsnapp.me.ClientParams.class),
            new SubscriberMethodInfo("onBindWechat", com.brisazo.vision.vsnapp.me.BindWechatEvent.class),
        }));

        // All three handlers queue to the main thread when posted from elsewhere. FollowTopicEvent
        // reaches onCommunityLikeEvent here, while CommunityTopicFragment receives the same type
        // on ASYNC.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.anchor.dynamic.DynamicFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoLikeEvent", com.brisazo.vision.vsnapp.eventbus.LikeVideoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCommunityLikeEvent", com.brisazo.vision.vsnapp.eventbus.FollowTopicEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFollowAuthorEvent", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // GroupChatArgs, GroupChatIdentity and GroupChatCounter are also subscribed by
        // GroupChatUtil and ChatListFragment. For example, one post of a GroupChatCounter calls
        // onLoadAllMessage on every registered instance of all three classes.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.chat.groupchat.my.MineGroupChatFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("joinEvent", com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatArgs.class),
            new SubscriberMethodInfo("onQuitSuccess", com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatIdentity.class),
            new SubscriberMethodInfo("onLoadAllMessage", com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatCounter.class),
        }));

        // A nested class is keyed by its own Class object. This entry gives the enclosing adapter
        // no handlers, and an entry for the adapter would give this holder none.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.circle.adapter.CircleDynamicDetailAdapter.HeadViewHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLikeDynamicVideo", com.brisazo.vision.vsnapp.eventbus.LikeDynamicVideoEvent.class, ThreadMode.MAIN),
        }));

        // POSTING delivery, so onCloseDialog runs inside the post call on the poster's thread. If
        // that thread is not the main thread, any dialog work has to move there.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.chat.groupchat.at.GroupChatAtDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCloseDialog", com.brisazo.vision.vsnapp.eventbus.AtUserEvent.class),
        }));

        // Registration is per object. Each live instance that registers gets its own call, so two
        // open instances run onFollowAuthorSuccess twice for one FollowAuthorEvent.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.common.fullscreen.fragment.ImmersiveVideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // Same method name and event type as AlmightyTopicFragment. The two classes are still
        // independent keys, and each registered instance receives the event.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.home.HotTopicFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFnGuideEndEvent", com.brisazo.vision.vsnapp.eventbus.TypeEvent.class),
        }));

        // UserCircleStatusChangedEvent and QuiteCircleEvent are written with imports and
        // CirclePostEvent with its qualified name. Both forms denote the same Class, so the form
        // makes no difference to matching.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.circle.CircleDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserCircleStatusChangedEvent", UserCircleStatusChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHandleQuiteCircleEvent", QuiteCircleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHandleVideoPublishEvent", com.brisazo.vision.vsnapp.eventbus.CirclePostEvent.class, ThreadMode.MAIN),
        }));

        // An event type can be any class, here VoteEditInfo from the data package. Every object of
        // that type that is posted reaches updateVoteData on the main thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.creator.publish.PublishVideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateSelectTagsEvent", com.brisazo.vision.vsnapp.eventbus.SelectedNewTagEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateVoteData", VoteEditInfo.class, ThreadMode.MAIN),
        }));

        // Handlers without a thread mode run in the posting thread and the others move to the main
        // thread. For example, a ProductOrderEvent posted from a worker runs onOrderEnsureEvent on
        // that worker, while an OrderProgramEvent posted from the same worker waits for the main
        // thread.
        register(new SimpleSubscriberInfo(AnchorHomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", FollowAuthorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOrderEnsureEvent", ProductOrderEvent.class),
            new SubscriberMethodInfo("onJoinFansClubResult", FansClubEvent.class),
            new SubscriberMethodInfo("onOrderProgramEvent", OrderProgramEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLatestState", TextEvent.class),
        }));

        // Any class can subscribe, not just UI classes. This entry is used only while a
        // WechatLoginPresenter instance is registered, and a VerificationCode posted at any other
        // time is not delivered to it.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.me.login.WechatLoginPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginWechatSuccess", VerificationCode.class),
        }));

        // All five handlers run on the main thread. For one event type, subscribers of equal
        // priority, which is every entry here, are called in the order their objects registered,
        // not in the order of this file.
        register(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateRedPointEvent", TimeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHomeBottomTabChangedEvent", HomeBottomIconsEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLiveMegaGiftTipEvent", MegaGiftEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLiveHbAmountBestEvent", LiveHbAmountBestEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHomeBottomTabRefreshUIEvent", EnabledStateEvent.class, ThreadMode.MAIN),
        }));

        // MAIN_ORDERED always queues onto the main thread, even when the post happens on the main
        // thread. ChatSettingActivity takes the same ChatUserEvent with POSTING, so its
        // onSaveRemarkSuccess runs inside post, before this queued call.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.chat.ChatActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSaveRemarkSuccess", com.brisazo.vision.vsnapp.eventbus.ChatUserEvent.class, ThreadMode.MAIN_ORDERED),
        }));

        // The same PositionHolder type also feeds onWxPayResultEvent in ReChargeFragment and
        // OrderEnsureFragment. One post therefore reaches every registered instance of all three
        // classes, each on the main thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.pay.recharge.BaseRechargeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWxPayResultEvent", com.brisazo.vision.vsnapp.pay.reward2.PositionHolder.class, ThreadMode.MAIN),
        }));

        // LiveAnchorEvent also drives updateData in GiftListFragment and ContributionListFragment
        // of the same package. All three run on the main thread for every post.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.live.video.list.PopularityListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateData", LiveAnchorEvent.class, ThreadMode.MAIN),
        }));

        // ClickJoinFansClubConfigEvent is shared with FansClubClickHub, and both handlers take it
        // on MAIN. FansClubEvent goes to onJoinFansClubResult in the posting thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.live.room.gift.FansClubListenerHub.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onJoinFansClubConfigClick", com.brisazo.vision.vsnapp.eventbus.ClickJoinFansClubConfigEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onJoinFansClubResult", FansClubEvent.class),
        }));

        // Only onGiftSelectedEvent moves to the main thread. The other three run in the posting
        // thread during post, so a worker-thread post of EmptyEventOne, AuthorIdEvent or
        // SelectedGiftEvent runs its handler off the main thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.live.gift.GiftFragment2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGiftSelectedEvent", com.brisazo.vision.vsnapp.eventbus.LiveGiftEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGiftNeedRefreshFlagEvent", com.brisazo.vision.vsnapp.eventbus.EmptyEventOne.class),
            new SubscriberMethodInfo("onGiftAuthorRoomChangedEvent", com.brisazo.vision.vsnapp.eventbus.AuthorIdEvent.class),
            new SubscriberMethodInfo("onGiftGuideRewardGiftEvent", com.brisazo.vision.vsnapp.eventbus.SelectedGiftEvent.class),
        }));

        // Mixes a main-thread follow handler with a posting-thread TypeEvent handler, matching the
        // pair in ChoiceHomeFragment.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.home.ForTeachHomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFnGuideEndEvent", com.brisazo.vision.vsnapp.eventbus.TypeEvent.class),
        }));

        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.circle.CircleIntroFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserCircleStatusChangedEvent", UserCircleStatusChangedEvent.class, ThreadMode.MAIN),
        }));

        // Each registered holder instance is a separate subscriber. With ten registered holders,
        // one FollowAuthorEvent runs onFollowEvent ten times, once per holder, on the main thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.home.adapter.FamousTeacherRankItemHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowEvent", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // CircleMembersLeaguerFragment lists the same onFollowResult for FollowAuthorEvent. The
        // two are separate keys, so each needs its own entry.
        register(new SimpleSubscriberInfo(CircleMembersFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowResult", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // TagUpdateEvent is a different type from TagSelectEvent, which LabelCategoryAdapter
        // takes. A post of one does not reach the handler for the other unless one type extends
        // the other.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.creator.label.LabelSelectorFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAddTag", com.brisazo.vision.vsnapp.eventbus.TagUpdateEvent.class),
        }));

        // Two methods here take FollowAuthorEvent, so one post calls both onAuthorFollowed and
        // onFollowAuthorSuccess on the same instance. EventBus subscribes them in array order at
        // equal priority and keeps that order on the main thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.live.room.fragment.LiveFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAuthorFollowed", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onJoinFansClubResult", FansClubEvent.class),
            new SubscriberMethodInfo("onRechargeSuccess", RechargeSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // The event type is SearchFootHolder. Any SearchFootHolder instance that is posted reaches
        // onMoreEvent on the main thread.
        register(new SimpleSubscriberInfo(SearchResultFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMoreEvent", com.brisazo.vision.vsnapp.search.SearchFootHolder.class, ThreadMode.MAIN),
        }));

        // The same pair of types and thread modes appears in FollowLikeEventHub.
        // PointCommentEventHandler adds a third handler on top of that pair.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.square.detail.PointDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLikeCommentEvent", com.brisazo.vision.vsnapp.eventbus.LikeCommentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFollowAuthorEvent", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // getDeclaredMethod sees only methods declared on VisionBaseFragment. Subclasses therefore
        // get onLoginDialogClosed when EventBus walks up to this class. If a subclass entry lists
        // the same name and event type, EventBus keeps the subclass method and skips this one, so
        // the handler runs once per post.
        register(new SimpleSubscriberInfo(VisionBaseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginDialogClosed", com.brisazo.vision.vsnapp.me.LoginDialogClosedEvent.class),
        }));

        // BoolHolder comes from the app framework package. It is subscribed by several widgets and
        // pages below, each with POSTING except where this entry sets MAIN for its other two
        // handlers.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.community.topic.CommunityTopicFlowFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLikeVideoEvent", com.brisazo.vision.vsnapp.eventbus.LikeVideoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginStatusChangedEvent", BoolHolder.class),
        }));

        // A single main-thread handler for FollowAuthorEvent, like most follow-related pages
        // listed here.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.follow.FollowPopularAuthorsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // Main-thread follow handling. The sibling AlbumVideoDetailFragment instead receives
        // NamedEvent on ASYNC.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.album.fragment.AlbumVideoDetailDescribeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // ASYNC, unlike DynamicFragment, which takes FollowTopicEvent on MAIN.
        // onFollowTopicSuccess runs on a pool thread even when the post comes from the main
        // thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.community.topic.CommunityTopicFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowTopicSuccess", com.brisazo.vision.vsnapp.eventbus.FollowTopicEvent.class, ThreadMode.ASYNC),
        }));

        // MAIN_ORDERED queues the call behind the main-thread work already pending, so the handler
        // never runs inside the post call. MyCourseItemViewHolder takes ActivateCourseEvent the
        // same way.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.home.adapter.FinancialCourseViewHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onActivateSuccess", com.brisazo.vision.vsnapp.eventbus.ActivateCourseEvent.class, ThreadMode.MAIN_ORDERED),
        }));


        // A non-UI class that still asks for main-thread delivery of FollowAuthorEvent.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.support.router.AppActionModuleImpl.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorEvent", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));



        // Mirrors the VisionBaseFragment entry for activities. Subclasses inherit
        // onLoginDialogClosed through the superclass walk, and IntegralButton also takes
        // LoginDialogClosedEvent.
        register(new SimpleSubscriberInfo(VisionBaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginDialogClosed", com.brisazo.vision.vsnapp.me.LoginDialogClosedEvent.class),
        }));

        // BACKGROUND runs the handler in the posting thread when that thread is not the main
        // thread. A StockEvent posted from the main thread goes instead to EventBus's single
        // background thread, where such deliveries run one after another.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.home.presenter.HotTopicPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", com.lorneza.socketprovider.event.StockEvent.class, ThreadMode.BACKGROUND),
        }));

        // In this index StockEvent has POSTING, BACKGROUND and ASYNC subscribers but none on MAIN.
        // This handler runs inside post, on whatever thread posts the quote.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.common.videoList.adater.BaseVideoHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewStock", com.lorneza.socketprovider.event.StockEvent.class),
        }));

        // Same handler name and type as PublishVideoFragment, so one SelectedNewTagEvent updates
        // both when both are registered.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.square.PublishFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateSelectTagsEvent", com.brisazo.vision.vsnapp.eventbus.SelectedNewTagEvent.class, ThreadMode.MAIN),
        }));

        // POSTING delivery of TagSelectEvent to an adapter instance. It has effect only while that
        // adapter object is registered.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.creator.label.adapter.LabelCategoryAdapter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRemoveTag", com.brisazo.vision.vsnapp.eventbus.TagSelectEvent.class),
        }));

        // The method name is onAuthorFollowd as written. It must match the declared method
        // exactly, or getDeclaredMethod fails at registration.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.live.video.protrait.NoLiveTipFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAuthorFollowd", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // BindPhoneSuccessEvent has only this subscriber in the index. It runs in the posting
        // thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.me.mergeConflict.ShowConflictActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBindPhoneSuccess", com.brisazo.vision.vsnapp.me.BindPhoneSuccessEvent.class),
        }));

        // POSTING StockEvent handler, like the other stock view holders listed here.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.follow.adapter.FollowHotStockViewHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewStock", com.lorneza.socketprovider.event.StockEvent.class),
        }));

        // Same three handlers and types as WebViewFragment. All three run in the posting thread,
        // so a worker-thread post reaches them off the main thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.support.webview.x5.X5WebViewFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginStatusChangedEvent", BoolHolder.class),
            new SubscriberMethodInfo("onUpdateUserInfoEvent", com.brisazo.vision.vsnapp.eventbus.EmptyEvent.class),
            new SubscriberMethodInfo("onWechatAuthSuccess", com.brisazo.vision.vsnapp.me.StatusDetail.class),
        }));

        // ASYNC, so onFollowAuthorSuccess for this holder can run at the same moment as MAIN
        // handlers elsewhere process the same FollowAuthorEvent.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.common.videoList.adater.InfoFlowAuthorHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.ASYNC),
        }));

        // EmptyEventFour reaches onFollowedAnchorsChanged here in the posting thread, while
        // TopicRecommendAuthorViewHolder receives the same type on MAIN.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.support.tcplayer.TCVideoListReplayView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFollowedAnchorsChanged", com.brisazo.vision.vsnapp.eventbus.EmptyEventFour.class),
        }));

        // AppraiseEvent also goes to OrderConsumeListFragment on MAIN. One post therefore reaches
        // both classes' handlers when both are registered.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.appraise.AppraiseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("insertAppraise", com.brisazo.vision.vsnapp.eventbus.AppraiseEvent.class, ThreadMode.MAIN),
        }));

        // Main-thread follow handler named onAuthorFollowed, as in LiveFragment and
        // PlayBackFragment.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.live.room.comment.LiveRoomCommentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAuthorFollowed", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));


        // EmptyEventEight has only this subscriber in the index. onUnbindAudio runs in the posting
        // thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.common.audio.GlobalViewManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUnbindAudio", com.brisazo.vision.vsnapp.eventbus.EmptyEventEight.class),
        }));

        // POSTING, while FansClubListDialog and LiveFragmentV2 take FansClubEvent on MAIN. The
        // same post therefore reaches this handler first when it is posted from the main thread.
        register(new SimpleSubscriberInfo(AnchorPlaybackFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onJoinFansClubResult", FansClubEvent.class),
        }));

        // ReloadDataEvent comes from another module's package, and StockEvent comes from the
        // socket provider package. Only ReloadDataEvent is moved to the main thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.square.adapter.HotStockV2ViewHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewStock", com.lorneza.socketprovider.event.StockEvent.class),
            new SubscriberMethodInfo("onOptionalRefresh", com.brisazo.elderwand.quote.optional.ReloadDataEvent.class, ThreadMode.MAIN),
        }));

        // Method names repeat across classes, such as onBindWechat in LoginFragment, but here they
        // take StatusMessage and StatusNotice. Routing follows these types only.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.me.setting.AccountRelevantActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBindWechat", com.brisazo.vision.vsnapp.me.StatusMessage.class),
            new SubscriberMethodInfo("onChangeWechat", com.brisazo.vision.vsnapp.me.StatusNotice.class),
        }));

        // LiveRoomPageEvent has only this subscriber in the index. It is delivered in the posting
        // thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.live.room.LiveRoomItemFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLiveRoomPageChangedEvent", com.brisazo.vision.vsnapp.live.room.LiveRoomPageEvent.class),
        }));

        // A widget helper that takes BoolHolder in the posting thread, like ShareTextView and
        // CommunityFragment.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.support.widget.TagViewLifecycleHelper.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginStatusChangedEvent", BoolHolder.class),
        }));

        // PlainEvent reaches onVideoPublishEvent on the main thread. No other entry here takes
        // PlainEvent.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.creator.selectvideo.SelectVideoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoPublishEvent", com.brisazo.vision.vsnapp.eventbus.PlainEvent.class, ThreadMode.MAIN),
        }));

        // Both handlers run in the posting thread. VoteInfo is a data-package class used directly
        // as the event type.
        register(new SimpleSubscriberInfo(ImmersiveViewHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoCommentCount", com.brisazo.vision.vsnapp.eventbus.CountedIdEvent.class),
            new SubscriberMethodInfo("onVideoVoteOptionClick", VoteInfo.class),
        }));

        // Identical to the ChoiceHomeActivity entry. NullableTextEvent is handled on the main
        // thread and ShareEvent in the posting thread.
        register(new SimpleSubscriberInfo(ForTeachHomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFindFirstImg", com.brisazo.vision.vsnapp.eventbus.NullableTextEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSubjectShareData", com.brisazo.vision.vsnapp.eventbus.ShareEvent.class),
        }));

        // One of three subscribers of PositionHolder, all on MAIN.
        register(new SimpleSubscriberInfo(ReChargeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWxPayResultEvent", com.brisazo.vision.vsnapp.pay.reward2.PositionHolder.class, ThreadMode.MAIN),
        }));

        // LikeDynamicArticleEvent is delivered in the posting thread to each registered holder.
        register(new SimpleSubscriberInfo(CircleArticleViewHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLikeDynamicEvent", com.brisazo.vision.vsnapp.eventbus.LikeDynamicArticleEvent.class),
        }));

        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.follow.FollowAnchorListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // Same pair as PointDetailFragment, with both handlers on MAIN.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.support.helper.FollowLikeEventHub.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLikeCommentEvent", com.brisazo.vision.vsnapp.eventbus.LikeCommentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFollowAuthorEvent", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // POSTING, so this handler runs inside post, before the MAIN_ORDERED handlers for
        // ChatUserEvent in ChatActivity and ChatListFragment.
        register(new SimpleSubscriberInfo(ChatSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSaveRemarkSuccess", com.brisazo.vision.vsnapp.eventbus.ChatUserEvent.class),
        }));

        register(new SimpleSubscriberInfo(FullScreenVideoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(ChoiceHomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFindFirstImg", com.brisazo.vision.vsnapp.eventbus.NullableTextEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSubjectShareData", com.brisazo.vision.vsnapp.eventbus.ShareEvent.class),
        }));

        // Main-thread FollowAuthorEvent handler, as in FollowAnchorListFragment.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.follow.FollowAnchorFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));


        // The same LikeDynamicVideoEvent also reaches CircleDynamicDetailAdapter.HeadViewHolder
        // and CircleDynamicDetailFragment on MAIN.
        register(new SimpleSubscriberInfo(DynamicViewHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLikeDynamicVideo", com.brisazo.vision.vsnapp.eventbus.LikeDynamicVideoEvent.class, ThreadMode.MAIN),
        }));

        // This GiftListFragment is in the live.video.list package. It is a different Class from
        // live.gift.GiftListFragment, so the two entries do not collide in the map.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.live.video.list.GiftListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateData", LiveAnchorEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(SearchResultAnchorFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // onRefreshPage here takes TriggerEvent, while HomeFragment and DouYinHomeFragment take
        // SignalEvent under the same name. A SignalEvent post does not reach this method.
        register(new SimpleSubscriberInfo(SquareHomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshPage", com.brisazo.vision.vsnapp.eventbus.TriggerEvent.class),
        }));

        register(new SimpleSubscriberInfo(HomeTopicFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFnGuideEndEvent", com.brisazo.vision.vsnapp.eventbus.TypeEvent.class),
        }));

        // BACKGROUND StockEvent handling, shared in form with the other presenters listed here.
        register(new SimpleSubscriberInfo(ChoiceHomePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", com.lorneza.socketprovider.event.StockEvent.class, ThreadMode.BACKGROUND),
        }));

        register(new SimpleSubscriberInfo(FansClubListDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onJoinFansClubResult", FansClubEvent.class, ThreadMode.MAIN),
        }));

        // When posted from the main thread, this handler waits on the single background thread
        // behind any other BACKGROUND deliveries.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.square.point.handler.PointStockEventHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", com.lorneza.socketprovider.event.StockEvent.class, ThreadMode.BACKGROUND),
        }));

        register(new SimpleSubscriberInfo(ChatFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewChatMessage", com.brisazo.vision.vsnapp.eventbus.SessionListEvent.class),
        }));

        // Same pair as HotStockV2ViewHolder: StockEvent in the posting thread and ReloadDataEvent
        // on MAIN.
        register(new SimpleSubscriberInfo(VideoDetailStockHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewStock", com.lorneza.socketprovider.event.StockEvent.class),
            new SubscriberMethodInfo("onOptionalRefresh", com.brisazo.elderwand.quote.optional.ReloadDataEvent.class, ThreadMode.MAIN),
        }));

        // No thread mode is given, so FollowAuthorEvent runs here in the posting thread, unlike
        // most other follow subscribers.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.follow.FollowAnchorHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorEvent", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class),
        }));

        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.community.CommunityFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginStatusChangedEvent", BoolHolder.class),
        }));

        // Five main-thread handlers. ShortVideoHolder is used as the event type of collectChange,
        // so posts of that class trigger it.
        register(new SimpleSubscriberInfo(VideoDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("collectChange", com.brisazo.vision.vsnapp.common.fullscreen.widght.ShortVideoHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("fromAlbumDetailBack", com.brisazo.vision.vsnapp.eventbus.FromAlbumDetailPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLikeSuccess", com.brisazo.vision.vsnapp.eventbus.LikeVideoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnlockVideo", com.brisazo.vision.vsnapp.eventbus.VideoIdEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.anchor.minivideo.MiniVideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLikeVideoEvent", com.brisazo.vision.vsnapp.eventbus.LikeVideoEvent.class, ThreadMode.MAIN),
        }));


        // IndexEvent has only this subscriber in the index. It runs in the posting thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.creator.vote.VideoVoteDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSelectVideoTime", com.brisazo.vision.vsnapp.eventbus.IndexEvent.class),
        }));

        // onQuitSuccess runs in the posting thread here and ASYNC in ChatListFragment, so one
        // GroupChatIdentity post reaches them on different threads.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.chat.groupchat.GroupChatFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onQuitSuccess", com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatIdentity.class),
        }));

        // ASYNC delivery of NamedEvent. The handler never runs on the main thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.album.fragment.AlbumVideoDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTrackAlbum", com.brisazo.vision.vsnapp.eventbus.NamedEvent.class, ThreadMode.ASYNC),
        }));

        // Same list as X5WebViewFragment. Each class still needs its own entry because lookup is
        // by exact class.
        register(new SimpleSubscriberInfo(WebViewFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginStatusChangedEvent", BoolHolder.class),
            new SubscriberMethodInfo("onUpdateUserInfoEvent", com.brisazo.vision.vsnapp.eventbus.EmptyEvent.class),
            new SubscriberMethodInfo("onWechatAuthSuccess", com.brisazo.vision.vsnapp.me.StatusDetail.class),
        }));

        // onNewQuote and onAnonymousLogin both run in the posting thread. EmptyEventTwo has no
        // other subscriber in the index.
        register(new SimpleSubscriberInfo(TestActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewQuote", com.lorneza.socketprovider.event.StockEvent.class),
            new SubscriberMethodInfo("onAnonymousLogin", com.brisazo.vision.vsnapp.eventbus.EmptyEventTwo.class),
        }));

        // Each registered view instance receives BoolHolder posts in the posting thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.support.widget.ShareTextView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginStatusChangedEvent", BoolHolder.class),
        }));

        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.me.subMine.attention.AttentionUserFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // BACKGROUND StockEvent handler.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.square.presenter.PointDetailPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", com.lorneza.socketprovider.event.StockEvent.class, ThreadMode.BACKGROUND),
        }));

        // All four handlers run in the posting thread. GroupChatUtil shares its event types with
        // MineGroupChatFragment and ChatListFragment, and with the BoolHolder subscribers.
        register(new SimpleSubscriberInfo(GroupChatUtil.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoadAllMessage", com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatCounter.class),
            new SubscriberMethodInfo("onJoinGroupChat", com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatArgs.class),
            new SubscriberMethodInfo("onQuitGroupChat", com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatIdentity.class),
            new SubscriberMethodInfo("onLoginEvent", BoolHolder.class),
        }));

        // TimeEvent reaches onRedPointEvent here in the posting thread, and MainActivity's
        // updateRedPointEvent on MAIN.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.me.MineFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRedPointEvent", com.brisazo.vision.vsnapp.eventbus.TimeEvent.class),
            new SubscriberMethodInfo("updateUserInfo", com.brisazo.vision.vsnapp.eventbus.EmptyEvent.class),
        }));

        // BACKGROUND StockEvent handler.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.home.presenter.ForTeachHomePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", com.lorneza.socketprovider.event.StockEvent.class, ThreadMode.BACKGROUND),
        }));

        // Same onSwitchEnv and onRefreshPage pair as HomeFragment, both in the posting thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.support.douyin.DouYinHomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSwitchEnv", HomePlaceholder.class),
            new SubscriberMethodInfo("onRefreshPage", com.brisazo.vision.vsnapp.eventbus.SignalEvent.class),
        }));

        // Takes the same LoginDialogClosedEvent as the two base classes, so one post reaches this
        // button and any registered base-class subscribers.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.support.widget.IntegralButton.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginDialogClose", com.brisazo.vision.vsnapp.me.LoginDialogClosedEvent.class),
            new SubscriberMethodInfo("onShowLoginDialog", com.brisazo.vision.vsnapp.me.ShowLoginEvent.class),
        }));

        // Main-thread handler for AppraiseEvent, alongside AppraiseFragment.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.pay.OrderConsumeListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAppraiseSendEvent", com.brisazo.vision.vsnapp.eventbus.AppraiseEvent.class, ThreadMode.MAIN),
        }));

        // BACKGROUND StockEvent handler.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.square.presenter.SquarePointFragmentPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", com.lorneza.socketprovider.event.StockEvent.class, ThreadMode.BACKGROUND),
        }));

        // onHandleRewardEvent here takes RewardDynamicEntry, while CircleDynamicListFragment's
        // method of that name takes UserIdEvent on ASYNC. The two do not share posts.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.circle.CircleDynamicDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLikeDynamicVideo", com.brisazo.vision.vsnapp.eventbus.LikeDynamicVideoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHandleRewardEvent", com.brisazo.vision.vsnapp.pay.reward2.RewardDynamicEntry.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHandlePurchaseEvent", com.brisazo.vision.vsnapp.pay.reward2.DynamicEntry.class, ThreadMode.MAIN),
        }));

        // ASYNC never uses the poster's thread or the main thread. Each StockEvent is handed to
        // EventBus's executor, so quotes posted in quick succession can be handled at the same
        // time and finish out of order.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStockEvent", com.lorneza.socketprovider.event.StockEvent.class, ThreadMode.ASYNC),
        }));

        // ASYNC StockEvent handler. Concurrent calls are possible here, as for
        // StockUpdateDispatcher.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.square.eventTrend.EventTrendFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewStock", com.lorneza.socketprovider.event.StockEvent.class, ThreadMode.ASYNC),
        }));

        // NoopEvent and BareEvent are separate types, so each completion post reaches only its own
        // handler, on the main thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.home.viewholder.NewbieGiftViewHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPointTaskComplete", com.brisazo.vision.vsnapp.eventbus.NoopEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCouponTaskComplete", com.brisazo.vision.vsnapp.eventbus.BareEvent.class, ThreadMode.MAIN),
        }));

        // StatusEvent has only this subscriber in the index. It is delivered in the posting
        // thread.
        register(new SimpleSubscriberInfo(GroupChatSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMuteStateChanged", com.brisazo.vision.vsnapp.eventbus.StatusEvent.class),
        }));

        // Three of the four handlers are ASYNC and run off the main thread. Only
        // onUserCircleStatusChangedEvent is queued to the main thread.
        register(new SimpleSubscriberInfo(CircleDynamicListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleLikeEvent", com.brisazo.vision.vsnapp.eventbus.LikeDynamicEvent.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("onUserCircleStatusChangedEvent", UserCircleStatusChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHandleRewardEvent", com.brisazo.vision.vsnapp.eventbus.UserIdEvent.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("onHandlePurchaseEvent", com.brisazo.vision.vsnapp.pay.reward2.DynamicEntry.class, ThreadMode.ASYNC),
        }));

        // All three handlers run in the posting thread. TypeEvent is shared with the topic
        // fragments, and HomePlaceholder and SignalEvent are shared with DouYinHomeFragment.
        register(new SimpleSubscriberInfo(HomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSwitchEnv", HomePlaceholder.class),
            new SubscriberMethodInfo("onFnGuideEndEvent", com.brisazo.vision.vsnapp.eventbus.TypeEvent.class),
            new SubscriberMethodInfo("onRefreshPage", com.brisazo.vision.vsnapp.eventbus.SignalEvent.class),
        }));

        // All three handlers run on the main thread, unlike LiveFragment, which takes
        // FansClubEvent in the posting thread.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.live.room.v2.LiveFragmentV2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAuthorFollowed", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onJoinFansClubResult", FansClubEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCommentAreaRewardClickEvent", com.brisazo.vision.vsnapp.eventbus.CommentAreaRewardClickEvent.class, ThreadMode.MAIN),
        }));

        // Same handler as CircleMembersFragment.
        register(new SimpleSubscriberInfo(CircleMembersLeaguerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowResult", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // POSTING StockEvent handler.
        register(new SimpleSubscriberInfo(HotStockViewHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewStock", com.lorneza.socketprovider.event.StockEvent.class),
        }));

        // EmptyEventSix and EmptyEventFive each have only this subscriber in the index. Both are
        // handled on MAIN.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.follow.FollowMainFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSwitchVideoEvent", com.brisazo.vision.vsnapp.eventbus.EmptyEventSix.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSwitchFollowEvent", com.brisazo.vision.vsnapp.eventbus.EmptyEventFive.class, ThreadMode.MAIN),
        }));

        // Both handlers run on MAIN. ClickJoinFansClubConfigEvent reaches both this class and
        // FansClubListenerHub.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.live.room.gift.FansClubClickHub.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onJoinFansClubClickEvent", com.brisazo.vision.vsnapp.eventbus.ClickJoinFansClubEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onJoinFansClubConfigClick", com.brisazo.vision.vsnapp.eventbus.ClickJoinFansClubConfigEvent.class, ThreadMode.MAIN),
        }));

        // Three handlers run in the posting thread and two on MAIN. A ProductOrderEvent posted
        // from a worker therefore runs onOrderEnsureEvent here later on the main thread, but at
        // once on that worker in AnchorHomeFragment.
        register(new SimpleSubscriberInfo(ArticleViewHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewStock", com.lorneza.socketprovider.event.StockEvent.class),
            new SubscriberMethodInfo("syncLockState", com.brisazo.vision.vsnapp.eventbus.PositionSelectedEvent.class),
            new SubscriberMethodInfo("onLikeArticleEvent", com.brisazo.vision.vsnapp.eventbus.LikeArticleEvent.class),
            new SubscriberMethodInfo("onOrderEnsureEvent", ProductOrderEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSyncArticlePurchaseState", com.brisazo.vision.vsnapp.eventbus.IndexCheckedEvent.class, ThreadMode.MAIN),
        }));

        // Third subscriber of PositionHolder, on MAIN.
        register(new SimpleSubscriberInfo(OrderEnsureFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWxPayResultEvent", com.brisazo.vision.vsnapp.pay.reward2.PositionHolder.class, ThreadMode.MAIN),
        }));

        // Main-thread follow handler.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.anchor.attention.AnchorAttentionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // Both handlers run in the posting thread. A subclass entry that lists followAuthorEvent
        // with FollowAuthorEvent would replace this one rather than add a second call.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.me.subMine.attention.base.BaseAttentionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("afterLoginEvent", BoolHolder.class),
            new SubscriberMethodInfo("followAuthorEvent", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class),
        }));

        // Same handler as SearchActivity. GoSearchEvent reaches both classes on MAIN.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.follow.FollowSearchAuthorActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearchEvent", com.brisazo.vision.vsnapp.eventbus.GoSearchEvent.class, ThreadMode.MAIN),
        }));

        // Main-thread follow handler named onAuthorFollowed.
        register(new SimpleSubscriberInfo(PlayBackFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAuthorFollowed", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // EmptyEventThree has only this subscriber in the index. onSearchResultClicked runs in the
        // posting thread.
        register(new SimpleSubscriberInfo(SearchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearchEvent", com.brisazo.vision.vsnapp.eventbus.GoSearchEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchResultClicked", com.brisazo.vision.vsnapp.eventbus.EmptyEventThree.class),
        }));

        // Main-thread follow handler.
        register(new SimpleSubscriberInfo(LiveAnnounceFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // onToggleTop is listed twice with different parameter types. getDeclaredMethod selects
        // each overload by its type, so GroupChatBadge and UserFollowStateEvent posts call
        // different methods. The thread modes vary within the list: ASYNC for SessionListEvent and
        // GroupChatIdentity, MAIN or MAIN_ORDERED for the later ones, and POSTING for the rest.
        register(new SimpleSubscriberInfo(ChatListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoadAllMessage", com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatCounter.class),
            new SubscriberMethodInfo("onReadAllChatMessage", com.brisazo.vision.vsnapp.eventbus.SessionEvent.class),
            new SubscriberMethodInfo("onDeleteGroupChat", com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatConstants.class),
            new SubscriberMethodInfo("onNewChatMessage", com.brisazo.vision.vsnapp.eventbus.SessionListEvent.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("joinEvent", com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatArgs.class),
            new SubscriberMethodInfo("onQuitSuccess", com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatIdentity.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("onDeleteChatMsg", com.brisazo.vision.vsnapp.eventbus.MarkerEvent.class),
            new SubscriberMethodInfo("onToggleTop", com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatBadge.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onToggleTop", UserFollowStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChatMessageInserted", com.brisazo.vision.vsnapp.eventbus.ChatMessageInsertedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSaveRemarkSuccess", com.brisazo.vision.vsnapp.eventbus.ChatUserEvent.class, ThreadMode.MAIN_ORDERED),
        }));

        // Main-thread follow handler.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.search.SearchAllFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
        }));

        // This GiftListFragment in live.gift is keyed apart from the live.video.list class of the
        // same simple name. LiveGiftEvent and LiveGiftEvent2 are distinct types.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.live.gift.GiftListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGiftSelectedEvent", com.brisazo.vision.vsnapp.eventbus.LiveGiftEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGiftCountChangedEvent", com.brisazo.vision.vsnapp.eventbus.LiveGiftEvent2.class, ThreadMode.MAIN),
        }));

        // An adapter subscribing to ReloadDataEvent on MAIN. It is active only while the adapter
        // object is registered.
        register(new SimpleSubscriberInfo(HotStockListAdapter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOptionalRefresh", com.brisazo.elderwand.quote.optional.ReloadDataEvent.class, ThreadMode.MAIN),
        }));

        // onAuthorFollowd has no thread mode here, so it runs in the posting thread, unlike the
        // MAIN version in NoLiveTipFragment.
        register(new SimpleSubscriberInfo(TCFullScreenReplayView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAuthorFollowd", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class),
        }));

        // POSTING ProductOrderEvent handler, as in AnchorAllFragment.
        register(new SimpleSubscriberInfo(AnchorArticleFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOrderEnsureEvent", ProductOrderEvent.class),
        }));

        // MAIN_ORDERED, like FinancialCourseViewHolder.
        register(new SimpleSubscriberInfo(MyCourseItemViewHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onActivateSuccess", com.brisazo.vision.vsnapp.eventbus.ActivateCourseEvent.class, ThreadMode.MAIN_ORDERED),
        }));

        // All three handlers are ASYNC. BaseFlowVideoFragment lists onFollowAuthorSuccess and
        // onLikeVideoEvent with the same types, and only one method per name and type survives in
        // a single class hierarchy.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.common.videoList.fragment.BaseVideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("onLikeVideoEvent", com.brisazo.vision.vsnapp.eventbus.LikeVideoEvent.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("onUnlockVideo", com.brisazo.vision.vsnapp.eventbus.VideoIdEvent.class, ThreadMode.ASYNC),
        }));

        // Same pair as ForTeachHomeFragment.
        register(new SimpleSubscriberInfo(ChoiceHomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFnGuideEndEvent", com.brisazo.vision.vsnapp.eventbus.TypeEvent.class),
        }));

        // The follow and comment-like handlers match FollowLikeEventHub's types, and
        // onOrderProgramEvent matches AnchorHomeFragment. All three are on MAIN.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.square.point.handler.PointCommentEventHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowAuthorSuccess", com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLikeCommentEvent", com.brisazo.vision.vsnapp.eventbus.LikeCommentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOrderProgramEvent", OrderProgramEvent.class, ThreadMode.MAIN),
        }));

        // POSTING ProductOrderEvent handler.
        register(new SimpleSubscriberInfo(AnchorAllFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOrderEnsureEvent", ProductOrderEvent.class),
        }));


        // onNewQuote runs in the posting thread, as in TestActivity.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.common.videoList.presenter.BaseFlowVideoPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewQuote", com.lorneza.socketprovider.event.StockEvent.class),
        }));

        // Third updateData subscriber of LiveAnchorEvent, on MAIN. The static block ends after
        // this entry, and the map is complete before any thread can call getSubscriberInfo.
        register(new SimpleSubscriberInfo(com.brisazo.vision.vsnapp.live.video.list.ContributionListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateData", LiveAnchorEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * Keys each entry by getSubscriberClass, which is the class given to the SimpleSubscriberInfo
     * constructor. HashMap.put replaces any earlier value for the same key, so registering a class
     * twice would keep only the later handler list and would not merge the two.
     */
    private static void register(SubscriberInfo subscriberInfo) {
        SUBSCRIBER_INDEX.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * EventBus calls this for the registering object's class and then for each superclass,
     * stopping at platform classes. For a subclass of VisionBaseFragment, for example, the first
     * call misses unless the subclass is listed, and a later call returns the base entry.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Class does not override equals, so the lookup matches only the identical Class object. A
        // subclass, or the same class loaded by another class loader, finds nothing.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // A non-null result gives EventBus the method names, event types and thread modes to
        // resolve for this one class.
        if (info != null) {
            return info;
        } else {
            // Null lets EventBus try any other index on the same bus and then scan this class
            // reflectively for annotated handlers.
            return null;
        }
    }
}
