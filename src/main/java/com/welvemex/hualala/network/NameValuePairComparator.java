/*
 * Orders NameValuePair objects by name ascending and breaks ties by value descending. For example,
 * (a,1), (a,2), (b,0) sort as (a,2), (a,1), (b,0).
 */
package com.welvemex.hualala.network;

import java.util.Comparator;

import org.apache.http.NameValuePair;

/**
 * 比较两个NameValuePair的大小。<br>
 * 排序规则为：key-升序；value-降序。
 * 
 */
final class NameValuePairComparator implements Comparator {
    /**
     * Raw Comparator, so both arguments are cast, and anything that is not a NameValuePair throws
     * ClassCastException.
     */
    public final int compare(Object o1, Object o2) {
        NameValuePair pair1 = (NameValuePair) o1;
        NameValuePair pair2 = (NameValuePair) o2;
        // 名称不相等时，按照名称升序排序
        // 名称相等时，按照值降序排序
        return (pair1.getName().compareTo(pair2.getName()) != 0) ? pair1.getName().compareTo(pair2.getName()) : pair2
                .getValue().compareTo(pair1.getValue());
    }
}
