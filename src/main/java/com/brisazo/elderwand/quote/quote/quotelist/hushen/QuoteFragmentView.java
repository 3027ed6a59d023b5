/*
 * Callbacks the presenter uses to push navigation entries, up/down statistics, stock alarm lists
 * and the recent system alarms into the screen.
 */
package com.brisazo.elderwand.quote.quote.quotelist.hushen;

import com.lorneza.data.SysAlarmData;
import com.lorneza.data.UpDownInfo;
import com.brisazo.elderwand.httpprovider.data.GPSysAlarmData;
import com.brisazo.elderwand.httpprovider.data.QuoteNav;
import com.belromex.mvpframework.view.BaseView;

import java.util.List;

public interface QuoteFragmentView extends BaseView {
    void onQuoteNavsChanged(List<QuoteNav> data);

    void onUpDownInfoChanged(UpDownInfo upDownInfo);

    void onStockSysAlarms(List<GPSysAlarmData> data);

    void onSysAlarmsChanged(List<SysAlarmData> data);
}
