/*
 * Shows a paged list of activities fetched from CommonUrl.getActivityList and opens
 * HuoDongWebActivity for a tapped item. Paging state (pageNum), the request plumbing, the refresh
 * layout and the empty view come from BaseListFragment. This class only builds the request with
 * code 8007 and folds each response into listPlan. Page 1 replaces the list and later pages append
 * to it. The adapter reads listPlan directly, so each change to it is followed by updateListViews.
 * A failed request keeps the current list and only ends the loading state.
 */
package com.app.youjindi.mlmm.mainManager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseListFragment;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.mainManager.model.ActivityMoveModel;
import com.app.youjindi.mlmm.scaleManager.controller.HuoDongWebActivity;
import com.youjindi.huibase.BaseAction.RequestParamsModel;
import com.youjindi.huibase.BaseAsyncManager.AsyncResult;
import com.youjindi.huibase.BaseAsyncManager.HttpException;
import com.youjindi.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ActionFragment extends BaseListFragment {

    @ViewInject(R.id.tvTopM_tittle)
    private TextView tvTopM_tittle;

    private CommonAdapter commonAdapter;
    private List<ActivityMoveModel.DataDTO> listPlan = new ArrayList<>();
    /**
     * isFirst limits the loading dialog to the first refresh; typeTitle stays 0 in this class, so
     * only isFirst decides.
     */
    private boolean isFirst = true;
    private int typeTitle = 0;

    public ActionFragment() {
    }

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_action;
    }

    @Override
    public void initView(View viewRoot) {
        super.initView(viewRoot);

        tvTopM_tittle.setText("活动");

        initPlanListView();
        requestPlanListDataApi();
    }

    public void initPlanListView() {
        // Stays hidden until updateListViews decides from the first response whether the list is
        // empty.
        llEmpty_bg.setVisibility(View.GONE);

        //活动
        commonAdapter = new CommonAdapter<ActivityMoveModel.DataDTO>(mContext, R.layout.item_plan_list, listPlan) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // Only the first row shows the llPlan_top block, so that header scrolls with the
                // list.
                if (position == 0) {
                    holder.setVisibility(R.id.llPlan_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llPlan_top, View.GONE);
                }

                ActivityMoveModel.DataDTO model = listPlan.get(position);
                holder.setTitleText(R.id.sport_title, model.getTitle());
                holder.setImageUrl(R.id.sport_img, model.getImgUrl());
                holder.setTitleText(R.id.right_title, "截止:" + model.getCutoffTime());
            }
        };
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // The row is read by adapter position from listPlan, so the list and the adapter
                // must be kept in step. The tapped item's title and its id (as a string) go to
                // HuoDongWebActivity as extras.
                ActivityMoveModel.DataDTO model = listPlan.get(position);
                Intent intent = new Intent(mContext, HuoDongWebActivity.class);
                intent.putExtra("Tittle", model.getTitle());
                intent.putExtra("WebUrl", model.getImgUrl());
                intent.putExtra("SIGNUPID", model.getId() + "");
                startActivity(intent);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setAdapter(commonAdapter);
        recyclerView.setLayoutManager(manager);
    }

    private void requestPlanListDataApi() {
        HashMap<String, String> param = new HashMap<>();
        // userId is sent empty and each page asks for 10 items. pageNum is read at call time, so
        // callers set it before calling this.
        param.put("userId", "");
        param.put("page", pageNum + "");
        param.put("limit", "10");
        // requestParams is shared state that doInBackground reads later, so it must be set before
        // request(8007, true) runs.
        requestParams = RequestParamsModel.commonRequestParamsToJson(param);
        request(8007, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == 8007) {
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getActivityList);

        }

    }

    @Override
    public void onSuccess(int requestCode, Object returnObj) {
        if (requestCode == 8007) {
            getPlanListInfo(returnObj.toString());

        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object returnObj) {
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getPlanListInfo(String resultInfo) {
        // On page 1 the old items are cleared and the adapter notified before parsing, so a failed
        // or empty first page leaves the empty view showing.
        if (pageNum == 1) {
            listPlan.clear();
            updateListViews();
        }
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(resultInfo)) {
                ActivityMoveModel model = JsonMananger.jsonToBean(resultInfo, ActivityMoveModel.class);
                // An empty data list marks that no more data follows, shows the "no more data"
                // toast and leaves listPlan unchanged.
                if (model != null && model.getStatus() == 1) {

                    if (model.getData().size() > 0) {
                        refresh_layout.setNoMoreData(false);
                    } else {
                        refresh_layout.setNoMoreData(true);
                        ToastUtils.showAnimToast("暂无更多数据");
                    }

                    // Items are appended in server order with no de-duplication.
                    for (ActivityMoveModel.DataDTO dto : model.getData()) {
                        listPlan.add(dto);
                    }
                    updateListViews();
                } else {
                    // A status other than 1, or a body that parses to null, shows the same toast
                    // as an empty page but does not set the no-more-data flag.
                    ToastUtils.showAnimToast("暂无更多数据");
                }
            } else {
                ToastUtils.showAnimToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // A conversion failure lands here. On page 1 the list has already been cleared; on
            // later pages it is left unchanged.
            ToastUtils.showAnimToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    public void onLoadDataRefresh() {
        // No request is sent while a load is already in progress, so repeated refreshes do not
        // stack requests.
        if (!isLoadingData()) {
            if (isFirst && typeTitle == 0) {
                dialog.show();
                isFirst = false;
            }
            // Resetting to page 1 makes getPlanListInfo replace the list rather than append to it.
            pageNum = 1;
            onLoadData();
        }
    }

    @Override
    public void onLoadData() {
        requestPlanListDataApi();
    }

    private void updateListViews() {
        // With zero items the empty view is shown, and the adapter is notified in both cases.
        if (listPlan.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that returns RESULT_OK triggers a reload from page 1. Any other result
        // leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            pageNum = 1;
            onLoadData();
        }

    }
}
