/*
 * Topic with an id, a title and a list of related strings.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

import java.util.List;

public class TopicModel {

    /**
     * id : 46
     * title : 顶顶顶顶顶
     * relations : []
     */

    public String id;
    public String title;
    public List<String> relations;

}
