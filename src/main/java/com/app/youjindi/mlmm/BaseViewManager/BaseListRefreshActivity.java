/*
 * Activity version of the paged list base. After the top bar is set up it finds recycler_View,
 * refresh_layout and llEmpty_bg, and it maps pull-down to page 1 and pull-up to the next page
 * before calling onLoadData, which subclasses override.
 */
package com.app.youjindi.mlmm.BaseViewManager;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 下拉刷新、上拉加载的列表页面基类
 */
public class BaseListRefreshActivity extends BaseStatusBarActivity {

    protected RecyclerView recycler_View;
    protected RefreshLayout refresh_layout;
    protected LinearLayout llEmpty_bg;
    protected int pageNum = 1;

    @Override
    public void initView(String title) {
        // The super call runs first, so the title and back button are set before the list views
        // are looked up.
        super.initView(title);
        recycler_View = findViewById(R.id.recycler_View);
        refresh_layout = findViewById(R.id.refresh_layout);
        llEmpty_bg = findViewById(R.id.llEmpty_bg);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                onLoadData();
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                onLoadData();
            }
        });
    }

    /**
     * Does nothing by default; a subclass that pages must override it and send the request for
     * pageNum.
     */
    public void onLoadData() {
    }

    public void updateLoadingStatus() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadMore();
    }

    public void showEmptyView() {
        llEmpty_bg.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        llEmpty_bg.setVisibility(View.GONE);
    }
}
