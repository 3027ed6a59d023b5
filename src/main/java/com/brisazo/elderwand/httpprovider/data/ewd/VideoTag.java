package com.brisazo.elderwand.httpprovider.data.ewd;

/**
 * One tag attached to a video, identified by tagId.
 */
public class VideoTag {

    /**
     * tagId : 568dcd413b39487ca8ff8bef6341a971
     * name : 创意类
     */

    public String tagId;
    public String name;
}
