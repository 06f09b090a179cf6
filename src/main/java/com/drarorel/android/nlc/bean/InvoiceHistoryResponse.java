/*
 * Serializable invoice history response: a boolean result and a list of items, where each item
 * turns its status and fplx strings into display labels.
 */
package com.drarorel.android.nlc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 此类以description
 * “发票历史”命名 功能是  即包含表头和item两项
 * <p>
 */

public class InvoiceHistoryResponse implements Serializable{
    /**
     * result : true
     * data : [{"status":"0","type":"2","xmmc":"年报订购", "fpqqlsh":"3a4d5082-0b14-4073-76b1-a6b885949200","jshj":"3.00","title_type":"2","gmf_mc":"个人","fplx":"32","create_time":"2016-08-17 17:15:35"},
     *         {"status":"0","type":"2","xmmc":"年报订购","fpqqlsh":"4bd3ccd8-820b-4329-5290-39f66e05aa3e","jshj":"3.00","title_type":"2","gmf_mc":"个人","fplx":"32","create_time":"2016-08-05 14:50:00"}]
     */
    public boolean result;

    public List<InvoiceHistoryItem> data;

    @Override
    public String toString() {
        return "InvoiceHistoryResponse{" +
                "result=" + result +
                ", data=" + data +
                '}';
    }

    public static class InvoiceHistoryItem implements Serializable{
        /**
         * status : 0
         * type : 2
         * xmmc : 年报订购
         * fpqqlsh : 3a4d5082-0b14-4073-76b1-a6b885949200
         * jshj : 3.00
         * title_type : 2
         * gmf_mc : 个人
         * fplx : 32
         * create_time : 2016-08-17 17:15:35
         */
        public String isred;
        public String status;
        public int type;
        public String xmmc;
        public String fpqqlsh;
        public String jshj;
        public String title_type;
        public String gmf_mc;
        public String fplx;
        public String create_time;

        /**
         * Fields are printed in alphabetical order of name.
         */
        @Override
        public String toString() {
            return "InvoiceHistoryItem{" +
                    ", create_time='" + create_time + '\'' +
                    ", fplx='" + fplx + '\'' +
                    ", fpqqlsh='" + fpqqlsh + '\'' +
                    ", gmf_mc='" + gmf_mc + '\'' +
                    ", isred='" + isred + '\'' +
                    ", jshj='" + jshj + '\'' +
                    ", status='" + status + '\'' +
                    ", title_type='" + title_type + '\'' +
                    ", type='" + type + '\'' +
                    ", xmmc='" + xmmc + '\'' +
                    '}';
        }

        /**
         * Switches on the status string: 0 means application in progress, 1 issued, 2 failed, 3
         * awaiting issue; any other value returns an empty string, and a null status throws
         * NullPointerException because a switch on a String dereferences it.
         */
        public String getStatus() {
            String status_Z = "";
            switch (status) {
                case "0":
                    status_Z = "发票申请中";
                    break;
                case "1":
                    status_Z = "开票成功";
                    break;
                case "2":
                    status_Z = "开票失败";
                    break;
                case "3":
                    status_Z = "待开票";
                    break;
            }
            return status_Z;
        }
        /**
         * Parses fplx as an int: 31 gives 数电专票 and any other number, such as 32, gives 数电普票; null
         * or non-numeric text throws NumberFormatException. This test checks 31 whereas
         * InvoiceDetailBean.getFplx checks 32, so the two agree only for 31 and 32.
         */
        public String getFplx(){
            return Integer.parseInt(fplx) == 31 ? "数电专票":"数电普票";
        }
    }
}
