/*
 * Resolves a browsable VIEW intent for the app's custom scheme through the package manager, then
 * launches the resolved activity with that intent and inspects what it starts next. The first half
 * checks the manifest side: which activity claims the link, and that it is exported so other apps
 * may send it. The second half runs that activity and checks its follow-up intent and that it
 * finishes itself.
 */
package com.brisazo.vision.vsnapp.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.brisazo.vision.vsnapp.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A brisazo:// link tapped outside the app reaches its link activity, which (terms not yet agreed) starts the app from its launcher, marked as a link, and closes. */
@RunWith(RobolectricTestRunner.class)
public class UriSchemeProcessTest {
    @Test
    public void outsideLinkStartsTheAppFromItsLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        // CATEGORY_BROWSABLE is added because links opened from a browser carry it, so the intent
        // filter must accept it for this resolution to match.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("brisazo://com.brisazo.vision/mine"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // MATCH_DEFAULT_ONLY keeps only filters that also list CATEGORY_DEFAULT, as startActivity
        // needs for an implicit intent.
        ResolveInfo target = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(UriSchemeProcessActivity.class.getName(), target.activityInfo.name);
        assertTrue(target.activityInfo.exported);

        // Making the intent explicit with the resolved component lets Robolectric build that exact
        // activity while keeping the link's data and categories.
        link.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        UriSchemeProcessActivity activity = Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup().get();
        // getNextStartedActivity returns and removes the oldest intent the shadow recorded, so
        // this is the activity's first start request.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("KEY_LINKME_NAVIGATION", false));
        assertTrue(activity.isFinishing());
    }
}
