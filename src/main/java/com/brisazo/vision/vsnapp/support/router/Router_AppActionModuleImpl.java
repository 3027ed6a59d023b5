/*
 * Exposes the action methods of AppActionModuleImpl to the router through string paths. contains
 * tells whether a path is served, and invoke maps the same paths to inherited methods, casting
 * each positional argument to the type that method expects. The two path lists must stay in step,
 * since invoke returns null for a path that contains rejects.
 */
package com.brisazo.vision.vsnapp.support.router;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brisazo.data.advertise.Advertisement;
import com.brisazo.router.core.IModule;

public final class Router_AppActionModuleImpl extends AppActionModuleImpl implements IModule {
    public Router_AppActionModuleImpl() {
    }

    /**
     * Comparisons are exact and case sensitive; a null path matches nothing and gives false.
     */
    @Override
    public final boolean contains(String actionPath) {
        String str = actionPath;
        if ("/attention".equals(str)) {
            return true;
        } else if ("/xuanGuSubscribe".equals(str)) {
            return true;
        } else if ("/showGuideUI".equals(str)) {
            return true;
        } else if ("/showStrErrorToast".equals(str)) {
            return true;
        } else if ("/showResErrorToast".equals(str)) {
            return true;
        } else if ("/showResToast".equals(str)) {
            return true;
        } else if ("/showStrToast".equals(str)) {
            return true;
        } else if ("/loadQuotationAdvertiseData".equals(str)) {
            return true;
        } else if ("/showAdvertiseDialog".equals(str)) {
            return true;
        } else if ("/startDailyTask".equals(str)) {
            return true;
        } else if ("/stopDailyTask".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Arguments are read by position, so a caller must pass them in the listed order and count; a
     * wrong type fails with ClassCastException and too few fail with
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public final Object invoke(String actionPath, Object... args) {
        String str = actionPath;
        Object[] objArr = args;
        // Holds 1 throughout, so objArr[i] is always the second argument.
        int i = 1;
        if ("/attention".equals(str)) {
            // The first argument is the activity, followed by a String and a Boolean.
            followAuthor((FragmentActivity) objArr[0], (String) objArr[i], (Boolean) objArr[2]);
            return null;
        } else if ("/xuanGuSubscribe".equals(str)) {
            toggleSubscribe((FragmentActivity) objArr[0], (Integer) objArr[i], (Boolean) objArr[2]);
            return null;
        } else if ("/showGuideUI".equals(str)) {
            // Here the third argument is an int array.
            openPageByType((FragmentActivity) objArr[0], (String) objArr[i], (int[]) objArr[2]);
            return null;
        } else if ("/showStrErrorToast".equals(str)) {
            // The four toast paths share one shape: a Context, a message given as a String or an
            // Integer resource, and an Integer.
            showToastMessage((Context) objArr[0], (String) objArr[i], (Integer) objArr[2]);
            return null;
        } else if ("/showResErrorToast".equals(str)) {
            showToastResource((Context) objArr[0], (Integer) objArr[i], (Integer) objArr[2]);
            return null;
        } else if ("/showResToast".equals(str)) {
            showToastResId((Context) objArr[0], (Integer) objArr[i], (Integer) objArr[2]);
            return null;
        } else if ("/showStrToast".equals(str)) {
            showToastText((Context) objArr[0], (String) objArr[i], (Integer) objArr[2]);
            return null;
        } else if ("/loadQuotationAdvertiseData".equals(str)) {
            // The only path here that returns a value; a null first argument is passed on as a
            // null Fragment.
            return getAdvertiseLiveData(objArr[0] == null ? null : (Fragment) objArr[0]);
        } else if ("/showAdvertiseDialog".equals(str)) {
            // Takes four arguments, the last one an Integer.
            showAdvertisement((FragmentActivity) objArr[0], (String) objArr[i], (Advertisement) objArr[2], (Integer) objArr[3]);
            return null;
        } else if ("/startDailyTask".equals(str)) {
            // Both task paths take a single String.
            startTask((String) objArr[0]);
            return null;
        } else if (!"/stopDailyTask".equals(str)) {
            return null;
        } else {
            stopTask((String) objArr[0]);
            return null;
        }
    }
}
