/*
 * Holds the view and a lazily created CompositeDisposable that collects RxJava subscriptions until
 * clearDisposables disposes them.
 */
package com.belromex.mvpframework.presenter;

import com.belromex.mvpframework.view.BaseView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<V extends BaseView> {
    private V view;
    private CompositeDisposable disposables = null;

    public BasePresenter(V view)
    {
        this.view = view;
    }

    public final V getView()
    {
        return view;
    }

    public final void addDisposable(Disposable disposable)
    {
        CompositeDisposable current = disposables;
        // Recreates the container when it is absent or already disposed, and checks again under
        // the lock so two threads do not each create one.
        if(current == null || current.isDisposed())
        {
            synchronized (this)
            {
                if(disposables == null || disposables.isDisposed())
                {
                    disposables = new CompositeDisposable();
                }
                current = disposables;
            }
        }

        current.add(disposable);
    }

    public final void clearDisposables()
    {
        if(disposables != null)
        {
            disposables.dispose();
            // Nulling it lets a later addDisposable start a fresh container rather than add to a
            // disposed one, which would dispose the new item at once.
            disposables = null;
        }
    }

}
