package com.brisazo.vision.vsnapp;

import com.brisazo.vision.vsnapp.support.navigation.NavigationPage;

// Ordinal lookup tables for switches over NavigationPage.
public final class NavigationSwitchMap {
    /**
     * Each array maps a NavigationPage ordinal to a case number; unlisted ordinals stay 0, which
     * matches no case.
     */
    public static final int[] $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage = new int[NavigationPage.values().length];
    public static final int[] $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$;
    public static final int[] $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$$;

    static {
        NavigationPage mine = NavigationPage.MINE;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage[mine.ordinal()] = 1;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage[NavigationPage.CHAT_LIST.ordinal()] = 2;
        // The three tables use separate numbering; the same page has different values in each, so
        // they are not interchangeable.
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$ = new int[NavigationPage.values().length];
        NavigationPage liveHall = NavigationPage.LIVE_HALL;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$[liveHall.ordinal()] = 1;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$[mine.ordinal()] = 2;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$[NavigationPage.ROOT_QUOTATION.ordinal()] = 3;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$[NavigationPage.QUOTATION.ordinal()] = 4;
        NavigationPage square = NavigationPage.SQUARE;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$[square.ordinal()] = 5;
        NavigationPage hot = NavigationPage.HOT;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$[hot.ordinal()] = 6;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$$ = new int[NavigationPage.values().length];
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$$[NavigationPage.HOME.ordinal()] = 1;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$$[NavigationPage.INDEX.ordinal()] = 2;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$$[liveHall.ordinal()] = 3;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$$[hot.ordinal()] = 4;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$$[square.ordinal()] = 5;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$$[mine.ordinal()] = 6;
    }
}
