/*
 * Checks the search history kept by SearchHistoryManager, using the Robolectric application as its
 * context. Each test first empties the stored history, then adds keywords and reads the list back
 * in order.
 */
package com.brisazo.vision.vsnapp.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brisazo.vision.vsnapp.utils.SearchHistoryManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search page's history: newest first, no repeats, at most ten, kept across reads. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    /**
     * The Robolectric application, passed to every manager call in a test.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // INSTANCE is one object shared by all tests, so clearing before each test keeps counts
        // and order from depending on earlier tests.
        SearchHistoryManager.INSTANCE.clearHistory(context);
    }

    @Test
    public void repeatedKeywordMovesToTheFront() {
        SearchHistoryManager.INSTANCE.addHistory(context, "茅台");
        SearchHistoryManager.INSTANCE.addHistory(context, "宁德");
        // Re-adding 茅台 must not leave a second copy: the list stays two long, with 茅台 moved to the
        // front.
        SearchHistoryManager.INSTANCE.addHistory(context, "茅台");
        assertEquals(Arrays.asList("茅台", "宁德"), SearchHistoryManager.INSTANCE.getHistory(context));
    }

    @Test
    public void keepsTheTenNewest() {
        // Eleven adds is one over the limit: k1, the oldest, drops out, so k11 is at index 0 and
        // k2 at index 9.
        for (int i = 1; i <= 11; i++) {
            SearchHistoryManager.INSTANCE.addHistory(context, "k" + i);
        }
        List<String> history = SearchHistoryManager.INSTANCE.getHistory(context);
        assertEquals(10, history.size());
        assertEquals("k11", history.get(0));
        assertEquals("k2", history.get(9));
    }

    @Test
    public void clearEmptiesTheStoredHistory() {
        SearchHistoryManager.INSTANCE.addHistory(context, "港股");
        SearchHistoryManager.INSTANCE.clearHistory(context);
        assertTrue(SearchHistoryManager.INSTANCE.getHistory(context).isEmpty());
    }
}
