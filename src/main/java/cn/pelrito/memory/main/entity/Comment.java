/*
 * Holds one comment and builds its display forms: a cached time label, and text that, for a reply,
 * puts the replied-to author's name in front in color.
 */
package cn.pelrito.memory.main.entity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.calvemex.common.base.entity.Entity;
import com.calvemex.library.utils.DateUtils;

import java.io.Serializable;
import java.util.Date;

public class Comment implements Entity, Serializable {

    public int id;
    public int isPrivate;
    public int creatorId;
    public String avatar;
    public long createdAt;
    public String creatorName;
    public String comment;
    public Comment reply;

    private String createTime;

    public String getCreateTime() {
        if (TextUtils.isEmpty(createTime)) {
            // createdAt is in seconds, so it is multiplied by 1000 to get milliseconds; 1600000000
            // becomes 1600000000000. If the label is empty, it is worked out again on the next
            // call.
            createTime = DateUtils.getTimeLabel(new Date(createdAt * 1000));
        }
        return createTime;
    }

    public Spannable getComment() {
        if (reply == null) {
            return new SpannableString(comment);
        }
        // For a reply, the result reads the prefix, then '@' plus reply.creatorName, then a space,
        // then comment.
        SpannableStringBuilder builder = new SpannableStringBuilder("回复 ");
        String atContent = "@".concat(reply.creatorName);
        SpannableString spannableString = new SpannableString(atContent);
        // The span is set on the standalone piece before it is appended, so only the '@name' part
        // takes the color.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00b8cf")), 0, atContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString).append(" ").append(comment);
        return builder;
    }

}
