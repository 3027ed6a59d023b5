/*
 * Reuses the shared remote search source unchanged for the stock search screen.
 */
package com.brisazo.elderwand.quote.examine;

import com.brisazo.elderwand.quote.search.SearchRemoteSource;

public class ExamineSearchSupport extends SearchRemoteSource {
}
