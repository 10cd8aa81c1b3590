/*
 * Extends the androidx tab host so that a tab switch changes pages in one fragment transaction.
 * setup keeps the fragment manager and container id. addTab records each tab's tag and fragment
 * class in two parallel lists, which onTabChanged then walks. setup must have run before a tab
 * change happens while the view is attached.
 */
package com.app.youjindi.mlmm.mainManager.controller;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面底部标签容器：切换标签时隐藏/显示Fragment（不销毁重建），各页保留已加载的数据，再次显示时收到 onHiddenChanged(false)
 */
public class FragmentTabHost extends androidx.fragment.app.FragmentTabHost {

    private FragmentManager manager;
    private int containerId;
    /**
     * tags and classes share indexes: entry i of each list belongs to the same tab.
     */
    private List<String> tags = new ArrayList<>();
    private List<Class<?>> classes = new ArrayList<>();

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        this.manager = manager;
        this.containerId = containerId;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // Recorded before super.addTab, because adding the first tab can already fire
        // onTabChanged, which reads these lists.
        tags.add(tabSpec.getTag());
        classes.add(clss);
        super.addTab(tabSpec, clss, args);
    }

    @Override
    public void onTabChanged(String tabId) {
        // 显示到窗口之前由父类在 onAttachedToWindow 中添加当前页
        if (!isAttachedToWindow()) {
            super.onTabChanged(tabId);
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        // Example: with tabs home, find and scale, switching to find for the first time hides home
        // if it exists, adds a new find fragment under tag "find", and skips scale while it has
        // never been created.
        for (int i = 0; i < tags.size(); i++) {
            Fragment fragment = manager.findFragmentByTag(tags.get(i));
            if (!tags.get(i).equals(tabId)) {
                if (fragment != null) ft.hide(fragment);
            } else if (fragment == null) {
                // Fragment.instantiate is called without arguments here, so a fragment created on
                // this path does not receive the Bundle given to addTab.
                ft.add(containerId, Fragment.instantiate(getContext(), classes.get(i).getName()), tabId);
            } else {
                ft.show(fragment);
            }
        }
        ft.commit();
    }
}
