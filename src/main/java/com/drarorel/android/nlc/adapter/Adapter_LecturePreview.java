/*
 * Binds lecture previews to rows showing title, speaker, time, place, column and three toggles:
 * remind, praise and collect. A tap on any clickable area of a row records that row's bean and
 * trailerid and is then handed to the CallBack. Replies arrive as Messages whose obj is a JSON
 * text, sent to the Handler fields. Each parse method reads the boolean "result". The action
 * replies set a flag on the recorded bean and call notifyDataSetChanged, so getView redraws the
 * icons. The parseIs* lookups only switch on icons of the last bound holder. Outcomes are also
 * stored in map under their action key.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.LecturePreviewInfo;
import com.drarorel.android.nlc.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_LecturePreview extends BaseAdapter implements View.OnClickListener{
    private List<LecturePreviewInfo.LecturePreviewListBean> list;
    private CallBack mCallBack;
    private Context context;
    private PopupWindow mPopupWindow;

    /**
     * The outer key is REMIND, PRAISE or COLLECT. Each write replaces the inner map with a
     * one-entry map for the current trailerId, so it keeps only the latest outcome per action, not
     * one entry per lecture.
     */
    private Map<String,Map<String,Boolean>> map=new HashMap<String, Map<String, Boolean>>();
	/**
	 * bean and trailerId are set in onClick and read by every parse method. A reply therefore
	 * applies to the row tapped most recently when the reply is handled.
	 */
	private LecturePreviewInfo.LecturePreviewListBean bean;
	private String trailerId;
    private String token;
    private final String REMIND = "remind";
    private final String PRAISE = "praise";
    private final String COLLECT = "collect";
	public Adapter_LecturePreview(Context context,
			List<LecturePreviewInfo.LecturePreviewListBean> lecturePreviewList, CallBack mCallBack){
        this.context=context;
        this.list=lecturePreviewList;
        this.mCallBack=mCallBack;
    }
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holder of the most recently bound row; the parseIs* lookups below change this row's icons. The
	 * replies to a click change the clicked row's bean, kept by onClick, and redraw the list.
	 */
	ViewHolder vh;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		LecturePreviewInfo.LecturePreviewListBean bean = list.get(position);
		if (view == null) {
			vh = new ViewHolder();
            view = View.inflate(context, R.layout.adapter_lecturepreview_item, null);
			vh.tittle = (TextView) view.findViewById(R.id.tv_tittle_content);
			vh.speaker = (TextView) view.findViewById(R.id.tv_speaker);
			vh.speaker_content = (TextView) view.findViewById(R.id.tv_speaker_content);
			vh.time = (TextView) view.findViewById(R.id.tv_time_content);
			vh.place = (TextView) view.findViewById(R.id.tv_place_content);
			vh.classify = (TextView) view.findViewById(R.id.tv_classify_content);
			vh.ll_text = (LinearLayout) view.findViewById(R.id.ll_text);
			vh.ll_remind = (LinearLayout) view.findViewById(R.id.ll_remind);
			vh.iv_remind = (ImageView) view.findViewById(R.id.iv_remind);

			vh.ll_praise = (LinearLayout) view.findViewById(R.id.ll_praise);
			vh.iv_praise = (ImageView) view.findViewById(R.id.iv_praise);
			vh.tv_praise = (TextView) view.findViewById(R.id.tv_praise);

            vh.ll_collect = (LinearLayout) view.findViewById(R.id.ll_collect);
            vh.iv_collect = (ImageView) view.findViewById(R.id.iv_collect);

			vh.ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

        // Listeners and position tags are set on every bind, not only on inflate. A recycled
        // view's tags would otherwise still hold the position it last showed, and onClick reads
        // the tag to find the bean.
        vh.ll_text.setOnClickListener(this);
        vh.ll_remind.setOnClickListener(this);
		vh.ll_praise.setOnClickListener(this);
		vh.ll_collect.setOnClickListener(this);
		vh.ll_detail.setOnClickListener(this);


        vh.ll_text.setTag(position);
        vh.ll_remind.setTag(position);
		vh.ll_praise.setTag(position);
		vh.ll_collect.setTag(position);
		vh.ll_detail.setTag(position);
		if (bean != null) {
			vh.tittle.setText(bean.title);
			vh.speaker.setText(bean.speakername);
			vh.speaker_content.setText(Html.fromHtml(bean.speaker));
			vh.time.setText(bean.speaktime);
			vh.place.setText(bean.place);
			vh.classify.setText(bean.columnname);
			// Each icon is chosen from the bean's flag on every bind. Once a parse method has
			// changed a flag, notifyDataSetChanged is enough for the icon to follow.
			vh.iv_remind.setBackgroundResource(bean.isremind ? R.drawable.reminded : R.drawable.remind);
			vh.iv_praise.setBackgroundResource(bean.ispraise ? R.drawable.praise_pressed : R.drawable.praise);
			vh.tv_praise.setText(bean.praisecount);
			vh.iv_collect.setBackgroundResource(bean.iscollect ? R.drawable.collected : R.drawable.collect);
		}
        // Each call appends the returned view. viewlist therefore has one entry per bind, and
        // after recycling the same view can appear at more than one index.
        viewlist.add(view);
		return view;
	}

	class ViewHolder {
		TextView tittle;
		TextView speaker;
		TextView speaker_content;
		TextView time;
		TextView place;
		TextView classify;
		LinearLayout ll_text;
		LinearLayout ll_remind;
		ImageView iv_remind;


		LinearLayout ll_praise;
		LinearLayout ll_collect;
		LinearLayout ll_detail;
		ImageView iv_praise;
		TextView tv_praise;
		ImageView iv_collect;

        TextView remind_alert;
        LinearLayout remind_alert_layout;
    }
	@Override
	public void onClick(View v) {
		// The tag is the Integer position set in getView. The bean is recorded before the callback
		// runs, so the replies that follow update this bean.
		bean = list.get((int) v.getTag());
		trailerId = bean.trailerid;
		mCallBack.click(v);
	}

    public interface CallBack {
        void click(View v);
    }

    Handler handleIsPraise = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast to String here, whereas the other handlers call toString on it.
            String data = (String) msg.obj;
            parseIsPraise(data);
        }
    };

    /**
     * Only a true result changes the icon, and bean.ispraise is left as it is. The next redraw
     * draws the icon from the bean's flag again.
     */
    public void parseIsPraise(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean result = jsonObject.getBoolean("result");
            Map<String,Boolean> map1=new HashMap<String, Boolean>();
            map1.put(trailerId,result);
            map.put(PRAISE,map1);
            if (result){
                vh.iv_praise.setBackgroundResource(R.drawable.praise_pressed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    Handler handleIsCollect = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            parseIsCollect(data);
        }
    };

    /**
     * Follows the same pattern as parseIsPraise, for the collect icon: only a true result switches
     * vh's icon, and the COLLECT entry in map is replaced with the result for the current
     * trailerId.
     */
    public void parseIsCollect(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean result = jsonObject.getBoolean("result");
            Map<String,Boolean> map1=new HashMap<String, Boolean>();
            map1.put(trailerId,result);
            map.put(COLLECT,map1);
            if (result){
                vh.iv_collect.setBackgroundResource(R.drawable.collected);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    Handler handleIsRemind = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = msg.obj.toString();
            parseIsRemind(data);
        }
    };

    /**
     * Follows the same pattern for the remind icon. A reply that is not JSON, or has no "result",
     * is printed and changes nothing.
     */
    private void parseIsRemind(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean result = jsonObject.getBoolean("result");
            Map<String,Boolean> map1=new HashMap<String, Boolean>();
            map1.put(trailerId,result);
            map.put(REMIND,map1);
            if (result){
                vh.iv_remind.setBackgroundResource(R.drawable.reminded);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	public Handler praiseHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String praisedata=msg.obj.toString();
			parsePraiseData(praisedata);
		}
	};

    private Handler remindHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String data=msg.obj.toString();
            parseRemindData(data);
        }
    };

    /**
     * On true, the recorded bean is marked as reminded and the list redrawn, with no success
     * toast, unlike praise and collect. On false only the remind_fail message is shown and map is
     * left untouched.
     */
    private void parseRemindData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean result=jsonObject.getBoolean("result");
            if(result){
                bean.isremind = true;
                notifyDataSetChanged();
                Map<String,Boolean> map1=new HashMap<String, Boolean>();
                map1.put(trailerId,result);
                map.put(REMIND,map1);
            }else {
                CommonUtils.show(context,context.getResources().getString(R.string.remind_fail));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * On true, the recorded bean is marked as praised, the list redrawn and a success message
     * shown, and the PRAISE entry is replaced. On false only the failure message is shown.
     */
    public void parsePraiseData(String data){
        try {
            JSONObject jsonObject=new JSONObject(data);
            boolean result=jsonObject.getBoolean("result");
            if (result){
                bean.ispraise = true;
                notifyDataSetChanged();
                CommonUtils.show(context,context.getResources().getString(R.string.praise_success));
                Map<String,Boolean> map1=new HashMap<String, Boolean>();
                map1.put(trailerId,result);
                map.put(PRAISE,map1);
            }else {
                CommonUtils.show(context,context.getResources().getString(R.string.praise_fail));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public  Handler collectHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String collectData=msg.obj.toString();
			parseCollectData(collectData);
		}
	};

    /**
     * On true, this sets iscollect on the recorded bean, redraws, shows collect_success and stores
     * true under COLLECT. On false only collect_fail is shown.
     */
    public void parseCollectData(String data){
        try {
            JSONObject jsonObject=new JSONObject(data);
            boolean result=jsonObject.getBoolean("result");
            if (result){
                bean.iscollect = true;
                notifyDataSetChanged();
                CommonUtils.show(context,context.getResources().getString(R.string.collect_success));
                Map<String,Boolean> map1=new HashMap<String, Boolean>();
                map1.put(trailerId,result);
                map.put(COLLECT,map1);
            }else {
                CommonUtils.show(context,context.getResources().getString(R.string.collect_fail));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Handler cancleCollectHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String data=msg.obj.toString();
			parseCancleCollectData(data);
		}
	};

	/**
	 * On success this stores !result, which is false, under COLLECT, so map matches the bean's new
	 * uncollected state. Example: reply {"result":true} leaves iscollect false and the map entry
	 * false.
	 */
	public void parseCancleCollectData(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			boolean result = jsonObject.getBoolean("result");
			if (result) {
				bean.iscollect = false;
				notifyDataSetChanged();
				CommonUtils.show(context, context.getResources().getString(R.string.collect_cancle));
				Map<String, Boolean> map1 = new HashMap<String, Boolean>();
				map1.put(trailerId, !result);
				map.put(COLLECT, map1);
			} else {
				CommonUtils.show(context, context.getResources().getString(R.string.collect_cancle_fail));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    private List<View> viewlist=new ArrayList<>();
    /**
     * Returns null for any index at or past the number of views recorded so far. Otherwise it
     * returns the view appended by that bind call.
     */
    public View getView(int position){
        if (position>=viewlist.size()){
            return null;
        }
        return viewlist.get(position);
    }

}
