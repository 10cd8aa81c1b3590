/*
 * Builds the discovery tab: a banner carousel on top and a list of categories, where tapping a
 * category opens FindTypeListActivity. Each load sends two independent POST requests through the
 * BaseFragment request pipeline: code 1021 for banners and 1023 for categories. doInBackground,
 * onSuccess and onFailure dispatch on that code. The loading state is either the dialog (first
 * load) or the pull-refresh flag, and only the category request clears it. A failure schedules a
 * full reload on refHandler ten seconds later, and onDestroy drops any reload still pending.
 */
package com.app.youjindi.mlmm.mainManager.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseFragment;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.MyBanner.ImageBannerAdapter;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.findManager.controller.FindTypeListActivity;
import com.app.youjindi.mlmm.findManager.model.FindTypeModel;
import com.app.youjindi.mlmm.homeManager.model.HomeBannerModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youjindi.banner.Banner;
import com.youjindi.banner.indicator.CircleIndicator;
import com.youjindi.huibase.BaseAction.RequestParamsModel;
import com.youjindi.huibase.BaseAsyncManager.AsyncResult;
import com.youjindi.huibase.BaseAsyncManager.HttpException;
import com.youjindi.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class FindFragment extends BaseFragment {

    @ViewInject(R.id.tvTopM_tittle)
    private TextView tvTopM_tittle;
    @ViewInject(R.id.rvFind_type)
    private RecyclerView rvFind_type;
    @ViewInject(R.id.banner_find)
    private Banner banner_find;
    @ViewInject(R.id.refresh_layout_find)
    private RefreshLayout refresh_layout;
    /**
     * The adapter reads listType directly; getTypeListInfo refills that list and notifies the
     * adapter.
     */
    private CommonAdapter adapterPart;
    /**
     * Stays true until the first banner response builds the banner adapter; after that, responses
     * only swap the data.
     */
    private boolean isFirstRefresh = true;

    /**
     * Set when a pull refresh starts a load and cleared by onHideRefresh. Together with the dialog
     * it decides isLoadingData.
     */
    private boolean isRefreshing = false;
    private Handler refHandler = new Handler();
    private List<HomeBannerModel.DataDTO> listBanner = new ArrayList<>();
    private List<FindTypeModel.DataBean> listType = new ArrayList<>();
    private List<String> list = new ArrayList<>();

    public FindFragment() {
    }

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void initView(View viewRoot) {
        // The adapter must exist before onLoadDataRefresh sends requests, because a category
        // response notifies it.
        initPartListViews();

        initViewListener();

        onLoadDataRefresh();
    }

    private void initViewListener() {
        tvTopM_tittle.setText("发现页面");

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh started while the dialog or another refresh is active sends no
                // request, yet the spinner is still closed below.
                if (!isLoadingData()) {
                    isRefreshing = true;
                    onLoadData();
                }
                // finishRefresh(8000) closes the spinner after 8000 ms even if no response
                // arrives; onHideRefresh closes it earlier once the category response comes in.
                refreshLayout.finishRefresh(8000);
            }
        });

        // Categories arrive in one response, so loading more is turned off.
        refresh_layout.setEnableLoadMore(false);
    }

    // 判断是否正在加载数据
    public boolean isLoadingData() {
        // Either the initial dialog or a pull refresh in progress counts as loading.
        if (dialog.isShowing()) {
            return true;
        }
        if (isRefreshing) {
            return true;
        }
        return false;
    }

    private void initPartListViews() {

        adapterPart = new CommonAdapter<FindTypeModel.DataBean>(mContext, R.layout.item_find_type, listType) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                holder.setTitleText(R.id.tvFind_tittle, listType.get(position).getTitle());
            }
        };
        adapterPart.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                FindTypeModel.DataBean typeBean = listType.get(position);
                Intent intent = new Intent(mContext, FindTypeListActivity.class);
                // The whole DataBean is passed as an extra, so it must be Serializable or
                // Parcelable.
                intent.putExtra("TypeBean", typeBean);
                startActivity(intent);
            }
        });
        rvFind_type.setLayoutManager(new LinearLayoutManager(mContext));
        rvFind_type.setAdapter(adapterPart);
        // Notifies on the still-empty list, so the RecyclerView starts blank until categories
        // arrive.
        adapterPart.notifyDataSetChanged();
    }

    /**
     * 获取横幅
     */
    public void requestBannerInfoUrl() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("classId", "3");
        requestParams = RequestParamsModel.commonRequestParamsToJson(param);
        request(1021, true);
    }

    /**
     * 获取发现页面分类列表
     */
    public void requestTypeListUrl() {
        requestParams = "";
        request(1023, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == 1021) {
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getAdvBannerUrl);

        } else if (requestCode == 1023) {
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getFindTypeUrl);

        }

    }

    @Override
    public void onSuccess(int requestCode, Object returnObj) {
        if (requestCode == 1021) {
            homeBannerDataToBean(returnObj.toString());

        } else if (requestCode == 1023) {
            getTypeListInfo(returnObj.toString());

        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object returnObj) {
        // Only a category failure ends the loading state, matching the success path in
        // getTypeListInfo.
        if (requestCode == 1023) {
            updateLoadingStatus();
        }
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
        // A failure of either request reloads both after 10 * 1000 = 10000 ms. A new failure
        // replaces a reload still pending. The Handler posts to the main looper.
        refHandler.removeCallbacksAndMessages(null);
        refHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadData();
            }
        }, 10 * 1000);
    }

    /**
     * 横幅数据处理
     *
     * @param resultInfo
     */
    public void homeBannerDataToBean(String resultInfo) {
        try {
            if (!TextUtils.isEmpty(resultInfo)) {
                HomeBannerModel model = JsonMananger.jsonToBean(resultInfo, HomeBannerModel.class);
                if (model != null && model.getStatus() == 1) {

                    // The list is cleared only after a parse that succeeds with status 1, so a
                    // failed banner response keeps the previous slides.
                    listBanner.clear();
                    for (HomeBannerModel.DataDTO dto : model.getData()) {
                        listBanner.add(dto);
                    }

                    // The first success attaches the adapter and indicator; later successes hand
                    // the refreshed list to setDatas.
                    if (isFirstRefresh) {
                        initBannerViews();
                    } else {
                        banner_find.setDatas(listBanner);
                    }
                }
            }
        } catch (HttpException e) {

        }
    }

    private void initBannerViews() {
        // The flag is cleared before the adapter is set, so later responses go through setDatas
        // instead of rebuilding the banner.
        isFirstRefresh = false;
        //手写Adapter
        banner_find.setAdapter(new ImageBannerAdapter(mContext, listBanner))
                .addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(mContext));
        banner_find.setBannerGalleryEffect(0, 10);
    }

    /**
     * 配置分类列表
     */
    public void getTypeListInfo(String resultInfo) {
        // Only the category request ends the loading state, here or in onFailure. The banner
        // response never touches the dialog or the refresh flag.
        updateLoadingStatus();
        try {
            if (!TextUtils.isEmpty(resultInfo)) {
                FindTypeModel model = JsonMananger.jsonToBean(resultInfo, FindTypeModel.class);
                if (model != null && model.getStatus() == 1) {

                    // The list is replaced whole on each success, so refreshes do not duplicate
                    // categories; a failure keeps the old list.
                    listType.clear();
                    for (FindTypeModel.DataBean dto : model.getData()) {
                        listType.add(dto);
                    }
                    adapterPart.notifyDataSetChanged();

                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    // 隐藏加载状态
    public void updateLoadingStatus() {
        // The dialog takes priority: the refresh spinner is closed only when the dialog is not
        // showing. isLoadingData stops a refresh from starting while the dialog shows.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else if (isRefreshing) {
            onHideRefresh();
        }
    }

    // 刷新隐藏
    public void onHideRefresh() {
        if (isRefreshing) {
            refresh_layout.finishRefresh();
            isRefreshing = false;
        }
    }

    // 刷新数据重新获取数据
    private void onLoadDataRefresh() {
        // Only the initial load shows the dialog; pull refreshes and the timed reloads after a
        // failure do not.
        dialog.show();
        onLoadData();
    }

    // 请求数据
    private void onLoadData() {
        // Both requests go out back to back, with no set order between their responses.
        requestBannerInfoUrl();
        requestTypeListUrl();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        // A reload still pending when the tab goes away is dropped with it.
        refHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
