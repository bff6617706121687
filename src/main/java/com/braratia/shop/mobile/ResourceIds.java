/*
 * Maps names to fixed int resource identifiers, grouped into nested static classes by kind:
 * layouts, one integer, strings, styles, view ids, drawables, colors, attributes, animations and
 * dimensions. There are no methods and no mutable state, so callers read fields directly, as in
 * ResourceIds.Layout.activity_login, and no call order applies. Each kind uses its own high-order
 * prefix, from 0x7f01 for Attr to 0x7f0a for Integer, and no two kinds share one. Equal names in
 * different kinds, such as line, therefore carry different values. Styleable is the only class
 * that reads another: its arrays are built from Attr fields and its int fields are positions in
 * those arrays.
 */
package com.braratia.shop.mobile;

/**
 * <p>
 * Purpose:资源Id
 */

public final class ResourceIds {
	/**
	 * Layout identifiers, all with the prefix 0x7f03. Entries are declared in name order, and
	 * their values climb by one in that same order, from 0x7f030000 at activity_account_security
	 * to 0x7f030054 at xlistview_header, with no gaps. Every field in this file except the
	 * Styleable arrays is a static final int set from a constant expression, so it is a
	 * compile-time constant. Java copies the number into each class that reads it, and a changed
	 * value reaches those classes only when they are recompiled.
	 */
	public final static class Layout {
		/**
		 * Lowest layout value. Renaming a field breaks every reference to it at compile time.
		 * Changing only the number compiles quietly and simply gives readers a different int, so
		 * edits to values need more care than edits to names.
		 */
		public static final int activity_account_security = 0x7f030000;
		public static final int activity_album = 0x7f030001;
		public static final int activity_album_list = 0x7f030002;
		public static final int activity_apply_record = 0x7f030003;
		public static final int activity_binding_mobile_phone = 0x7f030004;
		public static final int activity_brand_story = 0x7f030005;
		public static final int activity_chong_zhi = 0x7f030006;
		public static final int activity_createqrimage = 0x7f030007;
		public static final int activity_dianzan_activity_list = 0x7f030008;
		public static final int activity_display_photo = 0x7f030009;
		public static final int activity_earnings_query = 0x7f03000a;
		public static final int activity_enter = 0x7f03000b;
		public static final int activity_feedback = 0x7f03000c;
		public static final int activity_forgot_password = 0x7f03000d;
		public static final int activity_home = 0x7f03000e;
		public static final int activity_login = 0x7f03000f;
		public static final int activity_main = 0x7f030010;
		public static final int activity_modify_pay_password = 0x7f030011;
		public static final int activity_my = 0x7f030012;
		public static final int activity_my_shop = 0x7f030013;
		public static final int activity_perfect_information = 0x7f030014;
		public static final int activity_record = 0x7f030015;
		public static final int activity_register = 0x7f030016;
		public static final int activity_reward_message_list = 0x7f030017;
		public static final int activity_select_location = 0x7f030018;
		public static final int activity_setpwd = 0x7f030019;
		public static final int activity_setup_pay_password = 0x7f03001a;
		public static final int activity_seven_days_order = 0x7f03001b;
		public static final int activity_shop_apply_info = 0x7f03001c;
		public static final int activity_shop_comment_detail = 0x7f03001d;
		public static final int activity_shop_info = 0x7f03001e;
		public static final int activity_shop_info_add = 0x7f03001f;
		public static final int activity_shop_message = 0x7f030020;
		public static final int activity_system_message = 0x7f030021;
		public static final int activity_system_message_more_shop = 0x7f030022;
		public static final int activity_system_setup = 0x7f030023;
		public static final int activity_ti_xian = 0x7f030024;
		public static final int activity_today_order = 0x7f030025;
		public static final int activity_upload_business_license = 0x7f030026;
		public static final int activity_upload_id = 0x7f030027;
		public static final int activity_web = 0x7f030028;
		public static final int activity_web_title = 0x7f030029;
		public static final int activity_wxentry = 0x7f03002a;
		/**
		 * The five comment_pic layouts take the consecutive values 0x7f03002b to 0x7f03002f for
		 * suffixes 2 to 6. Id mirrors the suffix: for each N it has iv_comment_pic_N plus
		 * ivK_comment_pic_N for K from 1 to N-1. That gives N view ids per suffix, 2+3+4+5+6 = 20
		 * in all, filling 0x7f07010d to 0x7f070120 without a gap.
		 */
		public static final int comment_pic_2 = 0x7f03002b;
		public static final int comment_pic_3 = 0x7f03002c;
		public static final int comment_pic_4 = 0x7f03002d;
		public static final int comment_pic_5 = 0x7f03002e;
		public static final int comment_pic_6 = 0x7f03002f;
		/**
		 * Spelled like Style.CustomProgressDialog apart from letter case. Java names are case
		 * sensitive, so these are two separate constants, 0x7f030030 here and 0x7f090003 there,
		 * and writing one where the other is meant still compiles.
		 */
		public static final int customprogressdialog = 0x7f030030;
		/**
		 * The dialog layouts from dialog_select to dialog_xinxi_tip hold 0x7f030031 to 0x7f030035.
		 * Id reuses the same suffixes in title_select, title_time, title_tixianshuoming,
		 * title_xinxi_error and title_xinxi_tip, whose values also rise in that order, from
		 * 0x7f070123 to 0x7f07013d.
		 */
		public static final int dialog_select = 0x7f030031;
		public static final int dialog_time = 0x7f030032;
		public static final int dialog_tixianshuoming = 0x7f030033;
		public static final int dialog_xinxi_error = 0x7f030034;
		public static final int dialog_xinxi_tip = 0x7f030035;
		public static final int fragment_comment_record = 0x7f030036;
		public static final int fragment_photo = 0x7f030037;
		public static final int fragment_tixian_record = 0x7f030038;
		public static final int item_dianzan_head_list = 0x7f030039;
		public static final int item_dianzan_list = 0x7f03003a;
		public static final int item_downloaddialog = 0x7f03003b;
		public static final int item_gv_module_home = 0x7f03003c;
		public static final int item_list_apply_record = 0x7f03003d;
		public static final int item_list_comment_shop_fragment = 0x7f03003e;
		public static final int item_list_earnings_query = 0x7f03003f;
		public static final int item_list_enter = 0x7f030040;
		public static final int item_list_hunfu_details_shop = 0x7f030041;
		public static final int item_list_menu_record = 0x7f030042;
		public static final int item_list_shop_comment_detail = 0x7f030043;
		public static final int item_list_shop_comment_more = 0x7f030044;
		public static final int item_list_shop_message = 0x7f030045;
		public static final int item_list_system_message = 0x7f030046;
		public static final int item_list_system_setup = 0x7f030047;
		public static final int item_list_tixian_record_fragment = 0x7f030048;
		public static final int item_popupwindows = 0x7f030049;
		public static final int more_popupwindows_home = 0x7f03004a;
		public static final int pay_result = 0x7f03004b;
		public static final int plugin_camera_select_folder = 0x7f03004c;
		public static final int plugin_camera_select_imageview = 0x7f03004d;
		/**
		 * top_bar is 0x7f03004e. Style has top_bar_barback (0x7f090005) and top_bar_bartitle
		 * (0x7f090004), and Id has barback (0x7f0701c6) and bartitle (0x7f0701c7). Each is a
		 * separate constant within its own kind, linked only by spelling.
		 */
		public static final int top_bar = 0x7f03004e;
		public static final int top_enter = 0x7f03004f;
		public static final int top_shop_comment_detail = 0x7f030050;
		public static final int top_system_message = 0x7f030051;
		public static final int top_system_message_more_shop = 0x7f030052;
		/**
		 * The two xlistview layouts close the list. Their name recurs as a prefix in String, which
		 * has six xlistview_ hint and time entries, and in Id, which has nine xlistview_ view ids.
		 * The spelling matches, but every value differs because each kind has its own prefix.
		 */
		public static final int xlistview_footer = 0x7f030053;
		/**
		 * Highest layout value, 0x7f030054. Because the run has no gaps, 0x7f030055 is the first
		 * value in this prefix not yet used here.
		 */
		public static final int xlistview_header = 0x7f030054;
	}

	/**
	 * Holds a single constant. Inside ResourceIds the simple name Integer means this nested class,
	 * not java.lang.Integer. Code added to this file that needs the boxed type or its parse
	 * methods must write java.lang.Integer in full, and the same applies in any other file that
	 * imports ResourceIds.Integer by name.
	 */
	public final static class Integer {
		/**
		 * The only value under prefix 0x7f0a. Drawable2 also has a field named main, at
		 * 0x7f020058, so the class qualifier alone decides which value a reference gets.
		 */
		public static final int main = 0x7f0a0000;
	}

	/**
	 * String identifiers under prefix 0x7f08. Fields are sorted by name in ASCII order, not by
	 * value, so the last line is not the largest: the highest value is 0x7f08008e on
	 * errcode_unknown and the lowest is 0x7f080000 on app_name. As with Integer, inside
	 * ResourceIds the simple name String means this class, so a text-typed field added to this
	 * file would have to be declared as java.lang.String.
	 */
	public final static class String {
		/**
		 * Shows name order against value order. action_settings comes first by name yet holds
		 * 0x7f080002, while app_name, three lines down, holds 0x7f080000 and hello_world holds
		 * 0x7f080001.
		 */
		public static final int action_settings = 0x7f080002;
		/**
		 * Also a Drawable2 name, where add_shop is 0x7f020003. dengji, edit_shop, right and
		 * et_item_list_crf likewise appear in both String and Drawable2 with different values,
		 * because each kind's prefix differs.
		 */
		public static final int add_shop = 0x7f08005b;
		public static final int addnewshop = 0x7f080084;
		public static final int app_name = 0x7f080000;
		public static final int app_tip = 0x7f08008a;
		public static final int apply_record = 0x7f08007e;
		public static final int back = 0x7f080004;
		public static final int cancel = 0x7f080075;
		public static final int chongzhi = 0x7f08007a;
		public static final int comment_record = 0x7f080033;
		public static final int confirmmima = 0x7f080014;
		public static final int create_qr_code = 0x7f080003;
		public static final int dengji = 0x7f08004c;
		public static final int drawer_close = 0x7f080087;
		public static final int drawer_open = 0x7f080086;
		public static final int edit_shop = 0x7f08005a;
		public static final int endtime = 0x7f080056;
		/**
		 * The four errcode_ strings hold the top of the range, 0x7f08008b to 0x7f08008e. By name
		 * they read cancel, deny, success, unknown. By value success comes first at 0x8b, followed
		 * by cancel, deny and unknown.
		 */
		public static final int errcode_cancel = 0x7f08008c;
		public static final int errcode_deny = 0x7f08008d;
		public static final int errcode_success = 0x7f08008b;
		public static final int errcode_unknown = 0x7f08008e;
		public static final int error_info = 0x7f080081;
		public static final int erweima = 0x7f080021;
		public static final int et_bangding_hint = 0x7f08005e;
		public static final int et_chongzhi_tip = 0x7f08006a;
		public static final int et_confirmmima_login_hint = 0x7f080060;
		public static final int et_content_feedback = 0x7f080067;
		public static final int et_item_list_crf = 0x7f08006e;
		public static final int et_lianxifangshi_feedback = 0x7f080068;
		public static final int et_mima_login_hint = 0x7f08005f;
		public static final int et_pay_password = 0x7f080066;
		public static final int et_qrxmm_setpwd_hint = 0x7f080071;
		public static final int et_queren_new_pay_password = 0x7f080063;
		public static final int et_queren_pay_password = 0x7f080065;
		public static final int et_search_top_enter_hint = 0x7f08006d;
		public static final int et_setup_new_pay_password = 0x7f080062;
		public static final int et_setup_pay_password = 0x7f080064;
		public static final int et_story = 0x7f080069;
		public static final int et_tixian_tip = 0x7f08006b;
		public static final int et_xmm_setpwd_hint = 0x7f080070;
		public static final int et_ymm_setpwd_hint = 0x7f08006f;
		public static final int et_yzm_register_hint = 0x7f080061;
		public static final int et_zhanghao_login_hint = 0x7f08005d;
		public static final int et_zhifumima_tip = 0x7f08006c;
		public static final int exit = 0x7f080076;
		public static final int fbzk = 0x7f08003e;
		public static final int forgetpwd = 0x7f080011;
		public static final int freeWifi = 0x7f080027;
		public static final int freestop = 0x7f080026;
		public static final int fzrsjh = 0x7f08003d;
		public static final int fzrxm = 0x7f08003c;
		public static final int head = 0x7f080057;
		public static final int hello_world = 0x7f080001;
		/**
		 * hours, minute, seconds, starttime and endtime fill 0x7f080052 to 0x7f080056. By value
		 * the order is minute, seconds, hours, starttime, endtime, while the name sort scatters
		 * them across the class.
		 */
		public static final int hours = 0x7f080054;
		public static final int hqyzm = 0x7f080077;
		public static final int huifu = 0x7f08004d;
		public static final int immediately_active = 0x7f080080;
		public static final int jianglijine_eq = 0x7f08002d;
		public static final int jihuo = 0x7f08007f;
		public static final int level_description = 0x7f080020;
		public static final int lianxidianhua = 0x7f080024;
		public static final int lingyuan = 0x7f08005c;
		public static final int login = 0x7f080072;
		public static final int message = 0x7f08001c;
		public static final int mima = 0x7f08000f;
		public static final int minute = 0x7f080052;
		public static final int modify_pwd = 0x7f080059;
		public static final int more = 0x7f080085;
		public static final int next_upload = 0x7f080082;
		/**
		 * ASCII ordering puts noLogin before no_shop_data, and that before nodata. Uppercase L
		 * (0x4C) sorts below underscore (0x5F), which sorts below lowercase d (0x64). Placing a
		 * new field by the same byte comparison keeps the list in one consistent order.
		 */
		public static final int noLogin = 0x7f080006;
		public static final int no_shop_data = 0x7f080045;
		public static final int nodata = 0x7f080050;
		/**
		 * ok and cancel sit far apart in this list but hold neighbouring values, 0x7f080074 and
		 * 0x7f080075, with exit next at 0x7f080076.
		 */
		public static final int ok = 0x7f080074;
		public static final int operating_income_home = 0x7f080018;
		public static final int otheryouhuitongxiang = 0x7f08004b;
		public static final int pay_result_callback_msg = 0x7f080089;
		public static final int pay_result_tip = 0x7f080088;
		public static final int pinpaigushi = 0x7f080028;
		public static final int qingshangchuan = 0x7f08003f;
		public static final int qingshuruzhekou = 0x7f080042;
		public static final int qingtianxie = 0x7f080040;
		public static final int register = 0x7f080012;
		public static final int renjunxiaofei = 0x7f080025;
		public static final int renjunxiaofei1 = 0x7f080048;
		public static final int review_success = 0x7f080034;
		public static final int reward_income_home = 0x7f080019;
		public static final int right = 0x7f080005;
		public static final int seconds = 0x7f080053;
		public static final int send_sms = 0x7f080073;
		public static final int setmima = 0x7f080013;
		public static final int setup = 0x7f08001d;
		public static final int seven_days_order_home = 0x7f08001b;
		public static final int shanchu = 0x7f08004f;
		public static final int shop_address = 0x7f080022;
		public static final int shop_address1 = 0x7f080047;
		public static final int shop_apply_info = 0x7f080035;
		public static final int shophuifu = 0x7f08004e;
		public static final int shopname = 0x7f080046;
		public static final int spltxkz = 0x7f08003a;
		public static final int sqrsfzzfmz = 0x7f080039;
		public static final int starttime = 0x7f080055;
		public static final int successful = 0x7f08001e;
		public static final int tijiao = 0x7f080078;
		public static final int tijiaoshenhe = 0x7f080079;
		public static final int tip_perfect_info = 0x7f080036;
		public static final int tip_shop_info_add = 0x7f080037;
		public static final int tip_tixian = 0x7f080030;
		public static final int tip_tv_id = 0x7f080044;
		public static final int tip_tv_ubl = 0x7f080043;
		public static final int tixian = 0x7f08007b;
		public static final int tixian_record = 0x7f080032;
		public static final int tixian_shuoming = 0x7f080031;
		public static final int today_order_home = 0x7f08001a;
		public static final int tongyi = 0x7f080015;
		public static final int total_earnings_query = 0x7f080029;
		public static final int total_revenue_home = 0x7f080017;
		public static final int trading_hours = 0x7f08002a;
		public static final int tv_createqr = 0x7f08000d;
		public static final int txsuccessful = 0x7f08001f;
		public static final int upload = 0x7f080083;
		public static final int username = 0x7f080058;
		public static final int wancheng = 0x7f080051;
		public static final int wsxkztpsc = 0x7f08003b;
		public static final int wxqbcz = 0x7f08007d;
		public static final int xiaofeijine_eq = 0x7f08002c;
		/**
		 * The six xlistview_ strings occupy 0x7f080007 to 0x7f08000c. The three header hints hold
		 * 0x07 to 0x09, header_last_time holds 0x0a and the two footer hints hold 0x0b and 0x0c.
		 * Value order therefore puts header before footer, even though names sort footer first.
		 */
		public static final int xlistview_footer_hint_normal = 0x7f08000b;
		public static final int xlistview_footer_hint_ready = 0x7f08000c;
		public static final int xlistview_header_hint_loading = 0x7f080009;
		public static final int xlistview_header_hint_normal = 0x7f080007;
		public static final int xlistview_header_hint_ready = 0x7f080008;
		public static final int xlistview_header_last_time = 0x7f08000a;
		public static final int yingyeshijian = 0x7f080023;
		public static final int yonghuxieyi = 0x7f080016;
		public static final int youhuijuan_eq = 0x7f08002b;
		public static final int yuan = 0x7f08002f;
		public static final int yuyue = 0x7f080049;
		public static final int yyzztpsc = 0x7f080038;
		public static final int yzm = 0x7f080010;
		public static final int zfbcz = 0x7f08007c;
		public static final int zhanghao = 0x7f08000e;
		public static final int zhanghuyue = 0x7f08002e;
		public static final int zhe = 0x7f080041;
		/**
		 * Last by name, holding 0x7f08004a. The value after this one is not free: 0x7f08004b
		 * already belongs to otheryouhuitongxiang.
		 */
		public static final int zhekoufanweixianzhi = 0x7f08004a;
	}

	/**
	 * Style identifiers under prefix 0x7f09, running from 0x7f090000 to 0x7f090014. Names starting
	 * with an uppercase letter come first because ASCII uppercase sorts below lowercase, which is
	 * why Dialog precedes btn_hqyzm_spp. Values do not follow the listing: Dialog holds
	 * 0x7f09000c, while the next entry, btn_hqyzm_spp, holds 0x7f09000b.
	 */
	public final static class Style {
		public static final int AppBaseTheme = 0x7f090000;
		public static final int AppTheme = 0x7f090001;
		public static final int CustomDialog = 0x7f090002;
		public static final int CustomProgressDialog = 0x7f090003;
		public static final int Dialog = 0x7f09000c;
		public static final int btn_hqyzm_spp = 0x7f09000b;
		/**
		 * Holds the highest Style value, 0x7f090014, although it is listed near the top of the
		 * lowercase names.
		 */
		public static final int cb_shop_info_add = 0x7f090014;
		public static final int et_zhanghao_login = 0x7f090009;
		/**
		 * line is also a field in Color (0x7f050008) and Dimen (0x7f060004); this one is
		 * 0x7f090006. All three are plain ints, so passing Style.line where a color or dimension
		 * is expected compiles without complaint.
		 */
		public static final int line = 0x7f090006;
		public static final int ll_line = 0x7f090008;
		public static final int ll_perfect_info = 0x7f09000d;
		public static final int ll_shop_info_add = 0x7f09000e;
		public static final int login_btn = 0x7f09000a;
		public static final int top_bar_barback = 0x7f090005;
		public static final int top_bar_bartitle = 0x7f090004;
		public static final int top_line = 0x7f090007;
		public static final int tv_left_perfect_info = 0x7f09000f;
		public static final int tv_left_shop_info_add = 0x7f090010;
		public static final int tv_left_shop_info_add1 = 0x7f090011;
		public static final int tv_right_perfect_info = 0x7f090012;
		/**
		 * Last by name, but its value 0x7f090013 is one below the highest Style value.
		 */
		public static final int tv_right_shop_info_add = 0x7f090013;
	}

	/**
	 * View identifiers under prefix 0x7f07, from 0x7f070000 on idtag up to 0x7f0701f9 on
	 * xlistview_header_progressbar. The main block is sorted by name in ASCII order, with values
	 * scattered. The nine xlistview_ ids after the marked comment form a separate block at the
	 * end, from 0x7f0701f1 to 0x7f0701f9. Many names here repeat a layout or string name as a
	 * suffix, but only the class qualifier ties a reference to these values.
	 */
	public final static class Id {
		/**
		 * barOk sorts before barOk_album because a name that is a prefix of another comes first.
		 * Both sort before barback because uppercase O is below lowercase b. By value, barOk is
		 * 0x7f0701c9, near the top of the range, while barOk_album is 0x7f070006.
		 */
		public static final int barOk = 0x7f0701c9;
		public static final int barOk_album = 0x7f070006;
		public static final int barback = 0x7f0701c6;
		public static final int barback_earnings_query = 0x7f07001e;
		public static final int barback_enter = 0x7f070029;
		public static final int barback_seven_days_order = 0x7f070099;
		public static final int barback_shop_info = 0x7f0700b6;
		public static final int barback_today_order = 0x7f0700fa;
		public static final int bartitle = 0x7f0701c7;
		public static final int bartitle_earnings_query = 0x7f07001f;
		public static final int bartitle_enter = 0x7f07002a;
		public static final int bartitle_iv = 0x7f0701c8;
		public static final int bartitle_seven_days_order = 0x7f07009a;
		public static final int bartitle_shop_info = 0x7f0700b7;
		public static final int bartitle_today_order = 0x7f0700fb;
		public static final int bt_cancel = 0x7f07014a;
		public static final int bt_save = 0x7f070149;
		public static final int btn_add_shop_info = 0x7f0700ec;
		public static final int btn_addnewshop_enter = 0x7f070031;
		public static final int btn_apply_record_enter = 0x7f07002b;
		public static final int btn_back_display_photo = 0x7f07001a;
		public static final int btn_back_webview = 0x7f07010b;
		public static final int btn_barback_album = 0x7f070004;
		public static final int btn_barback_album_list = 0x7f070008;
		public static final int btn_errorinfo_shop_apply_info = 0x7f0700af;
		public static final int btn_exit_system_setup = 0x7f0700f2;
		public static final int btn_huifu_comment_record_fragment = 0x7f070147;
		public static final int btn_huifu_shop_comment_detail = 0x7f0700b4;
		public static final int btn_immediately_active_shop_apply_info = 0x7f0700b0;
		public static final int btn_immediately_active_shop_info_add = 0x7f0700e9;
		public static final int btn_jihuo_item_list_enter = 0x7f070184;
		public static final int btn_login = 0x7f070064;
		public static final int btn_login_main = 0x7f070066;
		public static final int btn_ok_bmp = 0x7f070010;
		public static final int btn_ok_feedback = 0x7f070034;
		public static final int btn_ok_forgot_password = 0x7f07003a;
		public static final int btn_ok_perfect_info = 0x7f07007d;
		public static final int btn_openshop_main = 0x7f070065;
		public static final int btn_register = 0x7f07008b;
		public static final int btn_search_top_enter = 0x7f07002d;
		public static final int btn_shop_info = 0x7f0700d3;
		public static final int btn_tixian = 0x7f0700f7;
		public static final int btn_tixian_earnings_query = 0x7f070028;
		public static final int btn_upload_id1 = 0x7f070107;
		public static final int btn_upload_id2 = 0x7f070109;
		public static final int btn_upload_ubl = 0x7f070105;
		public static final int btn_weixinqianbao_chongzhi = 0x7f070015;
		public static final int btn_yzm_spp = 0x7f070094;
		public static final int btn_zhifubao_chongzhi = 0x7f070014;
		public static final int cb_freeWifi_sia = 0x7f0700e2;
		public static final int cb_freestop_sia = 0x7f0700e0;
		public static final int cb_item_list_system_setup = 0x7f0701a7;
		public static final int cb_otheryouhuitongxiang_sia = 0x7f0700e8;
		public static final int cb_register = 0x7f070089;
		public static final int cb_yuyue_sia = 0x7f0700e4;
		public static final int cb_zhekoufanweixianzhi_sia = 0x7f0700e6;
		public static final int chongzhi_earnings_query = 0x7f070020;
		public static final int choose_back = 0x7f0701bf;
		public static final int choosedbt = 0x7f0701c5;
		public static final int civ_head_dianzan_list = 0x7f070150;
		public static final int civ_head_home = 0x7f07003c;
		public static final int civ_head_item_list_eq = 0x7f07017a;
		public static final int civ_head_item_list_shop_comment_detail = 0x7f07018d;
		public static final int civ_head_item_list_shop_comment_more = 0x7f070195;
		public static final int civ_head_item_list_shopcomment = 0x7f070160;
		public static final int civ_head_item_list_system_message = 0x7f0701a1;
		public static final int civ_head_my = 0x7f07006b;
		public static final int civ_head_top_shopcomment_detail = 0x7f0701cc;
		public static final int civ_head_top_system_message = 0x7f0701e8;
		public static final int civ_head_top_system_message_more_shop = 0x7f0701ed;
		public static final int civ_item_dianzan_head_list = 0x7f07014e;
		public static final int dl_record = 0x7f07007f;
		public static final int et_add_shop_info = 0x7f0700eb;
		public static final int et_confirmmima_forgot_password = 0x7f070039;
		public static final int et_confirmmima_register = 0x7f070088;
		public static final int et_content_feedback = 0x7f070032;
		public static final int et_fzrxm_perfect_info = 0x7f07007a;
		public static final int et_huifu_comment_record_fragment = 0x7f070146;
		public static final int et_huifu_shop_comment_detail = 0x7f0700b3;
		public static final int et_jine_chongzhi = 0x7f070013;
		public static final int et_jine_tixian = 0x7f0700f5;
		public static final int et_lianxifangshi_feedback = 0x7f070033;
		public static final int et_mima_forgot_password = 0x7f070038;
		public static final int et_mima_login = 0x7f070060;
		public static final int et_mima_register = 0x7f070087;
		public static final int et_mima_tixian = 0x7f0700f6;
		public static final int et_new_password_mpp = 0x7f070068;
		public static final int et_new_password_spp = 0x7f070097;
		public static final int et_password_mpp = 0x7f070067;
		public static final int et_password_spp = 0x7f070096;
		public static final int et_phone_perfect_info = 0x7f07007b;
		public static final int et_phone_spp = 0x7f070093;
		public static final int et_queren_password_mpp = 0x7f070069;
		public static final int et_search_top_enter = 0x7f07002c;
		public static final int et_setpwd_confirmnewpwd = 0x7f070092;
		public static final int et_setpwd_newpwd = 0x7f070091;
		public static final int et_setpwd_pwd = 0x7f070090;
		public static final int et_shop_info = 0x7f0700d2;
		public static final int et_story_bs = 0x7f070011;
		public static final int et_yzm_bmp = 0x7f07000f;
		public static final int et_yzm_forgot_password = 0x7f070037;
		public static final int et_yzm_register = 0x7f070086;
		public static final int et_yzm_spp = 0x7f070095;
		public static final int et_zhanghao_bmp = 0x7f07000d;
		public static final int et_zhanghao_forgot_password = 0x7f070035;
		public static final int et_zhanghao_login = 0x7f07005f;
		public static final int et_zhanghao_register = 0x7f070084;
		public static final int et_zhe_perfect_info = 0x7f07007c;
		public static final int file = 0x7f0701bc;
		public static final int fileGridView_album_list = 0x7f07000a;
		public static final int file_back = 0x7f0701bd;
		public static final int file_image = 0x7f0701be;
		public static final int filenum = 0x7f0701c0;
		public static final int fl_content_record = 0x7f070080;
		public static final int gv_module_home = 0x7f070053;
		public static final int gv_photo_album = 0x7f070007;
		/**
		 * idtag, id1 and id2 hold the three lowest Id values, 0x7f070000, 0x7f070001 and
		 * 0x7f070002, although the name sort places them mid-class.
		 */
		public static final int id1 = 0x7f070001;
		public static final int id2 = 0x7f070002;
		public static final int id_tv_loadingmsg = 0x7f070122;
		public static final int idtag = 0x7f070000;
		public static final int image_view = 0x7f0701c2;
		public static final int item_popupwindows_Photo = 0x7f0701af;
		public static final int item_popupwindows_camera = 0x7f0701ae;
		public static final int item_popupwindows_cancel = 0x7f0701b0;
		public static final int iv1_comment_pic_2 = 0x7f07010e;
		public static final int iv1_comment_pic_3 = 0x7f070110;
		public static final int iv1_comment_pic_4 = 0x7f070113;
		public static final int iv1_comment_pic_5 = 0x7f070117;
		public static final int iv1_comment_pic_6 = 0x7f07011c;
		public static final int iv2_comment_pic_3 = 0x7f070111;
		public static final int iv2_comment_pic_4 = 0x7f070114;
		public static final int iv2_comment_pic_5 = 0x7f070118;
		public static final int iv2_comment_pic_6 = 0x7f07011d;
		public static final int iv3_comment_pic_4 = 0x7f070115;
		public static final int iv3_comment_pic_5 = 0x7f070119;
		public static final int iv3_comment_pic_6 = 0x7f07011e;
		public static final int iv4_comment_pic_5 = 0x7f07011a;
		public static final int iv4_comment_pic_6 = 0x7f07011f;
		public static final int iv5_comment_pic_6 = 0x7f070120;
		/**
		 * Each iv_comment_pic_N is the lowest id in its group. For example, with N = 4,
		 * iv_comment_pic_4 is 0x7f070112, and iv1 to iv3 of the same suffix follow at 0x7f070113
		 * to 0x7f070115.
		 */
		public static final int iv_comment_pic_2 = 0x7f07010d;
		public static final int iv_comment_pic_3 = 0x7f07010f;
		public static final int iv_comment_pic_4 = 0x7f070112;
		public static final int iv_comment_pic_5 = 0x7f070116;
		public static final int iv_comment_pic_6 = 0x7f07011b;
		public static final int iv_dengji_dianzan_list = 0x7f070151;
		public static final int iv_dengji_item_list_shopcomment = 0x7f070161;
		public static final int iv_dengji_item_list_shopcomment_detail = 0x7f07018e;
		public static final int iv_dengji_item_list_shopcomment_more = 0x7f070196;
		public static final int iv_dengji_top_shopcomment_detail = 0x7f0701cd;
		public static final int iv_flag_item_list_menu_record = 0x7f07018a;
		public static final int iv_flag_item_list_record_fragment = 0x7f0701a8;
		public static final int iv_flag_item_list_shop_message = 0x7f07019c;
		public static final int iv_item_list_menu_record = 0x7f070189;
		public static final int iv_left_record = 0x7f070083;
		public static final int iv_level1_shop_info = 0x7f0700bb;
		public static final int iv_level_shop_info = 0x7f0700b9;
		public static final int iv_message_more_home = 0x7f070059;
		public static final int iv_message_more_pop = 0x7f0701b6;
		public static final int iv_message_point_more_home = 0x7f07005a;
		public static final int iv_message_point_more_pop = 0x7f0701b7;
		public static final int iv_module_item_gv_home = 0x7f070158;
		public static final int iv_module_point_item_gv_home = 0x7f070159;
		public static final int iv_more_home = 0x7f07003e;
		public static final int iv_more_point_home = 0x7f07003f;
		public static final int iv_point_item_list_system_message = 0x7f0701a0;
		public static final int iv_point_top_system_message = 0x7f0701e7;
		public static final int iv_point_top_system_message_more_shop = 0x7f0701ec;
		public static final int iv_right_home = 0x7f070042;
		public static final int iv_right_item_list_system_message = 0x7f0701a3;
		public static final int iv_right_top_system_message = 0x7f0701ea;
		public static final int iv_right_top_system_message_more_shop = 0x7f0701ef;
		public static final int iv_rignt_item_list_system_setup = 0x7f0701a5;
		public static final int iv_setup_more_home = 0x7f07005d;
		public static final int iv_setup_more_pop = 0x7f0701ba;
		public static final int iv_setup_point_more_home = 0x7f07005e;
		public static final int iv_setup_point_more_pop = 0x7f0701bb;
		public static final int iv_shop_item_list_apply_record = 0x7f07015a;
		public static final int iv_shop_item_list_enter = 0x7f070180;
		public static final int iv_ubl = 0x7f070104;
		public static final int iv_uid_fan = 0x7f070108;
		public static final int iv_uid_zheng = 0x7f070106;
		public static final int line_huifu_item_list_shopcomment = 0x7f070173;
		public static final int line_huifu_top_shopcomment_detail = 0x7f0701e2;
		public static final int line_top_comment_record_fragment = 0x7f070142;
		public static final int list_account_security = 0x7f070003;
		public static final int list_apply_record = 0x7f07000b;
		public static final int list_comment_record_fragment = 0x7f070143;
		public static final int list_earnings_query = 0x7f070026;
		public static final int list_enter = 0x7f07002e;
		public static final int list_hunfu_item_list_shop_comment_detail = 0x7f070193;
		public static final int list_hunfu_item_list_shop_comment_more = 0x7f07019b;
		public static final int list_menu_record = 0x7f070082;
		public static final int list_reward_message = 0x7f07008c;
		public static final int list_sevens_days_order = 0x7f0700a0;
		public static final int list_shop_comment_detail = 0x7f0700b1;
		public static final int list_shop_message = 0x7f0700ed;
		public static final int list_shoucang_alist = 0x7f070018;
		public static final int list_system_message = 0x7f0700ef;
		public static final int list_system_message_more_shop = 0x7f0700f0;
		public static final int list_system_setup = 0x7f0700f1;
		public static final int list_tixian_record_fragment = 0x7f07014c;
		public static final int list_today_order = 0x7f070101;
		public static final int list_top_system_message_more_shop = 0x7f0701f0;
		/**
		 * ll_IV_UBL comes before ll_dianzan_top_shopcomment_detail because uppercase I (0x49)
		 * sorts below lowercase d (0x64). Its value 0x7f070103 sits next to iv_ubl at 0x7f070104
		 * and btn_upload_ubl at 0x7f070105.
		 */
		public static final int ll_IV_UBL = 0x7f070103;
		public static final int ll_dianzan_top_shopcomment_detail = 0x7f0701db;
		public static final int ll_freeWifi_sia = 0x7f0700e1;
		public static final int ll_freestop_sia = 0x7f0700df;
		public static final int ll_fzrxm_perfect_info = 0x7f070079;
		public static final int ll_head_my = 0x7f07006a;
		public static final int ll_jiangli_item_lsit_eq = 0x7f07017e;
		public static final int ll_label_item_list_shopcomment = 0x7f070167;
		public static final int ll_label_top_shopcomment_detail = 0x7f0701d3;
		public static final int ll_lianxidianhua_sia = 0x7f0700db;
		public static final int ll_menu_record = 0x7f070081;
		public static final int ll_message_tixianshuoming = 0x7f070135;
		public static final int ll_message_xinxi_error = 0x7f070139;
		public static final int ll_message_xinxi_tip = 0x7f07013e;
		public static final int ll_more_home = 0x7f070055;
		public static final int ll_more_pop_home = 0x7f0701b2;
		public static final int ll_nodata_enter = 0x7f07002f;
		public static final int ll_order_item_list_shopcomment = 0x7f070165;
		public static final int ll_order_top_shopcomment_detail = 0x7f0701d1;
		public static final int ll_otheryouhuitongxiang_sia = 0x7f0700e7;
		public static final int ll_pic_item_list_shopcomment = 0x7f07016e;
		public static final int ll_pic_top_shopcomment_detail = 0x7f0701da;
		public static final int ll_popup = 0x7f0701ad;
		public static final int ll_popup_more = 0x7f0701b3;
		public static final int ll_popup_more_home = 0x7f070056;
		public static final int ll_renjunxiaofei1_sia = 0x7f0700dd;
		public static final int ll_seven_days_order_home = 0x7f07004f;
		public static final int ll_shop_address1_sia = 0x7f0700d7;
		public static final int ll_shopname_sia = 0x7f0700d5;
		public static final int ll_spltxkz_perfect_info = 0x7f070077;
		public static final int ll_sqrsfzzfmz_perfect_info = 0x7f070073;
		public static final int ll_today_order_home = 0x7f07004c;
		public static final int ll_top_earnings_query = 0x7f07001d;
		public static final int ll_top_sevens_days_order = 0x7f070098;
		public static final int ll_top_shop_info = 0x7f0700b5;
		public static final int ll_top_today_order = 0x7f0700f9;
		public static final int ll_username_my = 0x7f07006c;
		public static final int ll_wsxkztpsc_perfect_info = 0x7f070075;
		public static final int ll_xiaofei_item_lsit_eq = 0x7f07017c;
		public static final int ll_yingyeshijian_sia = 0x7f0700d9;
		public static final int ll_yuyue_sia = 0x7f0700e3;
		public static final int ll_yyzztpsc_perfect_info = 0x7f070071;
		public static final int ll_zhekoufanweixianzhi_sia = 0x7f0700e5;
		public static final int loadingImageView = 0x7f070121;
		public static final int message_tixianshuoming = 0x7f070136;
		public static final int message_xinxi_error = 0x7f07013a;
		public static final int message_xinxi_tip = 0x7f07013f;
		public static final int mp_bmapView_sl = 0x7f07008e;
		public static final int name = 0x7f0701c1;
		/**
		 * title_select, tp_select, negativeButton_select and positiveButton_select hold 0x7f070123
		 * to 0x7f070126 in that order, even though the name sort spreads them across the class.
		 */
		public static final int negativeButton_select = 0x7f070125;
		public static final int negativeButton_time = 0x7f070132;
		public static final int negativeButton_xinxi_error = 0x7f07013b;
		public static final int nsgv_dianzan_top_shopcomment_detail = 0x7f0701dc;
		public static final int parent = 0x7f0701ac;
		public static final int parent_more_home = 0x7f070054;
		public static final int parent_more_pop_home = 0x7f0701b1;
		public static final int photo = 0x7f070148;
		public static final int positiveButton_select = 0x7f070126;
		public static final int positiveButton_time = 0x7f070133;
		public static final int positiveButton_tixianshuoming = 0x7f070137;
		public static final int positiveButton_xinxi_error = 0x7f07013c;
		public static final int positiveButton_xinxi_tip = 0x7f070140;
		public static final int progress = 0x7f07014b;
		public static final int progressbar_dl = 0x7f070157;
		public static final int rl_add_shop_info = 0x7f0700ea;
		public static final int rl_freeWifi_shop_info = 0x7f0700c7;
		public static final int rl_freestop_shop_info = 0x7f0700c5;
		public static final int rl_head_dianzan_list = 0x7f07014f;
		public static final int rl_head_item_list_shopcomment = 0x7f07015f;
		public static final int rl_head_item_list_shopcomment_detail = 0x7f07018c;
		public static final int rl_head_item_list_shopcomment_more = 0x7f070194;
		public static final int rl_head_top_shopcomment_detail = 0x7f0701cb;
		public static final int rl_huifu_comment_record_fragment = 0x7f070145;
		public static final int rl_huifu_item_list_shopcomment = 0x7f070172;
		public static final int rl_huifu_shop_comment_detail = 0x7f0700b2;
		public static final int rl_huifu_top_shopcomment_detail = 0x7f0701e1;
		public static final int rl_item_list_menu_record = 0x7f070187;
		public static final int rl_iv_item_list_menu_record = 0x7f070188;
		public static final int rl_message_more_home = 0x7f070057;
		public static final int rl_message_more_pop = 0x7f0701b4;
		public static final int rl_module_home = 0x7f070052;
		public static final int rl_operating_income_home = 0x7f070046;
		public static final int rl_otheryouhuitongxiang_shop_info = 0x7f0700cd;
		public static final int rl_phone_shop_info = 0x7f0700c1;
		public static final int rl_pinpaigushi_shop_info = 0x7f0700cf;
		public static final int rl_renjun_shop_info = 0x7f0700c3;
		public static final int rl_reward_income_home = 0x7f070049;
		public static final int rl_reward_top_system_message = 0x7f0701e6;
		public static final int rl_reward_top_system_message_more_shop = 0x7f0701eb;
		public static final int rl_setup_more_home = 0x7f07005b;
		public static final int rl_setup_more_pop = 0x7f0701b8;
		public static final int rl_shop_address_shop_info = 0x7f0700bd;
		public static final int rl_shop_home = 0x7f070040;
		public static final int rl_shop_info = 0x7f0700d1;
		public static final int rl_shop_time_shop_info = 0x7f0700bf;
		public static final int rl_tip_message_more_home = 0x7f070058;
		public static final int rl_tip_message_more_pop = 0x7f0701b5;
		public static final int rl_tip_setup_more_home = 0x7f07005c;
		public static final int rl_tip_setup_more_pop = 0x7f0701b9;
		public static final int rl_top_home = 0x7f07003b;
		public static final int rl_total_revenue_home = 0x7f070043;
		public static final int rl_yuyue_shop_info = 0x7f0700c9;
		public static final int rl_zhekoufanweixianzhi_shop_info = 0x7f0700cb;
		public static final int send_sms_bmp = 0x7f07000e;
		public static final int send_sms_forgot_password = 0x7f070036;
		public static final int send_sms_register = 0x7f070085;
		public static final int shuxian_login = 0x7f070062;
		public static final int sv_shop_apply_info = 0x7f0700a3;
		public static final int sweepIV = 0x7f070017;
		public static final int tip_comment_record_fragment = 0x7f070141;
		public static final int title_dld = 0x7f070154;
		public static final int title_select = 0x7f070123;
		public static final int title_time = 0x7f070127;
		public static final int title_tixianshuoming = 0x7f070134;
		public static final int title_xinxi_error = 0x7f070138;
		public static final int title_xinxi_tip = 0x7f07013d;
		public static final int toggle = 0x7f0701c3;
		public static final int toggle_button = 0x7f0701c4;
		public static final int top_record = 0x7f07007e;
		public static final int top_shop_apply_info = 0x7f0700a2;
		public static final int top_shop_info_add = 0x7f0700d4;
		/**
		 * The _time ids form one unbroken run of 13 values, from title_time at 0x7f070127 to
		 * positiveButton_time at 0x7f070133. By value, the five start ids from tv_start_time to
		 * tv_start_minute_time come before the five end ids from tv_end_time to
		 * tv_end_minute_time, and the two buttons come last.
		 */
		public static final int tp_end_hours_time = 0x7f07012e;
		public static final int tp_end_minute_time = 0x7f070130;
		public static final int tp_select = 0x7f070124;
		public static final int tp_start_hours_time = 0x7f070129;
		public static final int tp_start_minute_time = 0x7f07012b;
		public static final int tv_add_my_shop = 0x7f070070;
		public static final int tv_address1_sia = 0x7f0700d8;
		public static final int tv_address_shop_apply_info = 0x7f0700a6;
		public static final int tv_amount_item_list_record_fragment = 0x7f0701ab;
		public static final int tv_balance_tx = 0x7f0700f4;
		public static final int tv_bartitle_album = 0x7f070005;
		public static final int tv_bartitle_album_list = 0x7f070009;
		public static final int tv_chewei_shop_apply_info = 0x7f0700ae;
		public static final int tv_comment_item_list_shopcomment = 0x7f07016f;
		public static final int tv_comment_top_shopcomment_detail = 0x7f0701de;
		public static final int tv_content_huifu_item_list_shopcomment = 0x7f070175;
		public static final int tv_content_huifu_top_shopcomment_detail = 0x7f0701e4;
		public static final int tv_content_item_list_shop_comment_detail = 0x7f070191;
		public static final int tv_content_item_list_shop_comment_more = 0x7f070199;
		public static final int tv_content_item_list_shopcomment = 0x7f07016d;
		public static final int tv_content_item_list_system_setup = 0x7f0701a6;
		public static final int tv_content_top_shopcomment_detail = 0x7f0701d9;
		public static final int tv_current_account_chongzhi = 0x7f070012;
		public static final int tv_current_account_tixian = 0x7f0700f3;
		public static final int tv_delete_item_list_shopcomment = 0x7f070176;
		public static final int tv_delete_top_shopcomment_detail = 0x7f0701e5;
		public static final int tv_dengji_dianzan_list = 0x7f070153;
		public static final int tv_dengji_item_list_shopcomment = 0x7f070163;
		public static final int tv_dengji_top_shopcomment_detail = 0x7f0701cf;
		public static final int tv_dianzannum_top_shopcomment_detail = 0x7f0701dd;
		public static final int tv_edit_my_shop = 0x7f07006f;
		public static final int tv_end_hours_time = 0x7f07012f;
		public static final int tv_end_minute_time = 0x7f070131;
		public static final int tv_end_time = 0x7f07012d;
		public static final int tv_erweima_shop_info = 0x7f0700bc;
		public static final int tv_forget_pwd_login = 0x7f070063;
		public static final int tv_freeWifi_shop_info = 0x7f0700c8;
		public static final int tv_freestop_shop_info = 0x7f0700c6;
		public static final int tv_gongxiang_shop_apply_info = 0x7f0700ac;
		public static final int tv_hours_time = 0x7f07012a;
		public static final int tv_huifu_item_list_shopcomment = 0x7f070171;
		public static final int tv_huifu_top_shopcomment_detail = 0x7f0701e0;
		public static final int tv_huihu_item_list_shop_comment_detail = 0x7f070192;
		public static final int tv_huihu_item_list_shop_comment_more = 0x7f07019a;
		public static final int tv_hunfuName_item_list_details_shop = 0x7f070185;
		public static final int tv_hunfuTime_item_list_details_shop = 0x7f070186;
		public static final int tv_item_list_menu_record = 0x7f07018b;
		public static final int tv_jiangli_amount_sevens_days_order = 0x7f07009f;
		public static final int tv_jiangli_amount_today_order = 0x7f070100;
		public static final int tv_jiangliamount_item_list_eq = 0x7f07017f;
		public static final int tv_jianglijine_sevens_days_order = 0x7f07009e;
		public static final int tv_jianglijine_today_order = 0x7f0700ff;
		public static final int tv_jianli_amount_earnings_query = 0x7f070025;
		public static final int tv_jianli_earnings_query = 0x7f070024;
		public static final int tv_jine_item_list_shop_message = 0x7f07019f;
		public static final int tv_label1_item_list_shopcomment = 0x7f070169;
		public static final int tv_label1_top_shopcomment_detail = 0x7f0701d5;
		public static final int tv_label2_item_list_shopcomment = 0x7f07016a;
		public static final int tv_label2_top_shopcomment_detail = 0x7f0701d6;
		public static final int tv_label3_item_list_shopcomment = 0x7f07016b;
		public static final int tv_label3_top_shopcomment_detail = 0x7f0701d7;
		public static final int tv_label4_item_list_shopcomment = 0x7f07016c;
		public static final int tv_label4_top_shopcomment_detail = 0x7f0701d8;
		public static final int tv_label_item_list_shopcomment = 0x7f070168;
		public static final int tv_label_top_shopcomment_detail = 0x7f0701d4;
		public static final int tv_level_shop_info = 0x7f0700ba;
		public static final int tv_lianxidianhua_sia = 0x7f0700dc;
		public static final int tv_modify_pwd_my = 0x7f07006e;
		public static final int tv_name_dianzan_list = 0x7f070152;
		public static final int tv_name_home = 0x7f07003d;
		public static final int tv_name_item_list_eq = 0x7f07017b;
		public static final int tv_name_item_list_shop_comment_detail = 0x7f07018f;
		public static final int tv_name_item_list_shop_comment_more = 0x7f070197;
		public static final int tv_name_item_list_shopcomment = 0x7f070162;
		public static final int tv_name_item_list_system_setup = 0x7f0701a4;
		public static final int tv_name_my = 0x7f07006d;
		public static final int tv_name_top_shopcomment_detail = 0x7f0701ce;
		public static final int tv_nodata_apply_record_fragment = 0x7f07000c;
		public static final int tv_nodata_comment_record_fragment = 0x7f070144;
		public static final int tv_nodata_earnings_query = 0x7f070027;
		public static final int tv_nodata_enter = 0x7f070030;
		public static final int tv_nodata_reward_message = 0x7f07008d;
		public static final int tv_nodata_sevens_days_order = 0x7f0700a1;
		public static final int tv_nodata_shop_message = 0x7f0700ee;
		public static final int tv_nodata_tixian_record_fragment = 0x7f07014d;
		public static final int tv_nodata_today_order = 0x7f070102;
		public static final int tv_operating_income_amount_home = 0x7f070048;
		public static final int tv_operating_income_home = 0x7f070047;
		public static final int tv_order_star_item_list_shopcomment = 0x7f070166;
		public static final int tv_order_star_top_shopcomment_detail = 0x7f0701d2;
		public static final int tv_otheryouhuitongxiang_shop_info = 0x7f0700ce;
		public static final int tv_percent = 0x7f070155;
		public static final int tv_phone_shop_apply_info = 0x7f0700a8;
		public static final int tv_phone_shop_info = 0x7f0700c2;
		public static final int tv_pinpaigushi_shop_info = 0x7f0700d0;
		public static final int tv_progress = 0x7f070156;
		public static final int tv_register_login = 0x7f070061;
		public static final int tv_renjun_shop_apply_info = 0x7f0700a9;
		public static final int tv_renjun_shop_info = 0x7f0700c4;
		public static final int tv_renjunxiaofei1_sia = 0x7f0700de;
		public static final int tv_review_success_shop_apply_info = 0x7f0700a4;
		public static final int tv_reward_income_amount_home = 0x7f07004b;
		public static final int tv_reward_income_home = 0x7f07004a;
		public static final int tv_reward_top_system_message = 0x7f0701e9;
		public static final int tv_reward_top_system_message_more_shop = 0x7f0701ee;
		public static final int tv_selectaddress_sl = 0x7f07008f;
		public static final int tv_seven_days_order_amount_home = 0x7f070050;
		public static final int tv_seven_days_order_home = 0x7f070051;
		public static final int tv_shop_adderss_item_list_apply_record = 0x7f07015d;
		public static final int tv_shop_adderss_item_list_enter = 0x7f070183;
		public static final int tv_shop_address_shop_info = 0x7f0700be;
		public static final int tv_shop_dis_item_list_apply_record = 0x7f07015c;
		public static final int tv_shop_dis_item_list_enter = 0x7f070182;
		public static final int tv_shop_name_create_qr = 0x7f070016;
		public static final int tv_shop_name_item_list_apply_record = 0x7f07015b;
		public static final int tv_shop_name_item_list_enter = 0x7f070181;
		public static final int tv_shop_time_shop_info = 0x7f0700c0;
		public static final int tv_shopname_home = 0x7f070041;
		public static final int tv_shopname_item_list_system_message = 0x7f0701a2;
		public static final int tv_shopname_shop_apply_info = 0x7f0700a5;
		public static final int tv_shopname_shop_info = 0x7f0700b8;
		public static final int tv_shopname_sia = 0x7f0700d6;
		public static final int tv_spltxkz_perfect_info = 0x7f070078;
		public static final int tv_sqrsfzzfmz_perfect_info = 0x7f070074;
		public static final int tv_start_minute_time = 0x7f07012c;
		public static final int tv_start_time = 0x7f070128;
		public static final int tv_state_item_list_apply_record = 0x7f07015e;
		public static final int tv_state_item_list_record_fragment = 0x7f0701a9;
		public static final int tv_time_item_list_eq = 0x7f070178;
		public static final int tv_time_item_list_record_fragment = 0x7f0701aa;
		public static final int tv_time_item_list_shop_comment_detail = 0x7f070190;
		public static final int tv_time_item_list_shop_comment_more = 0x7f070198;
		public static final int tv_time_item_list_shop_message = 0x7f07019e;
		public static final int tv_time_item_list_shopcomment = 0x7f070164;
		public static final int tv_time_miaoshu_item_list_eq = 0x7f070177;
		public static final int tv_time_shop_apply_info = 0x7f0700a7;
		public static final int tv_time_top_shopcomment_detail = 0x7f0701d0;
		public static final int tv_tip_top_enter = 0x7f0701ca;
		public static final int tv_title_display_photo = 0x7f07001b;
		public static final int tv_title_item_list_shopcomment = 0x7f070174;
		public static final int tv_title_top_shopcomment_detail = 0x7f0701e3;
		public static final int tv_today_order_amount_home = 0x7f07004d;
		public static final int tv_today_order_home = 0x7f07004e;
		public static final int tv_total_amount_earnings_query = 0x7f070021;
		public static final int tv_total_amount_seven_days_order = 0x7f07009b;
		public static final int tv_total_display_photo = 0x7f07001c;
		public static final int tv_total_revenue_amount_home = 0x7f070045;
		public static final int tv_total_revenue_home = 0x7f070044;
		public static final int tv_total_today_order = 0x7f0700fc;
		public static final int tv_txsm_tixian = 0x7f0700f8;
		public static final int tv_type_item_list_shop_message = 0x7f07019d;
		public static final int tv_wifi_shop_apply_info = 0x7f0700ad;
		public static final int tv_wsxkztpsc_perfect_info = 0x7f070076;
		public static final int tv_xiaofeiamount_item_list_eq = 0x7f07017d;
		public static final int tv_xieyi_register = 0x7f07008a;
		public static final int tv_yingye_amount_earnings_query = 0x7f070023;
		public static final int tv_yingye_earnings_query = 0x7f070022;
		public static final int tv_yingyeshijian_sia = 0x7f0700da;
		public static final int tv_yingyeshouru_amount_seven_days_order = 0x7f07009d;
		public static final int tv_yingyeshouru_amount_today_order = 0x7f0700fe;
		public static final int tv_yingyeshouru_seven_days_order = 0x7f07009c;
		public static final int tv_yingyeshouru_today_order = 0x7f0700fd;
		public static final int tv_youhuijuan_item_list_eq = 0x7f070179;
		public static final int tv_yuyue_shop_apply_info = 0x7f0700aa;
		public static final int tv_yuyue_shop_info = 0x7f0700ca;
		public static final int tv_yyzztpsc_perfect_info = 0x7f070072;
		public static final int tv_zan_item_list_shopcomment = 0x7f070170;
		public static final int tv_zan_top_shopcomment_detail = 0x7f0701df;
		public static final int tv_zhekoufanweixianzhi_shop_info = 0x7f0700cc;
		public static final int tv_zhekouxianzhi_shop_apply_info = 0x7f0700ab;
		public static final int viewPager_display_photo = 0x7f070019;
		public static final int webview_web = 0x7f07010a;
		/**
		 * Last of the name-sorted block. By value, wv_web_title at 0x7f07010c follows webview_web
		 * at 0x7f07010a and btn_back_webview at 0x7f07010b.
		 */
		public static final int wv_web_title = 0x7f07010c;

		/** xHead PullListView **/
		public static final int xlistview_footer_content = 0x7f0701f1;
		/**
		 * The footer ids here are also in name order rather than value order: footer_hint_textview
		 * is 0x7f0701f3, while footer_progressbar, listed after it, is 0x7f0701f2. The block
		 * starts just above list_top_system_message_more_shop at 0x7f0701f0, the highest value in
		 * the sorted block.
		 */
		public static final int xlistview_footer_hint_textview = 0x7f0701f3;
		public static final int xlistview_footer_progressbar = 0x7f0701f2;
		public static final int xlistview_header_arrow = 0x7f0701f8;
		public static final int xlistview_header_content = 0x7f0701f4;
		public static final int xlistview_header_hint_textview = 0x7f0701f6;
		/**
		 * Highest Id value, 0x7f0701f9, even though xlistview_header_time on the last line holds
		 * 0x7f0701f7. In value order the header ids are content 0x1f4, text 0x1f5, hint_textview
		 * 0x1f6, time 0x1f7, arrow 0x1f8 and progressbar 0x1f9.
		 */
		public static final int xlistview_header_progressbar = 0x7f0701f9;
		public static final int xlistview_header_text = 0x7f0701f5;
		public static final int xlistview_header_time = 0x7f0701f7;
	}

	/**
	 * Drawable identifiers under prefix 0x7f02, from 0x7f020000 to 0x7f020094. Most entries rise
	 * by one in listing order, but the run breaks in two places. One is menu_item_list_select at
	 * 0x7f020094. The other is send_sm_normal through setup_item_list_select (0x7f020090 to
	 * 0x7f020093), which sit between search_top_enter_bg (0x7f02007c) and setup_more_pop
	 * (0x7f02007d).
	 */
	public final static class Drawable2 {
		/**
		 * Many drawables come in normal, select and selector triples with consecutive values. For
		 * example, account_management_home takes 0x7f020000, 0x7f020001 and 0x7f020002 in that
		 * order.
		 */
		public static final int account_management_home_normal = 0x7f020000;
		public static final int account_management_home_select = 0x7f020001;
		public static final int account_management_home_selector = 0x7f020002;
		public static final int add_shop = 0x7f020003;
		public static final int back_shop_info = 0x7f020004;
		public static final int barback = 0x7f020005;
		public static final int btn_errorinfo_bg_normal = 0x7f020006;
		public static final int btn_errorinfo_bg_select = 0x7f020007;
		public static final int btn_errorinfo_bg_selector = 0x7f020008;
		public static final int btn_jihuo_bg_normal = 0x7f020009;
		public static final int btn_jihuo_bg_select = 0x7f02000a;
		public static final int btn_jihuo_bg_selector = 0x7f02000b;
		public static final int btn_jihuo_enter_bg = 0x7f02000c;
		public static final int btn_login_main_normal = 0x7f02000d;
		public static final int btn_login_main_select = 0x7f02000e;
		public static final int btn_login_main_selector = 0x7f02000f;
		public static final int btn_openshop_main_normal = 0x7f020010;
		public static final int btn_openshop_main_select = 0x7f020011;
		public static final int btn_openshop_main_selector = 0x7f020012;
		public static final int btn_search_top_enter = 0x7f020013;
		public static final int btn_sendsms_register_selector = 0x7f020014;
		public static final int btn_top_apply_record_enter = 0x7f020015;
		public static final int btn_txt_color_errorinfo_selector = 0x7f020016;
		public static final int btn_txt_color_selector = 0x7f020017;
		public static final int btn_weixinchongzhi_normal = 0x7f020018;
		public static final int btn_weixinchongzhi_select = 0x7f020019;
		public static final int btn_weixinchongzhi_selector = 0x7f02001a;
		public static final int btn_zhifubaochongzhi_normal = 0x7f02001b;
		public static final int btn_zhifubaochongzhi_select = 0x7f02001c;
		public static final int btn_zhifubaochongzhi_selector = 0x7f02001d;
		public static final int cb_system_setup_normal = 0x7f02001e;
		public static final int cb_system_setup_select = 0x7f02001f;
		public static final int check_zhuce_normal = 0x7f020020;
		public static final int check_zhuce_select = 0x7f020021;
		public static final int comment_menu_record = 0x7f020022;
		public static final int comment_shop_fragment_item_list = 0x7f020023;
		public static final int comment_shop_fragmetn_item = 0x7f020024;
		public static final int delete_shop_comment = 0x7f020025;
		public static final int dengji = 0x7f020026;
		public static final int dialog_xinxi_error_bg = 0x7f020027;
		public static final int earnings_query_top_bg = 0x7f020028;
		public static final int edit_shop = 0x7f020029;
		public static final int et_item_list_crf = 0x7f02002a;
		public static final int fans_management_home_normal = 0x7f02002b;
		public static final int fans_management_home_select = 0x7f02002c;
		public static final int fans_management_home_selector = 0x7f02002d;
		public static final int gv_line_horizontal_home = 0x7f02002e;
		public static final int gv_line_vertical_home = 0x7f02002f;
		public static final int hend = 0x7f020030;
		public static final int home_bg = 0x7f020031;
		public static final int hqyzm_btn_spp_normal = 0x7f020032;
		public static final int hqyzm_btn_spp_select = 0x7f020033;
		public static final int hqyzm_btn_spp_selector = 0x7f020034;
		public static final int hqyzm_btn_txtcolor_selector = 0x7f020035;
		public static final int huifu_comment_shop_fragment_item_list = 0x7f020036;
		public static final int huifued_comment_shop_fragment_item_list = 0x7f020037;
		public static final int ic_launcher = 0x7f020038;
		public static final int icon_comment_record_fragment = 0x7f020039;
		public static final int icon_shop_create_qr = 0x7f02003a;
		public static final int icon_tixian_record_fragment = 0x7f02003b;
		public static final int icon_wen = 0x7f02003c;
		public static final int image_bg = 0x7f02003d;
		public static final int img_default = 0x7f02003e;
		public static final int item_list_hunfu_selector = 0x7f02003f;
		public static final int item_list_menu_record_bg_selector = 0x7f020040;
		public static final int item_list_shop_message_bg_normal = 0x7f020041;
		public static final int item_list_shop_message_bg_select = 0x7f020042;
		public static final int item_list_shop_message_selector = 0x7f020043;
		public static final int item_list_system_message_bg_normal = 0x7f020044;
		public static final int item_list_system_message_bg_select = 0x7f020045;
		public static final int item_list_system_message_bg_selector = 0x7f020046;
		public static final int item_list_system_setup_bg_selector = 0x7f020047;
		public static final int iv_left_record = 0x7f020048;
		public static final int iv_release_preferential_home_selector = 0x7f020049;
		public static final int iv_right_home_normal = 0x7f02004a;
		public static final int iv_right_home_select = 0x7f02004b;
		public static final int iv_right_home_selector = 0x7f02004c;
		public static final int iv_shop_head = 0x7f02004d;
		public static final int level1_shop_info = 0x7f02004e;
		public static final int level_shop_info = 0x7f02004f;
		public static final int line_home = 0x7f020050;
		/**
		 * loading1 to loading4 hold four consecutive values, 0x7f020051 to 0x7f020054, so loadingN
		 * equals 0x7f020050 + N for N from 1 to 4.
		 */
		public static final int loading1 = 0x7f020051;
		public static final int loading2 = 0x7f020052;
		public static final int loading3 = 0x7f020053;
		public static final int loading4 = 0x7f020054;
		public static final int login_btn_normal = 0x7f020055;
		public static final int login_btn_selctor = 0x7f020056;
		public static final int login_btn_select = 0x7f020057;
		public static final int main = 0x7f020058;
		/**
		 * Holds the highest Drawable2 value, 0x7f020094, yet it is listed between main
		 * (0x7f020058) and message_more_pop (0x7f020059). The first value above the range is
		 * therefore 0x7f020095, not the successor of the last line.
		 */
		public static final int menu_item_list_select = 0x7f020094;
		public static final int message_more_pop = 0x7f020059;
		public static final int more_home_normal = 0x7f02005a;
		public static final int more_home_select = 0x7f02005b;
		public static final int more_home_selector = 0x7f02005c;
		public static final int operating_income_home = 0x7f02005d;
		public static final int order_star = 0x7f02005e;
		public static final int plugin_camera_album_back = 0x7f02005f;
		public static final int plugin_camera_albumbackground = 0x7f020060;
		public static final int plugin_camera_choose_back = 0x7f020061;
		public static final int plugin_camera_no_pictures = 0x7f020062;
		public static final int plugin_camera_pic_choose_selector = 0x7f020063;
		public static final int point_select = 0x7f020064;
		public static final int progress_drawable = 0x7f020065;
		public static final int record_home_normal = 0x7f020066;
		public static final int record_home_select = 0x7f020067;
		public static final int record_home_selector = 0x7f020068;
		public static final int red_start = 0x7f020069;
		public static final int release_preferential_home_normal = 0x7f02006a;
		public static final int release_preferential_home_select = 0x7f02006b;
		public static final int reward_income_home = 0x7f02006c;
		public static final int reward_shop_message = 0x7f02006d;
		public static final int right = 0x7f02006e;
		/**
		 * The rm_ drawables run unbroken over 13 values, from rm_pl_xz_xuanzhong at 0x7f02006f to
		 * rm_xq_zhuangshi_zuo at 0x7f02007b, in listing order.
		 */
		public static final int rm_pl_xz_xuanzhong = 0x7f02006f;
		public static final int rm_xq_chewei = 0x7f020070;
		public static final int rm_xq_dianhua = 0x7f020071;
		public static final int rm_xq_dizhi = 0x7f020072;
		public static final int rm_xq_gongxiang = 0x7f020073;
		public static final int rm_xq_renjunxiaofei = 0x7f020074;
		public static final int rm_xq_shijian = 0x7f020075;
		public static final int rm_xq_wifi = 0x7f020076;
		public static final int rm_xq_wodeweizhi = 0x7f020077;
		public static final int rm_xq_yuyue = 0x7f020078;
		public static final int rm_xq_zhekouxianzhi = 0x7f020079;
		public static final int rm_xq_zhuangshi_you = 0x7f02007a;
		public static final int rm_xq_zhuangshi_zuo = 0x7f02007b;
		public static final int search_top_enter_bg = 0x7f02007c;
		/**
		 * send_sm_normal and send_sm_select (0x7f020090, 0x7f020091) and the two setup_item_list
		 * entries after them (0x7f020092, 0x7f020093) follow search_top_enter_bg by name. By
		 * value, however, they lie above everything around them.
		 */
		public static final int send_sm_normal = 0x7f020090;
		public static final int send_sm_select = 0x7f020091;
		public static final int setup_item_list_normal = 0x7f020092;
		public static final int setup_item_list_select = 0x7f020093;
		public static final int setup_more_pop = 0x7f02007d;
		public static final int shape_dl_two = 0x7f02007e;
		public static final int shape_progress = 0x7f02007f;
		public static final int shop_defult = 0x7f020080;
		public static final int shop_info_top_bg = 0x7f020081;
		public static final int shop_name_home_normal = 0x7f020082;
		public static final int shop_name_home_select = 0x7f020083;
		public static final int shop_name_home_selector = 0x7f020084;
		public static final int tixian_jine = 0x7f020085;
		public static final int tixian_menu_record = 0x7f020086;
		public static final int tixian_shuoming = 0x7f020087;
		public static final int top_bar_ok_btn_normal = 0x7f020088;
		public static final int top_bar_ok_btn_select = 0x7f020089;
		public static final int top_bar_ok_btn_selector = 0x7f02008a;
		public static final int total_revenue_home = 0x7f02008b;
		public static final int tv_label_comment_shop_fragment = 0x7f02008c;
		public static final int tv_select_location_bg = 0x7f02008d;
		public static final int weizhi_item_list_enter = 0x7f02008e;
		/**
		 * Last by name, holding 0x7f02008f, which is five below the highest value in this class.
		 */
		public static final int xlistview_arrow = 0x7f02008f;
	}

	/**
	 * Color identifiers under prefix 0x7f05: 32 fields that fill 0x7f050000 to 0x7f05001f with no
	 * value repeated. Unlike the other kinds, this class is sorted neither by name nor by value,
	 * so value order has to be checked field by field rather than read from position.
	 */
	public final static class Color {
		/**
		 * black is 0x7f050001 and white, on the next line, is 0x7f050000. Declaration order never
		 * affects a constant's value.
		 */
		public static final int black = 0x7f050001;
		public static final int white = 0x7f050000;
		public static final int transparent = 0x7f050002;
		public static final int transparent1 = 0x7f050003;

		public static final int top_bar_btn_normal = 0x7f050005;
		public static final int top_bar_btn_select = 0x7f050006;
		public static final int top_line = 0x7f050007;
		public static final int line = 0x7f050008;
		public static final int login_bg = 0x7f050009;
		/**
		 * viewfinder_mask holds 0x7f050004, which by value lies between transparent1 (0x7f050003)
		 * and top_bar_btn_normal (0x7f050005), although it is listed after login_bg (0x7f050009).
		 */
		public static final int viewfinder_mask = 0x7f050004;
		/** 输入信息默认颜色 **/
		public static final int hint = 0x7f05000a;
		public static final int text = 0x7f05000b;
		public static final int login_btn_normal = 0x7f05000c;
		public static final int login_btn_select = 0x7f05000d;
		public static final int zhuce = 0x7f05000e;
		public static final int today_order_home = 0x7f05000f;
		public static final int top_home = 0x7f050010;
		public static final int home_line_pop = 0x7f050011;
		public static final int create_Qr_bg = 0x7f050012;
		public static final int jine_eq = 0x7f050013;
		public static final int tip_tv = 0x7f050014;
		public static final int jine_pcv = 0x7f050015;
		public static final int jine_other = 0x7f050016;
		public static final int level_description = 0x7f050017;
		public static final int txt_content = 0x7f050018;
		public static final int total_earnings_query = 0x7f050019;
		public static final int jine_earnings_query = 0x7f05001a;
		/** 完善信息界面提示文字背景色 **/
		public static final int tip_perfect_info_bg = 0x7f05001b;
		public static final int tip_perfect_info = 0x7f05001c;
		/**
		 * comment_content (0x7f05001e) and delete_comment_shop (0x7f05001d) are listed in the
		 * reverse of their value order.
		 */
		public static final int comment_content = 0x7f05001e;
		public static final int delete_comment_shop = 0x7f05001d;
		/**
		 * Both the last and the highest Color value, 0x7f05001f. String also has an apply_record,
		 * at 0x7f08007e.
		 */
		public static final int apply_record = 0x7f05001f;
	}

	/**
	 * Attribute identifiers under prefix 0x7f01, running from 0x7f010000 to 0x7f010010 in listing
	 * order without gaps. Within ResourceIds only Styleable reads these fields. Because its array
	 * initializers name them, a changed value here also changes the matching array element once
	 * both are recompiled.
	 */
	public final static class Attr {
		public static final int border_width = 0x7f010000; // 圆形图片 带边框
		public static final int border_color = 0x7f010001; // 边框颜色

		/**
		 * The eleven psts fields take 0x7f010002 to 0x7f01000c, and selectedTabTextColor follows
		 * at 0x7f01000d. Together these twelve fill PagerSlidingTabStrip in the same order.
		 */
		public static final int pstsIndicatorColor = 0x7f010002;
		public static final int pstsUnderlineColor = 0x7f010003;
		public static final int pstsDividerColor = 0x7f010004;
		public static final int pstsIndicatorHeight = 0x7f010005;
		public static final int pstsUnderlineHeight = 0x7f010006;
		public static final int pstsDividerPadding = 0x7f010007;
		public static final int pstsTabPaddingLeftRight = 0x7f010008;
		public static final int pstsScrollOffset = 0x7f010009;
		public static final int pstsTabBackground = 0x7f01000a;
		public static final int pstsShouldExpand = 0x7f01000b;
		public static final int pstsTextAllCaps = 0x7f01000c;
		public static final int selectedTabTextColor = 0x7f01000d;
		/**
		 * Used only by the SlidingMenu array, not by PagerSlidingTabStrip, even though its value
		 * 0x7f01000e sits between selectedTabTextColor and the round fields.
		 */
		public static final int rightPadding = 0x7f01000e;
		/**
		 * roundWidth and roundHeight, 0x7f01000f and 0x7f010010, are the last two attributes and
		 * make up RoundAngleImageView in that order.
		 */
		public static final int roundWidth = 0x7f01000f;
		public static final int roundHeight = 0x7f010010;

	}

	/**
	 * Animation identifiers under prefix 0x7f04. The four fields run from 0x7f040000 to 0x7f040003
	 * in listing order.
	 */
	public final static class Anim {
		public static final int activity_home_pop_in = 0x7f040000;
		public static final int activity_translate_in = 0x7f040001;
		public static final int activity_translate_out = 0x7f040002;
		public static final int progress_round = 0x7f040003;
	}

	/**
	 * Dimension identifiers under prefix 0x7f06: five values from 0x7f060000 to 0x7f060004 in
	 * listing order.
	 */
	public final static class Dimen {
		/**
		 * Written with an uppercase hex F. Java hex literals ignore letter case, so 0x7F060000
		 * equals 0x7f060000 and carries the same prefix as the lines below.
		 */
		public static final int activity_horizontal_margin = 0x7F060000;
		public static final int activity_vertical_margin = 0x7F060001;
		public static final int top_bar_height = 0x7f060002;
		public static final int top_bar_textsize = 0x7f060003;
		/**
		 * Despite the shared name, Dimen.line (0x7f060004) is unrelated to Style.line and
		 * Color.line.
		 */
		public static final int line = 0x7f060004;
	}

	/**
	 * Groups attribute arrays with index constants. Each int[] lists Attr values, and each
	 * constant named Array_attr is that attribute's position in its array, so Array[Array_attr]
	 * yields the Attr value. The indices are plain numbers written by hand. Reordering, inserting
	 * into or removing from an array without renumbering its constants makes them point at a
	 * different attribute or past the end, and the compiler will not notice.
	 */
	public final static class Styleable {
		/**
		 * Two elements, Attr.border_width (0x7f010000) followed by Attr.border_color (0x7f010001).
		 * As in every array here, the elements appear in ascending value order.
		 */
		public static final int[] CircleImageView = new int[] {
				Attr.border_width, Attr.border_color };

		/**
		 * Index 0 selects Attr.border_width from CircleImageView; border_color on the next line is
		 * index 1 for the same reason.
		 */
		public static final int CircleImageView_border_width = 0; // 圆形图片 带边框
		public static final int CircleImageView_border_color = 1; // 边框颜色

		/**
		 * A single-element array holding Attr.rightPadding, so its only valid index is 0.
		 */
		public static final int[] SlidingMenu = new int[] { Attr.rightPadding };

		public static final int SlidingMenu_rightPadding = 0;

		/**
		 * Twelve elements. The comma after selectedTabTextColor is legal in a Java array
		 * initializer and adds no element, so the length is 12 and the valid indices are 0 to 11.
		 */
		public static final int[] PagerSlidingTabStrip = new int[] {
				Attr.pstsIndicatorColor, Attr.pstsUnderlineColor,
				Attr.pstsDividerColor, Attr.pstsIndicatorHeight,
				Attr.pstsUnderlineHeight, Attr.pstsDividerPadding,
				Attr.pstsTabPaddingLeftRight, Attr.pstsScrollOffset,
				Attr.pstsTabBackground, Attr.pstsShouldExpand,
				Attr.pstsTextAllCaps, Attr.selectedTabTextColor, };

		/**
		 * The indices 0 to 11 below follow the array's element order one for one.
		 */
		public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
		public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
		public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
		public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
		public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
		public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
		/**
		 * Worked case: PagerSlidingTabStrip[PagerSlidingTabStrip_pstsScrollOffset] is
		 * PagerSlidingTabStrip[7], the eighth element, which is Attr.pstsScrollOffset, 0x7f010009.
		 */
		public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
		public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
		public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
		public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
		/**
		 * Highest index, 11, one below the array length of 12. A thirteenth attribute appended to
		 * the array would take index 12 here.
		 */
		public static final int PagerSlidingTabStrip_selectedTabTextColor = 11;

		/**
		 * Two elements, Attr.roundWidth followed by Attr.roundHeight.
		 */
		public static final int[] RoundAngleImageView = new int[] {
				Attr.roundWidth, Attr.roundHeight };

		public static final int RoundAngleImageView_roundWidth = 0;
		/**
		 * Index 1, so RoundAngleImageView[RoundAngleImageView_roundHeight] yields
		 * Attr.roundHeight, 0x7f010010.
		 */
		public static final int RoundAngleImageView_roundHeight = 1;

	}
}
