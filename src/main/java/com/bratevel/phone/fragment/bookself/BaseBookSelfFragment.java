/*
 * Hosts the bookshelf tab as a container that stacks child screens: the home shelf, a folder list,
 * one folder's contents and local search. Navigation runs through callback interfaces set on each
 * child, which build the next fragment and hand it to addHideFragment. doBack shows the main
 * fragment when only one item fragment remains; otherwise it removes the current one. Fragments
 * kept in fields are told when this container is hidden or shown.
 */
package com.bratevel.phone.fragment.bookself;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseMainFragment;

public class BaseBookSelfFragment extends BaseMainFragment {
    private BookselfHomeFragment bookSelfFragment;
    private OfflineInFolerFragment offFolderFragment;
    private SearchLocalFragment searLocalFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned before addFragment and super.onCreateView are called, and the view
        // this method returns comes from super.
        rootView = inflater.inflate(R.layout.fragment_base_booksefl, null);
        addFragment(getMainFragment());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        // Returns a view id from R.id rather than a layout from R.layout.
        return R.id.fr_bookself_content_rl;
    }

    @Override
    public Fragment getMainFragment() {
        // Created once and cached, so later calls return the same home fragment with the same
        // callbacks.
        if (bookSelfFragment == null) {
            bookSelfFragment = new BookselfHomeFragment();
            bookSelfFragment.setBookselfHomeFragmentInterface(new BookselfHomeFragment.BookselfHomeFragmentInterface() {
                @Override
                public void showFolderFragment() {
                    bookSelfFragment.showFolderFragment();
                    addHideFragment(getFolderFragment());
                }

                @Override
                public void showSearchFragment(String key) {
                    addHideFragment(getSearchLocalFragment(key));
                }
            });
        }
        return bookSelfFragment;
    }

    //文件夹主界面
    public FolderFragment getFolderFragment() {
        // Each call builds a new FolderFragment that is kept in no field, so onHiddenChanged is
        // never forwarded to it.
        FolderFragment folderFragment = new FolderFragment();
        folderFragment.setFolderFragmentInterface(new FolderFragment.FolderFragmentInterface() {
            @Override
            public void showOfflineInFolder(String title, int type, int id) {
                addHideFragment(getOfflineInFolerFragment(title, id, type));
            }

            @Override
            public void goBack() {
                doBack();
            }

            @Override
            public void showSearchFragment(String key) {
                addHideFragment(getSearchLocalFragment(key));
            }
        });
        return folderFragment;
    }

    //本地搜索
    public SearchLocalFragment getSearchLocalFragment(String key) {
        // Each call overwrites searLocalFragment, so only the latest search fragment receives
        // forwarded onHiddenChanged calls.
        searLocalFragment = new SearchLocalFragment();
        searLocalFragment.setSearchLocalFragmentInterface(new SearchLocalFragment.SearchLocalFragmentInterface() {
            @Override
            public void goBack() {
                doBack();
            }
        });
        Bundle b = new Bundle();
        // The search term goes in under "key"; a null key is stored as null.
        b.putString("key", key);
        searLocalFragment.setArguments(b);
        return searLocalFragment;
    }

    //文件夹内部
    public OfflineInFolerFragment getOfflineInFolerFragment(String title, int id, int type) {
        offFolderFragment = new OfflineInFolerFragment();
        offFolderFragment.setOfflineInFolerFragmentInterface(new OfflineInFolerFragment.OfflineInFolerFragmentInterface() {
            @Override
            public void goBack() {
                doBack();
            }

            @Override
            public void showSearchFragment(String key) {
                addHideFragment(getSearchLocalFragment(key));
            }
        });
        Bundle b = new Bundle();
        // The callback passes (title, type, id) and this method takes (title, id, type), so id
        // lands in "folderId" and type in "rank".
        b.putInt("folderId", id);
        b.putString("title", title);
        b.putInt("rank", type);
        offFolderFragment.setArguments(b);
        return offFolderFragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (bookSelfFragment != null && bookSelfFragment.isAdded()) {
            bookSelfFragment.onHiddenChanged(hidden);
        }
        if (offFolderFragment != null && offFolderFragment.isAdded()) {
            offFolderFragment.onHiddenChanged(hidden);
        }
        if(searLocalFragment!=null && searLocalFragment.isAdded()){
            searLocalFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void changeNight() {

    }

    @Override
    public void doBack() {
        // With one item fragment left, the main fragment is shown rather than removed; otherwise
        // the current fragment is removed, with getShowFragment() passed along.
        if (getItemFragmentCount() == 1) {
            showMainFragment();
        } else {
            removeFragment(getCurrFragment(), getShowFragment());
        }
    }
}
