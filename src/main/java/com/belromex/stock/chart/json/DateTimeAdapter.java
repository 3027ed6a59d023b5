/*
 * Gson adapter for Joda DateTime values. Reading picks a parser by the shape of the string, and
 * any failure gives null instead of an error. Writing always emits a "yyyy-MM-dd HH:mm:ss" string.
 */
package com.belromex.stock.chart.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.belromex.stock.chart.adjust.DateParser;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class DateTimeAdapter implements JsonDeserializer<DateTime>,
    JsonSerializer<DateTime> {

  @Override
  public DateTime deserialize(JsonElement json, Type type,
      JsonDeserializationContext context) throws JsonParseException {
    // Every exception is swallowed here, including getAsString failing on an object or array, so
    // bad input reaches the model as a null field.
    try {
      String value = json.getAsString();
      // A trailing "Z" marks a full ISO-8601 date-time in UTC; a colon without it goes to the
      // date-time parser; anything else is parsed as a date only.
      if (value.endsWith("Z")) {
        DateTimeFormatter parser = ISODateTimeFormat.dateTime();
        return parser.parseDateTime(value);
      } else if (value.contains(":")) {
        return DateParser.parseDateTime(value);
      }
      return DateParser.parseDate(value);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public JsonElement serialize(DateTime inputData, Type type,
      JsonSerializationContext context) {
    // A null DateTime throws inside toString, and the catch turns it into an empty string instead
    // of JSON null.
    try {
      return new JsonPrimitive(inputData.toString("yyyy-MM-dd HH:mm:ss"));
    } catch (Exception e) {
      e.printStackTrace();
      return new JsonPrimitive("");
    }
  }
}
