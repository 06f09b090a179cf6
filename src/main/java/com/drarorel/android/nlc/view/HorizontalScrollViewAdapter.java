/*
 * Supplies row views for a list of SubjectHomeBean. Each row shows the bean's title and an image
 * whose address is cut out of the bean's introduce HTML. The class has the shape of an adapter but
 * extends nothing, so its host calls getCount and getView directly. Rows keep their image and
 * title views in a ViewHolder tag for reuse.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.SubjectHomeBean;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;

import java.util.ArrayList;

public class HorizontalScrollViewAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<SubjectHomeBean> list;

    public HorizontalScrollViewAdapter(Context context, ArrayList<SubjectHomeBean> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_gallery_subject, null);
            holder.mImg = (ImageView) convertView.findViewById(R.id.subject_imageview);
            holder.mText = (TextView) convertView.findViewById(R.id.subject_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A position at or past the list's end returns the view unchanged, with no text or image
        // set.
        if (list.size() > position) {
            holder.mText.setText(list.get(position).title);

            // Hands the extracted address to the image loader along with the subject_default_img
            // and library_nodata drawables.
            ImageLoaderFactory.builder(mContext)
                    .load(subSubjectString(list.get(position).introduce), holder.mImg,
                            R.drawable.subject_default_img, R.drawable.library_nodata);
        }
        return convertView;
    }


    // 从简介的html中截取src=后的jpg图片地址
    private String subSubjectString(String intro) {
        // Uses the first "src=" and the first ".jpg" after it, matched case-sensitively. For
        // example, intro "<img src='pic.jpg'>" gives "pic.jpg". An address ending in .png or .jpeg
        // gives "", and so does an empty intro.
        String resultUrl = "";
        if (!TextUtils.isEmpty(intro) && intro.contains("src=")) {
            // Skips "src=" plus one more character, assumed to be the opening quote. If "src=" is
            // missing, the result is "".
            resultUrl = intro.substring(intro.indexOf("src=") + 5);
            // Cuts just after the first ".jpg". If that is missing, the result is "".
            int jpgIndex = resultUrl.indexOf(".jpg");
            resultUrl = jpgIndex < 0 ? "" : resultUrl.substring(0, jpgIndex + 4);
            return resultUrl;
        }
        return resultUrl;
    }

    private class ViewHolder {
        ImageView mImg;
        TextView mText;
    }

}
