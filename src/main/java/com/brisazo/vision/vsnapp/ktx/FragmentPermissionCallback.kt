/*
 * Fragment counterpart of the activity callback. Cancel on the description dialog starts the
 * system request through RxPermissions bound to the fragment, and the Boolean result runs
 * onGranted or onDenied, then onFinally. The denied path needs the host activity to pass a
 * non-blank rationale to PermissionRequester.
 */
package com.brisazo.vision.vsnapp.ktx

import androidx.fragment.app.Fragment
import com.brisazo.vision.vsnapp.support.dialog.PermissionDescDialog
import com.brisazo.vision.vsnapp.support.permission.PermissionRequester
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.observers.DisposableObserver

class FragmentPermissionCallback constructor(
    private val fragment: Fragment,
    private val permissions: Array<String>,
    private val onGranted: (() -> Unit)?,
    private val onDenied: (() -> Unit)?,
    private val rationale: String?,
    private val onFinally: (() -> Unit)?
) : PermissionDescDialog.Listener {

    /**
     * Confirm starts no request; only onCancel does.
     */
    override fun onConfirm() {

    }

    override fun onCancel() {
        RxPermissions(fragment).request(*permissions).subscribe(FragmentPermissionObserver())
    }


    inner class FragmentPermissionObserver : DisposableObserver<Any>() {
        override fun onComplete() {}
        /**
         * Errors are only printed, so no callback runs.
         */
        override fun onError(e: Throwable) {
            e.printStackTrace()
        }

        override fun onNext(u: Any) {
            handleResult(u as Boolean)
        }

        fun handleResult(u: Boolean) {
            if (u) {
                onGranted?.invoke()
            } else {
                onDenied?.invoke()
                val tempTip = rationale
                if (!tempTip.isNullOrBlank()) {
                    val activity = fragment.activity
                    // A detached fragment has no activity, and this early return then skips
                    // onFinally as well, unlike the granted path and the other denied paths.
                    if(activity == null)
                        return
                    else
                        PermissionRequester(activity).handleDeniedPermissions(permissions,false,tempTip)
                }

            }
            onFinally?.invoke()
        }
    }

}
