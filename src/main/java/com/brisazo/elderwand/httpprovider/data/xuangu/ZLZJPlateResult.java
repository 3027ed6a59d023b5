/*
 * Groups ZLZJStock plates into three lists by classification.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.List;

/**
 * 智量资金板块
 */
public class ZLZJPlateResult {

    public List<ZLZJStock> industry; // 行业
    public List<ZLZJStock> gn;  // 概念
    public List<ZLZJStock> area; // 地域
}
