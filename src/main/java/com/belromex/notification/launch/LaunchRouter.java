package com.belromex.notification.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The router of one module: turns a navigation intent into the activity intents to start.
 */
public abstract class LaunchRouter {

    /** The module's answer for this navigation intent; null when it has none. */
    public abstract LaunchRequest parseRequest(Context context, Intent intent);

    /**
     * The intents to start, bottom of the stack first: one per action of the request, or one for
     * its single target; none when the request names no target.
     */
    public Intent[] resolveIntents(Context context, Intent intent) {
        LaunchRequest request = parseRequest(context, intent);
        List<Intent> intents = new ArrayList<>();
        if (request != null) {
            List<String> actions = request.getActions();
            if (actions != null && !actions.isEmpty()) {
                for (int i = 0; i < actions.size(); i++) {
                    intents.add(buildIntent(context, actions.get(i),
                            request.getDataList() != null && i < request.getDataList().size()
                                    ? request.getDataList().get(i) : null,
                            request.getFlagList() != null && i < request.getFlagList().size()
                                    ? request.getFlagList().get(i) : null));
                }
            } else if (!TextUtils.isEmpty(request.getTargetName())) {
                intents.add(buildIntent(context, request.getTargetName(), request.getData(), request.getFlag()));
            }
        }
        return intents.toArray(new Intent[0]);
    }

    private static Intent buildIntent(Context context, String targetName, android.os.Bundle data, Integer flag) {
        Intent intent = new Intent();
        intent.setClassName(context, targetName);
        if (data != null) {
            intent.putExtras(data);
        }
        if (flag != null && flag != 0) {
            intent.addFlags(flag);
        }
        return intent;
    }
}
