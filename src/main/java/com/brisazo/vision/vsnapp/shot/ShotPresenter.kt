/*
 * Loads pages of activities for the shooting guide page and turns row clicks into navigation, the
 * camera dialog and analytics events. onCreate has to run first: it creates the LiveData that
 * carries each response to renderData under the owner's lifecycle. onFragmentStart then builds the
 * adapter, registers the presenter as its listener and hands it to the view, and onBeforeShow
 * triggers the first reload. fetchData requests one page and posts the result into the LiveData,
 * where renderData loads it into the adapter and picks the empty or content state; onFragmentStop
 * clears the disposables.
 */
package com.brisazo.vision.vsnapp.shot

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.brisazo.data.Activity
import com.brisazo.data.ActivityData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.tag.TagHomeActivity
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.logutil.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ShotPresenter(private val fragment: Fragment, view: ShotView) : LazyFragmentPresenter<ShotView>(view),
    ShotItemListener {
    private val TAG = "ShotPresenter"
    /**
     * Shared with the fragment, which compares each page's size against it to decide whether more
     * pages remain.
     */
    val pageSize = 10
    /**
     * Null until onCreate; a response arriving earlier is dropped by the safe call in onData.
     */
    private var activityLiveData: MutableLiveData<ActivityData>? = null
    private var disposable: Disposable? = null
    /**
     * Created in onFragmentStart; while it is null fetchData returns without making a request.
     */
    var adapter: ShotAdapter? = null
        private set

    override fun onFragmentStart(currentOwner: LifecycleOwner?) {
        super.onFragmentStart(currentOwner)
        val adapter = ShotAdapter().apply {
            listener = this@ShotPresenter
        }
        this.adapter = adapter
        view.setupRecyclerView(adapter)

        LogUtil.debug(TAG, "===onViewCreated")
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        LogUtil.debug(TAG, "===onFirstUserVisible")
        reload(true)
    }

    fun fetchData(reset: Boolean = false, showProgress: Boolean = false) {
        val adapter = this.adapter ?: return
        if (reset) {
            // The reset flag is set before adapter.getPage() is read below, so the request uses
            // the page the adapter reports after a reset.
            adapter.setReset(true)
        }
        if (showProgress) {
            view.showLoading()
        }
        clearDisposables()
        val single = ApiManager.HttpApiFactory.instance.relationApi
            .getActivities(adapter.getPage(), pageSize)
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<ActivityData>() {
            override fun onFailure(code: Int, message: String?) {
                // A failed request drops the reset flag so it is not carried into the next fetch;
                // the view then chooses between an inline and a full-page error.
                this@ShotPresenter.adapter?.setReset(false)
                view.showLoadError()
            }

            override fun onData(resultOptional: Optional<ActivityData>) {
                val data = resultOptional.orNull()
                // An empty Optional becomes null, which renderData treats as an empty page.
                activityLiveData?.value = data
            }
        }
        single.subscribe(observer)
        this.disposable = observer
        addDisposable(observer)
    }

    fun reload(showProgress: Boolean) {
        fetchData(true, showProgress)
    }

    private fun openTag(activity: Activity) {
        // Navigation needs an attached activity and a non-null tag; tracking fires only after the
        // screen is started.
        fragment.activity?.let { context ->
            activity.tag?.let { tag ->
                context.startActivity(TagHomeActivity.createIntent(context, tag))

                trackTagEnter(activity)
            }
        }
    }

    private fun openTopic(activity: Activity) {
        // Requires a topic id; a missing title falls back to an empty string, and tracking fires
        // only after navigation.
        fragment.activity?.let { context ->
            activity.topic?.id?.let { topicId ->
                context.startActivity(
                    SquareTopicDetailActivity.createIntent(context, topicId, activity.topic?.title ?: "")
                )

                trackTopicClick(activity)
            }
        }
    }

    private fun trackTopicClick(activity: Activity) {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("点击话题")
            setTitle("我要拍-拍摄引导页")
            put("userId", UserHelper.user.userId)
            put("activityid", activity.id)
            put("activityname", activity.name)
            put("topicid", activity.topic?.id)
            put("topictitle", activity.topic?.title)
            track()
        }
    }

    private fun trackTagEnter(activity: Activity) {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("进入标签")
            setTitle("我要拍-拍摄引导页")
            put("userId", UserHelper.user.userId)
            put("activityid", activity.id)
            put("activityname", activity.name)
            put("tagid", activity.tag)
            track()
        }
    }

    private fun trackParticipate(activity: Activity) {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("点击【参与】")
            setTitle("我要拍-拍摄引导页")
            put("topicid", activity.topic?.id)
            put("topictitle", activity.topic?.title)
            put("templetid", activity.template?.id)
            put("activityid", activity.id)
            put("activitytitle", activity.name)
            track()
        }

        when (activity.type) {
            "topic" -> {
            }
            "tag" -> {
            }
        }
    }

    private fun renderData(data: ActivityData?) {
        // Null data yields an empty list, so the adapter still receives a load call.
        val list: List<Activity> = data?.activities ?: emptyList()
        adapter?.let {
            it.loadData(list)
        }

        // Emptiness is checked on the adapter after loadData, not on this page's size; a null
        // adapter counts as empty.
        if (adapter?.isNotEmpty() != true) {
            view.showEmpty()
        } else {
            view.hideLoading()
        }

        // Called for every response, empty or not, so the fragment can settle the load-more
        // footer.
        view.onActivitiesLoaded(data)
    }

    override fun onParticipate(item: Activity) {
        // Passes the item id, unlike the direct-shoot button, which leaves it null.
        view.openCamera("活动拍摄", item.id)
        trackParticipate(item)
    }

    override fun onItemClick(item: Activity) {
        // Only the types "topic" and "tag" navigate; any other type is just logged with the item
        // id.
        when (item.type) {
            "topic" -> openTopic(item)
            "tag" -> openTag(item)
            else -> LogUtil.warn("unknown activity without topic or tag -> ${item.id}")
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Observed with the owner passed to onCreate, so renderData runs only while that owner is
        // at least started.
        activityLiveData = MutableLiveData<ActivityData>().apply {
            observe(owner, Observer {
                renderData(it)
            })
        }
    }

    override fun onFragmentStop(currentOwner: LifecycleOwner?) {
        super.onFragmentStop(currentOwner)
        clearDisposables()
    }
}
