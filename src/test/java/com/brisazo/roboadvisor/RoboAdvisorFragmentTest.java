package com.brisazo.roboadvisor;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.belromex.domain.Environment2;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/**
 * J34: the robo-advisor's chat, asked about a stock, shows the stand-in's answer card. The module's
 * host activity (/roboAdvisor, ActivityRoboAdvisorBinding) is not in the tree, so the fragment is
 * held by a plain activity; the module starts as the router starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoboAdvisorFragmentTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(
            () -> new RoboAdvisorApplication().init(RuntimeEnvironment.getApplication(), Environment2.TEST_ENV));

    @Test
    public void questionAboutAStockGetsTheAnswerCard() throws Exception {
        FragmentActivity activity = AppScreen.host(new RoboAdvisorFragment());
        ((EditText) activity.findViewById(R.id.et_input)).setText("浦发银行怎么样");
        assertTrue(activity.findViewById(R.id.tv_send).isEnabled());
        // the send button takes one click per 500 ms of the clock
        SystemClock.sleep(1000);
        activity.findViewById(R.id.tv_send).performClick();

        // the question's row, the waiting row, then the stand-in's text answer card (scrolled to)
        AppScreen.waitForText(() -> activity.findViewById(R.id.recycler_view), "浦发银行近期走势平稳");
    }
}
