/*
 * Gives Flutter access to the overlay (float window) permission. One call reports whether the
 * current activity can draw overlays, and the other opens the permission settings. Both need an
 * attached activity; without one, the check answers false and the open call does nothing.
 */
package com.brisazo.vision.vsnapp.flutter.component

import com.brisazo.flutter.core.annotation.OnMethodCall
import com.brisazo.flutter.core.annotation.SystemFlutterComponent
import com.brisazo.flutter.core.component.ActivityProvider
import com.belromex.pip.permission.PermissionChecker
import com.belromex.pip.permission.PermissionSettings
import io.flutter.plugin.common.MethodChannel

@SystemFlutterComponent
abstract class PermissionComponent : ActivityProvider {
    @OnMethodCall
    protected fun getFloatWindowPermission(result: MethodChannel.Result) {
        val activity = getActivity() ?: return result.success(false)
        result.success(PermissionChecker.canDrawOverlays(activity))
    }

    @OnMethodCall
    protected fun openFloatWindowPermission() {
        val activity = getActivity() ?: return
        PermissionSettings.open(activity)
    }

}
