/*
 * Serializable record of one edit: its kind from Type, a line position, and a map of earlier data.
 */
package cn.pelrito.memory.main.video;

import java.io.Serializable;
import java.util.HashMap;

public class EditStep implements Serializable {
    public HashMap<String, Serializable> preData;

    public @interface Type {
        int CUT = 0;
        int TEXT = 1;
        int BOARD = 2;
        int PHOTO = 3;
        int AUDIO = 4;
        int VIDEO = 5;
        int DELETE = 6;
    }

    public int type;

    public int linePosition;
}
