/*
 * Shows a tab strip over a pager with one ListFragment page for each child of the
 * ViewPagesGridIcon given to newInstance. The bean travels in the fragment arguments and is read
 * back in onCreate. In onViewCreated its children become iconlist, and refreshView builds the page
 * fragments in the same order, so position i gives both the tab title and its page. The TabLayout
 * is then bound to the ViewPager, which opens at index.
 */
package com.drarorel.android.nlc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.ViewPagesGridIcon;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends Fragment {
    private static final String ARG_PARAM1 = "ViewPagesGridIcon";
    private ViewPagesGridIcon viewPagesGridIcon;

    TabLayout mTabLayout;
    ViewPager viewPager2;
    FragmentPagerAdapter mAdapter;
    List<ViewPagesGridIcon> iconlist = new ArrayList<>();
    List<ListFragment> listFragments = new ArrayList<>();
    int index = 0;
    /**
     * Stores the bean under ARG_PARAM1; onViewCreated dereferences it without a null check, so the
     * fragment needs these arguments.
     */
    public static TabFragment newInstance(ViewPagesGridIcon iconbean) {
        TabFragment fragment = new TabFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, iconbean);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            viewPagesGridIcon = (ViewPagesGridIcon) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_electronicresourcesbook_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = (TabLayout)view.findViewById(R.id.tab_layout1);
        viewPager2 = (ViewPager)view.findViewById(R.id.viewpager3);



        // iconlist is replaced by the children before refreshView reads it, and before the adapter
        // uses it for counts and titles.
        iconlist = viewPagesGridIcon.getChildren();
        refreshView();

        // The child fragment manager keeps the pages nested in this fragment, and with
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed. getCount reads
        // iconlist while getItem reads listFragments, and refreshView keeps the two the same
        // length.
        mAdapter = new FragmentPagerAdapter(this.getChildFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return listFragments.get(position);
            }
            @Override
            public int getCount() {
                return iconlist.size();
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return iconlist.get(position).name;
            }
        };
        viewPager2.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(viewPager2);
        // index starts at 0, so the first tab is shown unless index is changed beforehand.
        viewPager2.setCurrentItem(index);

    }

    private void refreshView() {
        // Clearing first keeps exactly one fragment per child if this runs again.
        listFragments.clear();
        for (ViewPagesGridIcon t:iconlist){
            Bundle bundle = new Bundle();
            // Each page gets the child's realname as CONTENT plus the same fixed ORDER, DBTYPE,
            // MEDIATYPE and titleType values.
            bundle.putString("CONTENT",t.realname);
            bundle.putString("ORDER","");
            bundle.putString("DBTYPE", "");
            bundle.putInt("MEDIATYPE",2);
            bundle.putString("titleType", "categoryId");
            ListFragment fragment = ListFragment.getInstance(bundle);
            listFragments.add(fragment);
        }
    }


}
