/*
 * Gson type token that keeps List<VideoRank>, so each element deserializes as VideoRank.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.VideoRank

class VideoRankListToken : TypeToken<List<VideoRank>>()
