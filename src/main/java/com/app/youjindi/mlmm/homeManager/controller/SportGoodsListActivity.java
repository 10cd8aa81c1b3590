/*
 * Shows the products of one sports category in a two-column grid, taking the category name and id
 * from the launching intent. initView builds the adapter over listGoods and then triggers a
 * first-page load. requestListDataApi posts the id under tag 1026 and doInBackground sends it.
 * onSuccess hands the response text to getListInfo, which refills listGoods and refreshes the
 * views. A refresh resets pageNum to 1 and repeats the same request, while a load-more call ends
 * without a request, and tapping a card opens GoodsDetailsActivity with that item.
 */
package com.app.youjindi.mlmm.homeManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseListRefreshActivity;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.homeManager.model.SportGoodsListModel;
import com.youjindi.huibase.BaseAction.RequestParamsModel;
import com.youjindi.huibase.BaseAsyncManager.AsyncResult;
import com.youjindi.huibase.BaseAsyncManager.HttpException;
import com.youjindi.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_refresh_list2)
public class SportGoodsListActivity extends BaseListRefreshActivity {

    private CommonAdapter adapter;
    /**
     * Backing list shared by the adapter, the click listener and getListInfo; it is changed in
     * place, so each change must be followed by notifyDataSetChanged for the grid to show it.
     */
    private List<SportGoodsListModel.DataDTO> listGoods = new ArrayList<>();
    /**
     * Both stay empty strings until initView reads the intent; typeId is the only parameter of the
     * list request.
     */
    private String typeName = "";
    private String typeId = "";

    @Override
    public void initView(String title) {
        // The intent's TypeName, not the title argument, becomes the screen title.
        typeName = getIntent().getStringExtra("TypeName");
        super.initView(typeName);

        typeId = getIntent().getStringExtra("TypeId");

        // The adapter must exist before the first load, because getListInfo and updateListViews
        // call notifyDataSetChanged on it.
        initListView();
        onLoadDataRefresh();
    }

    //列表
    private void initListView() {
        adapter = new CommonAdapter<SportGoodsListModel.DataDTO>(mContext, R.layout.item_home_category_sport, listGoods) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // The top block is shown only on positions 0 and 1, which form the first row of
                // the two-column grid; the else branch hides it again because holders are reused
                // for later positions.
                if (position < 2) {
                    holder.setVisibility(R.id.llHomeHot_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llHomeHot_top, View.GONE);
                }

                SportGoodsListModel.DataDTO itemBean = listGoods.get(position);
                holder.setTypeImage(R.id.ivHomeHot_img, itemBean.getImg());
                holder.setTitleText(R.id.tvHomeHot_title, itemBean.getTitle());
                // Both prices get a ¥ prefix, and the original price view then gets the
                // centre-line treatment.
                holder.setTitleText(R.id.tvHomeHot_price, "¥" + itemBean.getDiscountPrice());
                holder.setTitleText(R.id.tvHomeHot_old, "¥" + itemBean.getPrice());
                holder.setCenterLine(R.id.tvHomeHot_old);
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int pos) {
                SportGoodsListModel.DataDTO itemBean = listGoods.get(pos);
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                // The whole item bean travels as an extra, which putExtra accepts only for
                // Serializable or Parcelable types; TypeFrom is set to 2 for items opened from
                // this list.
                intent.putExtra("SHOPMODEL", itemBean);
                intent.putExtra("TypeFrom", 2);
                startActivity(intent);
            }
        });

        // Two columns scrolling vertically, so items fill left then right, row by row.
        GridLayoutManager grid_manager = new GridLayoutManager(mContext, 2);
        grid_manager.setOrientation(RecyclerView.VERTICAL);
        recycler_View.setLayoutManager(grid_manager);
        recycler_View.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    //请求商品列表
    private void requestListDataApi() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", typeId);
        requestParams = RequestParamsModel.commonRequestParamsToJson(hashMap);
        // Tag 1026 ties this request to the matching cases in doInBackground and onSuccess.
        request(1026, true);
    }

    /********************************************************
     * 异步请求处理
     ********************************************************/
    @Override
    public void doInBackground(int tag, AsyncResult asyncResult) throws HttpException {
        switch (tag) {
            case 1026:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getSportsGoodsListUrl);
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
        switch (tag) {
            default:
                // Any failed request shows the same network error toast, whatever its tag.
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
                break;
        }
    }

    //处理列表数据
    public void getListInfo(String string) {
        // A first-page response replaces the list: it is cleared and the views are updated before
        // parsing, so a response that fails to parse leaves an empty list with the empty view
        // showing.
        if (pageNum == 1) {
            listGoods.clear();
            updateListViews();
        }
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(string)) {
                SportGoodsListModel goodsListModel = JsonMananger.jsonToBean(string, SportGoodsListModel.class);
                if (goodsListModel != null) {
                    if (goodsListModel.getStatus() == 1) {

                        // An empty data array tells the refresh layout there is no more data; a
                        // non-empty one turns load-more back on.
                        if (goodsListModel.getData().size() > 0) {
                            refresh_layout.setNoMoreData(false);
                        } else {
                            refresh_layout.setNoMoreData(true);
                        }

                        for (SportGoodsListModel.DataDTO itemBean : goodsListModel.getData()) {
                            listGoods.add(itemBean);
                        }
                        updateListViews();
                    } else {
                        ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                    }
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

    /********************************************************
     * 上拉下拉处理
     ********************************************************/
    //刷新列表
    public void onLoadDataRefresh() {
        pageNum = 1;
        onLoadData();
    }

    @Override
    public void onLoadData() {
        // Only page 1 ever sends a request; for any other page the load-more animation is just
        // finished, so the list holds only the first response.
        if (pageNum == 1) {
            requestListDataApi();
        } else {
            refresh_layout.finishLoadMore();
        }
    }

    //更新列表
    private void updateListViews() {
        // The empty view follows the list size: zero items after a refresh shows it, and one or
        // more items hide it.
        if (listGoods.size() > 0) {
            //有数据就隐藏空视图
            hideEmptyView();
        } else {
            showEmptyView();
        }
        adapter.notifyDataSetChanged();
    }
}
