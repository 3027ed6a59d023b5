package com.brisazo.elderwand.httpprovider.data;

/**
 * Research report row; the trailing comments show sample server values.
 */
public class StockReport {

    //<PUBLISHDATE yyyy-mm-dd>2017-06-16 00:00:00</PUBLISHDATE>

    public String orgName; // < ORGNAME >中信证券 < /ORGNAME>
    public int ratingId; // < RATINGID > 1 < /RATINGID>
    public String ratingOrg; // < RATINGNAME > 强烈推荐 < /RATINGNAME>
    public String title; // < TITLE > 受益碳碳级产品拐点，行业龙头显示出众实力 < /TITLE>
    public String publishDate; // < PUBLISHDATE > 2017-06-16 00: 00: 00 < /PUBLISHDATE>
    public String s3Url; // < S3URL >< /S3URL>
    public int id; // < ID > 1 < /ID>
    public String code; // < STOCKCODE > 603026 < /STOCKCODE>
    public String market; // < MCODE >< /MCODE>
    public String reportId; // < REPORTID > AP201706151046208789 < /REPORTID>

}
