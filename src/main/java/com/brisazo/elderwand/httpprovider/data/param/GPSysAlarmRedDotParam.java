/*
 * Builds a request body that maps the keys sh and sz to stock code lists, with org set to GT.
 */
package com.brisazo.elderwand.httpprovider.data.param;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GPSysAlarmRedDotParam {
    //传入个股的id
    public Map<String, List<String>> instMap;
    //参数永远为"GT"
    public String org;

    public static GPSysAlarmRedDotParam buildAlarmRedDot(List<String> shStockCode, List<String> szStockCode) {
        GPSysAlarmRedDotParam param = new GPSysAlarmRedDotParam();
        param.instMap = new HashMap<>();

        // Both keys are always present and never null, because a null or empty input becomes a new
        // empty list. For example, (null, ["600000"]) gives sh=[] and sz=["600000"].
        if (shStockCode != null && !shStockCode.isEmpty()) {
            param.instMap.put("sh", shStockCode);
        } else {
            param.instMap.put("sh", new ArrayList<String>());
        }
        if (szStockCode != null && !szStockCode.isEmpty()) {
            param.instMap.put("sz", szStockCode);
        } else {
            param.instMap.put("sz", new ArrayList<String>());
        }

        param.org = "GT";

        return param;
    }

}
