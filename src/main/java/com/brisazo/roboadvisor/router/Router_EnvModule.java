/*
 * Adds only the IModule hooks to EnvModule; invoke always yields null and contains always false,
 * so no name lookup reaches this module.
 */
package com.brisazo.roboadvisor.router;

import com.brisazo.router.core.IModule;

public final class Router_EnvModule extends EnvModule implements IModule {

	@Override
	public final Object invoke(String methodName, Object... params) {
		return null;
	}

	@Override
	public final boolean contains(String functionName) {
		return false;
	}
}
