/*
 * Holds app-wide settings as static members: mutable flags that other classes read and reassign at
 * run time, fixed switches, database names, SMS numbers and the server endpoint strings. Each
 * endpoint is built once, when the class is initialized, by appending a path to websiteUrl or
 * apiBaseUrl. Those two bases come from the system properties shop.site.url and shop.api.url when
 * they are set, and from the literal defaults otherwise. Strings containing %s are templates for
 * String.format, filled in placeholder order. Strings without %s are used as they are.
 */
package com.braratia.shop.mobile.utils;

import android.annotation.SuppressLint;
import android.net.Uri;

/**
 * Every member is static, so each process has one shared set of values. The non-final fields keep
 * whatever value was last assigned until the process ends, and start again from the values written
 * here when the class is next loaded.
 */
public class AppConfig {
    public static boolean networkErrorShown = false; //已提示过网络错误就是true，收到其他回复后复位为false
    public static boolean offlineMode = false; //离线模式
    public static boolean testMode = false; //测试模式
    public static boolean showGuide = true; //是否显示Guide
    /**
     * These two are compile-time constants, so the compiler copies true into every class that
     * reads them. Changing either one means rebuilding those classes as well as this one.
     */
    public final static boolean debugEnabled = true; //是否开启调试模式
    public final static boolean updateCheckEnabled = true; //是否开启自动更新检测
    public static int carrierCode = 0;

    /**
     * This is a non-final copy that starts equal to smsSpCode, so it can be reassigned at run time
     * while smsSpCode keeps the original number.
     */
    public static String smsSpCodeDefault = "106903232108888";

    /**
     * The string is parsed into a Uri only once, during class initialization, and every reader
     * shares that instance.
     */
    public final static Uri smsContentUri = Uri.parse("content://sms/");

    //数据库相关配置
    public final static String databaseName = "dzmrshop.db";
    public final static int databaseVersion = 1;
    /**
     * The suppression covers the hard-coded absolute path. Appending databaseName to it gives
     * /data/data/com.braratia.shop.mobile/databases/dzmrshop.db.
     */
    @SuppressLint("SdCardPath")
    public final static String databaseDirectory = "/data/data/com.braratia.shop.mobile/databases/";

    public final static int noValue = -1;

    /**
     * This and the two numbers below are final string literals, which makes them constants that
     * the compiler inlines into the classes that use them.
     */
    public final static String smsSpCode = "106903232108888";
    public final static String smsPortNumber = "1069064045";
    public final static String smsServiceNumber = "10659820330000569";

    public final static String rangeOne = "1";
    public final static String rangeSeven = "7";
    public final static String rangeThirteen = "13";
    public final static String rangeTwo = "2";

    /**
     * System.getProperty is read only once, when the class is initialized. Setting shop.site.url
     * after AppConfig has loaded changes neither this value nor any URL built from it.
     */
    public final static String websiteUrl = System.getProperty("shop.site.url", "http://www.shop-site.example"); /*domain*/

    /**
     * This field must stay declared above every field that concatenates it, because naming a later
     * static field by its simple name in an initializer is an illegal forward reference.
     * shop.api.url follows the same read-once rule as websiteUrl.
     */
    public final static String apiBaseUrl = System.getProperty("shop.api.url", "http://203.0.113.10:8098"); /*actual apiBaseUrl*/
    /**
     * Unlike apiBaseUrl, this value has no system-property override, and no other field here is
     * built from it.
     */
    public final static String apiBackupUrl = "http://203.0.113.10:8080"; /*actual apiBaseUrl backup*/

    /**
     * Example: String.format(recommendUserUrl, "abc", "42") gives websiteUrl followed by
     * /RecommendUser/Index?Address=abc&ShopId=42. format inserts the arguments unchanged, so any
     * URL encoding is up to the caller.
     */
    public final static String recommendUserUrl = websiteUrl + "/RecommendUser/Index?Address=%s&ShopId=%s";

    /**
     * Because this string has no placeholder, the finished URL is fixed once class initialization
     * builds it.
     */
    public final static String versionCheckUrl = apiBaseUrl + "/Member/Set/BusinessVersionCheck.aspx";

    /**
     * This page hangs off websiteUrl rather than apiBaseUrl. The fields below mix the two bases,
     * so overriding one property moves only the URLs that start from it.
     */
    public final static String termCompanyUrl = websiteUrl + "/app/dzmr_term_company.html";

    //添加验证码
    public final static String addVerificationCodeUrl = apiBaseUrl + "/Member/App_AddVerificationCode.aspx";

    //商家注册
    public final static String companyRegisterUrl = apiBaseUrl + "/Member/App_CompanyRegisterByTelPwd.aspx";

    //商家登录
    public final static String companyLoginUrl = apiBaseUrl + "/Member/App_CompanyLoginByComTelPwd.aspx";

    //商家评论列表
    public final static String businessCommentListUrl = apiBaseUrl + "/Record/BusinessCommentList.aspx?UserId=%s&ShopId=%s";

    //商家评论详情
    public final static String businessCommentDetailUrl = apiBaseUrl + "/Record/BusinessCommentDetail.aspx?UserId=%s&CommentId=%s&Mark=%s";

    //商家评论回复
    public final static String businessReplyUserUrl = apiBaseUrl + "/Record/BusinessReplyUser.aspx";

    //商家评论删除
    public final static String deleteBusinessReplyUrl = apiBaseUrl + "/Record/DeleteBusinessReplyById.aspx";

    //商家获取提现记录表
    public final static String businessWithdrawListUrl = apiBaseUrl + "/Record/GetBusinessWithdrawList.aspx?UserId=%s";

    //商家收益红点提示
    public final static String redDotPromptUrl = apiBaseUrl + "/Earnings/RedDotPrompt.aspx";

    //商家发现店铺 --- 通过名称查询
    public final static String findShopListByNameUrl = apiBaseUrl + "/Shop/Find/App_FindComShopListByShopNameAndDistance.aspx?PersonalLo=%s&PersonaltLa=%s&City=%s&ShopName=%s";

    //商家发现店铺 --- 通过Id查询商户信息
    public final static String findShopInfoByIdUrl = apiBaseUrl + "/Shop/Find/App_FindComShopInfoByShopId.aspx?PersonalLo=%s&PersonaltLa=%s&City=%s&ShopId=%s";

    //商家发现店铺 --- 商家认证列表
    public final static String findShopAuthenListUrl = apiBaseUrl + "/Shop/Find/App_FindComShopAuthenListByUserId.aspx?PersonalLo=%s&PersonaltLa=%s&UserId=%s";

    //评论点赞信息
    public final static String commentPraiseInfoUrl = apiBaseUrl + "/Record/GetCommentPraiseInfo.aspx?CommentId=%s&UserId=%s";

    //商家收益记录表
    public final static String businessEarningListUrl = apiBaseUrl + "/Earnings/BusinessEarningList.aspx?UserId=%s";

    //商家收益记录表，用户第一页
    public final static String businessEarningHeadUrl = apiBaseUrl + "/Earnings/BusinessEarningList.aspx?UserId=%s&Mark=head";

    //商家店铺添加
    public final static String addShopUrl = apiBaseUrl + "/Shop/Add/App_ComShopAddByUserId.aspx";

    //商家认证添加 --- 为某个店铺添加认证
    public final static String addShopAuthenUrl = apiBaseUrl + "/ShopAuthen/Add/App_AddShopAuthenByUserId.aspx";

    //商家认证图片
    public final static String shopAuthImgUrl = websiteUrl + "/Relevance/ComShopAuthImg.aspx";

    //商家更重置支付密码
    public final static String resetPaymentPwdUrl = apiBaseUrl + "/Member/Set/PwdSecurity/BusinessReSetPaymentPwd.aspx";

    //商家更重置登录密码
    public final static String resetLoginPwdUrl = apiBaseUrl + "/Member/Set/PwdSecurity/BusinessResetLoginPwd.aspx";

    //商家意见反馈
    public final static String feedbackUrl = apiBaseUrl + "/Member/Set/BusinessFeedback.aspx";

    //商家修改手机号
    public final static String bindMobilePhoneUrl = apiBaseUrl + "/Member/Set/BusinessBindiMobilePhone.aspx";

    //商家设置支付密码
    public final static String setPaymentPwdUrl = apiBaseUrl + "/Member/Set/PwdSecurity/BusinessSetPaymentPwd.aspx";

    //商家更新登录密码
    public final static String updateLoginPwdUrl = apiBaseUrl + "/Member/Set/PwdSecurity/BusinessUpdateLoginPwd.aspx";

    //商家中心的默认信息
    public final static String companyDefaultUrl = apiBaseUrl + "/Main/App_CompanyDefault.aspx";

    //商家近期订单
    public final static String newOrderDayUrl = apiBaseUrl + "/Earnings/BusinessNewOrder.aspx?UserId=%s&Type=day";

    //商家近期订单
    public final static String newOrderSevenDayUrl = apiBaseUrl + "/Earnings/BusinessNewOrder.aspx?UserId=%s&Type=sevenday";

    //商家手机信息
    public final static String phoneInfoType1Url = apiBaseUrl + "/Member/Set/GetBusinessPhoneInfo.aspx?UserId=%s&Type=1";

    /**
     * This uses the same endpoint and UserId placeholder as phoneInfoType1Url and differs only in
     * the fixed Type value. The order pair (day and sevenday) and the earnings pair (plain and
     * Mark=head) follow the same pattern.
     */
    public final static String phoneInfoType2Url = apiBaseUrl + "/Member/Set/GetBusinessPhoneInfo.aspx?UserId=%s&Type=2";

    //商家修改店铺信息
    public final static String editShopInfoIndexUrl = apiBaseUrl + "/Shop/Edit/App_EditShopInfoIndexByShopId.aspx?UserId=%s&ShopId=%s";

    //商家修改店铺信息(编辑保存)
    public final static String editShopOneInfoUrl = apiBaseUrl + "/Shop/Edit/App_EditShopOneInfoByComUserId.aspx";

    //商家消息
    //是否读取消息
    public final static String notReadAllMsgUrl = apiBaseUrl + "/Messag/Find/App_FindIsNotReadAllMsgByUserId.aspx?UserId=%s";

    //消息店铺数量
    public final static String msgShopCountUrl = apiBaseUrl + "/Messag/Shop/Find/App_FindMsgShopCountByUserId.aspx?UserId=%s";

    //是否回馈信息
    public final static String notRebateMsgUrl = apiBaseUrl + "/Messag/Find/App_FindIsNotRebateMsgByUserId.aspx?UserId=%s";

    //消费消息列表
    public final static String amountMsgListUrl = apiBaseUrl + "/Messag/Find/App_FindAmountMsgListByUserId.aspx?UserId=%s";

    //回馈消息列表
    public final static String rebateListUrl = apiBaseUrl + "/Messag/Find/App_FindRebateListByUserId.aspx?UserId=%s";

    //消费消息店铺列表
    public final static String msgShopListUrl = apiBaseUrl + "/Messag/Shop/Find/App_FindMsgShopListByUserId.aspx?UserId=%s";

    //消费消息其他列表
    public final static String amountOtherMsgListUrl = apiBaseUrl + "/Messag/Find/App_FindAmountOtherMsgListByUserId.aspx?UserId=%s";

    //消费消息根据店铺列表
    public final static String amountMsgListByShopUrl = apiBaseUrl + "/Messag/Find/App_FindAmountMsgLListByUserIdandShopId.aspx?UserId=%s&ShopId=%s";

    //会员等级
    public final static String memberRankUrl = websiteUrl + "/App/dzmr_memberrank.html";

    //商家充值支付宝
    public final static String alipayIdUrl = apiBaseUrl + "/Earnings/BusinessTopUp/Alipay/GetAlipayId.aspx";

    //用户金额信息
    public final static String userAmountUrl = apiBaseUrl + "/Member/App_FindUserAmountByUserId.aspx?UserId=%s";

    //商家店铺照片
    public final static String comPhotoPicUrl = websiteUrl + "/Company/ComGetPhotoPic.ashx";

    //商家充值微信
    public final static String weChatIdUrl = apiBaseUrl + "/Earnings/BusinessTopUp/WeChat/GetWeChatId.aspx";
    //商家充值微信 - API
    public final static String weixinAccessTokenUrl = System.getProperty("shop.weixin.url", "https://api.weixin.qq.com") + "/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";

    //商家提现
    public final static String withdrawUrl = apiBaseUrl + "/Earnings/BusinessWithdraw.aspx";
}
