/*
 * Holds the backend endpoint paths the app calls, as public static String fields grouped by
 * feature: ads, login, goods, news, users, payment, health data, sharing pages and policy pages.
 * Almost every value is a path relative to a server root set elsewhere. One value is a full link.
 * Two styles are mixed: extensionless controller/action paths and paths ending in ".ashx". None of
 * the fields is final, so a caller reads whatever value was last assigned, not necessarily the
 * literal shown here.
 */
package com.app.youjindi.mlmm.Utils;

/**
 * 后台接口地址存放类
 */
public class CommonUrl {

    // 广告设置
    public static String getAdvBannerUrl = "rotatePictures/getRotatePicturesByClassId";// 广告获取
    /**
     * Unlike the rotatePictures path above, this is a handler path ending in ".ashx" with a
     * capitalised first segment, so it takes the segment exactly as written rather than the
     * lowercase form.
     */
    public static String getNoticeListUrl = "Article/GetNoticeList.ashx";// 公告列表

    // 登录注册
    public static String requestLoginInfoUrl = "user/login";// 用户-登录
    /**
     * Takes the same user/ prefix as the password login above but a different action, so the two
     * login styles are separate endpoints rather than one endpoint with a flag.
     */
    public static String requestLoginMesUrl = "user/loginByPhoneCode";// 用户-短信登录
    public static String requestSendMsgCodeInfoUrl = "phoneCode/addPhoneCode";// 发送短信验证码
    public static String requestRegisterInfoUrl = "user/addUser";// 用户-注册
    public static String requestGetNewAppointPlanList = "appointPlan/getNewAppointPlanList";// 定制管理-最新预约列表
    public static String requestEditPasswordUrl = "user/forgetUserPassword";// 用户-修改密码
    public static String requestOrderFinishUrl = "orderSum/confirmReceipt";//我的订单-确认收货
    /**
     * The refund path is picked by the payment channel. The alipay/ prefix here matches
     * alipayGoPay, and the wxPay/ prefix on the next line matches payWeixin.
     */
    public static String requestOrderCancelUrl = "alipay/refundOrder";//我的订单-退款(支付宝)
    public static String requestOrderCanceWeiXinlUrl = "wxPay/refundOrder";//我的订单-退款(微信)
    public static String requestPhoneHasExist = "user/isExistByPhone";// 判断手机号是否已经注册

    // 商品
    public static String requestHotGoodsListUrl = "goodsCollect/getGoodsCollectListByShopId";// 活动号-获取热推爆款
    public static String requestAllGoodsListUrl = "goodsCollect/getGoodsCollectAllListByShopId";// 活动号-获取最新上架
    public static String getGoodsCollectList = "goodsCollect/getGoodsCollectList";// 获取商品列表
    public static String startGoodsCollect = "goodsCollect/startGoodsCollect";// 商品-开启
    public static String stopGoodsCollect = "goodsCollect/stopGoodsCollect";// 商品-停止

    // 资讯
    public static String requestGetWeighingNewsUrl = "news/getWeighingNews";//资讯-称后动态
    public static String requestGtHomeNewsUrl = "news/getHomeNews";//资讯-常识调理

    // 我的
    public static String requestInviteListUrl = "user/getInviteList";// 用户-邀请好友列表
    public static String requestAppointUserListUrl = "user/getAppointUserList";// 用户-获取所属私人医生/营养顾问
    /**
     * Starts with "User/" while its neighbours start with "user/", so the two are different path
     * segments and the case must be kept exactly as written.
     */
    public static String requestGetLoginMacIdUrl = "User/GetLoginMacId.ashx";// 用户-获取登录设备ID

    public static String requestSecondUserListUrl = "user/getSecondUserList";// 用户-二级渠道列表
    public static String requestUserDeleteUrl = "user/deleteById";// 用户-删除渠道用户
    public static String requestSubordinateUserListUrl = "user/getSubordinateUserList";// 用户-我的下级
    public static String requestAllCustomerListUrl = "user/getAllCustomerList";// 用户-我的用户
    public static String requestShopUserListUrl = "user/getUserListByShop";// 用户-店铺用户
    public static String requestEditUserInformationUrl = "user/updateUser";// 用户-编辑用户信息
    /**
     * Begins the Cust/ group. Every entry in it ends in ".ashx", unlike the user/ paths just
     * above.
     */
    public static String requestGetOneYuyueDetailsUrl = "Cust/GetSmallYuyueDetail.ashx";// 查询一笔预约的详细信息，用于查询详情
    public static String requestGetCustomerProjectsUrl = "Cust/GetCustProjects.ashx";// 客户-查询已约和剩约项目
    public static String requestCustomerInformationUrl = "Cust/GetOneCustInfo.ashx";// 查询客户资料
    public static String requestJiaoYiListUrl = "Cust/GetCustJiaoYiList.ashx";// 客户-交易列表

    // 支付
    public static String payWeixin = "wxPay/payWeixin"; //微信支付
    /**
     * Pairs with payWeixin on the line above. Each payment channel has its own controller prefix,
     * which the refund paths reuse.
     */
    public static String alipayGoPay = "alipay/goPay"; //支付宝支付

    /**
     * Another "User/" ".ashx" handler. It differs in case from the lowercase user/ controller
     * paths, as requestGetLoginMacIdUrl does.
     */
    public static String requestGetUserIDByPhoneUrl = "User/GetUserIDByPhone.ashx";// 通过手机号查询用户
    public static String requestForgetPasswordUrl = "User/resetPassword.ashx";// 忘记密码修改密码
    public static String requestGetYuyueListUrl = "Cust/GetYuyueList.ashx";// 客户-查询预约列表


    //健康虎数据获取
    public static String uploadImg = "fileUpload/GenerateImage"; //上传图片
    /**
     * From here to healthReportDetail every entry is an extensionless controller/action path. The
     * first segment names the resource, for example sportsGoods or userInfo.
     */
    public static String getSportsGoodsListUrl = "sportsGoods/getSportsGoodsList";//运动页-运动用品
    public static String getSportsTypeListUrl = "sportsProducts/getSportsProductsList";//运动页-居家手册
    public static String getFindTypeUrl = "findClass/getFindClassInfoList";// 发现-分类
    public static String getFindTypeListUrl = "findDetails/getFindDetailsByClassId";//发现内容列表
    public static String getSportsPlanListUrl = "sportsPlan/sportsPlanList";//运动页-运动计划列表
    /**
     * Holds exactly the same string as getSportsPlanInfoById further down, so both fields reach
     * one endpoint. Assigning one of them leaves the other unchanged.
     */
    public static String getSportsPlanDetailsUrl = "sportsPlan/getSportsPlanInfoById";//运动页-运动计划详情
    public static String getLoseWeightListUrl = "slimmingCamp/getSlimmingCampList";//减肥营列表
    public static String addSlimmingOrder = "slimmingOrder/addSlimmingOrder";//提交减肥营订单
    public static String getActivityList = "activity/getActivityList";//活动列表
    public static String getUserInfoListByUserId = "userInfo/getUserInfoListByUserId"; //获取用户档案信息（通过用户ID）
    public static String editUserInfo = "userInfo/editUserInfo"; //编辑用户档案信息
    public static String addUserInfo = "userInfo/addUserInfo"; //添加用户档案信息
    public static String getUserInfoById = "userInfo/getUserInfoById";  //根据ID获得用户档案信息
    public static String getUserInfoByUserId = "userInfo/getUserInfoByUserId";  //根据用户ID获得第一条用户档案信息
    public static String addUserAddress = "userAddress/addUserAddress";  //添加用户地址信息
    public static String getUserAddressListByUserId = "userAddress/getUserAddressListByUserId";  //获取用户地址列表（通过用户ID）
    public static String editUserAddress = "userAddress/editUserAddress";  //编辑用户地址信息
    public static String deletAddressUrl = "userAddress/deleteUserAddress";  //删除用户地址
    public static String addAppointPlan = "appointPlan/addAppointPlan";  //发起定制方案
    public static String getAppointPlanList = "appointPlan/getAppointPlanList";  //定制管理-系统定制
    public static String getUserAppointPlanList = "appointPlan/getUserAppointPlanList";  //定制管理-我的定制
    public static String finishAppointPlan = "appointPlan/finishAppointPlan";  //完成定制
    public static String requestAddNewAppointPlanUrl = "appointPlan/addNewAppointPlan";  //新建定制方案
    public static String addHealthyDetails = "healthyDetails/addHealthyDetails";  //保存健健康档案
    public static String getHealthyDetailsByUserId = "healthyDetails/getHealthyDetailsByUserId";  //获取点签到记录
    public static String getHealthyClassInfoList = "healthyClass/getHealthyClassInfoList";  //获取签到记录设置
    public static String getHealthyClassTwoList = "healthyClass/getHealthyClassTwoList"; //获取签到分类（二级）
    public static String getIntegralDetailsByUserId = "integralDetails/getIntegralDetailsByUserId"; //获取用户积分列表
    public static String editHealthyDetails = "healthyDetails/editHealthyDetails"; //编辑记录
    /**
     * Same value as getSportsPlanDetailsUrl. The two fields are independent variables holding
     * equal text.
     */
    public static String getSportsPlanInfoById = "sportsPlan/getSportsPlanInfoById"; //运动页-运动方案详情
    public static String getSportsDetailsById = "sportsDetails/getSportsDetailsById"; //根据方案ID获得运动详情
    public static String getSportsPlanList = "sportsPlan/getSportsPlanList"; //运动报告
    public static String getSlimmingShowList = "slimmingShow/getSlimmingShowList"; //获得微信秀
    public static String addSlimmingShow = "slimmingShow/addSlimmingShow"; //添加微信秀
    public static String addOrderSum = "orderSum/addOrderSum"; //提交商品订单
    public static String addOrderAcyivity = "orderActivity/addOrderActivity"; //提交活动订单
    public static String addOrderPlanSum = "orderPlanSum/addOrderPlanSum"; //提交计划订单
    /**
     * The orderSum/ prefix is shared with requestOrderFinishUrl, requestOrderDeleteUrl and
     * getOrderSumInfoById, which together cover listing, confirming, deleting and fetching one
     * order.
     */
    public static String orderSumMyOrderSum = "orderSum/myOrderSum"; //获取我的订单列表
    public static String requestOrderDeleteUrl = "orderSum/deleteOrderSum";//我的订单-删除订单
    public static String getOrderSumInfoById = "orderSum/getOrderSumInfoById"; //根据订单ID获得订单详情
    public static String mySportsPlan = "orderPlanSum/mySportsPlan"; //我的运动方案
    public static String getDietPlanListByUserId = "dietPlan/getDietPlanListByUserId"; //获取饮食计划列表
    public static String getFoodClassInfoList = "foodClass/getFoodClassInfoList"; //获取饮食设置
    public static String getDietPlanInfoById = "dietPlan/getDietPlanInfoById"; //根据饮食方案ID获得饮食方案详情
    public static String addDietPlan = "dietPlan/addDietPlan"; //添加饮食计划
    public static String addUploadData = "uploadData/addUploadData"; //上传体测数据
    public static String getUploadDataMorning = "uploadData/getUploadDataDay"; //获取当天上午体测数据
    /**
     * Both this entry and healthReportList use the uploadHistory/ prefix, while the single-record
     * lookup below uses uploadData/.
     */
    public static String getCurveList = "uploadHistory/getCurveList"; //获取健康曲线记录
    public static String healthReportList = "uploadHistory/getUploadHistoryList"; //获取体测数据记录
    public static String healthReportDetail = "uploadData/getUploadDataInfoById"; //根据上传ID获取体测数据


    // 分享获取
    public static String requestShareLoadUrl = "http://app-download.example/xiazai_new.html";//二维码下载链接
    /**
     * Ends with "?ID=" so a caller appends the record id directly. For example, goodsInfoDetail +
     * "42" gives "index/goodsInfo?ID=42". This entry is relative, unlike the full share link above
     * it.
     */
    public static String goodsInfoDetail = "index/goodsInfo?ID=";//商品页面
    public static String sportsGoodsDetail = "index/sportsGoods?ID="; //运动用品页面
    public static String slimmingInfoDetail = "index/slimmingInfo?ID="; //减肥营页面
    public static String activityInfoDetail = "index/activityInfo?ID="; //活动页面
    public static String findInfoDetail = "index/findInfo?ID="; //发现页面
    /**
     * Follows the same "?ID=" pattern as the other index/ detail pages, so an id string is
     * concatenated onto the end.
     */
    public static String requestNewsDetailsUrl = "index/news?ID="; //资讯
    //服务及隐私政策
    public static String mlmmxieyiUrl = "index/mlmmxieyi";//服务协议
    /**
     * Uses index/xieyi, a different index/ page from mlmmxieyiUrl on the line above.
     */
    public static String mlmmYinSi = "index/xieyi";// 隐私政策

}
