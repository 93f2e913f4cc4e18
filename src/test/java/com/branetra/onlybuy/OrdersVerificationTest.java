package com.branetra.onlybuy;

import static com.branetra.onlybuy.OrdersTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.branetra.onlybuy.ui.CropImageActivity1;
import com.branetra.onlybuy.ui.MainActivity;
import com.branetra.onlybuy.ui.RealNameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/** The verification state on the home screen and real-name verification with ID photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersVerificationTest extends ServerTestCase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The back office's review: the rider's verification state on the server. */
    @SuppressWarnings("unchecked")
    void review(String mobile, String state) throws Exception {
        synchronized (server) {
            for (Map<String, String> u : ((Map<String, List<Map<String, String>>>) field(server, "db")).get("user"))
                if (u.get("mobile").equals(mobile)) u.put("is_renzheng", state);
        }
    }

    /** The verification panel of the home screen (the tabs hold buttons of the same id). */
    static View panel(MainActivity main) {
        return (View) main.findViewById(R.id.tv_renzheng).getParent();
    }

    static View button(MainActivity main) {
        return panel(main).findViewById(R.id.renzheng_btn);
    }

    /** Taps 去认证 and opens the form it starts. */
    static RealNameActivity form(MainActivity main, Intent[] opened) {
        button(main).performClick();
        opened[0] = started();
        return Robolectric.buildActivity(RealNameActivity.class, opened[0]).setup().get();
    }

    static void write(OutputStream out, int colour) throws Exception {
        Bitmap b = Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Gives a photo of one colour from the gallery or the camera, then crops it. */
    void photo(RealNameActivity real, int view, int colour, boolean camera) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        real.findViewById(view).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(camera ? DialogInterface.BUTTON_POSITIVE
                : DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent asked = started();
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
            write(app.getContentResolver().openOutputStream((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), colour);
            shadowOf(real).receiveResult(asked, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, asked.getAction());
            File f = tmp.newFile();
            write(new FileOutputStream(f), colour);
            shadowOf(real).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        }
        Intent toCrop = started();
        assertEquals(CropImageActivity1.class.getName(), toCrop.getComponent().getClassName());
        Activity crop = Robolectric.buildActivity(CropImageActivity1.class, toCrop).setup().get();
        crop.findViewById(R.id.crop_sure).performClick();
        back(real, crop);
    }

    /** Picks a place in the open area selector once the server has listed it. */
    @SuppressWarnings("unchecked")
    static void pick(final String place) throws Exception {
        final ListView l = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.area_list);
        waitFor(() -> ((ArrayAdapter<String>) l.getAdapter()).getPosition(place) >= 0);
        int i = ((ArrayAdapter<String>) l.getAdapter()).getPosition(place);
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
    }

    /** The colour in the middle of what an image view shows, 0 while it shows no bitmap. */
    static int colour(Activity a, int id) {
        ImageView v = (ImageView) a.findViewById(id);
        if (!(v.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static boolean near(int colour, int expected) {
        return Math.abs(Color.red(colour) - Color.red(expected)) + Math.abs(Color.blue(colour) - Color.blue(expected)) < 30;
    }

    static void submit(Activity real, String expectedToast) {
        ShadowToast.reset();
        real.findViewById(R.id.btn_real_sure).performClick();
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    /** A rider not yet verified gets the verification panel instead of the order tabs. */
    @Test
    public void unverifiedRiderSeesVerificationPanel() throws Exception {
        MainActivity main = home(NEW_RIDER).get();
        assertEquals(View.GONE, main.findViewById(R.id.linear_main_yes).getVisibility());
        assertEquals(View.VISIBLE, panel(main).getVisibility());
        assertEquals("认证完成后，开启接单旅程", text(main, R.id.tv_renzheng));
        assertEquals(View.VISIBLE, button(main).getVisibility());
    }

    /** Name, ID number, area and both ID photos go to the server; home then shows the review. */
    @Test
    public void verificationWithIdPhotosGoesUnderReview() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = home(NEW_RIDER).get();
        Intent[] opened = new Intent[1];
        RealNameActivity real = form(main, opened);
        assertEquals("0", opened[0].getStringExtra("id"));
        ((EditText) real.findViewById(R.id.edit_real_name)).setText("李雷");
        ((EditText) real.findViewById(R.id.edit_real_number)).setText("42010219950505123X");
        real.findViewById(R.id.edit_order_area).performClick();
        for (String place : new String[]{"湖北省", "武汉市", "江汉区"}) pick(place);
        assertEquals("湖北省 武汉市 江汉区", text(real, R.id.edit_order_area));
        photo(real, R.id.image_real_zheng, Color.RED, false);
        photo(real, R.id.image_real_fan, Color.BLUE, true);
        assertTrue(near(colour(real, R.id.image_real_fan), Color.BLUE));

        real.findViewById(R.id.btn_real_sure).performClick();
        waitFor(real::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        back(main, real);
        settle();
        assertEquals("信息认证中，请耐心等待......", text(main, R.id.tv_renzheng));
        assertEquals(View.GONE, button(main).getVisibility());

        // the server keeps the form: opened for the record, it shows the number and both photos
        final RealNameActivity record = Robolectric.buildActivity(RealNameActivity.class,
                new Intent(main, RealNameActivity.class).putExtra("id", main.id)).setup().get();
        waitFor(() -> near(colour(record, R.id.image_real_zheng), Color.RED)
                && near(colour(record, R.id.image_real_fan), Color.BLUE));
        assertEquals("李雷", text(record, R.id.edit_real_name));
        assertEquals("42010219950505123X", text(record, R.id.edit_real_number));
    }

    /** Rule: the home screen for each state the server answers: 0 new, 1 under review, 2 approved, 3 rejected. */
    @Test
    public void homeShowsEachVerificationState() throws Exception {
        String[] says = {"认证完成后，开启接单旅程", "信息认证中，请耐心等待......", null, "信息认证不通过，请您重新认证"};
        String[] record = {"0", null, null, "1"};
        locate();
        for (int state = 0; state < 4; state++) {
            closeHomes();
            review(RIDER, "1");
            Intent toHome = logIn(RIDER, "123456"); // kept "1", so the home screen asks the server
            review(RIDER, String.valueOf(state));
            MainActivity main = open(toHome).get();
            assertEquals(state == 2 ? View.VISIBLE : View.GONE, main.findViewById(R.id.linear_main_yes).getVisibility());
            assertEquals(state == 2 ? View.GONE : View.VISIBLE, panel(main).getVisibility());
            if (says[state] != null) assertEquals(says[state], text(main, R.id.tv_renzheng));
            assertEquals(record[state] != null, button(main).isShown());
            if (record[state] != null) {
                button(main).performClick();
                assertEquals(record[state], started().getStringExtra("id"));
                // the wallet row of the personal centre opens the same record
                ProfileTest.profile(main).findViewById(R.id.relative_personal_wallet).performClick();
                assertEquals(record[state], started().getStringExtra("id"));
            }
        }
    }

    /** Rule: the ID number must have 18 characters (the field takes no more), and a new record needs both photos. */
    @Test
    public void idNumberAndPhotosCheckedBeforeSending() throws Exception {
        MainActivity main = home(NEW_RIDER).get();
        RealNameActivity real = form(main, new Intent[1]);
        EditText number = (EditText) real.findViewById(R.id.edit_real_number);
        String[][] cases = {{"", "请输入身份证号"}, {"42010219950505123", "请输入18位身份证号"},
                {"42010219950505123X", "请选择身份证正面照片"}};
        for (String[] c : cases) {
            number.setText(c[0]);
            submit(real, c[1]);
        }
        photo(real, R.id.image_real_zheng, Color.RED, false);
        submit(real, "请选择身份证反面照片");
        assertFalse(real.isFinishing());
        // a gallery picture the media store has no row for is refused, not a crash
        real.findViewById(R.id.image_real_fan).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowToast.reset();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(real).receiveResult(started(), Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("图片地址有误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started());

        // a rejected rider sends the form of the existing record again without new photos
        closeHomes();
        review(RIDER, "3");
        final RealNameActivity again = form(open(logIn(RIDER, "123456")).get(), new Intent[1]);
        waitFor(() -> text(again, R.id.edit_real_number).equals("420102199001011234"));
        again.findViewById(R.id.btn_real_sure).performClick();
        waitFor(again::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());

        // the area list with no server, then with a reply that is not JSON: a message, and the dialog closes
        server.stop();
        for (int i = 0; i < 2; i++) {
            if (i == 1) breakServer();
            real.findViewById(R.id.edit_order_area).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            awaitToast("网络有错误");
            assertFalse(dialog.isShowing());
        }
    }
}
