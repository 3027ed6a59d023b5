/*
 * Forwards app actions to the router by module name and path, while the generic invoke and
 * contains hooks report nothing.
 */
package com.brisazo.roboadvisor.router;

import android.content.Context;

import com.brisazo.router.core.IModule;
import com.brisazo.router.core.Router;

public final class Router_AppActionModule implements IModule, AppActionModule {

	@Override
	public final void showToast(Context context, String text, int gravity) {
		// Hands context, text and gravity unchanged to the app_action module's /showStrToast
		// handler.
		Router.invokeModuleVoid("app_action", "/showStrToast", context, text, gravity);
	}

	@Override
	public final Object invoke(String methodName, Object... params) {
		return null;
	}

	@Override
	public final boolean contains(String functionName) {
		return false;
	}
}
