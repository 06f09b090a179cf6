/*
 * Holder for one invoice's details with a toString and two methods that turn coded fields into
 * display labels.
 */
package com.drarorel.android.nlc.bean;

/**
 * 此类以description
 * “发票详情Bean”命名 功能是  即搜索单一一项发票时，该票详情
 * <p>
 */

public class InvoiceDetailBean {
    /**
     * fpqqlsh : f2a9d6a7-d74e-4127-82cf-da1b53de984e
     * fplx : 32
     * xmmc : 电子期刊全文库
     * jshj : 100.0
     * title_type : 1
     * gmf_mc :
     * status : 0
     * img :
     * resendemail : false
     * reapply : false
     * sq_time : 2016-10-20 13:36:15
     * kp_time : null
     */

    public String fpqqlsh;
    /**
     * fplx, title_type and status are ints, so absent values read 0, which getTitleType and
     * getFplx treat as 公司 and 数电专票.
     */
    public int fplx;
    public String xmmc;
    public String jshj;
    public int title_type;
    public String gmf_mc;
    public int status;
    public String img;
    public boolean resendemail;
    public boolean reapply;
    public String sq_time;
    public String kp_time;

    @Override
    public String toString() {
        return "InvoiceDetailBean{" +
                "fpqqlsh='" + fpqqlsh + '\'' +
                ", fplx=" + fplx +
                ", xmmc='" + xmmc + '\'' +
                ", jshj='" + jshj + '\'' +
                ", title_type=" + title_type +
                ", gmf_mc='" + gmf_mc + '\'' +
                ", status=" + status +
                ", img='" + img + '\'' +
                ", resendemail=" + resendemail +
                ", reapply=" + reapply +
                ", sq_time='" + sq_time + '\'' +
                ", kp_time='" + kp_time + '\'' +
                '}';
    }

    /**
     * title_type 1 gives the personal label 个人; any other value, including the default 0, gives
     * the company label 公司.
     */
    public String getTitleType(){
        String title = title_type == 1 ? "个人":"公司";
        return title;
    }

    /**
     * Only fplx 32 gives 数电普票; every other value, such as 31 or the default 0, gives 数电专票.
     */
    public String getFplx(){
        String title = "";
        if (fplx == 32) {
            title = "数电普票";
        }else {
            title = "数电专票";
        }
        return title;
    }
}
