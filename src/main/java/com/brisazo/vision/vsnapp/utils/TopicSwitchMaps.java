/*
 * Holds three lookup tables that turn an enum constant's ordinal into a small branch number: one
 * for TopicModuleType, one for TopicRankType and a second, shorter TopicModuleType table. Each
 * array is sized by its enum's values().length, so every ordinal has a slot. Slots that are not
 * assigned keep Java's default of 0, which matches none of the numbers from 1 up. The tables are
 * built once at class initialization from ordinal(), so they stay in step with the enum order, but
 * a newly added constant reads 0 until a line is added for it.
 */
package com.brisazo.vision.vsnapp.utils;

import com.brisazo.data.main.TopicModuleType;
import com.brisazo.data.topic.TopicRankType;

// 枚举序号到switch分支编号的映射表
public final class TopicSwitchMaps {
    /**
     * Covers twenty-seven module types, numbered 1 to 27 in the order assigned below.
     */
    public static final int[] $SwitchMap$com$brisazo$data$main$TopicModuleType = new int[TopicModuleType.values().length];
    /**
     * Blank final, assigned exactly once in the static block before it is filled.
     */
    public static final int[] $SwitchMap$com$brisazo$data$topic$TopicRankType;
    /**
     * Shares the first table's enum but uses its own numbering, so the two tables cannot be
     * swapped: RECOMMEND_AUTHOR reads 17 in the first and 4 here.
     */
    public static final int[] $SwitchMap$com$brisazo$data$main$TopicModuleType$;

    static {
        // Each line writes a branch number into the slot at the constant's ordinal. No two
        // constants share a number, so each number identifies exactly one constant.
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.HEAD_IMAGE.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.NAVIGATION.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.BANNER.ordinal()] = 3;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.AI_DIAGNOSIS.ordinal()] = 4;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.RECOMMEND_LIVE.ordinal()] = 5;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.STOCK_POOL.ordinal()] = 6;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.HEADLINE.ordinal()] = 7;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.INFO_FLOW.ordinal()] = 8;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.NEWBIE_GIFT.ordinal()] = 9;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.BOTTOM_NOTICE.ordinal()] = 10;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.RECOMMEND_ALBUM.ordinal()] = 11;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.APPOINTMENT_LIVE.ordinal()] = 12;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.RANK.ordinal()] = 13;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.RECOMMEND_PAID_CONTENT.ordinal()] = 14;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.PAID_LIVE_AND_ALBUM.ordinal()] = 15;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.CIRCLE.ordinal()] = 16;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.RECOMMEND_AUTHOR.ordinal()] = 17;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.VIDEO_COLLECTION.ordinal()] = 18;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.FINANCIAL_COURSE.ordinal()] = 19;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.FLOATING_BUTTON.ordinal()] = 20;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.BIG_VIDEO_CARD.ordinal()] = 21;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.RECOMMEND_LIVE_VIDEO.ordinal()] = 22;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.RECOMMEND_ARTICLE.ordinal()] = 23;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.RECOMMEND_POINT.ordinal()] = 24;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.LARGE_IMAGE_AD.ordinal()] = 25;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.MY_COURSE.ordinal()] = 26;
        $SwitchMap$com$brisazo$data$main$TopicModuleType[TopicModuleType.FREE_MODULE.ordinal()] = 27;
        // Nine rank types, LIVE through TOPIC_HOT, get 1 to 9. The array is created here, just
        // before its first write, because the field has no initializer.
        $SwitchMap$com$brisazo$data$topic$TopicRankType = new int[TopicRankType.values().length];
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.LIVE.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.CIRCLE.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.ALBUM.ordinal()] = 3;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.TEACHER.ordinal()] = 4;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.GOODS.ordinal()] = 5;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.FREE_LIVE.ordinal()] = 6;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.VIDEO.ordinal()] = 7;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.ARTICLE.ordinal()] = 8;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.TOPIC_HOT.ordinal()] = 9;
        // Only eleven module types get a number here, 1 to 11. HEAD_IMAGE, NAVIGATION and BANNER
        // match the first table, but RECOMMEND_AUTHOR is placed at 4. From AI_DIAGNOSIS on, each
        // number is therefore one more than in the first table (AI_DIAGNOSIS is 5 instead of 4,
        // BOTTOM_NOTICE is 11 instead of 10). Every other constant, such as RANK, reads 0.
        $SwitchMap$com$brisazo$data$main$TopicModuleType$ = new int[TopicModuleType.values().length];
        $SwitchMap$com$brisazo$data$main$TopicModuleType$[TopicModuleType.HEAD_IMAGE.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$main$TopicModuleType$[TopicModuleType.NAVIGATION.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$main$TopicModuleType$[TopicModuleType.BANNER.ordinal()] = 3;
        $SwitchMap$com$brisazo$data$main$TopicModuleType$[TopicModuleType.RECOMMEND_AUTHOR.ordinal()] = 4;
        $SwitchMap$com$brisazo$data$main$TopicModuleType$[TopicModuleType.AI_DIAGNOSIS.ordinal()] = 5;
        $SwitchMap$com$brisazo$data$main$TopicModuleType$[TopicModuleType.RECOMMEND_LIVE.ordinal()] = 6;
        $SwitchMap$com$brisazo$data$main$TopicModuleType$[TopicModuleType.STOCK_POOL.ordinal()] = 7;
        $SwitchMap$com$brisazo$data$main$TopicModuleType$[TopicModuleType.HEADLINE.ordinal()] = 8;
        $SwitchMap$com$brisazo$data$main$TopicModuleType$[TopicModuleType.INFO_FLOW.ordinal()] = 9;
        $SwitchMap$com$brisazo$data$main$TopicModuleType$[TopicModuleType.NEWBIE_GIFT.ordinal()] = 10;
        $SwitchMap$com$brisazo$data$main$TopicModuleType$[TopicModuleType.BOTTOM_NOTICE.ordinal()] = 11;
    }
}
