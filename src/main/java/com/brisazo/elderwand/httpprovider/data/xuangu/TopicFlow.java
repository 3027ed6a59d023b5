/*
 * Holds one topic feed item: title, jump link, target and topic ids, creation time.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

public class TopicFlow {
    public String title;

    public String jumpUrl;

    public String targetId;

    public String topicId;

    public long createdAt;
}
