/*
 * One interviewed person with identity fields and the questions asked.
 */
package cn.pelrito.memory.main.entity;

import java.io.Serializable;
import java.util.List;

public class Persons implements Serializable {

    public int relationId;
    public String name;
    public String describe;
    public String statementUrl;
    public List<Question> questions;

    public String age;
    public int gender;
    public int birthId;
    public int placeId;
    public int jobId;

    public int personId;
    public int reviewCount;


    /**
     * Each asked question holds an id with start and end as plain ints; nothing here checks that
     * start comes before end.
     */
    public static class Question implements Serializable {
        public int id;
        public int start;
        public int end;
    }
}
