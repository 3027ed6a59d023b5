/*
 * Pairs a list of year labels with the JZJXStock rows in gzjxdto.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.List;

public class JZJXData {
    public List<String> years;
    public List<JZJXStock> gzjxdto;
}
