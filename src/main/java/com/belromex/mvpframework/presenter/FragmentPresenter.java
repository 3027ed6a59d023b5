/*
 * Presenter for a fragment-hosted view. It binds to the fragment's lifecycle when the view is a
 * Fragment, offers show shortcuts for page states, and maps the show_ event keys onto
 * PageStateView calls. The shortcuts dispatch synchronously through dispatchIfCreated, so they are
 * dropped, not queued, after destroy or before the lifecycle reaches CREATED.
 */
package com.belromex.mvpframework.presenter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.belromex.mvpframework.view.BaseView;
import com.belromex.mvpframework.view.PageStateView;

import org.jetbrains.annotations.NotNull;

public class FragmentPresenter<V extends BaseView> extends LifecyclePresenter<V> {


    public FragmentPresenter(V view) {
        super(view);
        if(view instanceof Fragment)
        {
            bindFragment((Fragment)view);
        }
    }

    public final void showContent()
    {
        dispatchIfCreated("show_content");
    }

    public final void showEmpty()
    {
        dispatchIfCreated("show_empty");
    }

    public final void showError()
    {
        dispatchIfCreated("show_error");
    }

    public final void showLoading()
    {
        dispatchIfCreated("show_loading");
    }


    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Runs after super, so the destroyed flag is already set when subscriptions are disposed.
        clearDisposables();
    }

    /**
     * Not annotated as a lifecycle callback, so only explicit calls reach this hook and
     * onFragmentStop.
     */
    public void onFragmentStart(LifecycleOwner owner)
    {

    }

    public void onFragmentStop(LifecycleOwner owner)
    {

    }


    /**
     * 分发事件 解决当前V回调都在presenter里面调用的时候不需要每次都进行状态判断处理
     */
    @Override
    protected void dispatchEvent(@NotNull String module, Object... args)
    {
        super.dispatchEvent(module, args);


        // Keys other than the four show_ values, including normal, are ignored unless a subclass
        // overrides this.
        if(getView() instanceof PageStateView)
        {
            if(module.equals("show_content"))
            {
                ((PageStateView)getView()).showContent();
            }
            else if(module.equals("show_error"))
            {
                ((PageStateView)getView()).showError();
            }
            else if(module.equals("show_loading"))
            {
                ((PageStateView)getView()).showLoading();
            }
            else if(module.equals("show_empty"))
            {
                ((PageStateView)getView()).showEmpty();
            }
        }
    }


    /**
     * 使用Fragment创建
     *
     * @param fragment
     */
    public final void bindFragment(@NonNull Fragment fragment) {
        bindLifecycle(fragment);
    }

}
