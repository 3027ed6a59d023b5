/*
 * Gson type token that keeps List<FreeLiveRank>, so each element deserializes as FreeLiveRank.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.FreeLiveRank

class FreeLiveRankListToken : TypeToken<List<FreeLiveRank>>()
