/*
 * Shows a full-screen popup whose content panel slides up from the bottom on show and back down on
 * hide, with the dimmed background fading in and out when animation is on. showPw opens the window
 * with its root hidden, and a Handler message 300 ms later reveals it and starts the slide-in.
 * Background taps and the window's own dismiss() (rerouted by MyPopuWindow) both go to hidePw.
 * hidePw runs the hide animation, and only when that ends does dismiss() really close the window.
 * The optional ICustomPopuWindow is told when the show animation starts and when the hide
 * animation starts and ends.
 */
package com.bratevel.common.pw;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.bratevel.common.pw.MyPopuWindow.IMyPopuWindow;

/**
 * 
 * description 带进出动画的pw
 */
public class CustomPopuWindow {
	private MyPopuWindow popw;
	private ICustomPopuWindow icustom;
	private View mainLl,invalidBg,mainView;
	/**
	 * When false the background gets no fade and is held at a fixed low alpha instead; the panel
	 * slide still runs either way.
	 */
	private boolean isShowAnim=true;
	/**
	 * With touchOutsideCanclose false, background taps do nothing and the window is not
	 * outside-touchable.
	 */
	public CustomPopuWindow(View mainll, View bg, View mainLL_,boolean touchOutsideCanclose,boolean showAnim) {
		isShowAnim=showAnim;
		setView(mainll, bg, mainLL_,touchOutsideCanclose);
	}
	/**
	 * Same as the other constructor with closing on background tap turned on.
	 */
	public CustomPopuWindow(View mainll, View bg, View mainLL_,boolean showAnim) {
		isShowAnim=showAnim;
		setView(mainll, bg, mainLL_,true);
	}
	
	public void setICustomPopuWindow(ICustomPopuWindow icustom){
		this.icustom=icustom;
	}
	
	private void setView(View mainll, View bg, View mainLL_,boolean can_cancel){
		this.mainLl=mainll;
		this.invalidBg=bg;
		this.mainView=mainLL_;
		if(can_cancel){
			//点击背景，去掉view控件
			bg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hidePw();
				}
			});
		}
		//控制事件，仅仅是为了不让事件向后穿透。
		mainLL_.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		//初始化PopupWindow
		if(popw==null){
			// Both sizes are MATCH_PARENT so mainll covers the whole window; focusable is true.
			popw = new MyPopuWindow(mainll, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popw.setOutsideTouchable(can_cancel);
			if(can_cancel){
				popw.setBackgroundDrawable(new BitmapDrawable(mainll.getResources()));
			}
			//监听PopupWindow的dismiss事件
			popw.setIMyPopuWindow(new IMyPopuWindow() {
				
				@Override
				public void idismiss() {
					// Dismiss requests from the window go through the animated hide instead of
					// closing at once.
					hidePw();
				}
			});
		}
		
		// Needs bg to have a background drawable; 65 is on the 0–255 alpha scale.
		if(!isShowAnim){
			//没有动画的情况下，背景的透明度改低一点。
			bg.getBackground().setAlpha(65);
		}
	}
	
	/**
	 * 显示
	 */
	public void showPw(){
		// A second call while showing is ignored, so no extra delayed message is queued.
		if(!popw.isShowing()){
			//防止pw刚弹出来的时候，闪一阵。在动画没有开始前，设置为隐藏状态
			mainLl.setVisibility(View.INVISIBLE);
			popw.showAtLocation(mainLl, Gravity.CENTER, 0, 0);
			//延迟后再开始显示动画
			myHanlder.sendEmptyMessageDelayed(0, 300);
		}
	}
	
	/**
	 * 点击弹出框之外的区域，动画消失
	 */
	public void hidePw(){
		// dismiss() leaves mainView INVISIBLE, so calls after a finished hide do nothing.
		if(mainView.getVisibility()==View.VISIBLE){
			hideAnim(mainView, invalidBg);
		}
	}
	
	/**
	 * Handles the message posted by showPw: it makes the root visible and starts the slide-in.
	 */
	private Handler myHanlder= new Handler(){
		public void handleMessage(android.os.Message msg) {
			mainLl.setVisibility(View.VISIBLE);
			startAnim(mainView, invalidBg);
		};
	};
	
	/**
	 * 彻底消失
	 */
	private void dismiss(){
		if(popw.isShowing()){
			popw.superdismiss();
		}
		// Clearing drops the fill-after state so the next show starts from fresh transforms; the
		// views stay invisible until the next slide-in starts.
		mainView.clearAnimation();
		invalidBg.clearAnimation();
		mainView.setVisibility(View.INVISIBLE);
		invalidBg.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * main 开始动画
	 * @param mainRL
	 * @param bg
	 */
	private void startAnim(final View mainRL,final View bg){
		//main向上移入
		Animation a=getTranslate(mainLl.getMeasuredHeight(), 0);
		// Offsets are in pixels and use the full root's measured height. For example, with a 1920
		// px root the panel starts 1920 px below its place and rises to 0 over 300 ms.
		mainRL.startAnimation(a);
		a.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// Making the views visible only here keeps them hidden until the slide actually
				// begins.
				mainRL.setVisibility(View.VISIBLE);
				bg.setVisibility(View.VISIBLE);
				//动画开始的时候回调startSAnim
				if(icustom != null){
					icustom.startSAnim();
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {}
		});
		
		//如果动画开启，那么设置透明效果
		if(isShowAnim){
			//背景透明度渐变为0.61
			bg.startAnimation(getAlpha(0, (float) 0.61));
		}
		
	}
	
	/**
	 * main 开始隐藏动画
	 * @param mainView
	 * @param invalidBg
	 */
	private void hideAnim(final View mainView,final View invalidBg) {
		//main向下移出
		final Animation a = getTranslate(0, mainLl.getMeasuredHeight());
		// Slides back down by the root's measured height, the reverse of startAnim.
		mainView.startAnimation(a);
		// The fade lasts 400 ms and the slide 300 ms, so the end listener goes on the fade when it
		// exists.
		Animation b=null;
		//如果动画开启，那么设置透明效果
		if(isShowAnim){
			//背景透明度渐变为0
			b=getAlpha((float) 0.59, 0);
			invalidBg.startAnimation(b);
		}
		//背景动画比main动画长，有背景动画时把事件绑定到背景动画上。
		(b != null ? b : a).setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				//动画开始的时候回调startEanim
				if(icustom != null){
					icustom.startEanim();
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				//动画结束后，彻底消失
				dismiss();
				//动画结束的时候回调EndEanim
				if(icustom != null){
					icustom.EndEanim();
				}
			}
		});
	}
	
	/**
	 * Lasts 400 ms; fill-after keeps the final alpha until dismiss() clears it.
	 */
	private Animation getAlpha(float from, float to){
		AlphaAnimation a = new AlphaAnimation(from, to);
		a.setDuration(400);
		a.setFillAfter(true);
		return a;
	}
	
	/**
	 * ABSOLUTE makes the deltas pixels; x stays at 0 and the slide lasts 300 ms.
	 */
	private TranslateAnimation getTranslate(int yFromDelta,int yToDelta
	) {
		final TranslateAnimation a = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
				0, Animation.ABSOLUTE, yFromDelta,
				Animation.ABSOLUTE, yToDelta);
		a.setDuration(300);
		a.setFillAfter(true);
		return a;
	}
	
	public interface ICustomPopuWindow{
		/**
		 * 动画开始的时候执行
		 */
		public void startSAnim();

		/**
		 * 动画关闭开始的时候执行
		 */
		public void startEanim();

		/**
		 * 动画关闭结束的时候执行
		 */
		public void EndEanim();
	}
}
