/*
 * Binds a list of ListItemSubBean records to rows of an Android list, choosing one of six row
 * layouts from each item's m_type ordinal. Each row shows a title, a source line, tag labels,
 * images and a divider. The caller supplies items and a map of record keys through setData or
 * setRecordMap, and getView checks each item's aid against that map to pick the title colour.
 * Colours are loaded from resources by initColor, which picks one of two sets by
 * PreferencesUtil.getReadModel. Row views are recycled through a ListHolder kept in each view's
 * tag, and taps are forwarded to the abstract openReadJx.
 */
package com.bratevel.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.ListItemSubBean;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.phone.util.PreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract only because the click action is left to subclasses, which receive the tapped item and
 * its position; all list binding lives here.
 */
public abstract class OfflineArticleAdapter extends BaseAdapter {
    /**
     * Backing list; it stays null until setData is called, and getCount reports that as zero rows.
     */
    private List<ListItemSubBean> allItembeans;
    private LayoutInflater inflater;
    /**
     * Default tag background, taken from R.color.red; recycled rows get it back before an item's
     * own tag colour is applied.
     */
    private int tColor = 0;
    /**
     * Only the keys matter: an item whose aid is a key gets recordColor for its title. It starts
     * empty so the adapter works before any map is supplied.
     */
    private Map<String, Object> recordMap = new HashMap<String, Object>();
    /**
     * normalColor, recordColor and lineColor are filled by initColor and read in getView; the
     * constructor calls initColor, so they are set before any row is bound.
     */
    private int normalColor = 0;
    private int recordColor = 0;
    private int lineColor = 0;
    /**
     * Passed with each media URL to ConstantUtil.getMD5ByUrl to build the string handed to
     * BitmapLoadUtil.display.
     */
    private String magId;

    public OfflineArticleAdapter(Context context, String magId) {
        super();
        this.magId = magId;
        inflater = LayoutInflater.from(context);
        // initColor must run here, before the adapter is attached, so the first rows bound already
        // use resource colours rather than 0.
        initColor(context);
    }

    /**
     * Replaces the map reference without calling notifyDataSetChanged, so rows already on screen
     * keep their title colour until they are next bound. getView calls containsKey on it, so it
     * must not be null.
     */
    public void setRecordMap(Map<String, Object> recordMap) {
        this.recordMap = recordMap;
    }

    /**
     * Picks the line and title colours from one of two resource sets, depending on
     * PreferencesUtil.getReadModel; recordColor and tColor come out the same either way. Calling
     * it again affects only rows bound afterwards, because it does not notify the list.
     */
    public void initColor(Context context) {
        if (PreferencesUtil.getReadModel(context)) {
            lineColor = context.getResources().getColor(R.color.read_nigh_line);
            normalColor = context.getResources().getColor(R.color.read_night);
            recordColor = context.getResources().getColor(R.color.grey_light_color);
        } else {
            lineColor = context.getResources().getColor(R.color.read_day_line);
            normalColor = context.getResources().getColor(R.color.grey_dark_color);
            recordColor = context.getResources().getColor(R.color.grey_light_color);
        }
        tColor = context.getResources().getColor(R.color.red);
    }

    /**
     * A null map keeps the previous record map instead of clearing it. The list reference is
     * stored as given, so later outside edits to it show up on the next refresh.
     */
    public void setData(List<ListItemSubBean> allItembeans, Map<String, Object> maprecord) {
        this.allItembeans = allItembeans;
        if (maprecord != null) this.recordMap = maprecord;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return allItembeans == null ? 0 : allItembeans.size();
    }

    @Override
    public ListItemSubBean getItem(int position) {
        // Assumes a non-null list and a valid position; the list asks for no rows while getCount
        // is 0.
        return allItembeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Whatever string ConstantUtil.getMD5ByUrl returns for magId and this URL is what
     * BitmapLoadUtil.display loads into the ImageView.
     */
    private String getUrl(String url) {
        return ConstantUtil.getMD5ByUrl(magId, url);
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, so it must be below getViewTypeCount. The list only
        // hands back a recycled view for a row of the same type, which lets getView cast the tag
        // to the holder filled for that type.
        return getItem(position).m_type.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // Ten slots cover ordinals 0 to 9, but getView has layouts only for 0 to 4 and 9.
        return 10;
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById. Which fields are filled
     * depends on the layout: the title-only layout (type 9) fills only titleTv and lineV, and the
     * three-image layout fills img1Iv to img3Iv.
     */
    class ListHolder {
        ImageView bottomIv;
        ImageView img1Iv;
        ImageView img2Iv;
        ImageView img3Iv;
        View moreLl;
        TextView contentTv;
        TextView tagTv;
        TextView sourceTagTv;
        TextView sourceTv;
        TextView titleTv;
        View lineV;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // type drives both switches below: the first creates or reuses the row view, the second
        // binds the item's fields into it.
        int type = getItemViewType(position);
        View view = null;
        // After the first switch, only the holder matching type is non-null, and the second switch
        // reads that same one. A case added to one switch needs a matching case in the other.
        ListHolder holder0;
        ListHolder holder1;
        ListHolder holder2;
        ListHolder holder3;
        ListHolder holder4;
        ListHolder holder9;
        final ListItemSubBean itembean = getItem(position);
        holder0 = null;
        holder1 = null;
        holder2 = null;
        holder3 = null;
        holder4 = null;
        holder9 = null;
        // For a new row, this inflates the layout for the type, attaches a fresh holder via setTag
        // and looks up its child views once. Tags keep their layout defaults here, while recycled
        // rows are reset in the else branch.
        if (convertView == null) {
            switch (type) {
                case 0: {
                    holder9 = new ListHolder();
                    view = inflater.inflate(R.layout.list_info_item_img_zero, null);
                    view.setTag(holder9);
                    holder9.tagTv = (TextView) view.findViewById(R.id.list_info_item_tv_tag);
                    holder9.titleTv = (TextView) view.findViewById(R.id.list_info_item_tv_title);
                    holder9.sourceTv = (TextView) view.findViewById(R.id.list_info_item_tv_source);
                    holder9.sourceTagTv = (TextView) view.findViewById(R.id.list_info_item_tv_source_tag);
                    holder9.lineV = view.findViewById(R.id.list_info_item_line_bottom);
                    break;
                }
                case 1: {
                    holder0 = new ListHolder();
                    view = inflater.inflate(R.layout.list_info_item_img_left, null);
                    view.setTag(holder0);
                    holder0.tagTv = (TextView) view.findViewById(R.id.list_info_item_tv_tag);
                    holder0.titleTv = (TextView) view.findViewById(R.id.list_info_item_tv_title);
                    holder0.sourceTv = (TextView) view.findViewById(R.id.list_info_item_tv_source);
                    holder0.img1Iv = (ImageView) view.findViewById(R.id.list_info_item_pic_left);
                    holder0.sourceTagTv = (TextView) view.findViewById(R.id.list_info_item_tv_source_tag);
                    holder0.lineV = view.findViewById(R.id.list_info_item_line_bottom);
                    break;
                }
                case 2: {
                    holder1 = new ListHolder();
                    view = inflater.inflate(R.layout.list_info_item_img_right, null);
                    view.setTag(holder1);
                    holder1.tagTv = (TextView) view.findViewById(R.id.list_info_item_tv_tag);
                    holder1.titleTv = (TextView) view.findViewById(R.id.list_info_item_tv_title);
                    holder1.sourceTv = (TextView) view.findViewById(R.id.list_info_item_tv_source);
                    holder1.img1Iv = (ImageView) view.findViewById(R.id.list_info_item_pic_right);
                    holder1.sourceTagTv = (TextView) view.findViewById(R.id.list_info_item_tv_source_tag);
                    holder1.lineV = view.findViewById(R.id.list_info_item_line_bottom);
                    break;
                }
                case 3: {
                    holder2 = new ListHolder();
                    view = inflater.inflate(R.layout.list_info_item_img_bottom, null);
                    view.setTag(holder2);
                    holder2.tagTv = (TextView) view.findViewById(R.id.list_info_item_tv_tag);
                    holder2.titleTv = (TextView) view.findViewById(R.id.list_info_item_tv_title);
                    holder2.sourceTv = (TextView) view.findViewById(R.id.list_info_item_tv_source);
                    holder2.img1Iv = (ImageView) view.findViewById(R.id.list_info_item_pic_bottom);
                    holder2.sourceTagTv = (TextView) view.findViewById(R.id.list_info_item_tv_source_tag);
                    holder2.lineV = view.findViewById(R.id.list_info_item_line_bottom);
                    break;
                }
                case 4: {
                    holder3 = new ListHolder();
                    view = inflater.inflate(R.layout.list_info_item_img_three, null);
                    view.setTag(holder3);
                    holder3.tagTv = (TextView) view.findViewById(R.id.list_info_item_tv_tag);
                    holder3.titleTv = (TextView) view.findViewById(R.id.list_info_item_tv_title);
                    holder3.sourceTv = (TextView) view.findViewById(R.id.list_info_item_tv_source);
                    holder3.img1Iv = (ImageView) view.findViewById(R.id.list_info_item_pic_left);
                    holder3.img2Iv = (ImageView) view.findViewById(R.id.list_info_item_pic_center);
                    holder3.img3Iv = (ImageView) view.findViewById(R.id.list_info_item_pic_right);
                    holder3.sourceTagTv = (TextView) view.findViewById(R.id.list_info_item_tv_source_tag);
                    holder3.lineV = view.findViewById(R.id.list_info_item_line_bottom);
                    break;
                }
                case 9: {
                    holder4 = new ListHolder();
                    view = inflater.inflate(R.layout.list_info_item_img_only_title, null);
                    holder4.titleTv = (TextView) view.findViewById(R.id.list_info_item_tv_title);
                    holder4.lineV = view.findViewById(R.id.list_info_item_line_bottom);
                    view.setTag(holder4);
                    break;
                }
                default:
                    break;
            }
        } else {
            // A recycled row may still show the previous item's tag, source tag, tag colour or
            // hidden divider. These are hidden, recoloured with tColor and made visible again
            // before binding; otherwise that state would leak into this item.
            view = convertView;
            switch (type) {
                case 0:
                    holder9 = (ListHolder) view.getTag();
                    holder9.tagTv.setVisibility(View.GONE);
                    holder9.tagTv.setBackgroundColor(tColor);
                    holder9.sourceTagTv.setVisibility(View.GONE);
                    holder9.sourceTagTv.setBackgroundColor(tColor);
                    holder9.lineV.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder0 = (ListHolder) view.getTag();
                    holder0.tagTv.setVisibility(View.GONE);
                    holder0.tagTv.setBackgroundColor(tColor);
                    holder0.sourceTagTv.setVisibility(View.GONE);
                    holder0.sourceTagTv.setBackgroundColor(tColor);
                    holder0.lineV.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder1 = (ListHolder) view.getTag();
                    holder1.tagTv.setVisibility(View.GONE);
                    holder1.tagTv.setBackgroundColor(tColor);
                    holder1.sourceTagTv.setVisibility(View.GONE);
                    holder1.sourceTagTv.setBackgroundColor(tColor);
                    holder1.lineV.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder2 = (ListHolder) view.getTag();
                    holder2.tagTv.setVisibility(View.GONE);
                    holder2.tagTv.setBackgroundColor(tColor);
                    holder2.sourceTagTv.setVisibility(View.GONE);
                    holder2.sourceTagTv.setBackgroundColor(tColor);
                    holder2.lineV.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    holder3 = (ListHolder) view.getTag();
                    holder3.tagTv.setVisibility(View.GONE);
                    holder3.tagTv.setBackgroundColor(tColor);
                    holder3.sourceTagTv.setVisibility(View.GONE);
                    holder3.sourceTagTv.setBackgroundColor(tColor);
                    holder3.lineV.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    // The title-only layout has no tag views, so only the divider needs resetting.
                    holder4 = (ListHolder) view.getTag();
                    holder4.lineV.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        // Each type binds in the same order: reset the title colour to normalColor, then set text,
        // images, tags, record colour and divider. Types differ in how many images they load, and
        // type 9 has no source line or tags.
        switch (type) {
            // Type 0 has no images: only title, source line, tags and divider.
            case 0: {
                // The title colour is reset first because a recycled row may still hold
                // recordColor from the item it last showed.
                holder9.titleTv.setTextColor(normalColor);
                holder9.titleTv.setText(itembean.title);
                // This is plain concatenation with no separator: source "A" and cDate "B" show
                // "AB", and a null field prints as "null".
                holder9.sourceTv.setText(itembean.source + itembean.cDate);
                // topSpecial wins: special's label shows only when topSpecial is null or empty, so
                // at most one of the two labels is visible. TextUtils.isEmpty treats null and ""
                // alike.
                if (!TextUtils.isEmpty(itembean.topSpecial)) {
                    holder9.tagTv.setText(itembean.topSpecial);
                    holder9.tagTv.setVisibility(View.VISIBLE);
                    holder9.tagTv.setBackgroundColor(itembean.topSpecialBgColor);
                } else if (!TextUtils.isEmpty(itembean.special)) {
                    holder9.sourceTagTv.setVisibility(View.VISIBLE);
                    holder9.sourceTagTv.setText(itembean.special);
                    holder9.sourceTagTv.setBackgroundColor(itembean.specialBgColor);
                }

                // Only whether aid is present as a key counts; the mapped value is never read.
                if (recordMap.containsKey(itembean.aid)) {
                    holder9.titleTv.setTextColor(recordColor);
                }
                // The last row drops its divider, except in a one-item list. With 5 items,
                // position 4 hides it; with 1 item, position 0 keeps it because getCount() > 1
                // fails. When the divider is hidden no colour is set, and the reset above makes it
                // visible again on reuse.
                if (position == getCount() - 1 && getCount() > 1) {
                    holder9.lineV.setVisibility(View.GONE);
                } else {
                    holder9.lineV.setBackgroundColor(lineColor);
                }
                break;
            }
            case 1: {
                holder0.titleTv.setTextColor(normalColor);
                holder0.titleTv.setText(itembean.title);
                holder0.sourceTv.setText(itembean.source + itembean.cDate);
                // Image layouts read itembean.itemmedias, so types 1 to 3 need at least one media
                // entry. Each URL goes through getUrl with magId before BitmapLoadUtil.display.
                BitmapLoadUtil.display(holder0.img1Iv, getUrl(itembean.itemmedias.get(0).mUrl));
                if (!TextUtils.isEmpty(itembean.topSpecial)) {
                    holder0.tagTv.setVisibility(View.VISIBLE);
                    holder0.tagTv.setBackgroundColor(itembean.topSpecialBgColor);
                    holder0.tagTv.setText(itembean.topSpecial);
                } else if (!TextUtils.isEmpty(itembean.special)) {
                    holder0.sourceTagTv.setVisibility(View.VISIBLE);
                    holder0.sourceTagTv.setText(itembean.special);
                    holder0.sourceTagTv.setBackgroundColor(itembean.specialBgColor);
                }
                if (recordMap.containsKey(itembean.aid)) {
                    holder0.titleTv.setTextColor(recordColor);
                }
                if (position == getCount() - 1 && getCount() > 1) {
                    holder0.lineV.setVisibility(View.GONE);
                } else {
                    holder0.lineV.setBackgroundColor(lineColor);
                }
                break;
            }
            case 2: {
                holder1.titleTv.setTextColor(normalColor);
                holder1.titleTv.setText(itembean.title);
                holder1.sourceTv.setText(itembean.source + itembean.cDate);
                BitmapLoadUtil.display(holder1.img1Iv, getUrl(itembean.itemmedias.get(0).mUrl));
                if (!TextUtils.isEmpty(itembean.topSpecial)) {
                    holder1.tagTv.setVisibility(View.VISIBLE);
                    holder1.tagTv.setText(itembean.topSpecial);
                    holder1.tagTv.setBackgroundColor(itembean.topSpecialBgColor);
                } else if (!TextUtils.isEmpty(itembean.special)) {
                    holder1.sourceTagTv.setVisibility(View.VISIBLE);
                    holder1.sourceTagTv.setText(itembean.special);
                    holder1.sourceTagTv.setBackgroundColor(itembean.specialBgColor);
                }

                if (recordMap.containsKey(itembean.aid)) {
                    holder1.titleTv.setTextColor(recordColor);
                }
                if (position == getCount() - 1 && getCount() > 1) {
                    holder1.lineV.setVisibility(View.GONE);
                } else {
                    holder1.lineV.setBackgroundColor(lineColor);
                }
                break;
            }
            case 3: {
                holder2.titleTv.setTextColor(normalColor);
                holder2.titleTv.setText(itembean.title);
                holder2.sourceTv.setText(itembean.source + itembean.cDate);
                BitmapLoadUtil.display(holder2.img1Iv, getUrl(itembean.itemmedias.get(0).mUrl));
                if (!TextUtils.isEmpty(itembean.topSpecial)) {
                    holder2.tagTv.setVisibility(View.VISIBLE);
                    holder2.tagTv.setText(itembean.topSpecial);
                    holder2.tagTv.setBackgroundColor(itembean.topSpecialBgColor);
                } else if (!TextUtils.isEmpty(itembean.special)) {
                    holder2.sourceTagTv.setVisibility(View.VISIBLE);
                    holder2.sourceTagTv.setText(itembean.special);
                    holder2.sourceTagTv.setBackgroundColor(itembean.specialBgColor);
                }

                if (recordMap.containsKey(itembean.aid)) {
                    holder2.titleTv.setTextColor(recordColor);
                }
                if (position == getCount() - 1 && getCount() > 1) {
                    holder2.lineV.setVisibility(View.GONE);
                } else {
                    holder2.lineV.setBackgroundColor(lineColor);
                }
                break;
            }
            case 4: {
                holder3.titleTv.setTextColor(normalColor);
                holder3.titleTv.setText(itembean.title);
                holder3.sourceTv.setText(itembean.source + itembean.cDate);
                // Three-image rows read entries 0, 1 and 2 in order, so itembean.itemmedias needs
                // at least three entries for this type.
                BitmapLoadUtil.display(holder3.img1Iv, getUrl(itembean.itemmedias.get(0).mUrl));
                BitmapLoadUtil.display(holder3.img2Iv, getUrl(itembean.itemmedias.get(1).mUrl));
                BitmapLoadUtil.display(holder3.img3Iv, getUrl(itembean.itemmedias.get(2).mUrl));
                if (!TextUtils.isEmpty(itembean.topSpecial)) {
                    holder3.tagTv.setVisibility(View.VISIBLE);
                    holder3.tagTv.setText(itembean.topSpecial);
                    holder3.tagTv.setBackgroundColor(itembean.topSpecialBgColor);
                } else if (!TextUtils.isEmpty(itembean.special)) {
                    holder3.sourceTagTv.setVisibility(View.VISIBLE);
                    holder3.sourceTagTv.setText(itembean.special);
                    holder3.sourceTagTv.setBackgroundColor(itembean.specialBgColor);
                }

                if (recordMap.containsKey(itembean.aid)) {
                    holder3.titleTv.setTextColor(recordColor);
                }
                if (position == getCount() - 1 && getCount() > 1) {
                    holder3.lineV.setVisibility(View.GONE);
                } else {
                    holder3.lineV.setBackgroundColor(lineColor);
                }
                break;
            }
            case 9: {
                // Title-only rows bind only the title, the record colour and the divider. After
                // this case, control runs on into default, which only breaks.
                holder4.titleTv.setTextColor(normalColor);
                holder4.titleTv.setText(itembean.title);
                if (recordMap.containsKey(itembean.aid)) {
                    holder4.titleTv.setTextColor(recordColor);
                }
                if (position == getCount() - 1 && getCount() > 1) {
                    holder4.lineV.setVisibility(View.GONE);
                } else {
                    holder4.lineV.setBackgroundColor(lineColor);
                }
            }
            default:
                break;
        }
// 设置子元素监听器
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is attached on every bind and replaces the one from the view's
                // previous item, so a recycled row passes on the item and position it currently
                // shows.
                openReadJx(itembean, position);
            }
        });
        return view;
    }

    /**
     * Called on a row tap with the bound item and its adapter position; the subclass decides what
     * opening it does.
     */
    protected abstract void openReadJx(ListItemSubBean itembean, int position);
}
