/*
 * Builds two tables over CollectionType ordinals with identical contents (ARTICLE 1, VIDEO 2, PDF
 * 3), so either gives the same number for the same constant. Any other constant reads 0 in both.
 */
package com.brisazo.vision.vsnapp.me.subMine.collection.adapter;

import com.brisazo.data.CollectionType;

// Switch lookup tables: CollectionType ordinal to case index.
public final class CollectionArticleFirstMap {
    public static final int[] $SwitchMap$com$brisazo$data$CollectionType = new int[CollectionType.values().length];
    /**
     * The field is left blank here and assigned exactly once in the static block, as Java requires
     * for a static final field without an initializer.
     */
    public static final int[] $SwitchMap$com$brisazo$data$CollectionType$;

    static {
        CollectionType article = CollectionType.ARTICLE;
        $SwitchMap$com$brisazo$data$CollectionType[article.ordinal()] = 1;
        CollectionType video = CollectionType.VIDEO;
        $SwitchMap$com$brisazo$data$CollectionType[video.ordinal()] = 2;
        CollectionType pdf = CollectionType.PDF;
        $SwitchMap$com$brisazo$data$CollectionType[pdf.ordinal()] = 3;
        // The second array is allocated only after the first is filled, and the same local
        // constants are reused for its three entries.
        $SwitchMap$com$brisazo$data$CollectionType$ = new int[CollectionType.values().length];
        $SwitchMap$com$brisazo$data$CollectionType$[article.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$CollectionType$[video.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$CollectionType$[pdf.ordinal()] = 3;
    }
}
