/*
 * Holds one alarm filter label with its selection flag.
 */
package com.brisazo.elderwand.httpprovider.data;

public class GpSysAlarmLabel {
    public String id;
    public String name;

    public boolean isSelected;

    /**
     * Either the name 全部 or the id 0 marks the all label; name must be non-null, and id must also
     * be non-null whenever name differs.
     */
    public boolean isAll() {
        return name.equals("全部") || id.equals("0");
    }

    public boolean isSelectAll() {
        return isAll() && isSelected;
    }
}
