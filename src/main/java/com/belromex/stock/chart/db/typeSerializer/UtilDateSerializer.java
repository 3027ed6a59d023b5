/*
 * Converts between Date values and the epoch-millisecond longs written to the column, passing null
 * through unchanged in both directions.
 */
package com.belromex.stock.chart.db.typeSerializer;

import com.activeandroid.serializer.TypeSerializer;

import java.util.Date;

/**
 * Stores a java.util.Date column of the chart tables as its milliseconds.
 */
public final class UtilDateSerializer extends TypeSerializer {
    @Override
    public Class<?> getDeserializedType() {
        return Date.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return long.class;
    }

    @Override
    public Long serialize(Object data) {
        if (data == null) {
            return null;
        }
        return ((Date) data).getTime();
    }

    @Override
    public Date deserialize(Object data) {
        if (data == null) {
            return null;
        }
        // The stored value must arrive as a Long; any other type fails the cast.
        return new Date((Long) data);
    }
}
