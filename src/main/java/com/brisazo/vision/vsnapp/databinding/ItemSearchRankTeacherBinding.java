/*
 * Binds the search rank teacher item layout. The static bind method looks up the divider, avatar,
 * title, description and rank children in that order. It then builds the binding through the
 * private constructor, which stores each child in a typed public final field. Two of these
 * children are project widgets, BigVAvatar and ItalicTextView, so those views must be of exactly
 * those classes. A missing child ends binding with a NullPointerException naming the first absent
 * id.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar;
import com.brisazo.vision.vsnapp.support.widget.ItalicTextView;

public final class ItemSearchRankTeacherBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final BigVAvatar avatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final ItalicTextView description;

  @NonNull
  public final TextView rank;

  /**
   * The constructor is private, so bind is the only way to create an instance, and only once every
   * lookup has succeeded.
   */
  private ItemSearchRankTeacherBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider,
      @NonNull BigVAvatar avatar,
      @NonNull TextView name,
      @NonNull ItalicTextView description,
      @NonNull TextView rank) {
    this.rootView = rootView;
    this.divider = divider;
    this.avatar = avatar;
    this.name = name;
    this.description = description;
    this.rank = rank;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchRankTeacherBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds that child's id for the error below.
    int id;
    // Breaking out of this labelled block skips the return, so the error lines run only when some
    // lookup has returned null.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.avatar;
      // The view with this id must be a BigVAvatar; if it has another class, the assignment from
      // the inferred findViewById type throws ClassCastException.
      BigVAvatar avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      // The name field is filled from the view whose id is title.
      id = R.id.title;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.description;
      // This child must be an ItalicTextView, for the same inferred-type reason as the avatar.
      ItalicTextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.rank;
      TextView rank = rootView.findViewById(id);
      if (rank == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new ItemSearchRankTeacherBinding((ConstraintLayout) rootView, divider, avatar, name,
          description, rank);
    }
    // Converts the missing child's int id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
