/*
 * Carries a single integer ruleId value.
 */
package com.brisazo.elderwand.httpprovider.data;

public class UpdateWarning {
    public int ruleId;

}
