/*
 * Turns a gotoMiniProgram app link into the navigator's intents and checks that the first one
 * targets the framework's ShadowActivity. It then builds that activity and searches the
 * Robolectric log for the line the launch writes, which carries the decoded path.
 */
package com.brisazo.vision.vsnapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.belromex.appframework.shadow.ShadowActivity;
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouterKt;
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * A /gotoMiniProgram link, through the navigator and its shadow activity, sends WeChat the launch
 * request for the named program and path (WeChat is not installed here, so nothing opens).
 */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramLaunchTest {
    @Test
    public void linkSendsTheLaunchRequestWithProgramAndPath() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Intent jump = new Intent().putExtra("JumpMessage", BrisazoUrlRouterKt.getJumpMessage(
                "brisazo://app/gotoMiniProgram?userName=gh_local&path=pages%2Fcourse%2Findex&type=test"));
        Intent[] intents = VisionNavigator.getInstance().buildIntents(from, jump);
        // Only the first of the returned intents is checked, and only it is launched below.
        assertEquals(ShadowActivity.class.getName(), intents[0].getComponent().getClassName());

        // Clearing removes earlier log lines, so a match can only come from building the activity
        // below.
        ShadowLog.clear();
        Robolectric.buildActivity(ShadowActivity.class, intents[0]).setup().get();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l ->
                l.msg.startsWith("jumpToMiniProgram, path: pages/course/index?appCate=8")));
    }
}
