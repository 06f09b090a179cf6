/*
 * Binds MediaSourceBean items into list rows that show a title, author, intro, cover image and
 * source label, and opens the book details screen with the adapter's itemType when a row is
 * tapped. The static getTypeName maps media and provider type codes to that source label.
 * CompareTimeOut and differentDays are date helpers that count the days between two dates. The
 * item's book state decides whether the time view is visible.
 */
package com.drarorel.android.nlc.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.ElectronicResourcesDetailsBookActivity;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.utils.ImageLoad;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ElectronAdapter extends BaseQuickAdapter<MediaSourceBean, BaseViewHolder> {

    /**
     * Passed unchanged to the details screen on every click; it stays 1 unless the three-argument
     * constructor sets it.
     */
    int itemType = 1;

    public ElectronAdapter(int layoutResId, List<MediaSourceBean> data) {
        super(layoutResId, data);
    }

    public ElectronAdapter(int layoutResId, List<MediaSourceBean> data, int itemType) {
        super(layoutResId, data);
        this.itemType = itemType;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MediaSourceBean item) {

        helper.setText(R.id.title, item.getTitle());
        // setGone shows a view only when its flag is true, so the author and intro views disappear
        // when their text is empty; the text is still set to "" below so a recycled row keeps no
        // old value.
        helper.setGone(R.id.author, !TextUtils.isEmpty(item.getAuthorName()));
        helper.setGone(R.id.intro, !TextUtils.isEmpty(item.getIntro()));
        helper.setText(R.id.author, TextUtils.isEmpty(item.getAuthorName()) ? "" : "作者：" + item.getAuthorName());
        helper.setText(R.id.intro, !TextUtils.isEmpty(item.getIntro()) ? "简介：" + item.getIntro() : "");

        ImageView book = helper.getView(R.id.image);
        // The cover is loaded on every bind, so a recycled row replaces the previous item's image.
        ImageLoad.newInstance(mContext).displayImage(item.getCoverUrl(), book);
        helper.setText(R.id.leixing, getTypeName(item));

        // A new listener is made on each bind and captures this row's final item, so a recycled
        // view opens the item it currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ElectronicResourcesDetailsBookActivity.goElectronicResourcesDetailsBookActivity(mContext, item, itemType);
            }
        });
        // Only state 2 shows the time view; states 0, 1 and 3 hide it, and any other value leaves
        // the visibility the recycled view already had.
        int state = item.getBookState();

        if (state == 0) {//已过期
            helper.setGone(R.id.timeshow, false);
        } else if (state == 1) {//超出借阅天数
            helper.setGone(R.id.timeshow, false);
        } else if (state == 2) {//可阅读
            helper.setGone(R.id.timeshow, true);
        } else if (state == 3) {//可预约
            helper.setGone(R.id.timeshow, false);
        }

    }

    /**
     * Media type is checked first and provider type second: media 1 with provider 11 gives the 元阅读
     * label, media 1 with any other provider gives the audio label, and an unknown media type
     * gives an empty string.
     */
    public static String getTypeName(MediaSourceBean item) {
        if (item.getMediaType() == 0) {//图书
            if (item.getProvideType() == 0) {//阅文
                return "来源：阅文";
            } else if (item.getProvideType() == 11) {//元阅读
                return "来源：元阅读";
            } else {
                return "来源：图书";
            }
        } else if (item.getMediaType() == 3) {//图片
            return "来源：图片";
        } else if (item.getMediaType() == 1) {//音频
            if (item.getProvideType() == 11) {//元阅读
                return "来源：元阅读";
            } else {
                return "来源：音频";
            }
        } else if (item.getMediaType() == 2) {//视频
            return "来源：视频";
        } else {//其他
            return "";
        }
    }


    /**
     * 判断两个时间相隔的天数是否达到TimeOut
     */
    public static Boolean CompareTimeOut(Date fDate, Date oDate, Integer TimeOut) {
        // The millisecond gap is divided by 86,400,000 and truncated, so only whole elapsed days
        // count: dates 47 hours apart give 1, and an oDate earlier than fDate gives zero or a
        // negative number.
        int days = (int) ((oDate.getTime() - fDate.getTime()) / (1000 * 60 * 60 * 24));

        // Reaching the limit exactly counts as timed out: days 7 with TimeOut 7 returns true.
        if (days >= TimeOut) {
            return true;
        } else {
            return false;
        }
    }


    /*两个日期相差的天数*/
    private static int differentDays(Date date1, Date date2) {
        int days = 0;
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        int d1 = c1.get(Calendar.DAY_OF_YEAR);
        int d2 = c2.get(Calendar.DAY_OF_YEAR);
        int y1 = c1.get(Calendar.YEAR);
        int y2 = c2.get(Calendar.YEAR);

        // Adds the full-year lengths from y1 up to but not including y2, then adds the day-of-year
        // difference; for 2023-12-31 to 2024-01-01 that is 365 + (1 − 365) = 1.
        if (y1 != y2) {//不同年，y1<y2
            int nowyear = y2;
            for (int i = y1; i < nowyear; i++) {
                // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400, so 2000
                // is a leap year and 1900 is not.
                if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0)) {//闰年
                    days += 366;
                } else {//平年
                    days += 365;
                }
            }

            days = days + (d2 - d1);
        } else {//同年
            // Within one year the day-of-year difference is the result, and it is negative when
            // date2 comes before date1.
            days = d2 - d1;
        }

        return days;
    }


}
