package com.lorneza.socketprovider.event;

import com.lorneza.data.SysAlarmData;

import java.util.List;

/**
 * Posted on the EventBus when system alarms (异动) came in; alarms may be null when the reply was
 * empty.
 */
public class SysAlarmDataEvent {
    public final List<SysAlarmData> alarms;

    public SysAlarmDataEvent(List<SysAlarmData> alarms) {
        this.alarms = alarms;
    }
}
