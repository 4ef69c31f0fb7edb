/*
 * Stores a record's fields in a HashMap keyed by each field key's name. Adding a field whose name
 * already exists replaces the old one, and field order follows hashing, not insertion. Lookups by
 * name go through getFieldOrEmpty, which substitutes an empty field for a missing name. toString,
 * asMap and getFields all walk the same map.
 */
package com.welvemex.hualala.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecordImpl implements Record {
    private HashMap<String, Field> fields = new HashMap<String, Field>();

    /**
     * @see Record#getFieldCount()
     */
    @Override
    public final int getFieldCount() {
        return this.fields.keySet().size();
    }

    @Override
    public final void addField(Field field) {
        // A field with the same key name as one already held overwrites it, so getFieldCount does
        // not grow.
        this.fields.put(field.getKey().getName(), field);
    }

    @Override
    public final boolean hasField(String fieldName) {
        return this.fields.containsKey(fieldName);
    }

    @Override
    public final Field getFieldOrEmpty(String column) {
        Field f = null;
        if (hasField(column)) {
            f = this.fields.get(column);
        } else {
            // The substitute field has a null key and value, so getIntValue gives 0. It is not
            // added to the record.
            f = new SimpleField();
        }
        return f;
    }

    @Override
    public final List<Field> getFields() {
        List<Field> allFields = new ArrayList<Field>();
        for (Field field : this.fields.values()) {
            allFields.add(field);
        }
        return allFields;
    }

    @Override
    public final Field findField(String column) {
        return getFieldOrEmpty(column);
    }

    @Override
    public final Map<String, Object> asMap() {
        HashMap<String, Object> items = new HashMap<String, Object>();
        for (Field field : this.fields.values()) {
            // Maps each name to the value's text, or to null for a field holding no value.
            items.put(field.getKey().getName(), field.getValue());
        }
        return items;
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        for (Field f : getFields()) {
            // Fields with no key or no value are left out. Fields a=1 and b=2 give "a:1;b:2", in
            // hash order.
            if ((f.getKey() != null) && (f.getValue() != null)) {
                sb.append(f.getKey().getName() + ":" + f.getValue()).append(";");
            }
        }
        if (sb.toString().endsWith(";")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }


}
