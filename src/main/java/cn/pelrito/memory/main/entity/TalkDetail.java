/*
 * Full detail of one talk as parsed from JSON: content, the praise, collect and download counters
 * with the current user's flags, the creator, the tags and related talks.
 */
package cn.pelrito.memory.main.entity;

import com.calvemex.common.base.entity.Entity;

import java.io.Serializable;
import java.util.List;

public class TalkDetail implements Entity, Serializable {
    public int id;
    public String title;//标题
    public String content;//描述
    public int type;//类型
    public String imageUrl;
    public String videoUrl;
    public long createdAt;//创建时间
    public int praiseCount;//点赞数量
    public boolean isPraise;//是否已经点赞

    public int collectCount;//收藏数量
    public boolean isCollect;//是否已经收藏
    public int downloadCount;
    public UserInfo creator;
    public List<Tag> tags;
    public List<Talk> resources;
}
