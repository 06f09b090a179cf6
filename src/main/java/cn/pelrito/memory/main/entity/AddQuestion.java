package cn.pelrito.memory.main.entity;

/**
 * The question the server stored for an added question: its new id.
 */
public class AddQuestion {
    /**
     * This class has no setter; the value comes with the server's answer.
     */
    private int id;

    public int getId() {
        return id;
    }
}
