package com.zenmebex.base_core.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one fragment at a time in a container. A fragment is added on its first show and only
 * hidden when another is shown, so it keeps its state while switching back and forth.
 */
public class FragmentSwitcher {
    private final FragmentManager fragmentManager;
    private final int containerId;
    // Fragments this switcher has added; a commit may still be pending, so isAdded is not enough.
    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentSwitcher(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void show(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment added : fragments) {
            if (added != fragment) {
                transaction.hide(added);
            }
        }
        if (fragments.contains(fragment)) {
            transaction.show(fragment);
        } else {
            fragments.add(fragment);
            transaction.add(containerId, fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    public void showFragment(Fragment fragment) {
        show(fragment);
    }

    public void switchFragment(Fragment fragment) {
        show(fragment);
    }

    public void switchTo(Fragment fragment) {
        show(fragment);
    }
}
