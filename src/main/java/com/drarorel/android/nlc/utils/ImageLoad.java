/*
 * Sets remote images on views, either through the image library's own display call or as a view
 * background taken first from LocalCacheUtils and otherwise loaded over the network and then
 * written back to that cache. One shared instance keeps the context it was first built with.
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoad{
	// 实例化对象
	private static ImageLoad instance = null;
	private Context context;
	
	/**
     * 单例模式
     *
     * @return
     */
    public static ImageLoad newInstance(Context context) {
        // Only the first call's context is kept; contexts passed in later calls are ignored.
        if (instance == null) {
            instance = new ImageLoad(context);
        }
        return instance;
    }
    /**
     * 构造函数
     *
     * @param context context
     */
    private ImageLoad(Context context) {
    	this.context = context;
    }
    
    public void displayImage(String url, final ImageView imageView){
    	// Relies on the library's shared ImageLoader, which must already have been initialized
    	// elsewhere.
    	ImageLoader.getInstance().displayImage(url, imageView);
    }
    
    
  /**
   * The cache lookup is synchronous, but a miss starts an asynchronous load whose callback sets
   * the background later, so the try/catch covers only the lookup and starting the load, not the
   * callback.
   */
  public void loadImage(String url, final View view){
	  final String imgUrl = url;
	//先加载本地图片,没有则加载网络
	try {	
		Bitmap bitmap =LocalCacheUtils.getBitmapFromLocal(imgUrl);

		if (bitmap != null) {
			//加载内存卡图片
			LogSuperUtil.i("sd", "从sd卡取图片");
			view.setBackground(new BitmapDrawable(bitmap));
		} else {
			 //这是网络加载图片
			ImageLoader.getInstance().loadImage(imgUrl,  new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				// Failed or cancelled loads leave the view's background unchanged and put nothing
				// in the cache.
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View loadedView,
						Bitmap bitmap) {
					LogSuperUtil.i("sd", "从sd卡取图片获取成功");
					BitmapDrawable bd = new BitmapDrawable(bitmap);
					view.setBackground(bd);
					// 将图片存入本地
					LogSuperUtil.i("sd", "存入本地成功");
					LocalCacheUtils.putBitmapToLocal1(imgUrl, bitmap);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});	
		}
	} catch (Exception e) {
		Log.v("json", e.getMessage());
		e.printStackTrace();
	}
}
}
