/*
 * Callback that receives a raw JSON response together with the VideoData parsed from it.
 */
package com.brisazo.vision.vsnapp.common.feed2

import com.google.gson.JsonObject
import com.brisazo.data.IVideoItem
import com.brisazo.vision.vsnapp.common.data.VideoData

interface VideoDataCallback {
    fun onResult(jsonObject: JsonObject, videoData: VideoData<IVideoItem>)
}
