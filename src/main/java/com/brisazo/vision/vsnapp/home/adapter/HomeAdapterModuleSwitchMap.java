/*
 * Holds two tables that turn home-page module types and rank types into stable case numbers for
 * switch statements, and fills them once when the class loads. Each table is indexed by a
 * constant's ordinal and sized by its enum's count, so lookups stay in range. Numbers follow the
 * listing order, starting at 1. A constant that is not listed reads 0, the int array default, and
 * so matches no numbered case.
 */
package com.brisazo.vision.vsnapp.home.adapter;

import com.brisazo.data.main.TopicModuleType;
import com.brisazo.data.topic.TopicRankType;

public final class HomeAdapterModuleSwitchMap {
    /**
     * Module type table: HEAD_IMAGE is 1, on up to FREE_MODULE at 24, one number for each listed
     * constant with no gaps.
     */
    public static final int[] $SwitchMap$com$brisazo$data$main$TopicModuleType;
    /**
     * Only five rank types get numbers here. CIRCLE, LIVE and ALBUM read 0, though the view holder
     * rank table does number them.
     */
    public static final int[] $SwitchMap$com$brisazo$data$topic$TopicRankType;

    static {
        // The array is stored in the field before it is filled. The remaining lines write through
        // the field, which refers to this same array.
        int[] mapping = new int[TopicModuleType.values().length];
        $SwitchMap$com$brisazo$data$main$TopicModuleType = mapping;
        mapping[TopicModuleType.HEAD_IMAGE.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.BANNER.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.NAVIGATION.ordinal()] = 3;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.RECOMMEND_AUTHOR.ordinal()] = 4;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.RECOMMEND_LIVE.ordinal()] = 5;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.NEWBIE_GIFT.ordinal()] = 6;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.AI_DIAGNOSIS.ordinal()] = 7;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.STOCK_POOL.ordinal()] = 8;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.HEADLINE.ordinal()] = 9;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.RECOMMEND_ALBUM.ordinal()] = 10;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.CIRCLE.ordinal()] = 11;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.APPOINTMENT_LIVE.ordinal()] = 12;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.PAID_LIVE_AND_ALBUM.ordinal()] = 13;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.RECOMMEND_PAID_CONTENT.ordinal()] = 14;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.VIDEO_COLLECTION.ordinal()] = 15;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.FINANCIAL_COURSE.ordinal()] = 16;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.BIG_VIDEO_CARD.ordinal()] = 17;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.RECOMMEND_LIVE_VIDEO.ordinal()] = 18;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.RECOMMEND_ARTICLE.ordinal()] = 19;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.RECOMMEND_POINT.ordinal()] = 20;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.LARGE_IMAGE_AD.ordinal()] = 21;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.RANK.ordinal()] = 22;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.MY_COURSE.ordinal()] = 23;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.FREE_MODULE.ordinal()] = 24;
        // The second table follows the same pattern. For example, VIDEO's slot holds 4 wherever
        // its ordinal falls, so a switch reading it takes case 4.
        int[] rankMapping = new int[TopicRankType.values().length];
        $SwitchMap$com$brisazo$data$topic$TopicRankType = rankMapping;
        rankMapping[TopicRankType.TEACHER.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.GOODS.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.FREE_LIVE.ordinal()] = 3;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.VIDEO.ordinal()] = 4;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.ARTICLE.ordinal()] = 5;
    }
}
