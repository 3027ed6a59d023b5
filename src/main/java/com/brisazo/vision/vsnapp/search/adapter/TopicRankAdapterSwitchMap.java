/*
 * Lookup table from a TopicRankType ordinal to a case number: TOPIC_HOT, TEACHER, FREE_LIVE,
 * ARTICLE and VIDEO give 1 through 5 in that order, and unlisted constants give 0.
 */
package com.brisazo.vision.vsnapp.search.adapter;

import com.brisazo.data.topic.TopicRankType;

public final class TopicRankAdapterSwitchMap {
    public static final int[] TOPIC_RANK_ORDINALS;

    static {
        int[] ordinals = new int[TopicRankType.values().length];
        ordinals[TopicRankType.TOPIC_HOT.ordinal()] = 1;
        ordinals[TopicRankType.TEACHER.ordinal()] = 2;
        ordinals[TopicRankType.FREE_LIVE.ordinal()] = 3;
        ordinals[TopicRankType.ARTICLE.ordinal()] = 4;
        ordinals[TopicRankType.VIDEO.ordinal()] = 5;
        TOPIC_RANK_ORDINALS = ordinals;
    }
}
