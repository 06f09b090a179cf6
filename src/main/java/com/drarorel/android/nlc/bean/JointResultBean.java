package com.drarorel.android.nlc.bean;

import java.io.Serializable;

/**
 * 此类以description“find_jointresult”命名 功能是 联合编目结果
 * <p>
 */

public class JointResultBean implements Serializable {

    /**
     * FileType : EBOOK
     * IDhao :
     * Introduction : 泰国在中国崛起中的地位与作用 = Constructing a strategic partnership to adapt to rise of China
     * author :
     * cm : 016116225
     * fenleihao :
     * language :
     * log_no :
     * name :
     * place : 北京
     * press : 时事出版社
     * remark :
     * subject : 泰国-研究\n中泰关系-研究
     * title : 泰国在中国崛起中的地位与作用 = Constructing a strategic partnership to adapt to rise of China
     * tongyong : 文献资源服务
     * toubiaoqu : 4023-A02-A*
     * type : 文献资源服务
     * year : 2016
     * yeshi : 96页
     */
    public String FileType;
    public String IDhao;
    public String Introduction;
    public String author;
    public String cm;
    public String fenleihao;
    public String language;
    public String name;
    public String place;
    public String press;
    public String remark;
    public String subject;
    public String subject1;
    public String title;
    public String tongyong;
    public String toubiaoqu;
    public String type;
    public String year;
    public String yeshi;
    /**
     * guancang is a loosely typed Object, and toString omits it along with subject1.
     */
    public Object guancang;


    @Override
    public String toString() {
        return "JointResultBean{" +
                "FileType='" + FileType + '\'' +
                ", IDhao='" + IDhao + '\'' +
                ", Introduction='" + Introduction + '\'' +
                ", author='" + author + '\'' +
                ", cm='" + cm + '\'' +
                ", fenleihao='" + fenleihao + '\'' +
                ", language='" + language + '\'' +
                ", name='" + name + '\'' +
                ", place='" + place + '\'' +
                ", press='" + press + '\'' +
                ", remark='" + remark + '\'' +
                ", subject='" + subject + '\'' +
                ", title='" + title + '\'' +
                ", tongyong='" + tongyong + '\'' +
                ", toubiaoqu='" + toubiaoqu + '\'' +
                ", type='" + type + '\'' +
                ", year='" + year + '\'' +
                ", yeshi='" + yeshi + '\'' +
                '}';
    }
}
