/*
 * Stores the KLineInfo header rows, one looked up per category id and line type. saveOrUpdate
 * refreshes an existing header from a CategoryInfo and inserts a new one only when no header
 * matches that pair.
 */
package com.belromex.stock.chart.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.belromex.stock.chart.db.model.KLineInfo;
import com.belromex.stock.chart.model.CategoryInfo;
import com.belromex.stock.chart.model.LineType;

public class KLineInfoDao {
    public void deleteAll() {
        new Delete().from(KLineInfo.class).execute();
    }

    /**
     * The line type is stored and queried by its value field, so the lookup depends on
     * lineType.value staying stable.
     */
    public KLineInfo findByCategoryAndLineType(String categoryId, LineType lineType) {
        return new Select().from(KLineInfo.class)
                .where(" _category_id=?", categoryId)
                .and(" _line_type=?", lineType.value)
                .executeSingle();
    }

    /**
     * A null categoryInfo writes nothing and returns null; otherwise the key columns are set on
     * the new row before it is saved.
     */
    public KLineInfo insert(CategoryInfo categoryInfo, String categoryId, LineType lineType) {
        if (categoryInfo != null) {
            KLineInfo info = KLineInfo.fromCategoryInfo(categoryInfo);
            info.categoryId = categoryId;
            info.lineType = lineType.value;
            info.save();
            return info;
        }
        return null;
    }

    /**
     * Update runs first so that repeated calls for the same category and line type reuse the
     * existing row instead of adding another.
     */
    public KLineInfo saveOrUpdate(CategoryInfo categoryInfo, String categoryId, LineType lineType) {
        KLineInfo info = update(categoryInfo, categoryId, lineType);
        if (info == null) {
            return insert(categoryInfo, categoryId, lineType);
        }
        return info;
    }

    /**
     * Returns null when no header exists for the pair, which is what makes saveOrUpdate fall back
     * to insert.
     */
    public KLineInfo update(CategoryInfo categoryInfo, String categoryId, LineType lineType) {
        KLineInfo stkInfo = findByCategoryAndLineType(categoryId, lineType);
        if (stkInfo != null) {
            stkInfo.updateFromCategoryInfo(categoryInfo);
            stkInfo.save();
        }
        return stkInfo;
    }

}
