package com.brisazo.vision.vsnapp.utils

import com.brisazo.data.Result
import com.brisazo.data.main.TopicModuleType
import com.brisazo.data.main.TopicStructure
import com.brisazo.data.main.TopicTheme
import io.reactivex.functions.Function

/**
 * Rx mapper that replaces a TopicTheme's raw JSON structure with typed TopicStructure entries;
 * noticeKey and noticeSource are passed only to the bottom-notice parser.
 */
internal class TopicThemeStructureConverter(
    private val noticeKey: String,
    private val noticeSource: String
) : Function<Result<TopicTheme>, Result<TopicTheme>> {

    /**
     * Mutates the given Result in place and returns the same instance.
     */
    override fun apply(t: Result<TopicTheme>): Result<TopicTheme> {
        convertStructure(t)
        return t
    }

    /**
     * Entries keep their server order; modules whose type is unknown or whose parser returns null
     * are dropped.
     */
    private fun convertStructure(result: Result<TopicTheme>): Result<TopicTheme> {
        // With no data or no structure, the loop is skipped and an empty structure is still
        // installed below.
        val structure = result.data?.structure
        val newStructure = mutableListOf<TopicStructure>()
        if (structure != null) {
            for ((index, element) in structure.withIndex()) {
                // A missing moduleType passes null to parse, so the entry falls to the else
                // branch.
                val topicModule = TopicModuleType.parse(element["moduleType"]?.asString)
                val data = element["data"]

                val structurePiece = when (topicModule) {
                    TopicModuleType.IMAGE_HEAD -> {
                        TopicDataParser.parseHeadImage(data)
                    }
                    TopicModuleType.FUNCTION_ENTRANCE -> {
                        // The same module type arrives either as an array or as an object, and
                        // each shape has its own parser.
                        if (data.isJsonArray) {
                            TopicDataParser.parseNavigationStatic(data)
                        } else {
                            TopicDataParser.parseNavigation(data)
                        }
                    }
                    TopicModuleType.IMAGE_BANNER -> {
                        // An object-shaped banner uses the almighty parser; any other shape uses
                        // the plain banner parser.
                        if (data.isJsonObject) {
                            TopicDataParser.parseAlmightyBanner(data)
                        } else {
                            TopicDataParser.parseBanner(data)
                        }
                    }
                    TopicModuleType.AI -> {
                        TopicDataParser.parseAiDiagnosisModule(data)
                    }
                    TopicModuleType.LIVE -> {
                        TopicDataParser.parseRecommendLive(data)
                    }
                    TopicModuleType.STOCK_POOL -> {
                        TopicDataParser.parseStockPoolData(data)
                    }
                    TopicModuleType.NEWS -> {
                        TopicDataParser.parseHeadLine(data)
                    }
                    TopicModuleType.NORMAL_INFO -> {
                        // Receives the whole result as well as the module data, unlike most
                        // parsers here.
                        TopicDataParser.parseInfoFlow(data, result)
                    }
                    TopicModuleType.THEME_AD -> {
                        // Kept with an empty marker object so the module still occupies its slot
                        // in the structure.
                        Any()
                    }
                    TopicModuleType.BOTTOM_FLOAT -> {
                        // The only parser given noticeKey and noticeSource.
                        TopicDataParser.parseBottomNotice(data, result, noticeKey, noticeSource)
                    }
                    TopicModuleType.RECOMMEND_NEW_ALBUMS -> {
                        TopicDataParser.parseRecommendAlbum(data)
                    }
                    TopicModuleType.APPOINTMENT_LIVE -> {
                        TopicDataParser.parseAppointmentLive(data)
                    }
                    TopicModuleType.DATA_RANK -> {
                        TopicDataParser.parseRanking(data)
                    }
                    TopicModuleType.RECOMMEND_PAID_CONTENT -> {
                        TopicDataParser.parseRecommendPaidContent(data)
                    }
                    TopicModuleType.PAID_LIVE_AND_ALBUM -> {
                        TopicDataParser.parsePaidLiveAndAlbum(data)
                    }
                    TopicModuleType.ALMIGHTY_LIST -> {
                        TopicDataParser.parseAlmightyList(data)
                    }
                    TopicModuleType.RECOMMEND_AUTHOR -> {
                        TopicDataParser.parseRecommendAuthor(data)
                    }
                    TopicModuleType.VIDEO_COMPILATIONS -> {
                        TopicDataParser.parseVideoCompilations(data)
                    }
                    TopicModuleType.FINANCIAL_COURSE -> {
                        TopicDataParser.parseFinancialCourse(data)
                    }
                    TopicModuleType.TOPIC_FLOAT -> {
                        // Receives the theme itself alongside the module data.
                        TopicDataParser.parseFloatingButton(data, result.data)
                    }
                    TopicModuleType.BIG_VIDEO -> {
                        TopicDataParser.parseBigVideoCard(data)
                    }
                    TopicModuleType.RECOMMEND_LIVE_VIDEO -> {
                        TopicDataParser.parseRecommendLiveVideo(data)
                    }
                    TopicModuleType.ARTICLE -> {
                        TopicDataParser.parseArticle(data)
                    }
                    TopicModuleType.POINTS_MALL -> {
                        TopicDataParser.parsePoint(data)
                    }
                    TopicModuleType.LARGE_IMAGE_AD -> {
                        TopicDataParser.parseLargeImageAd(data)
                    }
                    TopicModuleType.MY_COURSE -> {
                        TopicDataParser.parseMyCourse(data)
                    }
                    TopicModuleType.FREE -> {
                        TopicDataParser.parseFree(data)
                    }
                    else -> {
                        null
                    }
                }

                // A null piece means the module is skipped entirely rather than added empty.
                if (structurePiece != null) {
                    newStructure.add(TopicStructure(topicModule, structurePiece))
                }

                if (index == structure.size - 1) {
                    break
                }
            }
        }
        // The old structure is released before the new list is set, so the theme ends holding only
        // the converted entries.
        result.data?.recycleStructure()
        result.data?.setNewStructure(newStructure)
        return result
    }
}
