/*
 * Holds string constants for the status codes used to compare account, audit and trade states.
 * Every value is spelled exactly like its constant's name. Because they are plain strings,
 * comparisons must use equals rather than ==.
 */
package com.brisazo.elderwand.httpprovider.data;

/**
 * 开户状态
 */

public class OpenAccountStatus {

    /**
     * 没有开过户
     */
    public static final String NOT_OPEN_ACCOUNT = "NOT_OPEN_ACCOUNT";
    /**
     * 开过户了
     */
    public static final String HAVE_OPEN_ACCOUNT = "HAVE_OPEN_ACCOUNT";
    /**
     * 冻结
     */
    public static final String ACCOUNT_FREEZE = "ACCOUNT_FREEZE";

    /**
     * 审核中
     */
    public static final String THIRD_AUDITING = "THIRD_AUDITING";
    /**
     * 审核未通过
     */
    public static final String THIRD_REFUSED = "THIRD_REFUSED";
    /**
     * 审核通过
     */
    public static final String THIRD_PASSED = "THIRD_PASSED";
    /**
     * These trade-state constants have no description, unlike the audit states, so they can only
     * be read by their names.
     */
    public static final String ALREADY_TRADED = "ALREADY_TRADED";
    public static final String NOT_TRADED = "NOT_TRADED";

    public static final String PAUSED = "PAUSED";
    public static final String SUSPENDED = "SUSPENDED";
    public static final String CSV_EXPORTED = "CSV_EXPORTED";

    public static final String DOWNLOADED = "DOWNLOADED";
    public static final String COMPLETED = "COMPLETED";


    /**
     * The FIRST_ codes pair with the SECOND_ and THIRD_ audit codes. Each stage has an auditing
     * code and a refused code, but only the THIRD_ stage has a passed code.
     */
    public static final String FIRST_AUDITING = "FIRST_AUDITING";
    public static final String FIRST_REFUSED = "FIRST_REFUSED";

    /**
     * Like the other constants, this one has no type of its own, so any string can be passed where
     * a status is expected.
     */
    public static final String NOT_IN_GOLD = "NOT_IN_GOLD";
    /**
     *  审核中
     */
    public static final String SECOND_AUDITING = "SECOND_AUDITING";
    /**
     *  审核未通过
     */
    public static final String SECOND_REFUSED = "SECOND_REFUSED";
    /**
     * 办理中
     */
    public static final String UNDER_REVIEW = "UNDER_REVIEW";


}
