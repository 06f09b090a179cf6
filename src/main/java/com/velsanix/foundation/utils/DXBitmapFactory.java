/*
 * Loads images from assets under a configured image path, scales them, and caches the results in a
 * map held by one shared instance. setContext must run first: it supplies the AssetManager and the
 * screen density used for scaling, and without it stringBitmap returns null. Each loader builds
 * its own cache key, so one file scaled in different ways is stored as separate entries.
 */
package com.velsanix.foundation.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class DXBitmapFactory {
	private HashMap<String,Bitmap> mImageMap = new HashMap<String, Bitmap>();
	private Context mContext;
	private static DXBitmapFactory _instance = null;
	private float displayMetricsDensity;
	
	public static DXBitmapFactory getInstance()
	{
		if( _instance == null )
		{
			_instance = new DXBitmapFactory();
		}
		
		return _instance;
	}
	
	/**
	 * Decodes at the image's stored size. Scaling is left to the loadBitmap overloads.
	 */
	private Bitmap stringBitmap(String lastNamePath){
		
		if(mContext == null){
			return null;
		}
		
        Bitmap bitmap = null;
        AssetManager assets = mContext.getAssets();
        InputStream is = null;
		try {
			is = assets.open(SystemConfig.getInstance().ASSETS_IMAGE_PATH + lastNamePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
        BitmapFactory.Options options = new BitmapFactory.Options();
        
        bitmap = BitmapFactory.decodeStream(is, null, options);
		
		return bitmap;
	}
	
	/**
	 * Scales both sides by screen density; at density 2.0 a 50x40 bitmap becomes 100x80.
	 */
	private Bitmap zoomImg(Bitmap bm) {
		  int width = bm.getWidth();
		  int height = bm.getHeight();
		  float scale = displayMetricsDensity;
		  Matrix matrix = new Matrix();
		  matrix.postScale(scale, scale);
		  Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		  return newbm;
		 }
	
	/**
	 * Scales width and height independently to an exact size. For example, 100x50 to 200x200 uses
	 * factors 2.0 and 4.0, so the aspect ratio can change.
	 */
	private Bitmap zoomImg(Bitmap bm,int newWidth ,int newHeight) {
		  int width = bm.getWidth();
		  int height = bm.getHeight();
		  float scaleWidht =(float)newWidth/width ;
		  float scaleHeight = (float)newHeight / height;
		 
		  Matrix matrix = new Matrix();
		  matrix.postScale(scaleWidht, scaleHeight);
		  Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		  return newbm;
		 }
	
	/**
	 * Rounds half up for positive values: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
	 */
	public int Dp2Px(int nDpValue)
	{
		return (int) (nDpValue * displayMetricsDensity + 0.5f);
	}
	
	/**
	 * The "_s_" suffix keeps density-scaled entries apart from the unscaled entries that
	 * loadBitmapNoScale keys by bare path. A failed load is not cached, so the next call tries
	 * again.
	 */
	public Bitmap loadBitmap(String lastNamePath){
		
		String key = lastNamePath + "_s_";
		
		if (mImageMap.containsKey(key)) {
			return mImageMap.get(key);
		}
		
		Bitmap btm = stringBitmap(lastNamePath);
		if (btm == null) {
			return null;
		}
		btm = zoomImg(btm);
		
		mImageMap.put(key, btm);
		return btm;
	}
	
	/**
	 * Width and height in the key let one image be cached at several sizes, for example
	 * "a.png_s_40_20".
	 */
	public Bitmap loadBitmap(String lastNamePath, int newWidthDp, int newHeightDp) {
		
		String key = lastNamePath + "_s_" + Integer.toString(newWidthDp)  + "_" + Integer.toString(newHeightDp);
		
		if (mImageMap.containsKey(key)) {
			return mImageMap.get(key);
		}
		
		Bitmap btm = stringBitmap(lastNamePath);
		if (btm == null) {
			return null;
		}
		btm = zoomImg(btm, Dp2Px(newWidthDp), Dp2Px(newHeightDp));
		mImageMap.put(key, btm);
		return btm;
	}
	
	/**
	 * Unlike the scaled loaders, this caches a null result too. A later hit on a null entry
	 * retries the load and stores whatever comes back.
	 */
	public Bitmap loadBitmapNoScale(String lastNamePath){
			
		if(mImageMap.containsKey(lastNamePath)){
			Bitmap bitmap = mImageMap.get(lastNamePath);
			if(bitmap == null){
				bitmap = stringBitmap(lastNamePath);
				mImageMap.put(lastNamePath, bitmap);
			}
			return mImageMap.get(lastNamePath);
		}
		
		Bitmap btm = stringBitmap(lastNamePath);
		mImageMap.put(lastNamePath, btm);
		return btm;
	}
	
	/**
	 * Density is read only here, so scaling uses the metrics of the context passed most recently.
	 */
	public void setContext(Context ctx) {
		mContext = ctx;
		
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		displayMetricsDensity = dm.density;
		
	}
	
}
