package com.brisazo.elderwand.quote.support.provider;

import com.activeandroid.Configuration;
import com.activeandroid.content.ContentProvider;
import com.lorneza.db.model.MDynaQuotation;
import com.lorneza.db.model.MPlate1;
import com.lorneza.db.model.MStatic;
import com.lorneza.db.model.MStatistics;
import com.lorneza.db.model.MStock;
import com.belromex.stock.chart.db.model.HKKLineData;
import com.belromex.stock.chart.db.model.HSKLineData;
import com.belromex.stock.chart.db.model.KLineInfo;
import com.belromex.stock.chart.db.model.USKLineData;
import com.belromex.stock.chart.db.typeSerializer.UtilDateSerializer;

public class DatabaseContentProvider extends ContentProvider {

    @Override
    protected Configuration getConfiguration() {
        Configuration.Builder builder = new Configuration.Builder(getContext());
        builder.addModelClasses(
                KLineInfo.class,
                HKKLineData.class,
                HSKLineData.class,
                USKLineData.class,
                MStock.class,
                MStatic.class,
                MStatistics.class,
                MDynaQuotation.class,
                MPlate1.class);
        builder.addTypeSerializers(UtilDateSerializer.class);
        return builder.create();
    }
}
