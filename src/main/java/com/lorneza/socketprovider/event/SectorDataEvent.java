package com.lorneza.socketprovider.event;

import com.lorneza.data.SectorData;

import java.util.List;

/**
 * Posted on the EventBus when a custom sector list (板块列表) came in.
 */
public class SectorDataEvent {
    public final List<SectorData> sectorDataList;

    public SectorDataEvent(List<SectorData> sectorDataList) {
        this.sectorDataList = sectorDataList;
    }
}
