/*
 * Pairs a list of LiveComment messages with one Professor record.
 */
package com.brisazo.elderwand.httpprovider.data;

import java.util.List;

public class ViewPointData {

    public List<LiveComment> messages; // 观点数据

    public Professor professor; // 专家信息
}
