package com.brisazo.roboadvisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.belromex.domain.Environment2;
import com.brisazo.roboadvisor.data.AssociateQuestion;
import com.brisazo.roboadvisor.data.RoboAdvisorData;
import com.brisazo.roboadvisor.viewholder.RoboAdvisorAssociateQuestionViewHolder;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouterKt;
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/**
 * J34: the robo-advisor, opened by the navigator from its /roboAdvisor link, asked about a stock,
 * shows the stand-in's answer card, rated 有用 under it; the module starts as the router starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoboAdvisorFragmentTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(
            () -> new RoboAdvisorApplication().init(RuntimeEnvironment.getApplication(), Environment2.TEST_ENV));

    @Test
    public void questionAboutAStockGetsTheAnswerCard() throws Exception {
        Intent jump = new Intent().putExtra("JumpMessage",
                BrisazoUrlRouterKt.getJumpMessage("brisazo://com.brisazo.vision/roboAdvisor"));
        Intent intent = VisionNavigator.getInstance().buildIntent(RuntimeEnvironment.getApplication(), jump);
        assertEquals(RoboAdvisorActivity.class.getName(), intent.getComponent().getClassName());
        RoboAdvisorActivity activity = AppScreen.open(RoboAdvisorActivity.class, intent);
        AppScreen.waitForFragment(activity.getSupportFragmentManager(), RoboAdvisorFragment.class);

        ((EditText) activity.findViewById(R.id.et_input)).setText("浦发银行怎么样");
        assertTrue(activity.findViewById(R.id.tv_send).isEnabled());
        // the send button takes one click per 500 ms of the clock
        SystemClock.sleep(1000);
        activity.findViewById(R.id.tv_send).performClick();

        // the question's row, the waiting row, then the stand-in's text answer card (scrolled to)
        AppScreen.waitForText(() -> activity.findViewById(R.id.recycler_view), "浦发银行近期走势平稳");

        // then the two questions it suggests, no blank third row; one, tapped, is asked
        View suggested = (View) AppScreen.waitForRow(() -> activity.findViewById(R.id.recycler_view), "浦发银行最近有什么新闻").getParent();
        assertEquals(View.GONE, ((View) suggested.getParent()).findViewById(R.id.v_action3).getVisibility());
        AppScreen.tapWhereShown(activity.getWindow().getDecorView(), suggested);
        AppScreen.waitForText(() -> activity.findViewById(R.id.recycler_view), "浦发银行发布季度报告");

        // under the answer 有用, tapped, is the user's row and the advisor's thanks
        View useful = (View) AppScreen.waitForText(() -> activity.findViewById(R.id.recycler_view), "有用").getParent();
        assertTrue(useful.isShown() && useful.getHeight() > 0);
        useful.performClick();
        AppScreen.waitForText(() -> activity.findViewById(R.id.recycler_view), "谢谢，我会努力的。");
    }

    /** A suggestion card of one question shows that row only, not the blank second one. */
    @Test
    public void oneSuggestedQuestionShowsOneRow() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RoboAdvisorAssociateQuestionViewHolder holder = RoboAdvisorAssociateQuestionViewHolder.Companion.create(parent, null);
        AssociateQuestion question = new AssociateQuestion();
        question.addQues = Collections.singletonList("浦发银行最近有什么新闻");
        RoboAdvisorData data = new RoboAdvisorData();
        data.data = question;
        holder.bind(data);
        assertEquals(View.VISIBLE, holder.getView().findViewById(R.id.v_action1).getVisibility());
        assertEquals(View.GONE, holder.getView().findViewById(R.id.v_action2).getVisibility());
    }

    /** The robo-advisor opened by the navigator from its link, the question typed and sent. */
    private static RoboAdvisorActivity ask(String question) throws InterruptedException {
        Intent jump = new Intent().putExtra("JumpMessage",
                BrisazoUrlRouterKt.getJumpMessage("brisazo://com.brisazo.vision/roboAdvisor"));
        RoboAdvisorActivity activity = AppScreen.open(RoboAdvisorActivity.class,
                VisionNavigator.getInstance().buildIntent(RuntimeEnvironment.getApplication(), jump));
        AppScreen.waitForFragment(activity.getSupportFragmentManager(), RoboAdvisorFragment.class);

        ((EditText) activity.findViewById(R.id.et_input)).setText(question);
        // the send button takes one click per 500 ms of the clock
        SystemClock.sleep(1000);
        activity.findViewById(R.id.tv_send).performClick();
        return activity;
    }

    @Test
    public void aUselessAnswerGetsTheFeedbackFormWithItsReasons() throws Exception {
        RoboAdvisorActivity activity = ask("浦发银行怎么样");
        // 没用 under the answer, tapped, asks why, in a form of the reasons the feedback config holds
        View useless = (View) AppScreen.waitForText(() -> activity.findViewById(R.id.recycler_view), "没用").getParent();
        useless.performClick();
        AppScreen.waitForText(() -> activity.findViewById(R.id.recycler_view), "回答不准确");
        AppScreen.waitForText(() -> activity.findViewById(R.id.recycler_view), "没有回答我的问题");
    }

    @Test
    public void aNewsQuestionGetsTheNewsOfTheStockAsked() throws Exception {
        RoboAdvisorActivity activity = ask("平安银行最近有什么新闻");
        // a news card, of the stock asked about
        AppScreen.waitForText(() -> activity.findViewById(R.id.recycler_view), "平安银行发布季度报告");
    }

    /** An industry question gets the industry card: its title on top, its trend chart as wide as the card at the detail page's 120dp. */
    @Test
    public void anIndustryQuestionGetsTheIndustryCardWithItsChart() throws Exception {
        RoboAdvisorActivity activity = ask("浦发银行所属行业怎么样");
        View title = AppScreen.waitForText(() -> activity.findViewById(R.id.recycler_view), "浦发银行行业分析");
        View card = AppScreen.rowOf(title);
        View chart = card.findViewById(R.id.tend_chart);
        AppScreen.waitFor(() -> chart.isShown() && chart.getHeight() > 0);
        assertEquals(card.getWidth(), chart.getWidth());
        assertEquals((int) (120 * card.getResources().getDisplayMetrics().density + 0.5f), chart.getHeight());
        assertTrue(title.getBottom() <= chart.getTop());
    }
}
