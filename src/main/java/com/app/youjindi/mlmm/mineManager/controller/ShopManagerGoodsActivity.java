/*
 * Shows a two-page ViewPager of goods lists, with two TextViews acting as segment buttons. Tapping
 * a button moves the pager to page 0 or 1, and every page selection restyles the buttons through
 * changeTabLineImg, so buttons and pager stay in step both ways.
 */
package com.app.youjindi.mlmm.mineManager.controller;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.TabUtils.FragmentInfo;
import com.app.youjindi.mlmm.Utils.TabUtils.TablayoutAdapter;
import com.app.youjindi.mlmm.mineManager.fragment.FragmentShopUpGoods;
import com.app.youjindi.mlmm.mineManager.fragment.FragmentTuiJianGoods;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商品管理
 */
@ContentView(R.layout.activity_manager_shop_goods)
public class ShopManagerGoodsActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.tvExercise_left)
    private TextView tvExercise_left;
    @ViewInject(R.id.tvExercise_right)
    private TextView tvExercise_right;
    @ViewInject(R.id.vpExercise_plan)
    private ViewPager view_pager;

    private List<FragmentInfo> fragmentInfos = new ArrayList<>();
    /**
     * Array order sets the page indexes. getItemList maps index 0 to FragmentTuiJianGoods and
     * every later index to FragmentShopUpGoods, each created with its index.
     */
    private String[] tittle = {"未上架", "已上架"};

    @Override
    public void initView(String s) {
        super.initView("商品管理");

        initViewListener();
        // 创建TABlayout
        createTabLayoutView();
    }

    private void initViewListener() {
        View[] views = {tvExercise_left, tvExercise_right};
        for (int i = 0, length = views.length; i < length; i++) {
            views[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvExercise_left:
                view_pager.setCurrentItem(0);
                break;
            case R.id.tvExercise_right:
                view_pager.setCurrentItem(1);
                break;
        }
    }

    public List<FragmentInfo> getItemList() {
        // The list is filled only while empty, so repeated calls return the same fragments instead
        // of adding duplicates.
        if (fragmentInfos.size() == 0) {
            for (int j = 0; j < tittle.length; j++) {
                if (j == 0) {
                    fragmentInfos.add(new FragmentInfo(tittle[j], FragmentTuiJianGoods.newInstance(j)));
                } else {
                    fragmentInfos.add(new FragmentInfo(tittle[j], FragmentShopUpGoods.newInstance(j)));
                }
            }
        }
        return fragmentInfos;
    }

    public void createTabLayoutView() {

        view_pager.setAdapter(new TablayoutAdapter(getSupportFragmentManager(), getItemList()));
        // A limit of 2 covers more than the one neighbouring page, so both fragments are kept
        // alive while switching.
        view_pager.setOffscreenPageLimit(tittle.length);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                changeTabLineImg(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Styles the buttons for the starting page directly rather than waiting for a selection
        // event.
        changeTabLineImg(0);
    }

    public void changeTabLineImg(int position) {

        // The selected button gets the rounded background and white text, while the other loses
        // its background (resource 0) and uses the default colour. Positions other than 0 and 1
        // change nothing.
        if (position == 0) {
            tvExercise_left.setBackgroundResource(R.drawable.rounded_default_20);
            tvExercise_right.setBackgroundResource(0);
            tvExercise_left.setTextColor(getResources().getColor(R.color.white));
            tvExercise_right.setTextColor(getResources().getColor(R.color.default_color));
        } else if (position == 1) {
            tvExercise_left.setBackgroundResource(0);
            tvExercise_right.setBackgroundResource(R.drawable.rounded_default_20);
            tvExercise_left.setTextColor(getResources().getColor(R.color.default_color));
            tvExercise_right.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
