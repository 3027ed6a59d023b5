/*
 * A restricted-share release entry whose type tells which form data takes; Data holds the release
 * fields and formats the release date.
 */
package com.brisazo.elderwand.httpprovider.data;

import android.text.TextUtils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class CompLimskholder {
    /*
    * type 1 普通获限售解禁
    * type 2 新股/增发/配售
    * */
    public int type;
    /**
     * Declared as Object, so its shape is decided outside this class, with type telling which form
     * it has.
     */
    public Object data;
    public static class Data{
        public String listdate; //解禁日期
        public String newlistingval;//解禁类型
        public String newlistingrto;//解禁数量
        public String declaredate;//公告日期
        public String projectfeature;//项目特征
        public String newlistingskamt;//解禁股份上市数量
        public String newlistingpri;//发行价格

        /**
         * Parses listdate as yyyyMMdd and prints it as yyyy-MM-dd, so "20200115" gives
         * "2020-01-15"; empty gives "", and other formats make Joda-Time throw.
         */
        public String getLimitTime() {
            if(TextUtils.isEmpty(listdate))
                return "";
            DateTime dt = DateTimeFormat.forPattern("yyyyMMdd")
                    .parseDateTime(listdate);
            return dt.toString("yyyy-MM-dd");
        }

        public String limeventtype;//解禁股份来源
    }
}
