/*
 * Binds the reward dialog layout, whose root is a ProgressContent, to typed views. inflate builds
 * the tree from dialog_reward and passes it to bind. bind looks up nine children by id in order,
 * stops at the first one absent and throws, naming it. The root itself also serves as
 * progressContent, so getRoot and that field return the same object. Public fields expose the
 * avatar, the containers, the list, the commit view, the hint text and the divider.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeConstraintLayout;
import com.allen.library.shape.ShapeTextView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar;
import com.belromex.appframework.widget.ProgressContent;

public final class DialogRewardBinding implements ViewBinding {
    /**
     * Root of the layout. bind casts the given view to ProgressContent, so a root of another class
     * fails with ClassCastException.
     */
    @NonNull
    private final ProgressContent rootView;

    @NonNull
    public final BigVAvatar avatar;

    /**
     * Holds the view with id cl_empty.
     */
    @NonNull
    public final ConstraintLayout emptyContainer;

    /**
     * The same object as rootView, since bind passes the root for both.
     */
    @NonNull
    public final ProgressContent progressContent;

    /**
     * Holds the view with id rv.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ShapeTextView tvCommit;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final View viewDivider;

    /**
     * Private, so instances come only from bind once every required lookup has returned non-null.
     */
    private DialogRewardBinding(@NonNull ProgressContent rootView, @NonNull BigVAvatar avatar,
            @NonNull ShapeConstraintLayout clContainer, @NonNull ConstraintLayout emptyContainer,
            @NonNull ImageView ivEmpty, @NonNull ProgressContent progressContent,
            @NonNull RecyclerView recyclerView, @NonNull ShapeTextView tvCommit,
            @NonNull TextView tvEmptyHint, @NonNull TextView tvHint, @NonNull View viewDivider) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.emptyContainer = emptyContainer;
        this.progressContent = progressContent;
        this.recyclerView = recyclerView;
        this.tvCommit = tvCommit;
        this.tvHint = tvHint;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public ProgressContent getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRewardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout parameters. Attaching is left to the next step so that
        // inflate returns the new root, which bind needs, and not the parent.
        View root = inflater.inflate(R.layout.dialog_reward, parent, false);
        // A true attachToParent requires a non-null parent, as addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRewardBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each missing view breaks out of this block, with id naming it, to reach the throw below.
        // For example, if avatar, cl_container and cl_empty are found but iv_empty is not, the
        // message names iv_empty and rv is never looked up.
        missingId: {
            id = R.id.avatar;
            BigVAvatar avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.cl_container;
            ShapeConstraintLayout clContainer = rootView.findViewById(id);
            if (clContainer == null) {
                break missingId;
            }

            id = R.id.cl_empty;
            ConstraintLayout emptyContainer = rootView.findViewById(id);
            if (emptyContainer == null) {
                break missingId;
            }

            id = R.id.iv_empty;
            ImageView ivEmpty = rootView.findViewById(id);
            if (ivEmpty == null) {
                break missingId;
            }

            // There is no lookup here, because the root is the progress view. This step cannot
            // trigger the break, and id keeps its last value.
            ProgressContent progressContent = (ProgressContent) rootView;

            id = R.id.rv;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // This id comes from another package's R class. The lookup succeeds only if the
            // inflated tree has a view with that id value.
            id = com.brisazo.elderwand.quote.R.id.tv_commit;
            ShapeTextView tvCommit = rootView.findViewById(id);
            if (tvCommit == null) {
                break missingId;
            }

            id = R.id.tv_empty_hint;
            TextView tvEmptyHint = rootView.findViewById(id);
            if (tvEmptyHint == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = rootView.findViewById(id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.view_divider;
            View viewDivider = rootView.findViewById(id);
            if (viewDivider == null) {
                break missingId;
            }

            // The root is passed both as rootView and, through progressContent, again as the same
            // object.
            return new DialogRewardBinding((ProgressContent) rootView, avatar, clContainer,
                    emptyContainer, ivEmpty, progressContent, recyclerView, tvCommit, tvEmptyHint,
                    tvHint, viewDivider);
        }
        // getResourceName turns the failing id into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
