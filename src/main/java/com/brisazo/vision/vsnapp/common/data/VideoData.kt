/*
 * Holds an optional item list and trace id, both null by default, and is open for subclasses.
 */
package com.brisazo.vision.vsnapp.common.data

import com.brisazo.data.IVideoItem

open class VideoData<T : IVideoItem>(val list: List<T>? = null, val traceId: String? = null)
