/*
 * Swaps the fragment shown in a container through one transaction, which can be tagged, put on the
 * back stack, or committed allowing state loss. Pending transactions then run at once, so the new
 * fragment is in place before the call returns.
 */
package com.brisazo.elderwand.quote.support.tracking;

import android.text.TextUtils;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {

	public static void replaceFragment(FragmentManager fragmentManager,
			@IdRes int containerId, Fragment fragment) {
		// Untagged, off the back stack, and with a normal commit, which throws if the host state
		// is already saved.
		replaceFragmentWithOptions(fragmentManager, containerId, fragment, null,
				false, false);
	}

	public static void replaceFragmentWithOptions(
			FragmentManager fragmentManager, @IdRes int containerId,
			Fragment fragment, String tag, boolean addToBackStack,
			boolean allowStateLoss) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// A null or empty tag uses the untagged overload.
		if (TextUtils.isEmpty(tag)) {
			fragmentTransaction.replace(containerId, fragment);
		} else {
			fragmentTransaction.replace(containerId, fragment, tag);
		}

		if (addToBackStack) {
			// The back stack entry is named after the fragment's class name.
			fragmentTransaction.addToBackStack(fragment.getClass().getName());
		}

		if (allowStateLoss) {
			fragmentTransaction.commitAllowingStateLoss();
		} else {
			fragmentTransaction.commit();
		}

		fragmentManager.executePendingTransactions();
	}
}
