/*
 * Adds pull-to-refresh and load-more paging to BaseFragment. The layout must contain the
 * recyclerView, refresh_layout and llEmpty_bg ids, and pageNum holds the page to fetch. Subclasses
 * implement onLoadData to request that page and call updateLoadingStatus when the answer arrives.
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
 * 下拉刷新、上拉加载的列表Fragment基类
 */
public abstract class BaseListFragment extends BaseFragment {

    protected RecyclerView recyclerView;
    protected RefreshLayout refresh_layout;
    protected LinearLayout llEmpty_bg;
    protected int pageNum = 1;

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refresh_layout = rootView.findViewById(R.id.refresh_layout);
        llEmpty_bg = rootView.findViewById(R.id.llEmpty_bg);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onLoadDataRefresh();
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before onLoadData runs, so onLoadData reads the next page:
                // 1 becomes 2 on the first load-more.
                pageNum++;
                onLoadData();
            }
        });
    }

    public abstract void onLoadData();

    public void onLoadDataRefresh() {
        pageNum = 1;
        onLoadData();
    }

    /**
     * Treats a visible loading dialog as a request in flight.
     */
    public boolean isLoadingData() {
        return dialog.isShowing();
    }

    public void updateLoadingStatus() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Both animations are ended because the caller does not say which gesture started the
        // load.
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
