/*
 * Loads recommended topics off the main thread, passes the list to the view and subscribes quotes
 * for the stocks those topics name. loadHotTopics starts the request. Its result goes through
 * dispatchIfCreated to dispatchEvent, which routes it to the view by key, and also to
 * handleTopicList, which feeds the shared QuoteSubscriber. The visibility callbacks reload and
 * resubscribe, and onDestroy disposes the pending request and the socket subscription.
 */
package com.brisazo.vision.vsnapp.square.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.VisionStock
import com.brisazo.data.square.NewTopic
import com.brisazo.data.square.TodayHotTopic
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.ktx.convertToFdStock
import com.brisazo.vision.vsnapp.ktx.convertToVisionStock
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import com.belromex.appframework.LazyFragmentPresenter
import java.util.ArrayList
import java.util.HashSet

class SquareHomeFragmentPresenter(view: HotTopicView) : LazyFragmentPresenter<HotTopicView>(view) {

    /**
     * Holds the observer of the latest request, so a new load or onDestroy can dispose it.
     */
    private var subscription: io.reactivex.disposables.Disposable? = null

    private val topicStockHelper = QuoteSubscriber()

    /**
     * 重启轮询
     */
    private fun restartPolling() {
        // Clears the existing subscriptions before resubscribing, so the helper restarts from an
        // empty set.
        topicStockHelper.clearSubscriptions()
        topicStockHelper.resubscribe()
    }

    override fun onVisible() {
        super.onVisible()
        loadHotTopics()
        topicStockHelper.resubscribe()
    }

    override fun onInvisible() {
        super.onInvisible()
        restartPolling()
    }

    /**
     * 加载热门话题
     */
    fun loadHotTopics() {
        // Disposing first means only the most recent request can deliver data, and a response to
        // an earlier call is dropped.
        subscription?.dispose()
        val observer = object : ResultSingleObserver<List<TodayHotTopic>>() {
            override fun onData(value: Optional<List<TodayHotTopic>>) {
                // orNull turns an absent Optional into null. The view receives that null as is,
                // and handleTopicList treats it like an empty list.
                val data = value.orNull()
                dispatchIfCreated(KEY_DATA, data)
                handleTopicList(data)
            }

            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                showError()
            }
        }
        ApiManager.columnApi
            .getRecommendTopics()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(observer)
        // subscribeWith returns the observer itself, which is the disposable, so storing it is
        // enough to cancel the request later.
        subscription = observer
    }

    /**
     * 处理话题列表
     */
    fun handleTopicList(topicList : List<TodayHotTopic>?){
        if(topicList == null || topicList.isEmpty()) {
            //如果数据为空重新轮询
            restartPolling()
            return
        }
        //筛选热门话题
        val topics = topicList.find {
            // Only the first entry whose dataType is "hotTopics" is used. If none matches, topics
            // is null, so no top stocks are subscribed and the loop below is skipped.
            it.dataType == "hotTopics"
        }
        //获取话题的前两只股票
        val topicStock = topics?.topTwoTopicStock?: arrayListOf()
        //去重，有可能会重复
        val topicSymbolSet = HashSet<String>()
        val obtainTopicStockList = ArrayList<VisionStock>()
        topicStock.forEach {
            //code统一转为小写后再去重
            val code = it.getMarketCode().toLowerCase()
            // HashSet.add returns false for a code already seen, so the stocks keep the order in
            // which they first appear.
            if(topicSymbolSet.add(code)){
                obtainTopicStockList.add(it)
            }
        }

        topicStockHelper.subscribeVisionStocks(obtainTopicStockList)
        //遍历话题，关联股票只有一只且为板块时订阅
        topics?.realData?.forEach { data ->
            val topic = data as NewTopic
            val relatedStock = topic.relatedStock
            if(relatedStock != null && relatedStock.size == 1){
                val stock = topic.relatedStock!![0].convertToFdStock()
                if(stock.isAPlate){
                    // If the callback returns two entries, the dispatched list holds three stocks,
                    // with the topic's own related stock first.
                    topicStockHelper.subscribeWithCallback(stock, 2){ list ->
                        //发送结果
                        if(list.isNotEmpty()){
                            // At most the first two entries are read, so a single-element result
                            // is dispatched with just the entry it has.
                            val stockArray : Array<VisionStock> = (listOf(topic.relatedStock!![0]) + list.take(2).map { it.convertToVisionStock() }).toTypedArray()
                            dispatchIfCreated(KEY_TOPIC_STOCK_DATA,topic,stockArray.asList())
                        }
                    }
                }
            }
        }
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            // data[0] can be null when the response carried no list.
            KEY_DATA -> view.showHotTopics(data[0] as List<TodayHotTopic>?)
            KEY_TOPIC_STOCK_DATA -> view.showTopicStocks(data[0] as? NewTopic, data[1] as? MutableList<VisionStock>)
        }
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        subscription?.dispose()
        topicStockHelper.unsubscribeSocket()
    }

    companion object {
        /**
         * dispatchEvent compares against these keys in its when, so each key must stay distinct.
         */
        private val KEY_DATA = "key_data"
        private val KEY_TOPIC_STOCK_DATA = "key_topic_stock_data"
    }
}
