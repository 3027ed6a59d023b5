/*
 * Shows short centered toasts through one Toast that is created on first use from the app context
 * and reused for every message.
 */
package com.brisazo.elderwand.quote.support.tracking;

import android.view.Gravity;
import android.widget.Toast;

import com.brisazo.elderwand.quote.QuoteManager;

public class ToastUtils {

	private static Toast toast;

	/**
	 * Created on first use, so QuoteManager must be able to supply an app context by then.
	 */
	private static Toast getToast() {
		if (toast == null) {
			toast = Toast.makeText(QuoteManager.getAppContext(), "",
					Toast.LENGTH_SHORT);
		}
		return toast;
	}

	public static void showToastRes(int stringRes) {
		String string = QuoteManager.getAppContext().getResources()
				.getString(stringRes);
		showToast(string);
	}

	public static void showToast(String text) {
		Toast toast = getToast();
		toast.setText(text);
		// Gravity is set to center again on every show.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
