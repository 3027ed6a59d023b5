/*
 * Bundles a topic, cover image, title, related tags and recording template for one video.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

import java.util.List;

public class VideoTemplate {

    public TopicModel topic;
    public String videoCover;
    public String videoTitle;
    public List<VideoTag> relatedTags;
    public CameraRecordTemplate template;

}
