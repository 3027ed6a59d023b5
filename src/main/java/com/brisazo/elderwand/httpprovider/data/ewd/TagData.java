package com.brisazo.elderwand.httpprovider.data.ewd;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so it can be passed whole; Tag is an inner, non-static class, so it is serialized
 * along with its outer TagData.
 */
public class TagData implements Serializable {

    /**
     * id : 3
     * name : 后
     * parentId : 2
     * type : 2
     * kind : 风格
     * min : 1
     * max : 2
     * isRequired : false
     * tags : [{"name":"后短线","parentId":"3","tagId":"","id":1},{"name":"后中线","parentId":"","tagId":"","id":6}]
     */

    public int id;
    public String name;
    public int parentId;
    public int type;
    public String kind;
    public int min;
    public int max;
    public boolean isRequired;
    public List<Tag> tags;

    public class Tag implements Serializable {
        /**
         * name : 后短线
         * parentId : 3
         * tagId :
         * id : 1
         */

        public String name;
        public String parentId;
        public String tagId;
        public int id;
        /**
         * Client-side selection state, not part of the sample payload.
         */
        public boolean selected;
    }
}
