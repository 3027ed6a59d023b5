/*
 * Timestamped snapshot of concept and industry groups. Each Data entry gives a group's count,
 * change and identifiers, plus the LHBStock rows under it.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.List;

public class LHBHotPlate {
    public long time;
    public List<LHBHotPlate.Data> concept;
    public List<LHBHotPlate.Data> industry;

    public static class Data {

        public int count;
        public double upDown;
        public String code;
        public String market;
        public String name;
        /**
         * A separate field from the outer time; nothing here copies one into the other.
         */
        public long _time;
        public List<LHBStock> list;
    }
}
