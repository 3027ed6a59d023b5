/*
 * Binds an inflated ConstraintLayout-rooted block to typed references: three day selector texts,
 * name, description, update time, a more container, and left and right ViewHolderView children.
 * Instances come only from the static bind, since the constructor is private. bind resolves twelve
 * ids in a fixed order and builds the binding once all of them are found. Otherwise it throws a
 * NullPointerException holding the resource name of the first id missing, so a caller never holds
 * a partial binding.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.viewholder.ViewHolderView;

/**
 * Each reference is final and set once, tying a binding for good to the view tree passed to bind.
 */
public final class VhXuanguDzjyBlockBinding implements ViewBinding {
  /**
   * The root returned by getRoot. bind casts it to ConstraintLayout, so a root of any other class
   * throws ClassCastException before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The selectors are ordered by their id names, which is why day20 comes before day5 here and in
   * the lookups.
   */
  @NonNull
  public final TextView tvDay1Selector;

  @NonNull
  public final TextView tvDay20Selector;

  @NonNull
  public final TextView tvDay5Selector;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final View vContainerMore;

  /**
   * vhLeft and vhRight are the final two lookups, so a failure on either implies every other view
   * was present.
   */
  @NonNull
  public final ViewHolderView vhLeft;

  @NonNull
  public final ViewHolderView vhRight;

  /**
   * Private and without checks of its own: bind calls it only after every lookup came back
   * non-null.
   */
  private VhXuanguDzjyBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontView ifvAction, @NonNull LinearLayout llSelectorContainer,
      @NonNull TextView tvDay1Selector, @NonNull TextView tvDay20Selector,
      @NonNull TextView tvDay5Selector, @NonNull TextView tvDesc, @NonNull TextView tvMore,
      @NonNull TextView tvName, @NonNull TextView tvUpdateTime, @NonNull View vContainerMore,
      @NonNull ViewHolderView vhLeft, @NonNull ViewHolderView vhRight) {
    this.rootView = rootView;
    this.tvDay1Selector = tvDay1Selector;
    this.tvDay20Selector = tvDay20Selector;
    this.tvDay5Selector = tvDay5Selector;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.tvUpdateTime = tvUpdateTime;
    this.vContainerMore = vContainerMore;
    this.vhLeft = vhLeft;
    this.vhRight = vhRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Hands back the object given to bind, so changes made through it reach the shown layout.
    return rootView;
  }

  @NonNull
  public static VhXuanguDzjyBlockBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Java keeps labels and local variables in separate namespaces, so this label and the String
    // declared after the block do not clash.
    missingId: {
      id = R.id.ifv_action;
      IconFontView ifvAction = rootView.findViewById(id);
      if (ifvAction == null) {
        break missingId;
      }

      id = R.id.ll_selector_container;
      LinearLayout llSelectorContainer = rootView.findViewById(id);
      if (llSelectorContainer == null) {
        break missingId;
      }

      id = R.id.tv_day1_selector;
      TextView tvDay1Selector = rootView.findViewById(id);
      if (tvDay1Selector == null) {
        break missingId;
      }

      id = R.id.tv_day20_selector;
      TextView tvDay20Selector = rootView.findViewById(id);
      if (tvDay20Selector == null) {
        break missingId;
      }

      id = R.id.tv_day5_selector;
      TextView tvDay5Selector = rootView.findViewById(id);
      if (tvDay5Selector == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_update_time;
      TextView tvUpdateTime = rootView.findViewById(id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = R.id.v_container_more;
      View vContainerMore = rootView.findViewById(id);
      if (vContainerMore == null) {
        break missingId;
      }

      id = R.id.vh_left;
      ViewHolderView vhLeft = rootView.findViewById(id);
      if (vhLeft == null) {
        break missingId;
      }

      id = R.id.vh_right;
      ViewHolderView vhRight = rootView.findViewById(id);
      if (vhRight == null) {
        break missingId;
      }

      // Only reached when all twelve lookups succeeded. The cast requires the root itself to be a
      // ConstraintLayout.
      return new VhXuanguDzjyBlockBinding((ConstraintLayout) rootView, ifvAction,
          llSelectorContainer, tvDay1Selector, tvDay20Selector, tvDay5Selector, tvDesc, tvMore,
          tvName, tvUpdateTime, vContainerMore, vhLeft, vhRight);
    }
    // getResourceName converts the numeric id left by the break into its package:type/entry name
    // for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Being unchecked, the exception needs no declaration on bind, and a layout missing any of
    // these ids fails at bind time, not on later field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
