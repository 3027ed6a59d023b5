/*
 * Numbers eight rank types for a switch, in one table indexed by ordinal and filled once at class
 * load.
 */
package com.brisazo.vision.vsnapp.home.viewholder;

import com.brisazo.data.topic.TopicRankType;

public final class ViewHolderTopicRankSwitchMap {
    public static final int[] $SwitchMap$com$brisazo$data$topic$TopicRankType;

    static {
        int[] mapping = new int[TopicRankType.values().length];
        $SwitchMap$com$brisazo$data$topic$TopicRankType = mapping;
        // Case numbers follow listing order: CIRCLE 1, LIVE 2, ALBUM 3 and TEACHER 4, then GOODS,
        // FREE_LIVE, VIDEO and ARTICLE at 5 to 8. Any unlisted rank type reads 0.
        mapping[TopicRankType.CIRCLE.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.LIVE.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.ALBUM.ordinal()] = 3;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.TEACHER.ordinal()] = 4;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.GOODS.ordinal()] = 5;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.FREE_LIVE.ordinal()] = 6;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.VIDEO.ordinal()] = 7;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.ARTICLE.ordinal()] = 8;
    }
}
