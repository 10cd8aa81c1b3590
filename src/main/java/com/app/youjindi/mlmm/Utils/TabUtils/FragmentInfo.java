/*
 * Holds one tab's fragment with an optional title and count. With the shorter constructors the
 * title stays null and the count 0, and the three-argument form reuses the two-argument one.
 */
package com.app.youjindi.mlmm.Utils.TabUtils;

import androidx.fragment.app.Fragment;

/**
 * TabBean实体类
 */
public class FragmentInfo {
    public Fragment fragment;
    public int count;
    public String title;

    public FragmentInfo(Fragment fragment) {
        this.fragment = fragment;
    }

    public FragmentInfo(String title, Fragment fragment) {
        this.fragment = fragment;
        this.title = title;
    }

    public FragmentInfo(String title, Fragment fragment, int count) {
        this(title, fragment);
        this.count = count;
    }
}
