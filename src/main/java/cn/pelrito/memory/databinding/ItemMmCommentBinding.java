/*
 * Binds one comment row: a Comment supplies the content text, creation time, creator name and
 * avatar URL, and an OnCommentItemClickListener receives clicks on the whole row. Each setter
 * stores its value, sets a dirty bit and requests a rebind. executeBindings later reads and clears
 * those bits and pushes only the affected values into the views. Instances come from the static
 * inflate and bind methods, which require the root view to carry this layout's tag.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.content.res.AppCompatResources;
import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.adapter.ViewBindingAdapter;
import cn.pelrito.memory.main.entity.Comment;
import cn.pelrito.memory.main.mvp.OnCommentItemClickListener;

/**
 * Implementing OnClickListener.Listener lets the row's one click listener, built in the
 * constructor, route back into _internalCallbackOnClick.
 */
public class ItemMmCommentBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView contentTv;
    public final TextView timeTv;
    public final ImageView userAvatarImg;
    public final TextView userNameTv;
    private final ConstraintLayout mboundView0;
    private final android.view.View.OnClickListener mCallback7;
    private OnCommentItemClickListener mPresenter;
    private Comment mComment;
    /**
     * Bit 0x1 marks the presenter as changed, 0x2 the comment, and 0x4 a full rebind. Starting at
     * -1 sets every bit until the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ItemMmCommentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Index 0 is the root layout, and 1 to 4 are the avatar, name, time and content, so the
        // length 5 passed here is the highest index plus one.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.contentTv = ((TextView) bindings[4]);
        // Clears the tag mapBindings used to locate this view; the root's own tag is then taken
        // over by setRootTag.
        this.contentTv.setTag(null);
        this.mboundView0 = ((ConstraintLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.timeTv = ((TextView) bindings[3]);
        this.timeTv.setTag(null);
        this.userAvatarImg = ((ImageView) bindings[1]);
        this.userAvatarImg.setTag(null);
        this.userNameTv = ((TextView) bindings[2]);
        this.userNameTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new OnClickListener(this, 1);
        // Marks everything dirty, so the first pass fills the views and attaches the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x4 alone reaches every branch of executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 27: presenter, 6: comment
        if (27 == variableId) {
            setPresenter((OnCommentItemClickListener) variable);
        } else if (6 == variableId) {
            setComment((Comment) variable);
        } else {
            // An unrecognised id returns false, so the caller learns the variable does not belong
            // to this layout.
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(OnCommentItemClickListener Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            // Bit 0x1 is outside executeBindings' 0x6 mask, so no view is rewritten. The new
            // presenter still takes effect because the click callback reads mPresenter when the
            // click arrives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    public OnCommentItemClickListener getPresenter() {
        return mPresenter;
    }

    public void setComment(Comment Comment) {
        this.mComment = Comment;
        synchronized (this) {
            // 0x2 falls inside the 0x6 mask, so the next pass rewrites all four comment views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public Comment getComment() {
        return mComment;
    }

    @Override
    protected void executeBindings() {
        final long DIRTY_FLAGS;
        synchronized (this) {
            // Snapshotting and clearing under the lock means a setter running during this pass
            // sets fresh bits for the next pass instead of having them wiped.
            DIRTY_FLAGS = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final Comment comment = mComment;
        Spannable _content = null;
        java.lang.String avatar = null;
        java.lang.String _timeTvCreateTime = null;
        java.lang.String userName = null;
        // Example: after only setComment, the flags are 0x2 and 0x2 & 0x6 = 2, so the views
        // refresh but the 0x4 listener step is skipped. A null comment leaves all four values
        // null, and they are still passed on, replacing the previous row's text.
        if ((DIRTY_FLAGS & 0x6L) != 0) {
            if (comment != null) {
                _content = comment.getComment();
                avatar = comment.avatar;
                _timeTvCreateTime = comment.getCreateTime();
                userName = comment.creatorName;
            }
        }

        if ((DIRTY_FLAGS & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.contentTv, _content);
            TextViewBindingAdapter.setText(this.timeTv, _timeTvCreateTime);
            // The default avatar drawable is looked up from the image view's own context and
            // passed alongside the URL.
            ViewBindingAdapter.displayImageView(this.userAvatarImg, avatar, AppCompatResources.getDrawable(this.userAvatarImg.getContext(), R.drawable.ic_default_avatar), true);
            TextViewBindingAdapter.setText(this.userNameTv, userName);
        }
        if ((DIRTY_FLAGS & 0x4L) != 0) {
            // Runs only on a full rebind; mCallback7 never changes, so later passes have no need
            // to reattach it.
            this.mboundView0.setOnClickListener(mCallback7);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // presenter
        final OnCommentItemClickListener presenter = mPresenter;
        // comment
        final Comment comment = mComment;
        // presenter != null
        final boolean presenterJavaLangObjectNull = (presenter) != (null);

        // Both fields are read when the click happens, so the presenter and comment current at
        // that moment are used. With no presenter the click is dropped, while a null comment is
        // still passed through.
        if (presenterJavaLangObjectNull) {
            presenter.onCommentItemClick(comment);
        }
    }

    public static ItemMmCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        return (ItemMmCommentBinding) DataBindingUtil.<ItemMmCommentBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.item_mm_comment, root, attachToRoot, component);
    }

    public static ItemMmCommentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmCommentBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        // Inflates without a parent, so the root's layout parameters are not applied until the
        // view is added to a container.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.item_mm_comment, null, false), component);
    }

    public static ItemMmCommentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmCommentBinding bind(View view, DataBindingComponent component) {
        // Rejects any view whose root tag is missing or belongs to another layout, before any view
        // is cast.
        if (!"layout/item_mm_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMmCommentBinding(component, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
