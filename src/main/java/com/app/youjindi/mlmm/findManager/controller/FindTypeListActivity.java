/*
 * Screen for one category: it reads the category bean from the "TypeBean" extra, shows the bean's
 * images in a banner and lists the category's entries loaded from the server. initView sets up
 * both views and then starts the load, which opens a loading dialog and sends the category id
 * under request code 1023. That is the code doInBackground and onSuccess switch on.
 * getTypeListInfo closes the dialog, replaces listType with the reply and refreshes the adapter,
 * which reads listType directly. Tapping a row opens WebContentActivity with that row's title and
 * id.
 */
package com.app.youjindi.mlmm.findManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.MyBanner.ImageAdapter;
import com.app.youjindi.mlmm.Utils.MyBanner.MyBannerBean;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.findManager.model.FindTypeListModel;
import com.app.youjindi.mlmm.findManager.model.FindTypeModel;
import com.app.youjindi.mlmm.homeManager.controller.WebContentActivity;
import com.youjindi.banner.Banner;
import com.youjindi.banner.indicator.CircleIndicator;
import com.youjindi.huibase.BaseAction.RequestParamsModel;
import com.youjindi.huibase.BaseAsyncManager.AsyncResult;
import com.youjindi.huibase.BaseAsyncManager.HttpException;
import com.youjindi.huibase.BaseViewManager.BaseHuiApp;
import com.youjindi.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_find_type_list)
public class FindTypeListActivity extends BaseStatusBarActivity {

    @ViewInject(R.id.banner_type_list)
    private Banner banner_type_list;

    private List<MyBannerBean> listBanner;

    @ViewInject(R.id.rv_type_list)
    private RecyclerView rv_type_list;

    private CommonAdapter adapterPart;
    private List<FindTypeListModel.DataBean> listType = new ArrayList<>();
    private FindTypeModel.DataBean typeBean;

    @Override
    public void initView(String tittle) {
        // The "TypeBean" extra must be present. Its title becomes the header in place of the
        // passed-in text.
        typeBean = (FindTypeModel.DataBean) getIntent().getSerializableExtra("TypeBean");
        super.initView(typeBean.getTitle());

        initBannerViews();
        initListViews();

        onLoadDataRefresh();
    }

    private void initBannerViews() {
        listBanner = new ArrayList<>();
        // Image paths are prefixed with APP_SERVER_SUO_URL. Each banner item also stores its
        // index, so with two images the items carry 0 and 1.
        for (int i = 0; i < typeBean.getImgUrl().size(); i++) {
            String imageUrl = BaseHuiApp.APP_SERVER_SUO_URL + typeBean.getImgUrl().get(i);
            MyBannerBean bannerBean = new MyBannerBean(imageUrl, "", i);
            listBanner.add(bannerBean);
        }
        banner_type_list.setAdapter(new ImageAdapter(mContext, listBanner))
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(mContext));
        banner_type_list.setBannerGalleryEffect(0, 10);
    }

    private void initListViews() {
        adapterPart = new CommonAdapter<FindTypeListModel.DataBean>(mContext, R.layout.item_find_type_list, listType) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // Only row 0 shows the top block. Setting GONE on the other rows is needed because
                // RecyclerView reuses holders, and a recycled first-row view would otherwise stay
                // visible.
                if (position == 0) {
                    holder.setVisibility(R.id.llTypeL_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llTypeL_top, View.GONE);
                }

                FindTypeListModel.DataBean bean = listType.get(position);
                holder.setTypeImage(R.id.ivTypeL_image, bean.getImgUrl());
                holder.setTitleText(R.id.tvTypeL_tittle, bean.getTitle());
                holder.setTitleText(R.id.tvTypeL_time, bean.getSpecificDate());
                holder.setTitleText(R.id.tvTypeL_look, bean.getLikes() + "阅读");
            }
        };
        adapterPart.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                FindTypeListModel.DataBean listBean = listType.get(position);
                Intent intent = new Intent(mContext, WebContentActivity.class);
                intent.putExtra("Tittle", listBean.getTitle());
                // The id is turned into a String so the target receives it as a String extra.
                intent.putExtra("WebId", "" + listBean.getId());
                startActivity(intent);
            }
        });
        rv_type_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_type_list.setAdapter(adapterPart);
        // listType is still empty here, so the list stays blank until the reply arrives.
        adapterPart.notifyDataSetChanged();
    }

    /**
     * 网络请求：获取分类列表信息
     */
    public void requestTypeListInfoUrl() {
        HashMap<String, String> map = new HashMap<>();
        map.put("classId", typeBean.getId());
        // The JSON is kept in requestParams so doInBackground can send it for code 1023.
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(1023, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult ayResult) throws HttpException {
        switch (requestCode) {
            case 1023:
                // Only code 1023 is sent, so any other code does nothing here.
                action.requestPostHttpData(ayResult, requestParams, CommonUrl.getFindTypeListUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object returnInfo) {
        switch (requestCode) {
            case 1023:
                getTypeListInfo(returnInfo.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object returnInfo) {
        // Every failed request shows the same network-error toast, whatever its code or state.
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getTypeListInfo(String resultInfo) {
        // Dismissing first closes the loading dialog on every path below, including empty replies
        // and parse errors.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(resultInfo)) {
                FindTypeListModel bean = JsonMananger.jsonToBean(resultInfo, FindTypeListModel.class);
                if (bean != null && bean.getStatus() == 1) {
                    // Clearing before adding makes a reload replace the rows: three shown rows and
                    // a two-entry reply leave two rows.
                    listType.clear();
                    for (FindTypeListModel.DataBean listBean : bean.getData()) {
                        listType.add(listBean);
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

    /**
     * This path shows the loading dialog before the request, and onLoadData alone would send it
     * without one.
     */
    private void onLoadDataRefresh() {
        dialog.show();
        onLoadData();
    }

    private void onLoadData() {
        requestTypeListInfoUrl();
    }

}
