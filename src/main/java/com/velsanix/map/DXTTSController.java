/*
 * Speaks text by fetching a synthesized MP3 for it and playing it through a SoundPool.
 * startSpeaking hashes the text with MD5 to name a cache file under a TTS-version folder.
 * downloadVoice plays that file at once when it holds at least 500 bytes; otherwise it requests
 * the audio from the TTS server and plays it once the download handler reports success. initialize
 * must run before any playback or stop call, because it creates the shared SoundPool that
 * playVoice and stopSpeaking use through lastStreamId and lastPlayId.
 */
package com.velsanix.map;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.DownloadUtils;
import com.velsanix.foundation.utils.StringEncoder;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.map.interfaces.IDXTTSController;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DXTTSController implements IDXTTSController {

	/**
	 * Shared instance created on the first getInstance call; getInstance does no locking.
	 */
	private static DXTTSController ttsManager;
	private Context mContext;
	int lastStreamId = 0;
	private int lastPlayId = 0;
	SoundPool mSoundPool;

	public static DXTTSController getInstance() {
		if (ttsManager == null) {
			ttsManager = new DXTTSController();
		}
		return ttsManager;
	}

	public static String getVoiceMetaData(Context context) {
		return AppConfig.getInstance().getMetaData(context, "VOICE_SDK_KEY");
	}


	/**
	 * Example: text whose MD5 is abc maps to abc.mp3 in the version folder. A 300-byte file there
	 * is renamed to temp and fetched again, while a 600-byte file is played without a request.
	 */
	public void downloadVoice(String text, String md5) {
		//首先判断本地是否存在
		String voiceDir = SystemConfig.getInstance().getRootPath() + "navi_data" + SystemConfig.SEPARATOR
				+ AppConfig.getInstance().getTTSVersion() + SystemConfig.SEPARATOR;
		String tmp = md5 + ".mp3";
		final String filePath = voiceDir + tmp;
		String utf8Txt = text;
		try {
			// Encoding keeps spaces and non-ASCII text valid in the query string; if encoding
			// fails, the raw text is sent instead.
			utf8Txt = URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		final String res = AppConfig.getInstance().getTTSServerUrl() + "&appid=" + AppConfig.getInstance().getTTSAppId()
				+ "&appkey=" + AppConfig.getInstance().getTTSAppKey() + "&apiSecret=" + AppConfig.getInstance().getTTSApiSecret()
				+ "&text=" + utf8Txt;
		final File file = new File(filePath);
		if (file.exists()) {
			long length = file.length();
			if (length >= 500) {
				playVoice(filePath);
				return;
			}

			/********若音频文件已存在但非完整文件，则需重命名之前的文件，重新下载********/
			Log.e("speak", "downloadVoice:length=" + length + ";" + text + ";" + md5);
			file.renameTo(new File(voiceDir + "temp"));
		}

		// The handler is bound to the main looper, so the download result and the playback it
		// starts run on the main thread.
		DownloadUtils.downloadNaviData(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == SystemConfig.DATA_DOWNLOAD_OK) {
					playVoice(filePath);
				} else if (msg.what == SystemConfig.DATA_NOT_EXIST) {
					Log.e("speak", "downloadVoice:msg.what=" + msg.what);
					file.renameTo(new File(voiceDir + "temp"));
				} else {
					Log.e("speak", "downloadVoice:msg.what=" + msg.what);
					file.renameTo(new File(voiceDir + "temp"));
				}

			}
		}, res, voiceDir, tmp);
		Log.e("speak", "downloadVoice:res=;" + text + ";" + md5);
	}


	@Override
	public void initialize(Context context) {
		mContext = context;

		getVoiceMetaData(context).trim();

		Log.e("playAudioFile", "start:" + System.currentTimeMillis());
		// From Lollipop on, the builder sets media audio attributes and allows one stream at a
		// time; older devices use the legacy constructor with the music stream.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AudioAttributes abs = new AudioAttributes.Builder()
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.setUsage(AudioAttributes.USAGE_MEDIA)
					.build();

			mSoundPool = new SoundPool.Builder()
					.setMaxStreams(1)
					.setAudioAttributes(abs)
					.build();
		} else {
			mSoundPool = new SoundPool(60, AudioManager.STREAM_MUSIC, 8);
		}
	}

	@Override
	public void unInitialize() {

	}


	public int loadR(String path) {
		return mSoundPool.load(path, 1);
	}

	public void playVoice(String path) {

		// The id returned by load is a sample id, and it is this id that the completion listener
		// plays and stopSpeaking unloads.
		if (lastStreamId != 0) {
			mSoundPool.unload(lastStreamId);
		}
		// The new sample plays only after SoundPool reports it loaded, through the listener set
		// below.
		lastStreamId = loadR(path);
		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// status 0 means the sample loaded successfully
				if (status == 0) {
					int id = mSoundPool.play(lastStreamId, 1, 1, 1, 0, 1);
					lastPlayId = id;
					Log.e("speak", "playVoice:" + lastStreamId + ";" + id);
				}
			}
		});
	}

	@Override
	public void startSpeaking(String text) {
		// Null or empty text is ignored, so no file is checked and no request is made.
		if (text == null || text.length() < 1) {
			return;
		}
		Log.e("speak", text + (lastStreamId + 1));
		downloadVoice(text, StringEncoder.getMD5(text));
	}

	@Override
	public void stopSpeaking() {
		// Stops the last started stream, then unloads its sample, so the next playVoice loads its
		// file afresh.
		mSoundPool.setPriority(lastPlayId, 0);
		mSoundPool.stop(lastPlayId);
		mSoundPool.unload(lastStreamId);
	}

	@Override
	public void initSpeechSynthesizer() {

	}
}
