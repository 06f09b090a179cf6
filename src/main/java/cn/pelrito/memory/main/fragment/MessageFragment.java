/*
 * Fragment showing the user's message list with pull-to-refresh and load-more, backed by
 * MessagePresenter; showMessages and readMsgCompleted are its MessageContract.View callbacks.
 * Tapping an unread message marks it read first, and tapping a read one opens its talk detail. The
 * title bar can mark every loaded message read. Loading and marking happen only when UserModel
 * reports a login.
 */
package cn.pelrito.memory.main.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import cn.pelrito.memory.BR;
import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.FragmentMmMessageBinding;
import cn.pelrito.memory.databinding.ItemMmMessageBinding;
import cn.pelrito.memory.main.adapter.BaseBindingAdapter;
import cn.pelrito.memory.main.entity.MessageItem;
import cn.pelrito.memory.main.event.StringEvent;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.mvp.OnMessageItemClickListener;
import cn.pelrito.memory.main.mvp.contract.fragment.MessageContract;
import cn.pelrito.memory.main.mvp.presenter.fragment.MessagePresenter;
import cn.pelrito.memory.main.view.variable.EmptyStateVariable;

import com.calvemex.common.base.component.RxBus;
import com.calvemex.common.base.fragment.BaseFragment;
import com.calvemex.widget.view.CommonTitleBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class MessageFragment extends BaseFragment<MessagePresenter, FragmentMmMessageBinding> implements MessageContract.View {

    private BaseBindingAdapter<MessageItem, ItemMmMessageBinding> adapter;
    /**
     * Held so showMessages can switch the empty state the layout is bound to.
     */
    private EmptyStateVariable emptyStateVariable;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mm_message;
    }


    @Override
    public MessagePresenter createPresenter() {
        return new MessagePresenter(getContext(), this);
    }

    @Override
    protected void fillBindingVariables(FragmentMmMessageBinding vd) {
        super.fillBindingVariables(vd);
        // Created here and kept in the field in the same step as it is bound.
        vd.setEmptyState(emptyStateVariable = new EmptyStateVariable());
    }

    @Override
    public void onLazyInitView() {
        super.onLazyInitView();
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    RxBus.getDefault().post(StringEvent.HOME_SLIDINGMENU_TOGGLE);
                } else if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    if (UserModel.isLogin()) {
                        // A null item asks the presenter to mark all messages read;
                        // readMsgCompleted ignores null, so no page opens. The loaded list is then
                        // marked read locally without waiting.
                        mPresenter.readMessage(null);
                        notifyMsgReadState();
                    }
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mBinding.messageListView.setLayoutManager(layoutManager);
        // Starts with no data; each row is bound through BR.item.
        adapter = new BaseBindingAdapter<>(getContext(), null, R.layout.item_mm_message, BR.item);
        mBinding.messageListView.setAdapter(adapter);

        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.loadMessage(Constant.LoadState.LOAD_MORE);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.loadMessage(Constant.LoadState.REFRESH);
            }
        });

        adapter.setItemPresenter(new OnMessageItemClickListener() {
            @Override
            public void onMessageItemClick(int position, MessageItem item) {
                // An unread item is marked read locally and its row redrawn, and opening the
                // detail is left to readMsgCompleted. A read item opens the detail at once.
                if (item.isRead == 0) {
                    item.isRead = 1;
                    mPresenter.readMessage(item);
                    adapter.notifyItemChanged(position);
                } else {
                    Router.gotoTalkDetail(getContext(), item.talkId);
                }
            }
        });

        // Without a login the first load is skipped and the list stays empty.
        if (UserModel.isLogin()) {
            mPresenter.loadMessage(Constant.LoadState.FIRST_LOAD);
        }
    }

    /**
     * 将全部消息标记为已读并刷新列表
     */
    private void notifyMsgReadState() {
        if (adapter != null) {
            List<MessageItem> list = adapter.getDatas();
            for (MessageItem item : list) {
                item.isRead = 1;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMessages(int loadType, int totalCount, List<MessageItem> list) {
        // A total of zero shows the empty state, leaves the list untouched and closes the refresh state.
        if (totalCount <= 0) {
            emptyStateVariable.emptyData.set(true);
            mBinding.refreshLayout.closeHeaderOrFooter();
        } else {
            emptyStateVariable.emptyData.set(false);
            // Load-more appends, while refresh and first load replace. In both cases no more data
            // is signalled once the adapter holds totalCount items: with totalCount 25 and pages
            // of 10, the third page brings 25 and loading stops.
            if (loadType == Constant.LoadState.LOAD_MORE) {
                adapter.addDatas(list);
                if (adapter.getItemCount() >= totalCount) {
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                adapter.setDatas(list);
                if (adapter.getItemCount() >= totalCount) {
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
            // Ends whichever header or footer animation is running.
            mBinding.refreshLayout.closeHeaderOrFooter();
        }
    }

    @Override
    public void readMsgCompleted(MessageItem item) {
        if (item != null) {
            //已读后进入说说详情
            Router.gotoTalkDetail(getContext(), item.talkId);
        }
    }


}
