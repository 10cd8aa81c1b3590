/*
 * Builds a home screen from five POST requests: a banner carousel, one advert image, a four-column
 * category grid, and two-column grids of plans and goods. initView sets up the adapters and
 * listeners, then shows the dialog and calls onLoadData, which issues the requests with ids 1021,
 * 1022, 1023, 1024 and 1026. doInBackground maps each id to its endpoint, and onSuccess maps it to
 * its parser. Each parser accepts only status 1, refills its backing list in place and notifies
 * the matching adapter or banner. The loading indicators end when the goods request ends, and any
 * failure schedules one full reload ten seconds later.
 */
package com.app.youjindi.mlmm.mainManager.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseFragment;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.MyBanner.ImageBannerAdapter;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.homeManager.controller.AllGoodsListActivity;
import com.app.youjindi.mlmm.homeManager.controller.GoodsDetailsActivity;
import com.app.youjindi.mlmm.homeManager.controller.SportGoodsListActivity;
import com.app.youjindi.mlmm.homeManager.model.ExercisePlanListModel;
import com.app.youjindi.mlmm.homeManager.model.HomeAdvModel;
import com.app.youjindi.mlmm.homeManager.model.HomeBannerModel;
import com.app.youjindi.mlmm.homeManager.model.HomeTypeListModel;
import com.app.youjindi.mlmm.homeManager.model.ShopGoodsListModel;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;
import com.app.youjindi.mlmm.scaleManager.controller.ExercisePlanDetailsActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youjindi.banner.Banner;
import com.youjindi.banner.indicator.CircleIndicator;
import com.youjindi.banner.listener.OnBannerListener;
import com.youjindi.banner.util.LogUtils;
import com.youjindi.huibase.BaseAction.RequestParamsModel;
import com.youjindi.huibase.BaseAsyncManager.AsyncResult;
import com.youjindi.huibase.BaseAsyncManager.HttpException;
import com.youjindi.huibase.BaseViewManager.BaseHuiApp;
import com.youjindi.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_home;
    }

    @ViewInject(R.id.refresh_layout_home)
    private RefreshLayout refresh_layout;
    @ViewInject(R.id.tvTopM_tittle)
    private TextView tvTopM_tittle;
    @ViewInject(R.id.tvTopM_left)
    private TextView tvTopM_left;

    @ViewInject(R.id.banner_home)
    private Banner banner_home;
    @ViewInject(R.id.flHome_image)
    private FrameLayout flHome_image;
    @ViewInject(R.id.ivHome_image)
    private ImageView ivHome_image;
    @ViewInject(R.id.rvHome_type)
    private RecyclerView rvHome_type;
    @ViewInject(R.id.llHome_type)
    private LinearLayout llHome_type;
    @ViewInject(R.id.rvHome_plan)
    private RecyclerView rvHome_plan;
    @ViewInject(R.id.llHome_plan_more)
    private LinearLayout llHome_plan_more;
    @ViewInject(R.id.flHome_plan)
    private FrameLayout flHome_plan;
    @ViewInject(R.id.rvHome_hot)
    private RecyclerView rvHome_hot;
    @ViewInject(R.id.llHome_hot_more)
    private LinearLayout llHome_hot_more;
    @ViewInject(R.id.llHome_hot_empty)
    private LinearLayout llHome_hot_empty;
    @ViewInject(R.id.flHome_hot)
    private FrameLayout flHome_hot;

    private MainActivity mainActivity;

    @Override
    public void initView(View mRootView) {
        // The adapters are built before onLoadDataRefresh runs, so every parser finds adapterPart,
        // adapterPlan and adapterHot set when a reply arrives. Moving the load earlier could let a
        // parser reach a null adapter.
        initPartTypeViews();
        initPlanListView();
        initHotListView();

        initViewListener();
        onLoadDataRefresh();
    }

    private void initViewListener() {
        tvTopM_tittle.setText("首页");
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }
        // Only the two "more" rows get this fragment as listener, and onClick switches on their
        // ids.
        View[] clickViews = {llHome_plan_more, llHome_hot_more};
        for (View itemView : clickViews) {
            itemView.setOnClickListener(this);
        }
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down during a load starts no second round. isRefreshing stays false in
                // that case, so updateLoadingStatus will not end this refresh, and only the
                // delayed finish below does.
                if (!isLoadingData()) {
                    isRefreshing = true;
                    onLoadData();
                }
                // Asks SmartRefreshLayout to end the refresh after 8000 ms in any case. This caps
                // the spinner when the goods reply never comes, and onHideRefresh ends it sooner
                // when the reply does come.
                refreshLayout.finishRefresh(8000);
            }
        });
        // Only pull-down refresh is used; nothing in the fragment loads further pages.
        refresh_layout.setEnableLoadMore(false);
    }
    private boolean isRefreshing = false;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. onFailure and onDestroy both clear its queue.
     */
    private Handler reloadHandler = new Handler();
    /**
     * True while either loading signal is on. Only updateLoadingStatus, called when the goods
     * request ends, turns them off.
     */
    public boolean isLoadingData() {
        if (dialog.isShowing()) return true;
        if (isRefreshing) return true;
        return false;
    }

    @Override
    public void onClick(View v) {
        // A click acts only when MlmmApp.isCanClick() returns true; otherwise it is dropped.
        if (MlmmApp.isCanClick()) {
            switch (v.getId()) {
                case R.id.llHome_plan_more:
                    System.out.println("");
                    break;
                case R.id.llHome_hot_more:
                    // Opens the full goods list with no extras.
                    Intent intent = new Intent(mContext, AllGoodsListActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    /* 首页数据 */
    private boolean isFirstRefresh = true;
    /**
     * The banner adapter is handed this list object, and later replies refill the same object
     * before calling setDatas.
     */
    private List<HomeBannerModel.DataDTO> listBanner = new ArrayList<>();
    private List<HomeTypeListModel.DataDTO> listType = new ArrayList<>();

    private List<String> list = new ArrayList<>();
    private String[] tittleType = {"跳绳", "健身仪器", "健身腰带", "EMS称", "护颈仪", "电动牙刷", "负压引力机", "暖宫宝"};
    private int[] imgType = {R.drawable.home_tiao_sheng, R.drawable.home_yi_qi, R.drawable.home_yao_dai,
            R.drawable.home_ems_cheng, R.drawable.home_hu_jing, R.drawable.home_toothbrush,
            R.drawable.home_fu_ya, R.drawable.home_nuan_bao};
    private List<ExercisePlanListModel.DataBean> listPlan = new ArrayList<>();
    private List<ShopGoodsListModel.DataBean> listHot = new ArrayList<>();

    /**
     * Each convert and click callback indexes listType, listPlan or listHot directly by position.
     * For that reason the parsers clear and refill those same list objects instead of assigning
     * new ones, and then notify.
     */
    private CommonAdapter adapterPart, adapterPlan, adapterHot;

    private void initPartTypeViews() {
        adapterPart = new CommonAdapter<HomeTypeListModel.DataDTO>(mContext, R.layout.item_home_type, listType) {
            @Override
            public void convert(BaseViewHolder viewHolder, int position) {
                HomeTypeListModel.DataDTO itemModel = listType.get(position);
                viewHolder.setTypeImage(R.id.ivHomeType_img, itemModel.getImgUrl());
                viewHolder.setTitleText(R.id.tvHomeType_tittle, itemModel.getTitle());
            }
        };
        adapterPart.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                HomeTypeListModel.DataDTO itemModel = listType.get(position);
                Intent intent = new Intent(mContext, SportGoodsListActivity.class);
                intent.putExtra("TypeName", itemModel.getTitle());
                // The id is sent as a String by concatenation: an id of 7 becomes "7".
                intent.putExtra("TypeId", "" + itemModel.getId());
                startActivity(intent);
            }
        });
        // Uses four columns, so 8 categories fill two rows, and 5 fill a row of 4 plus a row of 1.
        GridLayoutManager typeManage = new GridLayoutManager(mContext, 4);
        typeManage.setOrientation(GridLayoutManager.VERTICAL);
        rvHome_type.setLayoutManager(typeManage);
        rvHome_type.setAdapter(adapterPart);
        // The list is still empty at this point, so the grid draws nothing until getTypeListInfo
        // fills it.
        adapterPart.notifyDataSetChanged();
    }

    private void initPlanListView() {
        adapterPlan = new CommonAdapter<ExercisePlanListModel.DataBean>(mContext, R.layout.item_home_plan, listPlan) {
            @Override
            public void convert(BaseViewHolder viewHolder, int position) {
                ExercisePlanListModel.DataBean itemModel = listPlan.get(position);
                viewHolder.setTypeImage(R.id.ivHomePlan_img, itemModel.getImgUrl());
                viewHolder.setTitleText(R.id.tvHomePlan_title, itemModel.getTitle());
            }
        };
        adapterPlan.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                ExercisePlanListModel.DataBean itemModel = listPlan.get(position);
                Intent intent = new Intent(mContext, ExercisePlanDetailsActivity.class);
                // The detail screen gets the flag true and the plan's id under SPORTID.
                intent.putExtra("ISPLATLIST", true);
                intent.putExtra("SPORTID", itemModel.getId());
                startActivity(intent);
            }
        });
        // Uses two columns: 5 plans lay out as rows of 2, 2 and 1.
        GridLayoutManager planManage = new GridLayoutManager(mContext, 2);
        planManage.setOrientation(GridLayoutManager.VERTICAL);
        rvHome_plan.setLayoutManager(planManage);
        rvHome_plan.setAdapter(adapterPlan);
        adapterPlan.notifyDataSetChanged();
    }

    private void initHotListView() {
        adapterHot = new CommonAdapter<ShopGoodsListModel.DataBean>(mContext, R.layout.item_home_hot, listHot) {
            @Override
            public void convert(BaseViewHolder viewHolder, int position) {
                ShopGoodsListModel.DataBean itemModel = listHot.get(position);
                viewHolder.setTypeImage(R.id.ivHomeHot_img, itemModel.getImg());
                viewHolder.setTitleText(R.id.tvHomeHot_title, itemModel.getTitle());
                viewHolder.setTitleText(R.id.tvHomeHot_tag, itemModel.getSpec());
                // Both prices are shown with a ¥ prefix: a discount price of 99 and a price of 129
                // show as "¥99" and "¥129".
                viewHolder.setTitleText(R.id.tvHomeHot_price, "¥" + itemModel.getDiscountPrice());
                viewHolder.setTitleText(R.id.tvHomeHot_old, "¥" + itemModel.getPrice());
                viewHolder.setCenterLine(R.id.tvHomeHot_old);
            }
        };
        adapterHot.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                ShopGoodsListModel.DataBean itemModel = listHot.get(position);
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                // The whole goods model is passed, together with TypeFrom set to 1.
                intent.putExtra("SHOPMODEL", itemModel);
                intent.putExtra("TypeFrom", 1);
                startActivity(intent);
            }
        });
        GridLayoutManager hotManage = new GridLayoutManager(mContext, 2);
        hotManage.setOrientation(GridLayoutManager.VERTICAL);
        rvHome_hot.setLayoutManager(hotManage);
        rvHome_hot.setAdapter(adapterHot);
        adapterHot.notifyDataSetChanged();
    }

    /* 请求Banner数据 */
    public void requestBannerInfoUrl() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Requests 1021 and 1022 post to the same endpoint. Only classId tells them apart: "1" is
        // the carousel, and "2" below is the single advert image.
        params.put("classId", "1");
        requestParams = RequestParamsModel.commonRequestParamsToJson(params);
        request(1021, true);
    }

    /* 请求图片Banner数据 */
    public void requestHomeAdvInfoUrl() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("classId", "2");
        requestParams = RequestParamsModel.commonRequestParamsToJson(params);
        request(1022, true);
    }

    /* 请求运动类别列表数据 */
    public void requestTypeListUrl() {
        // The category list is requested with an empty parameter string.
        requestParams = "";
        request(1023, true);
    }

    /* 请求运动计划列表数据 */
    public void requestPlanListDataApi() {
        requestParams = "";
        request(1024, true);
    }

    /* 请求热门商品数据 */
    public void requestGoodsListDataApi() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The hot goods are requested for the shop id stored in commonPreferences.
        params.put("id", commonPreferences.getShopId());
        requestParams = RequestParamsModel.commonRequestParamsToJson(params);
        request(1026, true);
    }

    //----------------------- 请求网络相关 ---------------------//

    @Override
    public void doInBackground(int id, AsyncResult result) throws HttpException {
        // Each id gets its own endpoint except 1021 and 1022, which share one. An id not listed
        // here makes no call.
        switch (id) {
            case 1021:
                action.requestPostHttpData(result, requestParams, CommonUrl.getAdvBannerUrl);
                break;
            case 1022:
                action.requestPostHttpData(result, requestParams, CommonUrl.getAdvBannerUrl);
                break;
            case 1023:
                action.requestPostHttpData(result, requestParams, CommonUrl.getSportsTypeListUrl);
                break;
            case 1024:
                action.requestPostHttpData(result, requestParams, CommonUrl.getSportsPlanListUrl);
                break;
            case 1026:
                action.requestPostHttpData(result, requestParams, CommonUrl.requestHotGoodsListUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int id, Object result) {
        // Every reply reaches its parser as a string. The parser decides between an empty string,
        // a bad status or a parse failure.
        switch (id) {
            case 1021:
                homeBannerDataToBean(result.toString());
                break;
            case 1022:
                homeAdvDataToBean(result.toString());
                break;
            case 1023:
                getTypeListInfo(result.toString());
                break;
            case 1024:
                getPlanListInfo(result.toString());
                break;
            case 1026:
                getGoodsListInfo(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int id, int state, Object result) {
        // Only a goods failure ends the dialog or refresh. A failure of the other four leaves the
        // indicator up until the goods request ends.
        if (id == 1026) {
            updateLoadingStatus();
        }
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
        // A failed request schedules a full reload of every section after 10 * 1000 = 10,000 ms,
        // in place of one still pending, so the failures of one round lead to one reload.
        reloadHandler.removeCallbacksAndMessages(null);
        // The reload calls onLoadData directly, so no dialog shows and isRefreshing stays false.
        // isLoadingData therefore reports false during the reload, and a pull-down can start
        // another round.
        reloadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadData();
            }
        }, 10 * 1000);
    }

    /* 获取Banner数据 */
    public void homeBannerDataToBean(String resultString) {
        try {
            if (!TextUtils.isEmpty(resultString)) {
                HomeBannerModel dataModel = JsonMananger.jsonToBean(resultString, HomeBannerModel.class);
                // A reply without status 1, or one that throws HttpException, is ignored without a
                // toast, and the carousel keeps its previous items.
                if (dataModel != null && dataModel.getStatus() == 1) {
                    listBanner.clear();
                    for (HomeBannerModel.DataDTO entityModel : dataModel.getData()) {
                        listBanner.add(entityModel);
                    }
                    // The first accepted reply configures the carousel. Later ones, from a
                    // pull-down or a reload, only pass it the refilled list.
                    if (isFirstRefresh) {
                        initBannerViews();
                    } else {
                        banner_home.setDatas(listBanner);
                    }
                }
            }
        } catch (HttpException e) {
        }
    }

    private void initBannerViews() {
        // This is the only place isFirstRefresh changes. It is cleared before setup, so the
        // adapter, indicator and listener are attached once.
        isFirstRefresh = false;
        banner_home.setAdapter(new ImageBannerAdapter(mContext, listBanner))
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(mContext))
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // A banner tap only logs its position.
                        LogUtils.d("position：" + position);
                    }
                });
        banner_home.setBannerGalleryEffect(0, 10);
    }

    /* 获取首页广告 */
    public void homeAdvDataToBean(String resultString) {
        try {
            if (!TextUtils.isEmpty(resultString)) {
                HomeAdvModel dataModel = JsonMananger.jsonToBean(resultString, HomeAdvModel.class);
                if (dataModel != null && dataModel.getStatus() == 1) {
                    // Only the first data item and its first image URL are used. A relative path
                    // "a.jpg" is loaded as BaseHuiApp.APP_SERVER_SUO_URL + "a.jpg", with a
                    // placeholder shown until it arrives.
                    if (dataModel.getData().size() > 0) {
                        HomeAdvModel.DataBean entityModel = dataModel.getData().get(0);
                        if (entityModel.getImgUrl().size() > 0 && !TextUtils.isEmpty(entityModel.getImgUrl().get(0))) {
                            // The image is only ever made visible here. A later reply with no
                            // image leaves the earlier image in place.
                            ivHome_image.setVisibility(View.VISIBLE);
                            Glide.with(mContext)
                                    .load(BaseHuiApp.APP_SERVER_SUO_URL + entityModel.getImgUrl().get(0))
                                    .apply(new RequestOptions().placeholder(R.drawable.ic_720x400))
                                    .into(ivHome_image);
                        }
                    }
                }
            }
        } catch (HttpException e) {
        }
    }

    /* 获取运动类别列表数据 */
    public void getTypeListInfo(String resultString) {
        try {
            if (!TextUtils.isEmpty(resultString)) {
                HomeTypeListModel dataModel = JsonMananger.jsonToBean(resultString, HomeTypeListModel.class);
                if (dataModel != null && dataModel.getStatus() == 1) {
                    listType.clear();
                    for (HomeTypeListModel.DataDTO entityModel : dataModel.getData()) {
                        listType.add(entityModel);
                    }
                    // The category block is hidden when the server sends an empty list and shown
                    // again once items arrive.
                    if (listType.size() > 0) {
                        llHome_type.setVisibility(View.VISIBLE);
                    } else {
                        llHome_type.setVisibility(View.GONE);
                    }
                    adapterPart.notifyDataSetChanged();
                }
            }
        } catch (HttpException e) {
        }
    }

    /* 获取运动计划列表数据 */
    public void getPlanListInfo(String resultString) {
        try {
            if (!TextUtils.isEmpty(resultString)) {
                ExercisePlanListModel dataModel = JsonMananger.jsonToBean(resultString, ExercisePlanListModel.class);
                if (dataModel != null && dataModel.getStatus() == 1) {
                    listPlan.clear();
                    for (ExercisePlanListModel.DataBean entityModel : dataModel.getData()) {
                        listPlan.add(entityModel);
                    }
                    if (listPlan.size() > 0) {
                        // The plan block is shown or hidden the same way. The adapter is notified
                        // either way, so old rows disappear when the list comes back empty.
                        flHome_plan.setVisibility(View.VISIBLE);
                    } else {
                        flHome_plan.setVisibility(View.GONE);
                    }
                    adapterPlan.notifyDataSetChanged();
                } else {
                    // A status other than 1, or an empty reply, shows the request-failed toast. A
                    // parse failure shows the separate unusual-response toast.
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /* 获取商品列表数据 */
    public void getGoodsListInfo(String resultString) {
        // Called before parsing, so the dialog or refresh ends even when the reply is empty, has a
        // bad status or cannot be parsed.
        updateLoadingStatus();
        try {
            if (!TextUtils.isEmpty(resultString)) {
                ShopGoodsListModel dataModel = JsonMananger.jsonToBean(resultString, ShopGoodsListModel.class);
                if (dataModel != null && dataModel.getStatus() == 1) {
                    listHot.clear();
                    for (ShopGoodsListModel.DataBean entityModel : dataModel.getData()) {
                        listHot.add(entityModel);
                    }
                    // An empty goods list shows the empty placeholder. The grid is still notified,
                    // so earlier rows are cleared.
                    if (listHot.size() > 0) {
                        llHome_hot_empty.setVisibility(View.GONE);
                    } else {
                        llHome_hot_empty.setVisibility(View.VISIBLE);
                    }
                    adapterHot.notifyDataSetChanged();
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

    //----------------------- 其它方法 ---------------------//

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each call ends one indicator only. The dialog is dismissed if it is showing; otherwise an
     * active pull-down refresh is finished. The first load uses the dialog, and a pull-down uses
     * isRefreshing.
     */
    public void updateLoadingStatus() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else if (isRefreshing) {
            onHideRefresh();
        }
    }

    public void onHideRefresh() {
        // The guard makes repeated calls harmless: after the first call isRefreshing is false, and
        // nothing further happens.
        if (isRefreshing) {
            refresh_layout.finishRefresh();
            isRefreshing = false;
        }
    }

    private void onLoadDataRefresh() {
        // The dialog is shown before any request goes out. isLoadingData then reports true and
        // blocks pull-down until the goods request ends.
        dialog.show();
        onLoadData();
    }

    private void onLoadData() {
        // Each call sets requestParams for its own request in turn.
        requestBannerInfoUrl();
        requestHomeAdvInfoUrl();
        requestTypeListUrl();
        requestPlanListDataApi();
        requestGoodsListDataApi();
    }

    @Override
    public void onDestroy() {
        // Drops any reload still queued by onFailure, so onLoadData does not run after the
        // fragment is destroyed.
        reloadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
