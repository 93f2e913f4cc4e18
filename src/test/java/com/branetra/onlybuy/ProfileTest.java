/*
 * Robolectric tests of the personal centre (PersonActivity), run against the stub server that
 * ServerTestCase starts for each test. Each test logs in through home(), taps the home screen's
 * avatar to open the profile with profile(), and then clicks views. It waits on the main looper
 * until server answers show up as texts, toasts, dialogs or started intents. Screens the app
 * starts are not run automatically, so each one is built from the intent its caller last started,
 * and results are handed back by hand. State kept by the server, such as the order-taking switch,
 * carries over from one opened profile to the next.
 */
package com.branetra.onlybuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.branetra.onlybuy.ui.CropImageActivity;
import com.branetra.onlybuy.ui.DataActivity;
import com.branetra.onlybuy.ui.FindDepositActivity;
import com.branetra.onlybuy.ui.MainActivity;
import com.branetra.onlybuy.ui.PersonActivity;
import com.branetra.onlybuy.ui.WebActivity;
import com.branetra.onlybuy.upapp.CommonProgressDialog;
import com.branetra.onlybuy.upapp.MaterialDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The personal centre, the order-taking switch, profile edits, service, platform page, update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends ServerTestCase {

    /**
     * A fresh folder for each test, deleted after it; editSexAndAvatar writes the picked picture
     * here.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Taps the home screen's avatar and opens the personal centre it starts, loaded. */
    static PersonActivity profile(Activity home) throws Exception {
        home.findViewById(R.id.order_relative_personal).performClick();
        // The click only records the intent, so the personal centre is built and set up from it
        // here.
        final PersonActivity p = Robolectric.buildActivity(PersonActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The nickname stays empty until the profile request is answered, so a non-empty nickname
        // marks the screen as loaded.
        waitFor(() -> text(p, R.id.text_data_nicname).length() > 0);
        return p;
    }

    /**
     * Each call logs in again as RIDER and opens a new home screen, so a second call sees whatever
     * state the server kept from the first.
     */
    static PersonActivity openProfile() throws Exception {
        return profile(home(RIDER).get());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The colour an image view shows at the middle of its top edge, 0 while it shows no bitmap. */
    static int shownColour(ImageView v) {
        // A null drawable also fails instanceof, so a view without a picture gives 0 as well.
        if (!(v.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        // Samples the pixel at half the width and 4 down; a fully transparent pixel also reads as
        // 0, so callers waiting for a non-zero colour treat it as not loaded.
        return b.getPixel(b.getWidth() / 2, 4);
    }

    /** The view of a dialog showing this text (views built in code have no ids), or null. */
    static TextView labelled(Dialog d, String label) {
        return labelled(d.getWindow().getDecorView(), label);
    }

    static TextView labelled(View v, String label) {
        // Matches the whole text exactly; a view that only contains the label does not count.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) return (TextView) v;
        // The loop condition stops at once for views that are not ViewGroups; the search is
        // depth-first and returns the first match in child order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = labelled(((ViewGroup) v).getChildAt(i), label);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void profileSummaryShowsRider() throws Exception {
        final PersonActivity p = openProfile();
        // The expected nickname, rating, star icons, order count and sum are the rider's values in
        // the stub server's data.
        assertEquals("骑手小王", text(p, R.id.text_data_nicname));
        assertEquals("好评率：90.00%>", text(p, R.id.text_data_score));
        assertEquals(R.drawable.select, shadowOf(((ImageView) p.findViewById(R.id.image_data4)).getDrawable()).getCreatedFromResId());
        // the score 4.5 rounds to five stars
        assertEquals(R.drawable.select, shadowOf(((ImageView) p.findViewById(R.id.image_data5)).getDrawable()).getCreatedFromResId());
        assertEquals("4单", text(p, R.id.data_text_all));
        assertEquals("￥128.50", text(p, R.id.data_text_tel));
        final ImageView head = (ImageView) p.findViewById(R.id.image_personal_head);
        // The avatar loads after the texts, so the test waits for a bitmap before it compares that
        // bitmap's colour.
        waitFor(() -> shownColour(head) != 0);
        assertEquals(Color.parseColor("#2e86de"), shownColour(head));
    }

    @Test
    public void switchOffMakesOrderTabRefuseGrab() throws Exception {
        // The controller is kept so that the home screen's lifecycle can be driven around the
        // profile visit.
        ActivityController<MainActivity> home = home(RIDER);
        final Activity main = home.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the pager lays out its tabs
        // The waiting list exists only once the pager has built its tab, so its absence is checked
        // before the adapter is read.
        waitFor(() -> main.findViewById(R.id.waiting_list) != null
                && ((ListView) main.findViewById(R.id.waiting_list)).getAdapter().getCount() == 3);
        PersonActivity p = profile(home.get());
        // The home screen is paused and stopped while the profile is in front, as real navigation
        // would do.
        home.pause().stop();
        p.findViewById(R.id.data_image_check).performClick();
        waitFor(() -> "已停止接单".equals(toast()));
        p.finish();
        // Restarting the home screen makes it reload its orders; the grab that follows must use
        // the switch state now kept by the server.
        home.restart().resume();
        final ListView waiting = (ListView) main.findViewById(R.id.waiting_list);
        waitFor(() -> waiting.getAdapter().getCount() == 3);
        // The row is built straight from the adapter, so it does not depend on the list having
        // laid out its children.
        waiting.getAdapter().getView(0, null, waiting).findViewById(R.id.button_waitting_grab).performClick();
        // The toast is read right after the click with no waiting, so the refusal has to come from
        // the click itself.
        assertEquals("请开启接单状态", toast());
    }

    @Test
    public void switchStates() throws Exception {
        final PersonActivity p = openProfile();
        ToggleButton toggle = (ToggleButton) p.findViewById(R.id.data_image_check);
        // The approved rider starts with the switch on.
        assertTrue(toggle.isChecked());
        assertEquals("正在接单", text(p, R.id.text_personal_type));
        toggle.performClick();
        waitFor(() -> "已停止接单".equals(toast()));
        assertEquals("休息", text(p, R.id.text_personal_type));

        // A new login shows the switch off, which proves the server kept the change.
        PersonActivity again = openProfile();
        toggle = (ToggleButton) again.findViewById(R.id.data_image_check);
        assertFalse(toggle.isChecked());
        assertEquals("休息", text(again, R.id.text_personal_type));
        toggle.performClick();
        waitFor(() -> "已开启接单".equals(toast()));
        assertEquals("正在接单", text(again, R.id.text_personal_type));

        // An unverified rider shows a third state: the toggle cannot be clicked, and tapping its
        // row only explains why.
        PersonActivity unverified = profile(home(NEW_RIDER).get());
        assertEquals("停止接单", text(unverified, R.id.text_personal_type));
        assertFalse(unverified.findViewById(R.id.data_image_check).isClickable());
        unverified.findViewById(R.id.relative_work_state).performClick();
        assertEquals("您当前未完成认证，还不可以开始接单", toast());
    }

    @Test
    public void editSexAndAvatar() throws Exception {
        // Camera and storage are granted up front so that the avatar flow runs without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonActivity p = openProfile();
        p.findViewById(R.id.image_personal_head).performClick();
        final DataActivity data = Robolectric.buildActivity(DataActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        // Waits for the data screen's load, which shows the rider's sex as male.
        waitFor(() -> text(data, R.id.text_data_sex).equals("男"));

        data.findViewById(R.id.relative_data_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_sex_woman).performClick();
        waitFor(() -> text(data, R.id.text_data_sex).equals("女"));

        // A 60×40 all-red PNG stands in for the picture chosen from the gallery.
        File picked = tmp.newFile("picked.png");
        Bitmap red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        data.findViewById(R.id.relative_data_head).performClick();
        // The chooser's negative button is the gallery choice; the intent it starts is checked to
        // be ACTION_PICK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the start request posted by the dialog click run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(data).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Handing back the file's Uri makes the data screen start cropping, whose intent is read
        // next.
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent toCrop = shadowOf(data).getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
        crop.findViewById(R.id.crop_sure).performClick();
        // Confirming the crop finishes CropImageActivity; back() passes its result to the data
        // screen.
        back(data, crop);
        final ImageView head = (ImageView) data.findViewById(R.id.image_data_head);
        waitFor(() -> {
            Bitmap b = head.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) head.getDrawable()).getBitmap() : null;
            // The 60×40 picture comes back as a 40×40 square, the side of its shorter edge.
            return b != null && b.getWidth() == 40 && b.getHeight() == 40;
        });
        // A delta of 8 per channel allows for small colour changes from compression and scaling.
        assertEquals(255, Color.red(shownColour(head)), 8);
        assertEquals(0, Color.green(shownColour(head)), 8);
        // The data screen sets RESULT_OK for the profile that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(data).getResultCode());
    }

    /**
     * With the network down the waiting dialog closes: the version check says so, the reload after a
     * sub-screen ends, the switch goes back; the withdrawal password row still opens its screen.
     */
    @Test
    public void networkFailuresCloseTheWaitingDialog() throws Exception {
        final PersonActivity p = openProfile();
        // The private blockDialog field is read by reflection, because the waiting dialog has no
        // other handle.
        final Dialog waiting = (Dialog) field(p, "blockDialog");
        ToggleButton toggle = (ToggleButton) p.findViewById(R.id.data_image_check);
        // With the server stopped, every request after this point fails to connect.
        server.stop();
        p.findViewById(R.id.relative_personal_update).performClick();
        waitFor(() -> !waiting.isShowing());
        assertEquals("网络错误，请检查网络", toast());

        toggle.performClick();
        waitFor(() -> !waiting.isShowing());
        // After the failed request the switch is back where it was: still checked and still taking
        // orders.
        assertTrue(toggle.isChecked());
        assertEquals("正在接单", text(p, R.id.text_personal_type));

        p.findViewById(R.id.image_personal_head).performClick();
        Intent toData = shadowOf(p).getNextStartedActivity();
        final DataActivity data = Robolectric.buildActivity(DataActivity.class, toData).setup().get();
        waitFor(() -> !((Dialog) field(data, "blockDialog")).isShowing());
        data.findViewById(R.id.relative_data_exchange).performClick();
        // next() also checks that the screen started is FindDepositActivity, even with the network
        // down.
        next(data, FindDepositActivity.class);
        // A result from the data screen makes the profile reload: the waiting dialog shows at once
        // and closes when the request fails.
        shadowOf(p).receiveResult(toData, Activity.RESULT_OK, null);
        assertTrue(waiting.isShowing());
        waitFor(() -> !waiting.isShowing());
    }

    @Test
    public void customerServiceDialsPlatformNumber() throws Exception {
        PersonActivity p = openProfile();
        p.findViewById(R.id.relative_personal_customer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_sure).performClick();
        Intent dial = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number dialled is the platform number from the stub server's data.
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void platformPageOpensWebScreen() throws Exception {
        PersonActivity p = openProfile();
        p.findViewById(R.id.relative_personal_instructions).performClick();
        Activity web = Robolectric.buildActivity(WebActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        assertEquals("平台说明", text(web, R.id.comm_title_text));
        assertEquals(server.origin() + "/jxf/run.php/index/about", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void newerVersionDownloadsAndChecksPackage() throws Exception {
        // External storage must read as mounted for the download to have somewhere to write the
        // package.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonActivity p = openProfile();
        // V1.0 comes from the app's package version name.
        assertEquals("V1.0", text(p, R.id.text_personal_update));
        p.findViewById(R.id.relative_personal_update).performClick();
        // The offer dialog appears only after the server's version answer, so the test waits for
        // its type.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        labelled(offer, "更新").performClick();
        assertFalse(offer.isShowing());
        // Choosing to update closes the offer and puts a progress dialog in its place.
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof CommonProgressDialog);
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
        // The downloaded package fails the app's check, so the file is deleted and no installer is
        // started.
        assertEquals("安装包校验失败", toast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "onlybuy.apk").exists());
        assertNull(shadowOf(p).getNextStartedActivity());

        // a download cancelled from its progress dialog lets go of its wake lock
        p.findViewById(R.id.relative_personal_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        labelled(ShadowDialog.getLatestDialog(), "更新").performClick();
        // The download holds a wake lock; cancelling its progress dialog must release it.
        final PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        ShadowDialog.getLatestDialog().cancel();
        waitFor(() -> !lock.isHeld());
    }

    @Test
    public void versionCurrentOrNewer() throws Exception {
        PersonActivity p = openProfile();
        p.findViewById(R.id.relative_personal_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offer shows the release notes the server sends with the newer version.
        assertNotNull(labelled(offer, "1. 新增订单消息提醒；2. 优化抢单列表距离显示；3. 修复已知问题。"));
        labelled(offer, "取消").performClick();
        assertFalse(offer.isShowing());
        // Cancelling only closes the offer; no other dialog follows.
        assertTrue(ShadowDialog.getLatestDialog() == offer);

        // Raising the installed version name to 1.1 makes the next check find nothing newer, and
        // the row shows V1.1.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(p.getPackageName()).versionName = "1.1";
        final PersonActivity current = openProfile();
        assertEquals("V1.1", text(current, R.id.text_personal_update));
        current.findViewById(R.id.relative_personal_update).performClick();
        waitFor(() -> "已是最新版本！".equals(toast()));
        // Only the up-to-date toast appears, with no offer dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }
}
