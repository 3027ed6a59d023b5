/*
 * Base launch router for one module. It reads the NavMessage stored in the launch intent and
 * checks whether this module owns the page. It then asks the shared NavManager handler for a
 * request, lets the subclass build a result, and passes that result through the global
 * interceptor. Finally it reconciles the result with the handler's request, merging in screens
 * that are not already alive.
 */
package com.brisazo.elderwand.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brisazo.vision.coreui.activity.ActivityTracker;
import com.belromex.notification.launch.LaunchRequest;
import com.belromex.notification.launch.LaunchRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 代表一个模块的路由器
 * <p>
 * 路由结果merge过程 - 以前激活过的模块做忽略处理。
 * <p>
 */
public abstract class AbstractNavigator extends LaunchRouter {

    @Override
    public final LaunchRequest parseRequest(Context context, Intent intent) {
        NavMessage message = intent.getParcelableExtra(NavMessage.class.getSimpleName());
        // With no message, the app task is brought to the front and the default request is
        // returned.
        if (message == null) {
            return fallbackNavigate(context, message);
        }

        // 非本模块处理，使用默认处理流程
        if ((!getModuleName().equals(NavManager.DEFAULT_MODULE_NAME))
                && (message.page == null || !message.page.getModule().equals(getModuleName()))) {
            // A named module handles only pages whose module equals its name, while the default
            // module handles every message.
            return navigateDefault(context, message);
        }

        // 先走本模块的路由流程
        LaunchRequest request = NavManager.getInstance().navigate(context, message);
        // 构建路由结果对象
        LaunchRequest result = buildResult(context,request, message);
        // 全局拦截器
        if (NavManager.getInstance().getInterceptor() != null) {
            // The interceptor sees the subclass result, possibly null, and may replace it. A null
            // after this point falls back to the default request.
            result = NavManager.getInstance().getInterceptor().intercept(context, message, result);
        }
        if (result != null) {
            result = resolveResult(context,request, result);
        } else {
            result = navigateDefault(context, message);
        }

        return result;
    }

    private LaunchRequest mergeResults(Context context,LaunchRequest orginRequest, LaunchRequest newRequest) {
        List<String> validActionList = new ArrayList<String>();
        List<Bundle> validDataList = new ArrayList<>();
        List<Integer> fList = new ArrayList<>();
        // The handler's target is kept only if no activity with that name is alive, so it is not
        // relaunched. Data and flags go into lists kept index-aligned with the targets.
        if (!ActivityTracker.hasLiveActivityNamed(orginRequest.getTargetName())) {
            validActionList.add(orginRequest.getTargetName());
            validDataList.add(orginRequest.getData());
            fList.add(orginRequest.getFlag());
        }
        if (!TextUtils.isEmpty(newRequest.getTargetName())) {
            validActionList.add(newRequest.getTargetName());
            validDataList.add(newRequest.getData());
            fList.add(newRequest.getFlag());
        }

        LaunchRequest requestResult = null;

        // Example: handler target A not alive, new target B with extra actions [C] gives targets
        // [A, B, C]. If A is alive, the result is [B, C].
        if (newRequest.getActions() != null && !newRequest.getActions().isEmpty()) {
            validActionList.addAll(newRequest.getActions());
            validDataList.addAll(newRequest.getDataList());
            fList.addAll(newRequest.getFlagList());
        }
        requestResult = new LaunchRequest(validActionList, validDataList, fList);

        return requestResult;

    }

    /**
     * 子模块构建自己模块的路由结果
     */
    protected abstract LaunchRequest buildResult(Context context,LaunchRequest request, NavMessage message);

    /**
     * 支持业务逻辑对buildResult的结果进行调整
     */
    protected LaunchRequest resolveResult(Context context,LaunchRequest request, LaunchRequest result) {

        // A result aimed at the handler's own target, or one with neither a target nor an action
        // list, is returned unchanged.
        if ((result.getTargetName() != null && result.getTargetName().equals(request.getTargetName()))) {
            return result;
        } else if (result.getActions() == null && TextUtils.isEmpty(result.getTargetName())){
            return result;
        }

        // When the handler's target is already alive, the result stands alone. Otherwise the two
        // are merged so that target opens first.
        boolean targetLive = ActivityTracker.hasLiveActivityNamed(request.getTargetName());
        if (targetLive) {
            return result;
        }

        return mergeResults(context,request, result);
    }

    /**
     * 当获取到的NavMessage为空的时候，进入该fallback流程
     */
    protected LaunchRequest fallbackNavigate(Context context, NavMessage message) {
        //bring to front
        NavManager.getInstance().bringToFront();
        return navigateDefault(context, message);
    }
    /**
     * 默认路由处理
     */
    protected LaunchRequest navigateDefault(Context context, NavMessage message) {
        return NavManager.getInstance().defaultNavigate(context, message);
    }

    /**
     * 获取本模块的名称，需要与NavPage的module相对应
     */
    protected abstract String getModuleName();
}
