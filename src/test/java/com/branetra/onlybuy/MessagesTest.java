/*
 * Walks the message centre, the order and system message lists, the feedback form and the feedback
 * history against the test server's data after logInAsRider. Screens are started with start(...),
 * and each screen opened from another is read from the intent it started. Helpers wait until a
 * list holds a given number of rows (loaded, feedback), take row, group and child views straight
 * from the adapters, and simulate pull gestures on the refresh layout (pull). Reading a message
 * changes the server's counts, so assertCounts opens a fresh centre each time. The data expected:
 * one unread order message, two unread system messages, two past feedback entries of which one is
 * handled.
 */
package com.branetra.onlybuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.branetra.onlybuy.ui.AdviceActivity;
import com.branetra.onlybuy.ui.My_Message_activity;
import com.branetra.onlybuy.ui.Order_Message_Activity;
import com.branetra.onlybuy.ui.PersonActivity;
import com.branetra.onlybuy.ui.SuggestListAty;
import com.branetra.onlybuy.ui.Sys_Message_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The message centre, order and system messages, feedback and its history. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends ServerTestCase {

    /** The personal centre's top-right bell opens the message centre, which shows the unread counts. */
    @Test
    public void messageCentreShowsUnreadCounts() throws Exception {
        // start turns the intent from logInAsRider into a running main screen; click returns
        // whatever the clicked view started.
        Activity main = start(logInAsRider());
        Activity person = click(main, R.id.order_relative_personal);
        assertTrue(person instanceof PersonActivity);
        Activity centre = click(person, R.id.relative_right);
        assertTrue(centre instanceof My_Message_activity);
        assertEquals("我的消息", text(centre, R.id.comm_title_text));
        // The labels carry the unread counts from the server: one order message and two system
        // messages.
        assertCounts(centre, "订单消息（1条未读）", "系统消息（2条未读）");
    }

    /** Order messages, newest first with a dot on the unread one; opening it reads it on the server too. */
    @Test
    public void orderMessageOpensDetailsAndIsRead() throws Exception {
        logInAsRider();
        Activity list = click(centre(), R.id.tv_order_msg);
        assertTrue(list instanceof Order_Message_Activity);
        assertEquals("订单消息", text(list, R.id.comm_title_text));
        ListView rows = loaded(list, 2);
        assertEquals("送达成功", row(rows, 0, R.id.tv_title).getText().toString());
        // Compound drawable index 0 is the left one; only the unread first row shows that dot.
        assertNotNull(row(rows, 0, R.id.tv_title).getCompoundDrawables()[0]);
        assertNull(row(rows, 1, R.id.tv_title).getCompoundDrawables()[0]);

        Activity details = tap(list, rows, 0);
        assertEquals("消息详情", text(details, R.id.comm_title_text));
        waitForText(details, R.id.tv_title, "送达成功");
        assertEquals("订单JX20008送达成功，配送费5.00元已计入余额", text(details, R.id.tv_content));
        // The date can vary, but the message must show its time as 18:30 in this format.
        assertTrue(text(details, R.id.tv_add_time).matches("\\d{4}-\\d\\d-\\d\\d 18:30"));
        // The row's dot is gone without reloading the list, so opening the message also marks its
        // row read.
        assertNull(row(rows, 0, R.id.tv_title).getCompoundDrawables()[0]);
        // A freshly started centre shows the server's counts: the order label has no unread count
        // left and the system count is unchanged.
        assertCounts(centre(), "订单消息", "系统消息（2条未读）");
    }

    /** System messages under their own title; opening one lowers the centre's system count. */
    @Test
    public void systemMessageOpensDetailsAndIsRead() throws Exception {
        logInAsRider();
        Activity list = click(centre(), R.id.tv_system_msg);
        assertTrue(list instanceof Sys_Message_Activity);
        assertEquals("系统消息", text(list, R.id.comm_title_text));
        ListView rows = loaded(list, 2);
        // The title is read from the list instead of being fixed, and row 1 must be unread before
        // it is opened.
        String title = row(rows, 1, R.id.tv_title).getText().toString();
        assertNotNull(row(rows, 1, R.id.tv_title).getCompoundDrawables()[0]);

        Activity details = tap(list, rows, 1);
        waitForText(details, R.id.tv_title, title);
        assertNull(row(rows, 1, R.id.tv_title).getCompoundDrawables()[0]);
        // Opening one system message lowers the system count from two to one and leaves the order
        // count as it was.
        assertCounts(centre(), "订单消息（1条未读）", "系统消息（1条未读）");
    }

    /** Empty feedback is refused on the spot; sent feedback closes the screen and is in the history. */
    @Test
    public void feedbackIsSentAndRefusedWhenEmpty() throws Exception {
        logInAsRider();
        Activity person = start(new Intent(app(), PersonActivity.class));
        final Activity advice = click(person, R.id.relative_personal_advice);
        assertTrue(advice instanceof AdviceActivity);
        // The empty-content check runs before any request, so its toast is there straight after
        // the click.
        advice.findViewById(R.id.btn_advice_submit).performClick();
        assertEquals("反馈意见不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());

        ((EditText) advice.findViewById(R.id.edit_advice_content)).setText("取货点的停车位太少");
        advice.findViewById(R.id.btn_advice_submit).performClick();
        waitFor(advice::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());

        // History opened with type "0" must now hold three entries, and exactly one of them has
        // the text just sent.
        Activity history = start(new Intent(app(), SuggestListAty.class).putExtra("type", "0"));
        ExpandableListView groups = feedback(history, 3);
        assertEquals(1, find(groups, "取货点的停车位太少"));
    }

    /** The history from the feedback screen; a tapped entry opens to its content and the reply. */
    @Test
    public void pastFeedbackShowsReplies() throws Exception {
        logInAsRider();
        // The advice screen's right-hand title text opens its history.
        Activity history = click(start(new Intent(app(), AdviceActivity.class)), R.id.text_right);
        assertEquals("历史反馈", text(history, R.id.text_top));
        ExpandableListView groups = feedback(history, 2);
        // With two entries, open = 1 - done: a handled entry at 0 puts the unhandled one at 1, and
        // the other way round.
        int done = groupWithBadge(groups, "  已处理  ");
        int open = 1 - done;
        assertEquals("  未处理  ", ((TextView) group(groups, open).findViewById(R.id.tv_status)).getText().toString());

        // A group is tapped through performItemClick at its flat-list position, the same path a
        // real tap takes, so the list's click handling runs.
        groups.performItemClick(group(groups, done), groups.getFlatListPosition(
                ExpandableListView.getPackedPositionForGroup(done)), 0);
        assertTrue(groups.isGroupExpanded(done));
        View child = child(groups, done);
        assertEquals("希望增加夜间配送补贴", ((TextView) child.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("感谢您的建议，夜间补贴已经上线。", ((TextView) child.findViewById(R.id.tv_answer)).getText().toString());
        assertEquals(View.VISIBLE, child.findViewById(R.id.ll_answer).getVisibility());

        groups.performItemClick(group(groups, open), groups.getFlatListPosition(
                ExpandableListView.getPackedPositionForGroup(open)), 0);
        // Expanding the unhandled entry collapses the handled one, so only one entry is open at a
        // time.
        assertFalse(groups.isGroupExpanded(done));
        assertTrue(groups.isGroupExpanded(open));
        // An entry with no reply hides the whole answer section.
        assertEquals(View.GONE, child(groups, open).findViewById(R.id.ll_answer).getVisibility());
    }

    /**
     * Paging to the end, by the pull gestures on the real layout: in the message lists an empty later page
     * toasts "没有更多数据" and leaves the page number where it is; in the feedback history pulling down
     * reloads page 1 in place of the list and pulling up past the end keeps it.
     */
    @Test
    public void pullingPagesToTheEndAndRefreshes() throws Exception {
        // Each message list starts at page 2 after its first load; two pull-ups must each get an
        // empty page and leave the page and the rows as they were.
        logInAsRider();
        for (Class<?> screen : new Class<?>[]{Order_Message_Activity.class, Sys_Message_Activity.class}) {
            Activity list = start(new Intent(app(), screen));
            final ListView rows = loaded(list, 2);
            assertEquals(2, field(list, "page"));
            for (int i = 0; i < 2; i++) {
                ShadowToast.reset();
                pull(list, -300);
                waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
                assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
                assertEquals("加载成功", text(list, R.id.loadstate_tv));
                assertEquals(2, rows.getCount());
                assertEquals(2, field(list, "page"));
            }
            // Pulling down reloads the first page and must not add to the list or move the page
            // on.
            pull(list, 300);
            waitFor(() -> "刷新成功".equals(text(list, R.id.state_tv)));
            assertEquals(2, rows.getCount());
            assertEquals(2, field(list, "page"));
        }

        // In the feedback history both refresh and load-more must keep exactly the two entries.
        Activity history = start(new Intent(app(), SuggestListAty.class).putExtra("type", "0"));
        final ExpandableListView groups = feedback(history, 2);
        pull(history, 300);
        waitFor(() -> "刷新成功".equals(text(history, R.id.state_tv)));
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        pull(history, -300);
        waitFor(() -> "加载成功".equals(text(history, R.id.loadstate_tv)));
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
    }

    /**
     * In the message lists a failed pull-up ends as failed and says so while the rows stay, and a refusal
     * without a data array shows its message; the feedback history's retry button loads it after a
     * failure; feedback answered with a page that isn't JSON closes the dialog with a message.
     */
    @Test
    public void failuresEndPullsAndCanBeRetried() throws Exception {
        // The lists load before path_url points at port 1 on the loopback address, so only the
        // history's first load fails and shows its retry panel.
        logInAsRider();
        Activity[] lists = {start(new Intent(app(), Order_Message_Activity.class)), start(new Intent(app(), Sys_Message_Activity.class))};
        for (Activity list : lists) loaded(list, 2);
        String url = OnlyBuyApplaction.path_url;
        OnlyBuyApplaction.path_url = "http://127.0.0.1:1";
        final Activity history = start(new Intent(app(), SuggestListAty.class).putExtra("type", "0"));
        waitFor(() -> history.findViewById(R.id.refresh_linear).getVisibility() == View.VISIBLE);
        // The address is restored before the retry, so the retry button loads the two entries and
        // the pull layout is visible again.
        OnlyBuyApplaction.path_url = url;
        history.findViewById(R.id.refresh_btn).performClick();
        feedback(history, 2);
        assertEquals(View.VISIBLE, history.findViewById(R.id.refresh_view).getVisibility());

        // The advice screen is started while the server still runs, so only its later submit meets
        // the broken reply.
        Activity advice = start(new Intent(app(), AdviceActivity.class));
        // With the server stopped, a pull-up in each list ends as failed and toasts a network
        // error, while its two rows stay.
        server.stop();
        for (Activity list : lists) {
            ShadowToast.reset();
            pull(list, -300);
            waitFor(() -> "加载失败".equals(text(list, R.id.loadstate_tv)));
            assertEquals("网络错误，请检查网络", ShadowToast.getTextOfLatestToast());
            assertEquals(2, ((ListView) list.findViewById(R.id.list_content)).getCount());
        }
        // Every request now gets a refusal with status -1 and no data array; a pull-down must show
        // its message.
        answerAllWith("{\"status\":-1,\"message\":\"登录已失效，请重新登录\"}");
        for (Activity list : lists) {
            pull(list, 300);
            waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }

        breakServer();
        setText(advice, R.id.edit_advice_content, "夜间取货点太暗");
        advice.findViewById(R.id.btn_advice_submit).performClick();
        // field reads the activity's blockDialog, the waiting dialog, so the test can wait until
        // it is hidden.
        final Dialog waiting = (Dialog) field(advice, "blockDialog");
        waitFor(() -> !waiting.isShowing());
        assertEquals("网络错误，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------------------------ steps

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The message centre, started as PersonActivity starts it. */
    private static Activity centre() throws Exception {
        return start(new Intent(app(), My_Message_activity.class));
    }

    /**
     * Taps the row view at a position, passing that position as the id as well, and starts the
     * screen the list opened.
     */
    private static Activity tap(Activity list, ListView rows, int position) throws Exception {
        rows.performItemClick(rows.getChildAt(position), position, position);
        return start(shadowOf(list).getNextStartedActivity());
    }

    private static void waitForText(final Activity a, final int id, final String expected) throws Exception {
        waitFor(() -> expected.equals(text(a, id)));
    }

    private static void assertCounts(Activity centre, String order, String system) throws Exception {
        // The wait ends once the system label is no longer "›", so both labels are read after the
        // counts have been written.
        waitFor(() -> !"›".equals(text(centre, R.id.tv_system_msg)));
        assertEquals(order, text(centre, R.id.tv_order_msg));
        assertEquals(system, text(centre, R.id.tv_system_msg));
    }

    /** The screen's message list once it holds n rows, laid out. */
    private static ListView loaded(Activity list, final int n) throws Exception {
        // The list is found by R.id.list_content, the id each message screen uses for it.
        final ListView rows = (ListView) list.findViewById(R.id.list_content);
        waitFor(() -> rows.getCount() == n);
        // Letting the main looper run 100 ms more lays out the rows, so getChildAt and the row
        // views used later reflect the loaded data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rows;
    }

    private static TextView row(ListView rows, int position, int id) {
        return (TextView) row(rows, position).findViewById(id);
    }

    /**
     * Waits on the adapter's group count, since the flat count of an expandable list also counts
     * expanded children.
     */
    private static ExpandableListView feedback(Activity history, final int n) throws Exception {
        final ExpandableListView groups = (ExpandableListView) history.findViewById(R.id.list_content);
        waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == n);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return groups;
    }

    private static View group(ExpandableListView groups, int g) {
        // The group view is built fresh by the adapter with no view to reuse, so it shows the
        // adapter's current data and expanded state.
        return groups.getExpandableListAdapter().getGroupView(g, groups.isGroupExpanded(g), null, groups);
    }

    private static View child(ExpandableListView groups, int g) {
        // The first child of group g, built fresh as the last child; each feedback entry is
        // checked through that one child.
        return groups.getExpandableListAdapter().getChildView(g, 0, true, null, groups);
    }

    private static int groupWithBadge(ExpandableListView groups, String badge) {
        // Scans groups from index 0 upward and returns the first whose status badge matches
        // exactly, spaces included.
        for (int g = 0; ; g++) {
            if (badge.equals(((TextView) group(groups, g).findViewById(R.id.tv_status)).getText().toString())) {
                return g;
            }
        }
    }

    /** How many entries show the given content when opened. */
    private static int find(ExpandableListView groups, String content) {
        // Counts entries, not just finds one, so a duplicate send would show as 2.
        int found = 0;
        for (int g = 0; g < groups.getExpandableListAdapter().getGroupCount(); g++) {
            found += content.equals(((TextView) child(groups, g).findViewById(R.id.tv_content)).getText().toString()) ? 1 : 0;
        }
        return found;
    }

    /** A finger pulling the screen's PullToRefreshLayout by dy px (down > 0, up < 0) and letting go. */
    private static void pull(Activity a, int dy) {
        // Idling the main looper for a second first lets pending posts run, so the pull starts
        // from a settled layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The drag starts near the top for a pull down and lower for a pull up, so an up pull of
        // 300 goes from 350 to 50 and stays on screen.
        drag(a.findViewById(R.id.refresh_view), dy > 0 ? 50 : 350, dy);
    }
}
