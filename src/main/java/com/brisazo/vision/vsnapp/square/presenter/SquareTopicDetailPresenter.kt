/*
 * Loads a topic, its related stocks and its recording data for a topic detail fragment and passes
 * them to TopicDetailView. Topic and record responses are set on LiveData fields on the main
 * thread, and observers registered in onCreate, bound to the owner's lifecycle, hand them to the
 * view. Related stock quotes run through one QuoteSubscriber that is paused when the fragment
 * turns invisible, resumed when visible and cleared on destroy. The stored topic request is
 * disposed when the fragment stops.
 */
package com.brisazo.vision.vsnapp.square.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.brisazo.data.VisionStock
import com.brisazo.data.square.AddVoteParam
import com.brisazo.data.square.NewTopic
import com.brisazo.data.square.TopicRecord
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.takeFirst
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.ktx.convertToFdStock
import com.brisazo.vision.vsnapp.ktx.convertToVisionStock
import com.brisazo.vision.vsnapp.square.view.TopicDetailView
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class SquareTopicDetailPresenter(view: TopicDetailView) : LazyFragmentPresenter<TopicDetailView>(view) {
    /**
     * Latest loaded topic; its observer shows it only when it is non-null.
     */
    private val topicLiveData = MutableLiveData<NewTopic?>()
    private val topicRecordLiveData = MutableLiveData<TopicRecord?>()
    /**
     * Set only when loadTopicRecord runs with isTopic false; its observer forwards even a null
     * value.
     */
    private val commentRecordLiveData = MutableLiveData<TopicRecord?>()
    /**
     * Holds only the latest topic request, so that onFragmentStop can dispose it.
     */
    private var disposable: Disposable? = null
    private val stockLoader = QuoteSubscriber()

    /**
     * Drops the socket quote subscriptions while hidden; onVisible resubscribes them.
     */
    override fun onInvisible() {
        super.onInvisible()
        stockLoader.unsubscribeSocket()
        stockLoader.clearSubscriptions(true)
    }

    override fun onVisible() {
        super.onVisible()
        stockLoader.resubscribe()
    }

    fun voteTopic(topic: NewTopic) {
        // A missing id is sent as 0 and a missing behavior as false; VoteCallback ignores the
        // response, so nothing here needs the main thread.
        ApiManager.relationApi.voteTopic(AddVoteParam(topic.id ?: 0,
                topic.voteInfo?.behavior ?: false)).subscribeOn(Schedulers.io()).subscribe(VoteCallback())
    }

    /**
     * refresh only decides whether the progress state is shown first; the topic and record
     * requests then run without waiting for each other.
     */
    fun loadTopic(topicId: Int, refresh: Boolean) {
        if (refresh) {
            view.showProgress()
        }
        val observer = object : ResultSingleObserver<NewTopic>() {
            override fun onFailure(code: Int, message: String?) {
                view.showError()
            }

            override fun onData(value: Optional<NewTopic>) {
                val data = value.orNull()
                view.showContent()
                topicLiveData.value = data
                // Only the first three related stocks get quote subscriptions, e.g. five related
                // stocks give three.
                val tmpStocks = data?.relatedStock?.takeFirst(3) ?: emptyList()
                stockLoader.subscribeVisionStocks(tmpStocks)
                // Three cases: no stocks clears the row with null, two or more are shown as given,
                // and exactly one is checked for being an A-share plate.
                if (data == null || data.relatedStock.isNullOrEmpty()) {
                    view.showRelatedStocks(null)
                } else if (data.relatedStock!!.size > 1) {
                    view.showRelatedStocks(data.relatedStock)
                } else {
                    data.relatedStock!![0].let {
                        val fdStock = it.convertToFdStock()
                        // 如果是A股板块，先展示板块和两个占位，再请求板块下的两支股票；否则直接展示相关股票
                        if (fdStock.isAPlate()) {
                            // The two empty VisionStock entries hold the row at three items until
                            // the plate's stocks arrive.
                            view.showRelatedStocks(listOf(it, VisionStock(), VisionStock()))
                            stockLoader.clearSubscriptions()
                            // Asks for two stocks under the plate; if only one comes back,
                            // filterNotNull leaves a two-item list of the plate and that stock.
                            stockLoader.subscribeWithCallback(fdStock, 2) { loaded ->
                                view.showRelatedStocks(listOf(
                                        it, loaded.getOrNull(0)?.convertToVisionStock()
                                        , loaded.getOrNull(1)?.convertToVisionStock()).filterNotNull())
                            }
                        } else {
                            view.showRelatedStocks(data.relatedStock)
                        }
                    }
                }
            }
        }.apply {
            // Results are delivered on the main thread because onData sets LiveData with setValue,
            // which must run there.
            ApiManager.relationApi.getTopicInfo(topicId)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeWith(this)
            // Overwrites any earlier stored request, so only this latest one is disposed in
            // onFragmentStop.
            disposable = this
        }
        // Every topic load also loads the topic's record, into topicRecordLiveData.
        loadTopicRecord(topicId, true)
    }

    fun loadTopicRecord(topicId: Int, isTopic: Boolean) {
        // This subscription is not stored, so onFragmentStop does not dispose it.
        ApiManager.relationApi.getTopicRecording(topicId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultSingleObserver<TopicRecord>() {
                    override fun onData(value: Optional<TopicRecord>) {
                        val data = value.orNull()
                        // isTopic picks which LiveData receives the record, and therefore which
                        // view method shows it.
                        if (isTopic) {
                            topicRecordLiveData.value = data
                        } else {
                            commentRecordLiveData.value = data
                        }
                    }
                })
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Because these observers follow the owner's lifecycle, the view gets values only while
        // the owner is active, and the latest value again when it becomes active.
        topicLiveData.observe(owner, object : Observer<NewTopic?> {
            override fun onChanged(t: NewTopic?) {
                t?.let { view.showNewTopic(it) }
            }
        })
        topicRecordLiveData.observe(owner, object : Observer<TopicRecord?> {
            override fun onChanged(t: TopicRecord?) {
                t?.let { view.showTopicRecord(it) }
            }
        })
        commentRecordLiveData.observe(owner, object : Observer<TopicRecord?> {
            override fun onChanged(t: TopicRecord?) {
                // Unlike the other two observers, this one passes null on to the view as well.
                view.showTopicDetail(t)
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        stockLoader.clearSubscriptions()
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Disposes the pending topic request, so its onData and onFailure no longer reach the view
        // after the stop.
        disposable?.dispose()
    }

    /**
     * Accepts the vote response without acting on it; voting sends the request only.
     */
    class VoteCallback : ResultSingleObserver<Any>() {
        override fun onData(value: Optional<Any>) {

        }
    }

}
