package com.brisazo.data.ads

/**
 * Generic response wrapper that counts as successful only when code is 0. The result may still be
 * null.
 */
class AdsJdsResult<T> {
	var code: Int = 0
	var message: String? = null
	var result: T? = null

	fun isSuccess(): Boolean {
		return code == 0
	}
}
