/*
 * These tests drive the wallet screens under Robolectric against the test server that
 * ServerTestCase provides. Each test clicks through the UI from the login, fills fields and
 * clicks, then asserts the texts, toasts, dialogs and started activities that follow. openWallet
 * builds on openPerson, and both wait for loaded text before returning, so callers find the data
 * already on screen. rows, list and chooseAccount expect the account screen to be in front. The
 * assertions assume the seeded state at the start of each test, since one test lowers the balance
 * that others read as 128.50.
 */
package com.branetra.onlybuy;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branetra.onlybuy.ui.Add_BandCard_Activity;
import com.branetra.onlybuy.ui.Add_PayAnt_Activity;
import com.branetra.onlybuy.ui.BankAddActivity;
import com.branetra.onlybuy.ui.DepositActivity;
import com.branetra.onlybuy.ui.FindDepositActivity;
import com.branetra.onlybuy.ui.WalletActivity;
import com.branetra.onlybuy.ui.WithdrawalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Money: the wallet, the withdrawal password, the withdrawal accounts and withdrawals. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends ServerTestCase {

    /** 我的 → 我的钱包 shows the balance the server holds. */
    @Test
    public void walletShowsBalance() throws Exception {
        // openWallet has already waited for the scroll view to show, so the balance text can be
        // read at once without another wait.
        assertEquals("128.50", text(openWallet().get(), R.id.text_wallet_balance));
    }

    /** Without a withdrawal password the wallet sends the rider to set one with the two codes. */
    @Test
    public void setPayPasswordWithImageAndSmsCodes() throws Exception {
        // The wallet is built directly from an intent here rather than through 我的, so logging in
        // is done by hand first.
        logInAsRider();
        // what PersonActivity passes when the profile says no password is set
        Activity wallet = Robolectric.buildActivity(WalletActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WalletActivity.class).putExtra("pay_password", "")).setup().get();
        // With the empty pay_password extra, the withdrawal button opens the set-password screen
        // instead of the withdrawal, as the title check below confirms.
        Activity deposit = click(wallet, R.id.btn_wallet_withdrawal);
        assertEquals("设置提现密码", text(deposit, R.id.text_top));
        // smsCode asks for a code for RIDER and its result fills the code field; payPasswordChecks
        // shows that submitting before a code was asked for is refused.
        setText(deposit, R.id.edit_deposit_code, smsCode(deposit, R.id.text_deposit_code, RIDER));
        setText(deposit, R.id.edit_deposit_pwd, "112233");
        setText(deposit, R.id.edit_deposit_sure, "112233");
        deposit.findViewById(R.id.btn_deposit_sure).performClick();
        awaitToast("提现密码设置成功");
        // back hands the set-password screen's result to the wallet, which must now treat the
        // password as set, because the same button leads to WithdrawalActivity below.
        back(wallet, deposit);
        // the same button now opens the withdrawal
        wallet.findViewById(R.id.btn_wallet_withdrawal).performClick();
        assertEquals(WithdrawalActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        // the server holds the new password: it is accepted as the old one when changing it
        Activity change = start(new Intent(wallet, FindDepositActivity.class));
        changePayPassword(change, "112233", "445566", "445566");
        awaitToast("提现密码修改成功");
    }

    /** 个人信息 → 修改提现密码; afterwards the old password is refused; 忘记 leads to the recovery. */
    @Test
    public void changePayPasswordThenOldOneRefused() throws Exception {
        // The head image opens the personal-data screen; waiting for the phone text makes sure the
        // profile reply arrived before 修改提现密码 is clicked.
        final Activity data = click(openPerson(), R.id.image_personal_head);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(data, R.id.text_data_phone).equals(RIDER);
            }
        });
        Activity change = click(data, R.id.relative_data_exchange);
        assertEquals("修改提现密码", text(change, R.id.text_top));
        // 666666 is the seeded withdrawal password, which the withdrawal test also uses.
        changePayPassword(change, "666666", "654321", "654321");
        awaitToast("提现密码修改成功");
        assertTrue(change.isFinishing());
        // blockDialog is read by reflection through field; on success the screen finishes and its
        // loading dialog is closed.
        assertFalse(((Dialog) field(change, "blockDialog")).isShowing());

        // A second change screen from the same data screen sends 666666, which is stale after the
        // change to 654321.
        Activity again = click(data, R.id.relative_data_exchange);
        changePayPassword(again, "666666", "111111", "111111");
        awaitToast("原提现密码错误");
        assertFalse(again.isFinishing());
        assertFalse(((Dialog) field(again, "blockDialog")).isShowing()); // the rider can try again

        // The forget link opens the recovery screen and finishes the change screen it came from.
        Activity recover = click(again, R.id.text_find_forget);
        assertEquals("找回提现密码", text(recover, R.id.text_top));
        assertTrue(again.isFinishing());
    }

    /** 提现账户 lists the cards and the Alipay accounts by tab; a row's 删除 deletes it on the server. */
    @Test
    public void withdrawalAccountsListedByTypeAndDeleted() throws Exception {
        // The wallet's right-hand title text opens the account list, which shows the bank tab
        // first.
        Activity accounts = click(openWallet().get(), R.id.text_right);
        assertEquals(asList("中国工商银行 6222021234567890123"), rows(accounts));
        accounts.findViewById(R.id.tab_alipay).performClick();
        assertEquals(asList("王小明 13800000001"), rows(accounts));

        // getChildAt only works because rows has already laid out the list; the first Alipay row's
        // delete asks for confirmation first.
        list(accounts).getChildAt(0).findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除当前支付宝账号?", ((TextView) confirm.findViewById(R.id.text_tips)).getText().toString());
        confirm.findViewById(R.id.text_dialog_sure).performClick();
        // The row is gone once the server confirmed, and only then is the success toast checked.
        assertEquals(new ArrayList<String>(), rows(accounts));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // Switching tabs reloads from the server: the bank card is still there and the Alipay tab
        // stays empty, so the delete reached the server and did not only touch the adapter.
        accounts.findViewById(R.id.tab_bank).performClick();
        assertEquals(1, rows(accounts).size());
        accounts.findViewById(R.id.tab_alipay).performClick();
        assertEquals(new ArrayList<String>(), rows(accounts));
    }

    /** 添加银行卡 with the bank picked from the server's list; the card is then listed. */
    @Test
    public void addBankCardThenListed() throws Exception {
        Activity accounts = click(openWallet().get(), R.id.text_right);
        // rows is called only for its wait, and its result is dropped, so the add button is
        // pressed after the list has loaded.
        rows(accounts);
        Activity add = click(accounts, R.id.add_acountBankText);
        Activity banks = click(add, R.id.tv_bank);
        final ListView bankList = (ListView) banks.findViewById(R.id.common_list);
        // The picker's list is filled from the server's four banks; clicking before they arrive
        // would find no 招商银行.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bankList.getAdapter().getCount() == 4;
            }
        });
        shadowOf(bankList).clickFirstItemContainingText("招商银行");
        // back delivers the picked bank to the add screen.
        back(add, banks);
        assertEquals("招商银行", text(add, R.id.tv_bank));
        setText(add, R.id.edit_account_number, "6225881234567890123");
        // The field groups the 19 digits in fours, 4+4+4+4+3; the listed row below shows them
        // without spaces, so the grouping is only on screen.
        assertEquals("6225 8812 3456 7890 123", text(add, R.id.edit_account_number));
        setText(add, R.id.edit_account_name, "王小明");
        setText(add, R.id.edit_mobile, RIDER);
        add.findViewById(R.id.submit_text).performClick();
        awaitToast("添加成功");
        back(accounts, add);
        // The new card is listed after the seeded one.
        assertEquals(asList("中国工商银行 6222021234567890123", "招商银行 6225881234567890123"), rows(accounts));
    }

    /** 添加支付宝账户 with an e-mail account; it is then listed. */
    @Test
    public void addAlipayAccountThenListed() throws Exception {
        Activity accounts = click(openWallet().get(), R.id.text_right);
        accounts.findViewById(R.id.tab_alipay).performClick();
        rows(accounts);
        // The Alipay tab has its own add button, which is shown once that tab is chosen.
        Activity add = click(accounts, R.id.add_acountAntPayText);
        setText(add, R.id.edit_account_name, "王小明");
        setText(add, R.id.edit_account_number, "wang.xm@example.com");
        add.findViewById(R.id.tv_submit).performClick();
        awaitToast("添加成功");
        back(accounts, add);
        assertEquals(asList("王小明 13800000001", "王小明 wang.xm@example.com"), rows(accounts));
    }

    /** Withdraw to a chosen card with the pay password; the wallet then shows the lower balance. */
    @Test
    public void withdrawToChosenAccountLowersBalance() throws Exception {
        final ActivityController<WalletActivity> wallet = openWallet();
        Activity withdrawal = click(wallet.get(), R.id.btn_wallet_withdrawal);
        // The balance label carries ¥ and two decimals.
        assertEquals("可提现余额：¥128.50", text(withdrawal, R.id.tv_balance));

        // The notes link opens a WebView on path_url plus /index/txDeclare.
        Activity notes = click(withdrawal, R.id.comm_history_lable);
        assertEquals("提现说明", text(notes, R.id.comm_title_text));
        assertEquals(OnlyBuyApplaction.path_url + "/index/txDeclare",
                shadowOf((WebView) notes.findViewById(R.id.web_view)).getLastLoadedUrl());

        // chooseAccount picks the first bank row; the screen then shows the bank and only the tail
        // of the number followed by 银行卡.
        chooseAccount(withdrawal, R.id.tab_bank);
        assertEquals("中国工商银行", text(withdrawal, R.id.tv_card_type));
        assertTrue(text(withdrawal, R.id.tv_card_num).endsWith("123银行卡"));
        setText(withdrawal, R.id.tv_amount, "28.50");
        // The apply button opens a PopupWindow for the password; pressing sure while it is empty
        // only toasts and keeps the popup open.
        withdrawal.findViewById(R.id.present_applicationText).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View sure = popup.getContentView().findViewById(R.id.tv_sure);
        sure.performClick();
        assertEquals("请输入提现密码", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.getContentView().findViewById(R.id.pwd_input_view)).setText("666666");
        sure.performClick();
        // With a password entered the popup closes and the request is sent.
        assertFalse(popup.isShowing());
        awaitToast("提现申请已提交");
        back(wallet.get(), withdrawal);
        // The wallet has set RESULT_OK for its own caller once the withdrawal screen reported
        // back.
        assertEquals(Activity.RESULT_OK, shadowOf(wallet.get()).getResultCode());

        // Pausing and resuming makes the wallet load the balance again: 128.50 − 28.50 = 100.00.
        wallet.pause().resume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(wallet.get(), R.id.text_wallet_balance).equals("100.00");
            }
        });
    }

    /** 提现记录 lists the withdrawals; a row opens its detail. */
    @Test
    public void withdrawalRecordsAndOneRecord() throws Exception {
        Activity records = click(openWallet().get(), R.id.relative_wallet_withdrawal);
        final ListView list = (ListView) records.findViewById(R.id.list_earnings);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // populateItems lays out the rows so that getChildAt(0) returns a view.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("￥50.00", ((TextView) row.findViewById(R.id.item_returns_price)).getText().toString());
        String time = ((TextView) row.findViewById(R.id.item_returns_time)).getText().toString();
        // The date comes from the server and changes, so only its shape and the 10:00 time are
        // checked.
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d 10:00"));

        shadowOf(list).performItemClick(0);
        // The row click only records an intent; start launches it, and linear_submit turns visible
        // once the record has loaded.
        final Activity record = start(shadowOf(records).getNextStartedActivity());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return record.findViewById(R.id.linear_submit).getVisibility() == View.VISIBLE;
            }
        });
        // The time appears twice on the record screen, as the clock and as the submit time.
        assertEquals(asList(time, "已到账", "￥50.00", "中国工商银行", "王小明", "6222021234567890123", time),
                asList(text(record, R.id.text_submit_clock), text(record, R.id.text_submit_type),
                        text(record, R.id.text_submit_price), text(record, R.id.text_submit_bank),
                        text(record, R.id.text_submit_name), text(record, R.id.text_submit_num),
                        text(record, R.id.text_submit_time)));
    }

    /** The amount is refused when empty, above the balance or not above zero; equal to the balance passes. */
    @Test
    public void withdrawalAmountChecks() throws Exception {
        Activity withdrawal = click(openWallet().get(), R.id.btn_wallet_withdrawal);
        // With no account chosen this check comes before any amount check; apply returns the
        // toast, or null when none was shown.
        assertEquals("请选择提现账户", apply(withdrawal, "10"));
        chooseAccount(withdrawal, R.id.tab_alipay);
        assertEquals("支付宝账号13800000001", text(withdrawal, R.id.tv_card_num));
        assertEquals("请输入提现金额", apply(withdrawal, ""));
        // A lone "." counts as no amount.
        assertEquals("请输入提现金额", apply(withdrawal, "."));
        // 128.51 is one cent above the 128.50 balance and is refused, 0 is refused as not above
        // zero, and exactly 128.50 passes with no toast and opens the password popup.
        assertEquals("提现金额不能大于余额", apply(withdrawal, "128.51"));
        assertEquals("提现金额不能小于0", apply(withdrawal, "0"));
        assertEquals(null, apply(withdrawal, "128.50"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** A card needs a bank, a 19-digit number, the holder and a valid phone. */
    @Test
    public void bankCardChecks() throws Exception {
        // The add screen is started directly; no login is needed to reach its local checks.
        Activity add = start(new Intent(RuntimeEnvironment.getApplication(), Add_BandCard_Activity.class));
        // Checks run in order: bank, number, number length, holder, phone.
        assertEquals("选择银行", submit(add, R.id.submit_text));
        add.findViewById(R.id.tv_bank).performClick();
        // what BankList_Activity returns for a tapped bank
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("bank_id", "1").putExtra("bank_name", "中国工商银行"));
        assertEquals("请输入银行卡号", submit(add, R.id.submit_text));
        // A 16-digit number is refused; only 19 digits pass.
        setText(add, R.id.edit_account_number, "6222001234567890");
        assertEquals("请输入正确的银行卡号", submit(add, R.id.submit_text));
        // typed afresh: the grouping only reacts to a change of length
        setText(add, R.id.edit_account_number, "");
        setText(add, R.id.edit_account_number, "6222001234567890123");
        assertEquals("请输入持卡人姓名", submit(add, R.id.submit_text));
        setText(add, R.id.edit_account_name, "王小明");
        // A 10-digit phone is refused.
        setText(add, R.id.edit_mobile, "1380000000");
        assertEquals("请输入正确的预留手机号", submit(add, R.id.submit_text));
    }

    /** An Alipay account needs the name, and the account must be a phone number or an e-mail. */
    @Test
    public void alipayAccountChecks() throws Exception {
        logInAsRider();
        Activity add = start(new Intent(RuntimeEnvironment.getApplication(), Add_PayAnt_Activity.class));
        // A phone-shaped account number passes, so the empty name is what gets refused.
        setText(add, R.id.edit_account_number, RIDER);
        assertEquals("请输入真实姓名", submit(add, R.id.tv_submit));
        setText(add, R.id.edit_account_name, "王小明");
        // "wang.xm" is neither a phone number nor an e-mail.
        setText(add, R.id.edit_account_number, "wang.xm");
        assertEquals("请输入正确的手机号或邮箱", submit(add, R.id.tv_submit));
    }

    /** Setting needs the SMS code asked for, which the server checks; both screens refuse passwords that differ. */
    @Test
    public void payPasswordChecks() throws Exception {
        logInAsRider();
        Activity deposit = start(new Intent(RuntimeEnvironment.getApplication(), DepositActivity.class)
                .putExtra("title", "设置提现密码"));
        setText(deposit, R.id.edit_deposit_code, "123456");
        setText(deposit, R.id.edit_deposit_pwd, "112233");
        setText(deposit, R.id.edit_deposit_sure, "112234");
        // A typed code that was never asked for is refused before the two passwords are compared.
        assertEquals("请先获取验证码", submit(deposit, R.id.btn_deposit_sure));
        smsCode(deposit, R.id.text_deposit_code, RIDER);
        // server.smsCode gives the code the server issued, so only the password mismatch remains.
        setText(deposit, R.id.edit_deposit_code, server.smsCode(RIDER));
        assertEquals("两次输入的密码不一致", submit(deposit, R.id.btn_deposit_sure));
        setText(deposit, R.id.edit_deposit_sure, "112233");
        setText(deposit, R.id.edit_deposit_code, "abc"); // checked by the server, not the app
        deposit.findViewById(R.id.btn_deposit_sure).performClick();
        awaitToast("短信验证码错误");

        Activity change = start(new Intent(RuntimeEnvironment.getApplication(), FindDepositActivity.class));
        // The mismatch is caught on the change screen before any request, and the screen stays
        // open.
        changePayPassword(change, "666666", "654321", "654320");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        // With the server stopped, the next submit fails on the network; settle lets that failure
        // finish.
        server.stop();
        changePayPassword(change, "666666", "654321", "654321");
        settle(); // a network failure closes the dialogs too
    }

    /** Replies that are not JSON end the loading: the wallet's dialog closes, the withdrawal list offers 刷新. */
    @Test
    public void malformedRepliesEndTheLoading() throws Exception {
        Activity person = openPerson();
        // The server is broken only after 我的 has loaded, so the wallet is the first screen to get
        // a reply that is not JSON.
        breakServer();
        person.findViewById(R.id.relative_personal_wallet).performClick();
        Activity wallet = start(shadowOf(person).getNextStartedActivity());
        // The wallet's loading dialog closes even though the reply could not be read.
        waitFor(() -> !((Dialog) field(wallet, "blockDialog")).isShowing());
        Activity records = click(wallet, R.id.relative_wallet_withdrawal);
        // The record list shows its refresh bar and closes its loading dialog.
        waitFor(() -> records.findViewById(R.id.refresh_linear).getVisibility() == View.VISIBLE);
        assertFalse(((Dialog) field(records, "blockDialog")).isShowing());
    }

    /** When the bank list could not be had, the bank picker opens empty. */
    @Test
    public void bankPickerWithoutBankList() throws Exception {
        // The server stops before BankAddActivity starts, so its bank-list request fails.
        server.stop();
        Activity add = start(new Intent(RuntimeEnvironment.getApplication(), BankAddActivity.class));
        settle();
        add.findViewById(R.id.relative_wallet_bank).performClick();
        // The picker dialog still opens, with an empty list.
        assertEquals(0, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog)).getCount());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in, then 我的 (PersonActivity), once the profile has loaded. */
    static Activity openPerson() throws Exception {
        // The profile has loaded when the score text starts with 好评率.
        final Activity person = click(start(logInAsRider()), R.id.order_relative_personal);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(person, R.id.text_data_score).startsWith("好评率");
            }
        });
        return person;
    }

    /** 我的 → 我的钱包, once the balance has loaded. */
    static ActivityController<WalletActivity> openWallet() throws Exception {
        Activity person = openPerson();
        person.findViewById(R.id.relative_personal_wallet).performClick();
        // The click only records an intent; the wallet is built from it with a controller so tests
        // can pause and resume it.
        Intent i = shadowOf(person).getNextStartedActivity();
        final ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class, i).setup();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The scroll view turns visible once the balance has loaded.
                return wallet.get().findViewById(R.id.scrollView).getVisibility() == View.VISIBLE;
            }
        });
        return wallet;
    }

    /**
     * Fills old, new and repeated password, then submits; it does not wait, so callers await the
     * toast.
     */
    static void changePayPassword(Activity change, String old, String pwd, String sure) {
        setText(change, R.id.edit_deposit_old, old);
        setText(change, R.id.edit_deposit_pwd, pwd);
        setText(change, R.id.edit_deposit_sure, sure);
        change.findViewById(R.id.btn_deposit_sure).performClick();
    }

    /** 选择提现账户 from the withdrawal screen: the first row of the given tab. */
    static void chooseAccount(Activity withdrawal, int tab) throws Exception {
        // linear_choosecard opens the account list for picking; a row's item_layout selects it,
        // and back delivers the choice.
        Activity accounts = click(withdrawal, R.id.linear_choosecard);
        accounts.findViewById(tab).performClick();
        rows(accounts);
        list(accounts).getChildAt(0).findViewById(R.id.item_layout).performClick();
        back(withdrawal, accounts);
    }

    /** 提现申请 with the amount; the toast it shows, or null. */
    static String apply(Activity withdrawal, String amount) {
        setText(withdrawal, R.id.tv_amount, amount);
        return submit(withdrawal, R.id.present_applicationText);
    }

    /**
     * The account list's RecyclerView, shared by both tabs.
     */
    static RecyclerView list(Activity accounts) {
        return (RecyclerView) accounts.findViewById(R.id.cardList);
    }

    /** Waits for the account list of the shown tab to load; its rows as "bank (or holder) number". */
    static List<String> rows(Activity accounts) throws Exception {
        // Idling first lets the last click start its request and dialog, so the wait below does
        // not pass on an earlier, already closed dialog.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        RecyclerView list = list(accounts);
        List<String> rows = new ArrayList<String>();
        // Only laid-out children are read, so a long list yields just the rows on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_openbank_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_account_number)).getText());
        }
        return rows;
    }
}
