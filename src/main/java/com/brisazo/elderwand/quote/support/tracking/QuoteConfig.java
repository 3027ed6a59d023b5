/*
 * Reads quote screen settings from the online config by fixed keys: an introduction URL, a JSON
 * list of quote tabs, and four display flags stored as text. Each call reads the config again, and
 * nothing is cached in this class. An empty flag value falls back to a default chosen per flag.
 */
package com.brisazo.elderwand.quote.support.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.brisazo.elderwand.quote.quote.quotelist.QuoteTab;
import com.belromex.onlineconfig.OnlineConfig;

import java.util.ArrayList;

@NBSInstrumented
public class QuoteConfig {
	/**
	 * Keys into the online config; the flag keys hold "true" or "false" as text.
	 */
	private static String tabsKey = "quotation_tabs_v2";
	private static String dkShowFlagKey = "dk_show_flag";
	private static String xuanGuShowFlagKey = "is_show_xuan_gu_flag";
	private static String stockWarningFlagKey = "is_show_stock_warning_flag";
	private static String simulateTradingKey = "is_show_simulate_trading";
	private static String introductionUrlKey = "stock_introduction_web_url";

	/**
	 * Returns the raw config value with no empty check.
	 */
	public static String getIntroductionUrl(Context context) {
		return OnlineConfig.getInstance().getConfig(context,
				introductionUrlKey);
	}

	public static ArrayList<QuoteTab> getQuoteTabs(Context context) {
		String tabsJson = OnlineConfig.getInstance().getConfig(context,
				tabsKey);
		// A missing or empty value gives an empty list rather than null; a parse error from Gson
		// reaches the caller.
		if (TextUtils.isEmpty(tabsJson)) {
			return new ArrayList<>();
		}
		return (ArrayList<QuoteTab>) NBSGsonInstrumentation.fromJson(new Gson(), tabsJson,
				new TypeToken<ArrayList<QuoteTab>>() {
				}.getType());
	}

	/**
	 * An empty value defaults to true. Otherwise Boolean.valueOf is true only for "true" in any
	 * case, so "yes" or "1" reads as false.
	 */
	public static boolean isDkShown(Context cxt) {
		String result = OnlineConfig.getInstance().getConfig(cxt,
				dkShowFlagKey);
		if (TextUtils.isEmpty(result)) {
			return true;
		} else {
			try {
				return Boolean.valueOf(result);
			} catch (Exception e) {
				return false;
			}
		}
	}

	/**
	 * Same parsing as isDkShown, but an empty value defaults to false.
	 */
	public static boolean isXuanGuShown(Context context) {
		String result = OnlineConfig.getInstance().getConfig(context,
				xuanGuShowFlagKey);
		if (TextUtils.isEmpty(result)) {
			return false;
		} else {
			try {
				return Boolean.valueOf(result);
			} catch (Exception e) {
				return false;
			}
		}
	}

	/**
	 * An empty value defaults to true, as with the Dk flag.
	 */
	public static boolean isStockWarningShown(Context context) {
		String result = OnlineConfig.getInstance().getConfig(context,
				stockWarningFlagKey);
		if (TextUtils.isEmpty(result)) {
			return true;
		} else {
			try {
				return Boolean.valueOf(result);
			} catch (Exception e) {
				return false;
			}
		}
	}

	/**
	 * An empty value defaults to false, as with the XuanGu flag.
	 */
	public static boolean isSimulateTradingShown(Context cxt) {
		String result = OnlineConfig.getInstance().getConfig(cxt,
				simulateTradingKey);
		if (TextUtils.isEmpty(result)) {
			return false;
		} else {
			try {
				return Boolean.valueOf(result);
			} catch (Exception e) {
				return false;
			}
		}
	}
}
