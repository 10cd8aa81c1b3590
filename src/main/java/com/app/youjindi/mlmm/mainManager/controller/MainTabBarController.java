/*
 * Supplies the bottom-tab text, fragment classes and icon resources as three arrays. Index i of
 * each array describes the same tab, so all three must keep the same length and order. Each call
 * builds a new array.
 */
package com.app.youjindi.mlmm.mainManager.controller;

import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.mainManager.fragment.ActionFragment;
import com.app.youjindi.mlmm.mainManager.fragment.FindFragment;
import com.app.youjindi.mlmm.mainManager.fragment.HomeFragment;
import com.app.youjindi.mlmm.mainManager.fragment.MineFragment;
import com.app.youjindi.mlmm.mainManager.fragment.ScaleFragment;

/**
 * 底部标签：文字、Fragment和图标按下标一一对应
 */
public class MainTabBarController {

    public static String[] getTabText() {
        // Example: index 2 pairs "健康秤" with ScaleFragment and tab_scale.
        return new String[]{"首页", "发现", "健康秤", "活动", "我的"};
    }

    public static Class[] getFragments() {
        return new Class[]{HomeFragment.class, FindFragment.class, ScaleFragment.class, ActionFragment.class, MineFragment.class};
    }

    public static int[] getTabImg() {
        return new int[]{R.drawable.tab_home, R.drawable.tab_find, R.drawable.tab_scale, R.drawable.tab_action, R.drawable.tab_mine};
    }
}
