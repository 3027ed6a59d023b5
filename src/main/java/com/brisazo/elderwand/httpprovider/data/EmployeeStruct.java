/*
 * Holds staff counts: a total, plus one breakdown by profession and one by education, each in its
 * own nested class.
 */
package com.brisazo.elderwand.httpprovider.data;

public class EmployeeStruct {
    /**
     * Every count is kept as a String, so callers parse it before doing arithmetic.
     */
    public String              total;
    public Profession  profession;
    public Education education;

    public static class Profession {
        public String production;
        public String sales;
        public String technical;
        public String financial;
        public String admtrative;
        public String research;
        public String other;
    }

    public static class Education {
        public String college;
        public String drnum;
        public String postgrad;
        public String undergrad;
    }
}
