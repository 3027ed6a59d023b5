/*
 * Holds a stock's identifying strings and passes them between Android components as a Parcelable.
 * The accessor methods return "" in place of null. exchange() and getMarketCode() also fill in and
 * store derived values, so their first call changes the object's state. The parcel methods write
 * and read the seven constructor fields in one fixed order.
 */
package com.brisazo.data

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

open class VisionStock(
	var name: String? = null,
	var code: String? = null,
	var exchange: String? = null,
	var market: String? = null,
	var symbol: String? = null,
	var ei: String? = null,
	val url: String? = null
) : Parcelable {

	fun code(): String {
		return code ?: ""
	}

	fun ei(): String {
		return ei ?: ""
	}

	fun exchange(): String {
		// Only a blank exchange is filled: market US, NASDAQ, NYSE or AMEX gives "US", HKSE gives
		// "HKEX", and any other market keeps the current value.
		if (exchange.isNullOrBlank()) {
			exchange =
				if ("US".equals(market, ignoreCase = true) || "NASDAQ".equals(
						market,
						ignoreCase = true
					)
						|| "NYSE".equals(market, ignoreCase = true) || "AMEX".equals(
						market,
						ignoreCase = true
					)
				) "US" else if ("HKSE".equals(
						market,
						ignoreCase = true
					)
				) "HKEX" else exchange
		}
		return exchange ?: ""
	}

	// 用于K线数据请求的标识,索引特殊处理
	private var mMarketCode: String? = null
	fun getMarketCode(): String {
		// The result is cached, so later changes to market or code are not reflected in it.
		if (mMarketCode == null) {
			if (market.equals("hkindex", true) || market.equals("hk", true)) {
				val s = market + code()
				// Only the listed index codes are mapped here; any other HK or US code falls through
				// to the general mapping below.
				if (s.equals("hkHSCCI", true) || s.equals("HKINDEXHSCCI", true)) {
					mMarketCode = "HKIDX.HSCC"
				} else if (s.equals("hkHSCEI", true) || s.equals("HKINDEXHSCEI", true)) {
					mMarketCode = "HKIDX.HSCE"
				} else if (s.equals("hkHSI", true) || s.equals("HKINDEXHSI", true)) {
					mMarketCode = "HKIDX.HSI"
				}
			} else if (market.equals("usindex", true) || market.equals("us", true)) {
				val s = market + code()
				if (s.equals("usDJI", true) || s.equals("USINDEXDJI", true)) {
					mMarketCode = "HKIDX.DJI"
				} else if (s.equals("usIXIC", true) || s.equals("USINDEXIXIC", true)) {
					mMarketCode = "HKIDX.IXIC"
				} else if (s.equals("usINX", true) || s.equals("USINDEXINX", true)) {
					mMarketCode = "HKIDX.INX"
				}
			}
			// Every path through this fallback assigns a value, which keeps the !! on the return
			// from throwing.
			if (mMarketCode == null) {
				// Example: market "HKSE" with code "00700" makes exchange() return "HKEX", so the
				// leading zero is dropped and the result is "HKSE0700".
				val code = if (exchange().startsWith("HK") && code().length == 5 && code()
						.startsWith("0")
				) {
					code().substring(1)
				} else {
					code()
				}

				mMarketCode = (market() + code).uppercase(Locale.getDefault())
			}
		}
		return mMarketCode!!
	}

	fun market(): String {
		return market ?: ""
	}

	open fun name(): String {
		return name ?: ""
	}

	fun symbol(): String {
		return symbol ?: ""
	}

	/**
	 * The write order must match the read order in createFromParcel. exchange is written as
	 * currently stored, which may be the derived value, and mMarketCode is not written, so it is
	 * rebuilt after unparcelling.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(name)
		parcel.writeString(code)
		parcel.writeString(exchange)
		parcel.writeString(market)
		parcel.writeString(symbol)
		parcel.writeString(ei)
		parcel.writeString(url)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<VisionStock> {
		override fun createFromParcel(parcel: Parcel): VisionStock {
			return VisionStock(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<VisionStock?> {
			return arrayOfNulls(size)
		}
	}
}
