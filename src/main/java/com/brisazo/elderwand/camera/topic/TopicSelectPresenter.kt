/*
 * Loads community topics for the topic picker and routes the outcome back to TopicSelectView. The
 * first load runs when the fragment first becomes visible, and loadTopics can be called again to
 * retry. Results are observed on the main thread. A non-empty list is posted under the key "data",
 * and handleData hands it to the view's showTopics.
 */
package com.brisazo.elderwand.camera.topic

import com.brisazo.elderwand.camera.ApiException
import com.brisazo.elderwand.camera.ResultObserver
import com.brisazo.elderwand.httpprovider.HttpApiFactory
import com.brisazo.elderwand.httpprovider.data.PagerListResult
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.ewd.CommunityTopic
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class TopicSelectPresenter(view: TopicSelectView) : LazyFragmentPresenter<TopicSelectView>(view) {

    override fun onFirstVisible() {
        super.onFirstVisible()
        loadTopics()
    }

    fun loadTopics() {
        HttpApiFactory
            .getBrisazoUltronServiceApi()
            .communityTopics
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<Result<PagerListResult<CommunityTopic>>>() {

                override fun onError(error: ApiException, isNetwork: Boolean) {
                    super.onError(error, isNetwork)
                    notifyError()
                }

                override fun onSuccess(response: Result<PagerListResult<CommunityTopic>>, isNetwork: Boolean) {
                    super.onSuccess(response, isNetwork)
                    val list = response.data.list
                    // A null or empty list counts as empty, so only a non-empty list is posted.
                    if (list.isNullOrEmpty()) {
                        notifyEmpty()
                    } else {
                        notifyContent()
                        postData("data", response.data.list)
                    }
                }
            })
    }

    override fun handleData(key: String, vararg data: Any) {
        super.handleData(key, *data)
        // The first data argument is cast to a list of topics; anything else becomes null, which
        // showTopics shows as empty.
        when (key) {
            "data" -> getView().showTopics(data.getOrNull(0) as? List<CommunityTopic>)
            else -> {
            }
        }
    }

}
