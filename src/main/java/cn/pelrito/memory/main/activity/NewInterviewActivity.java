/*
 * Collects the details of one interviewee on a single form and packs them into an InterviewInfo:
 * name, gender, birth date, occupation, birthplace, interview place and personal profile. Each row
 * tap either opens a picker dialog in place or starts another activity, whose result comes back
 * through onActivityResult. Every choice is kept in member fields and echoed into the matching
 * text view, and getInterviewInfo later copies all those fields into an InterviewInfo. In new mode
 * the right title action checks that every field is filled, then starts the next screen. In edit
 * mode the intent supplies an existing InterviewInfo, the fields are restored from it, and the
 * right action returns the updated object to the caller with RESULT_OK.
 */
package cn.pelrito.memory.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.ActivityMmNewInterviewBinding;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.InterviewInfo;
import cn.pelrito.memory.main.model.JobModel;
import cn.pelrito.memory.main.mvp.contract.activity.NewInterviewContract;
import cn.pelrito.memory.main.mvp.presenter.ChooseAddressPresenter;
import cn.pelrito.memory.main.mvp.presenter.activity.NewInterviewPresenter;
import cn.pelrito.memory.main.utils.CommonUtils;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.LinkagePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.library.utils.LogUtils;
import com.calvemex.library.utils.ToastUtils;
import com.calvemex.widget.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
* 新建采访
*/
public class NewInterviewActivity extends BaseActivity<NewInterviewPresenter, ActivityMmNewInterviewBinding>
        implements View.OnClickListener, NewInterviewContract.View {

    /**
     * Log tag shared by every LogUtils call in this class.
     */
    private static final String TAG = NewInterviewActivity.class.getSimpleName();

    /**
     * 性别范围
     */
    private static final String[] GENDER = {"男", "女"};

    /**
     * 姓名
     */
    private String mName;

    /**
     * 性别索引
     */
    private int mGender = -1;

    /**
     * 出生年月
     */
    private String mBirth;

    /**
     * 选中的出生年
     */
    private int mSelectedYear = -1;

    /**
     * 选中的出生月
     */
    private int mSelectedMonth = -1;

    /**
     * 选中的出生日
     */
    private int mSelectedDay = -1;

    /**
     * 当前年
     */
    private int mCurrentYear;

    /**
     * 当前月
     */
    private int mCurrentMonth;

    /**
     * 当前日
     */
    private int mCurrentDay;

    /**
     * 职业
     */
    private String mProfessional;

    /**
     * 主职业选中索引位置
     */
    private int mJobFirstSelected = 0;

    /**
     * 子职业选中索引位置
     */
    private int mJobSecondSelected = 0;

    /**
     * 将某个主职业作为默认选中
     * 主职业id
     */
    private int mJobFirstId = 11;

    /**
     * 子职业id
     */
    private int mJobSecondId = 0;

    /**
     * 出生地
     */
    private String mBirthPlace;

    /**
     * 出生地第一个选中索引
     */
    private int mCityFirstSelected = 0;

    /**
     * 出生地第二个选中索引
     */
    private int mCitySecondSelected = 0;

    /**
     * 出生地第三个选中索引
     */
    private int mCityThirdSelected = 0;

    /**
     * 出生地第一个城市id
     */
    private int mCityFirstId = 0;

    /**
     * 出生地第二个城市id
     */
    private int mCitySecondId = 0;

    /**
     * 出生地第三个城市id
     */
    private int mCityThirdId = 0;

    /**
     * 采访地点
     */
    private String mInterviewPlace;

    /**
     * 采访地第一个选中索引
     */
    private int mInterviewPlaceFirstSelected = 0;

    /**
     * 采访地第二个选中索引
     */
    private int mInterviewPlaceSecondSelected = 0;

    /**
     * 采访地第三个选中索引
     */
    private int mInterviewPlaceThirdSelected = 0;

    /**
     * 采访地点第一个城市id
     */
    private int mInterviewPlaceFirstId = 0;

    /**
     * 采访地点第二个城市id
     */
    private int mInterviewPlaceSecondId = 0;

    /**
     * 采访地点第三个城市id
     */
    private int mInterviewPlaceThirdId = 0;

    /**
     * 个人简介
     */
    private String mDesc;

    /**
     * 是否是编辑模式
     */
    private boolean mIsEdit;

    /**
     * 采访的数据实体对象
     */
    private InterviewInfo mInterviewInfo;

    /**
     * 采访地点Presenter
     */
    private ChooseAddressPresenter mInterviewAddressPresenter;

    /**
     * Layout whose generated binding class is ActivityMmNewInterviewBinding; every text view and
     * row below is reached through mBinding.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_new_interview;
    }

    @Override
    public NewInterviewPresenter createPresenter() {
        // The presenter receives this activity both as context and as the contract view. The
        // occupation and birthplace dialogs later read their lists from it through getMainJobs,
        // isMainCitiesLoaded and getMainCities.
        return new NewInterviewPresenter(this, this);
    }

    @Override
    public void initExtraData(Bundle savedInstanceState) {
        super.initExtraData(savedInstanceState);
        // initViews branches on the mIsEdit and mInterviewInfo values set here, so they must be
        // read first. A plain start without the is_edit extra falls back to false, which means new
        // mode.
        Intent starter = getIntent();
        if (starter != null) {
            mIsEdit = starter.getBooleanExtra("is_edit", false);
            // If is_edit is true but no interview_info extra is present, mInterviewInfo stays
            // null. editModeInit then restores nothing, and the confirm action only logs and
            // returns.
            mInterviewInfo = (InterviewInfo) starter.getSerializableExtra("interview_info");
        }
    }

    @Override
    public void initViews(View inflateView, Bundle savedInstanceState) {
        super.initViews(inflateView, savedInstanceState);
        // Listeners are attached in both modes; the difference between modes is decided only when
        // the title bar's right action is clicked.
        setListeners();
        // Edit mode labels the right action as confirm and restores all fields before the date
        // defaults are computed. Because of that order, initSelectedDate sees the restored birth
        // string and keeps the restored year, month and day.
        if (mIsEdit) {
            mBinding.titleBar.setRightText(getString(R.string.mm_lib_ok));
            editModeInit();
        } else {
            mBinding.titleBar.setRightText(getString(R.string.mm_next_step));
        }
        // initCurrentDate must run before initSelectedDate, which copies the current date into the
        // selection when no birth date is set. The current date also becomes the upper bound of
        // the birth picker.
        initCurrentDate();
        initSelectedDate();

        mPresenter.initData();

        // Interview place uses a separate address presenter whose picker reports Province, City
        // and County objects directly, unlike the birthplace dialog, which is built from this
        // activity's presenter data.
        mInterviewAddressPresenter = new ChooseAddressPresenter(this);
        mInterviewAddressPresenter.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Area ids arrive as strings, so each getAreaId value must be a decimal integer or
                // parseInt throws. A missing county leaves the third id at 0 and adds no text.
                mInterviewPlaceFirstId = Integer.parseInt(province.getAreaId());
                mInterviewPlaceSecondId = Integer.parseInt(city.getAreaId());
                mInterviewPlaceThirdId = county == null ? 0 : Integer.parseInt(county.getAreaId());
                String countyName = county == null ? "" : county.getAreaName();
                // When province and city share a name, it is written only once. Province P, city C
                // and county D give "PCD", while a province and city both named C with county D
                // give "CD".
                if (province.getAreaName().equals(city.getAreaName())) {
                    mInterviewPlace = city.getAreaName() + countyName;
                } else {
                    mInterviewPlace = province.getAreaName() + city.getAreaName() + countyName;
                }
                mBinding.interviewPlaceTv.setText(mInterviewPlace);
            }
        });
    }

    private void setListeners() {
        // The left action finishes without setting a result, so the caller receives the default
        // canceled result. The right action submits the form, in a way that depends on mIsEdit.
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    // 左侧按钮
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        finish();
                        break;
                    // 右侧文字
                    case CommonTitleBar.ACTION_RIGHT_TEXT:
                        if (mIsEdit) {
                            // 编辑情况下不需要进入下一步
                            handleEditOk();
                        } else {
                            nextStep();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // All seven form rows share this activity's onClick, which dispatches on the clicked
        // view's id.
        mBinding.nameLayout.setOnClickListener(this);
        mBinding.genderLayout.setOnClickListener(this);
        mBinding.birthdayLayout.setOnClickListener(this);
        mBinding.professionalLayout.setOnClickListener(this);
        mBinding.birthPlaceLayout.setOnClickListener(this);
        mBinding.interviewPlaceLayout.setOnClickListener(this);
        mBinding.personalProfileLayout.setOnClickListener(this);
    }

    /**
     * 编辑模式确定
     */
    private void handleEditOk() {
        // Edit mode performs no field checks, unlike nextStep. The only guard is that an
        // InterviewInfo was passed in through the intent.
        if (null == mInterviewInfo) {
            LogUtils.i(TAG, "编辑模式---确定 null == mInterviewInfo return");
            return;
        }
        // getInterviewInfo writes into and returns the very instance received from the intent. The
        // result extra therefore carries every current field value under the same key it arrived
        // with.
        mInterviewInfo = getInterviewInfo(mInterviewInfo);
        Intent starter = new Intent();
        starter.putExtra("interview_info", mInterviewInfo);
        setResult(RESULT_OK, starter);
        finish();
    }

    private void initCurrentDate() {
        Calendar calendar = Calendar.getInstance();

        mCurrentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to keep months in 1 to 12, as DatePicker
        // and parseSelectedDate use them. For example, March is 2 in Calendar and 3 here.
        mCurrentMonth = calendar.get(Calendar.MONTH) + 1;
        mCurrentDay = calendar.get(Calendar.DAY_OF_MONTH);
        LogUtils.i(TAG, "initCurrentDate date=" + mCurrentYear + "-" + mCurrentMonth + "-" + mCurrentDay);
    }

    private void initSelectedDate() {
        // The selection defaults to today only when no birth date has been chosen or restored. New
        // mode therefore always opens the picker at today, while edit mode opens it at the stored
        // date.
        if (CommonUtils.getInstance().isNull(mBirth)) {
            mSelectedYear = mCurrentYear;
            mSelectedMonth = mCurrentMonth;
            mSelectedDay = mCurrentDay;
        }

    }

    /**
     * Fields are checked in form order, and the first empty one shows a toast and stops, so the
     * user sees one message per tap. Passing every check guarantees that mGender is 0 or 1, which
     * getInterviewInfo needs in order to index GENDER.
     */
    private void nextStep() {
        if (CommonUtils.getInstance().isNull(mName)) {
            ToastUtils.show("姓名不能为空");
            return;
        }
        if (mGender == -1) {
            ToastUtils.show("性别不能为空");
            return;
        }
        if (CommonUtils.getInstance().isNull(mBirth)) {
            ToastUtils.show("出生年月不能为空");
            return;
        }
        if (CommonUtils.getInstance().isNull(mProfessional)) {
            ToastUtils.show("职业不能为空");
            return;
        }
        if (CommonUtils.getInstance().isNull(mBirthPlace)) {
            ToastUtils.show("出生地不能为空");
            return;
        }
        if (CommonUtils.getInstance().isNull(mInterviewPlace)) {
            ToastUtils.show("采访地点不能为空");
            return;
        }
        if (CommonUtils.getInstance().isNull(mDesc)) {
            ToastUtils.show("个人简介不能为空");
            return;
        }

        String genderStr = mGender == -1 ? "未选择" : GENDER[mGender];
        LogUtils.i(TAG, "姓名=" + mName + ",性别=" + genderStr + ",出生年月=" + mBirth + ",职业=" + mProfessional
                + ",出生地=" + mBirthPlace + ",采访地=" + mInterviewPlace + ",个人简介=" + mDesc);

        // 新建完成
        Router.startSuggestProblemActivity(this, false, getInterviewInfo(new InterviewInfo()));
        // The form is finished right after the next screen starts, so going back from there does
        // not return here. The entered data travels only inside the fresh InterviewInfo passed to
        // Router.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Name and profile open separate input activities, seeded with the current value, whose
        // results are read in onActivityResult. Gender, birth date, occupation and birthplace open
        // dialogs in place, and interview place uses the address presenter.
        int id = v.getId();
        if (id == R.id.name_layout) {
            Router.startInputNamewActivity(this, mName);
        } else if (id == R.id.gender_layout) {
            showGenderDialog();
        } else if (id == R.id.birthday_layout) {
            showBirthDialog();
        } else if (id == R.id.professional_layout) {
            showProfessionalDialog();
        } else if (id == R.id.birth_place_layout) {
            showBirthPlaceDialog();
        } else if (id == R.id.interview_place_layout) {
            mInterviewAddressPresenter.show();
        } else if (id == R.id.personal_profile_layout) {
            Router.startPersonalProfileActivity(this, mDesc);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the name and profile request codes are handled; results for any other request code
        // are ignored.
        switch (requestCode) {
            // 输入姓名
            case Constant.RequestCode.INPUT_NAME:
                inputNameBack(resultCode, data);
                break;
            // 个人简介
            case Constant.RequestCode.PERSONAL_PROFILE:
                personalProfileBack(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * 输入姓名返回
     */
    private void inputNameBack(int resultCode, Intent data) {
        // A canceled or data-less return leaves the previous name and its text view unchanged.
        if (RESULT_OK == resultCode && null != data) {
            mName = data.getStringExtra("name");
            LogUtils.i(TAG, "input name back mName=" + mName);
            mBinding.nameTv.setText(mName);
        }
    }

    /**
     * 个人简介返回
     */
    private void personalProfileBack(int resultCode, Intent data) {
        // Same guard as inputNameBack: the profile text changes only on RESULT_OK with data, and
        // it is read from the personal_profile extra.
        if (RESULT_OK == resultCode && null != data) {
            mDesc = data.getStringExtra("personal_profile");
            LogUtils.i(TAG, "input personal profile back mDesc=" + mDesc);
            mBinding.personalProfileTv.setText(mDesc);
        }
    }

    public void showGenderDialog() {
        OptionPicker picker = new OptionPicker(this, GENDER);
        // Touching outside does not dismiss this picker, unlike the birth date picker.
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0.0F);
        // When no gender has been chosen yet (-1), the wheel starts at index 0. The picked index
        // is stored as mGender and also used to look up the displayed label in GENDER.
        picker.setSelectedIndex(mGender != -1 ? mGender : 0);
        picker.setCycleDisable(true);
        picker.setTitleText(R.string.mm_gender);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                mGender = index;
                mBinding.genderTv.setText(GENDER[mGender]);
            }
        });
        picker.show();
    }

    /**
     * 出生年月选择
     */
    private void showBirthDialog() {
        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setOffset(3);
        picker.setTopPadding(ConvertUtils.toPx(this, 16));
        // Allowed dates run from 1 January 1920 to today, so a future birth date cannot be chosen.
        picker.setRangeStart(1920, 1, 1);
        picker.setRangeEnd(mCurrentYear, mCurrentMonth, mCurrentDay);
        // The picker opens at the last picked date, at the date restored in edit mode, or at
        // today.
        picker.setSelectedItem(mSelectedYear, mSelectedMonth, mSelectedDay);
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // 更新成员变量数据
                mBirth = year + "-" + month + "-" + day;
                LogUtils.i(TAG, "mBirth=" + mBirth);
                mBinding.birthdayTv.setText(mBirth);
                // The picker returns strings. They are parsed into the selected year, month and
                // day so that the next opening lands on the same date and getInterviewInfo can
                // store the parts as numbers.
                parseSelectedDate(year, month, day);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
            }

            @Override
            public void onMonthWheeled(int index, String month) {
            }

            @Override
            public void onDayWheeled(int index, String day) {
            }
        });
        picker.setTitleText(R.string.mm_choose_birth);
        picker.show();
    }

    private void parseSelectedDate(String year, String month, String day) {
        try {
            mSelectedYear = Integer.parseInt(year);
            // A leading zero is stripped before parsing, so "07" becomes "7". Two-digit values
            // such as "10" or "30" do not start with zero and take the plain branch.
            if (month.startsWith("0")) {
                mSelectedMonth = Integer.parseInt(month.replace("0", ""));
            } else {
                mSelectedMonth = Integer.parseInt(month);
            }
            if (day.startsWith("0")) {
                mSelectedDay = Integer.parseInt(day.replace("0", ""));
            } else {
                mSelectedDay = Integer.parseInt(day);
            }
        } catch (Exception e) {
            // Any parse failure falls back to today, so later openings of the picker still get a
            // valid starting date.
            mSelectedYear = mCurrentYear;
            mSelectedMonth = mCurrentMonth;
            mSelectedDay = mCurrentDay;
        }
        LogUtils.i(TAG, "parseSelectedDate date=" + mSelectedYear + "-" + mSelectedMonth + "-" + mSelectedDay);
    }

    /**
     * 职业选择，联动选择，包含两级
     */
    private void showProfessionalDialog() {
        LogUtils.i(TAG, "showProfessionalDialog");
        List<CommonConfig> mainJobs = mPresenter.getMainJobs();
        // The dialog is not shown when the presenter has no main jobs, so a tap before that list
        // exists only logs.
        if (null == mainJobs || mainJobs.isEmpty()) {
            LogUtils.i(TAG, "showProfessionalDialog data is null");
            return;
        }

        // The first column lists the main job names in presenter order. The second column is
        // rebuilt for whichever first-column index the picker asks about.
        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {
            @Override
            public List<String> provideFirstData() {
                LogUtils.i(TAG, "provideFirstData");
                ArrayList<String> firstList = new ArrayList<>();
                for (CommonConfig mainJob : mainJobs) {
                    firstList.add(mainJob.name);
                }

                return firstList;
            }

            @Override
            public List<String> provideSecondData(int firstIndex) {
                LogUtils.i(TAG, "provideSecondData");
                ArrayList<String> secondList = new ArrayList<>();
                // 这里的 firstIndex 为 options1 选中的位置，即第一个list的 index
                CommonConfig mainJob = mainJobs.get(firstIndex);
                // 执行查询子职业操作
                JobModel model = new JobModel(NewInterviewActivity.this);
                // Sub jobs are queried through a new JobModel using the main job's id every time a
                // second column is needed. A main job without sub jobs gets an empty column.
                List<CommonConfig> subJobs = model.getSubJobsById(mainJob.id);
                if (null == subJobs || subJobs.isEmpty()) {
                    return secondList;
                }
                for (CommonConfig subJob : subJobs) {
                    secondList.add(subJob.name);
                }

                return secondList;
            }

            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                return null;
            }

            @Override
            public boolean isOnlyTwo() {
                // Declares the picker as two-level, matching the null third-column data above.
                return true;
            }
        };

        LinkagePicker picker = new LinkagePicker<String>(this, provider);
        picker.setCycleDisable(true);
        picker.setUseWeight(true);
        // Reopens the wheels at the positions last reported by onLinkage or restored in edit mode.
        picker.setSelectedIndex(mJobFirstSelected, mJobSecondSelected);
        picker.setContentPadding(10, 0);
        picker.setOnStringPickListener(new LinkagePicker.OnStringPickListener() {
            @Override
            public void onPicked(String first, String second, String third) {
                // The label joins the two names without a separator: main job M and sub job S give
                // "MS".
                mProfessional = first + second;
                LogUtils.i(TAG, "mProfessional=" + mProfessional);
                mBinding.professionalTv.setText(mProfessional);
            }
        });
        picker.setOnWheelLinkageListener(new LinkagePicker.OnWheelLinkageListener() {
            @Override
            public void onLinkage(int first, int second, int third) {
                // Positions and ids are tracked here, on every wheel change, and not in onPicked.
                // getInterviewInfo stores whatever the wheels last reported, and mJobFirstId keeps
                // its initial value until this listener first fires.
                mJobFirstSelected = first;
                mJobSecondSelected = second;

                // 从主职业列表中获取相应的主职业id
                CommonConfig mainJob = mainJobs.get(mJobFirstSelected);
                mJobFirstId = mainJob.id;
                // 查询子职业列表获取相应的子职业id
                JobModel model = new JobModel(NewInterviewActivity.this);
                List<CommonConfig> subJobs = model.getSubJobsById(mainJobs.get(first).id);
                // The sub job id falls back to 0 when the main job has no sub jobs or the position
                // lies past the end of the list.
                mJobSecondId = (null == subJobs || mJobSecondSelected >= subJobs.size())
                        ? 0 : subJobs.get(mJobSecondSelected).id;

                LogUtils.i(TAG, "mJobFirstId=" + mJobFirstId + ",mJobSecondId=" + mJobSecondId);
            }
        });
        picker.show();
    }

    /**
     * 出生地选择，联动选择，包含三级
     */
    public void showBirthPlaceDialog() {
        LogUtils.i(TAG, "showBirthPlaceDialog");
        // Both the loaded flag and a non-empty list are required; otherwise the tap only logs.
        if (!mPresenter.isMainCitiesLoaded()) {
            LogUtils.i(TAG, "城市数据还未加载完毕");
            return;
        }
        List<CommonConfig> mainCities = mPresenter.getMainCities();
        if (null == mainCities || mainCities.isEmpty()) {
            LogUtils.i(TAG, "showBirthPlaceDialog data is null");
            return;
        }
        // Three-level provider over the city tree. Each CommonConfig's children list is the next
        // level, read directly rather than queried as the job lists are.
        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {
            @Override
            public List<String> provideFirstData() {
                LogUtils.i(TAG, "provideFirstData");
                ArrayList<String> firstList = new ArrayList<>();
                for (CommonConfig mainCity : mainCities) {
                    firstList.add(mainCity.name);
                }

                return firstList;
            }

            @Override
            public boolean isOnlyTwo() {
                return false;
            }

            @Override
            public List<String> provideSecondData(int firstIndex) {
                LogUtils.i(TAG, "provideSecondData");
                ArrayList<String> secondList = new ArrayList<>();
                // 这里的 firstIndex 为 options1 选中的位置，即第一个list的 index
                CommonConfig mainCity = mainCities.get(firstIndex);
                List<CommonConfig> subCities = mainCity.children;
                if (null == subCities || subCities.isEmpty()) {
                    return secondList;
                }
                for (CommonConfig subCity : subCities) {
                    secondList.add(subCity.name);
                }

                return secondList;
            }

            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                LogUtils.i(TAG, "provideThirdData");
                ArrayList<String> thirdList= new ArrayList<>();
                CommonConfig mainCity = mainCities.get(firstIndex);
                List<CommonConfig> subCities = mainCity.children;
                // An out-of-range second index or missing children yields an empty third column
                // instead of an exception.
                if (null == subCities || secondIndex >= subCities.size()) {
                    return thirdList;
                }
                CommonConfig subCity = subCities.get(secondIndex);
                List<CommonConfig> thirdCities = subCity.children;
                if (null == thirdCities || thirdCities.isEmpty()) {
                    return thirdList;
                }

                for (CommonConfig thirdCity : thirdCities) {
                    thirdList.add(thirdCity.name);
                }

                return thirdList;
            }
        };

        LinkagePicker picker = new LinkagePicker<String>(this, provider);
        picker.setCycleDisable(true);
        picker.setUseWeight(true);
        picker.setTitleText("出生地");
        // Reopens at the three positions last reported by onLinkage or restored in edit mode.
        picker.setSelectedIndex(mCityFirstSelected, mCitySecondSelected, mCityThirdSelected);
        picker.setContentPadding(10, 0);
        picker.setOnStringPickListener(new LinkagePicker.OnStringPickListener() {
            @Override
            public void onPicked(String first, String second, String third) {
                if (first.equals(second)) {
                    // 直辖市第一级与第二级同名，只拼接第一级和第三级，例如：北京东城
                    mBirthPlace = first + third;
                } else {
                    // 普通省拼接全部三级
                    mBirthPlace = first + second + third;
                }
                LogUtils.i(TAG, "mBirthPlace=" + mBirthPlace);
                mBinding.birthPlaceTv.setText(mBirthPlace);
            }
        });
        picker.setOnWheelLinkageListener(new LinkagePicker.OnWheelLinkageListener() {
            @Override
            public void onLinkage(int first, int second, int third) {
                // As with occupation, positions and ids are tracked on wheel changes. Each missing
                // level gives id 0 and an empty name; for example, a second-level area without
                // children leaves the third id at 0.
                mCityFirstSelected = first;
                mCitySecondSelected = second;
                mCityThirdSelected = third;

                CommonConfig mainCity = mainCities.get(mCityFirstSelected);
                mCityFirstId = mainCity.id;
                String firstName = mainCity.name;
                List<CommonConfig> subCities = mainCity.children;
                // Guards against a first-level area without children or a stale second position
                // past the list's end.
                CommonConfig subCity = (null == subCities || mCitySecondSelected >= subCities.size())
                        ? null : subCities.get(mCitySecondSelected);
                mCitySecondId = subCity == null ? 0 : subCity.id;
                String secondName = subCity == null ? "" : subCity.name;
                List<CommonConfig> thirdCities = subCity == null ? null : subCity.children;
                CommonConfig thirdCity = (null == thirdCities || mCityThirdSelected >= thirdCities.size())
                        ? null : thirdCities.get(mCityThirdSelected);
                mCityThirdId = thirdCity == null ? 0 : thirdCity.id;
                String thirdName = thirdCity == null ? "" : thirdCity.name;
                LogUtils.i(TAG, "出生地 mCityFirstId=" + mCityFirstId + "，firstName=" + firstName + "，mCitySecondId="
                        + mCitySecondId + "，secondName=" + secondName + "，mCityThirdId=" + mCityThirdId
                        + ",thirdName=" + thirdName);
            }
        });
        picker.show();
    }

    /**
     * 获取采访者信息
     */
    private InterviewInfo getInterviewInfo(InterviewInfo info) {
        // Copies every field into info and returns that same object. New mode passes a fresh
        // InterviewInfo, and edit mode passes the one from the intent. mGender must be 0 or 1
        // here, because GENDER is indexed directly.
        info.setName(mName);
        info.setGenderIndex(mGender);
        info.setGender(GENDER[mGender]);
        info.setBirth(mBirth);
        // Wheel positions and ids are stored alongside the display strings, so editModeInit can
        // reopen every picker at its old position.
        info.setSelectedYear(mSelectedYear);
        info.setSelectedMonth(mSelectedMonth);
        info.setSelectedDay(mSelectedDay);
        info.setProfessional(mProfessional);
        info.setJobFirstSelected(mJobFirstSelected);
        info.setJobSecondSelected(mJobSecondSelected);
        info.setJobFirstId(mJobFirstId);
        info.setJobSecondId(mJobSecondId);
        info.setBirthPlace(mBirthPlace);
        info.setCityFirstSelected(mCityFirstSelected);
        info.setCitySecondSelected(mCitySecondSelected);
        info.setCityThirdSelected(mCityThirdSelected);
        info.setCityFirstId(mCityFirstId);
        info.setCitySecondId(mCitySecondId);
        info.setCityThirdId(mCityThirdId);
        info.setInterviewPlace(mInterviewPlace);
        info.setInterviewPlaceFirstSelected(mInterviewPlaceFirstSelected);
        info.setInterviewPlaceSecondSelected(mInterviewPlaceSecondSelected);
        info.setInterviewPlaceThirdSelected(mInterviewPlaceThirdSelected);
        info.setInterviewPlaceFirstId(mInterviewPlaceFirstId);
        info.setInterviewPlaceSecondId(mInterviewPlaceSecondId);
        info.setInterviewPlaceThirdId(mInterviewPlaceThirdId);
        info.setDesc(mDesc);

        return info;
    }

    /**
     * 编辑模式初始化
     */
    private void editModeInit() {
        // Every field, wheel positions included, is restored and then shown. A null info keeps all
        // defaults and displays nothing.
        if (null != mInterviewInfo) {
            mName = mInterviewInfo.getName();
            // The restored gender index is indexed into GENDER by editModeDisplay, so it must be 0
            // or 1.
            mGender = mInterviewInfo.getGenderIndex();
            mBirth = mInterviewInfo.getBirth();
            mSelectedYear = mInterviewInfo.getSelectedYear();
            mSelectedMonth = mInterviewInfo.getSelectedMonth();
            mSelectedDay = mInterviewInfo.getSelectedDay();
            mProfessional = mInterviewInfo.getProfessional();
            mJobFirstSelected = mInterviewInfo.getJobFirstSelected();
            mJobSecondSelected = mInterviewInfo.getJobSecondSelected();
            mJobFirstId = mInterviewInfo.getJobFirstId();
            mJobSecondId = mInterviewInfo.getJobSecondId();
            mBirthPlace = mInterviewInfo.getBirthPlace();
            mCityFirstSelected = mInterviewInfo.getCityFirstSelected();
            mCitySecondSelected = mInterviewInfo.getCitySecondSelected();
            mCityThirdSelected = mInterviewInfo.getCityThirdSelected();
            mCityFirstId = mInterviewInfo.getCityFirstId();
            mCitySecondId = mInterviewInfo.getCitySecondId();
            mCityThirdId = mInterviewInfo.getCityThirdId();
            mInterviewPlace = mInterviewInfo.getInterviewPlace();
            mInterviewPlaceFirstSelected = mInterviewInfo.getInterviewPlaceFirstSelected();
            mInterviewPlaceSecondSelected = mInterviewInfo.getInterviewPlaceSecondSelected();
            mInterviewPlaceThirdSelected = mInterviewInfo.getInterviewPlaceThirdSelected();
            mInterviewPlaceFirstId = mInterviewInfo.getInterviewPlaceFirstId();
            mInterviewPlaceSecondId = mInterviewInfo.getInterviewPlaceSecondId();
            mInterviewPlaceThirdId = mInterviewInfo.getInterviewPlaceThirdId();
            mDesc = mInterviewInfo.getDesc();

            editModeDisplay();
        }
    }

    private void editModeDisplay() {
        // Only the seven display strings are shown; positions and ids stay in fields for the
        // pickers and getInterviewInfo.
        mBinding.nameTv.setText(mName);
        mBinding.genderTv.setText(GENDER[mGender]);
        mBinding.birthdayTv.setText(mBirth);
        mBinding.professionalTv.setText(mProfessional);
        mBinding.birthPlaceTv.setText(mBirthPlace);
        mBinding.interviewPlaceTv.setText(mInterviewPlace);
        mBinding.personalProfileTv.setText(mDesc);
    }
}
