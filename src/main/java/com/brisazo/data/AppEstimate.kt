/*
 * Holds a video count with a title and content, each optional with a non-null default.
 */
package com.brisazo.data

class AppEstimate(val videoCount: Int? = 0, val title: String? = "", val content: String? = "")
