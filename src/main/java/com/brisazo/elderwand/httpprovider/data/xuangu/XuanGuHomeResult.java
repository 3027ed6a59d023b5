/*
 * Splits the home response into a top navigation strip and three lists of XuanGuHomeData cards:
 * hot, strategy and organ.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.List;

public class XuanGuHomeResult {
    public List<Navigation> partTop;
    public List<XuanGuHomeData> partHot;
    public List<XuanGuHomeData> partStrategy;
    public List<XuanGuHomeData> partOrgan;

    public static class Navigation {
        public String name;
        public String url;
        public String jumpUrl;
        public String image;
        public boolean _isShow;
    }
}
