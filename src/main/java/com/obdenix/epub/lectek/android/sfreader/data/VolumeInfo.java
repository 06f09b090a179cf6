package com.obdenix.epub.lectek.android.sfreader.data;

import java.io.Serializable;
import java.util.ArrayList;

public class VolumeInfo implements Serializable {
    /** 收费类型 内容免费 */
	public static final int COST_TYPE_FREE = 0;
    /** 收费类型 内容计费 */
	public static final int COST_TYPE_PAY = 1;
    /** 订阅 */
	public static final int COST_TYPE_ORDER = 2;

    /**
     * json key: volumeId<br>
     * 卷编号
     */
    public String volumeId;
    /**
     * json key: volumeName<br>
     * 卷名称
     */
    public String volumeName;
    /** 该卷是否可读 */
    public int type;
    /**
     * Null until chapters are filled in.
     */
    public ArrayList<ChapterInfo> chapterInfoList;
}
