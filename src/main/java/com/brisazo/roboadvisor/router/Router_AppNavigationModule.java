/*
 * Maps each navigation call to a path in the navigation_app module and passes the activity and
 * argument to the router, which runs the target; no result comes back to the caller.
 */
package com.brisazo.roboadvisor.router;

import androidx.fragment.app.FragmentActivity;

import com.brisazo.router.core.IModule;
import com.brisazo.router.core.Router;

import java.util.HashMap;

public final class Router_AppNavigationModule implements IModule, AppNavigationModule {

	@Override
	public final void navigate(FragmentActivity fragmentActivity, Object model) {
		// The model is passed untyped, so the handler at /app/quotationDetail decides what it
		// accepts.
		Router.invokeModuleVoid("navigation_app", "/app/quotationDetail", fragmentActivity, model);
	}

	@Override
	public final void navigateWithParams(FragmentActivity fragmentActivity, HashMap params) {
		Router.invokeModuleVoid("navigation_app", "/app/web", fragmentActivity, params);
	}

	@Override
	public final void navigateOrFinish(FragmentActivity fragmentActivity, Object token) {
		Router.invokeModuleVoid("navigation_app", "/app/stock/examine", fragmentActivity, token);
	}

	@Override
	public final Object invoke(String methodName, Object... params) {
		// Returning null here, and false from contains, means no method is reachable by name
		// through these hooks.
		return null;
	}

	@Override
	public final boolean contains(String functionName) {
		return false;
	}
}
