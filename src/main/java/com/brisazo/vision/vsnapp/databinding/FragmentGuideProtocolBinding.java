/*
 * Binds a ConstraintLayout-rooted layout containing a logo image, a ScrollView, agree and disagree
 * buttons and eleven paragraph text views. The static bind method requires all fifteen child ids,
 * checking them in a fixed order and throwing a NullPointerException that names the first one
 * absent. Of the views it finds, only the two buttons and the paragraph 11, 2 and 3 text views
 * become public fields; the other paragraphs, the logo and the scroll view are reachable by
 * callers only through getRoot.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeTextView;
import com.brisazo.vision.vsnapp.R;

public final class FragmentGuideProtocolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView agreeButton;

  @NonNull
  public final ShapeTextView disagreeButton;

  @NonNull
  public final TextView paragraph11Text;

  @NonNull
  public final TextView paragraph2Text;

  @NonNull
  public final TextView paragraph3Text;

  /**
   * Receives every view bind found, in bind's lookup order, but assigns only the root, both
   * buttons and the paragraph 11, 2 and 3 views to fields.
   */
  private FragmentGuideProtocolBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLogo, @NonNull ScrollView svContent,
      @NonNull ShapeTextView agreeButton, @NonNull ShapeTextView disagreeButton,
      @NonNull TextView tvParagraph1, @NonNull TextView tvParagraph10,
      @NonNull TextView paragraph11Text, @NonNull TextView paragraph2Text,
      @NonNull TextView paragraph3Text, @NonNull TextView tvParagraph4,
      @NonNull TextView tvParagraph5, @NonNull TextView tvParagraph6,
      @NonNull TextView tvParagraph7, @NonNull TextView tvParagraph8,
      @NonNull TextView tvParagraph9) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.disagreeButton = disagreeButton;
    this.paragraph11Text = paragraph11Text;
    this.paragraph2Text = paragraph2Text;
    this.paragraph3Text = paragraph3Text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuideProtocolBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // id is updated before each lookup so that on a break it names the missing view; lookups run
      // in the order logo, scroll view, the two buttons, then paragraphs 1, 10, 11, 2 through 9.
      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(R.id.iv_logo);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.sv_content;
      ScrollView svContent = rootView.findViewById(R.id.sv_content);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tv_agree_button;
      ShapeTextView agreeButton = rootView.findViewById(R.id.tv_agree_button);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.tv_disagree_button;
      ShapeTextView disagreeButton = rootView.findViewById(R.id.tv_disagree_button);
      if (disagreeButton == null) {
        break missingId;
      }

      id = R.id.tv_paragraph1;
      TextView tvParagraph1 = rootView.findViewById(R.id.tv_paragraph1);
      if (tvParagraph1 == null) {
        break missingId;
      }

      // Paragraphs 10 and 11 are checked right after paragraph 1, following the sorted order of
      // the id names; if both tv_paragraph4 and tv_paragraph9 are missing, only tv_paragraph4 is
      // reported.
      id = R.id.tv_paragraph10;
      TextView tvParagraph10 = rootView.findViewById(R.id.tv_paragraph10);
      if (tvParagraph10 == null) {
        break missingId;
      }

      id = R.id.tv_paragraph11;
      TextView paragraph11Text = rootView.findViewById(R.id.tv_paragraph11);
      if (paragraph11Text == null) {
        break missingId;
      }

      id = R.id.tv_paragraph2;
      TextView paragraph2Text = rootView.findViewById(R.id.tv_paragraph2);
      if (paragraph2Text == null) {
        break missingId;
      }

      id = R.id.tv_paragraph3;
      TextView paragraph3Text = rootView.findViewById(R.id.tv_paragraph3);
      if (paragraph3Text == null) {
        break missingId;
      }

      id = R.id.tv_paragraph4;
      TextView tvParagraph4 = rootView.findViewById(R.id.tv_paragraph4);
      if (tvParagraph4 == null) {
        break missingId;
      }

      id = R.id.tv_paragraph5;
      TextView tvParagraph5 = rootView.findViewById(R.id.tv_paragraph5);
      if (tvParagraph5 == null) {
        break missingId;
      }

      id = R.id.tv_paragraph6;
      TextView tvParagraph6 = rootView.findViewById(R.id.tv_paragraph6);
      if (tvParagraph6 == null) {
        break missingId;
      }

      id = R.id.tv_paragraph7;
      TextView tvParagraph7 = rootView.findViewById(R.id.tv_paragraph7);
      if (tvParagraph7 == null) {
        break missingId;
      }

      id = R.id.tv_paragraph8;
      TextView tvParagraph8 = rootView.findViewById(R.id.tv_paragraph8);
      if (tvParagraph8 == null) {
        break missingId;
      }

      id = R.id.tv_paragraph9;
      TextView tvParagraph9 = rootView.findViewById(R.id.tv_paragraph9);
      if (tvParagraph9 == null) {
        break missingId;
      }

      return new FragmentGuideProtocolBinding((ConstraintLayout) rootView, ivLogo, svContent,
          agreeButton, disagreeButton, tvParagraph1, tvParagraph10, paragraph11Text, paragraph2Text,
          paragraph3Text, tvParagraph4, tvParagraph5, tvParagraph6, tvParagraph7, tvParagraph8,
          tvParagraph9);
    }
    // Only a break reaches here; getResourceName gives the id's full name, so the message
    // identifies the missing entry instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
