package com.belromex.appframework;

import android.text.TextUtils;

import androidx.annotation.AnimRes;
import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Static helpers around FragmentManager transactions; most overloads target the shared
 * fragment_container id.
 */
public class FragmentHelper {

    private static final int containerId = R.id.fragment_container;

    public static Fragment getContainerFragment(FragmentManager manager) {
        return findFragmentById(manager, containerId);
    }

    public static Fragment findFragmentById(FragmentManager manager, @IdRes int id) {
        return manager.findFragmentById(id);
    }

    public static Fragment findFragmentByTag(FragmentManager manager, String tag) {
        return manager.findFragmentByTag(tag);
    }

    /**
     * 以指定动画隐藏一个 Fragment
     *
     * @param manager Fragment管理者
     * @param fragment 需要隐藏的 Fragment 对象
     * @param enterAnim 入场动画
     * @param exitAnim 退场动画
     */
    public static void showFragment(FragmentManager manager, Fragment fragment, @AnimRes Integer enterAnim, @AnimRes Integer exitAnim) {
        // The fragment goes in as the hide argument, so this hides it rather than showing it, and
        // no add happens.
        switchFragmentWithAnim(manager, null, fragment, containerId, null, enterAnim, exitAnim);
    }

    /**
     * 弹出返回栈的栈顶Fragment
     */
    public static boolean popBackStackSafely(FragmentManager manager) {
        // Count is read before popping; with one or zero entries the pop is queued instead of run
        // immediately.
        int stackCount = manager.getBackStackEntryCount();
        // This transaction carries no operations; it is committed empty after the pop.
        FragmentTransaction transaction = manager.beginTransaction();
        boolean result;
        if (stackCount <= 1) {
            // 如果栈中最多只有一个Fragment，直接弹出，不需要立即执行弹出的事务
            manager.popBackStack();
            // Reports true even when the stack was empty and nothing was popped.
            result = true;
        } else {
            // 弹出栈顶元素，并立即执行弹出的事务
            result = manager.popBackStackImmediate();
        }
        transaction.commit();
        return result;
    }

    /**
     * 替换指定 Id 的 Fragment
     *
     * @param manager Fragment管理器
     * @param fragmentId 替换的目标的 Id
     * @param target 目标 Fragment
     */
    public static void replaceFragmentAt(FragmentManager manager, @IdRes int fragmentId, Fragment target) {
        replaceFragmentWithOptions(manager, fragmentId, target, null, false, false, true);
    }

    public static void replaceFragmentWithOptions(FragmentManager manager, @IdRes int fragmentId, Fragment target,
                                                  String tag, boolean addToBackStack, boolean allowStateLoss, boolean executePending) {
        replaceFragmentWithAnimations(manager, fragmentId, target, tag, addToBackStack, allowStateLoss,
                executePending, null, null, null, null);
    }

    /**
     * 替换 Fragment
     *
     * @param manager Fragment管理器
     * @param fragmentId Fragment Id
     * @param target 显示在 fragmentId 的Fragment
     * @param tag 被替换后的 Fragment 的 Tag 标记
     * @param addToBackStack 如果为 true 表示视图中的 target 可被撤销
     * @param allowStateLoss 允许状态丢失
     * @param executePending 是否立即显示
     * @param enterAnim 入场动画
     * @param exitAnim 退场动画
     * @param popEnterAnim 回退栈入场动画
     * @param popExitAnim 回退栈退场动画
     */
    public static void replaceFragmentWithAnimations(FragmentManager manager, @IdRes int fragmentId, Fragment target,
                                                     String tag, boolean addToBackStack, boolean allowStateLoss, boolean executePending,
                                                     @AnimRes Integer enterAnim, @AnimRes Integer exitAnim,
                                                     @AnimRes Integer popEnterAnim, @AnimRes Integer popExitAnim) {
        // Custom animations must be set before replace so they apply to that operation.
        FragmentTransaction trans = manager.beginTransaction();

        // Animations apply only when both enter and exit are given; missing pop animations default
        // to 0, meaning none.
        if (enterAnim != null && exitAnim != null) {
            popEnterAnim = popEnterAnim == null ? 0 : popEnterAnim;
            popExitAnim = popExitAnim == null ? 0 : popExitAnim;
            trans.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        }

        // An empty or null tag replaces without a tag, so findFragmentByTag cannot locate the
        // fragment later.
        if (TextUtils.isEmpty(tag)) {
            trans.replace(fragmentId, target);
        } else {
            trans.replace(fragmentId, target, tag);
        }

        if (addToBackStack) {
            // The back stack entry is named after the target's class name, so two entries of the
            // same class share a name.
            trans.addToBackStack(target.getClass().getName());
        }

        // Commit must come before executePendingTransactions, otherwise there is nothing pending
        // to run.
        if (allowStateLoss) {
            trans.commitAllowingStateLoss();
        } else {
            trans.commit();
        }

        // Running pending transactions makes the replace synchronous; this must not be called from
        // inside another transaction.
        if (executePending) {
            // 立即执行挂起的事务
            manager.executePendingTransactions();
        }
    }

    /**
     * 替换 Fragment，以下默认替换操作为同步操作，add to back stack 为 false
     *
     * @param manager fragment 管理器
     * @param target 显示在 fragmentId 的 Fragment
     */
    public static void replaceInContainer(FragmentManager manager, Fragment target) {
        replaceFragmentWithOptions(manager, containerId, target, null, false, false, true);
    }

    /**
     * 替换 Fragment，以下默认替换操作为同步操作，add to back stack 为 false
     *
     * @param manager fragment 管理器
     * @param target 显示在 fragmentId 的 Fragment
     */
    public static void replaceInContainerWithTag(FragmentManager manager, Fragment target, String tag) {
        replaceFragmentWithOptions(manager, containerId, target, tag, false, false, true);
    }

    /**
     * 替换 Fragment，以下默认替换操作为同步操作
     *
     * @param manager fragment 管理器
     * @param target 显示在 fragmentId 的 Fragment
     */
    public static void replaceInContainerWithTagAndBackStack(FragmentManager manager, Fragment target, String tag, boolean addToBackStack) {
        replaceFragmentWithOptions(manager, containerId, target, tag, addToBackStack, false, true);
    }

    /**
     * 替换 Fragment，以下默认替换操作为同步操作
     *
     * @param manager fragment 管理器
     * @param target 显示在 fragmentId 的 Fragment
     */
    public static void replaceInContainerWithBackStack(FragmentManager manager, Fragment target, boolean addToBackStack) {
        replaceFragmentWithOptions(manager, containerId, target, null, addToBackStack, false, true);
    }

    /**
     * 替换 Fragment，以下默认替换操作为同步操作
     *
     * @param manager fragment 管理器
     * @param target 显示在 fragmentId 的 Fragment
     */
    public static void replaceInContainerWithOptions(FragmentManager manager, BaseFragment target, String tag, boolean addToBackStack, boolean allowStateLoss) {
        replaceFragmentWithOptions(manager, containerId, target, tag, addToBackStack, allowStateLoss,true);
    }

    /**
     * 替换 Fragment
     *
     * @param manager fragment 管理器
     * @param target 显示在 fragmentId 的 Fragment
     */
    public static void replaceInContainerWithFlags(FragmentManager manager, BaseFragment target, String tag, boolean addToBackStack, boolean allowStateLoss, boolean sync) {
        replaceFragmentWithOptions(manager, containerId, target, tag, addToBackStack, allowStateLoss,sync);
    }

    public static void addOrShowInContainer(FragmentManager manager, Fragment target) {
        addOrShowFragment(manager, target, containerId);
    }

    /**
     * The class name serves as the tag, so a second instance of the same class reuses the fragment
     * already added.
     */
    public static void addOrShowFragment(FragmentManager manager, Fragment target, @IdRes int fragmentId) {
        FragmentHelper.switchFragment(manager, target, null,
                fragmentId, target.getClass().getName());
    }


    /**
     * 切换显示一个 fragment 隐藏另外一个 fragment，如果被显示的 fragment 未添加到 {@param parentId} 指定的容器则会自动将其添加进去
     *
     * @param manager 管理器
     * @param showFragment 需要显示的 Fragment
     * @param hideFragment 需要隐藏的 Fragment
     * @param parentId 容器的 Id
     * @param showTag 需要显示 Fragment 的 Tag
     */
    public static void switchFragment(FragmentManager manager, Fragment showFragment,
                                      Fragment hideFragment, @IdRes int parentId, String showTag) {
        switchFragmentWithAnim(manager, showFragment, hideFragment, parentId, showTag, null, null);
    }

    /**
     * 切换显示一个 fragment 隐藏另外一个 fragment，如果被显示的 fragment 未添加到 {@param parentId} 指定的容器则会自动将其添加进去
     *
     * @param manager 管理器
     * @param showFragment 需要显示的 Fragment
     * @param hideFragment 需要隐藏的 Fragment
     * @param parentId 容器的 Id
     * @param showTag 需要显示 Fragment 的 Tag
     */
    public static void switchFragmentWithAnim(FragmentManager manager, Fragment showFragment,
                                              Fragment hideFragment, @IdRes int parentId, String showTag,
                                              @AnimRes Integer enterAnim, @AnimRes Integer exitAnim) {

        FragmentTransaction trans = manager.beginTransaction();

        // Only enter and exit animations are set here; pop animations stay unset.
        if (enterAnim != null && exitAnim != null) {
            trans.setCustomAnimations(enterAnim, exitAnim);
        }

        if (showFragment != null) {
            // When the tag is already present, the existing instance is shown and the passed one
            // is dropped, which avoids adding it twice. A null tag is looked up as well.
            if (manager.findFragmentByTag(showTag) != null) {
                showFragment = manager.findFragmentByTag(showTag);
            } else {
                trans.add(parentId, showFragment, showTag);
            }

            trans.show(showFragment);
        }

        if (hideFragment != null) {
            trans.hide(hideFragment);
        }

        // Always commits allowing state loss, so a switch after onSaveInstanceState is not
        // restored.
        trans.commitAllowingStateLoss();
    }
}
