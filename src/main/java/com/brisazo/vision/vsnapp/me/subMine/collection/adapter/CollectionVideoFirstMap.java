/*
 * Builds two CollectionType-ordinal tables that put VIDEO before ARTICLE. The first gives VIDEO 1,
 * ARTICLE 2 and PDF 3; the second maps only VIDEO 1 and ARTICLE 2.
 */
package com.brisazo.vision.vsnapp.me.subMine.collection.adapter;

import com.brisazo.data.CollectionType;

// Switch lookup tables: CollectionType ordinal to case index.
public final class CollectionVideoFirstMap {
    public static final int[] $SwitchMap$com$brisazo$data$CollectionType = new int[CollectionType.values().length];
    /**
     * The field is blank, so the static block must assign it exactly once before the class
     * finishes initializing.
     */
    public static final int[] $SwitchMap$com$brisazo$data$CollectionType$;

    static {
        CollectionType video = CollectionType.VIDEO;
        $SwitchMap$com$brisazo$data$CollectionType[video.ordinal()] = 1;
        CollectionType article = CollectionType.ARTICLE;
        $SwitchMap$com$brisazo$data$CollectionType[article.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$CollectionType[CollectionType.PDF.ordinal()] = 3;
        // PDF is never written to this second table, so its ordinal reads 0 here even though it
        // reads 3 in the first.
        $SwitchMap$com$brisazo$data$CollectionType$ = new int[CollectionType.values().length];
        $SwitchMap$com$brisazo$data$CollectionType$[video.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$CollectionType$[article.ordinal()] = 2;
    }
}
