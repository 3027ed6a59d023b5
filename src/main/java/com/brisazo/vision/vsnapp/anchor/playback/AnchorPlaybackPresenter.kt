/*
 * Loads an author's playbacks page by page and, when the response has fans club rights, places
 * that card in the list where viewable items give way to locked ones. Each call cancels the
 * previous request and maps the response on an IO thread. On success it advances the page and
 * posts "show" or "show_more", which dispatchEvent passes to the view. setUserId must be called
 * before loading. A full reload resets the paging, the raw list and the inserted flag.
 */
package com.brisazo.vision.vsnapp.anchor.playback

import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.live.NPlayback
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AnchorPlaybackPresenter(view: PlaybackView) : LazyFragmentPresenter<PlaybackView>(view) {
    private var subscription: Disposable? = null
    private var userId: String? = null
    /**
     * Set once the club card has been placed in this paging session, so the card is appended to
     * the tail at most once; only a full reload clears it.
     */
    private var fansClubInserted = false

    /**
     * Next page to request. It starts at 1 and advances only on success, so a failed load-more
     * asks for the same page again.
     */
    private var page = 1
    private val pageSize = 20
    /**
     * Holds every playback received so far, without the club card. Its last item decides whether a
     * new page's first locked item comes after a viewable one.
     */
    private var playbacks = mutableListOf<NPlayback>()


    /**
     * 加载回放数据
     */
    fun loadPlaybacks(loadMore: Boolean = false) {
        // Without a user id no request can be made, so the error state is shown instead.
        if (userId.isNullOrBlank()) {
            showError()
            return
        }
        if (!loadMore) {
            showLoading()
            page = 1
            fansClubInserted = false
            playbacks = mutableListOf()
        }
        // Cancels any request still in flight so an older response cannot overwrite this one.
        subscription?.dispose()
        subscription = HttpApiFactory.getRelationApi()
                .getAuthorPlaybacks(userId!!, page, pageSize).map {
                    val result = Result<List<Any>>()
                    result.code = it.code
                    result.message = it.message
                    val fansClubRight = it.data?.fansClubRight
                    val resultList = it.data?.list ?: listOf()

                    playbacks.let { current ->
                        if (fansClubRight == null) {
                            current.addAll(resultList)
                            result.data = resultList
                            return@map result
                        }
                        val newList = mutableListOf<Any>()
                        var idx = -1
                        // idx ends at the first locked item that has a viewable item before it,
                        // either in this page or as the last item of earlier pages. For example
                        // [P, P, L, L] gives 2, but when earlier pages end in L and this page
                        // starts with L, idx stays -1.
                        var hasPrevious = current.isNotEmpty() && current.last().let { last ->
                            last.hasPermission()
                        }
                        for (i in 0 until resultList.size) {
                            if (resultList[i].hasPermission()) {
                                if (i == resultList.size - 1) {
                                    break
                                }
                                hasPrevious = true
                                continue
                            }
                            if (hasPrevious) {
                                idx = i
                            }
                            break
                        }
                        if (idx == -1) {
                            // 没有漏看权限位置
                            newList.addAll(resultList)
                            // resultList不为空且resultList最后一项为有权限位置且加入俱乐部位置和漏看位置不同时，
                            if (!fansClubInserted && resultList.isNotEmpty() && resultList.size < pageSize && resultList.last().hasPermission() && !fansClubRight.isJoinedClub) {
                                fansClubRight.hasMoreData = false
                                fansClubInserted = true
                                newList.add(fansClubRight)
                            }
                        } else {
                            // Example: idx 2 turns [P, P, L, L] into [P, P, card, L, L].
                            newList.addAll(resultList.subList(0, idx))
                            // 在第一个无权限项前加俱乐部位置
                            fansClubInserted = true
                            newList.add(fansClubRight)
                            newList.addAll(resultList.subList(idx, resultList.size))
                        }
                        // Only raw playbacks are recorded, so the next page checks a playback,
                        // never the card, as its previous item.
                        current.addAll(resultList)
                        result.data = newList
                    }
                    result
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(

                        object : ResultSingleObserver<List<Any>>() {
                            override fun onFailure(code: Int, message: String?) {
                                super.onFailure(code, message)
                                showError()
                            }

                            override fun onData(value: Optional<List<Any>>) {
                                val list = value.orNull()
                                // The page is advanced only here, after a successful response.
                                ++page
                                if (loadMore) {
                                    postEvent("show_more", list)
                                } else {
                                    // An empty first page shows the empty state, while an empty
                                    // load-more still posts show_more.
                                    if (list.isNullOrEmpty()) {
                                        showEmpty()
                                    } else {
                                        postEvent("show", list)
                                    }
                                }

                            }
                        }

                )
    }

    fun cancelRequest() {
        subscription?.dispose()
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        // A payload that fails the MutableList cast is replaced by an empty list.
        when (key) {
            "show" -> view.show(data[0] as? MutableList<Any> ?: listOf())
            "show_more" -> view.showMore(data[0] as? MutableList<Any> ?: listOf())
        }
    }

}
