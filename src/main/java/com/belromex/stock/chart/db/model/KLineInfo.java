/*
 * Holds the header row for one chart series: instrument identity, previous close, exchange index,
 * line type and a market type that decides which bar table holds the series' bars.
 * fromCategoryInfo creates a row and updateFromCategoryInfo refreshes one, while toCategoryInfo
 * rebuilds the in-memory form. The three query methods fetch this row's bars for one adjustment
 * type, oldest first. Each one reads a different bar table (HS, HK or US), and the caller must
 * pick the one matching type. None of the conversions read or write categoryId, so it is left to
 * whoever saves the row.
 */
package com.belromex.stock.chart.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.belromex.stock.chart.model.CategoryInfo;
import com.belromex.stock.chart.model.LineType;

import java.util.List;

@Table(name = "tab_kline_info")
public class KLineInfo extends Model {
    @Column(name = "_info_id") public String infoId;
    @Column(name = "_nickname") public String nickname;
    @Column(name = "_name") public String name;
    @Column(name = "_category_id") public String categoryId;
    /**
     * Holds LineType's string value; toCategoryInfo turns it back with LineType.fromValue.
     */
    @Column(name = "_line_type") public String lineType;
    @Column(name = "_pre_close") public float preClose;
    @Column(name = "_ei") public int exchangeIndex;
    /**
     * KLineDataHelper routes on this value: 0 means the HS table, 1 the HK table and 2 the US
     * table. Any other value matches no branch there.
     */
    @Column(name = "_type") public int type;

    /**
     * Null in gives null out. info.lineType is dereferenced, so a CategoryInfo whose lineType is
     * null throws NullPointerException here.
     */
    public static KLineInfo fromCategoryInfo(CategoryInfo info) {
        if (info != null) {
            KLineInfo model = new KLineInfo();
            model.infoId = info.id;
            model.name = info.name;
            model.nickname = info.nickname;
            model.preClose = info.preClose;
            model.type = info.type;
            model.exchangeIndex = info.ei;
            model.lineType = info.lineType.value;
            return model;
        }
        return null;
    }

    /**
     * A null argument is replaced by a fresh CategoryInfo, so every field is reset to that
     * object's defaults rather than left unchanged. categoryId is never touched.
     */
    public void updateFromCategoryInfo(CategoryInfo info) {
        if (info == null) {
            info = new CategoryInfo();
        }
        infoId = info.id;
        nickname = info.nickname;
        name = info.name;
        preClose = info.preClose;
        type = info.type;
        exchangeIndex = info.ei;
        lineType = info.lineType.value;
    }

    public CategoryInfo toCategoryInfo() {
        CategoryInfo info = new CategoryInfo();
        info.id = infoId;
        info.name = name;
        info.nickname = nickname;
        info.preClose = preClose;
        info.type = type;
        info.ei = exchangeIndex;
        info.lineType = LineType.fromValue(lineType);
        return info;
    }

    /**
     * getId() is the database id, so the row must have been saved before its bars can be found.
     * Ascending _trade_date puts the oldest bar first, with bars stored without a date (0) ahead
     * of all dated ones.
     */
    public List<HSKLineData> queryHSKLineData(int fqType) {
        return new Select()
                .from(HSKLineData.class)
                .where("_info=?", getId())
                .and("_fq_type=?", fqType)
                .orderBy("_trade_date asc")
                .execute();
    }

    public List<HKKLineData> queryHKKLineData(int fqType) {
        return new Select()
                .from(HKKLineData.class)
                .where("_info=?", getId())
                .and("_fq_type=?", fqType)
                .orderBy("_trade_date asc")
                .execute();
    }

    /**
     * Same filter and order as the other two queries, against the US table; calling it for a row
     * whose type is not 2 finds bars only if some were stored there under this id.
     */
    public List<USKLineData> queryUSKLineData(int fqType) {
        return new Select()
                .from(USKLineData.class)
                .where("_info=?", getId())
                .and("_fq_type=?", fqType)
                .orderBy("_trade_date asc")
                .execute();
    }
}
