/*
 * Implements a station search screen where a keyword can be typed, spoken through a voice dialog,
 * or picked from stored history chips. A keyword that is non-blank and free of punctuation is
 * saved under HISTORY and passed as the "keyword" extra to StationResultActivity. When getRex
 * finds punctuation in typed text, getKeyContent colours those characters red in the field and a
 * modal dialog is shown instead of searching. History chips in the ScrollFlowLayout are rebuilt
 * from SearchRecordUtil after each launched search and on every activity result. initData and
 * addTextView use the width, margins and views that initView sets, so initView has to run first.
 */
package com.drarorel.android.nlc.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.StationResultActivity;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.text.NewCustomEditText;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.SearchRecordUtil;
import com.drarorel.android.nlc.utils.Trans_VoiceDialogUtil;
import com.drarorel.android.nlc.view.ScrollFlowLayout;
import com.drarorel.android.nlc.view.ViewUtil;
import com.drarorel.android.nlc.view.ViewUtils;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 管站搜索页面*
 */
public class StationSearchFragment extends BaseFragment implements View.OnClickListener, NewCustomEditText.OnDrawableClickListener {

    /**
     * Screen width in pixels, read in initView and used by addTextView to cap each chip's width.
     */
    private int width;
    private Context context;

    private final int SEARCH_HISTORY_SIZE = 18;
    /**
     * Store key for this screen's history, shared by every SearchRecordUtil put, get and clear
     * call here.
     */
    private final String HISTORY = "sataionSearchRecord";
    /**
     * Request code for StationResultActivity; on return, onActivityResult rebuilds the chips so
     * they match the store.
     */
    private int REQURST = 1;
    /**
     * Request code for the permission settings screen; onActivityResult shows its toast only for
     * this code.
     */
    private static final int REQUEST_SETTING = 2;
    /**
     * Argument key for the initial keyword, written by newInstance and read in initView.
     */
    private final static String KEY = "title";
    private RelativeLayout rlback;
    /**
     * Holds the chip created last; each addTextView call overwrites it.
     */
    private TextView addText;
    private ScrollFlowLayout history_record;

    private FragmentManager manager;
    private NewCustomEditText et_search;
    private LinearLayout ll_history_clear;
    private LinearLayout ll_history_record;
    private TextView tv_search_history;
    private ImageView iv_voice;
    RecognizerDialog mIatDialog;


    /**
     * One margin params instance, set in initView and shared by every history chip added to
     * history_record.
     */
    private ViewGroup.MarginLayoutParams layoutParams;

    /**
     * The punctuation warning dialog; showAlterDialog replaces it on each call and the R.id.sure
     * click dismisses it.
     */
    private Dialog dialog;

    public StationSearchFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached activity context, used for inflating, toasts, history storage and chip creation.
        context = getActivity();
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, boolean savedInstanceState) {
        View view = View.inflate(context, R.layout.fragment_station_search, null);
        initView(view);
        return view;
    }

    public void initView(View view) {
        rlback = (RelativeLayout) view.findViewById(R.id.rlback);
        rlback.setOnClickListener(this);
        // Initialises the iFlytek speech SDK with the app id from resources before any recogniser
        // dialog can be used.
        SpeechUtility.createUtility(getActivity(), "appid=" + getString(R.string.app_id));
        iv_voice = (ImageView) view.findViewById(R.id.iv_voice);
        iv_voice.setOnClickListener(this);
        // The width is captured once, so later chips keep the limit taken when the view was
        // created.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        width = dm.widthPixels;
        // Every chip uses wrap-content width and a fixed scaled height of 64, with margins of 0
        // left, 12 right and 10 top and bottom.
        layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewUtils.scale(context, 64));
        layoutParams.leftMargin = ViewUtils.scale(context, 0);
        layoutParams.rightMargin = ViewUtils.scale(context, 12);
        layoutParams.topMargin = ViewUtils.scale(context, 10);
        layoutParams.bottomMargin = ViewUtils.scale(context, 10);
        et_search = (NewCustomEditText) view.findViewById(R.id.et_search);
        history_record = (ScrollFlowLayout) view.findViewById(R.id.history_record);
        ll_history_record = (LinearLayout) view.findViewById(R.id.ll_history_record);
        ll_history_clear = (LinearLayout) view.findViewById(R.id.ll_history_clear);
        TextView tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_search_history = (TextView) view.findViewById(R.id.tv_search_history);
        // setCompoundDrawables draws a drawable only with bounds set, so the icon is given an 18
        // dp square first.
        Drawable drawable = getResources().getDrawable(R.drawable.search_history);
        int drawableWidth = ViewUtil.dip2px(context, 18);
        drawable.setBounds(0, 0, drawableWidth, drawableWidth);// 设置大小
        tv_search_history.setCompoundDrawables(drawable, null, null, null);
        et_search.setOnClickListener(this);
        et_search.setDrawableClickListener(this);
        ll_history_clear.setOnClickListener(this);
        tv_search.setOnClickListener(this);

        manager = getActivity().getSupportFragmentManager();
        // With no arguments the field starts empty; otherwise it takes the value stored by
        // newInstance.
        String title = "";
        if (getArguments() != null) {
            title = getArguments().getString(KEY);
        }
        et_search.setText(title);
        // Places the caret after the prefilled text.
        et_search.setSelection(et_search.length());
        // A non-empty initial keyword is searched at once, saving it to history and opening
        // results without the punctuation check.
        if (!TextUtils.isEmpty(et_search.getText())){
            switchActivity(et_search.getText().toString());
        }
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The keyboard's search action repeats the tv_search button flow: check punctuation, then
        // warn or search.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = et_search.getText().toString().trim();
                    // getRex returns the punctuation found, in order of occurrence; an empty
                    // result means the keyword may be searched.
                    String rex = getRex(key);
                    LogSuperUtil.i("devtest", "特殊字符：：" + rex.toString());
                    if (!TextUtils.isEmpty(rex)) {
                        int color = getResources().getColor(R.color.common_red_color);
                        SpannableStringBuilder spannableStringBuilder = getKeyContent(key, rex, color);
                        et_search.setText(spannableStringBuilder);
                        // The field now holds the trimmed key, so key.length() puts the caret at
                        // its end.
                        et_search.setSelection(key.length());
                        showAlterDialog();
                    } else {
                        switchActivity(key);
                    }
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });

    }

    @Override
    public void initData() {
        // 获取到文件中存的内容 历史搜索记录
        ArrayList<String> arrayList = SearchRecordUtil.getRecord(context, HISTORY);
        // The clear button is hidden when nothing is stored; INVISIBLE keeps its layout space.
        if (arrayList == null || arrayList.size() == 0) {
            ll_history_clear.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < arrayList.size(); i++) {
            addTextView(arrayList.get(i));
        }

    }


    /**
     * Factory that stores the initial keyword in the arguments, which initView reads back under
     * KEY.
     */
    public static StationSearchFragment newInstance(String title) {
        StationSearchFragment fragment = new StationSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlback:
                getActivity().finish();
                break;
            // Same flow as the IME search action: punctuation is highlighted and warned about,
            // otherwise the trimmed text is searched.
            case R.id.tv_search:
                String key = et_search.getText().toString().trim();
                String rex = getRex(key);
                LogSuperUtil.i("devtest", "特殊字符：：" + rex.toString());
                if (!TextUtils.isEmpty(rex)) {
                    int color = getResources().getColor(R.color.common_red_color);
                    SpannableStringBuilder spannableStringBuilder = getKeyContent(key, rex, color);
                    et_search.setText(spannableStringBuilder);
                    et_search.setSelection(key.length());
                    showAlterDialog();
                } else {
                    switchActivity(key);

                }
                break;
            case R.id.ll_history_clear:
                removeTextView();
                break;
            case R.id.et_search:
                // Tapping the field lets it take focus in touch mode so the keyboard can open.
                et_search.setFocusableInTouchMode(true);
                break;
            // The OK view inside the punctuation dialog is routed to this listener by
            // showAlterDialog.
            case R.id.sure:
                dialog.dismiss();
                break;
            case R.id.iv_voice:
                // The keyboard is hidden before the permission request and voice dialog appear.
                closeInputMethod();
                requestPermissionAudio();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates a new dialog on each call; its window size is set after show() so that it wraps the
     * content.
     */
    public void showAlterDialog() {
        View view = View.inflate(getActivity(), R.layout.regexdialog, null);
        TextView textView = view.findViewById(R.id.sure);
        textView.setOnClickListener(this);
        dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }


    /**
     * Collects the distinct characters of key in a set, then colours every occurrence of each in
     * content; for content "a.b.c" and key "..", the set is {"."} and spans cover offsets 1–2 and
     * 3–4.
     */
    private SpannableStringBuilder getKeyContent(String content, String key, int color) {
        char[] charArry = key.toCharArray();
        Set<String> keySet = new HashSet<String>();
        for (int i = 0; i < charArry.length; i++) {
            keySet.add(String.valueOf(charArry[i]));
        }

        Iterator<String> it = keySet.iterator();
        String word = "";
        SpannableStringBuilder style = new SpannableStringBuilder(content);

        while (it.hasNext()) {
            word = it.next();
            Pattern pattern;
            try {
                // Many of the special characters are regex metacharacters, so each one is quoted
                // and matched literally. The fallback pattern would colour every non-digit in the
                // content, not just that character.
                pattern = Pattern.compile(Pattern.quote(word));
            } catch (Exception e) {
                pattern = Pattern.compile("[^0-9]");
            }
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                style.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher
                        .end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return style;
    }


    /**
     * Colours the first occurrence of showString in red, plus the first occurrence of startString
     * when it is non-empty; for "abcde" and "cd", the span covers offsets 2–4. EXCLUSIVE_INCLUSIVE
     * spans grow when text is typed at their end.
     */
    public static void StringInterceptionChangeRed(EditText editText, String wholeString, String showString, String startString) {

        int startOffset = wholeString.indexOf(showString);
        int endOffset = startOffset + showString.length();

        SpannableStringBuilder style = new SpannableStringBuilder(wholeString);
        if (!("").equals(startString) && startString != null) {
            int perOffset = wholeString.indexOf(startString);
            int preOffset = perOffset + startString.length();
            style.setSpan(new ForegroundColorSpan(Color.RED), perOffset, preOffset, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        style.setSpan(new ForegroundColorSpan(Color.RED), startOffset, endOffset, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        editText.setText(style);

    }


    /**
     * 只是字母  数字  中文
     */
    public static boolean isLetterDigitOrChinese(String str) {
        String regex = "^[a-zA-Z\\u4e00-\\u9fa50-9《》 ]+$";
        return str.matches(regex);
    }

    // 判断是否含有特殊字符
    public static String getRex(String str) {
        // The character class covers ASCII and full-width punctuation; characters outside it, such
        // as '-', '_' and space, pass. For "A-1?（x）" the method returns "?（）".
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        StringBuffer buffer = new StringBuffer();
        while (m.find()) {
            buffer.append(m.group());
        }
        return buffer.toString();
    }


    private void addTextView(final String text) {

        // The chip's maximum width is the screen width minus three times the left and right
        // margins; for example, 1080 px with margins 0 and 36 gives 1080 − 108 = 972.
        int measuredWidth = width - (layoutParams.leftMargin + layoutParams.rightMargin) * 3;

        addText = new TextView(context);
        addText.setMaxWidth(measuredWidth);
        addText.setEllipsize(TextUtils.TruncateAt.END);
        addText.setSingleLine();
        addText.setGravity(Gravity.CENTER);
        addText.setText(text);
        addText.setTextSize(ViewUtils.px2dip(context, 28));
        addText.setTextColor(Color.rgb(51, 51, 51));
        addText.setBackgroundResource(R.drawable.search_history_record_bg);
        // A tapped chip searches its own trimmed text, which saves it again and rebuilds the chip
        // list.
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动下一个新的activity
                String content = ((TextView) v).getText().toString().trim();
                switchActivity(content);
            }
        });
        // Every chip is added with the shared layoutParams instance.
        history_record.addView(addText, layoutParams);
    }


    /**
     * Clears both the displayed chips and the stored record; the clear button's visibility is left
     * unchanged.
     */
    private void removeTextView() {
        history_record.removeAllViews();
        SearchRecordUtil.clearRecord(context, HISTORY);
    }


    private String judgeLength(String string) {
        if (string != null) {
            string.length();
        }
        String s1 = "" + string.charAt(0);
        int length = string.length();
        int width_ = width - layoutParams.leftMargin;
        if (length > width) {
            for (int i = 1; i < string.length(); i++) {
                s1 = s1 + string.charAt(i);
                if (s1.length() >= width_) {
                    s1 = s1 + "...";
                }
            }
        }
        return s1;
    }


    /**
     * 处理搜索complete
     */
    private void getData(String keyword) {
        if (keyword == null || keyword.trim().equals("")) {
            Toast.makeText(context, getResources().getString(R.string.keyword_null), Toast.LENGTH_SHORT).show();
        }
        // 将搜索的记录传入到record
        SearchRecordUtil.putRecord(context, keyword, HISTORY);

    }

    /**
     * peekDecorView does not create the decor view, so the keyboard is hidden only when a window
     * token exists.
     */
    public void closeInputMethod() {
        View view = getActivity().getWindow().peekDecorView();
        if (null != view) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Asks for the record-audio runtime permission; only when it is granted does the voice dialog
     * open through goVoice.
     */
    private void requestPermissionAudio() {
        AndPermission.with(context)
                .runtime()
                .permission(Permission.RECORD_AUDIO)//录音权限
                .onGranted(permissions -> {
                    goVoice();
                })
                .onDenied(permissions -> {
                    //没有权限
                    CommonUtils.show(context, context.getString(R.string.openpermissfailed));
                    // The hosting activity is closed only when no settings prompt is shown, so
                    // the dialog can use this fragment's saved context.
                    // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                    if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                        showSettingDialog(context, permissions);
                    } else {
                        getActivity().finish();
                    }
                })
                .start();
    }

    /**
     * A non-cancelable prompt that lists the denied permission names one per line; the positive
     * button opens the settings screen and the negative button just closes the prompt.
     */
    public void showSettingDialog(final Context context, final List<String> permissions) {
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(context.getString(R.string.timdialog))
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission();
                    }
                })
                .setNegativeButton(context.getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * The settings screen is started from this fragment, so its return arrives in onActivityResult
     * with REQUEST_SETTING.
     */
    private void setPermission() {
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(REQUEST_SETTING);
    }

    private void goVoice() {
        // The caret position at dialog open is passed to Trans_VoiceDialogUtil; the callback below
        // reads the caret again when inserting.
        int currentCursor = et_search.getSelectionStart();
        Editable editableText = et_search.getEditableText();
        Trans_VoiceDialogUtil voiceUtil = new Trans_VoiceDialogUtil(getActivity(), et_search, currentCursor);
        voiceUtil.showDialog(getActivity(), new Trans_VoiceDialogUtil.VoiceDialogListener() {
            @Override
            public void searchClick(String voicewords) {
                if (!TextUtils.isEmpty(voicewords)) {
                    // The recogniser's full stops and commas, full-width or not, are removed.
                    voicewords = voicewords.replace("。", "").replace("，", "").replace(",", "").replace(".", "");
                    int curPosition = et_search.getSelectionStart();
                    Editable curEditable = et_search.getEditableText();
                    // Text is inserted at a caret inside the text and appended otherwise; for
                    // "abc" with "de", caret 1 gives "adebc" and caret 3 gives "abcde".
                    if (curPosition >= 0 && curPosition < curEditable.length()) {
                        curEditable.insert(curPosition, voicewords);
                    } else {
                        curEditable.append(voicewords);
                    }
                } else {
                    CommonUtils.show(context, "未检出字符");
                }
            }
        });
    }

    /**
     * A search first saves the keyword, then starts the results screen, then rebuilds the chips
     * from the store so the new entry shows; a blank keyword only shows a toast.
     */
    public void switchActivity(String keyword) {
        String word_ = keyword;
        if (word_ != null && !word_.trim().equals("")) {
            SearchRecordUtil.putRecord(context, word_, HISTORY);
            Intent intent = new Intent(context, StationResultActivity.class);
            intent.putExtra("keyword", word_);
            // 启动搜索结果页
            startActivityForResult(intent,REQURST);
            // All chips are removed before re-adding so that stored entries are not shown twice.
            history_record.removeAllViews();
            // 获取到文件中存的内容 历史搜索记录
            ArrayList<String> arrayList = SearchRecordUtil.getRecord(context, HISTORY);
            for (int i = 0; i < arrayList.size(); i++) {
                addTextView(arrayList.get(i));
            }
        } else {
            Toast.makeText(context, getResources().getString(R.string.keyword_null), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The toast appears only on return from settings; the history rebuild below runs for every
        // request code.
        if (requestCode == REQUEST_SETTING) {
            Toast.makeText(context, R.string.message_setting_comeback, Toast.LENGTH_SHORT).show();
        }
        history_record.removeAllViews();
        // 获取到文件中存的内容 历史搜索记录
        ArrayList<String> arrayList = SearchRecordUtil.getRecord(context, HISTORY);
        for (int i = 0; i < arrayList.size(); i++) {
            addTextView(arrayList.get(i));
        }

    }

    /**
     * 处理EditText中clean点击事件 回调
     */
    @Override
    public void onDrawableClick(View target) {
        ((EditText) target).setCompoundDrawables(null, null, null, null);
        // The target's compound drawables, including the tapped clear icon, were removed just
        // above; this line then empties the search field.
        et_search.setText("");
    }

}
