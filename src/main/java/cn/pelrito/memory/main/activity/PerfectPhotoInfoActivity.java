/*
 * Lets the user step through a project's photos in a pager and give each photo tags and a
 * description before the project is saved. The project arrives in the intent, and its photo list
 * is shared with the pager adapter. currentPosition and currentPhoto track the shown page, so tag,
 * description and added-photo results land on the right photo. Saving goes through the presenter,
 * which reports back via saveCompleted; this screen then routes to the project detail. In edit
 * mode the right title text is swapped for add and complete buttons; otherwise the right text
 * advances one photo at a time.
 */
package cn.pelrito.memory.main.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.ActivityMmPerfectPhotoInfoBinding;
import cn.pelrito.memory.databinding.TitlebarPerfectPhotoInfoBinding;
import cn.pelrito.memory.main.adapter.BigPhotoAdapter;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.entity.PhotoResource;
import cn.pelrito.memory.main.model.MapIntent;
import cn.pelrito.memory.main.mvp.contract.activity.ProjectContract;
import cn.pelrito.memory.main.mvp.presenter.activity.ProjectPresenter;
import cn.pelrito.memory.main.view.variable.PhotoInfoVariable;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.widget.view.CommonTitleBar;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PerfectPhotoInfoActivity extends BaseActivity<ProjectPresenter, ActivityMmPerfectPhotoInfoBinding>
        implements ProjectContract.View{
    private MineResource mineResource;
    private List<PhotoResource> photoResources;
    private PhotoInfoVariable photoInfoVariable;
    private BigPhotoAdapter bigPhotoAdapter;
    /**
     * currentPosition and currentPhoto must stay in step; onPageSelected updates both.
     */
    private int currentPosition = 0;
    private PhotoResource currentPhoto;
    private boolean isEdit;
    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_perfect_photo_info;
    }

    @Override
    protected void fillBindingVariables(ActivityMmPerfectPhotoInfoBinding binding) {
        super.fillBindingVariables(binding);

        photoInfoVariable = new PhotoInfoVariable();
        binding.setInfo(photoInfoVariable);
    }

    @Override
    public ProjectPresenter createPresenter() {
        return new ProjectPresenter(this, this);
    }

    @Override
    public void initExtraData(Bundle bundle) {
        super.initExtraData(bundle);
        // Precondition: the "mine_resource" extra must be present and hold at least one photo,
        // because the first photo is read below without any check.
        mineResource = (MineResource) getIntent().getSerializableExtra("mine_resource");
        isEdit = getIntent().getBooleanExtra("is_edit", false);
        // This is the project's own list, so photos added later are saved along with the project.
        photoResources = mineResource.photoResources;
        currentPhoto = photoResources.get(0);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        if(isEdit){
            mBinding.titleBar.getRightTextView().setVisibility(View.GONE);
            TitlebarPerfectPhotoInfoBinding titlebarBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.titlebar_perfect_photo_info, null, false);
            mBinding.titleBar.setRightView(titlebarBinding.getRoot());
            titlebarBinding.addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.createPhotoProject(PerfectPhotoInfoActivity.this, true);
                }
            });
            titlebarBinding.completeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves only if every photo passes isPerfect; the first incomplete photo shows
                    // a toast and stops the save.
                    for(PhotoResource resource : photoResources){
                        if(!resource.isPerfect()){
                            Toast.makeText(PerfectPhotoInfoActivity.this, "标签和描述不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    mPresenter.saveProject(mineResource);
                }
            });
        }

        // In edit mode the right text is hidden and this listener skips it, so nextPhoto runs only
        // outside edit mode.
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left button, 3: right text
                if(action == CommonTitleBar.ACTION_LEFT_BUTTON) finish();
                else if(action == CommonTitleBar.ACTION_RIGHT_TEXT && !isEdit) nextPhoto();
            }
        });

        bigPhotoAdapter = new BigPhotoAdapter(this, photoResources);
        mBinding.photoVp.setAdapter(bigPhotoAdapter);
        mBinding.photoVp.fixScrollSpeed(800);
        mBinding.springIndicator.setViewPager(mBinding.photoVp);
        mBinding.photoVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The title is 1-based; for example, page index 2 of 5 photos shows "3/5".
                currentPhoto = photoResources.get(position);
                displayPhotoInfo(currentPhoto.tags);
                photoInfoVariable.title.set(position+1+"/"+photoResources.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The first page is shown here because the page listener only fires when the page changes.
        photoInfoVariable.title.set(1+"/"+photoResources.size());
        displayPhotoInfo(currentPhoto.tags);
    }

    private void nextPhoto(){
        // On the last page (with 3 photos, currentPosition 2 >= 2), the current photo and then all
        // photos are checked before saving. On any other page it moves on only when the current
        // photo is complete.
        if(currentPosition >= photoResources.size()-1){
            if(!currentPhoto.isPerfect()){
                Toast.makeText(PerfectPhotoInfoActivity.this, "标签和描述不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            for(PhotoResource resource : photoResources){
                if(!resource.isPerfect()){
                    Toast.makeText(PerfectPhotoInfoActivity.this, "标签和描述不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            mPresenter.saveProject(mineResource);
        }else{
            if(currentPhoto.isPerfect()){
                // The pre-increment moves currentPosition at once; onPageSelected then sets it to
                // the same value.
                mBinding.photoVp.setCurrentItem(++currentPosition, true);
            }else{
                Toast.makeText(PerfectPhotoInfoActivity.this, "标签和描述不能为空", Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void onViewClick(View view){
        int id = view.getId();
        if(id == R.id.tag_layout){
            // The chosen tags and edited description come back through onActivityResult and are
            // applied to currentPhoto.
            Router.chooseTags(this, currentPhoto.tags);
        }else if(id == R.id.content_layout){
            Router.startInputActivity(this, "编辑描述", currentPhoto.getDesc(), "内容不能为空");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1003: input description, 1007: choose tags, 1010: add photos
        if(requestCode == Constant.RequestCode.INPUT_NAME){
            if(resultCode == RESULT_OK){
                String desc = data.getStringExtra("name");
                currentPhoto.setDesc(desc);
                photoInfoVariable.photoDesc.set(currentPhoto.getDesc());
            }
        }else if(requestCode == Constant.RequestCode.CHOOSE_TAGS){
            if(resultCode == RESULT_OK){
                MapIntent mapIntent = (MapIntent) data.getSerializableExtra("select_tags");
                currentPhoto.tags = mapIntent.mapEntity;
                displayPhotoInfo(mapIntent.mapEntity);
            }
        }else if(requestCode == Constant.RequestCode.CREATE_PHOTO_PROJECT){
            if(resultCode == RESULT_OK){
                List<PhotoResource> extraResources = (List<PhotoResource>) data.getSerializableExtra("photo_resources");
                // New photos are appended after the existing ones, the adapter and indicator are
                // refreshed, and the pager stays on the current page. For example, being on page 2
                // of 3 and adding 2 photos shows "2/5".
                photoResources.addAll(extraResources);
                bigPhotoAdapter.notifyDataSetChanged();
                mBinding.springIndicator.refresh(mBinding.photoVp);
                mBinding.photoVp.setCurrentItem(currentPosition, false);
                photoInfoVariable.title.set(currentPosition+1+"/"+photoResources.size());
            }
        }
    }

    /**
     * Writes the map back onto currentPhoto, or null when the map is empty, and joins every item
     * name with a trailing space, skipping null lists. For example, {1:[a,b], 2:null} gives "a b
     * ". The description is refreshed in both cases.
     */
    private void displayPhotoInfo(LinkedHashMap<Integer, List<CommonConfig>> mapEntity){
        if(mapEntity != null && !mapEntity.isEmpty()){
            currentPhoto.tags = mapEntity;
            StringBuilder builder = new StringBuilder();

            for(Map.Entry<Integer, List<CommonConfig>> entry : mapEntity.entrySet()){
                if(entry.getValue() == null) continue;
                for(CommonConfig item : entry.getValue()){
                    builder.append(item.name).append(" ");
                }
            }
            photoInfoVariable.tagText.set(builder.toString());
        }else{
            photoInfoVariable.tagText.set("");
            currentPhoto.tags = null;
        }
        photoInfoVariable.photoDesc.set(currentPhoto.getDesc());
    }

    @Override
    public void saveCompleted() {
        // Called after saveProject completes, to open the saved project.
        Router.projectDetail(this, mineResource);
    }

    @Override
    public void modifyCompleted() {

    }

    @Override
    public void showProjects(int loadModel, int totalCount, List<MineResource> mineResources) {

    }
}
