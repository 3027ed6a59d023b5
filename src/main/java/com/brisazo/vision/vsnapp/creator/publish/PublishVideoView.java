package com.brisazo.vision.vsnapp.creator.publish;

import androidx.annotation.Nullable;

import com.brisazo.data.EventData;
import com.brisazo.data.publish.PublishVideoInfo;
import com.brisazo.data.tag.TagLimitData;
import com.belromex.mvpframework.view.BaseView;

import java.util.List;

/**
 * The video publish page as its presenter sees it: what the user filled in (title, cover, tags,
 * event, topic, vote) and the upload and publish states.
 */
public interface PublishVideoView extends BaseView {

    String getVideoId();

    @Nullable
    Integer getVoteId();

    @Nullable
    String getVideoFilePath();

    String getTitleText();

    @Nullable
    List<String> getAllTagIds();

    @Nullable
    List<String> getSelectedTagIds();

    @Nullable
    List<String> getLabelTagIds();

    @Nullable
    List<String> getConceptTagIds();

    @Nullable
    Integer getEventId();

    int getTopicId();

    @Nullable
    String getCoverPath();

    void updateUploadProgress(int progress);

    void showUploadingState();

    void hideUploadProgress();

    void onPublishError(String message);

    void onPublishSuccess();

    void onTagLimitLoaded(@Nullable TagLimitData limitData);

    void bindPublishInfo(@Nullable PublishVideoInfo data);

    void showEvents(@Nullable List<EventData> events);

    void onUploadFailedMessage(String message);

    void onUploadFinished(@Nullable String videoId);
}
