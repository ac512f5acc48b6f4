package com.zenmebex.swiftfinder.util;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Switches between a fixed list of tab fragments by index, keeping each fragment's state while it
 * is hidden.
 */
public class FragmentSwitcher extends com.zenmebex.base_core.fragment.FragmentSwitcher {
    private final List<Fragment> fragments;

    public FragmentSwitcher(FragmentManager fragmentManager, @IdRes int containerId, List<Fragment> fragments) {
        super(fragmentManager, containerId);
        this.fragments = fragments;
    }

    public void select(int index) {
        show(fragments.get(index));
    }
}
