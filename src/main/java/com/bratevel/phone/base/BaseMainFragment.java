/*
 * Abstract container fragment that keeps a stack of child fragments in itemFgs, shown one at a
 * time in the getLayoutId container above a main fragment that stays added. addHideFragment pushes
 * a fragment and hides the previous top. canBackFragment and doBack pop the top and show the one
 * below it, or the main fragment once the stack is empty. When the fragment becomes visible again
 * it rereads the stored night-mode flag and calls changeNight if the flag changed.
 */
package com.bratevel.phone.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bratevel.phone.util.PreferencesUtil;

import java.util.LinkedList;

public abstract class BaseMainFragment extends BaseFragment {

    public LinkedList<Fragment> itemFgs = new LinkedList<>();
    /**
     * This field hides BaseFragment's act and is set at attach time, before onCreateView runs.
     */
    public Activity act;
    private boolean isNight = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = activity;
        isNight = PreferencesUtil.getReadModel(act);
    }

    public abstract Fragment getMainFragment();

    public abstract void changeNight();

    public abstract int getLayoutId();

    public void keyDownBackToMain() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            boolean isBlack = PreferencesUtil.getReadModel(act);
            if (isNight != isBlack) {
                changeNight();
            }
            isNight = isBlack;
        }
    }


    public boolean canBackFragment() {
        if (itemFgs.isEmpty()) {
            return false;
        }
        // Order matters here: the current top is read before getShowFragment pops it and returns
        // the new top.
        Fragment currFragment = getCurrFragment();
        Fragment showFragment = getShowFragment();
        if (showFragment == null) {
            showFragment = getMainFragment();
            keyDownBackToMain();
        }
        removeFragment(currFragment, showFragment);
        return true;
    }

    public Fragment getCurrFragment() {
        if (itemFgs.isEmpty()) {
            return getMainFragment();
        }
        return itemFgs.getLast();
    }

    public Fragment getShowFragment() {
        if (itemFgs.isEmpty()) {
            return null;
        }
        // Each call removes the current top as a side effect, shrinking the stack by one.
        itemFgs.removeLast();
        if (itemFgs.isEmpty()) {
            return null;
        }
        return itemFgs.getLast();
    }

    public void showMainFragment() {
        if (itemFgs.isEmpty()) {
            return;
        }
        gotoMainFragment();
        itemFgs.clear();
    }

    public void gotoMainFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        for (Fragment fg : itemFgs) {
            ft.remove(fg);
        }
        ft.show(getMainFragment());
        ft.commit();
        itemFgs.clear();
    }

    public void addHideFragment(Fragment fg) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Using add rather than replace keeps the previous fragment alive, only hidden.
        ft.add(getLayoutId(), fg);
        Fragment current = getCurrFragment();
        if (current != null) {
            ft.hide(current);
        }
        itemFgs.add(fg);
        ft.commit();
    }

    public void addFragment(Fragment fg) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Replaces the container content without touching itemFgs, so back handling never sees
        // this fragment.
        ft.replace(getLayoutId(), fg);
        ft.commit();
    }

    public void removeFragment(Fragment removeFragment, Fragment showFragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(removeFragment);
        if (showFragment != null) {
            ft.show(showFragment);
        }
        ft.commit();
    }

    public int getItemFragmentCount() {
        return itemFgs.size();
    }

    public void doBack() {
        // With one item, showMainFragment removes it and shows the main fragment. With more items,
        // the top is removed and the one below it is shown, e.g. [A,B] becomes [A] with A visible.
        if (getItemFragmentCount() == 1) {
            showMainFragment();
        } else if (getItemFragmentCount() > 1) {
            removeFragment(getCurrFragment(), getShowFragment());
        }
    }

}
