/*
 * Target-price summary for one stock: highest, lowest and average targets, inst_pct_rank, and a
 * total score and summary word kept as strings.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

public class JIGouStockInfo {

    public double highest_target_price;
    public double lowest_target_price;
    public double inst_pct_rank;
    public double average_target_price;
    public String total_score;
    public String summary_word;
    public String stockcode;
    public String stockname;
}
