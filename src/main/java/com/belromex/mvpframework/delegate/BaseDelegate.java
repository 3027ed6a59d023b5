package com.belromex.mvpframework.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.belromex.mvpframework.presenter.SimplePresenter;
import com.belromex.mvpframework.view.BaseView;

/**
 * A piece of a page that builds its own view inside a container of the host and keeps an optional
 * presenter: attach adds the view (createView, then onViewCreated), detach removes it.
 */
public class BaseDelegate<T extends SimplePresenter> implements BaseView {
    protected T presenter;
    protected Context context;
    protected View rootView;

    /** Default null: a delegate without a presenter is allowed. */
    protected T createPresenter() {
        return null;
    }

    /** Subclasses give their layout; the default is an empty view. */
    @NonNull
    protected View createView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return new View(parent.getContext());
    }

    protected void onViewCreated(@NonNull View view) {
    }

    protected void onDetach() {
    }

    /** Attaching again first detaches from the previous container. */
    public void attach(@NonNull ViewGroup parent) {
        if (isAttached()) {
            detach();
        }
        context = parent.getContext();
        if (presenter == null) {
            presenter = createPresenter();
        }
        rootView = createView(LayoutInflater.from(context), parent);
        parent.addView(rootView);
        onViewCreated(rootView);
        if (presenter != null) {
            presenter.onAttach();
        }
    }

    public void attachTo(@NonNull ViewGroup parent) {
        attach(parent);
    }

    public boolean isAttached() {
        return rootView != null && rootView.getParent() != null;
    }

    public void detach() {
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        if (presenter != null) {
            presenter.onDetach();
        }
        onDetach();
    }

    /** Detaches and drops the view; the next attach builds a new one. */
    protected void unbindView() {
        detach();
        rootView = null;
    }

    protected final void clearDisposables() {
        if (presenter != null) {
            presenter.clearDisposables();
        }
    }
}
