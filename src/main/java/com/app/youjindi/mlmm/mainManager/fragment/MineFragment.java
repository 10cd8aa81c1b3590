/*
 * Builds a personal-center screen: a header with the stored nickname, the invite code and a QR
 * code for the share address, and below it a four-column grid of eight menu entries. The stored
 * user type picks which label and icon arrays fill the grid, and userRoleId and listPart are
 * shared between binding and click handling. Grid taps are dispatched by label to activities, a
 * phone call, or a lookup by phone number. Request id 1012 ties requestUserIDByPhoneUrl to the
 * matching cases in doInBackground and onSuccess, whose parsed result stores the ids and then
 * opens the details screen.
 */
package com.app.youjindi.mlmm.mainManager.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseFragment;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.CommonUtils;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;
import com.app.youjindi.mlmm.mainManager.model.UserInformationModel;
import com.app.youjindi.mlmm.mineManager.beautyController.CustomerDetailsActivity;
import com.app.youjindi.mlmm.mineManager.controller.DialogShareBottom;
import com.app.youjindi.mlmm.mineManager.controller.MyHuoDongActivity;
import com.app.youjindi.mlmm.mineManager.controller.PersonHealthReportActivity;
import com.app.youjindi.mlmm.mineManager.controller.PersonInfoActivity;
import com.app.youjindi.mlmm.mineManager.controller.ProfitsActivity;
import com.app.youjindi.mlmm.mineManager.controller.SettingActivity;
import com.app.youjindi.mlmm.mineManager.controller.WorkbenchActivity;
import com.app.youjindi.mlmm.orderManager.controller.OrderActivity;
import com.youjindi.huibase.BaseAction.RequestParamsModel;
import com.youjindi.huibase.BaseAsyncManager.AsyncResult;
import com.youjindi.huibase.BaseAsyncManager.HttpException;
import com.youjindi.huibase.Utils.JsonMananger;
import com.youjindi.huibase.Utils.MyRecyclerView;
import com.youjindi.huibase.Utils.PhoneUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Views marked with ViewInject are bound from the layout returned by attachLayoutId; initView and
 * the handlers use them without null checks, so they rely on that binding having happened first.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tvTopM_tittle)
    private TextView tvTopM_tittle;
    @ViewInject(R.id.tvTopM_right)
    private TextView tvTopM_right;
    @ViewInject(R.id.ivMine_head)
    private ImageView ivMine_head;
    @ViewInject(R.id.tvMine_name)
    private TextView tvMine_name;
    @ViewInject(R.id.tvMine_invite)
    private TextView tvMine_invite;
    @ViewInject(R.id.ivMine_code)
    private ImageView ivMine_code;

    @ViewInject(R.id.rvMine_type)
    private MyRecyclerView rvMine_type;
    private CommonAdapter adapterPart;
    /**
     * Labels currently shown in the grid; binding and click dispatch both read it by adapter
     * position, so it must stay in step with the adapter's data.
     */
    private List<String> listPart = new ArrayList<>();

    /**
     * Used when the user type is "1"; it differs from tittlePart2 only at indexes 4 and 6.
     */
    private String[] tittlePart1 = {"购物订单", "我的活动", "健康档案", "个人信息", "我的预约", "我的积分", "联系客服", "设置中心"};
    /**
     * Icons for tittlePart1, matched to it by index.
     */
    private int[] imgPart1 = {
            R.drawable.mine_order_buy, R.drawable.mine_order_act, R.drawable.mine_archive, R.drawable.mine_personal,
            R.drawable.mine_personal, R.drawable.mine_integral, R.drawable.mine_service, R.drawable.mine_set
    };
    /**
     * Used for every user type other than "1".
     */
    private String[] tittlePart2 = {"购物订单", "我的活动", "健康档案", "个人信息", "工作台", "我的积分", "美丽密码", "设置中心"};
    private int[] imgPart2 = {
            R.drawable.mine_order_buy, R.drawable.mine_order_act, R.drawable.mine_archive, R.drawable.mine_personal,
            R.drawable.mine_workbench, R.drawable.mine_integral, R.drawable.mine_mi_ma, R.drawable.mine_set
    };

    /**
     * Holds "1" until getUserRoleType overwrites it; convert reads it at bind time, so changing it
     * without rebuilding listPart would pair labels from one menu with icons from the other.
     */
    private String userRoleId = "1";

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(View view) {
        tvTopM_tittle.setText("个人中心");
        tvTopM_right.setText("分享");
        tvTopM_right.setVisibility(View.VISIBLE);

        // Tapping this text later copies exactly what is set here to the clipboard.
        tvMine_invite.setText(commonPreferences.getReferalCodeInfo());
        getUserRoleType();
        initViewListener();
    }

    /**
     * 获取用户类型并生成功能列表
     */
    private void getUserRoleType() {
        // The stored type must be non-null, since it is compared with equals here and again in
        // convert.
        userRoleId = commonPreferences.getUserType();
        // Cleared first so that calling this again rebuilds the list instead of appending a second
        // set of 8 entries. User type "1" gets the first menu, any other type the second.
        listPart.clear();
        // Bounded by tittlePart2.length; tittlePart1 has the same length of 8, so both index
        // lookups stay in range.
        for (int i = 0; i < tittlePart2.length; i++) {
            listPart.add(userRoleId.equals("1") ? tittlePart1[i] : tittlePart2[i]);
        }
        // Creates a fresh adapter and attaches it each time the menu is rebuilt.
        initPartViews();
    }

    private void initViewListener() {
        // Only these four views get this fragment as listener; grid taps go through the adapter's
        // own listener, and the QR image has none.
        View[] views = {tvTopM_right, ivMine_head, tvMine_name, tvMine_invite};
        for (View view : views) {
            view.setOnClickListener(this);
        }
        // The QR bitmap encodes the fixed share address from CommonUrl and is regenerated whenever
        // this runs.
        showQRCodeImage(CommonUrl.requestShareLoadUrl);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped whenever MlmmApp.isCanClick returns false.
        if (MlmmApp.isCanClick()) {
            switch (v.getId()) {
                case R.id.tvTopM_right://分享
                    showShareDialog();
                    break;
                // Avatar and nickname both lead to the same personal-info screen.
                case R.id.ivMine_head://点击头像
                    jumpToPersonalActivity();
                    break;
                case R.id.tvMine_name://点击昵称
                    jumpToPersonalActivity();
                    break;
                case R.id.tvMine_invite://点击邀请码
                    CommonUtils.copyContentToClipboard(tvMine_invite.getText().toString(), mContext);
                    break;
                default:
                    break;
            }
        }
    }

    private DialogShareBottom shareDialog;

    private void showShareDialog() {
        // Created lazily on first share tap and reused afterwards.
        if (shareDialog == null) {
            shareDialog = new DialogShareBottom(mActivity);
        }
        shareDialog.showDialogView(2, "");
    }

    private void showQRCodeImage(String content) {
        ivMine_code.setImageBitmap(CommonUtils.createQRCodeBitmap(content));
    }

    /**
     * 进入个人信息
     */
    public void jumpToPersonalActivity() {
        Intent intent = new Intent(mContext, PersonInfoActivity.class);
        startActivity(intent);
    }

    private void initPartViews() {
        // The adapter is handed listPart itself, so it binds from the same list the click switch
        // reads.
        adapterPart = new CommonAdapter<String>(mContext, R.layout.item_mine_type, listPart) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // imgPart1 and imgPart2 are indexed by the list position, so their order and length
                // must match tittlePart1 and tittlePart2, which fill listPart. All hold 8 entries in
                // the same order, and an added or moved label needs its icon moved with it.
                holder.setImageResource(R.id.ivMineType_img, userRoleId.equals("1") ? imgPart1[position] : imgPart2[position]);
                holder.setTitleText(R.id.tvMineType_tittle, listPart.get(position));
            }
        };
        adapterPart.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                // Clicks are dispatched by the label text, not by position. Renaming a label in
                // tittlePart1 or tittlePart2 without changing the matching case string silently
                // turns that item into a no-op.
                switch (listPart.get(position)) {
                    case "设置中心":
                        Intent intent_setting = new Intent(mContext, SettingActivity.class);
                        // The only entry started with startActivityForResult, under request code
                        // 4005; the others use plain startActivity.
                        startActivityForResult(intent_setting, 4005);
                        break;
                    case "个人信息":
                        jumpToPersonalActivity();
                        break;
                    case "工作台":
                        Intent intent_workbench = new Intent(mContext, WorkbenchActivity.class);
                        startActivity(intent_workbench);
                        break;
                    case "我的活动":
                        Intent intent_myHuoDong = new Intent(mContext, MyHuoDongActivity.class);
                        startActivity(intent_myHuoDong);
                        break;
                    case "我的积分":
                        Intent intent_profits = new Intent(mContext, ProfitsActivity.class);
                        startActivity(intent_profits);
                        break;
                    case "购物订单":
                        Intent intent_order = new Intent(mContext, OrderActivity.class);
                        startActivity(intent_order);
                        break;
                    case "健康档案":
                        Intent intent_report = new Intent(mContext, PersonHealthReportActivity.class);
                        startActivity(intent_report);
                        break;
                    case "联系客服":
                        showCustomerService();
                        break;
                    case "美丽密码":
                        // An empty stored id triggers the phone lookup first; once a lookup saves
                        // an id, later taps open the details screen directly without a request.
                        if (commonPreferences.getBeautyUserId().equals("")) {
                            requestUserIDByPhoneUrl();
                        } else {
                            Intent customerDetails = new Intent(mContext, CustomerDetailsActivity.class);
                            startActivity(customerDetails);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Four columns, so the eight entries lay out as two rows of four.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvMine_type.setLayoutManager(layoutManager);
        rvMine_type.setAdapter(adapterPart);
        adapterPart.notifyDataSetChanged();
    }

    /**
     * 联系客服
     */
    public void showCustomerService() {
        // When the permission is missing, this tap only asks for it with request code 1 and places
        // no call; a call is made only if the permission is already granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            callShop();
        }
    }

    private void callShop() {
        // Dials the number held in MlmmApp.servicePhoneNo.
        PhoneUtils.makePhoneCall(getActivity(), MlmmApp.servicePhoneNo);
    }


    //******* 根据手机号请求用户信息 *******//
    public void requestUserIDByPhoneUrl() {
        HashMap<String, String> paramsMap = new HashMap<>();
        // The lookup key is the stored login name, sent as the Phone parameter.
        paramsMap.put("Phone", commonPreferences.getUserLoginName());
        // requestMap is replaced on each lookup and read later by doInBackground, so it must be
        // filled before request is called.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(paramsMap));
        request(1012, true);
    }

    @Override
    public void doInBackground(int what, AsyncResult result) throws HttpException {
        switch (what) {
            case 1012:
                // Posts the JSON built in requestUserIDByPhoneUrl to the user-id-by-phone address.
                action.requestPostHttpData(result, requestMap, CommonUrl.requestGetUserIDByPhoneUrl);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        switch (what) {
            case 1012:
                // The raw response text is handed to the parser, which handles empty text itself.
                getUserIDInfoBeanData(result.toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int what, int error_no, Object result) {

    }

    private void getUserIDInfoBeanData(String jsonData) {
        try {
            // An empty response does nothing: no ids are saved and neither the dialog nor the
            // details screen appears.
            if (!TextUtils.isEmpty(jsonData)) {
                UserInformationModel informationModel = JsonMananger.jsonToBean(jsonData, UserInformationModel.class);
                if (informationModel != null) {
                    // Only the first record is used, and only when status is 1 and the data list
                    // is non-empty; otherwise the stored ids are left untouched.
                    if (informationModel.getStatus() == 1 && informationModel.getData().size() > 0) {
                        UserInformationModel.DataBean infoBean = informationModel.getData().get(0);
                        commonPreferences.saveBeautyUserId(infoBean.getF_UserId());
                        commonPreferences.saveBeautyShopId(infoBean.getShopID());
                    }
                    // Checks the stored id after the possible save. For example, a response with
                    // status 0 leaves the id empty, since this path is reached only while it was
                    // empty, so the not-registered dialog shows instead of the details screen.
                    if (commonPreferences.getBeautyUserId().equals("")) {
                        showOneDialog("您未在美丽密码平台中注册会员,请联系平台管理员进行新增会员到美丽密码!");
                    } else {
                        Intent customerDetails = new Intent(mContext, CustomerDetailsActivity.class);
                        startActivity(customerDetails);
                    }
                }
            }
        } catch (HttpException e) {
            // A parsing HttpException is reported as a generic request-error toast.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume, so a nickname saved to preferences elsewhere appears when the user
        // returns here.
        String userName = commonPreferences.getUserNickName();
        if (TextUtils.isEmpty(userName)) {
            // Fallback name used when the stored nickname is null or empty.
            tvMine_name.setText("玛丽妈妈");
        } else {
            tvMine_name.setText(userName);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Defers to the base class only; the nickname refresh lives in onResume, not here.
        super.onHiddenChanged(hidden);
    }


}
