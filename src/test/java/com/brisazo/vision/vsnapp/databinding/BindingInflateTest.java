/*
 * Inflates three layouts under Robolectric and checks that each generated binding class holds the
 * same view objects the layout's ids resolve to. One set-up Activity per test instance supplies
 * the LayoutInflater. The cases cover a plain inflate, a layout whose include is reached through
 * the included layout's own binding, and a merge layout whose children join a parent the caller
 * supplies.
 */
package com.brisazo.vision.vsnapp.databinding;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brisazo.roboadvisor.databinding.VhRoboAdvisorIncludeFeedbackBinding;
import com.brisazo.roboadvisor.databinding.VhRoboAdvisorNewsAnswerBinding;
import com.brisazo.vision.vsnapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The layouts in res/ carry the views their committed binding classes look up. */
@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh Activity; setup()
     * takes it through create, start and resume so it can serve as the inflation Context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LayoutInflater inflater = LayoutInflater.from(activity);

    @Test
    public void inflateBindsEveryViewOfTheLayout() {
        // inflate(inflater) with no parent gives a detached root; findViewById on that root must
        // return the very instances the binding's fields hold, hence assertSame rather than
        // equality.
        DialogCommonMoreOptionBinding binding = DialogCommonMoreOptionBinding.inflate(inflater);

        assertSame(binding.title, binding.getRoot().findViewById(R.id.tv_title));
        assertSame(binding.optionList, binding.getRoot().findViewById(R.id.option_rv));
    }

    @Test
    public void includedLayoutBindsThroughItsOwnBinding() {
        // bind() takes a view that is already inflated, here with a null parent and attachToRoot
        // false, so no parent supplies the root's layout params.
        VhRoboAdvisorNewsAnswerBinding binding = VhRoboAdvisorNewsAnswerBinding.bind(
                inflater.inflate(R.layout.vh_robo_advisor_news_answer, null, false));

        // the include's id lands on the included layout's root, where its own binding finds its views
        VhRoboAdvisorIncludeFeedbackBinding feedback =
                VhRoboAdvisorIncludeFeedbackBinding.bind(binding.getRoot().findViewById(R.id.in_feedback));
        // The included root is a direct child of the outer root, so the include kept a root of its
        // own rather than merging into the outer layout.
        assertSame(binding.getRoot(), feedback.getRoot().getParent());
        assertTrue(feedback.getRoot().findViewById(R.id.tv_like) instanceof TextView);
    }

    @Test
    public void mergedLayoutBindsToTheViewItJoins() {
        FrameLayout host = new FrameLayout(activity);
        // attachToRoot true is needed for a merge layout: its children are added straight into
        // host and have no root of their own.
        inflater.inflate(R.layout.widget_level_title, host, true);

        // Binding to host works because a merge layout's binding takes as its root the view its
        // children were merged into.
        WidgetLevelTitleBinding binding = WidgetLevelTitleBinding.bind(host);

        assertSame(host, binding.getRoot());
        assertSame(host, binding.levelTitle.getParent());
        assertSame(host, binding.moreContainer.getParent());
    }
}
