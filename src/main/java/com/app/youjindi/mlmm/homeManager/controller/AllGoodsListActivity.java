/*
 * Shows every goods item of the user's shop in a two-column grid. initView sets the title, builds
 * the adapter over listGoods and starts the first request. requestListDataApi puts the shop id in
 * requestParams and sends code 1026, doInBackground posts it, and onSuccess passes the reply to
 * getListInfo, which rebuilds listGoods and the empty view. The endpoint returns the whole list at
 * once, so only page 1 sends a request.
 */
package com.app.youjindi.mlmm.homeManager.controller;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseListRefreshActivity;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.homeManager.model.ShopGoodsListModel;
import com.youjindi.huibase.BaseAction.RequestParamsModel;
import com.youjindi.huibase.BaseAsyncManager.AsyncResult;
import com.youjindi.huibase.BaseAsyncManager.HttpException;
import com.youjindi.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;

/**
 * 全部商品: 用户所属店铺的商品, 两列显示
 */
@ContentView(R.layout.activity_refresh_list2)
public class AllGoodsListActivity extends BaseListRefreshActivity {

    private CommonAdapter adapter;
    /**
     * Shared by reference with the adapter: change it in place and then notify, never replace it.
     */
    private List<ShopGoodsListModel.DataBean> listGoods = new ArrayList<>();

    @Override
    public void initView(String title) {
        super.initView("全部商品");

        // The adapter is created before the first load, so updateListViews has something to
        // notify.
        initListView();
        onLoadDataRefresh();
    }

    //列表
    private void initListView() {
        adapter = new CommonAdapter<ShopGoodsListModel.DataBean>(mContext, R.layout.item_home_hot, listGoods) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                ShopGoodsListModel.DataBean itemBean = listGoods.get(position);
                // The image path is relative; setTypeImage prefixes the server URL.
                holder.setTypeImage(R.id.ivHomeHot_img, itemBean.getImg());
                holder.setTitleText(R.id.tvHomeHot_title, itemBean.getTitle());
                holder.setTitleText(R.id.tvHomeHot_tag, itemBean.getSpec());
                holder.setTitleText(R.id.tvHomeHot_price, "¥" + itemBean.getDiscountPrice());
                holder.setTitleText(R.id.tvHomeHot_old, "¥" + itemBean.getPrice());
                holder.setCenterLine(R.id.tvHomeHot_old);
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int pos) {
                ShopGoodsListModel.DataBean itemBean = listGoods.get(pos);
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                // The item goes in as an Intent extra, so DataBean must be Serializable or
                // Parcelable; the key and the TypeFrom value must match what GoodsDetailsActivity
                // reads.
                intent.putExtra("SHOPMODEL", itemBean);
                intent.putExtra("TypeFrom", 1);
                startActivity(intent);
            }
        });

        GridLayoutManager grid_manager = new GridLayoutManager(mContext, 2);
        grid_manager.setOrientation(RecyclerView.VERTICAL);
        recycler_View.setLayoutManager(grid_manager);
        recycler_View.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    //请求商品列表
    private void requestListDataApi() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", commonPreferences.getShopId());
        // requestParams is a shared field that doInBackground reads, so it must be set before
        // request is called.
        requestParams = RequestParamsModel.commonRequestParamsToJson(hashMap);
        // 1026 must match the cases in doInBackground and onSuccess.
        request(1026, true);
    }

    @Override
    public void doInBackground(int tag, AsyncResult asyncResult) throws HttpException {
        switch (tag) {
            case 1026:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestAllGoodsListUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int tag, Object info) {
        switch (tag) {
            case 1026:
                getListInfo(info.toString());
                break;
        }
    }

    @Override
    public void onFailure(int tag, int status, Object info) {
        // Every failure shows the same network error toast, whatever the code or status.
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    //处理列表数据
    public void getListInfo(String string) {
        // On page 1 the old rows are cleared before parsing, so a failed refresh leaves the empty
        // view showing.
        if (pageNum == 1) {
            listGoods.clear();
            updateListViews();
        }
        // Runs on every reply, success or not, so the dialog and both refresh animations always
        // stop.
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(string)) {
                ShopGoodsListModel goodsListModel = JsonMananger.jsonToBean(string, ShopGoodsListModel.class);
                if (goodsListModel != null && goodsListModel.getStatus() == 1) {
                    // No-more-data is set because one reply holds the whole list, which stops
                    // further load-more gestures.
                    refresh_layout.setNoMoreData(true);
                    for (ShopGoodsListModel.DataBean itemBean : goodsListModel.getData()) {
                        listGoods.add(itemBean);
                    }
                    updateListViews();
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // A HttpException from parsing shows its own toast.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    //刷新列表
    public void onLoadDataRefresh() {
        // Same reset as the base pull-down handler: back to page 1, then reload.
        pageNum = 1;
        onLoadData();
    }

    @Override
    public void onLoadData() {
        // 接口不分页, 只有第一页发请求
        if (pageNum == 1) {
            requestListDataApi();
        } else {
            // Later pages send nothing, and finishing load-more here stops the spinner, for
            // example at pageNum 2 after a pull-up.
            refresh_layout.finishLoadMore();
        }
    }

    //更新列表
    private void updateListViews() {
        // The empty view follows the list size: it shows on 0 items and hides on 1 or more.
        if (listGoods.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        adapter.notifyDataSetChanged();
    }
}
