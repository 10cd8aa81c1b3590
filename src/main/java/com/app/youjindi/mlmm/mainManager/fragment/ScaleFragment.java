/*
 * Runs the health-scale home screen: a seven-tile feature grid, morning and evening weight
 * readings with pull-to-refresh, and an advert dialog fetched once when the view is built. Network
 * calls share one path: a request builder puts the user id into the shared requestParams field and
 * calls request with a code. Code 1022 or 1030 then selects the URL in doInBackground and the
 * parser in onSuccess, or the error handling in onFailure. Opening the report or device screen
 * first passes through saveCurrentUserModel, which needs age, sex and height in preferences.
 * Without all three it sends the user to PersonInfoActivity instead.
 */
package com.app.youjindi.mlmm.mainManager.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseFragment;
import com.app.youjindi.mlmm.BodyFatScaleManager.BoothHealthCallActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.HealthLineActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.report.MemberHealthReportActivity;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.homeManager.controller.DialogHomeAdv;
import com.app.youjindi.mlmm.homeManager.controller.WebContentActivity;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;
import com.app.youjindi.mlmm.mainManager.model.MorAndMonWeightModel;
import com.app.youjindi.mlmm.mineManager.controller.PersonInfoActivity;
import com.app.youjindi.mlmm.scaleManager.controller.DietPlanActivity;
import com.app.youjindi.mlmm.scaleManager.controller.ExercisePlanActivity;
import com.app.youjindi.mlmm.scaleManager.controller.FamilyMemberActivity;
import com.app.youjindi.mlmm.scaleManager.controller.LoseWeightListActivity;
import com.app.youjindi.mlmm.scaleManager.controller.ThinBodyShowActivity;
import com.app.youjindi.mlmm.scaleManager.controller.WeightSetActivity;
import com.app.youjindi.mlmm.scaleManager.model.ScaleAdvModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youjindi.huibase.BaseAction.RequestParamsModel;
import com.youjindi.huibase.BaseAsyncManager.AsyncResult;
import com.youjindi.huibase.BaseAsyncManager.HttpException;
import com.youjindi.huibase.BaseModel.MlmmUserModel;
import com.youjindi.huibase.Utils.CommonPreferences;
import com.youjindi.huibase.Utils.DialogToast.T;
import com.youjindi.huibase.Utils.JsonMananger;
import com.youjindi.huibase.Utils.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ScaleFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public int attachLayoutId() {
        return R.layout.fragment_scale;
    }

    @ViewInject(R.id.tvTopM_tittle)
    private TextView tvTopM_tittle;
    @ViewInject(R.id.tvTopM_right)
    private TextView tvTopM_right;
    @ViewInject(R.id.tvScale_weight)
    private TextView tvScale_weight;
    @ViewInject(R.id.tvScale_zao_weight)
    private TextView tvScale_zao_weight;
    @ViewInject(R.id.tvScale_wan_weight)
    private TextView tvScale_wan_weight;
    @ViewInject(R.id.mor_time)
    private TextView mor_time;
    @ViewInject(R.id.mon_time)
    private TextView mon_time;
    @ViewInject(R.id.refreshWeightLay)
    private SmartRefreshLayout refreshWeightLay;
    @ViewInject(R.id.rvScale_type)
    private MyRecyclerView rvScale_type;
    @ViewInject(R.id.llScale_type)
    private LinearLayout llScale_type;
    @ViewInject(R.id.user_health_call_datao)
    private FrameLayout user_health_call_datao;
    @ViewInject(R.id.user_health_call_datat)
    private FrameLayout user_health_call_datat;

    /**
     * The advert dialog is created before the advert request is sent, because getAdvDataToBean
     * calls it directly and would meet a null dialog if the order were swapped. Weight is not
     * requested here; onResume does that.
     */
    @Override
    public void initView(View currentView) {
        tvTopM_tittle.setText("健康秤");

        initPartViews();
        initViewListener();
        initAdvDialog();
        requestAdvInformationApi();
        refreshWeightEvent();
    }

    /**
     * Each pull sends the weight request again. The spinner is stopped by getWeightInfo on success
     * or by onFailure with code 1030.
     */
    public void refreshWeightEvent() {
        refreshWeightLay.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestWeightInformationApi();
            }
        });
    }

    /**
     * All four views route to this fragment's onClick, so a view added to this array also needs a
     * matching case there.
     */
    private void initViewListener() {
        tvTopM_right.setText("设置");
        tvTopM_right.setVisibility(View.VISIBLE);
        View listItemView[] = new View[]{tvTopM_right, tvScale_weight, user_health_call_datao, user_health_call_datat};
        for (int i = 0; i < listItemView.length; i++) {
            listItemView[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped whenever MlmmApp.isCanClick returns false.
        if (MlmmApp.isCanClick()) {
            switch (v.getId()) {
                case R.id.tvTopM_right:
                    Intent intent = new Intent(mContext, WeightSetActivity.class);
                    // 4031 is only the request code; onActivityResult just calls super, so nothing
                    // returned from the settings screen is read here.
                    startActivityForResult(intent, 4031);
                    break;
                case R.id.tvScale_weight:
                    // Type 2 leads to the device screen after the profile check; both health-call
                    // frames use type 1, the report screen.
                    saveCurrentUserModel(2);
                    break;
                case R.id.user_health_call_datao:
                    saveCurrentUserModel(1);
                    break;
                case R.id.user_health_call_datat:
                    saveCurrentUserModel(1);
                    break;
            }
        }
    }

    /**
     * Opens the device screen for the account holder rather than a family member: MEMBERCALL is
     * false and userInfoId is "0".
     */
    public void jumpToDeviceView() {
        Intent intent = new Intent(mContext, BoothHealthCallActivity.class);
        intent.putExtra("MEMBERCALL", false);
        intent.putExtra("userInfoId", "0");
        startActivity(intent);
    }

    public void jumpToUserSelfHealthCallDetail() {
        startActivity(new Intent(getActivity(), MemberHealthReportActivity.class));
    }

    /**
     * Age and sex are parsed as whole numbers, while height is parsed as a double and truncated,
     * so "170.8" becomes 170. A stored value that is not numeric throws NumberFormatException
     * here, because the try block only covers the save.
     */
    public void saveCurrentUserModel(int type) {
        String userAge = commonPreferences.getUserAge();
        String userSex = commonPreferences.getUserSex();
        String userHeight = commonPreferences.getUserHeight();
        if (!TextUtils.isEmpty(userAge) && !TextUtils.isEmpty(userSex) && !TextUtils.isEmpty(userHeight)) {
            int age = Integer.parseInt(userAge);
            int height = (int) Double.parseDouble(userHeight);
            MlmmUserModel moduleUserModel = new MlmmUserModel(1, Integer.parseInt(userSex), age, height, 0, 0);
            // This local instance shadows the commonPreferences field and is bound to the
            // activity. A failed save is swallowed, and navigation below still happens.
            CommonPreferences commonPreferences = new CommonPreferences(getActivity());
            try {
                commonPreferences.saveMlmmUserModel(getActivity(), "usermodel", "mlmmuser", moduleUserModel);
            } catch (Exception e) {
            }
            if (type == 1) {
                jumpToUserSelfHealthCallDetail();
            } else {
                jumpToDeviceView();
            }
        } else {
            // Any one of the three values being empty lands here, even if the other two are set.
            T.showAnimToast(getActivity(), "请完善个人信息");
            startActivity(new Intent(getActivity(), PersonInfoActivity.class));
        }
    }

    private CommonAdapter adapterPart;
    /**
     * listPart is rebuilt from tittlePart on every initPartViews call, and clear() keeps titles
     * from doubling if the view is built again.
     */
    private List<String> listPart = new ArrayList<>();
    private String[] tittlePart = new String[]{"家庭成员", "运动计划", "饮食方案", "减肥服务", "瘦身秀场", "健康曲线", "测评报告"};
    /**
     * imgPart is index-aligned with tittlePart: both hold seven entries, and position 0, "家庭成员",
     * gets ic_scale_1. Reordering one array without the other puts the wrong icon on a tile.
     */
    private int[] imgPart = new int[]{R.mipmap.ic_scale_1, R.mipmap.ic_scale_5, R.mipmap.ic_scale_6, R.mipmap.ic_scale_7, R.mipmap.ic_scale_8, R.mipmap.ic_scale_2, R.mipmap.ic_scale_3};

    private void initPartViews() {
        listPart.clear();
        for (String tittle : tittlePart) {
            listPart.add(tittle);
        }
        adapterPart = new CommonAdapter<String>(mContext, R.layout.item_scale_type, listPart) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                holder.setImageResource(R.id.ivScaleType_img, imgPart[position]);
            }
        };
        adapterPart.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // Destinations are chosen by title text, not position, so a tile's title must
                // match its case label exactly or a tap does nothing.
                switch (listPart.get(position)) {
                    case "脉冲按摩":
                        ToastUtils.showAnimToast("系统开发中");
                        break;
                    case "运动计划":
                        startActivity(new Intent(mContext, ExercisePlanActivity.class));
                        break;
                    case "健康曲线":
                        startActivity(new Intent(mContext, HealthLineActivity.class));
                        break;
                    case "瘦身秀场":
                        startActivity(new Intent(mContext, ThinBodyShowActivity.class));
                        break;
                    case "测评报告":
                        saveCurrentUserModel(1);
                        break;
                    case "饮食方案":
                        Intent intent = new Intent(mContext, DietPlanActivity.class);
                        // morData holds the type "1" record from the last weight response. It is
                        // null when no response has arrived yet or when that response had no type
                        // "1" entry.
                        intent.putExtra("MORINGDATA", morData);
                        startActivity(intent);
                        break;
                    case "减肥服务":
                        startActivity(new Intent(mContext, LoseWeightListActivity.class));
                        break;
                    case "家庭成员":
                        startActivity(new Intent(mContext, FamilyMemberActivity.class));
                        break;
                }
            }
        });

        // Two columns with seven items give four rows, and the last row holds one tile.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvScale_type.setLayoutManager(gridLayoutManager);
        rvScale_type.setAdapter(adapterPart);
        adapterPart.notifyDataSetChanged();
    }


    private DialogHomeAdv dialogAdv;

    /**
     * The dialog is created only once, so later calls reuse the same instance and its listener.
     */
    private void initAdvDialog() {
        if (dialogAdv == null) {
            dialogAdv = new DialogHomeAdv(getActivity());
        }
    }

    private void requestAdvInformationApi() {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", commonPreferences.getUserId());
        // requestParams is one shared field, so it must be set right before request is called; a
        // builder that skipped it would send the previous request's body.
        requestParams = RequestParamsModel.commonRequestParamsToJson(param);
        request(1022, true);
    }

    /**
     * Sent from onLoadData and from pull-to-refresh; the response goes to getWeightInfo.
     */
    private void requestWeightInformationApi() {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", commonPreferences.getUserId());
        requestParams = RequestParamsModel.commonRequestParamsToJson(param);
        request(1030, true);
    }

    @Override
    public void doInBackground(int code, AsyncResult result) throws HttpException {
        switch (code) {
            case 1022:
                action.requestPostHttpData(result, requestParams, CommonUrl.requestGtHomeNewsUrl);
                break;
            case 1030:
                action.requestPostHttpData(result, requestParams, CommonUrl.getUploadDataMorning);
                break;
        }
    }

    @Override
    public void onSuccess(int code, Object obj) {
        switch (code) {
            case 1022:
                getAdvDataToBean(obj.toString());
                break;
            case 1030:
                getWeightInfo(obj.toString());
                break;
        }
    }

    @Override
    public void onFailure(int code, int state, Object obj) {
        // Both requests share this generic network-error toast. A failed weight request ends a pull.
        if (code == 1030) {
            refreshWeightLay.finishRefresh();
        }
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * Shows an advert only when the response parses, has status 1, and its first data entry has a
     * non-empty image. Later entries are ignored. A parse HttpException is swallowed, so no dialog
     * appears.
     */
    public void getAdvDataToBean(String resultData) {
        try {
            if (!TextUtils.isEmpty(resultData)) {
                ScaleAdvModel scaleAdvModel = JsonMananger.jsonToBean(resultData, ScaleAdvModel.class);
                if (scaleAdvModel != null) {
                    int status = scaleAdvModel.getStatus();
                    if (status == 1) {
                        if (scaleAdvModel.getData().size() > 0) {
                            ScaleAdvModel.DataBean itemBean = scaleAdvModel.getData().get(0);
                            if (!TextUtils.isEmpty(itemBean.getImg())) {
                                dialogAdv.showAdvDialog(itemBean.getImg());
                                // The listener captures itemBean and opens the web page using that
                                // advert's id as a string, so a tap always opens the advert that
                                // was shown.
                                dialogAdv.setHomeAdvOnClickListener(new DialogHomeAdv.HomeAdvOnClickListener() {
                                    @Override
                                    public void advImageClick() {
                                        Intent intent = new Intent(mContext, WebContentActivity.class);
                                        intent.putExtra("Tittle", "广告详情");
                                        intent.putExtra("WebId", "" + itemBean.getId());
                                        mContext.startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } catch (HttpException e) {
        }
    }

    /**
     * Set only by getWeightInfo and read when the diet-plan tile is opened.
     */
    private MorAndMonWeightModel.DataDTO morData;

    public void getWeightInfo(String result) {
        // The spinner is stopped before parsing, so it ends even when the body is empty, the
        // status is not 1, or parsing fails.
        refreshWeightLay.finishRefresh();
        try {
            if (!TextUtils.isEmpty(result)) {
                MorAndMonWeightModel morAndMonWeightModel = JsonMananger.jsonToBean(result, MorAndMonWeightModel.class);
                if (morAndMonWeightModel != null) {
                    if (morAndMonWeightModel.getStatus() == 1) {
                        // Type "1" fills tvScale_zao_weight and morData, type "2" fills
                        // tvScale_wan_weight, and other types are skipped. If a type repeats, the
                        // last entry wins, and an empty list leaves both texts showing their
                        // earlier values.
                        for (MorAndMonWeightModel.DataDTO dataDTO : morAndMonWeightModel.getData()) {

                            if (dataDTO.getType().equals("1")) {
                                morData = dataDTO;
                                tvScale_zao_weight.setText(dataDTO.getWeight() + "");
                            } else if (dataDTO.getType().equals("2")) {
                                tvScale_wan_weight.setText(dataDTO.getWeight() + "");
                            }
                        }
                    }
                }
            }
        } catch (HttpException e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The saved no-food time replaces mor_time only when it is non-empty; otherwise the existing
     * text stays. The weight request is sent either way.
     */
    public void onLoadData() {
        if (!TextUtils.isEmpty(commonPreferences.getNoFoodTime())) {
            mor_time.setText(commonPreferences.getNoFoodTime());
        }
        requestWeightInformationApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        onLoadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onLoadData();
        }
    }
}
