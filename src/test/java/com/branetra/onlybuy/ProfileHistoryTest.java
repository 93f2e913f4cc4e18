/*
 * Drives the order-history and earnings screens end to end on Robolectric against the server that
 * ServerTestCase runs. openOrders and openEarnings start from the personal centre, step through
 * each screen with next, and wait until the first reply has filled a header text, so every
 * assertion after them reads loaded data. row renders one adapter row to read a field, and
 * pickMonth with collect turns the wheels of whichever month dialog is showing. The tests rely on
 * the server holding four finished orders worth 24.50 in the current month and none in the month
 * before.
 */
package com.branetra.onlybuy;

import static com.branetra.onlybuy.ProfileTest.openProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.branetra.onlybuy.ui.DetailsActivity;
import com.branetra.onlybuy.ui.OrderActivity;
import com.branetra.onlybuy.ui.PersonActivity;
import com.branetra.onlybuy.ui.ReturnsActivity;
import com.branetra.onlybuy.ui.ReturnsDetailActivity;
import com.branetra.onlybuy.ui.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Order history by month and earnings by month and day. */
@RunWith(RobolectricTestRunner.class)
public class ProfileHistoryTest extends ServerTestCase {

    static OrderActivity openOrders() throws Exception {
        PersonActivity p = openProfile();
        p.findViewById(R.id.relative_personal_order).performClick();
        final OrderActivity orders = next(p, OrderActivity.class);
        // The finished-count label stays empty until the month's orders arrive, so a non-empty
        // label marks the end of loading.
        waitFor(() -> text(orders, R.id.text_order_finish).length() > 0);
        return orders;
    }

    static ReturnsActivity openEarnings() throws Exception {
        PersonActivity p = openProfile();
        p.findViewById(R.id.relative_personal_wallet).performClick();
        WalletActivity wallet = next(p, WalletActivity.class);
        wallet.findViewById(R.id.relative_wallet_mingxi).performClick();
        final ReturnsActivity returns = next(wallet, ReturnsActivity.class);
        waitFor(() -> text(returns, R.id.text_returns_time).length() > 0);
        return returns;
    }

    static String row(ListView list, int position, int id) {
        // Asks the adapter for a fresh view of the position instead of the list's child, so a row
        // can be read whether or not the list has laid it out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Turns the month picker that is showing to the month of c and confirms it. */
    static void pickMonth(Calendar c) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<NumberPicker>();
        // Gathers the pickers in depth-first order of the dialog's views; the next lines take the
        // first as the year wheel and the second as the month wheel.
        collect(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(c.get(Calendar.YEAR));
        // Calendar months run 0 to 11 while the wheel shows 1 to 12, so Calendar month 2 is set as
        // 3.
        wheels.get(1).setValue(c.get(Calendar.MONTH) + 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work posted by the confirm button happen before the
        // caller starts waiting on the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void collect(View v, List<NumberPicker> into) {
        if (v instanceof NumberPicker) into.add((NumberPicker) v);
        // The condition stops at a NumberPicker, so a picker's own child views are never searched.
        for (int i = 0; !(v instanceof NumberPicker) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            collect(((ViewGroup) v).getChildAt(i), into);
    }

    static Calendar lastMonth() {
        Calendar c = Calendar.getInstance();
        // Day 1 exists in every month, so stepping back a month needs no day adjustment and every
        // call on the same run gives the same first day of the previous month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        return c;
    }

    @Test
    public void orderHistoryOfMonthOpensDetails() throws Exception {
        OrderActivity orders = openOrders();
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(Calendar.getInstance().getTime()), text(orders, R.id.text_order_month));
        assertEquals("已完成：4", text(orders, R.id.text_order_finish));
        assertEquals("总额：¥24.50", text(orders, R.id.text_order_allprice));
        ListView list = (ListView) orders.findViewById(R.id.order_list);
        assertEquals(6, list.getAdapter().getCount());
        String sn = row(list, 0, R.id.item_order_sn);
        assertTrue(sn, sn.startsWith("订单号：JX2000"));

        // The detail screen loads its number from the server, so the test waits for it before
        // comparing it with the list row's label.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        final DetailsActivity details = next(orders, DetailsActivity.class);
        waitFor(() -> text(details, R.id.text_detail_num).length() > 0);
        assertEquals(sn, "订单号：" + text(details, R.id.text_detail_num));
    }

    @Test
    public void earningsOfMonthAndDay() throws Exception {
        ReturnsActivity returns = openEarnings();
        String month = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());
        assertEquals(month, text(returns, R.id.text_returns_time));
        assertEquals("￥24.50", text(returns, R.id.text_returns_price));
        ListView days = (ListView) returns.findViewById(R.id.list_order);
        BigDecimal sum = BigDecimal.ZERO;
        // substring(1) drops the leading currency sign, so a row reading ￥8.00 adds 8.00.
        for (int i = 0; i < days.getAdapter().getCount(); i++)
            sum = sum.add(new BigDecimal(row(days, i, R.id.item_returns_price).substring(1)));
        // BigDecimal.equals also compares scale, and a sum takes the largest scale of its terms,
        // so this holds only when that largest scale is two.
        assertEquals(new BigDecimal("24.50"), sum);

        String day = row(days, 0, R.id.item_returns_time);
        String dayTotal = row(days, 0, R.id.item_returns_price);
        days.performItemClick(days.getAdapter().getView(0, null, days), 0, 0);
        final ReturnsDetailActivity detail = next(returns, ReturnsDetailActivity.class);
        waitFor(() -> text(detail, R.id.text_returns_time).length() > 0);
        // The title joins the year cut from the yyyy-MM header with the day label of the clicked
        // row.
        assertEquals(month.substring(0, 4) + "-" + day + "收益详情", text(detail, R.id.text_returns_time));
        ListView orders = (ListView) detail.findViewById(R.id.list_order);
        sum = BigDecimal.ZERO;
        for (int i = 0; i < orders.getAdapter().getCount(); i++) {
            assertTrue(row(orders, i, R.id.item_returns_time).startsWith("订单号：JX2000"));
            sum = sum.add(new BigDecimal(row(orders, i, R.id.item_returns_price).substring(1)));
        }
        // The orders listed for a day must add up to the total that day's row showed on the month
        // screen.
        assertEquals(new BigDecimal(dayTotal.substring(1)), sum);
    }

    @Test
    public void pickedMonthReachesRequest() throws Exception {
        final OrderActivity orders = openOrders();
        final String before = text(orders, R.id.text_order_month);
        orders.findViewById(R.id.relative_order_tiem).performClick();
        pickMonth(lastMonth());
        // The month label changes only once the picked month's reply has been applied, so waiting
        // on it puts the assertions after the load.
        waitFor(() -> !text(orders, R.id.text_order_month).equals(before));
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(lastMonth().getTime()), text(orders, R.id.text_order_month));
        assertEquals("已完成：0", text(orders, R.id.text_order_finish));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.linear_no_data).getVisibility());
        orders.findViewById(R.id.relative_order_tiem).performClick();
        pickMonth(Calendar.getInstance());
        waitFor(() -> text(orders, R.id.text_order_month).equals(before));
        assertEquals(6, ((ListView) orders.findViewById(R.id.order_list)).getAdapter().getCount());

        final ReturnsActivity returns = openEarnings();
        // On the earnings screen the left arrow opens the same month dialog that pickMonth turns.
        returns.findViewById(R.id.image_returns_left).performClick();
        pickMonth(lastMonth());
        final String picked = new SimpleDateFormat("yyyy-MM").format(lastMonth().getTime());
        waitFor(() -> text(returns, R.id.text_returns_time).equals(picked));
        assertEquals("￥0.00", text(returns, R.id.text_returns_price));
        assertEquals(View.VISIBLE, returns.findViewById(R.id.linear_no_data).getVisibility());
    }

    /** A reply that isn't JSON ends the wait on the retry panel. */
    @Test
    public void malformedReplyOffersRetry() throws Exception {
        OrderActivity orders = openOrders();
        // From here the server answers with a body that is not JSON, so the month request that
        // follows cannot be parsed.
        breakServer();
        orders.findViewById(R.id.relative_order_tiem).performClick();
        pickMonth(lastMonth());
        settle();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.refresh_linear).getVisibility());
    }
}
