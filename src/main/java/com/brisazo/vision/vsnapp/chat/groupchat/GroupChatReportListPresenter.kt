/*
 * Fetches report pages for a session and passes them back to GroupChatReportListView. loadReports
 * calls the report-list API with the last report id as a cursor and posts the result under one of
 * two event keys. dispatchEvent then turns each key into onReportsLoaded or onMoreReports.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import com.google.common.base.Optional
import com.brisazo.data.groupchat.GroupChatReport
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.GroupChatSingleObserver
import com.belromex.mvpframework.presenter.ActivityPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class GroupChatReportListPresenter(view: GroupChatReportListView): ActivityPresenter<GroupChatReportListView>(view) {

    /**
     * These keys separate first-page results from appended pages, and dispatchEvent matches on
     * them.
     */
    private val liveDataKey = "live_data"
    private val liveDataMoreKey = "live_data_more"
    // id of the last loaded report, sent as the paging cursor
    var lastReportId = ""
    val pageSize = 10

    fun loadReports(sessionId: String, isLoadMore: Boolean) {
        // A first-page load clears the cursor, so the request starts from the beginning of the
        // list.
        if(!isLoadMore){
            lastReportId = ""
        }

        ApiManager.jinDaShiApi.getRoomReportList(sessionId, lastId = lastReportId)
                .observeOn (AndroidSchedulers.mainThread())
                .subscribeWith(object: GroupChatSingleObserver<List<GroupChatReport>>(){
                    // A failure on either a first or an extra page shows the full error state.
                    override fun onFailure(code: Int, message: String?) {
                        view.showError()
                    }
                    override fun onData(data: Optional<List<GroupChatReport>>){
                        val v = data.orNull()
                        if(isLoadMore){
                            postEvent(liveDataMoreKey, v)
                        } else {
                            postEvent(liveDataKey, v)
                        }
                        // The cursor advances only after a non-empty page: a page ending with id
                        // 42 makes the next load-more send "42". An empty or null page leaves the
                        // cursor as it is.
                        if(!v.isNullOrEmpty()){
                            lastReportId = v.last().id.toString()
                        }
                    }
                })
                .let {
                    addDisposable(it)
                }
    }


    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        if (key == liveDataKey) {
            // If the data is not an ArrayList, as? yields null, and the view's handlers return
            // early on null.
            view.onReportsLoaded(data[0] as? ArrayList<GroupChatReport>)
        }
        if (key == liveDataMoreKey) {
            view.onMoreReports(data[0] as? ArrayList<GroupChatReport>)

        }
    }



}
