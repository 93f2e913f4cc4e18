/*
 * These tests cover the home screen's three order tabs (new, to pick up, to deliver), order
 * details, map and phone intents, the push sound and lifecycle edge cases, against the test
 * server. home(RIDER) gives a MainActivity controller. tab finds a fragment by type, list and rows
 * read its ListView, and confirm answers the latest confirm dialog. Started activities are
 * captured rather than run: started idles the main looper and takes the next intent, and a test
 * builds the target itself when it needs it.
 */
package com.branetra.onlybuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.branetra.onlybuy.fragment.DeliveryFragment;
import com.branetra.onlybuy.fragment.SingleFragment;
import com.branetra.onlybuy.fragment.WaitingFragment;
import com.branetra.onlybuy.service.VideoSerVice;
import com.branetra.onlybuy.ui.DetailsActivity;
import com.branetra.onlybuy.ui.MainActivity;
import com.branetra.onlybuy.ui.PersonActivity;
import com.branetra.onlybuy.weight.MyLocService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The three order tabs of the home screen, order details, the new-order sound. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersTest extends ServerTestCase {

    /**
     * Returns the first fragment of the type; if none is attached the test fails with the type's
     * name.
     */
    static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " missing");
    }

    static ListView list(Fragment tab) {
        // All three tabs use the waiting_list id, so one lookup serves them all.
        return (ListView) tab.getView().findViewById(R.id.waiting_list);
    }

    static int rows(ListView list) {
        // Counts the adapter's items, not the rows on screen.
        return list.getAdapter().getCount();
    }

    static void showsNoData(Fragment tab) {
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.linear_no_data).getVisibility());
    }

    /** Checks the question of the latest confirm dialog and answers yes. */
    static void confirm(String question) {
        // The tips text is read from the dialog's decor view.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(question, text(d.getWindow().getDecorView(), R.id.text_tips));
        d.findViewById(R.id.text_dialog_sure).performClick();
    }

    static Intent started() {
        // Idling runs posted click handlers first; getNextStartedActivity consumes the intent, so
        // each call returns the next one.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** New orders show both addresses, distances and the time; the one taken moves to 待取单. */
    @Test
    public void takenOrderMovesToPickUpTab() throws Exception {
        MainActivity main = home(RIDER).get();
        // The tab title carries the order count.
        assertEquals("新任务（3）", text(main, R.id.picture_text));
        ListView open = list(tab(main, WaitingFragment.class));
        assertEquals(3, rows(open));
        // Row 0 is the newest order, JX20003.
        View newest = row(open, 0);
        assertEquals("订单号：JX20003", text(newest, R.id.waiting_text_num));
        assertEquals("下单时间 09:40:00", text(newest, R.id.waiting_text_time));
        assertEquals("江汉区解放大道688号1楼12号", text(newest, R.id.waiting_text_addressqu));
        // Distances are shown as whole metres (571m) or as kilometres with one decimal (1.1km).
        assertEquals("571m", text(newest, R.id.waiting_text_distancequ));
        assertEquals("江汉区香港路55号", text(newest, R.id.waiting_text_addresssong));
        assertEquals("1.1km", text(newest, R.id.waiting_text_distancesong));

        // After the grab the pager moves to index 1, the taken order tops 待取单, and the counts go
        // from 3 to 2 and from 1 to 2.
        newest.findViewById(R.id.button_waitting_grab).performClick();
        awaitToast("抢单成功");
        settle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vPager)).getCurrentItem());
        ListView pickUp = list(tab(main, SingleFragment.class));
        assertEquals(2, rows(pickUp));
        assertEquals("订单号：JX20003", text(row(pickUp, 0), R.id.single_text_num));
        assertEquals("新任务（2）", text(main, R.id.picture_text));
        assertEquals("待取单（2）", text(main, R.id.movie_text));
    }

    /** Pulling down reloads the list in place; pulling up at its end asks for the next page. */
    @Test
    public void pullDownRefreshesPullUpLoadsMore() throws Exception {
        MainActivity main = home(RIDER).get();
        // movie_text is the 待取单 tab title; clicking it selects that tab.
        main.findViewById(R.id.movie_text).performClick();
        settle();
        Fragment pickUp = tab(main, SingleFragment.class);
        View layout = pickUp.getView().findViewById(R.id.refresh_view);
        // A 400-pixel drag down from y 50 starts the refresh.
        drag(layout, 50, 400);
        assertEquals("正在刷新...", text(layout, R.id.state_tv));
        waitFor(() -> text(layout, R.id.state_tv).equals("刷新成功"));
        // Still one row, so the refresh replaced the list instead of appending to it.
        assertEquals(1, rows(list(pickUp)));
        // One second after success the label returns to its idle text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("下拉刷新", text(layout, R.id.state_tv));

        // A drag up at the end loads the next page; with no more orders the list keeps its one
        // row, JX20004.
        drag(layout, 400, -400);
        assertEquals("正在加载...", text(layout, R.id.loadstate_tv));
        waitFor(() -> text(layout, R.id.loadstate_tv).equals("加载成功"));
        assertEquals(1, rows(list(pickUp)));
        assertEquals("订单号：JX20004", text(row(list(pickUp), 0), R.id.single_text_num));
    }

    /** Loading more after a row's route is opened asks for the next page, not one shown. */
    @Test
    @SuppressWarnings("unchecked")
    public void routeKeepsLoadedPages() throws Exception {
        // Ten copies of the fourth order, ids 10 to 19, are added to the server's db by
        // reflection, so the pick-up tab holds 11 orders and needs more than one load.
        List<Map<String, String>> orders = ((Map<String, List<Map<String, String>>>) field(server, "db")).get("order");
        for (int i = 10; i < 20; i++) {
            Map<String, String> o = new HashMap<>(orders.get(3));
            o.put("id", "" + i);
            orders.add(o);
        }
        MainActivity main = home(RIDER).get();
        main.findViewById(R.id.movie_text).performClick();
        settle();
        Fragment pickUp = tab(main, SingleFragment.class);
        View layout = pickUp.getView().findViewById(R.id.refresh_view);
        for (int loads = 0; loads < 2; loads++) {
            // The last row is selected so the list is at its end, and its route is opened; the
            // dialog that follows is dismissed.
            list(pickUp).setSelection(rows(list(pickUp)) - 1);
            row(list(pickUp), rows(list(pickUp)) - 1).findViewById(R.id.single_relative_addressqu).performClick();
            ShadowDialog.getLatestDialog().dismiss();
            drag(layout, 400, -400);
            waitFor(() -> text(layout, R.id.loadstate_tv).equals("加载成功"));
            // Waiting one second lets the load label reset before the next round; 11 after the
            // second load means no page was fetched twice.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(11, rows(list(pickUp)));
        }
    }

    /** The addresses open the map's route, or offer the map in the store when it is missing. */
    @Test
    public void addressesOpenMapRoute() throws Exception {
        MainActivity main = home(RIDER).get();
        View newest = row(list(tab(main, WaitingFragment.class)), 0);
        newest.findViewById(R.id.waiting_relative_addressqu).performClick();
        // Without Baidu Maps installed, the dialog leads to the store listing.
        confirm("您还未安装百度地图，请先下载百度地图");
        assertEquals("market://details?id=com.baidu.BaiduMap", started().getDataString());

        PackageInfo map = new PackageInfo();
        map.packageName = "com.baidu.BaiduMap";
        // Once the package is in the shadow package manager, each address opens a route to its own
        // coordinates.
        shadowOf(main.getPackageManager()).installPackage(map);
        newest.findViewById(R.id.waiting_relative_addressqu).performClick();
        assertEquals("baidumap://map/direction?destination=30.5928,114.2650", started().getDataString());
        newest.findViewById(R.id.waiting_relative_addresssong).performClick();
        assertEquals("baidumap://map/direction?destination=30.5950,114.2800", started().getDataString());
        // music_text is the 待送达 tab title.
        main.findViewById(R.id.music_text).performClick();
        settle();
        row(list(tab(main, DeliveryFragment.class)), 0).findViewById(R.id.delivery_relative_addressqu).performClick();
        assertEquals("baidumap://map/direction?destination=30.5880,114.2600", started().getDataString());
    }

    /** Confirming the pick-up moves the order to 待送达. */
    @Test
    public void pickedUpOrderMovesToDeliverTab() throws Exception {
        MainActivity main = home(RIDER).get();
        main.findViewById(R.id.movie_text).performClick();
        settle();
        Fragment pickUp = tab(main, SingleFragment.class);
        View order = row(list(pickUp), 0);
        assertEquals("商家(好邻居便利店)", text(order, R.id.text_sing_shop));
        assertEquals("武昌区中山路232号临街", text(order, R.id.single_text_addressqu));
        // The pick-up needs the button and then the confirmation; afterwards the tab is empty and
        // 待送达 grows to 2 with the picked order first.
        order.findViewById(R.id.single_button_sure).performClick();
        confirm("确认已经取得该订单");
        awaitToast("取单成功");
        settle();
        showsNoData(pickUp);
        assertEquals("待送达（2）", text(main, R.id.music_text));
        main.findViewById(R.id.music_text).performClick();
        settle();
        ListView deliver = list(tab(main, DeliveryFragment.class));
        assertEquals(2, rows(deliver));
        assertEquals("订单号：JX20004", text(row(deliver, 0), R.id.delivery_text_num));
    }

    /** The phone buttons call the shop or the customer after a question. */
    @Test
    public void phoneButtonsCallShopAndCustomer() throws Exception {
        MainActivity main = home(RIDER).get();
        main.findViewById(R.id.movie_text).performClick();
        settle();
        // The pick-up row's phone calls the shop with ACTION_CALL.
        row(list(tab(main, SingleFragment.class)), 0).findViewById(R.id.sing_relative_phone).performClick();
        confirm("是否确认拨打电话");
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:027-85550002", call.getDataString());

        main.findViewById(R.id.music_text).performClick();
        settle();
        View order = row(list(tab(main, DeliveryFragment.class)), 0);
        order.findViewById(R.id.delivery_relative_phone).performClick();
        confirm("是否确认拨打电话");
        assertEquals("tel:027-85550001", started().getDataString());
        // A delivery row has both the shop's phone and the customer's phone.
        order.findViewById(R.id.delivery_relative_guphone).performClick();
        confirm("是否确认拨打电话");
        assertEquals("tel:13900000005", started().getDataString());
    }

    /** A delivered order leaves 待送达 and its fee reaches the rider's balance. */
    @Test
    public void deliveredOrderLeavesDeliverTab() throws Exception {
        MainActivity main = home(RIDER).get();
        main.findViewById(R.id.music_text).performClick();
        settle();
        Fragment deliver = tab(main, DeliveryFragment.class);
        View order = row(list(deliver), 0);
        assertEquals("顾客(孙七)", text(order, R.id.text_delivery_name));
        assertEquals("13900000005", text(order, R.id.delivery_text_guphone));
        // With no order left, the tab title drops its count: 待送达.
        order.findViewById(R.id.delivery_button_sure).performClick();
        confirm("是否确认送达？");
        awaitToast("送达成功");
        settle();
        showsNoData(deliver);
        assertEquals("待送达", text(main, R.id.music_text));

        main.findViewById(R.id.order_relative_personal).performClick();
        // The person screen is built from the intent the click recorded; the order count reaching
        // 5 shows the profile has reloaded.
        final PersonActivity p = Robolectric.buildActivity(PersonActivity.class, started()).setup().get();
        waitFor(() -> text(p, R.id.data_text_all).equals("5单"));
        assertEquals("￥134.50", text(p, R.id.data_text_tel));
    }

    /** Opens the details of the first row of a tab by its order number. */
    static DetailsActivity details(MainActivity main, Fragment tab, int number, Intent[] opened) throws Exception {
        // Clicks the given number view of row 0 and leaves the intent in opened[0] for the caller;
        // the screen counts as loaded once the order number is filled.
        row(list(tab), 0).findViewById(number).performClick();
        opened[0] = started();
        final DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, opened[0]).setup().get();
        waitFor(() -> text(d, R.id.text_detail_num).length() > 0);
        return d;
    }

    /** The details of an order to pick up; its button confirms the pick-up and the tabs move on. */
    @Test
    public void detailsButtonMovesOrderOn() throws Exception {
        ActivityController<MainActivity> home = home(RIDER);
        MainActivity main = home.get();
        main.findViewById(R.id.movie_text).performClick();
        settle();
        Intent[] opened = new Intent[1];
        // The details of JX20004, the single seeded order to pick up.
        DetailsActivity d = details(main, tab(main, SingleFragment.class), R.id.single_relative_num, opened);
        assertEquals("JX20004", text(d, R.id.text_detail_num));
        assertEquals("待取货", text(d, R.id.text_detail_type));
        assertEquals("总计¥ 25.00", text(d, R.id.tv_z_prices));
        assertEquals("027-85550002", text(d, R.id.text_detail_tel));
        assertEquals("13900000003(王五)", text(d, R.id.text_detail_phone));
        assertEquals("武昌区积玉桥街2号", text(d, R.id.text_detail_addresssong));
        assertEquals("￥25.00", text(d, R.id.text_detail_price));
        ListView goods = (ListView) d.findViewById(R.id.detail_list);
        assertEquals(1, rows(goods));
        assertTrue(text(row(goods, 0), R.id.tv_goods_name).contains("牛奶"));
        assertEquals("确认取单", text(d, R.id.tv_detail));
        // The button's label follows the status: 确认取单 here, 确认送达 for an order on its way.
        d.findViewById(R.id.tv_detail).performClick();
        waitFor(d::isFinishing);
        // the home screen was covered by the details screen: it gets the result, then resumes
        home.pause().stop();
        // back delivers the details result while the home screen is stopped, then it restarts and
        // resumes.
        back(main, d);
        home.restart().resume();
        settle();
        // Pager index 2 is 待送达.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vPager)).getCurrentItem());
        Fragment deliver = tab(main, DeliveryFragment.class);
        assertEquals("订单号：JX20004", text(row(list(deliver), 0), R.id.delivery_text_num));
        // The title count matches the rows of the list.
        assertEquals("待送达（" + rows(list(deliver)) + "）", text(main, R.id.music_text));

        // an order on its way is marked delivered after a question
        d = details(main, deliver, R.id.delivery_relative_num, opened);
        assertEquals("确认送达", text(d, R.id.tv_detail));
        d.findViewById(R.id.tv_detail).performClick();
        confirm("是否确认送达？");
        awaitToast("送达成功");
        assertTrue(d.isFinishing());
        // The delivery finishes the details screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
    }

    /** Rule: an order moves only when the server takes the step; a stale button leaves it in place. */
    @Test
    public void refusedStepLeavesOrderInPlace() throws Exception {
        MainActivity main = home(RIDER).get();
        main.findViewById(R.id.movie_text).performClick();
        settle();
        Fragment pickUp = tab(main, SingleFragment.class);
        Intent[] opened = new Intent[1];
        // Two details screens for the same order: the first confirms it, and the second then sends
        // a stale step.
        DetailsActivity first = details(main, pickUp, R.id.single_relative_num, opened);
        DetailsActivity again = details(main, pickUp, R.id.single_relative_num, opened);
        first.findViewById(R.id.tv_detail).performClick();
        waitFor(first::isFinishing);
        again.findViewById(R.id.tv_detail).performClick();
        awaitToast("订单状态已改变");
        assertFalse(again.isFinishing());

        // The row was not refreshed, so its button is stale too; the server refuses it, the row
        // stays and the pager remains at index 1.
        row(list(pickUp), 0).findViewById(R.id.single_button_sure).performClick();
        confirm("确认已经取得该订单");
        awaitToast("订单状态已改变");
        settle();
        assertEquals(1, rows(list(pickUp)));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vPager)).getCurrentItem());
    }

    /** A push notification, as Android delivers it, plays the new-order sound. */
    @Test
    public void pushPlaysNewOrderSound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The raw order sound gets media info (1500 ms long, no preparation delay) so
        // ShadowMediaPlayer can play it.
        DataSource sound = DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.order));
        ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(1500, 0));
        // Clearing makes the next started service the one the broadcast caused.
        shadowOf(app).clearStartedServices();
        // The action and the package category are as a JPush notification delivers them.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(VideoSerVice.class.getName(), start.getComponent().getClassName());
        // The service is created and started from the captured intent.
        VideoSerVice service = Robolectric.buildService(VideoSerVice.class, start).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = (MediaPlayer) field(service, "mediaPlayer");
        assertEquals(sound, shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    /** A home screen recreated, as on rotation, reloads the tabs its pager shows when they are chosen. */
    @Test
    public void recreatedHomeReloadsItsTabs() throws Exception {
        // After recreation the fragments come back from the manager and must still load when their
        // tab is chosen.
        MainActivity main = home(RIDER).recreate().get();
        main.findViewById(R.id.movie_text).performClick();
        settle();
        assertEquals(1, rows(list(tab(main, SingleFragment.class))));
        assertEquals("待取单（1）", text(main, R.id.movie_text));
    }

    /** Resumes before the location fix load the new orders once; a wait left with the screen ends. */
    @Test
    public void resumesBeforeLocationFixLoadOnce() throws Exception {
        ActivityController<MainActivity> home = home(RIDER);
        // isSuccess is a static flag; false means no location fix yet, so the two resumes must
        // wait, and setting it true then loads 3 rows, not 6.
        MyLocService.isSuccess = false;
        home.pause().resume().pause().resume();
        MyLocService.isSuccess = true;
        settle();
        assertEquals(3, rows(list(tab(home.get(), WaitingFragment.class))));
        // A wait is left pending when the screen closes; two idle seconds let it run out, and the
        // flag is set back to true for later tests.
        MyLocService.isSuccess = false;
        home.pause().resume();
        closeHomes();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MyLocService.isSuccess = true;
    }

    /** Replies, or failures, that come after the home screen has closed change nothing. */
    @Test
    public void repliesAfterLeavingHomeAreDropped() throws Exception {
        for (int round = 0; round < 2; round++) {
            // Dialogs are reset each round; round 1 stops the server so failures arrive after
            // closing, and the test passes if nothing throws.
            ShadowDialog.reset();
            MainActivity main = home(RIDER).get();
            if (round == 1) server.stop();
            main.findViewById(R.id.movie_text).performClick();
            main.findViewById(R.id.music_text).performClick();
            main.findViewById(R.id.picture_text).performClick();
            closeHomes();
            // The sleep lets replies arrive on background threads before idling posts them to the
            // main thread.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A reply that isn't JSON ends the wait on 待送达: a delivery says so, the list offers a retry. */
    @Test
    public void malformedRepliesEndWaitOnDeliverTab() throws Exception {
        MainActivity main = home(RIDER).get();
        main.findViewById(R.id.music_text).performClick();
        settle();
        Fragment deliver = tab(main, DeliveryFragment.class);
        // The server is broken after the list loaded; the delivery fails with a network toast, and
        // reloading the tab shows the refresh bar.
        breakServer();
        row(list(deliver), 0).findViewById(R.id.delivery_button_sure).performClick();
        confirm("是否确认送达？");
        awaitToast("网络错误，请检查网络");
        main.findViewById(R.id.movie_text).performClick();
        main.findViewById(R.id.music_text).performClick();
        settle();
        assertEquals(View.VISIBLE, deliver.getView().findViewById(R.id.refresh_linear).getVisibility());
    }
}
