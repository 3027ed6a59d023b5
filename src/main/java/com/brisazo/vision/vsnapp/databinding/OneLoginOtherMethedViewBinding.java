/*
 * Binds a ConstraintLayout root to the single OtherLoginView it must contain. bind finds that view
 * by id and wraps both in a new instance, or throws NullPointerException with the id's resource
 * name when the view is absent.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.OtherLoginView;

public final class OneLoginOtherMethedViewBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final OtherLoginView otherLoginView;

    private OneLoginOtherMethedViewBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull OtherLoginView otherLoginView) {
        this.rootView = rootView;
        this.otherLoginView = otherLoginView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OneLoginOtherMethedViewBinding bind(@NonNull View rootView) {
        // The id of the view not found is kept so it can be reported by name.
        int id;
        // Breaking out of this block skips the return and falls through to the error path below
        // it.
        missingId: {
            id = R.id.other_login_view;
            OtherLoginView otherLoginView = rootView.findViewById(id);
            if (otherLoginView == null) {
                break missingId;
            }

            // The root is cast without a check, so passing a view that is not a ConstraintLayout
            // throws ClassCastException here.
            return new OneLoginOtherMethedViewBinding((ConstraintLayout) rootView, otherLoginView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
