/*
 * Binds an inflated view tree rooted at a ConstraintLayout to typed references for a block with
 * three day selector texts, name, description, update time, a more container and two
 * ViewHolderView children. The private constructor leaves the static bind method as the only way
 * to get an instance. bind resolves twelve ids under the given root in a fixed order and builds
 * the binding only after every lookup has returned a view. The first id it cannot find is thrown
 * back as a NullPointerException carrying that id's resource name, so a caller gets either a
 * complete binding or none.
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
 * Every reference is final and set once in the constructor, so a binding stays tied to the view
 * tree it was built from.
 */
public final class VhXuanguBxzjBlockBinding implements ViewBinding {
  /**
   * The root passed to bind and returned by getRoot. bind casts it, so a root of any other class
   * fails with ClassCastException before the constructor runs.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three day selectors follow the alphabetical order of their ids, so day20 sits before day5
   * both here and in the lookups.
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
   * vhHold and vhRatio are the last two lookups, so a failure on either means every earlier view
   * was found.
   */
  @NonNull
  public final ViewHolderView vhHold;

  @NonNull
  public final ViewHolderView vhRatio;

  /**
   * Private and free of checks: it relies on bind, which calls it only after all lookups came back
   * non-null.
   */
  private VhXuanguBxzjBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontView ifvAction, @NonNull LinearLayout llSelectorContainer,
      @NonNull TextView tvDay1Selector, @NonNull TextView tvDay20Selector,
      @NonNull TextView tvDay5Selector, @NonNull TextView tvDesc, @NonNull TextView tvMore,
      @NonNull TextView tvName, @NonNull TextView tvUpdateTime, @NonNull View vContainerMore,
      @NonNull ViewHolderView vhHold, @NonNull ViewHolderView vhRatio) {
    this.rootView = rootView;
    this.tvDay1Selector = tvDay1Selector;
    this.tvDay20Selector = tvDay20Selector;
    this.tvDay5Selector = tvDay5Selector;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.tvUpdateTime = tvUpdateTime;
    this.vContainerMore = vContainerMore;
    this.vhHold = vhHold;
    this.vhRatio = vhRatio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object given to bind, so changes made through it show in the live layout.
    return rootView;
  }

  /**
   * findViewById searches rootView itself and its descendants. Example: if tv_desc and tv_name are
   * both absent, the break happens while id still holds tv_desc, so only tv_desc is reported.
   */
  @NonNull
  public static VhXuanguBxzjBlockBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The label and the later String can share the name missingId because Java keeps labels and
    // local variables in separate namespaces.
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

      id = R.id.vh_hold;
      ViewHolderView vhHold = rootView.findViewById(id);
      if (vhHold == null) {
        break missingId;
      }

      id = R.id.vh_ratio;
      ViewHolderView vhRatio = rootView.findViewById(id);
      if (vhRatio == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast requires the root itself, not a
      // child, to be a ConstraintLayout.
      return new VhXuanguBxzjBlockBinding((ConstraintLayout) rootView, ifvAction,
          llSelectorContainer, tvDay1Selector, tvDay20Selector, tvDay5Selector, tvDesc, tvMore,
          tvName, tvUpdateTime, vContainerMore, vhHold, vhRatio);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so bind declares nothing, and a layout lacking one of these ids
    // fails at bind time instead of on later use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
