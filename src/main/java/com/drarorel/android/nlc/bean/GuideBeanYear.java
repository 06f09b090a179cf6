/*
 * Data holder for an ad image entry with private fields behind getter and setter pairs: title,
 * image, jump state and URL, display window bounds as strings, type, sex and two string lists. The
 * accessors only store and return values, with no checks or conversions.
 */
package com.drarorel.android.nlc.bean;

import java.util.List;

//广告图
public class GuideBeanYear {
    /**
     * The int fields sex, timedisplay, jumpstate and type read 0 until set; String and List fields
     * read null.
     */
    private int sex;
    private String title;        //名字
    private int timedisplay;    //时间显示
    private int jumpstate;        //跳转状态
    private String jumpurl;        //跳转链接
    private String image;        //图片
    private String remarks;        //备注
    /**
     * Both display bounds are strings, so any numeric comparison needs parsing by the caller.
     */
    private String displayend;    //结束时间戳
    private int type;            //类型
    private List<String> agetype; //年龄爱好
    private String displaystart;//起始时间戳
    private List<String> liketype; //爱好

 
	public void setSex(int sex){
        this.sex = sex;
    }
    public int getSex(){
        return this.sex;
    }
    public void setTitle(String title){
        this.title = title;
    }
    public String getTitle(){
        return this.title;
    }
    public void setTimedisplay(int timedisplay){
        this.timedisplay = timedisplay;
    }
    public int getTimedisplay(){
        return this.timedisplay;
    }
    public void setJumpstate(int jumpstate){
        this.jumpstate = jumpstate;
    }
    public int getJumpstate(){
        return this.jumpstate;
    }
    public void setJumpurl(String jumpurl){
        this.jumpurl = jumpurl;
    }
    public String getJumpurl(){
        return this.jumpurl;
    }
    public void setImage(String image){
        this.image = image;
    }
    public String getImage(){
        return this.image;
    }
    public void setRemarks(String remarks){
        this.remarks = remarks;
    }
    public String getRemarks(){
        return this.remarks;
    }
    public void setDisplayend(String displayend){
        this.displayend = displayend;
    }
    public String getDisplayend(){
        return this.displayend;
    }
    public void setType(int type){
        this.type = type;
    }
    public int getType(){
        return this.type;
    }
    /**
     * The list setters keep the caller's list object itself, so later changes to that list show
     * through the getters.
     */
    public void setAgetype(List<String> agetype){
        this.agetype = agetype;
    }
    public List<String> getAgetype(){
        return this.agetype;
    }
    public void setDisplaystart(String displaystart){
        this.displaystart = displaystart;
    }
    public String getDisplaystart(){
        return this.displaystart;
    }
    public void setLiketype(List<String> liketype){
        this.liketype = liketype;
    }
    public List<String> getLiketype(){
        return this.liketype;
    }
}
