/*
 * A field made of a FieldKey and a value stored as Object, though only Strings are passed in. The
 * no-argument constructor gives the empty field that RecordImpl returns for a missing name, with
 * both key and value null.
 */
package com.welvemex.hualala.json;

/**
 * @fileoverview 简单字段，由字段键和值组成。
 */
public final class SimpleField implements Field {

    private FieldKey key;

    private Object value;

    public SimpleField() {
    }

    public SimpleField(FieldKey key, String text) {
        this.key = key;
        this.value = text;
    }

    public final String getValue() {
        String result = null;
        if (this.value != null) {
            result = this.value.toString();
        }
        return result;
    }

    public final FieldKey getKey() {
        return this.key;
    }

    /**
     * Returns 0 for a null value. Otherwise an Integer is returned directly and text is parsed, so
     * "42" gives 42, while "4.5" or "abc" give 0 because the parse error is swallowed.
     */
    public final int getIntValue() {
        int result = 0;
        if (this.value != null) {
            if (this.value instanceof Integer) {
                result = (Integer) this.value;
            } else {
                try {
                    result = Integer.parseInt(this.value.toString());
                } catch (NumberFormatException nfe) {
                }
            }
        }
        return result;
    }

    public final String toString() {
        String result = "";
        // Returns an empty string whenever the key or the value is missing, rather than null.
        if ((this.key != null) && (this.value != null)) {
            result = this.value.toString();
        }
        return result;
    }

}
