/*
 * General helpers for the app: byte-size and speed text, timestamp formatting and age checks,
 * width-limited string cutting, keyboard and system-intent launching, and image and video
 * handling. The image path runs onCompressImage → createNewBitmapAndCompressByFile (bounded
 * subsampled decode) → readPictureDegree and rotateBitmap (EXIF orientation) → a JPEG quality loop
 * that writes a file under Constant.TEMP_PATH. The date helpers each build a fresh
 * SimpleDateFormat in the device's default time zone and locale, so they share no formatter state.
 * Instance methods go through getInstance(); the static helpers need no instance.
 */
package cn.pelrito.memory.main.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.main.entity.CommonConfig;

import com.lee.upload.utils.Md5;
import com.calvemex.library.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton with a private constructor; callers reach instance methods through getInstance(), and
 * several methods hold no state of their own.
 */
public class CommonUtils {
	private int pid = 0;

	private CommonUtils() {
	}

	/**
	 * Holder idiom: the JVM creates sInstance when getInstance() first touches this class, and
	 * class initialization is synchronized, so no explicit locking is needed.
	 */
	private static class CommonUtilsHolder {
		private static final CommonUtils sInstance = new CommonUtils();
	}

	public static CommonUtils getInstance() {
		return CommonUtilsHolder.sInstance;
	}

	private static final String TAG = "CommonUtils";
	public static final String CRASH_PATH = "crash";
	private static final String DATE_MONTH_DAY_FORMAT = "yyyy/MM/dd";
	private static final String FILE_TIME_FORMAT = "yyyy/MM/dd HH:mm";
	private static final String FILE_YEAR_MONTH_FORMAT = "yyyy年MM月";
	private static final String FILE_YEAR_MONTH_DAY_FORMAT = "yyyy年MM月dd日";
	private static final String HOUR_MIN_FORMAT = "HH:mm";
	private static final String CHN_MONTH_DAY_FORMAT = "MM月dd日";
	private static final String DIFF_STAFF_FAIL_TIME = "diff_staff_fail_time";
	public static final String ROOT_DIRECTORY = "gt_memory";
	/**
	 * Durations in milliseconds; since they are long, products such as 15 * ONE_DAY do not
	 * overflow int.
	 */
	private static final long HALF_DAY = 12 * 60 * 60 * 1000;
	private static final long ONE_DAY = 24 * 60 * 60 * 1000;
	private static final long TWO_HOURS = 2 * 60 * 60 * 1000;
	private static final long TWO_MINUTES = 2 * 60 * 1000;

	/**
	 * Divides by 1024 twice and shows K until the value reaches 1 MiB. For example, 1536 gives
	 * "1.50K " and 3,145,728 gives "3.00M ". The trailing space is part of the result, and the
	 * decimal mark follows the default locale.
	 */
	public String formatSize(long fileSize) {
		StringBuilder sb = new StringBuilder(50);
		float size = (float) fileSize / 1024f;
		float size1 = size / 1024;

		if (size1 < 1) {
			sb.append(String.format("%1$.2fK ", size));
		} else {
			sb.append(String.format("%1$.2fM ", size1));
		}

		return sb.toString();
	}

	/**
	 * Builds "finished / total" text, choosing K or M separately for each side, so 512,000 of
	 * 2,097,152 gives "500.00 K / 2.00 M ".
	 */
	public String formatSize(long finish, long all) {
		StringBuilder sb = new StringBuilder(50);
		float size = (float) finish / 1024f;
		float size1 = size / 1024;

		if (size1 < 1) {
			sb.append(String.format("%1$.2f K / ", size));
		} else {
			sb.append(String.format("%1$.2f M / ", size1));
		}

		size = (float) all / 1024f;
		size1 = size / 1024;
		if (size1 < 1) {
			sb.append(String.format("%1$.2f K ", size));
		} else {
			sb.append(String.format("%1$.2f M ", size1));
		}

		return sb.toString();
	}

	/**
	 * Null, blank after trimming, or the literal text "null" in any case all count as empty; the
	 * "null" test runs on the untrimmed string, so " null " is not empty.
	 */
	public boolean isNull(String str) {
		return str == null || "".equals(str.trim()) || "null".equalsIgnoreCase(str);
	}

	public boolean isFileDownloadFinish(String path, long length) {
		if (isNull(path)) {
			return false;
		}

		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		// Only an exact byte-count match counts as finished; a larger or smaller file returns
		// false.
		if (file.length() == length)
			return true;

		return false;
	}

	public long getFinishedSize(String path) {
		if (isNull(path)) {
			return 0;
		}
		File file = new File(path);
		if (!file.exists()) {
			return 0;
		}
		return file.length();
	}

	/**
	 * Falls back to "/sdcard" when external storage is not mounted or the query throws, so the
	 * result is never empty.
	 */
	public String getSdcardPath() {
		String path = "";
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				path = Environment.getExternalStorageDirectory().getAbsolutePath();
			} else {
				path = "/sdcard";
			}
		} catch (Exception e) {
			path = "/sdcard";
			e.printStackTrace();
		}
		return path;
	}

	public String getFileNameByUrl(String url) {
		if (CommonUtils.getInstance().isNull(url)) {
			return "";
		}
		// If there is no slash, lastIndexOf gives -1 and the whole string is returned.
		return url.substring(url.lastIndexOf("/") + 1);
	}

	/**
	 * Returns the text after the last dot, so "a.tar.gz" gives "gz". No dot, or a trailing dot
	 * ("a."), gives "" because split drops trailing empty parts; a null argument throws.
	 */
	public String getFileType(String field) {
		String fileType = "";
		String[] fieldArray = field.split("\\.");
		if (fieldArray != null && fieldArray.length > 1) {
			fileType = fieldArray[fieldArray.length - 1];
		}
		return fileType;
	}

	public void showKeyboard(final Activity activity) {
		// The 180 ms delay on the main looper gives the window time to gain focus. toggleSoftInput
		// flips the current state, so it hides a keyboard that is already showing.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 180);
	}

	public void hideSoftKeybord(Activity mContext) {
		if (mContext == null) {
			return;
		}
		try {
			// peekDecorView returns null before the window's decor view exists; that case, a
			// missing window token, and any exception all do nothing.
			View view = mContext.getWindow().peekDecorView();
			if (view != null && view.getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only a JSON object passes; a valid JSON array string such as "[1]" returns false.
	 */
	public boolean isJsonFormat(String json) {
		try {
			new JSONObject(json);
		} catch (JSONException e) {
			return false;
		}
		return true;
	}

	public String convertToTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(time));
	}

	public boolean isNeedPullNewToken(long time) {
		// True once more than 15 days have passed since time.
		return System.currentTimeMillis() - time > 15 * ONE_DAY;
	}

	/**
	 * The cut-off is the current time of day moved back ten calendar days, so the check is exact
	 * to the millisecond, not whole days.
	 */
	public boolean isInTenDays(long time) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -10);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(time);
		return c.getTime().getTime() < c2.getTime().getTime();
	}

	public long getTenDaysAgoTime() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -10);
		return c.getTimeInMillis();
	}

	public boolean isInLastWeek(long time) {
		return System.currentTimeMillis() - time < ONE_DAY * 7;
	}

	/**
	 * Whole days elapsed are truncated, then subtracted from 7. For example, 2.5 days ago gives
	 * diff 2 and a result of 5; after a week the result goes to zero or below.
	 */
	public long getInvalidTime(long time) {
		long currentTime = Calendar.getInstance().getTime().getTime();
		int diff = (int) ((currentTime - time) / ONE_DAY);
		return 7 - diff;
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK to Chinese weekday names; zero or negative timestamps give null.
	 */
	public static String getWeek(long timeStamp) {
		if (timeStamp <= 0) {
			return null;
		}
		String weekday = null;
		Date date = new Date(timeStamp);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int day = cal.get(Calendar.DAY_OF_WEEK);
		switch (day) {
		case Calendar.MONDAY:
			weekday = "星期一";
			break;
		case Calendar.TUESDAY:
			weekday = "星期二";
			break;
		case Calendar.WEDNESDAY:
			weekday = "星期三";
			break;
		case Calendar.THURSDAY:
			weekday = "星期四";
			break;
		case Calendar.FRIDAY:
			weekday = "星期五";
			break;
		case Calendar.SATURDAY:
			weekday = "星期六";
			break;
		case Calendar.SUNDAY:
			weekday = "星期日";
			break;
		}

		return weekday;
	}

	public static String getHourMin(long timeStamp) {
		if (timeStamp <= 0) {
			return null;
		}
		Date date = new Date(timeStamp);
		SimpleDateFormat sdf = new SimpleDateFormat(HOUR_MIN_FORMAT);
		return sdf.format(date);
	}

	public static String getYearMonthDate(long timeStamp) {
		if (timeStamp <= 0) {
			return null;
		}
		Date date = new Date(timeStamp);
		@SuppressWarnings("deprecation")
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_MONTH_DAY_FORMAT);
		return sdf.format(date);
	}

	public static String getChnMonthDay(long time) {
		if (time <= 0) {
			return null;
		}

		String dateStr = null;
		try {
			Date date = new Date(time);
			SimpleDateFormat sdf = new SimpleDateFormat(CHN_MONTH_DAY_FORMAT);
			dateStr = sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dateStr;
	}

	/**
	 * Measures width in half units: ASCII letters and digits cost 0.5 and every other char costs
	 * 1, and chars are appended while the running total stays within strLength. With "ab中文" and
	 * strLength 2, a=0.5, b=1, 中=2 are kept and 文=3 stops the loop. addDot then appends "...";
	 * with needDeleteLastChar it first removes index i-1 (here 中), giving "ab...". If the text
	 * fits, no dots are added.
	 */
	public static String getSpliteText(String text, int strLength, boolean addDot, boolean needDeleteLastChar) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		double currentLength = 0;
		char c;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			c = text.charAt(i);
			if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9') {
				currentLength += 0.5;
			} else {
				currentLength += 1;
			}
			if (currentLength <= strLength) {
				sb.append(c);
			} else {
				if (addDot) {
					if (needDeleteLastChar) {
						sb.deleteCharAt(i - 1);
						sb.append("...");
					} else {
						sb.append("...");
					}
				}
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * Elapsed time since the given timestamp is compared with the threshold; a future timestamp
	 * gives a negative difference and false. The same rule holds for the three methods below.
	 */
	public boolean isOverTwoMinutes(long lastBackgroundTime) {
		return System.currentTimeMillis() - lastBackgroundTime >= TWO_MINUTES;

	}

	public boolean isOver24Hours(long lastBackgroundTime) {
		return System.currentTimeMillis() - lastBackgroundTime >= ONE_DAY;
	}

	public boolean isOver12Hours(long lastBackgroundTime) {
		return System.currentTimeMillis() - lastBackgroundTime >= HALF_DAY;
	}

	public boolean isOver2Hours(long lastBackgroundTime) {
		return System.currentTimeMillis() - lastBackgroundTime >= TWO_HOURS;
	}

	/**
	 * Any failure, such as no app able to handle the URL, is swallowed silently.
	 */
	public void openBrowser(Context context, String url) {
		try {
			Intent browserIntent = new Intent();
			browserIntent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			browserIntent.setData(content_url);
			context.startActivity(browserIntent);
		} catch (Exception e) {
		}
	}

	public void launchCall(Context context, String phone) {
		try {
			// The string is parsed as-is, so the caller must include the "tel:" scheme.
			// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the dialer.
			Intent listen_music = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
			listen_music.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(listen_music);
		} catch (Exception e) {
		}
	}

	public void callPhone(Context context, String phone) {
		try {
			// Unlike launchCall, this adds the "tel:" prefix and places the call directly. Without
			// the CALL_PHONE permission startActivity throws a SecurityException, which is
			// swallowed.
			Intent phoneIntent = new Intent("android.intent.action.CALL");
			phoneIntent.setData(Uri.parse("tel:" + phone));
			context.startActivity(phoneIntent);
		} catch (Exception e) {
		}
	}

	public void sendEmail(Context context, String url) {
		try {
			// ACTION_SENDTO expects a mailto: URI so that only mail apps respond.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	public boolean isGifImage(String media) {
		// Only all-lowercase or all-uppercase extensions match; ".Gif" returns false.
		if (!TextUtils.isEmpty(media) && (media.endsWith(".gif") || media.endsWith(".GIF"))) {
			return true;
		}
		return false;
	}

	public Bitmap getVideoThumbnailBitmap(Context mcontext, String localPath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(localPath);
			// Takes the sync frame nearest the start of the video. A missing or unreadable file
			// leaves bitmap null, and the app logo is decoded instead, so the result is not null
			// on these paths.
			bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		} catch (RuntimeException ex) {
		} finally {
			try {
				retriever.release();
			} catch (RuntimeException | java.io.IOException ex) {
			}
		}
		if (bitmap == null) {
			Log.d(TAG, "Failed to generate video preview，create default");
			bitmap = BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.logo);
		}
		return bitmap;
	}

	/**
	 * Returns the name between the last slash and the last dot, or null if either is missing. The
	 * last dot must come after the last slash, or substring throws.
	 */
	public String getFileName(String filePath) {
		int threadSeperator = filePath.lastIndexOf("/");
		int fileSeperator = filePath.lastIndexOf(".");
		if (threadSeperator != -1 && fileSeperator != -1) {
			return filePath.substring(threadSeperator + 1, fileSeperator);
		}
		return null;
	}

	/**
	 * Encodes at JPEG quality 100 into memory, then writes the bytes. Open or write errors are
	 * only printed, so the caller cannot tell whether the file was written.
	 */
	public void bitmap2File(Bitmap bitmap, String path) {
		FileOutputStream fos = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 将bitmap压缩到bos中，图片质量默认设置为不改变质量
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		try {
			fos = new FileOutputStream(path);
			try {
				fos.write(baos.toByteArray());
				fos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public long getFileLength(String fName) {
		File file = new File(fName);
		if (!file.exists()) {
			return 0;
		}
		return file.length();
	}

	public int getDuration(String videoPath) {
		int duration = 0;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			if (videoPath != null) {
				retriever.setDataSource(videoPath);
			}
			// 时长(毫秒)
			String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// 宽
			String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			// 高
			String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			// The metadata duration is in milliseconds and is rounded to whole seconds, so "2500"
			// becomes 3. A missing value makes parseFloat throw, and the method returns 0.
			duration = Math.round((Float.parseFloat(ms) / 1000f));
			Log.i(TAG, "video duration=" + ms + ",durationInt=" + duration + ",width=" + width + ",height=" + height);
		} catch (Exception ex) {
			Log.e("TAG", "MediaMetadataRetriever exception " + ex);
		} finally {
			try { retriever.release(); } catch (java.io.IOException ignored) { }
		}
		return duration;
	}

	/**
	 * Null-like paths return null, while missing files and failures return {0, 0}.
	 * inJustDecodeBounds reads only the header; a file that cannot be decoded reports -1 for both
	 * dimensions.
	 */
	public int[] getImageWidthHeight(String path) {
		if (CommonUtils.getInstance().isNull(path)) {
			return null;
		}

		if (!new File(path).exists()) {
			return new int[] { 0, 0 };
		}

		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);

			return new int[] { opts.outWidth, opts.outHeight };
		} catch (Exception e) {
			return new int[] { 0, 0 };
		}
	}

	public String getFileManagerDate(long time) {
		if (time <= 0) {
			return null;
		}

		String dateStr = null;
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(FILE_TIME_FORMAT);
		dateStr = sdf.format(date);
		return dateStr;
	}

	public String getFileManagerYearMonth(long time) {
		if (time <= 0) {
			return null;
		}

		String dateStr = null;
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(FILE_YEAR_MONTH_FORMAT);
		dateStr = sdf.format(date);
		return dateStr;
	}

	/**
	 * Reads a <meta-data> value from the app's manifest. Bundle.getString returns null when the
	 * value is not a string, such as an integer entry.
	 */
	public String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		String metaValue = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = null;
			if (null != appInfo) {
				metaData = appInfo.metaData;
			}
			if (null != metaData) {
				metaValue = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return metaValue;
	}

	public void copyToClipboard(Context context, String content) {
		ClipboardManager cbm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cbm.setText(content);
	}

	/**
	 * 获取指定字符串的长度 汉字 --> 长度2 字母 --> 长度1
	 */
	public static int getCharSize(String str) {
		if (str == null) {
			return 0;
		}

		int num = 0;
		for (int i = 0; i < str.length(); i++) {
			// Each char in the CJK range U+4E00–U+9FA5 counts 2, and anything else counts 1, so
			// "ab中" measures 4.
			if (str.substring(i, i + 1).matches("[\u4E00-\u9FA5]")) {
				num += 2;
			} else {
				num += 1;
			}
		}
		return num;
	}

	/**
	 * 截取指定字节数的字符串
	 */
	public static String getCharBySize(String str, int cnt) {
		if (str == null) {
			return "";
		}

		StringBuffer buf = new StringBuffer();
		int num = 0;
		char[] chs = str.toCharArray();
		for (int i = 0; i < chs.length; i++) {
			// The limit is checked before appending, so the last char can overshoot by one: cnt 2
			// with "a中文" keeps "a中" at a count of 3.
			if (num >= cnt) {
				break;
			}
			buf.append(chs[i]);
			if (String.valueOf(chs[i]).matches("[\u4E00-\u9FA5]")) {
				num += 2;
			} else {
				num += 1;
			}
		}
		return buf.toString();
	}

	/**
	 * Unlike the other date helpers, this returns "" instead of null for non-positive times.
	 */
	public static String getFileManagerYearMonthDay(long time) {
		if (time <= 0) {
			return "";
		}

		String dateStr = null;
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(FILE_YEAR_MONTH_DAY_FORMAT);
		dateStr = sdf.format(date);
		return dateStr;
	}

	/**
	 * Whole-number output with truncation: under 1024 bytes shows raw bytes, under 1 MiB shows KB,
	 * otherwise MB. For example, 1536 gives "1KB" and 5,500,000 gives "5MB".
	 */
	public static String formatFileSize(long fileSize) {
		StringBuilder sb = new StringBuilder(50);
		float size = (float) fileSize / 1024f;
		float size1 = size / 1024;

		if (size < 1) {
			sb.append(fileSize);
			sb.append("Byte");
		} else if (size1 < 1) {
			sb.append((int) fileSize / 1024);
			sb.append("KB");
		} else {
			sb.append((int) size1);
			sb.append("MB");
		}

		return sb.toString();
	}

	/**
	 * Uses binary thresholds and two forced decimals: 1536 gives "1.50k/s" and 3,221,225,472 gives
	 * "3.00G/s". Speeds of zero or below give "0b/s".
	 */
	public String getSpeedDesc(long speed) {
		StringBuffer sb = new StringBuffer();
		DecimalFormat df = new DecimalFormat("###.00");
		if (speed >= 1024 * 1024 * 1024) {
			sb.append(df.format((double) speed / (1024 * 1024 * 1024)));
			sb.append("G/s");
		} else if (speed >= 1024 * 1024) {
			sb.append(df.format((double) speed / (1024 * 1024)));
			sb.append("M/s");
		} else if (speed >= 1024) {
			sb.append(df.format((double) speed / (1024)));
			sb.append("k/s");
		} else if (speed < 1024) {
			if (speed <= 0) {
				sb.append("0b/s");
			} else {
				sb.append((int) speed);
				sb.append("b/s");
			}
		}
		return sb.toString();
	}

	public void startCamera(Activity activity, String path) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(path);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			Uri uri = FileProvider.getUriForFile(activity, "cn.pelrito.memory.fileProvider", file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		} else {
			Uri uri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}

		// The photo is written to path, and the result arrives in the activity's onActivityResult
		// under LAUNCH_CAMARA_CODE.
		activity.startActivityForResult(intent, Constant.RequestCode.LAUNCH_CAMARA_CODE);
	}

	public void launchAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, Constant.RequestCode.LAUNCH_ALBUM_CODE);
	}

	// 将图片缩放、纠正旋转并压缩为不超过maxSize(KB)的JPEG，返回临时文件路径
	public String onCompressImage(String filePath, int maxWidth, int maxHeight, int maxSize) {
		if (isNull(filePath)) {
			return "";
		}

		File file = new File(Constant.TEMP_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The extension is kept in the output name even though the content is always JPEG, and the
		// timestamp makes each output name unique.
		int rindex = filePath.lastIndexOf("/");
		int lindex = filePath.lastIndexOf(".");
		String fName = filePath.substring(rindex + 1, lindex);
		String ext = filePath.substring(lindex + 1, filePath.length());

		String path = Constant.TEMP_PATH + File.separator + fName + "_" + System.currentTimeMillis() + "_compress" + "." + ext;

		// Decodes at a bounded size first, then applies the EXIF rotation, since BitmapFactory
		// ignores orientation tags.
		Bitmap bitmap = createNewBitmapAndCompressByFile(filePath, new int[] { maxWidth, maxHeight });
		int degree = readPictureDegree(filePath);
		if (degree != 0) {
			bitmap = rotateBitmap(degree, bitmap);
		}

		int quality = 100;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

			// Size is measured in whole KB. Quality drops by 10 each pass until the output fits.
			// For example, with maxSize 200, 450 KB at 100 and 300 KB at 90 lead to 190 KB at 80,
			// which stops the loop. If quality falls below 10 the loop breaks with quality at 0,
			// and the final write uses that value.
			while (baos.toByteArray().length / 1024 > maxSize) {
				quality -= 10; // 默认每次降低10%
				if (quality < 10) {
					break;
				}
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}

			baos.flush();
			baos.close();

			// The compressed bytes are decoded again, then encoded once more at the chosen quality
			// to the output file.
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			bitmap = BitmapFactory.decodeStream(bais, null, null);
			bais.close();

			FileOutputStream outputStream = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
			outputStream.flush();
			outputStream.close();

			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		return path;
	}

	/**
	 * Decodes a file subsampled so that it fits roughly within maxLength, which is {width,
	 * height}. A zero in either entry replaces both with 720×1280, and this writes into the
	 * caller's array.
	 */
	public static Bitmap createNewBitmapAndCompressByFile(String file, int[] maxLength) {
		File orFile = new File(file);
		long fileLength = orFile.length();
		int quality = 100;
		if (2 * 1024 * 1024 < fileLength) {
			quality = 90;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDither = false;
		BitmapFactory.decodeFile(file, options);
		int hRatio = options.outHeight;
		int wRatio = options.outWidth;
		if (maxLength[0] == 0 || maxLength[1] == 0) {
			maxLength[0] = 720;
			maxLength[1] = 1280;
		}
		// Integer division picks the larger ratio. For a 4000×3000 image against 720×1280, height
		// gives 2 and width gives 5, so inSampleSize becomes 5; the decoder may round it down to a
		// power of two.
		if (hRatio / maxLength[1] > wRatio / maxLength[0]) {
			hRatio = hRatio / maxLength[1];
		} else {
			hRatio = wRatio / maxLength[0];
		}

		if (hRatio > 1) {
			options.inSampleSize = hRatio;
		}
		options.inJustDecodeBounds = false;

		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(orFile);
		} catch (FileNotFoundException e1) {
			return bitmap;
		}
		try {
			bitmap = BitmapFactory.decodeStream(fis, null, options);
		} catch (OutOfMemoryError err) {
			System.gc();
		} finally {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// 检验压缩后的文件大小是否小于原图 小于原图使用压缩后图片，反之使用原图
		if (quality == 100 || bitmap == null) {
			return bitmap;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		byte[] cBytes = baos.toByteArray();
		if (cBytes.length >= fileLength) {
			return bitmap;
		}
		return BitmapFactory.decodeByteArray(cBytes, 0, cBytes.length);
	}

	// 按指定角度旋转图片
	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Rotate the bitmap
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return bitmap;
	}

	// 读取照片exif信息中的旋转角度
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// 读取图片中相机方向信息
			int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Adds i to the current millisecond time, so ids differ within one call burst. Across
	 * milliseconds they can repeat, because genId(1) at t equals genId(0) at t+1.
	 */
	public static String genId(int i) {
		return String.valueOf(System.currentTimeMillis() + i);
	}

	public static void copyFile(String from, String to) {
		try {
			// Files.copy without options throws when the target already exists, and that exception
			// is only printed. The Okio branch below opens the target with a non-append stream, so
			// it overwrites it.
			if (Build.VERSION.SDK_INT >= 26) {
				Files.copy(Paths.get(from),  Paths.get(to));
			} else {
				File toFile = new File(to);
				if (!toFile.exists()) {
					toFile.createNewFile();
				}
				BufferedSink bufferedSink = Okio.buffer(Okio.sink(new File(to)));
				bufferedSink.writeAll(Okio.source(new File(from)));
				bufferedSink.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each map key becomes a string key holding the ids as strings, so {1: [id 5, id 7]} gives
	 * {"1":["5","7"]}. A null list throws, and the method falls back to an empty object.
	 */
	public static JSONObject tagsToJson(LinkedHashMap<Integer, List<CommonConfig>> tags) {
		if (tags == null || tags.isEmpty()) {
			return new JSONObject();
		}
		try {
			JSONObject output = new JSONObject();
			for (Integer type : tags.keySet()) {
				JSONArray array = output.optJSONArray(String.valueOf(type));
				if (array == null) {
					array = new JSONArray();
				}
				for(CommonConfig temp : tags.get(type)) {
					array.put(String.valueOf(temp.id));
				}
				output.put(String.valueOf(type), array);
			}
			return output;
		} catch (Exception ex) {
		}
		return new JSONObject();
	}

	// /storage/emulated/0（外部存储的公有目录根路径）/gt_memory/dirs（传入的文件夹名称）
	public static String getStructureDirs(String dirs) {
		//外部存储的公有目录根路径
		String rootPath = Environment.getExternalStorageDirectory() + File.separator + ROOT_DIRECTORY + File.separator + dirs;
		File file = new File(rootPath);
		// mkdirs failure is not checked; the path is returned whether or not the folder now
		// exists.
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getPath();
	}

	public boolean isPhoneNumber(String phoneNumber) {
		// Matches exactly 11 digits starting with 1, and the whole string must match, so
		// "13800000000" passes. A null argument throws.
		String regEx = "(1[0-9][0-9]|15[0-9]|18[0-9])\\d{8}";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(phoneNumber);
		return m.matches();
	}

	/**
	 * Needs at least 11 chars or substring throws. It sums four overlapping numeric slices, [0,5),
	 * [5,10), [6,10) and [8,11), plus the timestamp, and hashes the decimal sum with the imported
	 * Md5 helper. For "12345678901": 12345 + 67890 + 7890 + 901 + ts. A slice that does not parse
	 * counts as 0.
	 */
	public String getSign(String orginStr, long timestamp) {
		String prefix = orginStr.substring(0, 5);
		int pre = 0;
		try {
			pre = Integer.parseInt(prefix);
		} catch (Exception ex) {

		}
		String mStr = orginStr.substring(5, 10);
		int middle = 0;
		try {
			middle = Integer.parseInt(mStr);
		} catch (Exception ex) {
		}
		String mStr2 = orginStr.substring(6, 10);
		int m2 = 0;
		try {
			m2 = Integer.parseInt(mStr2);
		} catch (Exception ex) {

		}
		String suffix = orginStr.substring(8, 11);
		int suf = 0;
		try {
			suf = Integer.parseInt(suffix);
		} catch (Exception ex) {
		}

		LogUtils.i(TAG, "prefix=" + prefix + ",middle=" + mStr + ",suffix=" + mStr2 + ",flag=" + suffix + ",ts=" + timestamp);
		LogUtils.i(TAG, "prefixInt=" + pre + ",middleInt=" + middle + ",suffixInt=" + m2 + ",flagInt=" + suf + ",ts=" + timestamp);
		long sum = pre + middle + m2 + suf + timestamp;
		StringBuffer sb = new StringBuffer();
		sb.append(prefix).append(mStr).append(mStr2).append(suffix).append(timestamp);
		LogUtils.i(TAG, "befor sign=" + sum);
		return Md5.md5s(String.valueOf(sum));
	}

	/**
	 * 获取SD卡剩余存储空间大小(MB)
	 */
	public long getSDFreeSize() {
		// Available blocks times block size, converted to whole MiB.
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = statFs.getBlockSize();
		long freeBlocks = statFs.getAvailableBlocks();
		return freeBlocks * blockSize / 1024 / 1024;
	}

	public int getRecordSeconds() {
		long remainSize = getSDFreeSize();
		// Halves the free MiB and reports that as seconds, so 7200 MiB gives 3600.
		// getHourMinRemain depends on this figure.
		long byteRemain = remainSize / 2;
		return (int) byteRemain;
	}

	public String getHourMinRemain() {
		int seconds = getRecordSeconds();
		// 3600 seconds gives 60 minutes, which renders "1小时0分钟". Hours are omitted when zero, but
		// minutes are always shown.
		int mins = seconds / 60;
		int hour = mins / 60;
		int min = mins % 60;
		StringBuffer sb = new StringBuffer();
		if (hour > 0) {
			sb.append(hour);
			sb.append("小时");
		}
		sb.append(min).append("分钟");
		return sb.toString();
	}

	public boolean isMobile(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (null == mConnectivityManager) {
			return false;
		}
		NetworkInfo activeNetInfo = mConnectivityManager.getActiveNetworkInfo();
		// 判断是否是蜂窝网络
		return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public boolean biggerThan50M(long size) {
		float fileSizeK = (float) size / 1024f;
		float fileSizeM = fileSizeK / 1024f;
		// The threshold is inclusive and binary: 52,428,800 bytes is exactly 50 MiB and returns
		// true.
		return fileSizeM >= 50;
	}
}
