package com.brisazo.vision.vsnapp.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.appframework.widget.ProgressContent;
import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.vision.httpprovider.api.ApiManager;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.utils.SearchHistoryManager;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fc.recycleview.LoadMoreCombinationAdapter;

import localserver.LocalServerRule;

/** A keyword typed on the search page (opened as the app opens it) shows what the composite search finds for it, and only that. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /** A search whose result is tapped is kept in the history; back on the search page, its history entry searches it again. */
    @Test
    public void aTappedSearchIsKeptAndItsHistoryEntrySearchesIt() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        SearchHistoryManager.INSTANCE.clearHistory(app);
        SearchActivity activity = AppScreen.open(SearchActivity.class, SearchActivity.Companion.createIntent(app, null, null, null));
        EditText box = activity.findViewById(R.id.search_edit_text);
        View root = activity.getWindow().getDecorView();
        box.setText("浦发");
        tap(AppScreen.waitForText(() -> root, "浦发银行"));
        assertEquals(Collections.singletonList("浦发"), SearchHistoryManager.INSTANCE.getHistory(app));

        box.setText("");
        tap(AppScreen.waitForText(() -> activity.findViewById(R.id.ll_history_container), "浦发"));
        assertEquals("浦发", box.getText().toString());
    }

    @Test
    public void aHotWordTapSearchesIt() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        SearchActivity activity = AppScreen.open(SearchActivity.class, SearchActivity.Companion.createIntent(app, null, null, null));
        EditText box = activity.findViewById(R.id.search_edit_text);
        RecyclerView hot = activity.findViewById(R.id.search_recycler);
        AppScreen.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 2);
        // the page's placeholder layout gives the list no height yet: it is laid out at a size of its own
        hot.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        hot.layout(0, 0, 320, 200);
        tap(AppScreen.waitForText(() -> hot, "新能源"));
        assertEquals("新能源", box.getText().toString());
    }

    /** A search index answered with no data leaves the search page on its error view. */
    @Test
    public void aSearchIndexWithoutDataShowsTheErrorView() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        server.api().seed("searchIndexes", new JsonObject());
        SearchActivity activity = AppScreen.open(SearchActivity.class, SearchActivity.Companion.createIntent(app, null, null, null));
        ProgressContent page = activity.findViewById(R.id.search_progress_content);
        AppScreen.waitFor(page::isShowingError);
    }

    /** Taps a shown text where the page listens for it: the text or the row holding it. */
    private static void tap(View view) {
        View target = view;
        while (!target.hasOnClickListeners()) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    @Test
    public void keywordShowsOnlyWhatMatchesIt() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        SearchActivity activity = AppScreen.open(SearchActivity.class, SearchActivity.Companion.createIntent(app, "茅台", null, null));
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("茅台");
        View results = AppScreen.waitForFragment(activity.getSupportFragmentManager(), SearchAllFragment.class).requireView();
        // the stocks come first: the one found, and not the other
        AppScreen.waitForText(() -> results, "贵州茅台");
        assertNull(AppScreen.findText(results, "浦发银行"));
        // the points and albums that hold it, and not the others
        AppScreen.waitForText(() -> results, "茅台的估值不算贵");
        AppScreen.waitForText(() -> results, "茅台与白酒专题");
        assertNull(AppScreen.findText(results, "半导体周期见底了"));
        assertNull(AppScreen.findText(results, "银行股估值课"));

        // a keyword that matches nothing says so, and the rows found before are gone
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("钙钛矿");
        waitForEmptyHintWithout(results, "贵州茅台");
    }

    /** J25: a keyword that a point holds lists the point on the 热议 tab, one the user published too, and not a point without it; an album it names is a row of the 专辑 tab's list, and not one it does not. */
    @Test
    public void aPointAndAnAlbumWithTheKeywordShowOnTheirTabs() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        MineFragmentTest.logIn();
        // as the publish page sends it (PublishPresenter.sendComment)
        ApiManager.HttpApiFactory.getColumnApi().publishViewPoint(new HashMap<>(Map.of("topicId", 31, "text", "茅台提价后还能买吗"))).blockingGet();
        SearchActivity activity = AppScreen.open(SearchActivity.class, SearchActivity.Companion.createIntent(app, "茅台", null, null));
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("茅台");
        View root = activity.getWindow().getDecorView();
        // the published point is found on the 综合 tab too
        AppScreen.waitForText(() -> root, "茅台提价后还能买吗");
        tap(AppScreen.waitForText(() -> activity.findViewById(R.id.search_result_magic_indicator), "热议"));
        View points = AppScreen.waitForFragment(activity.getSupportFragmentManager(), SearchResultPointFragment.class).requireView();
        AppScreen.waitForText(() -> points, "茅台的估值不算贵");
        AppScreen.waitForText(() -> points, "茅台提价后还能买吗");
        assertNull(AppScreen.findText(points, "半导体周期见底了"));

        tap(AppScreen.waitForText(() -> activity.findViewById(R.id.search_result_magic_indicator), "专辑"));
        View albums = AppScreen.waitForFragment(activity.getSupportFragmentManager(), SearchResultAlbumListFragment.class).requireView();
        AppScreen.waitForRow(() -> albums, "茅台与白酒专题");
        assertNull(AppScreen.findText(albums, "银行股估值课"));
        // a keyword no album names empties the list under its hint
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("钙钛矿");
        waitForEmptyHintWithout(albums, "茅台与白酒专题");
    }

    /** A box cleared on the 视频 tab goes back to the search page, the videos found gone. */
    @Test
    public void clearingTheBoxOnTheVideoTabGoesBackToTheSearchPage() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        SearchActivity activity = AppScreen.open(SearchActivity.class, SearchActivity.Companion.createIntent(app, "茅台", null, null));
        // the page puts the focus in its box after half a second, where the user types
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText box = activity.findViewById(R.id.search_edit_text);
        box.setText("茅台");
        tap(AppScreen.waitForText(() -> activity.findViewById(R.id.search_result_magic_indicator), "视频"));
        View videos = AppScreen.waitForFragment(activity.getSupportFragmentManager(), SearchResultVideoFragment.class).requireView();
        AppScreen.waitFor(() -> shown(videos, "茅台年报三个看点"));

        box.setText("");
        View page = AppScreen.waitForFragment(activity.getSupportFragmentManager(), SearchFragment.class).requireView();
        AppScreen.waitFor(() -> page.isShown() && !shown(activity.getWindow().getDecorView(), "茅台年报三个看点"));
    }

    /** A point liked on the 综合 tab reads liked, with its count, at once, and still when the search is run again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPointLikedOnTheAllTabReadsLikedAtOnce() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        MineFragmentTest.logIn();
        SearchActivity activity = AppScreen.open(SearchActivity.class, SearchActivity.Companion.createIntent(app, "茅台", null, null));
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("茅台");
        View results = AppScreen.waitForFragment(activity.getSupportFragmentManager(), SearchAllFragment.class).requireView();
        View row = AppScreen.rowOf(AppScreen.waitForText(() -> results, "茅台的估值不算贵"));
        // the page scrolled down to the point's row
        View page = activity.findViewById(R.id.search_all_nes);
        int[] rowAt = new int[2];
        int[] pageAt = new int[2];
        row.getLocationInWindow(rowAt);
        page.getLocationInWindow(pageAt);
        page.scrollBy(0, rowAt[1] - pageAt[1]);
        AppScreen.tapWhereShown(activity.getWindow().getDecorView(), row.findViewById(R.id.like_container));
        AppScreen.waitFor(() -> !server.api().kept("pointLikes").isEmpty());
        assertEquals("62", server.api().kept("pointLikes").get(0).get("pointId").getAsString());
        readsLiked(app, row);

        SearchActivity again = AppScreen.open(SearchActivity.class, SearchActivity.Companion.createIntent(app, "茅台", null, null));
        ((EditText) again.findViewById(R.id.search_edit_text)).setText("茅台");
        View found = AppScreen.waitForFragment(again.getSupportFragmentManager(), SearchAllFragment.class).requireView();
        readsLiked(app, AppScreen.rowOf(AppScreen.waitForText(() -> found, "茅台的估值不算贵")));
    }

    /** A point liked on the 热议 tab, a list under its load-more row, reads liked, with its count, at once. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPointLikedOnThePointTabReadsLikedAtOnce() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        MineFragmentTest.logIn();
        SearchActivity activity = AppScreen.open(SearchActivity.class, SearchActivity.Companion.createIntent(app, "茅台", null, null));
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("茅台");
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "茅台的估值不算贵");
        tap(AppScreen.waitForText(() -> activity.findViewById(R.id.search_result_magic_indicator), "热议"));
        View points = AppScreen.waitForFragment(activity.getSupportFragmentManager(), SearchResultPointFragment.class).requireView();
        View row = AppScreen.rowOf(AppScreen.waitForText(() -> points, "茅台的估值不算贵"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.search_result_view_pager).computeScroll(); // as a drawn frame, the page comes to rest
        AppScreen.tapWhereShown(activity.getWindow().getDecorView(), row.findViewById(R.id.like_container));
        AppScreen.waitFor(() -> !server.api().kept("pointLikes").isEmpty());
        readsLiked(app, row);
    }

    /** The row's count reads the one like, in the liked colour. */
    private static void readsLiked(Application app, View row) {
        TextView likes = row.findViewById(R.id.tv_like_num);
        assertEquals("1", likes.getText().toString());
        assertEquals(app.getColor(R.color.comment_liked_text), likes.getCurrentTextColor());
    }

    /** The 资讯 tab keeps its rows when the next page brings nothing; a keyword with no match shows its hint alone. */
    @Test
    public void anEmptyNextPageOfArticlesKeepsTheRows() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        SearchActivity activity = AppScreen.open(SearchActivity.class, SearchActivity.Companion.createIntent(app, "茅台", null, null));
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("茅台");
        tap(AppScreen.waitForText(() -> activity.findViewById(R.id.search_result_magic_indicator), "资讯"));
        View articles = AppScreen.waitForFragment(activity.getSupportFragmentManager(), SearchResultArticleFragment.class).requireView();
        AppScreen.waitFor(() -> shown(articles, "茅台提价解读"));
        // the first page is full: its footer asks for the next, as at the list's end, and that one is empty
        RecyclerView list = articles.findViewById(R.id.search_article_recycler);
        LoadMoreCombinationAdapter<?> footer = (LoadMoreCombinationAdapter<?>) list.getAdapter();
        footer.startLoading();
        AppScreen.waitFor(footer::isNoMoreData);
        assertTrue(shown(articles, "茅台提价解读"));
        assertFalse(shown(articles, "暂无数据"));

        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("钙钛矿");
        waitForEmptyHintWithout(articles, "茅台提价解读");
    }

    /** Waits until the page shows its 暂无数据 hint and no longer shows the earlier keyword's row. */
    private static void waitForEmptyHintWithout(View page, String earlier) throws InterruptedException {
        AppScreen.waitFor(() -> shown(page, "暂无数据") && !shown(page, earlier));
    }

    /** Whether a text view under view, itself and its parents visible, shows text. */
    private static boolean shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
