/*
 * Exercises the expression panel widgets inside a Robolectric AppCompatActivity. With an "emoji"
 * tab, ExpressionView.onExpressionClick writes the expression's name into the attached EditText
 * with an ImageSpan. With a "gupai" tab it hands a URL to the ExpressionListener instead. Further
 * tests count the tabs built by setShowGif, time the repeat of a held delete button in
 * ExpressionListView against the main looper's clock, and read the insets
 * GridSplitMidSpaceDecoration gives each column of a three-column grid.
 */
package com.belromex.expression;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.expression.data.Expression;
import com.belromex.expression.data.ExpressionTab;
import com.belromex.expression.decoration.GridSplitMidSpaceDecoration;
import com.belromex.expression.widget.ExpressionListView;
import com.belromex.expression.widget.ExpressionSelectListener;
import com.belromex.expression.widget.ExpressionView;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressionViewTest {

    @Test
    public void anEmojiGoesIntoTheTextAsAnImageAndAStickerGoesToTheListenerAsAUrl() {
        // setup() takes the activity through create, start and resume, and each test builds its
        // own activity.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ExpressionView view = new ExpressionView(activity, null);
        EditText edit = new EditText(activity);
        // setEditText names the EditText that emoji clicks write into; the urls list stays empty
        // after the emoji click and holds one entry after the sticker click.
        view.setEditText(edit);
        List<String> urls = new ArrayList<>();
        view.setListener(new ExpressionListener() {
            public void onTabSelected(String name) { }
            public void onExpressionSelected(String url, Expression expression) { urls.add(url); }
            public void onPanelClosed() { }
        });

        Expression smile = Expression.Companion.getDefaultTabs().get(0);
        // The text becomes exactly the expression's name, and one ImageSpan lies within it.
        view.onExpressionClick(smile, new ExpressionTab("emoji", "", 0));
        assertEquals(smile.getName(), edit.getText().toString());
        assertEquals(1, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);

        Expression sticker = Expression.Companion.getGupaiTabs().get(0);
        view.onExpressionClick(sticker, new ExpressionTab("gupai", "", 0));
        assertEquals(1, urls.size());
        // getGifEmotionByUrl maps the reported URL back to an expression with the sticker's name.
        assertEquals(sticker.getName(), Expression.Companion.getGifEmotionByUrl(urls.get(0)).getName());
    }

    @Test
    public void setShowGifBuildsTheTabsOnce() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ExpressionView view = new ExpressionView(activity, null);
        // With gif enabled, the express_tabs strip holds three tabs.
        view.setShowGif(true);
        TabLayout tabs = view.findViewById(R.id.express_tabs);
        assertEquals(3, tabs.getTabCount());
    }

    @Test
    public void holdingDeleteDeletesOncePerRepeat() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The list is set as the activity's content so that it is attached and its delete button
        // can take touches.
        ExpressionListView list = new ExpressionListView(activity);
        activity.setContentView(list);
        int[] deletes = {0};
        list.setListener(new ExpressionSelectListener() {
            public void onDelete() { deletes[0]++; }
            public void onExpressionClick(Expression expression, ExpressionTab tab) { }
        });
        list.setExpressionTab(new ExpressionTab("emoji", "", 0), false);
        // A single ACTION_DOWN at time 0 with no ACTION_UP keeps the button held; repeats run only
        // as the test advances the main looper's clock.
        list.findViewById(R.id.iv_delete).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // the first repeat comes 300 ms after the press
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After 300 ms exactly one delete has been delivered.
        assertEquals(1, deletes[0]);
    }

    /** A three-column grid given outer paddings of 20 and a spacing of 10 splits the gaps evenly. */
    @Test
    public void gridDecorationSpreadsTheSpacingAcrossColumns() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        GridLayoutManager layout = new GridLayoutManager(activity, 3);
        list.setLayoutManager(layout);
        GridSplitMidSpaceDecoration decoration = new GridSplitMidSpaceDecoration();
        decoration.setSpanCount(3);
        decoration.setLeftPadding(20);
        decoration.setRightPadding(20);
        decoration.setHorizontalSpacing(10);
        list.addItemDecoration(decoration);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 3; }
        });
        // An exact 300 by 300 measure and layout make the RecyclerView create and place all three
        // children, so their decoration insets can be read from the layout manager.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);
        // Worked numbers: the left column gets the outer padding on its left side (20), the middle
        // column gets the spacing on both sides (10 and 10), and the right column gets 20 on its
        // right side.
        assertEquals(20, layout.getLeftDecorationWidth(list.getChildAt(0)));
        assertEquals(10, layout.getLeftDecorationWidth(list.getChildAt(1)));
        assertEquals(10, layout.getRightDecorationWidth(list.getChildAt(1)));
        assertEquals(20, layout.getRightDecorationWidth(list.getChildAt(2)));
    }
}
