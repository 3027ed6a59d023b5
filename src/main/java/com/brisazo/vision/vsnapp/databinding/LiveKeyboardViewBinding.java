/*
 * Binds a ConstraintLayout-rooted view tree to typed references. bind looks up the expression
 * view, the input panel and the touch-outside layout by id, in that order. It either builds an
 * instance holding all three or throws NullPointerException naming the first id it could not find.
 * The fields are final and set once by the private constructor, which only bind calls here.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.chat.groupchat.widght.LiveInputPanel;
import com.brisazo.vision.vsnapp.support.widget.TouchableConstraintLayout;
import com.belromex.expression.widget.ExpressionView;

public final class LiveKeyboardViewBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ExpressionView expressionView;

    @NonNull
    public final LiveInputPanel inputPanel;

    @NonNull
    public final TouchableConstraintLayout touchOutside;

    private LiveKeyboardViewBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull ExpressionView expressionView,
                                    @NonNull LiveInputPanel inputPanel,
                                    @NonNull TouchableConstraintLayout touchOutside) {
        this.rootView = rootView;
        this.expressionView = expressionView;
        this.inputPanel = inputPanel;
        this.touchOutside = touchOutside;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveKeyboardViewBinding bind(@NonNull View rootView) {
        // The id of the first view not found is kept so it can be reported by name.
        int id;
        // The labelled block lets any failed lookup jump to the error path with break, while
        // success leaves through the return inside it, so code after the block runs only on a
        // miss.
        missingId: {
            id = R.id.expression_view;
            ExpressionView expressionView = rootView.findViewById(id);
            if (expressionView == null) {
                break missingId;
            }

            id = R.id.input_panel;
            LiveInputPanel inputPanel = rootView.findViewById(id);
            if (inputPanel == null) {
                break missingId;
            }

            id = R.id.touch_outside;
            TouchableConstraintLayout touchOutside = rootView.findViewById(id);
            if (touchOutside == null) {
                break missingId;
            }

            // The root is cast without a check, so a root that is not a ConstraintLayout throws
            // ClassCastException here instead of the missing-view error.
            return new LiveKeyboardViewBinding((ConstraintLayout) rootView, expressionView,
                    inputPanel, touchOutside);
        }
        // getResourceName turns the numeric id into its full name, such as
        // <package>:id/input_panel, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
