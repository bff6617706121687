/*
 * Robolectric tests of the shop screens: finding and activating shops, application records and
 * details, certification with picture uploads, adding and editing a shop, the map picker and the
 * QR card. Before each test, logInAndLocate logs in as 10001 and sets the shop.location property
 * to a fixed position. It waits until DZMRShopApplication.locationInfo reports that position and
 * then clears the static upload and map-selection state that screens share. Tests drive screens
 * through AppTestBase's click, type and next and the private helpers below, and they check results
 * in the server's shops and authApplications arrays. Photos come from a camera result holding a
 * bitmap, or from the album screens reading the MediaProvider defined here.
 */
package com.braratia.shop.mobile.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.braratia.shop.mobile.AppTestBase;
import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.activitys.AlbumActivity;
import com.braratia.shop.mobile.activitys.AlbumListActivity;
import com.braratia.shop.mobile.activitys.ApplyRecordActivity;
import com.braratia.shop.mobile.activitys.BrandStoryActivity;
import com.braratia.shop.mobile.activitys.CreateQrActivity;
import com.braratia.shop.mobile.activitys.EnterActivity;
import com.braratia.shop.mobile.activitys.MyShopActivity;
import com.braratia.shop.mobile.activitys.PerfectInformationActivity;
import com.braratia.shop.mobile.activitys.SelectLocationActivity;
import com.braratia.shop.mobile.activitys.ShopApplyInfoActivity;
import com.braratia.shop.mobile.activitys.ShopInfoActivity;
import com.braratia.shop.mobile.activitys.ShopInfoAddActivity;
import com.braratia.shop.mobile.activitys.UploadBusinessLicenseActivity;
import com.braratia.shop.mobile.activitys.UploadIdActivity;
import com.braratia.shop.mobile.activitys.WebActivity;
import com.braratia.shop.mobile.upload.ImageStore;
import com.braratia.shop.mobile.utils.AlbumHelper;
import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.utils.LocationListener;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ShopsTest extends AppTestBase {
	/**
	 * The address that picking the located position must give: the property's city, district,
	 * street and number, joined.
	 */
	private static final String HERE = "北京市朝阳区建国门外大街1号";

	@Before
	public void logInAndLocate() throws Exception {
		login("10001");
		System.setProperty("shop.location", "39.915,116.45,北京市,,朝阳区,建国门外大街,1号");
		new LocationListener(RuntimeEnvironment.getApplication()).startLocation();
		waitFor(() -> DZMRShopApplication.locationInfo.getLatitude() == 39.915);
		// These statics outlive a single test, so each test starts with no uploaded URLs or photos
		// and no map choice.
		ImageStore.businessLicenseUrl = ImageStore.idCardFrontUrl = ImageStore.idCardBackUrl = ImageStore.foodPermitUrl = ImageStore.hygieneLicenseUrl = "";
		ImageStore.selectedPhotos.clear();
		ImageStore.businessLicensePhoto = ImageStore.foodPermitPhoto = ImageStore.hygieneLicensePhoto = ImageStore.idCardFrontPhoto = ImageStore.idCardBackPhoto = null;
		SelectLocationActivity.selectedLatLng = null;
		SelectLocationActivity.selectedAddress = null;
	}

	@After
	public void forgetLocation() {
		// Cleared so the fixed position does not reach tests that run later.
		System.clearProperty("shop.location");
	}

	@Test
	public void findMyShop() throws Exception {
		for (int i = 1; i <= 15; i++) { // far away, after the seed's five shops
			// The round trip through toString gives each copy its own object, so no record is
			// added twice; each copy gets its own id, name and latitude.
			server.state().getJSONArray("shops").put(new JSONObject(shop("1001").toString()).put("ShopId", "" + (2000 + i))
					.put("ShopName", "远郊分店" + i).put("ShopLatitude", "41." + i));
		}
		EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
		ListView list = enter.findViewById(R.id.list_enter);
		waitFor(() -> row(list, "味道小馆") != null);
		// A seeded shop shows its distance from the fixed position, and activated shops show a
		// different label on the same button.
		assertEquals("1.2km", text(row(list, "味道小馆"), R.id.tv_shop_dis_item_list_enter));
		assertEquals("已激活", text(row(list, "味道小馆"), R.id.btn_jihuo_item_list_enter));
		assertEquals("激活", text(row(list, "川味人家"), R.id.btn_jihuo_item_list_enter));

		// The activate button passes only the shop id to PerfectInformationActivity.
		row(list, "川味人家").findViewById(R.id.btn_jihuo_item_list_enter).performClick();
		assertEquals("1005", next(enter, PerfectInformationActivity.class).getStringExtra("id"));
		row(list, "川味人家").performClick();
		Intent details = next(enter, ShopApplyInfoActivity.class);
		assertEquals("1005", details.getStringExtra("id"));
		// Tapping the row itself opens the details, with state passed as the string "false".
		assertEquals("false", details.getStringExtra("state"));

		list.performItemClick(null, list.getCount() - 1, 0); // the footer: page 2, ten more shops
		// Counts include three entries besides the shops, so after page two there are 2 + 1 + 20.
		waitFor(() -> list.getAdapter().getCount() == 2 + 1 + 20);
		pull(list); // back to the first page
		// A pull returns to the first page of ten, nearest first.
		waitFor(() -> list.getAdapter().getCount() == 2 + 1 + 10 && row(list, "味道小馆") != null);
		search(enter, "小馆");
		// A name search narrows the list to the single match.
		waitFor(() -> list.getAdapter().getCount() == 2 + 1 + 1 && row(list, "味道小馆") != null);
		search(enter, "不存在的店");
		// A search with no match hides the list, shows the no-data view and a toast.
		waitFor(() -> enter.findViewById(R.id.ll_nodata_enter).getVisibility() == View.VISIBLE);
		assertEquals("还没有店铺！", ShadowToast.getTextOfLatestToast());

		// The two buttons open the application records and the add-shop screens.
		click(enter, R.id.btn_apply_record_enter);
		next(enter, ApplyRecordActivity.class);
		click(enter, R.id.btn_addnewshop_enter);
		next(enter, ShopInfoAddActivity.class);
	}

	@Test
	public void applicationRecords() throws Exception {
		ApplyRecordActivity records = Robolectric.buildActivity(ApplyRecordActivity.class).setup().get();
		ListView list = records.findViewById(R.id.list_apply_record);
		waitFor(() -> row(list, "味道小馆") != null);
		// Each state value of an application is shown as its own label.
		assertEquals("审核中", text(row(list, "老街面馆"), R.id.tv_state_item_list_apply_record));
		assertEquals("审核失败", text(row(list, "阳光烘焙坊"), R.id.tv_state_item_list_apply_record));
		assertEquals("审核成功", text(row(list, "味道小馆"), R.id.tv_state_item_list_apply_record));

		row(list, "味道小馆").performClick();
		Intent details = next(records, ShopApplyInfoActivity.class);
		assertEquals("1001", details.getStringExtra("id"));
		// An approved application opens its details with state "1".
		assertEquals("1", details.getStringExtra("state"));

		row(list, "阳光烘焙坊").performClick();
		// A refused application shows its reason in a dialog instead of opening the details.
		Dialog refused = ShadowDialog.getLatestDialog();
		assertEquals("营业执照照片不清晰，请重新上传", text(refused.findViewById(R.id.message_xinxi_error)));
		assertEquals("去激活", text(refused.findViewById(R.id.positiveButton_xinxi_error)));
		refused.findViewById(R.id.positiveButton_xinxi_error).performClick();
		// Accepting the dialog sends the refused shop 1004 back to the certification form.
		assertEquals("1004", next(records, PerfectInformationActivity.class).getStringExtra("id"));
	}

	@Test
	public void applicationDetails() throws Exception {
		Intent intent = new Intent().putExtra("id", "1003").putExtra("state", "false");
		ShopApplyInfoActivity details = Robolectric.buildActivity(ShopApplyInfoActivity.class, intent).setup().get();
		waitFor(() -> text(details, R.id.tv_shopname_shop_apply_info).equals("老街面馆"));
		// The address is followed directly by its distance from the fixed position.
		assertEquals("北京市东城区东直门内大街15号3.5km", text(details, R.id.tv_address_shop_apply_info));
		assertEquals("07:00-20:00", text(details, R.id.tv_time_shop_apply_info));
		assertEquals("010-64001111", text(details, R.id.tv_phone_shop_apply_info));
		assertEquals("是否免费Wifi：否", text(details, R.id.tv_wifi_shop_apply_info));
		assertEquals("立即激活", text(details, R.id.btn_immediately_active_shop_apply_info));

		click(details, R.id.btn_immediately_active_shop_apply_info);
		assertEquals("1003", next(details, PerfectInformationActivity.class).getStringExtra("id"));

		click(details, R.id.btn_errorinfo_shop_apply_info);
		Dialog hotline = ShadowDialog.getLatestDialog();
		// The error-info button offers the hotline, and accepting starts a call to it.
		assertEquals("请致电客服电话400-123-4567资询", text(hotline.findViewById(R.id.message_xinxi_error)));
		hotline.findViewById(R.id.positiveButton_xinxi_error).performClick();
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-123-4567", call.getDataString());
	}

	@Test
	public void certifyShop() throws Exception {
		ActivityController<PerfectInformationActivity> form = Robolectric.buildActivity(PerfectInformationActivity.class,
				new Intent().putExtra("id", "1005")).setup();
		PerfectInformationActivity perfect = form.get();
		assertEquals("请上传", text(perfect, R.id.tv_yyzztpsc_perfect_info));

		click(perfect, R.id.ll_yyzztpsc_perfect_info);
		Intent licence = next(perfect, UploadBusinessLicenseActivity.class);
		assertEquals("上传营业执照", licence.getStringExtra("name"));
		// The flag extra tells the shared upload screen which picture it takes: 0 for the licence
		// and 2 for the hygiene permit.
		assertEquals(0, licence.getIntExtra("flag", -1));
		// The licence comes from the album, and the hygiene permit from the camera.
		upload(Robolectric.buildActivity(UploadBusinessLicenseActivity.class, licence).setup(), R.id.ll_IV_UBL, false, R.id.btn_upload_ubl);
		click(perfect, R.id.ll_wsxkztpsc_perfect_info);
		Intent hygiene = next(perfect, UploadBusinessLicenseActivity.class);
		assertEquals(2, hygiene.getIntExtra("flag", -1));
		upload(Robolectric.buildActivity(UploadBusinessLicenseActivity.class, hygiene).setup(), R.id.ll_IV_UBL, true, R.id.btn_upload_ubl);

		click(perfect, R.id.ll_sqrsfzzfmz_perfect_info);
		ActivityController<UploadIdActivity> id = Robolectric.buildActivity(UploadIdActivity.class, next(perfect, UploadIdActivity.class)).setup();
		choose(id, R.id.iv_uid_zheng, true);
		choose(id, R.id.iv_uid_fan, false);
		click(id.get(), R.id.btn_upload_id1); // the front, though the back was chosen last
		// The first upload has finished once the front URL is set.
		waitFor(() -> !ImageStore.idCardFrontUrl.isEmpty());
		click(id.get(), R.id.btn_upload_id2);
		// With both sides uploaded, the ID screen finishes by itself.
		waitFor(() -> id.get().isFinishing());
		// Uploads are numbered in order: licence auth1, hygiene auth2, front auth3, back auth4.
		assertEquals(server.url() + "/upload/auth3.jpg", ImageStore.idCardFrontUrl);
		assertEquals(server.url() + "/upload/auth4.jpg", ImageStore.idCardBackUrl);

		// Resuming makes the form show which pictures are now uploaded.
		form.pause().resume();
		assertEquals("已上传", text(perfect, R.id.tv_yyzztpsc_perfect_info));
		assertEquals("已上传", text(perfect, R.id.tv_sqrsfzzfmz_perfect_info));
		assertEquals("已上传", text(perfect, R.id.tv_wsxkztpsc_perfect_info));
		// The food permit was never uploaded, yet the form still submits.
		assertEquals("请上传", text(perfect, R.id.tv_spltxkz_perfect_info));
		type(perfect, R.id.et_fzrxm_perfect_info, "王小明");
		type(perfect, R.id.et_phone_perfect_info, "13800138000");
		type(perfect, R.id.et_zhe_perfect_info, "9");
		click(perfect, R.id.btn_ok_perfect_info);
		// The test waits for the success tip, because a failure dialog has no
		// positiveButton_xinxi_tip.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton_xinxi_tip) != null);
		JSONObject application = application("1005");
		// The application stores server paths without the host that the URLs carry.
		assertEquals("/upload/auth1.jpg", application.getString("BusinessLicense"));
		assertEquals("/upload/auth2.jpg", application.getString("ShopHygieneLicense"));
		assertEquals("/upload/auth3.jpg", application.getString("IdCardPositive"));
		assertEquals("/upload/auth4.jpg", application.getString("IdCardReverse"));
		assertEquals("0", application.getString("ShopAuthen"));
		assertEquals("9", application.getString("ShopAuthenDiscount"));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton_xinxi_tip).performClick();
		assertTrue(perfect.isFinishing());
	}

	@Test
	public void addShop() throws Exception {
		ActivityController<ShopInfoAddActivity> form = Robolectric.buildActivity(ShopInfoAddActivity.class).setup();
		ShopInfoAddActivity add = form.get();
		enter(add, R.id.ll_shopname_sia, R.id.et_add_shop_info, R.id.btn_add_shop_info, "新开面馆");
		assertEquals("新开面馆", text(add, R.id.tv_shopname_sia));
		click(add, R.id.ll_shop_address1_sia);
		// Paused so that resuming makes the form read the map choice that SelectLocationActivity
		// left in its statics.
		form.pause();
		pickHere(next(add, SelectLocationActivity.class));
		form.resume();
		assertEquals(HERE, text(add, R.id.tv_address1_sia));
		click(add, R.id.ll_yingyeshijian_sia);
		setHours();
		assertEquals("09:30--21:00", text(add, R.id.tv_yingyeshijian_sia));
		enter(add, R.id.ll_lianxidianhua_sia, R.id.et_add_shop_info, R.id.btn_add_shop_info, "0571-8888");
		// "0571-8888" is rejected as a phone number, and the valid number that follows replaces
		// it.
		assertEquals("联系电话格式不正确！", ShadowToast.getTextOfLatestToast());
		enter(add, R.id.ll_lianxidianhua_sia, R.id.et_add_shop_info, R.id.btn_add_shop_info, "010-66668888");
		enter(add, R.id.ll_renjunxiaofei1_sia, R.id.et_add_shop_info, R.id.btn_add_shop_info, "45");
		// The per-head spend is shown with 元 appended.
		assertEquals("45元", text(add, R.id.tv_renjunxiaofei1_sia));
		click(add, R.id.cb_freeWifi_sia);
		click(add, R.id.cb_yuyue_sia);

		click(add, R.id.btn_immediately_active_shop_info_add);
		// Submitting creates the shop and then opens the certification form for it.
		Intent perfect = waitForNext(add, PerfectInformationActivity.class);
		// The seed holds shops 1001 to 1005, so the new shop is 1006.
		assertEquals("1006", perfect.getStringExtra("id"));
		JSONObject shop = shop("1006");
		assertEquals("新开面馆|" + HERE + "|39.915|116.45|09:30|21:00|010-66668888|45", String.join("|", shop.getString("ShopName"),
				shop.getString("ShopAddress"), shop.getString("ShopLatitude"), shop.getString("ShopLongitude"), shop.getString("BusinessStartHours"),
				shop.getString("BusinessEndHours"), shop.getString("ShopTel"), shop.getString("AvgConsume")));
		// Flags are listed in the order of features(): only the free-wifi and reservation boxes
		// were ticked.
		assertEquals("False True True False False", features(shop));
	}

	@Test
	public void myShop() throws Exception {
		MyShopActivity mine = Robolectric.buildActivity(MyShopActivity.class, new Intent().putExtra("id", "1001")).setup().get();
		click(mine, R.id.tv_edit_my_shop);
		assertEquals("1001", next(mine, ShopInfoActivity.class).getStringExtra("id"));
		click(mine, R.id.tv_add_my_shop);
		// Adding a second shop only shows a tip.
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("您已开通过店铺咯~\n添加多个店铺功能正在开发中请耐心等待……", text(tip.findViewById(R.id.message_xinxi_tip)));
		tip.findViewById(R.id.positiveButton_xinxi_tip).performClick();
		assertTrue(!tip.isShowing());
	}

	@Test
	public void editShop() throws Exception {
		ActivityController<ShopInfoActivity> screen = Robolectric.buildActivity(ShopInfoActivity.class, new Intent().putExtra("id", "1001")).setup();
		ShopInfoActivity info = screen.get();
		waitFor(() -> text(info, R.id.tv_shopname_shop_info).equals("味道小馆"));
		assertEquals("10:00-22:00", text(info, R.id.tv_shop_time_shop_info));
		// Shop 1001 starts with free stopping set to 是.
		assertEquals("是", text(info, R.id.tv_freestop_shop_info));

		click(info, R.id.rl_shop_address_shop_info);
		// Paused for the same reason as in addShop, so that resuming picks up the chosen place.
		screen.pause();
		pickHere(next(info, SelectLocationActivity.class));
		screen.resume();
		waitFor(() -> text(info, R.id.tv_shop_address_shop_info).equals(HERE));
		click(info, R.id.rl_shop_time_shop_info);
		setHours();
		waitFor(() -> text(info, R.id.tv_shop_time_shop_info).equals("09:30-21:00"));
		enter(info, R.id.rl_phone_shop_info, R.id.et_shop_info, R.id.btn_shop_info, "6500-1234");
		// "6500-1234" is rejected, and a mobile number is then accepted.
		assertEquals("联系电话格式不正确！", ShadowToast.getTextOfLatestToast());
		enter(info, R.id.rl_phone_shop_info, R.id.et_shop_info, R.id.btn_shop_info, "13912345678");
		waitFor(() -> text(info, R.id.tv_phone_shop_info).equals("13912345678"));
		enter(info, R.id.rl_renjun_shop_info, R.id.et_shop_info, R.id.btn_shop_info, "75");
		waitFor(() -> text(info, R.id.tv_renjun_shop_info).equals("75"));
		int[] rows = {R.id.rl_freestop_shop_info, R.id.rl_freeWifi_shop_info, R.id.rl_yuyue_shop_info,
				R.id.rl_zhekoufanweixianzhi_shop_info, R.id.rl_otheryouhuitongxiang_shop_info};
		int[] shown = {R.id.tv_freestop_shop_info, R.id.tv_freeWifi_shop_info, R.id.tv_yuyue_shop_info,
				R.id.tv_zhekoufanweixianzhi_shop_info, R.id.tv_otheryouhuitongxiang_shop_info};
		for (int i = 0; i < rows.length; i++) { // each turned over: 否, 否, 否, 是, 否
			click(info, rows[i]);
			Dialog select = ShadowDialog.getLatestDialog();
			// Zero keeps the picker's starting entry, and only the fourth row spins it, by -1, to
			// give 是.
			spin(select.findViewById(R.id.tp_select), i == 3 ? -1 : 0);
			select.findViewById(R.id.positiveButton_select).performClick();
			// n copies i because the lambda may only capture an effectively final local.
			int n = i;
			// Waiting until commiting is gone makes each save finish before the next row opens.
			waitFor(() -> text(info, shown[n]).equals(n == 3 ? "是" : "否") && info.getSupportFragmentManager().findFragmentByTag("commiting") == null);
		}
		assertEquals("False False False True False", features(shop("1001")));

		click(info, R.id.rl_pinpaigushi_shop_info);
		// Paused while the story screen is open and resumed afterwards, so the edit screen reloads
		// and shows the saved story.
		screen.pause();
		BrandStoryActivity story = open(info, BrandStoryActivity.class);
		type(story, R.id.et_story_bs, "三代人的手艺，一碗好面。");
		click(story, R.id.barOk);
		waitFor(story::isFinishing);
		screen.resume();
		waitFor(() -> text(info, R.id.tv_pinpaigushi_shop_info).equals("三代人的手艺，一碗好面。"));
		assertEquals("13912345678|75|" + HERE, shop("1001").getString("ShopTel") + "|" + shop("1001").getString("AvgConsume") + "|" + shop("1001").getString("ShopAddress"));
		// Shop 1002 keeps its own phone, so the edits reached shop 1001 only.
		assertEquals("010-62005678", shop("1002").getString("ShopTel"));

		click(info, R.id.tv_level_shop_info);
		// The level label opens the member-rank page in WebActivity.
		assertEquals(AppConfig.memberRankUrl, next(info, WebActivity.class).getStringExtra("url"));
	}

	@Test
	public void selectLocation() throws Exception {
		SelectLocationActivity map = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
		View view = map.findViewById(R.id.mp_bmapView_sl);
		// Touches need a laid-out map, so the test waits for its width first.
		waitFor(() -> view.getWidth() > 0);
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y); // a tap on the centre: the reported position
		// A tap reports the fixed position with four decimal places.
		waitForToast("北纬39.9150,东经116.4500");

		touch(view, MotionEvent.ACTION_DOWN, x, y - 2); // the marker, dragged 100 px east
		touch(view, MotionEvent.ACTION_MOVE, x + 50, y - 2);
		touch(view, MotionEvent.ACTION_UP, x + 100, y - 2);
		// Dragging changes the reported position, and the toast shows the new one.
		waitFor(() -> !"北纬39.9150,东经116.4500".equals(ShadowToast.getTextOfLatestToast()));
		String address = ShadowToast.getTextOfLatestToast();
		click(map, R.id.barOk);
		assertTrue(map.isFinishing());
		assertEquals(address, SelectLocationActivity.selectedAddress);
		// Locale.US makes the decimal separator a point, matching the toast.
		assertEquals(address, String.format(Locale.US, "北纬%.4f,东经%.4f", SelectLocationActivity.selectedLatLng.latitude, SelectLocationActivity.selectedLatLng.longitude));
		// A drag to the east raises the longitude above the starting 116.45.
		assertTrue(SelectLocationActivity.selectedLatLng.longitude > 116.451);
	}

	@Test
	public void qrCard() throws Exception {
		ShopInfoActivity info = Robolectric.buildActivity(ShopInfoActivity.class, new Intent().putExtra("id", "1002")).setup().get();
		waitFor(() -> text(info, R.id.tv_shopname_shop_info).equals("街角咖啡"));
		CreateQrActivity card = open(info, R.id.tv_erweima_shop_info, CreateQrActivity.class);
		assertEquals("街角咖啡", text(card, R.id.tv_shop_name_create_qr));
		Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.sweepIV)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		// Copies the ARGB pixels row by row, the form RGBLuminanceSource reads.
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// A pure code on white: read module by module (the default finder misreads a few of these codes).
		String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
				Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		// The code carries DZ followed by the user id 10001, and the shop id 1002.
		assertEquals(server.url() + "/RecommendUser/Index?Address=DZ10001&ShopId=1002", decoded);
	}

	@Test
	public void rules() throws Exception {
		PerfectInformationActivity perfect = Robolectric.buildActivity(PerfectInformationActivity.class, new Intent().putExtra("id", "1005")).setup().get();
		// Submitting an empty certification form stops at the first missing picture.
		click(perfect, R.id.btn_ok_perfect_info);
		assertEquals("您还没有上传营业执照图片！", ShadowToast.getTextOfLatestToast());

		ShopInfoAddActivity add = Robolectric.buildActivity(ShopInfoAddActivity.class).setup().get();
		click(add, R.id.btn_immediately_active_shop_info_add);
		assertEquals("店铺名称不能为空！", ShadowToast.getTextOfLatestToast());

		login("10002"); // no applications, no shop of its own
		ApplyRecordActivity records = Robolectric.buildActivity(ApplyRecordActivity.class).setup().get();
		waitFor(() -> records.findViewById(R.id.tv_nodata_apply_record_fragment).getVisibility() == View.VISIBLE);
		assertEquals("您还没有申请记录！", ShadowToast.getTextOfLatestToast());
		Robolectric.buildActivity(ShopInfoActivity.class, new Intent().putExtra("id", "1001")).setup();
		// Account 10002 has no shop 1001 to load.
		waitForToast("店铺不存在");

		((DZMRShopApplication) RuntimeEnvironment.getApplication()).clearUserInfo(); // logged out: the picture slots open no chooser
		UploadIdActivity id = build(UploadIdActivity.class, new Intent());
		click(id, R.id.iv_uid_zheng);
		click(id, R.id.iv_uid_fan);
		UploadBusinessLicenseActivity licence = build(UploadBusinessLicenseActivity.class, new Intent());
		click(licence, R.id.ll_IV_UBL);
		click(licence, R.id.iv_ubl);
		// No chooser popup opened for any of the four slots.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		Robolectric.buildActivity(ApplyRecordActivity.class).setup();
		// The records screen's dialog has closed by now, and no dialog is left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// --- helpers ---

	private static JSONObject shop(String id) throws Exception {
		// Reads the live record from the server's shops array, so later edits show up.
		return server.first("shops", "ShopId", id);
	}

	private static JSONObject application(String shopId) throws Exception {
		JSONArray all = server.state().getJSONArray("authApplications");
		// Only the latest application is checked; null means the latest one is for another shop.
		return all.getJSONObject(all.length() - 1).getString("ShopId").equals(shopId) ? all.getJSONObject(all.length() - 1) : null;
	}

	private static String features(JSONObject shop) throws Exception {
		// Five flags in a fixed order, joined by spaces; addShop and editShop compare against this
		// order.
		return shop.getString("IsFreeStop") + " " + shop.getString("IsFreeWifi") + " " + shop.getString("IsReservation") + " "
				+ shop.getString("IsDiscountLimit") + " " + shop.getString("IsShare");
	}

	/** Opens the input bar from a row, types the value and confirms it. */
	private static void enter(Activity activity, int row, int edit, int confirm, String value) {
		// The same input bar serves every row, so the row chooses which field the value goes to.
		click(activity, row);
		type(activity, edit, value);
		click(activity, confirm);
	}

	private static void search(EnterActivity enter, String name) {
		type(enter, R.id.et_search_top_enter, name);
		click(enter, R.id.btn_search_top_enter);
	}

	/** The list row showing the text, among the rows on screen. */
	private static View row(ListView list, String name) {
		// Idles the main looper first, so pending list updates are laid out before the search.
		shadowOf(Looper.getMainLooper()).idle();
		// Only attached children are searched, so rows scrolled off screen are not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			ArrayList<View> found = new ArrayList<View>();
			list.getChildAt(i).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time, event time and meta state are all 0; only the action and position matter.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Drags the picker so that its selection moves by rows entries. */
	private static void spin(View picker, int rows) {
		// One entry per fifth of the picker's height, upward for positive rows: rows 9 on a height
		// of 250 gives dy = -450.
		float x = picker.getWidth() / 2f, y = picker.getHeight() / 2f, dy = -rows * picker.getHeight() / 5f;
		touch(picker, MotionEvent.ACTION_DOWN, x, y);
		touch(picker, MotionEvent.ACTION_MOVE, x, y + dy);
		touch(picker, MotionEvent.ACTION_UP, x, y + dy);
	}

	/** In the open time dialog: 09:30 to 21:00, then 确定. */
	private static void setHours() throws Exception {
		Dialog time = ShadowDialog.getLatestDialog();
		// The picker needs a real height, since spin scales its drag by it.
		waitFor(() -> time.findViewById(R.id.tp_start_hours_time).getHeight() > 0);
		spin(time.findViewById(R.id.tp_start_hours_time), 9);
		spin(time.findViewById(R.id.tp_start_minute_time), 30);
		spin(time.findViewById(R.id.tp_end_hours_time), 21);
		time.findViewById(R.id.positiveButton_time).performClick();
		// Idles so the dialog's chosen hours reach the screen before the test reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the map screen, waits for the located position and confirms it. */
	private static void pickHere(Intent intent) {
		SelectLocationActivity map = Robolectric.buildActivity(SelectLocationActivity.class, intent).setup().get();
		// Lets the map take the located position before it is confirmed.
		shadowOf(Looper.getMainLooper()).idle();
		click(map, R.id.barOk);
	}

	/** On an upload screen: opens the chooser from the view, takes the picture from the camera or the album, uploads it. */
	private static void upload(ActivityController<? extends Activity> screen, int view, boolean camera, int button) throws Exception {
		choose(screen, view, camera);
		click(screen.get(), button);
		// A successful upload finishes the screen and shows the success toast.
		waitFor(() -> screen.get().isFinishing());
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
	}

	private static void choose(ActivityController<? extends Activity> screen, int view, boolean camera) throws Exception {
		Activity activity = screen.get();
		click(activity, view);
		// The chooser is a popup window, found through the application's shadow.
		View chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		chooser.findViewById(camera ? R.id.item_popupwindows_camera : R.id.item_popupwindows_Photo).performClick();
		if (camera) {
			Intent shot = shadowOf(activity).getNextStartedActivity();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
			// The camera result carries a 64 by 48 bitmap in its data extra.
			Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
			shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, photo);
		} else {
			pickFromAlbum(next(activity, AlbumListActivity.class));
		}
		// Pausing and resuming lets the screen take up the chosen picture before the upload.
		screen.pause().resume();
	}

	/** The device's album: one picture in the media store; opens its folder, ticks it, 完成. */
	private static void pickFromAlbum(Intent intent) throws Exception {
		// The picture, provider and album helper are set up only while no image row exists yet.
		if (MediaProvider.rows.isEmpty()) {
			File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "licence.png");
			image(picture);
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, picture.getPath());
			values.put(MediaStore.Images.Media.BUCKET_ID, "1");
			values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "相机");
			Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
			// Inserting through the resolver sends the row to MediaProvider.insert, which gives it
			// an id.
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			AlbumHelper.getInstance().init(RuntimeEnvironment.getApplication());
			AlbumHelper.getInstance().getFolders(true); // the device's images changed
		}
		AlbumListActivity folders = Robolectric.buildActivity(AlbumListActivity.class, intent).setup().get();
		ViewGroup grid = folders.findViewById(R.id.fileGridView_album_list);
		// Folders load asynchronously, so the test waits for the first grid cell.
		waitFor(() -> grid.getChildCount() > 0);
		grid.getChildAt(0).findViewById(R.id.file_image).performClick();
		Intent album = next(folders, AlbumActivity.class);
		AlbumActivity photos = Robolectric.buildActivity(AlbumActivity.class, album).setup().get();
		ViewGroup photoGrid = photos.findViewById(R.id.gv_photo_album);
		waitFor(() -> photoGrid.getChildCount() > 0);
		photoGrid.getChildAt(0).findViewById(R.id.toggle_button).performClick();
		click(photos, R.id.barOk_album);
		assertTrue(photos.isFinishing());
		// Hands the album's result to the folder screen directly, since each screen here was built
		// separately.
		shadowOf(folders).receiveResult(album, Activity.RESULT_OK, null);
		assertTrue(folders.isFinishing());
	}

	private static void image(File file) throws Exception {
		file.getParentFile().mkdirs();
		BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		// One red pixel on an otherwise black 64 by 48 image.
		picture.setRGB(10, 10, 0xff0000);
		ImageIO.write(picture, "png", file);
	}

	/** The device's media store: image rows inserted through the ContentResolver. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Static, so pickFromAlbum can see whether an image was already added, whatever provider
		 * instance is in use.
		 */
		static final ArrayList<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			// A new provider starts with no rows.
			rows.clear();
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Returns every row whatever the selection or order, with the requested columns in
			// projection order; columns a row lacks come out null.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues row : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Ids start at 1 and follow insertion order, and the returned Uri ends in the same
			// number.
			values.put(MediaStore.Images.Media._ID, rows.size() + 1);
			rows.add(values);
			return Uri.withAppendedPath(uri, "" + rows.size());
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
