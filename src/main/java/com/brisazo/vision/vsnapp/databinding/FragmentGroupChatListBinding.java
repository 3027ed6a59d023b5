/*
 * Holds typed references to the views of the group chat list layout, whose root is a
 * ProgressContent. Callers get an instance from inflate, which builds the layout and then hands it
 * to bind, or from bind directly on an existing root. bind checks every required view before it
 * builds the object, so a returned binding has no null fields. If a view is absent, bind stops at
 * the first one and throws a NullPointerException naming that view's resource. The root also fills
 * progressView, so getRoot and progressView return the same object.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCNestedScrollView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout;
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView;
import com.brisazo.vision.vsnapp.support.widget.MaxHeightRecyclerView;
import com.belromex.appframework.widget.ProgressContent;

public final class FragmentGroupChatListBinding implements ViewBinding {
  @NonNull
  private final ProgressContent rootLayout;

  @NonNull
  public final MaxHeightRecyclerView chatContainer;

  @NonNull
  public final Group chatGroup;

  @NonNull
  public final View chatLine;

  @NonNull
  public final FixedFCRecyclerView groupChatContainer;

  @NonNull
  public final Group groupChatGroup;

  @NonNull
  public final View groupChatLine;

  @NonNull
  public final FCNestedScrollView nestedScrollView;

  @NonNull
  public final ProgressContent progressView;

  @NonNull
  public final CustomRefreshLayout refreshLayout;

  @NonNull
  public final View statusBar;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. The same
   * ProgressContent arrives here as both rootView and progressView.
   */
  private FragmentGroupChatListBinding(@NonNull ProgressContent rootView,
      @NonNull MaxHeightRecyclerView chatContainer, @NonNull Group chatGroup,
      @NonNull View chatLine, @NonNull FixedFCRecyclerView groupChatContainer,
      @NonNull Group groupChatGroup, @NonNull View groupChatLine,
      @NonNull FCNestedScrollView nestedScrollView, @NonNull ProgressContent progressView,
      @NonNull CustomRefreshLayout refreshLayout, @NonNull View statusBar,
      @NonNull TextView tvChatTitle, @NonNull TextView tvGroupChatTitle) {
    this.rootLayout = rootView;
    this.chatContainer = chatContainer;
    this.chatGroup = chatGroup;
    this.chatLine = chatLine;
    this.groupChatContainer = groupChatContainer;
    this.groupChatGroup = groupChatGroup;
    this.groupChatLine = groupChatLine;
    this.nestedScrollView = nestedScrollView;
    this.progressView = progressView;
    this.refreshLayout = refreshLayout;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public ProgressContent getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentGroupChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and added afterwards, so bind always
    // receives the layout root itself. When attachToParent is true, parent must be non-null or
    // addView fails.
    View root = inflater.inflate(R.layout.fragment_group_chat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return FragmentGroupChatListBinding.bind(root);
  }

  @NonNull
  public static FragmentGroupChatListBinding bind(@NonNull View rootView) {
    // id is updated just before each lookup. When a lookup returns null and breaks out of the
    // labelled block, id still holds the identifier that failed.
    int id;
    missingId: {
      id = R.id.chat_container;
      MaxHeightRecyclerView chatContainer = rootView.findViewById(R.id.chat_container);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.chat_group;
      Group chatGroup = rootView.findViewById(R.id.chat_group);
      if (chatGroup == null) {
        break missingId;
      }

      id = R.id.chat_line;
      View chatLine = rootView.findViewById(R.id.chat_line);
      if (chatLine == null) {
        break missingId;
      }

      id = R.id.group_chat_container;
      FixedFCRecyclerView groupChatContainer = rootView.findViewById(R.id.group_chat_container);
      if (groupChatContainer == null) {
        break missingId;
      }

      id = R.id.group_chat_group;
      Group groupChatGroup = rootView.findViewById(R.id.group_chat_group);
      if (groupChatGroup == null) {
        break missingId;
      }

      id = R.id.group_chat_line;
      View groupChatLine = rootView.findViewById(R.id.group_chat_line);
      if (groupChatLine == null) {
        break missingId;
      }

      // The nested scroll view and status bar identifiers come from the camera module's R class,
      // not this app's R. The layout's views must therefore carry that module's ids.
      id = com.brisazo.elderwand.camera.R.id.nested_scroll_view;
      FCNestedScrollView nestedScrollView = rootView.findViewById(com.brisazo.elderwand.camera.R.id.nested_scroll_view);
      if (nestedScrollView == null) {
        break missingId;
      }

      // The root view itself serves as the progress view
      ProgressContent progressView = (ProgressContent) rootView;

      // The root cast just above has no null check. A root of another type ends bind with a
      // ClassCastException rather than the missing-view message.
      id = R.id.refreshLayout;
      CustomRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      id = com.brisazo.elderwand.camera.R.id.status_bar;
      View statusBar = rootView.findViewById(com.brisazo.elderwand.camera.R.id.status_bar);
      if (statusBar == null) {
        break missingId;
      }

      // The two title TextViews are checked last. If either is absent, bind throws naming
      // tv_chat_title or tv_group_chat_title.
      id = R.id.tv_chat_title;
      TextView tvChatTitle = rootView.findViewById(R.id.tv_chat_title);
      if (tvChatTitle == null) {
        break missingId;
      }

      id = R.id.tv_group_chat_title;
      TextView tvGroupChatTitle = rootView.findViewById(R.id.tv_group_chat_title);
      if (tvGroupChatTitle == null) {
        break missingId;
      }

      return new FragmentGroupChatListBinding(progressView, chatContainer, chatGroup,
          chatLine, groupChatContainer, groupChatGroup, groupChatLine, nestedScrollView,
          progressView, refreshLayout, statusBar, tvChatTitle, tvGroupChatTitle);
    }
    // getResourceName gives the full name, as in package:id/chat_line when chat_line is absent, so
    // the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
