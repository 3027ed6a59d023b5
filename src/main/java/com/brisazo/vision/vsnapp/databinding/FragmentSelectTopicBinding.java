/*
 * Gives typed access to the five required children of a layout rooted in a LinearLayout. The
 * static bind looks up each child by id in a fixed order, then either casts it or wraps it with
 * that child's own binding, and passes all of them to the private constructor. As a result, a
 * binding exists only once every child has been found. A missing id ends bind with a
 * NullPointerException naming that id.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout;
import com.belromex.appframework.widget.ProgressContent;

import fc.recycleview.LoadMoreRecycleView;

public final class FragmentSelectTopicBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Not the raw view: holds the binding that ItemTopicSelectNoBinding.bind built from the view
   * with id item_topic_select_no.
   */
  @NonNull
  public final ItemTopicSelectNoBinding itemTopicSelectNo;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final LoadMoreRecycleView loadMoreRecycleView;

  @NonNull
  public final CustomRefreshLayout refreshLayout;

  /**
   * Also a nested binding, produced by TopicSearchHeadBinding.bind from the view with id
   * topic_search_head.
   */
  @NonNull
  public final TopicSearchHeadBinding topicSearchHead;

  private FragmentSelectTopicBinding(@NonNull LinearLayout rootView,
      @NonNull ItemTopicSelectNoBinding itemTopicSelectNo,
      @NonNull ProgressContent progressContent, @NonNull LoadMoreRecycleView loadMoreRecycleView,
      @NonNull CustomRefreshLayout refreshLayout, @NonNull TopicSearchHeadBinding topicSearchHead) {
    this.rootView = rootView;
    this.itemTopicSelectNo = itemTopicSelectNo;
    this.progressContent = progressContent;
    this.loadMoreRecycleView = loadMoreRecycleView;
    this.refreshLayout = refreshLayout;
    this.topicSearchHead = topicSearchHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectTopicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      View itemTopicSelectNo;
      itemTopicSelectNo = rootView.findViewById(R.id.item_topic_select_no);
      if (itemTopicSelectNo == null) {
        id = R.id.item_topic_select_no;
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never receives null.
      ItemTopicSelectNoBinding binditemTopicSelectNo = ItemTopicSelectNoBinding.bind(itemTopicSelectNo);
      View progressContent;
      progressContent = rootView.findViewById(R.id.progress_content);
      if (progressContent == null) {
        id = R.id.progress_content;
        break missingId;
      }
      // A view found under this id but of another class throws ClassCastException here, not the
      // missing-view error.
      ProgressContent binprogressContent = (ProgressContent) progressContent;
      View loadMoreRecycleView;
      loadMoreRecycleView = rootView.findViewById(R.id.load_more_recycle_view);
      if (loadMoreRecycleView == null) {
        id = R.id.load_more_recycle_view;
        break missingId;
      }
      LoadMoreRecycleView binloadMoreRecycleView = (LoadMoreRecycleView) loadMoreRecycleView;
      View refreshLayout;
      // Uses the R class of package com.brisazo.elderwand.quote, so the layout must give this view
      // that package's refresh_layout id.
      refreshLayout = rootView.findViewById(com.brisazo.elderwand.quote.R.id.refresh_layout);
      if (refreshLayout == null) {
        id = com.brisazo.elderwand.quote.R.id.refresh_layout;
        break missingId;
      }
      CustomRefreshLayout binrefreshLayout = (CustomRefreshLayout) refreshLayout;
      View topicSearchHead;
      topicSearchHead = rootView.findViewById(R.id.topic_search_head);
      if (topicSearchHead == null) {
        id = R.id.topic_search_head;
        break missingId;
      }
      TopicSearchHeadBinding bindtopicSearchHead = TopicSearchHeadBinding.bind(topicSearchHead);
      // The root is cast only after all five lookups succeed; a root that is not a LinearLayout
      // then throws ClassCastException.
      return new FragmentSelectTopicBinding((LinearLayout) rootView, binditemTopicSelectNo,
          binprogressContent, binloadMoreRecycleView, binrefreshLayout, bindtopicSearchHead);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
