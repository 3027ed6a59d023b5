/*
 * Binds PictureDialog's four view fields: the constructor looks up each id inside the source view
 * with findRequiredViewAsType, which throws if a view is absent or of the wrong type. unbind nulls
 * the fields and the stored target exactly once.
 */
package com.brisazo.elderwand.quote.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.LoadingView;

public class PictureDialog_ViewBinding implements Unbinder {
  private PictureDialog target;

  @UiThread
  public PictureDialog_ViewBinding(PictureDialog target, View source) {
    this.target = target;

    target.saveVew = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'saveVew'", TextView.class);
    target.pictureView = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'pictureView'", ImageView.class);
    target.closeView = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'closeView'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureDialog target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveVew = null;
    target.pictureView = null;
    target.closeView = null;
    target.loadingView = null;
  }
}
