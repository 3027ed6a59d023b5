/*
 * String constants that give each of the three account kinds its text value.
 */
package com.brisazo.elderwand.httpprovider.data;

public class AccountType {
    public static final String HK = "FDHongKong";
    public static final String IB = "FDInteractive";
    public static final String INTERNATIONAL = "FDInternational";
}
