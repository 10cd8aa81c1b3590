/*
 * Lists one shop's goods for a page index and lets each row move its goods to the other state.
 * initView reads PageIndex from the arguments and builds the adapter over listGoods. onLoadData
 * sends request 1026 with state "0" or "1", and the reply replaces listGoods and redraws the rows.
 * A row's action button sends request 1027 to the start or stop endpoint, and a successful reply
 * triggers a refresh. Both requests use the one requestParams field; doInBackground picks the
 * endpoint by request code and onSuccess hands the reply to the matching parser.
 */
package com.app.youjindi.mlmm.mineManager.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.youjindi.mlmm.BaseViewManager.BaseListFragment;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.homeManager.model.ShopGoodsListModel;
import com.app.youjindi.mlmm.scaleManager.model.StatusMessageModel;
import com.youjindi.huibase.BaseAction.RequestParamsModel;
import com.youjindi.huibase.BaseAsyncManager.AsyncResult;
import com.youjindi.huibase.BaseAsyncManager.HttpException;
import com.youjindi.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 店铺商品列表: 页 0 为未上架 (state "0", 按钮上架), 页 1 为已上架 (state "1", 按钮下架)
 */
public class FragmentTuiJianGoods extends BaseListFragment {

    /**
     * Built once in initListView over listGoods, and convert reads listGoods directly, so rows
     * change only by editing that list and then calling notifyDataSetChanged.
     */
    private CommonAdapter adapter;
    private List<ShopGoodsListModel.DataBean> listGoods = new ArrayList<>();
    /**
     * A value of 0 selects state "0", the start endpoint and the 上架 label; every other value
     * selects state "1", the stop endpoint and 下架.
     */
    private int pageIndex = 0;

    /**
     * Arguments are the only way pageIndex reaches the fragment; built with the bare constructor,
     * getArguments() returns null and initView throws on getInt.
     */
    public static FragmentTuiJianGoods newInstance(int pageIndex) {
        FragmentTuiJianGoods fragment = new FragmentTuiJianGoods();
        Bundle bundle = new Bundle();
        bundle.putInt("PageIndex", pageIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_shop_goods;
    }

    @Override
    public void initView(View viewRoot) {
        super.initView(viewRoot);

        pageIndex = getArguments().getInt("PageIndex");
        // The list request carries no paging parameter, so there is nothing more to load and
        // load-more is switched off.
        refresh_layout.setEnableLoadMore(false);
        initListView();
    }

    private void initListView() {
        adapter = new CommonAdapter<ShopGoodsListModel.DataBean>(mContext, R.layout.item_shop_goods, listGoods) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // The listener below captures itemBean, so each button acts on the goods bound at
                // that moment; rebinding a recycled row replaces its listener.
                ShopGoodsListModel.DataBean itemBean = listGoods.get(position);
                holder.setTypeImage(R.id.ivShopGoods_img, itemBean.getImg());
                holder.setTitleText(R.id.tvShopGoods_title, itemBean.getTitle());
                holder.setTitleText(R.id.tvShopGoods_price, "¥" + itemBean.getDiscountPrice());
                holder.setTitleText(R.id.tvShopGoods_old, "¥" + itemBean.getPrice());
                holder.setCenterLine(R.id.tvShopGoods_old);
                holder.setTitleText(R.id.tvShopGoods_action, pageIndex == 0 ? "上架" : "下架");
                View actionView = holder.getView(R.id.tvShopGoods_action);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The endpoint is chosen later from pageIndex, not from this goods' own
                        // state, so the button always moves goods off the current page.
                        requestChangeStateApi(itemBean.getId());
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    //请求商品列表
    private void requestGoodsListApi() {
        HashMap<String, String> param = new HashMap<>();
        // shopId comes from stored preferences, and state follows the page so that each page asks
        // only for its own goods.
        param.put("shopId", commonPreferences.getShopId());
        param.put("state", pageIndex == 0 ? "0" : "1");
        // requestParams is a shared field that doInBackground reads, so it must be set before
        // request() and left alone until it has been read.
        requestParams = RequestParamsModel.commonRequestParamsToJson(param);
        request(1026, true);
    }

    //上架或下架商品
    private void requestChangeStateApi(int goodsId) {
        HashMap<String, String> param = new HashMap<>();
        // The id goes as its decimal string: goods 42 is sent as "42".
        param.put("id", goodsId + "");
        requestParams = RequestParamsModel.commonRequestParamsToJson(param);
        request(1027, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        switch (requestCode) {
            case 1026:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getGoodsCollectList);
                break;
            case 1027:
                // Same id-only body for both directions: page 0 posts to startGoodsCollect and
                // every other page posts to stopGoodsCollect.
                action.requestPostHttpData(asyncResult, requestParams, pageIndex == 0 ? CommonUrl.startGoodsCollect : CommonUrl.stopGoodsCollect);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object returnObj) {
        switch (requestCode) {
            case 1026:
                getGoodsListInfo(returnObj.toString());
                break;
            case 1027:
                getChangeStateInfo(returnObj.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object returnObj) {
        // Shared by both request codes: it calls updateLoadingStatus and shows the network-error
        // toast. listGoods and the rows are left as they were, and a failed state change triggers
        // no refresh.
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getGoodsListInfo(String resultInfo) {
        // Cleared before parsing, so a bad reply, a non-1 status or a parse error ends with an
        // empty list and the empty view, never stale rows.
        listGoods.clear();
        updateLoadingStatus();
        try {
            if (!TextUtils.isEmpty(resultInfo)) {
                ShopGoodsListModel model = JsonMananger.jsonToBean(resultInfo, ShopGoodsListModel.class);
                // Only status 1 counts as success; a null model or any other status shows the
                // request-failed toast.
                if (model != null && model.getStatus() == 1) {
                    listGoods.addAll(model.getData());
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // A parse failure shows the unusual-reply toast and still falls through to
            // updateListViews.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
        // Runs on every path, so the empty view and the adapter always match listGoods after a
        // list reply.
        updateListViews();
    }

    public void getChangeStateInfo(String resultInfo) {
        try {
            if (!TextUtils.isEmpty(resultInfo)) {
                StatusMessageModel model = JsonMananger.jsonToBean(resultInfo, StatusMessageModel.class);
                if (model != null && model.getStatus() == 1) {
                    ToastUtils.showAnimSuccessToast(model.getMsg());
                    // After a successful change the goods belong to the other state, so the list
                    // is reloaded rather than edited in place.
                    onLoadDataRefresh();
                } else if (model != null) {
                    ToastUtils.showAnimErrorToast(model.getMsg());
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * Base list-fragment load hook; each call replaces the whole list through request 1026 and
     * getGoodsListInfo.
     */
    @Override
    public void onLoadData() {
        requestGoodsListApi();
    }

    private void updateListViews() {
        // An empty list shows the empty view instead of the rows; the adapter is notified in both
        // cases.
        if (listGoods.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 只有当前页会走 onResume, 切换到本页时重新加载, 显示刚移过来的商品
        onLoadDataRefresh();
    }
}
