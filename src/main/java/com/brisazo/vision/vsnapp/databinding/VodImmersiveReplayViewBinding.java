/*
 * Inflates or binds the immersive replay layout and holds typed references to its avatar and three
 * text views. inflate builds the view tree from R.layout.vod_immersive_replay_view and passes it
 * to bind. bind looks up each required child by id, stops at the first one it cannot find and
 * throws an exception naming that id. If every child is found, it builds the binding through the
 * private constructor.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar;

public final class VodImmersiveReplayViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BigVAvatar avatar;

  @NonNull
  public final TextView attention;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView replay;

  private VodImmersiveReplayViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BigVAvatar avatar, @NonNull TextView attention, @NonNull TextView attentionTips,
      @NonNull TextView name, @NonNull TextView replay) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.attention = attention;
    this.name = name;
    this.replay = replay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VodImmersiveReplayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout's own root rather
    // than the parent, and the code below attaches it by hand.
    View root = inflater.inflate(R.layout.vod_immersive_replay_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VodImmersiveReplayViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so after a break id holds the first id that was
    // not found. For example, if tv_replay_attention is absent, the avatar lookup succeeds, id is
    // left at R.id.tv_replay_attention and the later lookups never run.
    missingId: {
      id = R.id.iv_replay_avatar;
      BigVAvatar avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tv_replay_attention;
      TextView attention = rootView.findViewById(id);
      if (attention == null) {
        break missingId;
      }

      id = R.id.tv_replay_attention_tips;
      TextView attentionTips = rootView.findViewById(id);
      if (attentionTips == null) {
        break missingId;
      }

      id = R.id.tv_replay_name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_replay_replay;
      TextView replay = rootView.findViewById(id);
      if (replay == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root, and any other root type raises
      // ClassCastException here.
      return new VodImmersiveReplayViewBinding((ConstraintLayout) rootView, avatar, attention,
          attentionTips, name, replay);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
