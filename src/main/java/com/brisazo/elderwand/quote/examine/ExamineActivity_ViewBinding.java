/*
 * Binds the activity's search title bar and touch container by id and clears both fields on
 * unbind. The lookup fails if the layout lacks either view. A second unbind throws because the
 * target is already dropped.
 */
package com.brisazo.elderwand.quote.examine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.search.SearchTitleBar;
import com.brisazo.elderwand.quote.support.widget.TouchLocationLinearLayout;

public class ExamineActivity_ViewBinding implements Unbinder {
  private ExamineActivity target;

  @UiThread
  public ExamineActivity_ViewBinding(ExamineActivity target, View source) {
    this.target = target;

    target.searchTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'searchTitleBar'", SearchTitleBar.class);
    target.touchContainer = Utils.findRequiredViewAsType(source, R.id.touch_container, "field 'touchContainer'", TouchLocationLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamineActivity target = this.target;
    // Prevents clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTitleBar = null;
    target.touchContainer = null;
  }
}
