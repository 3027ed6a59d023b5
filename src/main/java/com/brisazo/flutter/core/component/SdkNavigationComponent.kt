/*
 * Routes navigation requests between Flutter and native screens. Methods marked @OnMethodCall
 * close the hosting activity, open a Flutter page or open a native page, while popRoute, pushRoute
 * and checkRemoveRouter are left abstract for a subclass. Opening a Flutter page either starts a
 * new container through ActivityNavigator or pushes a route. Opening a native page is passed to an
 * optional listener together with the channel result.
 */
package com.brisazo.flutter.core.component

import com.brisazo.flutter.core.annotation.InvokeMethod
import com.brisazo.flutter.core.annotation.OnMethodCall
import com.brisazo.flutter.core.annotation.RouterFlutterComponent
import com.brisazo.flutter.core.navigation.ActivityNavigator

import io.flutter.plugin.common.MethodChannel

@RouterFlutterComponent("sdk_navigation")
abstract class SdkNavigationComponent : FlutterComponent {
    /**
     * While this is null, onOpenNativePage does nothing.
     */
    private var listener: NativePageListener? = null

    fun setListener(listener: NativePageListener?) {
        this.listener = listener
    }

    @InvokeMethod
    abstract fun popRoute()

    @InvokeMethod
    abstract fun pushRoute(routName: String, arguments: Any?)

    @InvokeMethod
    abstract fun checkRemoveRouter(routeName: String)

    @OnMethodCall
    protected fun onCloseNativePage() {
        activity?.finish()
    }

    @OnMethodCall
    protected fun onOpenFlutterPage(routerName: String, arguments: Any?) {
        // Arguments flagged as container root open a new native container instead of pushing a route
        if (arguments is Map<*, *> && arguments["FLUTTER_CONTAINER_ROOT_FLAG"] == true) {
            // When activity is null nothing opens, and the return still skips pushRoute.
            activity?.let { ActivityNavigator.openFlutterPage(it, routerName, arguments) }
            return
        }

        pushRoute(routerName, arguments)
    }

    @OnMethodCall
    protected fun onOpenNativePage(arguments: Any?, result: MethodChannel.Result) {
        listener?.onOpenNativePage(activity, arguments, result)
    }
}
