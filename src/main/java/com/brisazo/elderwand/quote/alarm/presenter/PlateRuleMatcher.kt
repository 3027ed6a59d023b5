/*
 * Tells whether an alarm's rule subtype is one of five listed plate rules, which decides which
 * cached stock list and industry flag the plate presenter uses.
 */
package com.brisazo.elderwand.quote.alarm.presenter

import com.lorneza.httpprovider.param.SysAlarmRequestParam

object PlateRuleMatcher {
    fun matches(ruleSubType: String): Boolean {
        return ruleSubType == SysAlarmRequestParam.RULE_41 ||
                ruleSubType == SysAlarmRequestParam.PLATE_RULE_44 ||
                ruleSubType == SysAlarmRequestParam.PLATE_RULE_45 ||
                ruleSubType == SysAlarmRequestParam.PLATE_RULE_50 ||
                ruleSubType == SysAlarmRequestParam.PLATE_RULE_21
    }
}
