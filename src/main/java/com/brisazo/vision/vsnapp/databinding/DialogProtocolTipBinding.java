/*
 * Binds the protocol tip dialog layout to typed view references. inflate builds the view tree from
 * the layout resource and passes it to bind. bind looks up each required child by id in a fixed
 * order. It either builds the binding or throws, naming the first id it could not find. Callers
 * then reach the left and right text views and the two line views through public fields, and the
 * root through getRoot.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeConstraintLayout;
import com.lorneza.db.R;

/**
 * 协议提示弹框
 */
public final class DialogProtocolTipBinding implements ViewBinding {

    /**
     * Root of the layout. bind casts the view it is given to this type, so a root of any other
     * class fails with ClassCastException.
     */
    @NonNull
    private final ShapeConstraintLayout rootView;

    @NonNull
    public final TextView left;

    @NonNull
    public final View line2;

    @NonNull
    public final View line3;

    @NonNull
    public final TextView right;

    /**
     * Private, so instances come only from bind, after every required view has been found
     * non-null.
     */
    private DialogProtocolTipBinding(@NonNull ShapeConstraintLayout rootView, @NonNull TextView left,
            @NonNull View line2, @NonNull View line3, @NonNull LinearLayout llBottomContainer,
            @NonNull TextView right, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.left = left;
        this.line2 = line2;
        this.line3 = line3;
        this.right = right;
    }

    @Override
    @NonNull
    public ShapeConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogProtocolTipBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root element's layout parameters are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogProtocolTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed so the root's layout parameters are generated for it, but attaching is
        // done by hand. With attach false, inflate returns the new root itself, which is what bind
        // needs, rather than the parent.
        View root = inflater.inflate(com.brisazo.vision.vsnapp.R.layout.dialog_protocol_tip, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogProtocolTipBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each failed lookup breaks out of this labelled block, skipping the return and falling
        // through to the throw with id still holding the failed view's id. For example, if left is
        // found but line2 is not, the message names line2 and no later lookup runs.
        missingId: {
            id = R.id.left;
            TextView left = rootView.findViewById(id);
            if (left == null) {
                break missingId;
            }

            id = com.brisazo.vision.vsnapp.R.id.line2;
            View line2 = rootView.findViewById(id);
            if (line2 == null) {
                break missingId;
            }

            id = com.brisazo.vision.vsnapp.R.id.line3;
            View line3 = rootView.findViewById(id);
            if (line3 == null) {
                break missingId;
            }

            id = com.brisazo.roboadvisor.R.id.ll_bottom_container;
            LinearLayout llBottomContainer = rootView.findViewById(id);
            if (llBottomContainer == null) {
                break missingId;
            }

            id = R.id.right;
            TextView right = rootView.findViewById(id);
            if (right == null) {
                break missingId;
            }

            id = com.belromex.expression.R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = com.brisazo.vision.vsnapp.R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            return new DialogProtocolTipBinding((ShapeConstraintLayout) rootView, left, line2,
                    line3, llBottomContainer, right, tvContent, tvTitle);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
