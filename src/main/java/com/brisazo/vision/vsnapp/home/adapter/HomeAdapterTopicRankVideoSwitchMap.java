/*
 * Numbers four rank types for a switch, with VIDEO first at 1, then GOODS, FREE_LIVE and ARTICLE.
 * TEACHER and any other unlisted type read 0, since only these four slots are filled.
 */
package com.brisazo.vision.vsnapp.home.adapter;

import com.brisazo.data.topic.TopicRankType;

public final class HomeAdapterTopicRankVideoSwitchMap {
    public static final int[] $SwitchMap$com$brisazo$data$topic$TopicRankType;

    static {
        int[] mapping = new int[TopicRankType.values().length];
        $SwitchMap$com$brisazo$data$topic$TopicRankType = mapping;
        mapping[TopicRankType.VIDEO.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.GOODS.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.FREE_LIVE.ordinal()] = 3;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.ARTICLE.ordinal()] = 4;
    }
}
