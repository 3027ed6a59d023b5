/*
 * RxJava mapping step that turns a TopicTheme's raw JSON structure entries into typed
 * TopicStructure pieces. For each entry, the moduleType string selects a TopicDataParser method,
 * which receives the entry's data element. Entries whose type has no branch, or whose parser
 * returns null, are dropped; the rest keep their source order. After the loop, the raw structure
 * is released through recycleStructure and the new list is stored in newStructure, mutating the
 * incoming Result. A few parsers also receive the whole Result, and the bottom-notice parser also
 * gets the key and source supplied at construction.
 */
package com.brisazo.vision.vsnapp.utils

import com.brisazo.data.Result
import com.brisazo.data.main.TopicModuleType
import com.brisazo.data.main.TopicStructure
import com.brisazo.data.main.TopicTheme
import io.reactivex.functions.Function

/**
 * noticeKey and noticeSource are used only by the bottom-notice branch, which passes them through
 * unchanged.
 */
internal class TopicThemeStructureConverter(
    private val noticeKey: String,
    private val noticeSource: String
) : Function<Result<TopicTheme>, Result<TopicTheme>> {

    /**
     * Converts in place and returns the same Result instance, so downstream operators see the
     * mutated object.
     */
    override fun apply(t: Result<TopicTheme>): Result<TopicTheme> {
        convertStructure(t)
        return t
    }

    private fun convertStructure(result: Result<TopicTheme>): Result<TopicTheme> {
        // If data is null, nothing is stored. If only structure is null, an empty newStructure is
        // stored.
        val structure = result.data?.structure
        val newStructure = mutableListOf<TopicStructure>()
        if (structure != null) {
            for ((index, element) in structure.withIndex()) {
                // A missing moduleType key passes null to TopicModuleType.parse, and that method
                // decides how to handle it.
                val topicModule = TopicModuleType.parse(element["moduleType"]?.asString)
                val data = element["data"]

                val structurePiece = when (topicModule) {
                    TopicModuleType.HEAD_IMAGE -> {
                        TopicDataParser.parseTopImageAdModule(data)
                    }
                    TopicModuleType.NAVIGATION -> {
                        // Navigation data may be a JSON array or a single object, and each shape
                        // has its own parser.
                        if (data.isJsonArray) {
                            TopicDataParser.parseNavigationListModule(data)
                        } else {
                            TopicDataParser.parseNavigationModule(data)
                        }
                    }
                    TopicModuleType.BANNER -> {
                        // Object-shaped banner data goes to parseTopicBanner; any other shape,
                        // such as an array, goes to parseBanner.
                        if (data.isJsonObject) {
                            TopicDataParser.parseTopicBanner(data)
                        } else {
                            TopicDataParser.parseBanner(data)
                        }
                    }
                    TopicModuleType.AI_DIAGNOSIS -> {
                        TopicDataParser.parseAiDiagnosisFromModule(data)
                    }
                    TopicModuleType.RECOMMEND_LIVE -> {
                        TopicDataParser.parseTopicLive(data)
                    }
                    TopicModuleType.STOCK_POOL -> {
                        TopicDataParser.parseStockPoolModule(data)
                    }
                    TopicModuleType.HEADLINE -> {
                        TopicDataParser.parseHeadLineModule(data)
                    }
                    TopicModuleType.INFO_FLOW -> {
                        // Besides its own data, this parser is given the whole Result.
                        TopicDataParser.parseInfoFlowTheme(data, result)
                    }
                    TopicModuleType.BOTTOM_NOTICE -> {
                        // The only branch that uses the constructor's noticeKey and noticeSource,
                        // passed together with the Result.
                        TopicDataParser.parseBottomNotice(data, result, noticeKey, noticeSource)
                    }
                    TopicModuleType.RECOMMEND_ALBUM -> {
                        TopicDataParser.parseAlbumModule(data)
                    }
                    TopicModuleType.APPOINTMENT_LIVE -> {
                        TopicDataParser.parseTopicRecommendList(data)
                    }
                    TopicModuleType.RANK -> {
                        TopicDataParser.parseRankModule(data)
                    }
                    TopicModuleType.RECOMMEND_PAID_CONTENT -> {
                        TopicDataParser.parseRecommendPaidContentModule(data)
                    }
                    TopicModuleType.PAID_LIVE_AND_ALBUM -> {
                        TopicDataParser.parsePaidLiveAndAlbumModule(data)
                    }
                    TopicModuleType.CIRCLE -> {
                        TopicDataParser.parseTopicContentList(data)
                    }
                    TopicModuleType.RECOMMEND_AUTHOR -> {
                        TopicDataParser.parseRecommendAuthorModule(data)
                    }
                    TopicModuleType.VIDEO_COLLECTION -> {
                        TopicDataParser.parseVideoCompilationsModule(data)
                    }
                    TopicModuleType.FINANCIAL_COURSE -> {
                        TopicDataParser.parseFinancialCourseModule(data)
                    }
                    TopicModuleType.FLOATING_BUTTON -> {
                        // Given the TopicTheme itself (result.data), which can be null here
                        // because of the safe-call access above.
                        TopicDataParser.parseFloatingButtonModule(data, result.data)
                    }
                    TopicModuleType.BIG_VIDEO_CARD -> {
                        TopicDataParser.parseBigVideoCardModule(data)
                    }
                    TopicModuleType.RECOMMEND_LIVE_VIDEO -> {
                        TopicDataParser.parseRecommendLiveVideoModule(data)
                    }
                    TopicModuleType.RECOMMEND_ARTICLE -> {
                        TopicDataParser.parseArticleModule(data)
                    }
                    TopicModuleType.RECOMMEND_POINT -> {
                        TopicDataParser.parsePointModule(data)
                    }
                    TopicModuleType.LARGE_IMAGE_AD -> {
                        TopicDataParser.parseLargeImageAdModule(data)
                    }
                    TopicModuleType.MY_COURSE -> {
                        TopicDataParser.parseMyCourseModule(data)
                    }
                    TopicModuleType.FREE_MODULE -> {
                        TopicDataParser.parseFreeModule(data)
                    }
                    else -> {
                        // Module types without a branch produce no piece, so they are skipped
                        // below.
                        null
                    }
                }

                // Each skipped entry shifts positions. For example, with five raw entries where
                // one is unknown, newStructure holds four, and later items sit one index lower.
                if (structurePiece != null) {
                    newStructure.add(TopicStructure(topicModule, structurePiece))
                }

                // Exits once the final element is handled; for example, with three entries this
                // happens after index 2.
                if (index == structure.size - 1) {
                    break
                }
            }
        }
        // The raw structure is recycled only after the loop, because every entry is read from it
        // first.
        result.data?.recycleStructure()
        // Replaces newStructure as a whole, so any earlier list is discarded.
        result.data?.newStructure = newStructure
        return result
    }
}
