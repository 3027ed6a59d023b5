/*
 * Converts a TopicTheme's raw structure entries into TopicStructure pieces, like the other
 * converter but for a smaller set of module types; unhandled types are dropped. One Gson instance
 * is created per conversion and shared by the head-image and stock-pool parsers. The
 * recommended-author parser returns a list, and that list is spread so each author becomes a
 * separate TopicStructure. The incoming Result is mutated and returned: the raw structure is
 * recycled and newStructure is replaced.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.Gson
import com.brisazo.data.Result
import com.brisazo.data.main.TopicModuleType
import com.brisazo.data.main.TopicStructure
import com.brisazo.data.main.TopicTheme
import com.brisazo.data.topic.RecommendAuthorModule
import io.reactivex.functions.Function

/**
 * The suppressed warning concerns the unchecked List cast in the RECOMMEND_AUTHOR handling below.
 */
@Suppress("UNCHECKED_CAST")
internal class TopicThemeStructureConverterV2(
    private val noticeKey: String,
    private val noticeSource: String
) : Function<Result<TopicTheme>, Result<TopicTheme>> {

    /**
     * Returns the same Result instance it received, now carrying the converted structure.
     */
    override fun apply(t: Result<TopicTheme>): Result<TopicTheme> {
        return convertStructureV2(t)
    }

    private fun convertStructureV2(result: Result<TopicTheme>): Result<TopicTheme> {
        // If data is null, nothing is stored. If only structure is null, an empty newStructure is
        // stored.
        val structure = result.data?.structure
        // Built once per call rather than per entry, then handed to the Gson-based parsers.
        val gson = Gson()
        val newStructure = mutableListOf<TopicStructure>()
        if (structure != null) {
            for ((index, element) in structure.withIndex()) {
                val topicModule = TopicModuleType.parse(element["moduleType"]?.asString)
                val data = element["data"]

                val structurePiece = when (topicModule) {
                    TopicModuleType.HEAD_IMAGE -> {
                        TopicDataParser.parseHeadImageGson(data, gson)
                    }
                    TopicModuleType.NAVIGATION -> {
                        if (data.isJsonArray) {
                            TopicDataParser.parseNavigationListModule(data)
                        } else {
                            TopicDataParser.parseNavigationModule(data)
                        }
                    }
                    TopicModuleType.BANNER -> {
                        if (data.isJsonObject) {
                            TopicDataParser.parseTopicBanner(data)
                        } else {
                            TopicDataParser.parseBanner(data)
                        }
                    }
                    TopicModuleType.RECOMMEND_AUTHOR -> {
                        // Yields a list here, which the add step below expands instead of adding
                        // as a single piece.
                        TopicDataParser.parseRecommendAuthorList(data)
                    }
                    TopicModuleType.AI_DIAGNOSIS -> {
                        TopicDataParser.parseAiDiagnosisShow(data)
                    }
                    TopicModuleType.RECOMMEND_LIVE -> {
                        TopicDataParser.parseTopicLive(data)
                    }
                    TopicModuleType.STOCK_POOL -> {
                        // Stock pool parsing reuses the shared Gson instance created above.
                        TopicDataParser.parseStockPoolWithGson(data, gson)
                    }
                    TopicModuleType.HEADLINE -> {
                        TopicDataParser.parseHeadLineList(data)
                    }
                    TopicModuleType.INFO_FLOW -> {
                        TopicDataParser.parseInfoFlowTheme(data, result)
                    }
                    TopicModuleType.BOTTOM_NOTICE -> {
                        // Bottom notices go through the theme-specific parser, which receives the
                        // Result and the constructor's key and source.
                        TopicDataParser.parseBottomNoticeTheme(data, result, noticeKey, noticeSource)
                    }
                    else -> {
                        // Types outside these branches produce null and leave no entry.
                        null
                    }
                }

                if (structurePiece != null) {
                    // Each recommended author becomes its own structure entry
                    if (topicModule == TopicModuleType.RECOMMEND_AUTHOR && structurePiece is List<*>) {
                        newStructure.addAll(
                            (structurePiece as List<RecommendAuthorModule>).map{
                                TopicStructure(
                                    topicModule,
                                    it
                                )
                            }
                        )
                    } else {
                        // Any other piece, including a RECOMMEND_AUTHOR result that is not a List,
                        // is added as one entry.
                        newStructure.add(TopicStructure(topicModule, structurePiece))
                    }
                }

                // Exits once the final element is handled; for example, with four entries this
                // happens after index 3.
                if (index == structure.size - 1) {
                    break
                }
            }
        }
        // Recycling waits until after the loop, because the loop reads every entry from the raw
        // structure.
        result.data?.recycleStructure()
        result.data?.newStructure = newStructure
        return result
    }
}
