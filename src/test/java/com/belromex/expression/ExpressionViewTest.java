package com.belromex.expression;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.style.ImageSpan;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.belromex.expression.data.Expression;
import com.belromex.expression.data.ExpressionTab;
import com.belromex.expression.widget.ExpressionView;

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
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ExpressionView view = new ExpressionView(activity, null);
        EditText edit = new EditText(activity);
        view.setEditText(edit);
        List<String> urls = new ArrayList<>();
        view.setListener(new ExpressionListener() {
            public void onTabSelected(String name) { }
            public void onExpressionSelected(String url, Expression expression) { urls.add(url); }
            public void onPanelClosed() { }
        });

        Expression smile = Expression.Companion.getDefaultTabs().get(0);
        view.onExpressionClick(smile, new ExpressionTab("emoji", "", 0));
        assertEquals(smile.getName(), edit.getText().toString());
        assertEquals(1, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);

        Expression sticker = Expression.Companion.getGupaiTabs().get(0);
        view.onExpressionClick(sticker, new ExpressionTab("gupai", "", 0));
        assertEquals(1, urls.size());
        assertEquals(sticker.getName(), Expression.Companion.getGifEmotionByUrl(urls.get(0)).getName());
    }
}
