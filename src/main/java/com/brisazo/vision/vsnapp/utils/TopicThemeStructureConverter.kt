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
                        TopicDataParser.instance.parseHeadImage(data)
                    }
                    TopicModuleType.FUNCTION_ENTRANCE -> {
                        // The same module type arrives either as an array or as an object, and
                        // each shape has its own parser.
                        if (data.isJsonArray) {
                            TopicDataParser.instance.parseNavigationStatic(data)
                        } else {
                            TopicDataParser.instance.parseNavigation(data)
                        }
                    }
                    TopicModuleType.IMAGE_BANNER -> {
                        // An object-shaped banner uses the almighty parser; any other shape uses
                        // the plain banner parser.
                        if (data.isJsonObject) {
                            TopicDataParser.instance.parseAlmightyBanner(data)
                        } else {
                            TopicDataParser.instance.parseBanner(data)
                        }
                    }
                    TopicModuleType.AI -> {
                        TopicDataParser.instance.parseAiDiagnosisModule(data)
                    }
                    TopicModuleType.LIVE -> {
                        TopicDataParser.instance.parseRecommendLive(data)
                    }
                    TopicModuleType.STOCK_POOL -> {
                        TopicDataParser.instance.parseStockPoolData(data)
                    }
                    TopicModuleType.NEWS -> {
                        TopicDataParser.instance.parseHeadLine(data)
                    }
                    TopicModuleType.NORMAL_INFO -> {
                        // Receives the whole result as well as the module data, unlike most
                        // parsers here.
                        TopicDataParser.instance.parseInfoFlow(data, result)
                    }
                    TopicModuleType.THEME_AD -> {
                        // Kept with an empty marker object so the module still occupies its slot
                        // in the structure.
                        Any()
                    }
                    TopicModuleType.BOTTOM_FLOAT -> {
                        // The only parser given noticeKey and noticeSource.
                        TopicDataParser.instance.parseBottomNotice(data, result, noticeKey, noticeSource)
                    }
                    TopicModuleType.RECOMMEND_NEW_ALBUMS -> {
                        TopicDataParser.instance.parseRecommendAlbum(data)
                    }
                    TopicModuleType.APPOINTMENT_LIVE -> {
                        TopicDataParser.instance.parseAppointmentLive(data)
                    }
                    TopicModuleType.DATA_RANK -> {
                        TopicDataParser.instance.parseRanking(data)
                    }
                    TopicModuleType.RECOMMEND_PAID_CONTENT -> {
                        TopicDataParser.instance.parseRecommendPaidContent(data)
                    }
                    TopicModuleType.PAID_LIVE_AND_ALBUM -> {
                        TopicDataParser.instance.parsePaidLiveAndAlbum(data)
                    }
                    TopicModuleType.ALMIGHTY_LIST -> {
                        TopicDataParser.instance.parseAlmightyList(data)
                    }
                    TopicModuleType.RECOMMEND_AUTHOR -> {
                        TopicDataParser.instance.parseRecommendAuthor(data)
                    }
                    TopicModuleType.VIDEO_COMPILATIONS -> {
                        TopicDataParser.instance.parseVideoCompilations(data)
                    }
                    TopicModuleType.FINANCIAL_COURSE -> {
                        TopicDataParser.instance.parseFinancialCourse(data)
                    }
                    TopicModuleType.TOPIC_FLOAT -> {
                        // Receives the theme itself alongside the module data.
                        TopicDataParser.instance.parseFloatingButton(data, result.data)
                    }
                    TopicModuleType.BIG_VIDEO -> {
                        TopicDataParser.instance.parseBigVideoCard(data)
                    }
                    TopicModuleType.RECOMMEND_LIVE_VIDEO -> {
                        TopicDataParser.instance.parseRecommendLiveVideo(data)
                    }
                    TopicModuleType.ARTICLE -> {
                        TopicDataParser.instance.parseArticle(data)
                    }
                    TopicModuleType.POINTS_MALL -> {
                        TopicDataParser.instance.parsePoint(data)
                    }
                    TopicModuleType.LARGE_IMAGE_AD -> {
                        TopicDataParser.instance.parseLargeImageAd(data)
                    }
                    TopicModuleType.MY_COURSE -> {
                        TopicDataParser.instance.parseMyCourse(data)
                    }
                    TopicModuleType.FREE -> {
                        TopicDataParser.instance.parseFree(data)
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
