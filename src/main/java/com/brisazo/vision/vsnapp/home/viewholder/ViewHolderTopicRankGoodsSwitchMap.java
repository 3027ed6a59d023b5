/*
 * Builds two rank-type tables at class load, each indexed by ordinal and sized by the enum's
 * count, for two separate switches.
 */
package com.brisazo.vision.vsnapp.home.viewholder;

import com.brisazo.data.topic.TopicRankType;

public final class ViewHolderTopicRankGoodsSwitchMap {
    public static final int[] $SwitchMap$com$brisazo$data$topic$TopicRankType;
    /**
     * Holds the same numbers as the first table, GOODS 1, FREE_LIVE 2, VIDEO 3 and ARTICLE 4, but
     * in its own array, so a write to one leaves the other unchanged.
     */
    public static final int[] $SwitchMap$com$brisazo$data$topic$TopicRankType$;

    static {
        int[] mapping = new int[TopicRankType.values().length];
        $SwitchMap$com$brisazo$data$topic$TopicRankType = mapping;
        mapping[TopicRankType.GOODS.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.FREE_LIVE.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.VIDEO.ordinal()] = 3;
        $SwitchMap$com$brisazo$data$topic$TopicRankType[TopicRankType.ARTICLE.ordinal()] = 4;
        // A fresh array rather than the first one, so the two fields never share storage.
        int[] secondMapping = new int[TopicRankType.values().length];
        $SwitchMap$com$brisazo$data$topic$TopicRankType$ = secondMapping;
        secondMapping[TopicRankType.GOODS.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$topic$TopicRankType$[TopicRankType.FREE_LIVE.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$topic$TopicRankType$[TopicRankType.VIDEO.ordinal()] = 3;
        $SwitchMap$com$brisazo$data$topic$TopicRankType$[TopicRankType.ARTICLE.ordinal()] = 4;
    }
}
