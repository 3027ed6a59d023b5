package com.brisazo.elderwand.httpprovider.data;

import java.util.List;

/**
 * 公司高管信息
 */

public class CompanyManager {

    /**
     * Executives, board and supervisors share the same Data shape.
     */
    public List<Data> table;/*高管*/
    public List<Data> board;/*董事会*/
    public List<Data> vision;/*监事会*/

    public static class Data{
        //高管(公司董事,监事，..)
        public String cname;/*姓名*/
        public String begindate;/*开始日期*/
        public String enddate;/*结束日期*/
        public String actdutyname;/*现任职务*/
        public String gender;/*性别*/
        public String birthday;/*出生年份*/
        public String degree;/*学历*/
        public String nationality;/*国籍*/
        public String resume;/*简历*/
        /**
         * Pay, holdings and market value are kept as unparsed strings.
         */
        public String rembeftax;
        public String holdafamt;
        public String marketvalue;

    }
}
