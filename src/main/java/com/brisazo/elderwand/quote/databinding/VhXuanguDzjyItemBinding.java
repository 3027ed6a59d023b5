/*
 * Binds a ConstraintLayout-rooted item to typed final references for three stock slots and two
 * titles. Each slot is made of a Group, a name, percent and value text, and a block view. The
 * private constructor leaves bind as the only entry point. bind looks up seventeen ids under the
 * given root in a fixed order and constructs the binding only once every lookup is non-null. The
 * first id not found has its resource name placed in a thrown NullPointerException, so an
 * incomplete binding is never handed out.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

/**
 * Every field is final and assigned once, so a binding keeps pointing at the views of the tree it
 * was built from.
 */
public final class VhXuanguDzjyItemBinding implements ViewBinding {
  /**
   * The root passed to bind and returned by getRoot. bind casts it to ConstraintLayout, so any
   * other root class throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Slots 1 to 3 repeat the same five members (Group, name, percent, value, block view), letting
   * per-slot code differ only in its index.
   */
  @NonNull
  public final Group groupStock1;

  @NonNull
  public final Group groupStock2;

  @NonNull
  public final Group groupStock3;

  /**
   * Within each slot the texts run name, percent, value, the alphabetical order of their ids, and
   * bind checks them in that order.
   */
  @NonNull
  public final TextView tvStock1Name;

  @NonNull
  public final TextView tvStock1Percent;

  @NonNull
  public final TextView tvStock1Value;

  @NonNull
  public final TextView tvStock2Name;

  @NonNull
  public final TextView tvStock2Percent;

  @NonNull
  public final TextView tvStock2Value;

  @NonNull
  public final TextView tvStock3Name;

  @NonNull
  public final TextView tvStock3Percent;

  @NonNull
  public final TextView tvStock3Value;

  /**
   * Both titles are exposed. bind checks them after all nine stock texts, so a missing title is
   * reported only when every stock text exists.
   */
  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  /**
   * The block views are typed as plain View, so a caller must cast to reach methods of a subclass.
   */
  @NonNull
  public final View vBlockStock1;

  @NonNull
  public final View vBlockStock2;

  @NonNull
  public final View vBlockStock3;

  /**
   * Private and unchecked: bind supplies the arguments only after all seventeen lookups have
   * returned views.
   */
  private VhXuanguDzjyItemBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupStock1,
      @NonNull Group groupStock2, @NonNull Group groupStock3, @NonNull TextView tvStock1Name,
      @NonNull TextView tvStock1Percent, @NonNull TextView tvStock1Value,
      @NonNull TextView tvStock2Name, @NonNull TextView tvStock2Percent,
      @NonNull TextView tvStock2Value, @NonNull TextView tvStock3Name,
      @NonNull TextView tvStock3Percent, @NonNull TextView tvStock3Value,
      @NonNull TextView tvTitle1, @NonNull TextView tvTitle2, @NonNull View vBlockStock1,
      @NonNull View vBlockStock2, @NonNull View vBlockStock3) {
    this.rootView = rootView;
    this.groupStock1 = groupStock1;
    this.groupStock2 = groupStock2;
    this.groupStock3 = groupStock3;
    this.tvStock1Name = tvStock1Name;
    this.tvStock1Percent = tvStock1Percent;
    this.tvStock1Value = tvStock1Value;
    this.tvStock2Name = tvStock2Name;
    this.tvStock2Percent = tvStock2Percent;
    this.tvStock2Value = tvStock2Value;
    this.tvStock3Name = tvStock3Name;
    this.tvStock3Percent = tvStock3Percent;
    this.tvStock3Value = tvStock3Value;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.vBlockStock1 = vBlockStock1;
    this.vBlockStock2 = vBlockStock2;
    this.vBlockStock3 = vBlockStock3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact object given to bind, so changes through it act on the live layout.
    return rootView;
  }

  @NonNull
  public static VhXuanguDzjyItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The label and the later String share the name missingId without conflict, as Java keeps
    // labels and variables in separate namespaces.
    missingId: {
      id = R.id.group_stock1;
      Group groupStock1 = rootView.findViewById(id);
      if (groupStock1 == null) {
        break missingId;
      }

      id = R.id.group_stock2;
      Group groupStock2 = rootView.findViewById(id);
      if (groupStock2 == null) {
        break missingId;
      }

      id = R.id.group_stock3;
      Group groupStock3 = rootView.findViewById(id);
      if (groupStock3 == null) {
        break missingId;
      }

      id = R.id.tv_stock1_name;
      TextView tvStock1Name = rootView.findViewById(id);
      if (tvStock1Name == null) {
        break missingId;
      }

      id = R.id.tv_stock1_percent;
      TextView tvStock1Percent = rootView.findViewById(id);
      if (tvStock1Percent == null) {
        break missingId;
      }

      id = R.id.tv_stock1_value;
      TextView tvStock1Value = rootView.findViewById(id);
      if (tvStock1Value == null) {
        break missingId;
      }

      id = R.id.tv_stock2_name;
      TextView tvStock2Name = rootView.findViewById(id);
      if (tvStock2Name == null) {
        break missingId;
      }

      id = R.id.tv_stock2_percent;
      TextView tvStock2Percent = rootView.findViewById(id);
      if (tvStock2Percent == null) {
        break missingId;
      }

      id = R.id.tv_stock2_value;
      TextView tvStock2Value = rootView.findViewById(id);
      if (tvStock2Value == null) {
        break missingId;
      }

      id = R.id.tv_stock3_name;
      TextView tvStock3Name = rootView.findViewById(id);
      if (tvStock3Name == null) {
        break missingId;
      }

      id = R.id.tv_stock3_percent;
      TextView tvStock3Percent = rootView.findViewById(id);
      if (tvStock3Percent == null) {
        break missingId;
      }

      id = R.id.tv_stock3_value;
      TextView tvStock3Value = rootView.findViewById(id);
      if (tvStock3Value == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView tvTitle1 = rootView.findViewById(id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = rootView.findViewById(id);
      if (tvTitle2 == null) {
        break missingId;
      }

      // The block views are checked last, so a failure here means all groups, stock texts and
      // titles were found.
      id = R.id.v_block_stock1;
      View vBlockStock1 = rootView.findViewById(id);
      if (vBlockStock1 == null) {
        break missingId;
      }

      id = R.id.v_block_stock2;
      View vBlockStock2 = rootView.findViewById(id);
      if (vBlockStock2 == null) {
        break missingId;
      }

      id = R.id.v_block_stock3;
      View vBlockStock3 = rootView.findViewById(id);
      if (vBlockStock3 == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast needs the root itself to be a
      // ConstraintLayout.
      return new VhXuanguDzjyItemBinding((ConstraintLayout) rootView, groupStock1, groupStock2,
          groupStock3, tvStock1Name, tvStock1Percent, tvStock1Value, tvStock2Name, tvStock2Percent,
          tvStock2Value, tvStock3Name, tvStock3Percent, tvStock3Value, tvTitle1, tvTitle2,
          vBlockStock1, vBlockStock2, vBlockStock3);
    }
    // getResourceName maps the numeric id to its package:type/entry name, so the message names the
    // missing view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Being unchecked, the exception needs no throws clause on bind, and a layout missing any id
    // fails here instead of at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
