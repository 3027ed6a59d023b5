/*
 * Gson adapter that turns a JSON boolean, null, number or string into a Boolean, and writes a
 * Boolean back as a JSON boolean or null.
 */
package com.belromex.stock.chart.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanTypeAdapter extends TypeAdapter<Boolean> {
    @Override
    public Boolean read(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        switch (token) {
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            case NUMBER:
                // Any nonzero integer reads as true and 0 as false; nextInt throws if the number
                // does not fit an int, such as 1.5.
                return reader.nextInt() != 0;
            case STRING:
                // Only "true" in any letter case gives true, so "1" or "yes" read as false.
                return Boolean.parseBoolean(reader.nextString());
            default:
                throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + token);
        }
    }

    @Override
    public void write(JsonWriter writer, Boolean value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else {
            writer.value(value);
        }
    }
}
