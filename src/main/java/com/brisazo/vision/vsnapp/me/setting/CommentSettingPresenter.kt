/*
 * Reads and writes, through columnApi, the comment permission of the one content item named by the
 * type and id given at construction. loadPermission hands a non-null result to the view's
 * updateCommentPermission, while an empty result or a failure calls showLoading. updatePermission
 * sends the new value and reacts only to failure, with a toast. Results are observed on the main
 * thread because the callbacks touch views.
 */
package com.brisazo.vision.vsnapp.me.setting

import com.google.common.base.Optional
import com.brisazo.data.CommentPermission
import com.brisazo.data.PermissionType
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.mvpframework.presenter.ActivityPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

class CommentSettingPresenter(view: CommentPermissionView, private val contentType: String, private val contentId: String) : ActivityPresenter<CommentPermissionView>(view) {
    fun updatePermission(permissionType: PermissionType) {
        // The request map is built from this presenter's type and id plus the chosen permission.
        val map: HashMap<String, Any> = ReqParamsBuilder.commentPermission(contentType, contentId, permissionType)
        ApiManager.columnApi
                .updateCommentPermission(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UpdateErrorCallback())
    }

    fun loadPermission() {
        ApiManager.columnApi
                .getCommentPermission(contentType, contentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<CommentPermission>() {
                    override fun onData(value: Optional<CommentPermission>) {
                        val commentPermission = value.orNull()
                        if (commentPermission != null) {
                            view.updateCommentPermission(commentPermission)
                        } else {
                            view.showLoading()
                        }
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        super.onFailure(errorCode, message)
                        view.showLoading()
                    }
                })
    }

    /**
     * Success is ignored. On failure the base handling runs first, then the server message is
     * toasted, or a fixed text when the message is null.
     */
    private class UpdateErrorCallback : ResultSingleObserver<Any>() {
        override fun onData(value: Optional<Any>) {

        }

        override fun onFailure(errorCode: Int, message: String?) {
            super.onFailure(errorCode, message)
            AppToast.showToast(message ?: "网络异常")
        }
    }


}
