package com.belromex.notification.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the intents a navigation resolved to, as one back stack (the last one on top). From a
 * context that is not an activity the stack goes into a new task.
 */
public class LaunchDispatcher {

    /** Returns false when there was nothing to start. */
    public static boolean launchIntents(Context context, Intent... intents) {
        if (context == null || intents == null) {
            return false;
        }
        List<Intent> valid = new ArrayList<>();
        for (Intent intent : intents) {
            if (intent != null) {
                valid.add(intent);
            }
        }
        if (valid.isEmpty()) {
            return false;
        }
        if (!(context instanceof Activity)) {
            valid.get(0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Intent[] stack = valid.toArray(new Intent[0]);
        if (stack.length == 1) {
            context.startActivity(stack[0]);
        } else {
            context.startActivities(stack);
        }
        return true;
    }

    public static boolean dispatch(Context context, Intent intent) {
        return launchIntents(context, intent);
    }
}
