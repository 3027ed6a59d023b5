package com.brisazo.vision.vsnapp.me

/**
 * The code and detail fields default to null when only the status is known.
 */
class StatusDetail(val success: Boolean, val message: String? = null,
                          val code: Int? = null, val detail: String? = null)
