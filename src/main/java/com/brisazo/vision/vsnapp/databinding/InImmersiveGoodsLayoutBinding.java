/*
 * Binds a ConstraintLayout-rooted goods layout to typed views. bind resolves an icon and four text
 * views by id in a fixed order. The first lookup that returns null ends the labelled block with id
 * still set, and that id's resource name goes into a NullPointerException. Only when all five
 * exist does it cast the root and build the binding.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class InImmersiveGoodsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView amountView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  private InImmersiveGoodsLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView iconView, @NonNull TextView amountView, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView4) {
    this.root = root;
    this.amountView = amountView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static InImmersiveGoodsLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.icon_purchase;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      // This id comes from another module's R class, so the layout must carry that module's
      // tv_amount id, not a local one, for the lookup to succeed.
      id = com.brisazo.roboadvisor.R.id.tv_amount;
      TextView amountView = rootView.findViewById(id);
      if (amountView == null) {
        break missingId;
      }

      id = 2131365755;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131366192;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131366373;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      // If tv_amount were missing, id would still hold its value on exit and the message would
      // name it. The ConstraintLayout cast is reached only once every lookup has passed.
      return new InImmersiveGoodsLayoutBinding((ConstraintLayout) rootView, iconView, amountView,
          textView2, textView3, textView4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
