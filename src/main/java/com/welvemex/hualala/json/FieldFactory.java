package com.welvemex.hualala.json;

/**
 * @fileoverview 默认字段工厂，生成字段
 */
public final class FieldFactory {
    /**
     * 以标签和值生成字段
     *
     * @param name  标签
     * @param value 值。
     * @return 字段
     */
    public static Field newField(String name, String value) {
        // The name is also used as the label, so RecordImpl's name keys and toText's labels match.
        FieldKeyImpl key = new FieldKeyImpl(name, name);
        return new SimpleField(key, value);
    }

    /**
     * 以字段列表生成记录
     *
     * @param fields 字段列表
     * @return 记录
     */
    public static Record newRecord(Field[] fields) {
        Record r = new RecordImpl();
        for (Field f : fields) {
            r.addField(f);
        }
        return r;
    }
}
