/*
 * Binds a user row, made of a separator, an avatar and a name text, to typed fields. bind finds
 * the three children by id and throws NullPointerException naming the first one missing; otherwise
 * the constructor stores them with the ConstraintLayout root returned by getRoot.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar;

/**
 * @用户
 */
public final class ItemAtUserBinding implements ViewBinding {
    @NonNull
    public final BigVAvatar avatar;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final View separator;
    @NonNull
    private final ConstraintLayout rootView;

    private ItemAtUserBinding(@NonNull ConstraintLayout rootView2, @NonNull View separator2, @NonNull BigVAvatar avtar, @NonNull TextView txtName) {
        this.rootView = rootView2;
        this.separator = separator2;
        this.avatar = avtar;
        this.nameText = txtName;
    }

    @NonNull
    public static ItemAtUserBinding bind(@NonNull View rootView2) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.separator;
        View separator = rootView2.findViewById(R.id.separator);
        if (separator != null) {
            // id is updated before each lookup so the exception reports the view that was not
            // found; for example, a layout lacking txtName yields the resource name of
            // R.id.txtName.
            id = R.id.avtar;
            BigVAvatar avtar = rootView2.findViewById(R.id.avtar);
            if (avtar != null) {
                id = R.id.txtName;
                TextView txtName = rootView2.findViewById(R.id.txtName);
                if (txtName != null) {
                    // The root must itself be a ConstraintLayout, or this cast throws
                    // ClassCastException.
                    return new ItemAtUserBinding((ConstraintLayout) rootView2, separator, avtar, txtName);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
