/*
 * Converts between fastjson JSONObject trees and DataSetImpl instances. parse reads the optional
 * "page", "properties", "records" and "datasets" sections, calling itself for each child dataset.
 * toText walks a dataset and writes a JSON-like body without outer braces. It recurses into
 * children, wraps each child body in braces, and finishes with the DataSetImpl attributes. Both
 * methods go through the DataSet setters and getters, so the non-negative paging rule and
 * name-keyed children apply on both sides.
 */
package com.welvemex.hualala.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @fileoverview DataSet及子类与JSON串的转换
 */
public final class DatasetCodec {

    private static final String KEY_PAGECOUNT = "pageCount";

    private static final String KEY_PAGENO = "pageNo";

    private static final String KEY_PAGESIZE = "pageSize";

    private static final String KEY_PAGE = "page";

    private static final String KEY_TOTALSIZE = "totalSize";

    private static final String KEY_PROPERTIES = "properties";

    private static final String KEY_RECORDS = "records";

    private static final String KEY_DATASETS = "datasets";

    public static DataSet parse(JSONObject json) {
        DataSet ds = new DataSetImpl();
        if (json.containsKey(KEY_PAGE)) {
            JSONObject jpage = json.getJSONObject(KEY_PAGE);
            // Keys in "page" other than the four paging names are ignored. Each value goes through
            // String.valueOf before parseInt, so 10 and "10" both give 10, while text like "ten"
            // throws NumberFormatException.
            for (String key : jpage.keySet()) {
                Object obj = jpage.get(key);
                if (KEY_PAGECOUNT.equals(key)) {
                    ds.setPageCount(Integer.parseInt(String.valueOf(obj)));
                } else if (KEY_PAGENO.equals(key)) {
                    ds.setPageNo(Integer.parseInt(String.valueOf(obj)));
                } else if (KEY_PAGESIZE.equals(key)) {
                    ds.setPageSize(Integer.parseInt(String.valueOf(obj)));
                } else if (KEY_TOTALSIZE.equals(key)) {
                    ds.setTotalSize(Integer.parseInt(String.valueOf(obj)));
                }
            }
        }

        if (json.containsKey(KEY_PROPERTIES)) {
            JSONObject jprop = json.getJSONObject(KEY_PROPERTIES);
            for (Object prop : jprop.entrySet()) {
                Map.Entry entry = (Map.Entry) prop;
                // A JSON null and the literal text "null" are both stored as an empty string.
                if (entry.getValue() == null || entry.getValue().toString().equals("null")) {
                    ds.putProperty(entry.getKey().toString(), "");
                } else {
                    // The "foodLst" entry is not kept as a property. Its value is parsed as a JSON
                    // array, and each element becomes a record appended to this dataset's record
                    // list, alongside any from "records".
                    if (!entry.getKey().toString().equals("foodLst")) {
                        ds.putProperty(entry.getKey().toString(), entry.getValue().toString());
                    } else {
                        List l = JSONArray.parseArray(entry.getValue().toString());
                        for (Object obj : l) {
                            Record r = new RecordImpl();
                            JSONObject aa = JSON.parseObject(obj.toString());
                            for (Iterator<Map.Entry<String, Object>> it = aa.entrySet().iterator(); it.hasNext(); ) {
                                Map.Entry<String, Object> entryField = it.next();
                                // Each JSON key becomes both the name and the label of the field
                                // (see FieldFactory). The value is stored as its text, so a nested
                                // object is kept as its JSON string.
                                r.addField(FieldFactory.newField(entryField.getKey().toString(), entryField.getValue().toString()));
                            }
                            ds.addRecord(r);
                        }
                    }
                }

            }
        }
        if (json.containsKey(KEY_RECORDS)) {
            // Each array element is re-parsed from its text into a record. Field order is not
            // kept, because RecordImpl stores fields in a HashMap.
            for (Object jo : json.getJSONArray(KEY_RECORDS)) {
                Record r = new RecordImpl();
                JSONObject aa = JSON.parseObject(jo.toString());
                for (Iterator<Map.Entry<String, Object>> it = aa.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, Object> entry = it.next();
                    r.addField(FieldFactory.newField(entry.getKey().toString(), entry.getValue().toString()));
                }
                ds.addRecord(r);
            }
        }
        if (json.containsKey(KEY_DATASETS)) {
            // get a json object
            JSONObject jdatasets = json.getJSONObject(KEY_DATASETS);
            for (Iterator<?> it = jdatasets.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
                // Each value under "datasets" is itself a dataset object. After parsing it
                // recursively, the child is renamed to its key, so addDataSet never needs to
                // generate a name.
                JSONObject datasetLst = JSONObject.parseObject(entry.getValue().toString());
                // parse datasets, and add it to dataset model
                DataSet subDS = parse(datasetLst);
                subDS.setName(entry.getKey().toString());
                ds.addDataSet(subDS);
            }
        }
        return ds;
    }

    public static StringBuilder toText(DataSet ds) {
        StringBuilder sb = new StringBuilder();
        // The page block is written only when pageSize > 0, and it carries only pageNo and
        // pageSize, as quoted strings. For example, pageNo 2 and pageSize 10 give 'page':
        // {'pageNo': '2','pageSize': '10'},.
        if (ds != null && ds.getPageSize() > 0) {
            sb.append("'page': {");
            sb.append("'pageNo': '" + ds.getPageNo() + "',");
            sb.append("'pageSize': '" + ds.getPageSize() + "'");
            sb.append("},");
        }

        // Property keys and values are written without quotes, such as 'properties': {a: 1,b: x}.
        if (ds != null && ds.getProperties().size() > 0) {
            sb.append("'properties': {");
            int index = 0;
            Map<String, String> props = ds.getProperties();
            for (Map.Entry<String, String> entry : props.entrySet()) {
                index++;
                sb.append(entry.getKey() + ": " + entry.getValue());
                // index counts the entries written so far, so commas go between entries and none
                // follows the last.
                if (index < props.size()) {
                    sb.append(",");
                }
            }
            // A trailing comma is written only if records or child datasets follow. The attribute
            // step adds its own separator.
            if (ds.getDataSets().size() > 0 || ds.getRecords().size() > 0) {
                sb.append("},");
            } else {
                sb.append("}");
            }
        }

        if (ds != null && ds.getRecords().size() > 0) {
            sb.append("'records': [");
            List<Record> rs = ds.getRecords();
            int indexRecord = 0;
            for (Record r : rs) {
                sb.append("{");
                List<Field> fs = r.getFields();
                int indexField = 0;
                for (Field f : fs) {
                    indexField++;
                    // The label is used, which equals the name for fields built by FieldFactory.
                    sb.append(f.getKey().getLabel() + ": " + f.getValue());
                    if (indexField < fs.size()) {
                        sb.append(",");
                    }
                }
                indexRecord++;
                sb.append("}");
                if (indexRecord < rs.size()) {
                    sb.append(",");
                }
            }
            // The array is closed with a comma only when a datasets block follows.
            if (ds.getDataSets().size() > 0) {
                sb.append("],");
            } else {
                sb.append("]");
            }
        }
        if (ds != null && ds.getDataSets().size() > 0) {
            // Each child is written as name: { body } with the body from a recursive call. For
            // example, a child "c1" gives datasets: {c1: {...}}.
            sb.append("datasets: {");
            int index = 0;
            List<DataSet> dsets = ds.getDataSets();
            for (DataSet d : dsets) {
                index++;
                sb.append(d.getName() + ": {");
                sb.append(toText(d));
                sb.append("}");
                if (index < dsets.size()) {
                    sb.append(",");
                }
            }
            sb.append("}");
        }
        // The cast reaches getAttributes, which is not on the DataSet interface. A null ds passes
        // through and yields an empty builder.
        DataSetImpl datsetImpl = (DataSetImpl) ds;
        if (datsetImpl != null && datsetImpl.getAttributes() != null && datsetImpl.getAttributes().size() > 0) {
            HashMap<String, String> attributes = datsetImpl.getAttributes();
            // Adds a separator before the attributes unless the text is empty or already ends in a
            // comma, such as after "]" or "}".
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ',') {
                sb.append(",");
            }
            Set<String> keySet = attributes.keySet();
            for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                // Attributes are single-quoted on both sides, such as 'k':'v', with commas only
                // between pairs.
                sb.append("'" + key + "'" + ":" + "'" + attributes.get(key) + "'");
                if (iterator.hasNext()) {
                    sb.append(",");
                }

            }
        }
        // Returns the builder so the recursive call above can append it directly.
        return sb;

    }
}
