/*
 * Wraps a ConstraintLayout row whose children are found by id once, in bind, and kept as public
 * final fields so callers can reach them without searching again. bind walks 55 ids in a fixed
 * order, and the first id whose view is absent stops the walk and becomes a NullPointerException
 * naming that resource. Thirty of the found views are kept as fields. The two guidelines and 23
 * title TextViews must exist for bind to succeed, but they are passed to the constructor and
 * dropped. The root is cast to ConstraintLayout only after all lookups pass.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.iconfont.IconFontView;

/**
 * The private constructor means instances come only from bind, and all stored references are
 * final, so a binding keeps pointing at the same views for its whole life.
 */
public final class VhPankouAstockBinding implements ViewBinding {
  /**
   * The view passed to bind, under which every child was searched; getRoot hands back this same
   * object.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Found under csl_pk_container by its own lookup and held apart from root, though bind does not
   * check that the two differ.
   */
  @NonNull
  public final ConstraintLayout cslPkContainer;

  /**
   * Typed as IconFontView, so bind fails with ClassCastException if the view under ifv_pk_expanded
   * is of a different type.
   */
  @NonNull
  public final IconFontView ifvPkExpanded;

  @NonNull
  public final ImageView ivPkRzrj;

  @NonNull
  public final LinearLayout llPkRzrjContainer;

  /**
   * Each tvPk...Value field is found under the snake-case id with the same words, for example
   * tvPkAvgValue under tv_pk_avg_value. Its matching title id is checked by bind, but no field
   * keeps that title.
   */
  @NonNull
  public final TextView tvPkAvgValue;

  @NonNull
  public final TextView tvPkCjeValue;

  @NonNull
  public final TextView tvPkCjlValue;

  @NonNull
  public final TextView tvPkDtValue;

  @NonNull
  public final TextView tvPkHighValue;

  @NonNull
  public final TextView tvPkHslValue;

  @NonNull
  public final TextView tvPkLbValue;

  @NonNull
  public final TextView tvPkLowValue;

  @NonNull
  public final TextView tvPkLtgbValue;

  @NonNull
  public final TextView tvPkLtzValue;

  @NonNull
  public final TextView tvPkNpValue;

  @NonNull
  public final TextView tvPkOpenValue;

  @NonNull
  public final TextView tvPkPreCloseValue;

  /**
   * tvPkPrice, tvPkUpDown and tvPkUpDownPercent are the only TextViews here with no title lookup
   * in bind.
   */
  @NonNull
  public final TextView tvPkPrice;

  @NonNull
  public final TextView tvPkSjlValue;

  @NonNull
  public final TextView tvPkSlyDynamicValue;

  @NonNull
  public final TextView tvPkSlyStaticValue;

  @NonNull
  public final TextView tvPkSlyTtmValue;

  @NonNull
  public final TextView tvPkUpDown;

  @NonNull
  public final TextView tvPkUpDownPercent;

  @NonNull
  public final TextView tvPkWbValue;

  /**
   * The last five fields drop the tvPk prefix: wpValue holds the view found under tv_pk_wp_value,
   * and zfValue, zgbValue, zszValue and ztValue map to tv_pk_zf_value, tv_pk_zgb_value,
   * tv_pk_zsz_value and tv_pk_zt_value.
   */
  @NonNull
  public final TextView wpValue;

  @NonNull
  public final TextView zfValue;

  @NonNull
  public final TextView zgbValue;

  @NonNull
  public final TextView zszValue;

  @NonNull
  public final TextView ztValue;

  /**
   * Takes rootView plus the 55 views in bind's lookup order. guide1, guide2 and the 23 Title
   * parameters are not stored, and each remaining parameter is copied into the field with the
   * matching name or, for the last five, the shortened name.
   */
  private VhPankouAstockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cslPkContainer, @NonNull Guideline guide1,
      @NonNull Guideline guide2, @NonNull IconFontView ifvPkExpanded, @NonNull ImageView ivPkRzrj,
      @NonNull LinearLayout llPkRzrjContainer, @NonNull TextView tvPkAvgTitle,
      @NonNull TextView tvPkAvgValue, @NonNull TextView tvPkCjeTitle, @NonNull TextView tvPkCjeValue,
      @NonNull TextView tvPkCjlTitle, @NonNull TextView tvPkCjlValue, @NonNull TextView tvPkDtTitle,
      @NonNull TextView tvPkDtValue, @NonNull TextView tvPkHighTitle,
      @NonNull TextView tvPkHighValue, @NonNull TextView tvPkHslTitle,
      @NonNull TextView tvPkHslValue, @NonNull TextView tvPkLbTitle, @NonNull TextView tvPkLbValue,
      @NonNull TextView tvPkLowTitle, @NonNull TextView tvPkLowValue,
      @NonNull TextView tvPkLtgbTitle, @NonNull TextView tvPkLtgbValue,
      @NonNull TextView tvPkLtzTitle, @NonNull TextView tvPkLtzValue, @NonNull TextView tvPkNpTitle,
      @NonNull TextView tvPkNpValue, @NonNull TextView tvPkOpenTitle, @NonNull TextView tvPkOpenValue,
      @NonNull TextView tvPkPreCloseTitle, @NonNull TextView tvPkPreCloseValue,
      @NonNull TextView tvPkPrice, @NonNull TextView tvPkSjlTitle, @NonNull TextView tvPkSjlValue,
      @NonNull TextView tvPkSlyDynamicTitle, @NonNull TextView tvPkSlyDynamicValue,
      @NonNull TextView tvPkSlyStaticTitle, @NonNull TextView tvPkSlyStaticValue,
      @NonNull TextView tvPkSlyTtmTitle, @NonNull TextView tvPkSlyTtmValue,
      @NonNull TextView tvPkUpDown, @NonNull TextView tvPkUpDownPercent,
      @NonNull TextView tvPkWbTitle, @NonNull TextView tvPkWbValue, @NonNull TextView tvPkWpTitle,
      @NonNull TextView tvPkWpValue, @NonNull TextView tvPkZfTitle, @NonNull TextView tvPkZfValue,
      @NonNull TextView tvPkZgbTitle, @NonNull TextView tvPkZgbValue, @NonNull TextView tvPkZszTitle,
      @NonNull TextView tvPkZszValue, @NonNull TextView tvPkZtTitle, @NonNull TextView tvPkZtValue) {
    this.root = rootView;
    this.cslPkContainer = cslPkContainer;
    this.ifvPkExpanded = ifvPkExpanded;
    this.ivPkRzrj = ivPkRzrj;
    this.llPkRzrjContainer = llPkRzrjContainer;
    this.tvPkAvgValue = tvPkAvgValue;
    this.tvPkCjeValue = tvPkCjeValue;
    this.tvPkCjlValue = tvPkCjlValue;
    this.tvPkDtValue = tvPkDtValue;
    this.tvPkHighValue = tvPkHighValue;
    this.tvPkHslValue = tvPkHslValue;
    this.tvPkLbValue = tvPkLbValue;
    this.tvPkLowValue = tvPkLowValue;
    this.tvPkLtgbValue = tvPkLtgbValue;
    this.tvPkLtzValue = tvPkLtzValue;
    this.tvPkNpValue = tvPkNpValue;
    this.tvPkOpenValue = tvPkOpenValue;
    this.tvPkPreCloseValue = tvPkPreCloseValue;
    this.tvPkPrice = tvPkPrice;
    this.tvPkSjlValue = tvPkSjlValue;
    this.tvPkSlyDynamicValue = tvPkSlyDynamicValue;
    this.tvPkSlyStaticValue = tvPkSlyStaticValue;
    this.tvPkSlyTtmValue = tvPkSlyTtmValue;
    this.tvPkUpDown = tvPkUpDown;
    this.tvPkUpDownPercent = tvPkUpDownPercent;
    this.tvPkWbValue = tvPkWbValue;
    // No this. prefix is needed from here because the parameter names differ from the field names,
    // so nothing is shadowed.
    wpValue = tvPkWpValue;
    zfValue = tvPkZfValue;
    zgbValue = tvPkZgbValue;
    zszValue = tvPkZszValue;
    ztValue = tvPkZtValue;
  }

  /**
   * Returns the ConstraintLayout given to bind; no lookup happens here.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Throws NullPointerException instead of returning null when a child is absent, so on return
   * every field is non-null. A view that has all 55 children but is not a ConstraintLayout gets
   * ClassCastException at the final cast. A child of the wrong type gets ClassCastException at its
   * own assignment.
   */
  @NonNull
  public static VhPankouAstockBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    // id is set before each lookup so that, when a break leaves this block, it still names the
    // view that failed rather than the last one found. The return inside the block is the only way
    // to skip the error path.
    missingId: {
      // Example: if csl_pk_container is found but guide1 is missing, id equals R.id.guide1 at the
      // break and the message names guide1. Later ids such as tv_pk_zt_value are never searched,
      // so any further missing views go unreported.
      id = R.id.csl_pk_container;
      // findViewById searches rootView itself as well as its descendants, and it returns the first
      // match when an id appears more than once.
      ConstraintLayout cslPkContainer = rootView.findViewById(id);
      if (cslPkContainer == null) {
        break missingId;
      }

      // The guidelines are required though never stored; removing either one from the layout makes
      // every bind call throw.
      id = R.id.guide1;
      Guideline guide1 = rootView.findViewById(id);
      if (guide1 == null) {
        break missingId;
      }

      id = R.id.guide2;
      Guideline guide2 = rootView.findViewById(id);
      if (guide2 == null) {
        break missingId;
      }

      id = R.id.ifv_pk_expanded;
      IconFontView ifvPkExpanded = rootView.findViewById(id);
      if (ifvPkExpanded == null) {
        break missingId;
      }

      // The ImageView and its container are looked up before any TextView, so a missing one of
      // these is reported ahead of all title and value ids.
      id = R.id.iv_pk_rzrj;
      ImageView ivPkRzrj = rootView.findViewById(id);
      if (ivPkRzrj == null) {
        break missingId;
      }

      id = R.id.ll_pk_rzrj_container;
      LinearLayout llPkRzrjContainer = rootView.findViewById(id);
      if (llPkRzrjContainer == null) {
        break missingId;
      }

      // From here each title is looked up before its value, so a layout missing both halves of a
      // pair reports the title id.
      id = R.id.tv_pk_avg_title;
      TextView tvPkAvgTitle = rootView.findViewById(id);
      if (tvPkAvgTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_avg_value;
      TextView tvPkAvgValue = rootView.findViewById(id);
      if (tvPkAvgValue == null) {
        break missingId;
      }

      id = R.id.tv_pk_cje_title;
      TextView tvPkCjeTitle = rootView.findViewById(id);
      if (tvPkCjeTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_cje_value;
      TextView tvPkCjeValue = rootView.findViewById(id);
      if (tvPkCjeValue == null) {
        break missingId;
      }

      id = R.id.tv_pk_cjl_title;
      TextView tvPkCjlTitle = rootView.findViewById(id);
      if (tvPkCjlTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_cjl_value;
      TextView tvPkCjlValue = rootView.findViewById(id);
      if (tvPkCjlValue == null) {
        break missingId;
      }

      id = R.id.tv_pk_dt_title;
      TextView tvPkDtTitle = rootView.findViewById(id);
      if (tvPkDtTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_dt_value;
      TextView tvPkDtValue = rootView.findViewById(id);
      if (tvPkDtValue == null) {
        break missingId;
      }

      id = R.id.tv_pk_high_title;
      TextView tvPkHighTitle = rootView.findViewById(id);
      if (tvPkHighTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_high_value;
      TextView tvPkHighValue = rootView.findViewById(id);
      if (tvPkHighValue == null) {
        break missingId;
      }

      id = R.id.tv_pk_hsl_title;
      TextView tvPkHslTitle = rootView.findViewById(id);
      if (tvPkHslTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_hsl_value;
      TextView tvPkHslValue = rootView.findViewById(id);
      if (tvPkHslValue == null) {
        break missingId;
      }

      id = R.id.tv_pk_lb_title;
      TextView tvPkLbTitle = rootView.findViewById(id);
      if (tvPkLbTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_lb_value;
      TextView tvPkLbValue = rootView.findViewById(id);
      if (tvPkLbValue == null) {
        break missingId;
      }

      id = R.id.tv_pk_low_title;
      TextView tvPkLowTitle = rootView.findViewById(id);
      if (tvPkLowTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_low_value;
      TextView tvPkLowValue = rootView.findViewById(id);
      if (tvPkLowValue == null) {
        break missingId;
      }

      id = R.id.tv_pk_ltgb_title;
      TextView tvPkLtgbTitle = rootView.findViewById(id);
      if (tvPkLtgbTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_ltgb_value;
      TextView tvPkLtgbValue = rootView.findViewById(id);
      if (tvPkLtgbValue == null) {
        break missingId;
      }

      id = R.id.tv_pk_ltz_title;
      TextView tvPkLtzTitle = rootView.findViewById(id);
      if (tvPkLtzTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_ltz_value;
      TextView tvPkLtzValue = rootView.findViewById(id);
      if (tvPkLtzValue == null) {
        break missingId;
      }

      id = R.id.tv_pk_np_title;
      TextView tvPkNpTitle = rootView.findViewById(id);
      if (tvPkNpTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_np_value;
      TextView tvPkNpValue = rootView.findViewById(id);
      if (tvPkNpValue == null) {
        break missingId;
      }

      id = R.id.tv_pk_open_title;
      TextView tvPkOpenTitle = rootView.findViewById(id);
      if (tvPkOpenTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_open_value;
      TextView tvPkOpenValue = rootView.findViewById(id);
      if (tvPkOpenValue == null) {
        break missingId;
      }

      id = R.id.tv_pk_pre_close_title;
      TextView tvPkPreCloseTitle = rootView.findViewById(id);
      if (tvPkPreCloseTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_pre_close_value;
      TextView tvPkPreCloseValue = rootView.findViewById(id);
      if (tvPkPreCloseValue == null) {
        break missingId;
      }

      // tv_pk_price has no title partner and sits between the pre_close pair and the sjl pair.
      id = R.id.tv_pk_price;
      TextView tvPkPrice = rootView.findViewById(id);
      if (tvPkPrice == null) {
        break missingId;
      }

      id = R.id.tv_pk_sjl_title;
      TextView tvPkSjlTitle = rootView.findViewById(id);
      if (tvPkSjlTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_sjl_value;
      TextView tvPkSjlValue = rootView.findViewById(id);
      if (tvPkSjlValue == null) {
        break missingId;
      }

      // The three sly pairs run dynamic, static, then ttm; this order decides which one is named
      // when several are missing.
      id = R.id.tv_pk_sly_dynamic_title;
      TextView tvPkSlyDynamicTitle = rootView.findViewById(id);
      if (tvPkSlyDynamicTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_sly_dynamic_value;
      TextView tvPkSlyDynamicValue = rootView.findViewById(id);
      if (tvPkSlyDynamicValue == null) {
        break missingId;
      }

      id = R.id.tv_pk_sly_static_title;
      TextView tvPkSlyStaticTitle = rootView.findViewById(id);
      if (tvPkSlyStaticTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_sly_static_value;
      TextView tvPkSlyStaticValue = rootView.findViewById(id);
      if (tvPkSlyStaticValue == null) {
        break missingId;
      }

      id = R.id.tv_pk_sly_ttm_title;
      TextView tvPkSlyTtmTitle = rootView.findViewById(id);
      if (tvPkSlyTtmTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_sly_ttm_value;
      TextView tvPkSlyTtmValue = rootView.findViewById(id);
      if (tvPkSlyTtmValue == null) {
        break missingId;
      }

      // The up_down pair is looked up without titles, like tv_pk_price.
      id = R.id.tv_pk_up_down;
      TextView tvPkUpDown = rootView.findViewById(id);
      if (tvPkUpDown == null) {
        break missingId;
      }

      id = R.id.tv_pk_up_down_percent;
      TextView tvPkUpDownPercent = rootView.findViewById(id);
      if (tvPkUpDownPercent == null) {
        break missingId;
      }

      id = R.id.tv_pk_wb_title;
      TextView tvPkWbTitle = rootView.findViewById(id);
      if (tvPkWbTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_wb_value;
      TextView tvPkWbValue = rootView.findViewById(id);
      if (tvPkWbValue == null) {
        break missingId;
      }

      id = R.id.tv_pk_wp_title;
      TextView tvPkWpTitle = rootView.findViewById(id);
      if (tvPkWpTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_wp_value;
      TextView tvPkWpValue = rootView.findViewById(id);
      if (tvPkWpValue == null) {
        break missingId;
      }

      id = R.id.tv_pk_zf_title;
      TextView tvPkZfTitle = rootView.findViewById(id);
      if (tvPkZfTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_zf_value;
      TextView tvPkZfValue = rootView.findViewById(id);
      if (tvPkZfValue == null) {
        break missingId;
      }

      id = R.id.tv_pk_zgb_title;
      TextView tvPkZgbTitle = rootView.findViewById(id);
      if (tvPkZgbTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_zgb_value;
      TextView tvPkZgbValue = rootView.findViewById(id);
      if (tvPkZgbValue == null) {
        break missingId;
      }

      id = R.id.tv_pk_zsz_title;
      TextView tvPkZszTitle = rootView.findViewById(id);
      if (tvPkZszTitle == null) {
        break missingId;
      }

      id = R.id.tv_pk_zsz_value;
      TextView tvPkZszValue = rootView.findViewById(id);
      if (tvPkZszValue == null) {
        break missingId;
      }

      id = R.id.tv_pk_zt_title;
      TextView tvPkZtTitle = rootView.findViewById(id);
      if (tvPkZtTitle == null) {
        break missingId;
      }

      // This is the last lookup; getting past it means all 55 children were found.
      id = R.id.tv_pk_zt_value;
      TextView tvPkZtValue = rootView.findViewById(id);
      if (tvPkZtValue == null) {
        break missingId;
      }

      // rootView is cast only here, so a root of the wrong type is detected after the full walk
      // rather than before it.
      return new VhPankouAstockBinding((ConstraintLayout) rootView, cslPkContainer, guide1, guide2,
          ifvPkExpanded, ivPkRzrj, llPkRzrjContainer, tvPkAvgTitle, tvPkAvgValue, tvPkCjeTitle,
          tvPkCjeValue, tvPkCjlTitle, tvPkCjlValue, tvPkDtTitle, tvPkDtValue, tvPkHighTitle,
          tvPkHighValue, tvPkHslTitle, tvPkHslValue, tvPkLbTitle, tvPkLbValue, tvPkLowTitle,
          tvPkLowValue, tvPkLtgbTitle, tvPkLtgbValue, tvPkLtzTitle, tvPkLtzValue, tvPkNpTitle,
          tvPkNpValue, tvPkOpenTitle, tvPkOpenValue, tvPkPreCloseTitle, tvPkPreCloseValue,
          tvPkPrice, tvPkSjlTitle, tvPkSjlValue, tvPkSlyDynamicTitle, tvPkSlyDynamicValue,
          tvPkSlyStaticTitle, tvPkSlyStaticValue, tvPkSlyTtmTitle, tvPkSlyTtmValue, tvPkUpDown,
          tvPkUpDownPercent, tvPkWbTitle, tvPkWbValue, tvPkWpTitle, tvPkWpValue, tvPkZfTitle,
          tvPkZfValue, tvPkZgbTitle, tvPkZgbValue, tvPkZszTitle, tvPkZszValue, tvPkZtTitle,
          tvPkZtValue);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName turns the
    // int into a name of the package:type/entry form, for example one ending in id/tv_pk_wp_value,
    // which is far easier to act on than the number.
    String missingId = rootView.getResources().getResourceName(id);
    // String.concat is called on the non-null literal, so the message always carries the fixed
    // prefix before the name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
