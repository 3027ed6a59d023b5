/*
 * Three int tables, each indexed by PageType ordinal, map chosen pages to case numbers starting at
 * 1. They are filled once in the static block. The same page gets different numbers in different
 * tables, for example MINE is 1, 2 and 6. Each table is sized from PageType.values(), so a page
 * added later gets a slot holding 0.
 */
package com.brisazo.vision.vsnapp;

import com.brisazo.vision.vsnapp.support.navigation.PageType;

// Ordinal lookup tables for switches over PageType.
public final class NavigationSwitchMap {
    /**
     * Each array maps a PageType ordinal to a case number; unlisted ordinals stay 0, which
     * matches no case.
     */
    public static final int[] $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage = new int[PageType.values().length];
    /**
     * Declared final without an initializer and assigned exactly once in the static block below.
     */
    public static final int[] $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$;
    public static final int[] $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$$;

    static {
        // The local constants are reused as indices in more than one table.
        PageType mine = PageType.MINE;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage[mine.ordinal()] = 1;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage[PageType.CHAT_LIST.ordinal()] = 2;
        // Second table: LIVE_HALL 1, MINE 2, ROOT_QUOTATION 3, QUOTATION 4, SQUARE 5, HOT 6.
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$ = new int[PageType.values().length];
        PageType liveHall = PageType.LIVE_HALL;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$[liveHall.ordinal()] = 1;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$[mine.ordinal()] = 2;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$[PageType.ROOT_QUOTATION.ordinal()] = 3;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$[PageType.QUOTATION.ordinal()] = 4;
        PageType square = PageType.SQUARE;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$[square.ordinal()] = 5;
        PageType hot = PageType.HOT;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$[hot.ordinal()] = 6;
        // Third table: LIVE_HALL is 3 here but 1 in the second table, so a case number only has
        // meaning against the table it came from.
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$$ = new int[PageType.values().length];
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$$[PageType.HOME.ordinal()] = 1;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$$[PageType.INDEX.ordinal()] = 2;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$$[liveHall.ordinal()] = 3;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$$[hot.ordinal()] = 4;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$$[square.ordinal()] = 5;
        $SwitchMap$com$brisazo$vision$vsnapp$support$navigation$NavigationPage$$[mine.ordinal()] = 6;
    }
}
