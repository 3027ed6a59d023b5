// Stand-in for ActiveAndroid (com.michaelpardo:activeandroid), not served by any registry here:
// converts a field type the database can't hold into one it can.
package com.activeandroid.serializer;

public abstract class TypeSerializer {
    public abstract Class<?> getDeserializedType();

    public abstract Class<?> getSerializedType();

    public abstract Object serialize(Object data);

    public abstract Object deserialize(Object data);
}
