/*
 * Drives one ProgressContent through its states with a plain TextView as its content. showProgress
 * hides the content, showError shows an error view whose click calls the listener given to
 * setProgressItemClickListener, and hideLoading returns to the content only from the loading
 * state, leaving the error view gone.
 */
package com.belromex.appframework.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressContentTest {

    @Test
    public void switchesBetweenContentProgressAndErrorAndRetriesOnTap() {
        ProgressContent pc = new ProgressContent(RuntimeEnvironment.getApplication());
        TextView content = new TextView(pc.getContext());
        pc.addView(content);
        // A one-element array lets the lambda count retries, because a captured local must be
        // effectively final.
        int[] retries = {0};
        pc.setProgressItemClickListener(() -> retries[0]++);

        pc.showProgress();
        assertTrue(pc.isLoading());
        assertEquals(View.GONE, content.getVisibility());

        pc.showError();
        assertTrue(pc.isShowingError());
        pc.hideLoading(); // only ends a loading state
        assertTrue(pc.isShowingError());
        // Clicking the error view runs the registered listener, so the counter goes from 0 to 1.
        pc.getErrorView().performClick();
        assertEquals(1, retries[0]);

        pc.showProgress();
        pc.hideLoading();
        assertFalse(pc.isLoading());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, pc.getErrorView().getVisibility());
    }
}
