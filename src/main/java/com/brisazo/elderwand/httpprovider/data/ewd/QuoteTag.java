package com.brisazo.elderwand.httpprovider.data.ewd;

/**
 * Dates stay raw ISO strings; code can be empty.
 */
public class QuoteTag {
    /**
     * id : 6
     * tagId : 27
     * name : 手脚冰冷
     * parentId : 0
     * isTag : false
     * isDeleted : false
     * creator : auther
     * source : 1
     * field : body
     * createdAt : 2018-05-06T06:56:25Z
     * updatedAt : 2018-05-06T06:56:25Z
     * stock : {"name":"深本科技","code":"","exchange":"SZ","symbol":"300004","market":"sz"}
     */

    public int id;
    public String tagId;
    public String name;
    public String parentId;
    public boolean isTag;
    public boolean isDeleted;
    public String creator;
    public int source;
    public String field;
    public String createdAt;
    public String updatedAt;
    public StockBean stock;

    public static class StockBean {
        /**
         * name : 深本科技
         * code :
         * exchange : SZ
         * symbol : 300004
         * market : sz
         */

        public String name;
        public String code;
        public String exchange;
        public String symbol;
        public String market;
    }
}
