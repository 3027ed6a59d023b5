/*
 * Carries an alert request for one stock: its code and name plus four upper and lower limits, all
 * kept as strings.
 */
package com.brisazo.elderwand.httpprovider.data;

public class AddWarningParams {
    public String stockCode;
    public String stockName;
    public String stockMostUp;
    public String stockMostDown;
    public String dayUp;
    public String dayDown;

    public AddWarningParams(String stockCode, String stockName, String stockMostUp, String stockMostDown, String dayUp, String dayDown) {
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.stockMostUp = stockMostUp;
        this.stockMostDown = stockMostDown;
        this.dayUp = dayUp;
        this.dayDown = dayDown;
    }

    /**
     * The short form sets only code and name; the four limit fields stay null.
     */
    public AddWarningParams(String stockCode, String stockName) {
        this.stockCode = stockCode;
        this.stockName = stockName;
    }
}
