/*
 * Data holder for a line: id, name, color, an enable flag that stays null until set, and a list of
 * stations that starts empty.
 */
package com.velsanix.foundation.entity;

import java.util.ArrayList;

public class LineInfo {
    public String line_id;
    public String line_name;
    public String line_color;
    public String line_lo;
    public Boolean  enable;
    public ArrayList<BuildingInfo> stations = new ArrayList<>();
}
