/*
 * Serializable response with a boolean result and a list of question-and-answer entries carrying
 * text, timestamps, status and ids.
 */
package com.drarorel.android.nlc.bean;

import java.io.Serializable;
import java.util.List;

public class CommonProblems implements Serializable {


    /**
     * result : true
     * list : [{"creatime":"2017-09-05T18:27:05.0Z","answer":"测试答案1","question":"测试问题1","uptime":"2017-09-05T18:27:05.0Z","uuid":"278a4845-67e2-434c-9eda-c6107d8c70af","bkpubtime":"2017-09-05T18:27:05.0Z","status":"1","id":5}]
     */

    public boolean result;
    public List<ListBean> list;

    public static class ListBean {
        /**
         * creatime : 2017-09-05T18:27:05.0Z
         * answer : 测试答案1
         * question : 测试问题1
         * uptime : 2017-09-05T18:27:05.0Z
         * uuid : 278a4845-67e2-434c-9eda-c6107d8c70af
         * bkpubtime : 2017-09-05T18:27:05.0Z
         * status : 1
         * id : 5
         */

        public String creatime;
        public String answer;
        public String question;
        public String uptime;
        public String uuid;
        public String bkpubtime;
        public String status;
        /**
         * id and cseq are primitives, so a missing value reads as 0 rather than null; cseq does
         * not appear in the sample above.
         */
        public int id;
        public int cseq;
    }
}
