/*
 * Reads user details from the router's user module by key, casting each reply to the type the
 * matching UserModule method returns.
 */
package com.brisazo.roboadvisor.router;

import com.brisazo.router.core.IModule;
import com.brisazo.router.core.Router;

public final class Router_UserModule extends UserModule implements IModule {

	@Override
	public final String getUserId() {
		// Read as the avatar URL: RightTextViewHolder loads it into the user's avatar image.
		return (String) Router.invokeModule("user", "avatar");
	}

	@Override
	public final String getSessionToken() {
		// Returns whatever the user module gives under the userId key.
		return (String) Router.invokeModule("user", "userId");
	}

	@Override
	public final boolean isLoggedIn() {
		// The reply is cast and unboxed, so it must be a non-null Boolean; a visitor counts as not
		// logged in.
		return !(boolean) Router.invokeModule("user", "isVisitor");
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
