/*
 * Two-way quote kind: an individual security or an index.
 */
package com.belromex.sina.data;

public enum QuotationType {
    INDIVIDUAL,           //个股
    INDEX,           //指数
}
