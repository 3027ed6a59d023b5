/*
 * Turns an untyped payload into a typed list chosen by dataType, for the today-hot section.
 * realData re-encodes data to JSON with Gson, parses it as a list of the element type that
 * dataType names, and caches the result. topTwoTopicStock and fixedHostStock both read realData
 * and return empty lists for any other dataType.
 */
package com.brisazo.data.square

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brisazo.data.VisionStock
import com.brisazo.vision.ktx.ListUtils

data class TodayHotTopic(
    val dataType: String? = null,
    val data: Any? = null
) {
    /**
     * Stays null until a conversion yields a list; an unknown dataType leaves it null, so the when
     * branch runs again on every read.
     */
    private var cachedRealData: List<Any>? = null

    val realData: List<Any>
        get() {
            cachedRealData?.let {
                return it
            }
            // Round-tripping data through JSON lets Gson rebuild it as the element type named in
            // each TypeToken, whatever object form data holds.
            val gson = Gson()
            when (dataType) {
                TODAY_TOPIC_TYPE_HOT_COLUMN -> {

                    cachedRealData = gson.fromJson<List<HotColumn>>(
                        gson.toJson(data),
                        object : TypeToken<List<HotColumn>>() {}.type
                    )
                }

                TODAY_TOPIC_TYPE_HOT_TOPICS -> {
                    cachedRealData = gson.fromJson<List<NewTopic>>(
                        gson.toJson(data),
                        object : TypeToken<List<NewTopic>>() {}.type
                    )
                }
                TODAY_TOPIC_TYPE_HOT_STOCK -> {
                    cachedRealData = gson.fromJson<List<VisionStock>>(
                        gson.toJson(data),
                        object : TypeToken<List<VisionStock>>() {}.type
                    )
                }
                TODAY_TOPIC_TYPE_ACTIVE_USER -> {
                    cachedRealData = gson.fromJson<List<StockUser>>(
                        gson.toJson(data),
                        object : TypeToken<List<StockUser>>() {}.type
                    )
                }
            }

            // A null parse result, such as from JSON null, reads as an empty list but is not
            // cached.
            return cachedRealData ?: emptyList<Any>()
        }

    val topTwoTopicStock: List<VisionStock>
        get() {
            if (dataType == TODAY_TOPIC_TYPE_HOT_TOPICS) {
                val stockList = arrayListOf<VisionStock>()
                realData.forEach {
                    // The cast relies on hotTopics data having been parsed into NewTopic items.
                    val relatedStock = (it as NewTopic).relatedStock

                    if (relatedStock != null) {
                        ListUtils.takeFirst(relatedStock, 2)?.let { stocks ->
                            stockList.addAll(stocks)
                        }
                    }

                }
                return stockList
            }

            return arrayListOf()
        }

    val fixedHostStock: List<VisionStock>
        get() {
            if (dataType == TODAY_TOPIC_TYPE_HOT_STOCK) {
                if(realData.isEmpty()){
                    return emptyList()
                }
                return (realData.toList() as List<VisionStock>)
            }

            return emptyList()
        }
}
