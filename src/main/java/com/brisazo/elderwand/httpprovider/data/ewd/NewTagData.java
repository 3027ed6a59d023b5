/*
 * Tag list page with count, min and max limits, and TagData rows.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

import java.util.List;

public class NewTagData {

    public int count;
    public int max;
    public int min;
    public List<TagData> rows;
}
