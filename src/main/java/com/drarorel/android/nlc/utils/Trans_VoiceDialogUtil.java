/*
 * Shows a bottom dialog that runs speech dictation through the iFlytek SpeechRecognizer and writes
 * the recognized text into the dialog and, when one was supplied, into a NewCustomEditText.
 * showDialog inflates the layout, binds the views, shows the dialog, starts the animated GIF and
 * calls beginLestion. beginLestion builds a fresh recognizer, configures it from the "com"
 * preferences and starts listening. Results arrive in mRecognizerListener and go to printResult or
 * printTransResult, depending on whether translation was enabled when listening began; errors and
 * status messages go to the tv_error line. Closing the dialog cancels and destroys the recognizer,
 * and a later showDialog creates a new one.
 */
package com.drarorel.android.nlc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.text.NewCustomEditText;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class Trans_VoiceDialogUtil {
    Context mContext;
    private TextView search;
    private NewCustomEditText edit;
    private TextView close;
    private GifImageView begin;
    private ImageView iv_delete;
    private TextView tv_error;
    private Dialog dialog;
    private static String TAG = "voice";
    private VoiceDialogListener mlistener = null;
    
    public interface VoiceDialogListener {
        void searchClick(String string);
    }
    
    private int ret = 0;
    
    /**
     * Keyed by each partial result's "sn" value. The LinkedHashMap keeps arrival order, so joining
     * the values rebuilds the sentence, and a repeated sn overwrites its text in place without
     * moving it.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    
    private SpeechRecognizer mIat;
    private RecognizerDialog mIatDialog;
    private TextView mResultText;
    private int index;
    /**
     * Cloud engine, passed as ENGINE_TYPE in beginLestion.
     */
    private String mEngineType = SpeechConstant.TYPE_CLOUD;
    
    /**
     * Re-read from preferences at every beginLestion; it then decides how the callbacks parse
     * results and word errors.
     */
    private boolean mTranslateEnable = false;
    private SharedPreferences mSharedPreferences;
    private Toast mToast;
    
    /**
     * Called when the recognizer or dialog finishes initializing; any non-success code is shown on
     * the error line.
     */
    private InitListener mInitListener = new InitListener()
    {
        
        @Override
        public void onInit(int code)
        {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS)
            {
                showTipText("初始化失败，错误码：" + code);
            }
        }
    };
    
    private RecognizerListener mRecognizerListener = new RecognizerListener()
    {
        
        @Override
        public void onBeginOfSpeech()
        {
        }
        
        @Override
        public void onError(SpeechError error)
        {
            // Error code 14002 gets an extra hint line only while translation is on; every other
            // error shows the SDK's plain description.
            if (mTranslateEnable && error.getErrorCode() == 14002)
            {
                showTipText(error.getPlainDescription(true) + "\n请确认是否已开通翻译功能");
            }
            else
            {
                showTipText(error.getPlainDescription(true));
            }
        }
        
        @Override
        public void onEndOfSpeech()
        {
        }
        
        @Override
        public void onResult(RecognizerResult results, boolean isLast)
        {
            Log.d(TAG, results.getResultString());
            // Partial results arrive repeatedly and isLast is not checked, so the displayed text
            // is rebuilt on every callback.
            if (mTranslateEnable)
            {
                printTransResult(results);
            }
            else
            {
                printResult(results);
            }
            
        }
        
        @Override
        public void onVolumeChanged(int volume, byte[] data)
        {
            // Fires repeatedly during recording, so the status line keeps showing the recognizing
            // message while audio comes in.
            showTipText("正在识别,请稍等");
            Log.d(TAG, "返回音频数据：" + data.length);
        }
        
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj)
        {
        }
    };
    
    /**
     * Mirrors mRecognizerListener's result and error handling for RecognizerDialog callbacks.
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener()
    {
        public void onResult(RecognizerResult results, boolean isLast)
        {
            if (mTranslateEnable)
            {
                printTransResult(results);
            }
            else
            {
                printResult(results);
            }
            
        }
        
        public void onError(SpeechError error)
        {
            if (mTranslateEnable && error.getErrorCode() == 14002)
            {
                showTipText(error.getPlainDescription(true) + "\n请确认是否已开通翻译功能");
            }
            else
            {
                showTipText(error.getPlainDescription(true));
            }
        }
        
    };
    
    /**
     * Toast path, used only for translation parse failures; mToast is created once in the
     * constructor and reused.
     */
    private void showTip(final String ste)
    {
        mToast.setText(ste);
        mToast.show();
    }
    
    private void showTipText(final String ste)
    {
        // tv_error is assigned only in showDialog, so any callback that reaches this must come
        // after the dialog is built.
        tv_error.setText(ste);
    }
    
    public Trans_VoiceDialogUtil(Context context)
    {
        this.mContext = context;
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
        mIatDialog = new RecognizerDialog(mContext, mInitListener);
        mSharedPreferences = mContext.getSharedPreferences("com",
                Activity.MODE_PRIVATE);
        mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
    }
    
    /**
     * Same setup as the single-argument constructor, plus the edit box that printResult mirrors
     * its text into.
     */
    public Trans_VoiceDialogUtil(Context context, NewCustomEditText edit, int index)
    {
        this.mContext = context;
        this.edit = edit;
        this.index = index;
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
        mIatDialog = new RecognizerDialog(mContext, mInitListener);
        mSharedPreferences = mContext.getSharedPreferences("com",
                Activity.MODE_PRIVATE);
        mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
    }
    
    public void showDialog(Context context, VoiceDialogListener listener)
    {
        this.mContext = context;
        this.mlistener = listener;
        // Views are looked up from this freshly inflated layout on each call, so the fields always
        // point at the current dialog.
        View view = View.inflate(context, R.layout.dialog_voicegif, null);
        mResultText = ((TextView) view.findViewById(R.id.iat_text));
        begin = (GifImageView) view.findViewById(R.id.begin);
        GifDrawable gifDrawable = (GifDrawable) begin.getDrawable();
        close = (TextView) view.findViewById(R.id.close);
        tv_error = (TextView) view.findViewById(R.id.tv_error);
        iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                mResultText.setText("");
            }
        });
        close.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                close();
            }
        });
        
        dialog = new Dialog(mContext, R.style.commondialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        gifDrawable.start();
        // beginLestion writes to mResultText and tv_error, so it must run after those views are
        // bound above.
        beginLestion();
        // The dialog spans the full width, wraps its content height and sits at the bottom with
        // the slide animation style.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialog_Animation);
        window.setAttributes(lp);
    }
    
    private void printResult(RecognizerResult results)
    {
        // JsonParser pulls the dictated words out of the result JSON, while the "sn" field is read
        // separately as the ordering key. If the JSON fails to parse, sn stays null and the text
        // is stored under a null key.
        String text = JsonParser.parseIatResult(results.getResultString());
        
        String sn = null;
        try
        {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
        mIatResults.put(sn, text);
        
        // Rebuilding from the whole map each time means the box shows everything recognized so
        // far, e.g. the pieces "hello" then " world" display as "hello world".
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet())
        {
            resultBuffer.append(mIatResults.get(key));
        }
        mResultText.setText(resultBuffer.toString());
        if (edit != null)
        {
            // The cursor is moved to the end so further typing continues after the dictated text.
            edit.setText(resultBuffer.toString());
            edit.setSelection(edit.length());
        }
        // A successful result clears any earlier status or error message.
        tv_error.setText("");
    }
    
    public void beginLestion()
    {
        // Clears the previous session's text and partial results so a new session does not append
        // to old output.
        mResultText.setText("");
        mIatResults.clear();
        // A new recognizer is created for each session, replacing the one made in the constructor.
        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
        // PARAMS is reset to empty before the individual parameters below are set.
        mIat.setParameter(SpeechConstant.PARAMS, "");
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        
        // Translation parameters are added only when the "translate" preference is true.
        mTranslateEnable = mSharedPreferences.getBoolean("translate", false);
        if (mTranslateEnable)
        {
            Log.i(TAG, "translate enable");
            mIat.setParameter(SpeechConstant.ASR_SCH, "1");
            mIat.setParameter(SpeechConstant.ADD_CAP, "translate");
            mIat.setParameter(SpeechConstant.TRS_SRC, "its");
        }
        
        // "en_us" selects English with no accent; any other value, including the "mandarin"
        // default, is passed as the accent for Chinese. With translation on, the source and target
        // languages follow the same choice.
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        if (lag.equals("en_us"))
        {
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
            mIat.setParameter(SpeechConstant.ACCENT, null);
            
            if (mTranslateEnable)
            {
                mIat.setParameter(SpeechConstant.ORI_LANG, "en");
                mIat.setParameter(SpeechConstant.TRANS_LANG, "cn");
            }
        }
        else
        {
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            mIat.setParameter(SpeechConstant.ACCENT, lag);
            
            if (mTranslateEnable)
            {
                mIat.setParameter(SpeechConstant.ORI_LANG, "cn");
                mIat.setParameter(SpeechConstant.TRANS_LANG, "en");
            }
        }
        
        // The front endpoint value comes from preferences with "4000" as its default and the back
        // one is fixed at "3000"; punctuation defaults to "0", and all of them are passed as
        // strings.
        mIat.setParameter(SpeechConstant.VAD_BOS,
                mSharedPreferences.getString("iat_vadbos_preference", "4000"));
        
        mIat.setParameter(SpeechConstant.VAD_EOS, "3000");
        
        mIat.setParameter(SpeechConstant.ASR_PTT,
                mSharedPreferences.getString("iat_punc_preference", "0"));
        
        
        // startListening returns a code: a non-success code is shown on the status line, and
        // otherwise the prompt to speak is shown.
        ret = mIat.startListening(mRecognizerListener);
        if (ret != ErrorCode.SUCCESS)
        {
            showTipText("听写失败,错误码：" + ret);
        }
        else
        {
            showTipText("请开始说话…");
        }
    }
    
    private void printTransResult(RecognizerResult results)
    {
        // Both the "dst" and "src" parts must be non-empty; if either is missing, a toast is shown
        // and the dialog text is left as it was. The edit box is never updated in translation
        // mode.
        String trans = JsonParser.parseTransResult(results.getResultString(),
                "dst");
        String oris = JsonParser.parseTransResult(results.getResultString(),
                "src");
        
        if (TextUtils.isEmpty(trans) || TextUtils.isEmpty(oris))
        {
            showTip("解析结果失败，请确认是否已开通翻译功能。");
        }
        else
        {
            mResultText.setText("原始语言:\n" + oris + "\n目标语言:\n" + trans);
        }
    }
    
    private void close()
    {
        // The dialog is dismissed first; cancel then drops the current session and destroy
        // releases the recognizer. The field keeps its reference until the next beginLestion
        // replaces it.
        dialog.dismiss();
        if (null != mIat)
        {
            mIat.cancel();
            mIat.destroy();
        }
    }
}
