/*
 * Collects a title, description and picked address for a new project and turns the media handed in
 * through the intent into a MineResource. The intent's type selects the path. Photo projects are
 * built at once and passed to Router.perfectPhotosInfo. Interview projects gather the selected
 * question clips, merge them into one video, and only then ask the presenter to save. The built
 * interview resource is kept in projectInfo, so the merge callback and saveCompleted, which opens
 * the project detail, work on the same object. The address picker writes the display text and
 * county id that both builders read.
 */
package cn.pelrito.memory.main.activity;

import android.os.Bundle;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.ActivityMmEditProjectInfoBinding;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.InterviewInfo;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.entity.Persons;
import cn.pelrito.memory.main.entity.PhotoResource;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.mvp.contract.activity.ProjectContract;
import cn.pelrito.memory.main.mvp.presenter.ChooseAddressPresenter;
import cn.pelrito.memory.main.mvp.presenter.activity.ProjectPresenter;
import cn.pelrito.memory.main.utils.CommonUtils;
import cn.pelrito.memory.main.video.VideoUtil;
import cn.pelrito.memory.main.view.variable.ProjectInfoVariable;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.erlei.multipartrecorder.MultiPartRecorder;
import com.lee.upload.utils.FileUtils;
import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.library.utils.ToastUtils;
import com.calvemex.widget.view.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EditProjectInfoActivity extends BaseActivity<ProjectPresenter, ActivityMmEditProjectInfoBinding>
        implements ProjectContract.View {
    private static final String TAG = "EditProjectInfoActivity";

    /**
     * Bound to the layout in fillBindingVariables; holds the title, content and address text that
     * both builders read, plus the handler for the address click.
     */
    private ProjectInfoVariable projectInfoVariable;
    /**
     * Media type read from the intent, defaulting to PHOTO; it decides which list is loaded and
     * which builder the right title text runs.
     */
    private int type;
    /**
     * Time of the last accepted interview submit, used by the 2000 ms guard; because it starts at
     * 0, the first click always gets through.
     */
    private long mLastClickTime;
    private ChooseAddressPresenter chooseAddressPresenter;
    /**
     * County area id from the last address pick; it is null until the user picks one and is copied
     * into either resource without a check.
     */
    private String locationId;
    /**
     * Only the list matching type is loaded from the intent; the other one stays null.
     */
    private List<PhotoResource> photoResources;
    private List<InterviewInfo> interviewInfos;
    private UserInfo userInfo;
    /**
     * Interview resource built before merging; the merge success callback and saveCompleted both
     * read it.
     */
    private MineResource projectInfo;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_edit_project_info;
    }

    @Override
    public ProjectPresenter createPresenter() {
        return new ProjectPresenter(this, this);
    }

    @Override
    protected void fillBindingVariables(ActivityMmEditProjectInfoBinding binding) {
        super.fillBindingVariables(binding);
        binding.setProjectInfo(projectInfoVariable = new ProjectInfoVariable());
    }

    @Override
    public void initExtraData(Bundle bundle) {
        super.initExtraData(bundle);
        userInfo = UserModel.getUserInfo(this);
        type = getIntent().getIntExtra("type", Constant.MediaType.PHOTO);
        if (type == Constant.MediaType.PHOTO) {
            photoResources = (List<PhotoResource>) getIntent().getSerializableExtra("photo_resources");
        } else if (type == Constant.MediaType.INTERVIEW) {
            interviewInfos = (List<InterviewInfo>) getIntent().getSerializableExtra("interview_info");
        }
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left button, 3: right text
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON)
                    finish();
                else if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    if (type == Constant.MediaType.PHOTO) {
                        // buildPhotoResource shows a toast and returns null when a field is
                        // missing. A non-null result here only confirms validation: a new
                        // resource, with fresh ids and a fresh timestamp, is built for the route
                        // call.
                        if (buildPhotoResource() == null)
                            return;
                        Router.perfectPhotosInfo(EditProjectInfoActivity.this, buildPhotoResource());
                    } else if (type == Constant.MediaType.INTERVIEW) {
                        // Drops repeat submits within 2000 ms of the last accepted one, so a
                        // double tap does not start a second build and merge. For example, a click
                        // at 11500 after one at 10000 is ignored because 1500 is not over 2000.
                        if (System.currentTimeMillis() - mLastClickTime > 2000) {
                            mLastClickTime = System.currentTimeMillis();
                            nextStep();
                        }
                    }
                }
            }
        });
        chooseAddressPresenter = new ChooseAddressPresenter(this);
        chooseAddressPresenter.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // When the province and city names match, only city and county are joined, so the
                // name is not repeated; otherwise all three names are concatenated without
                // separators.
                if (province.getAreaName().equals(city.getAreaName())) {
                    projectInfoVariable.address.set(city.getAreaName() + county.getAreaName());
                } else {
                    projectInfoVariable.address.set(province.getAreaName() + city.getAreaName() + county.getAreaName());
                }
                // Only the county id is kept, and it is what both builders store as locationId.
                locationId = county.getAreaId();
            }
        });
        projectInfoVariable.chooseAddressClick.set(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAddressPresenter.show();
            }
        });
    }

    /**
     * The returned resource is not used here; the interview flow continues through
     * videoMergeListener once the merge finishes.
     */
    private void nextStep() {
        buildInterview();
    }

    /**
     * Gives each photo a generated id from its 1-based position (the first gets genId(1)),
     * changing the passed-in PhotoResource objects. It uses the first photo's path as the cover,
     * so the list must hold at least one entry. Validation runs after building, checking title,
     * then address, then description; the first empty one shows a toast and yields null.
     */
    private MineResource buildPhotoResource() {
        MineResource resource = new MineResource();
        resource.photoResources = new ArrayList<>(photoResources.size());
        int i = 0;
        for (PhotoResource item : photoResources) {
            item.photoId = CommonUtils.genId(++i);
            resource.photoResources.add(item);
        }
        resource.cover = photoResources.get(0).getPhotoPath();
        resource.resId = String.valueOf(System.currentTimeMillis());
        resource.type = Constant.MediaType.PHOTO;
        resource.state = Constant.ResourceState.PREPARE;
        resource.location = projectInfoVariable.address.get();
        resource.locationId = locationId;
        resource.title = projectInfoVariable.title.get();
        resource.subTitle = projectInfoVariable.content.get();
        resource.createTime = System.currentTimeMillis();
        if (CommonUtils.getInstance().isNull(resource.title)) {
            ToastUtils.show("请输入项目名字");
            return null;
        }
        if (CommonUtils.getInstance().isNull(resource.location)) {
            ToastUtils.show("请选择采访地点");
            return null;
        }
        if (CommonUtils.getInstance().isNull(resource.subTitle)) {
            ToastUtils.show("请输入描述");
            return null;
        }
        return resource;
    }

    /**
     * Validates title, address and description in that order, then builds one Persons per
     * interview and flattens every selected question into one ordered list of clip paths. It
     * copies the first selected question's cover to the project cover path, sets projectInfo, and
     * merges the clips asynchronously into the project video path. Saving happens only in the
     * merge callback.
     */
    private MineResource buildInterview() {
        MineResource resource = new MineResource();
        resource.resId = String.valueOf(System.currentTimeMillis());
        resource.type = Constant.MediaType.VIDEO;
        resource.location = projectInfoVariable.address.get();
        resource.locationId = locationId;
        resource.title = projectInfoVariable.title.get();
        resource.subTitle = projectInfoVariable.content.get();
        resource.createTime = System.currentTimeMillis();
        if (CommonUtils.getInstance().isNull(resource.title)) {
            ToastUtils.show("请输入项目名字");
            return null;
        }
        if (CommonUtils.getInstance().isNull(resource.location)) {
            ToastUtils.show("请选择采访地点");
            return null;
        }
        if (CommonUtils.getInstance().isNull(resource.subTitle)) {
            ToastUtils.show("请输入描述");
            return null;
        }
        // The loading view stays up until the merge listener hides it on success or error.
        showLoading();
        List<String> medias = new ArrayList<>();
        List<Persons> personsList = new ArrayList<>();
        int sumTime = 0;
        String coverSrc = null;
        for (InterviewInfo info : interviewInfos) {
            Persons persons = new Persons();
            persons.name = info.getName();
            persons.age = info.getBirth();
            persons.birthId = info.getCityThirdId();
            // The zero-based gender index is stored one higher, so index 0 becomes 1.
            persons.gender = info.getGenderIndex() + 1;
            persons.describe = info.getDesc();
            persons.jobId = info.getJobSecondId();
            persons.placeId = info.getInterviewPlaceThirdId();
            persons.statementUrl = "none";
            persons.relationId = 1;
            persons.personId = 0;
            persons.reviewCount = 1;
            persons.questions = new ArrayList<>();
            // Questions are walked group by group in the map's iteration order, and that order
            // also fixes each clip's place in medias and on the merged timeline.
            Set<Map.Entry<Integer, List<CommonConfig>>> questionsMap = info.getSelectedQuestions().entrySet();
            for (Map.Entry<Integer, List<CommonConfig>> entry : questionsMap) {
                List<CommonConfig> commonConfigs = entry.getValue();
                for (CommonConfig item : commonConfigs) {
                    if (item.isSelected) {
                        // The first selected question across all interviews supplies the cover; if
                        // nothing is selected, coverSrc stays null and medias stays empty.
                        if (coverSrc == null)
                            coverSrc = item.coverPath;
                        medias.add(item.mediaPath);
                        Persons.Question q = new Persons.Question();
                        q.id = item.id;
                        // Each question's start and end are offsets in whole seconds on the merged
                        // timeline. Clips of 3500 ms and 2000 ms give 0–3 and 3–5. sumTime holds
                        // milliseconds and is turned into whole seconds at each boundary.
                        q.start = sumTime / 1000;
                        sumTime += item.endTime - item.startTime;
                        q.end = sumTime / 1000;
                        persons.questions.add(q);
                    }
                }
            }
            personsList.add(persons);
        }
        resource.persons = personsList;
        // Both paths are keyed by the user id and the resource id, which is the creation timestamp
        // as a string.
        String coverPath = VideoUtil.getProjectCoverPath(String.valueOf(userInfo.id), resource.resId);
        FileUtils.copyFile(coverSrc, coverPath);
        resource.cover = coverPath;
        String videoPath = VideoUtil.getProjectVideoPath(String.valueOf(userInfo.id), resource.resId);
        resource.videoUrl = videoPath;
        resource.state = Constant.ResourceState.PREPARE;
        // Must be set before the merge starts, since the success callback saves whatever
        // projectInfo holds.
        projectInfo = resource;
        VideoUtil.mergeMultiVideosPaths(this, medias, videoPath,
                videoMergeListener);
        return resource;
    }

    /**
     * Each callback posts its work to the UI thread, so the loading view and the presenter call
     * run there whichever thread the merger reports from.
     */
    private MultiPartRecorder.VideoMergeListener videoMergeListener = new MultiPartRecorder.VideoMergeListener() {
        @Override
        public void onStart() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoading();
                }
            });
        }

        @Override
        public void onSuccess(File video) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    // Saves the resource built in buildInterview; the presenter's completion
                    // arrives in saveCompleted.
                    mPresenter.saveProject(projectInfo);
                }
            });
        }

        @Override
        public void onProgress(float progress) {

        }

        @Override
        public void onError(Exception e) {
            // On failure the loading view is hidden and nothing is saved; projectInfo keeps the
            // unsaved resource until the next submit.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
        }
    };


    @Override
    public void showProjects(int pageIndex, int total, List<MineResource> data) {

    }

    @Override
    public void saveCompleted() {
        // Opens the detail screen for the interview project that was just saved.
        Router.projectDetail(this, projectInfo);
    }

    @Override
    public void modifyCompleted() {

    }
}
