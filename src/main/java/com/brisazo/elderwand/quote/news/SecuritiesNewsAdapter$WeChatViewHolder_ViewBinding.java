/*
 * Fills the image field of the WeChat entry holder from its layout and clears it on unbind. A
 * second unbind throws, because the first call nulls the target reference.
 */
package com.brisazo.elderwand.quote.news;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;

public class SecuritiesNewsAdapter$WeChatViewHolder_ViewBinding implements Unbinder {
  private SecuritiesNewsAdapter.WeChatViewHolder target;

  @UiThread
  public SecuritiesNewsAdapter$WeChatViewHolder_ViewBinding(
      SecuritiesNewsAdapter.WeChatViewHolder target, View source) {
    this.target = target;

    // The lookup fails with an exception naming field 'ad' if the view is missing or is not an
    // ImageView.
    target.ad = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ad'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecuritiesNewsAdapter.WeChatViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ad = null;
  }
}
