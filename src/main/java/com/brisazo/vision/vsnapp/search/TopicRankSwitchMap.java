/*
 * Lookup table indexed by TopicRankType ordinal: TOPIC_HOT gives 1, and every other constant keeps
 * the default 0.
 */
package com.brisazo.vision.vsnapp.search;

import com.brisazo.data.topic.TopicRankType;

public final class TopicRankSwitchMap {
    public static final int[] TOPIC_RANK_ORDINALS = new int[TopicRankType.values().length];

    static {
        TOPIC_RANK_ORDINALS[TopicRankType.TOPIC_HOT.ordinal()] = 1;
    }
}
