/*
 * Gson type token that keeps List<GoodsRank>, so each element deserializes as GoodsRank.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.GoodsRank

class GoodsRankListToken : TypeToken<List<GoodsRank>>()
