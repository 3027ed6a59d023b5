/*
 * Presenter for an activity-hosted view. It binds itself to the view's lifecycle when the view is
 * a FragmentActivity, clears its disposables on destroy, and turns the four show_ event keys into
 * PageStateView calls.
 */
package com.belromex.mvpframework.presenter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.belromex.mvpframework.view.BaseView;
import com.belromex.mvpframework.view.PageStateView;

import org.jetbrains.annotations.NotNull;

public class ActivityPresenter<V extends BaseView> extends LifecyclePresenter<V> {

    public ActivityPresenter(V view) {
        super(view);
        // Other views must be bound by calling bindLifecycle explicitly. If the activity is
        // already created, the lifecycle registry replays ON_CREATE to the new observer during
        // this call, so onCreate runs before the constructor returns.
        if(view instanceof FragmentActivity)
        {
            bindActivity((FragmentActivity)view);
        }
    }




    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        clearDisposables();
    }

    /**
     * 分发事件 解决当前V回调都在presenter里面调用的时候不需要每次都进行状态判断处理
     */
    @Override
    protected void dispatchEvent(@NotNull String module, Object... args)
    {
        super.dispatchEvent(module, args);


        // Unknown keys, and views that are not a PageStateView, have no effect here.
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
     * 使用Activity创建
     *
     * @param activity
     */
    public final void bindActivity(@NonNull FragmentActivity activity) {
        bindLifecycle(activity);
    }

}
