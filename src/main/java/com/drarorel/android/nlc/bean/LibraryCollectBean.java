/*
 * Models the holdings of one catalogue record: iteml lists one CollectBean per physical copy, and
 * items is a flat list of strings. CollectBean keeps every copy attribute as a string except
 * hold_allowed, and its toString writes all eighteen fields on one line.
 */
package com.drarorel.android.nlc.bean;

import java.util.ArrayList;

/**
 * Title:LibraryCollectBean
 */
public class LibraryCollectBean {


    /**
     * marc_no : 000000000000000041958
     * guancang : 7
     * xiancun : 7
     * item : ["230000000191404","230000000198230","230000000198231","230000000240397","230000000281153","230000000281154","230000000281155"]
     * iteml : [{"barcode":"230000000191404","call_no_1":"121/12044-03/1","call_no_2":"A155801","description":"","guancang":"5","hold_allowed":true,"item_status":"01","item_status_desc":"可借","item_status_code":"N","library":"HDFG","loan_due_date":"2018-11-11","loan_due_hour":"2018-11-11 00:00:00","request_count":"1","sub_library":"ONL","sub_library_desc":"数字阅览区","yuyue":"2","doc_number":"000028225","sub_library_code":"0230"},{"barcode":"230000000198230","call_no_1":"121/12044-03/2","call_no_2":"A155801","description":"","guancang":"6","hold_allowed":true,"item_status":"01","item_status_desc":"可借","item_status_code":"N","library":"HDFG","loan_due_date":"","loan_due_hour":"","request_count":"8","sub_library":"PUR","sub_library_desc":"成都采访","yuyue":"2","doc_number":"000028225","sub_library_code":"0230"},{"barcode":"230000000198231","call_no_1":"121/12044-03/3","call_no_2":"A155801","description":"","guancang":"6","hold_allowed":false,"item_status":"06","item_status_desc":"其它","item_status_code":"O","library":"HDFG","loan_due_date":"","loan_due_hour":"","request_count":"7","sub_library":"PUR","sub_library_desc":"成都采访","yuyue":"1","doc_number":"000028225","sub_library_code":"0230"},{"barcode":"230000000240397","call_no_1":"121/1253601/1","call_no_2":"A155801","description":"","guancang":"6","hold_allowed":false,"item_status":"05","item_status_desc":"处理中","item_status_code":"H","library":"HDFG","loan_due_date":"","loan_due_hour":"","request_count":"6","sub_library":"PUR","sub_library_desc":"成都采访","yuyue":"0","doc_number":"000028225","sub_library_code":"0230"},{"barcode":"230000000281153","call_no_1":"121/264231/1","call_no_2":"A155801","description":"","guancang":"7","hold_allowed":false,"item_status":"06","item_status_desc":"其它","item_status_code":"O","library":"HDFG","loan_due_date":"","loan_due_hour":"","request_count":"5","sub_library":"PUR","sub_library_desc":"成都采访","yuyue":"0","doc_number":"000028225","sub_library_code":"0230"},{"barcode":"230000000281154","call_no_1":"121/264233/1","call_no_2":"A155801","description":"","guancang":"7","hold_allowed":false,"item_status":"06","item_status_desc":"其它","item_status_code":"O","library":"HDFG","loan_due_date":"","loan_due_hour":"","request_count":"4","sub_library":"PUR","sub_library_desc":"成都采访","yuyue":"0","doc_number":"000028225","sub_library_code":"0230"},{"barcode":"230000000281155","call_no_1":"121/264234/1","call_no_2":"A155801","description":"","guancang":"7","hold_allowed":false,"item_status":"06","item_status_desc":"其它","item_status_code":"O","library":"HDFG","loan_due_date":"","loan_due_hour":"","request_count":"3","sub_library":"PUR","sub_library_desc":"成都采访","yuyue":"0","doc_number":"000028225","sub_library_code":"0230"}]
     */

    public ArrayList<CollectBean> iteml;
    /**
     * Holds only plain strings, with no per-copy detail. Nothing here links them to iteml entries,
     * so any pairing, such as by barcode, is up to the caller. Both lists stay null until set.
     */
    public ArrayList<String> items;

    /**
     * Inner, not static, and not Serializable, so an instance needs an enclosing
     * LibraryCollectBean and cannot go through Java serialization.
     */
    public class CollectBean {
        /**
         * barcode : 230000000191404
         * call_no_1 : 121/12044-03/1
         * call_no_2 : A155801
         * description :
         * guancang : 5
         * hold_allowed : true
         * item_status : 01
         * item_status_desc : 可借
         * item_status_code : N
         * library : HDFG
         * loan_due_date : 2018-11-11
         * loan_due_hour : 2018-11-11 00:00:00
         * request_count : 1
         * sub_library : ONL
         * sub_library_desc : 数字阅览区
         * yuyue : 2
         * doc_number : 000028225
         * sub_library_code : 0230
         */

        public String barcode;
        /**
         * In the sample call_no_1 differs for each copy, for example 121/12044-03/1 and
         * 121/12044-03/2, while call_no_2 is A155801 for all of them, so call_no_2 alone does not
         * tell copies apart.
         */
        public String call_no_1;
        public String call_no_2;
        public String description;
        /**
         * Kept as a string even though sample values are digits such as 5 or 7. Parse it before
         * comparing, since string order puts 10 before 5.
         */
        public String guancang;
        /**
         * The only non-string field, and it is false until set.
         */
        public boolean hold_allowed;
        /**
         * These are three parallel status fields. In the sample each item_status value always
         * comes with the same item_status_code and item_status_desc, for example 01 with N and 05
         * with H.
         */
        public String item_status;
        public String item_status_desc;
        public String item_status_code;
        public String library;
        /**
         * The sample uses empty strings, not null, for copies with no due date, so test for empty
         * as well as null before parsing. loan_due_hour repeats the date with a time of day
         * appended.
         */
        public String loan_due_date;
        public String loan_due_hour;
        /**
         * A count held as text, such as 1 or 8 in the sample.
         */
        public String request_count;
        public String sub_library;
        public String sub_library_desc;
        public String yuyue;
        /**
         * The sample repeats one doc_number, 000028225, on every copy, so it is not unique per
         * copy; barcode is.
         */
        public String doc_number;
        public String sub_library_code;

        /**
         * Each string field is wrapped in single quotes but hold_allowed is printed bare, so a
         * null string shows as 'null' and looks the same as the text null.
         */
        @Override
        public String toString() {
            return "CollectBean{" +
                    "barcode='" + barcode + '\'' +
                    ", call_no_1='" + call_no_1 + '\'' +
                    ", call_no_2='" + call_no_2 + '\'' +
                    ", description='" + description + '\'' +
                    ", guancang='" + guancang + '\'' +
                    ", hold_allowed=" + hold_allowed +
                    ", item_status='" + item_status + '\'' +
                    ", item_status_desc='" + item_status_desc + '\'' +
                    ", item_status_code='" + item_status_code + '\'' +
                    ", library='" + library + '\'' +
                    ", loan_due_date='" + loan_due_date + '\'' +
                    ", loan_due_hour='" + loan_due_hour + '\'' +
                    ", request_count='" + request_count + '\'' +
                    ", sub_library='" + sub_library + '\'' +
                    ", sub_library_desc='" + sub_library_desc + '\'' +
                    ", yuyue='" + yuyue + '\'' +
                    ", doc_number='" + doc_number + '\'' +
                    ", sub_library_code='" + sub_library_code + '\'' +
                    '}';
        }

    }

}
