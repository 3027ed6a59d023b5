/*
 * Loads the comment list page by page and deletes single comments, reporting results to a
 * CommentsView. Network calls run on the io scheduler and report on the main thread. Results are
 * stored in LiveData, which observeData connects to the view once the fragment starts, so updates
 * reach the view only while its lifecycle is active. pageOffset holds the requested page, with -1
 * meaning no load has begun. refresh and the first onResume start at page 0, and loadMore moves
 * forward.
 */
package com.brisazo.vision.vsnapp.me.subMine.comments

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.brisazo.data.user.Comment
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** @Description: 我的评论 Presenter */
class CommentsFragmentPresenter(commentsView: CommentsView) :
  LazyFragmentPresenter<CommentsView>(commentsView) {
  private var listDisposable: Disposable? = null
  private var deleteDisposable: Disposable? = null
  private val pageSize: Int = 20
  /**
   * Stays -1 until a first load begins; loadMore does nothing while it is -1.
   */
  private var pageOffset = -1
  private val commentsData = MutableLiveData<List<Comment>>()
  private val moreData = MutableLiveData<List<Comment>>()
  private val positionData = MutableLiveData<Int>()
  /**
   * Set when a delete starts and reset to -1 once its row is removed, so the positionData observer
   * acts only for a requested delete.
   */
  private var deletePosition = -1

  private fun loadComments(isLoadMore:Boolean){
    // Only a list load still in flight is cancelled here; a pending delete request keeps running.
    listDisposable?.dispose()
    val disposable = HttpApiFactory.instance.relationApi.getCommentList(pageSize, pageOffset)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeWith(object : ResultSingleObserver<MutableList<Comment>>(){
        override fun onFailure(code: Int, message: String?) {
          super.onFailure(code, message)
          // A failed load-more rolls the offset back so that the next try requests the same page.
          // For example, offset 2 becomes 3 in loadMore and returns to 2 here.
          if(isLoadMore){
            pageOffset -= 1
            view.finishLoadMore()
          }else{
            view.showError(message ?: "")
          }

        }
        override fun onData(data: Optional<MutableList<Comment>>) {
          // Null data is passed on as is; the observers turn it into an empty list.
          val comments = data.orNull()
          if(isLoadMore){
            moreData.value = comments
          }else{
            commentsData.value = comments
          }
        }
      })
    listDisposable = disposable
    addDisposable(disposable)
  }


  private fun loadIfNeeded(showLoading: Boolean = true){
    // Loads only when no page has been requested yet, so onResume calls after the first load do
    // nothing.
    if(pageOffset == -1){
      if(showLoading){
        view.showLoading()
      }
      pageOffset = 0
      loadComments(false)
    }
  }

  private fun observeData() {
    // These observers are registered once while none are attached, using the view as its
    // lifecycle owner.
    if (commentsData.hasObservers()) return
    commentsData.observe(view as LifecycleOwner, Observer {
      view.showComments(it ?: arrayListOf())
    })
    moreData.observe(view as LifecycleOwner, Observer {
      view.appendComments(it?: arrayListOf())
    })
    positionData.observe(view as LifecycleOwner, Observer{ position ->
      if(deletePosition != -1){
        view.onItemRemoved(position ?: 0)
        deletePosition = -1
      }
    })
  }

  fun deleteComment(comment: Comment, position: Int){
    deletePosition = position
    clearDisposables()
    // A comment without an id is sent as 0.
    val disposable = HttpApiFactory.instance.relationApi.deleteComment(comment.id?.toLong() ?: 0)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeWith(object : ResultSingleObserver<Any>(){
        override fun onFailure(code: Int, message: String?) {
          super.onFailure(code, message)
          view.showToast(R.string.request_error)
        }
        override fun onData(data: Optional<Any>) {
          positionData.value = position
        }
      })
    deleteDisposable = disposable
    addDisposable(disposable)
  }

  fun loadMore(){
    if(pageOffset != -1){
      pageOffset += 1
      view.finishRefresh()
      loadComments(true)
    }
  }

  fun refresh(showLoading:Boolean) {
    // Resetting to -1 makes loadIfNeeded fetch page 0 again, and the result replaces the whole
    // list.
    pageOffset = -1
    loadIfNeeded(showLoading)
  }

  override fun onFragmentStart(owner: LifecycleOwner?) {
    super.onFragmentStart(owner)
    observeData()
  }

  override fun onResume(owner: LifecycleOwner?) {
    super.onResume(owner)
    loadIfNeeded()
  }
}
