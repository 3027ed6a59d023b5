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
  public final EditText etEditor;

  @NonNull
  public final IconFontView iconClear;

  private WidgetCleanableEditorBinding(@NonNull View rootView, @NonNull EditText etEditor,
      @NonNull IconFontView iconClear) {
    this.rootView = rootView;
    this.etEditor = etEditor;
    this.iconClear = iconClear;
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
    // etEditor is looked up before iconClear; if both are missing, the exception names et_editor.
    missingId: {
      id = R.id.et_editor;
      EditText etEditor = rootView.findViewById(id);
      if (etEditor == null) {
        break missingId;
      }

      id = R.id.icon_clear;
      IconFontView iconClear = rootView.findViewById(id);
      if (iconClear == null) {
        break missingId;
      }

      // rootView is passed without a cast, so this binding works for whatever view holds the two
      // children.
      return new WidgetCleanableEditorBinding(rootView, etEditor, iconClear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
