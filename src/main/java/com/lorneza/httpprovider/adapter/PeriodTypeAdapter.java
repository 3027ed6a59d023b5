/*
 * Gson adapter that reads and writes PeriodType as its protobuf enum number.
 */
package com.lorneza.httpprovider.adapter;

import com.lorneza.app.stock.protobuf.quote.Service;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class PeriodTypeAdapter extends TypeAdapter<Service.PeriodType> {

    @Override
    public Service.PeriodType read(JsonReader reader) throws IOException {
        // Expects a JSON number; forNumber maps it to the matching constant and yields null for a
        // number the enum lacks.
        return Service.PeriodType.forNumber(reader.nextInt());
    }

    @Override
    public void write(JsonWriter writer, Service.PeriodType value) throws IOException {
        if (null != value) {
            writer.value(value.getNumber());
        }
    }
}
