/*
 * Drives the personal-centre tab, which is tab 4 of the main screen, under three saved profiles
 * and checks what the tab shows and what it opens. The first test covers the invite code copied to
 * the clipboard, the QR image decoded with ZXing back to the share URL, the share dialog's share
 * and cancel paths, and the eight menu rows with the screen each starts. The other two tests
 * overwrite the saved login info before the tab is built, so the displayed name and the menu
 * follow that profile. The helpers login, main, tab, row, text, tap, next and plain are statically
 * imported from MainTabsTest.
 */
package com.app.youjindi.mlmm.mineManager;

import static com.app.youjindi.mlmm.mainManager.MainTabsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.youjindi.mlmm.AppTestSupport;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.mineManager.beautyController.CustomerDetailsActivity;
import com.app.youjindi.mlmm.mineManager.controller.*;
import com.app.youjindi.mlmm.orderManager.controller.OrderActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.youjindi.huibase.Utils.DialogToast.SelfOneButtonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal centre tab. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void nicknameInviteCodeQrShareAndGrid() throws Exception {
        login("1");
        View v = tab(main(), 4);
        assertEquals("个人中心", text(v, R.id.tvTopM_tittle));
        assertEquals("测试用户", text(v, R.id.tvMine_name));
        tap(v.findViewById(R.id.tvMine_invite));
        // The invite code goes to the system clipboard, not to a view, so it is read back through
        // the application's ClipboardManager.
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("MLMM01", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // The QR image is decoded rather than compared pixel by pixel. Its pixels are copied out
        // as ARGB ints, one per pixel, so there are width times height entries. RGBLuminanceSource
        // and HybridBinarizer turn them into the form QRCodeReader accepts, and the decoded text
        // must equal the share URL.
        Bitmap qr = ((BitmapDrawable) ((ImageView) v.findViewById(R.id.ivMine_code)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(CommonUrl.requestShareLoadUrl, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());

        tap(v.findViewById(R.id.tvTopM_right));
        // The top-right tap opens the share dialog, so it is the latest dialog here.
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.tvShare_share).performClick();
        assertFalse(share.isShowing());
        // Sharing closes the dialog and starts a chooser that wraps an ACTION_SEND carrying the
        // share URL as EXTRA_TEXT.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(CommonUrl.requestShareLoadUrl, send.getStringExtra(Intent.EXTRA_TEXT));
        tap(v.findViewById(R.id.tvTopM_right));
        // The assertion uses the earlier `share` reference, so the second top-right tap must show
        // the same dialog instance again.
        assertTrue(share.isShowing());
        share.findViewById(R.id.tvShare_cancel).performClick();
        assertFalse(share.isShowing());
        // Cancel only closes the dialog: no activity may be started.
        assertNull(next());

        // screens and labels are index-aligned with the eight grid rows, so reordering the menu
        // means reordering both arrays.
        Class<?>[] screens = {OrderActivity.class, MyHuoDongActivity.class, PersonHealthReportActivity.class, PersonInfoActivity.class,
                WorkbenchActivity.class, ProfitsActivity.class, CustomerDetailsActivity.class, SettingActivity.class};
        String[] labels = {"购物订单", "我的活动", "健康档案", "个人信息", "工作台", "我的积分", "美丽密码", "设置中心"};
        for (int k = 0; k < 8; k++) {
            View item = row(v, R.id.rvMine_type, k);
            assertEquals(labels[k], text(item, R.id.tvMineType_tittle));
            item.performClick();
            // The click's start is waited for before next() is read.
            AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            // Rows 3, 4 and 7 (PersonInfo, Workbench, Setting) are checked by component class
            // only. The other five also go through plain with their label.
            if (k == 3 || k == 4 || k == 7) assertEquals(screens[k].getName(), next().getComponent().getClassName());
            else plain(screens[k], next(), labels[k]);
        }
    }

    @Test
    public void newUserWithoutNicknameIsNoBeautyMember() {
        // Differs from the default profile by an empty nickname, another phone and invite code,
        // and empty values in the ninth to eleventh arguments.
        login("1").saveUserLoginInfo("1", "13900000009", "", "", "2", "", "0", "1", "", "", "", "MLMM09");
        View v = tab(main(), 4);
        // With an empty nickname, the name field shows the app name instead.
        assertEquals("玛丽妈妈", text(v, R.id.tvMine_name));
        row(v, R.id.rvMine_type, 6).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelfOneButtonDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        // The message view is reached by position: content, then first child, then its first
        // child. Any change to the dialog's layout breaks this lookup.
        TextView message = (TextView) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("您未在美丽密码平台中注册会员,请联系平台管理员进行新增会员到美丽密码!", message.getText().toString());
        // The dialog replaces navigation: no screen is started.
        assertNull(next());
    }

    @Test
    public void userTypeOneGetsTheCustomerMenuAndCallsService() {
        // The fifth argument is "1" here, against "2" in the profiles the other test files save.
        // With it, rows 4 and 6 become 我的预约 and 联系客服.
        login("1").saveUserLoginInfo("1", "13800000001", "测试用户", "", "1", "", "0", "1", "30", "170", "1", "MLMM01");
        // The permission is granted beforehand, so the service row can start ACTION_CALL at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        View v = tab(main(), 4);
        String[] labels = {"购物订单", "我的活动", "健康档案", "个人信息", "我的预约", "我的积分", "联系客服", "设置中心"};
        for (int k = 0; k < 8; k++) {
            assertEquals(labels[k], text(row(v, R.id.rvMine_type, k), R.id.tvMineType_tittle));
        }
        View service = row(v, R.id.rvMine_type, 6);
        // The icon is checked through the resource id Robolectric records for the drawable.
        assertEquals(R.drawable.mine_service, shadowOf(((ImageView) service.findViewById(R.id.ivMineType_img)).getDrawable()).getCreatedFromResId());
        service.performClick();
        assertEquals(Intent.ACTION_CALL, next().getAction());
        AppTestSupport.settle();
        // After settling, the single call intent is the only activity started.
        assertNull(next());
    }
}
