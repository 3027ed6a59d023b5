package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

/**
 * Binding whose root is kept as plain View, so no cast happens and any root type is accepted.
 */
public final class WidgetCleanableEditorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final IconFontView clearIcon;

  private WidgetCleanableEditorBinding(@NonNull View rootView, @NonNull EditText editText,
      @NonNull IconFontView clearIcon) {
    this.rootView = rootView;
    this.editText = editText;
    this.clearIcon = clearIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCleanableEditorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // editText is looked up before clearIcon; if both are missing, the exception names et_editor.
    missingId: {
      id = R.id.et_editor;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.icon_clear;
      IconFontView clearIcon = rootView.findViewById(id);
      if (clearIcon == null) {
        break missingId;
      }

      // rootView is passed without a cast, so this binding works for whatever view holds the two
      // children.
      return new WidgetCleanableEditorBinding(rootView, editText, clearIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
