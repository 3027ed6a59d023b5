/*
 * Runs the system permission request once the description dialog reports cancel, and maps the
 * Boolean result onto the caller's callbacks. Granted runs onGranted; denied runs onDenied and,
 * when the rationale is not blank, hands the permissions to PermissionRequester. onFinally runs
 * after either branch, and confirm does nothing.
 */
package com.brisazo.vision.vsnapp.ktx

import androidx.fragment.app.FragmentActivity
import com.brisazo.vision.vsnapp.support.dialog.PermissionDescDialog
import com.brisazo.vision.vsnapp.support.permission.PermissionRequester
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.observers.DisposableObserver

class ActivityPermissionCallback constructor(
    private val activity: FragmentActivity,
    private val permissions: Array<String>,
    private val onGranted: (() -> Unit)?,
    private val onDenied: (() -> Unit)?,
    private val rationale: String?,
    private val onFinally: (() -> Unit)?
) : PermissionDescDialog.Listener {

    override fun onConfirm() {}

    override fun onCancel() {
        // The spread operator passes each permission, and the observer's onNext receives the
        // combined result as a Boolean.
        RxPermissions(activity).request(*permissions).subscribe(ActivityPermissionObserver())
    }

    inner class ActivityPermissionObserver : DisposableObserver<Any>() {
        override fun onComplete() {}
        /**
         * On error only the stack trace is printed, so no callback runs, not even onFinally.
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
                if (!tempTip.isNullOrBlank())
                    PermissionRequester(activity).handleDeniedPermissions(permissions,false,tempTip)
            }
            onFinally?.invoke()
        }
    }

}
