/*
 * Drives the account screens the way a user would, in Robolectric activities that talk to the test
 * server set up by ServerTestCase. Each test fills fields with setText, clicks buttons, then waits
 * for the next started activity, a toast or the screen finishing before it asserts. Login state is
 * read from the "userLogin" shared preferences through prefs(). A log-out counts only when those
 * preferences are empty and the application has started LoginActivity. The validation tests stop
 * before any request: a wrong input is submitted, its toast is compared, and afterwards no dialog,
 * started screen or finished form may remain.
 */
package com.branetra.onlybuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.branetra.onlybuy.ui.DataActivity;
import com.branetra.onlybuy.ui.ForgetActivity;
import com.branetra.onlybuy.ui.LoginActivity;
import com.branetra.onlybuy.ui.MainActivity;
import com.branetra.onlybuy.ui.ModifyActivity;
import com.branetra.onlybuy.ui.PersonActivity;
import com.branetra.onlybuy.ui.RegisterActivity;
import com.branetra.onlybuy.ui.RegisterNextActivity;
import com.branetra.onlybuy.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, reset a forgotten password, change it, log out; and the checks before sending. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestCase {

    /**
     * A mobile the test server lets register and send codes to; RIDER, the logged-in account's
     * mobile, stands in later as a number the code was not sent to.
     */
    private static final String NEW_MOBILE = "13912345678";

    /**
     * A successful login stores the user id and a non-empty key but never the password, so only
     * the key can authenticate later requests.
     */
    @Test
    public void logInOpensMainScreenAndKeepsTheLogin() throws Exception {
        assertMain(logInAsRider());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", prefs().getString("user_id", ""));
        assertFalse(prefs().getString("key", "").isEmpty());
        assertFalse(prefs().contains("password"));
    }

    /**
     * The whole sign-up path: login, register, the agreement page, an SMS code, the password step,
     * and back to a fresh login screen.
     */
    @Test
    public void registerWithCodesThenLogInWithTheNewAccount() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_register).performClick();
        Activity register = next(login, RegisterActivity.class);

        register.findViewById(R.id.text_register_xieyi).performClick();
        Activity web = next(register, WebActivity.class);
        assertEquals("注册协议", ((TextView) web.findViewById(R.id.comm_title_text)).getText().toString());
        // The expected URL is built from the same static path_url the app reads, so the test
        // follows whatever server address ServerTestCase sets.
        assertEquals(OnlyBuyApplaction.path_url + "/index/regDeclare",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        setText(register, R.id.edit_register_phone, NEW_MOBILE);
        // The code is fetched through the register screen's own button and mobile, so the screen's
        // record of which mobile got the code matches the number entered.
        setText(register, R.id.edit_register_code, smsCode(register, R.id.btn_register_code, NEW_MOBILE));
        register.findViewById(R.id.btn_register_next).performClick();
        final Activity second = next(register, RegisterNextActivity.class);
        setText(second, R.id.edit_register_password, "abc123");
        setText(second, R.id.edit_register_pwd, "abc123");
        second.findViewById(R.id.btn_register_complete).performClick();
        // Completing registration answers asynchronously; only the second step finishing shows the
        // server's reply has been handled.
        waitFor(second::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Success finishes the whole chain, the register and login screens under the second step
        // as well, so back does not return into the flow.
        assertTrue(register.isFinishing() && login.isFinishing());

        // The new login screen is started by the second step and comes with the registered mobile
        // already filled in; only the password is typed.
        final Activity again = next(second, LoginActivity.class);
        assertEquals(NEW_MOBILE, ((EditText) again.findViewById(R.id.edit_login_phone)).getText().toString());
        setText(again, R.id.edit_login_pwd, "abc123");
        again.findViewById(R.id.btn_login_login).performClick();
        waitFor(again::isFinishing);
        assertMain(shadowOf(again).getNextStartedActivity());
    }

    /**
     * The forgotten-password screen takes NEW_RIDER, a code sent to it and a new password; once it
     * closes, that password must log in.
     */
    @Test
    public void resetForgottenPasswordThenLogInWithIt() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.text_login_forget).performClick();
        final Activity forget = next(login, ForgetActivity.class);
        setText(forget, R.id.mobile_num_Edit, NEW_RIDER);
        setText(forget, R.id.code_Eidt, smsCode(forget, R.id.send_sms, NEW_RIDER));
        setText(forget, R.id.password_Edit, "654321");
        forget.findViewById(R.id.set_new_password_submit).performClick();
        waitFor(forget::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertMain(logIn(NEW_RIDER, "654321"));
    }

    /**
     * The data screen's login row leads to ModifyActivity; the first attempt uses a wrong old
     * password, the second the right one.
     */
    @Test
    public void changePasswordLogsOutAndTheNewOneWorks() throws Exception {
        logInAsRider();
        Activity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        data.findViewById(R.id.relative_data_login).performClick();
        final Activity modify = next(data, ModifyActivity.class);
        // a wrong old password is refused; the rider stays logged in and may try again
        setText(modify, R.id.edit_modify_old, "123450");
        setText(modify, R.id.edit_modify_new, "654321");
        setText(modify, R.id.edit_modify_newpwd, "654321");
        modify.findViewById(R.id.btn_modify_sure).performClick();
        // awaitToast waits for the server's refusal, since the wrong old password passes every
        // local check.
        awaitToast("原密码错误");
        assertFalse(modify.isFinishing());
        // The refusal must not log out: the stored user id is still "1".
        assertEquals("1", prefs().getString("user_id", ""));
        // All three fields are filled again because the test does not assume the refused attempt
        // left their text in place.
        setText(modify, R.id.edit_modify_old, "123456");
        setText(modify, R.id.edit_modify_new, "654321");
        setText(modify, R.id.edit_modify_newpwd, "654321");
        modify.findViewById(R.id.btn_modify_sure).performClick();
        waitFor(modify::isFinishing);
        // Success finishes the screen, clears the login and starts LoginActivity, which
        // assertLoggedOut checks; RIDER then logs in with the new password.
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertLoggedOut();
        assertMain(logIn(RIDER, "654321"));
    }

    /**
     * breakServer makes the server reply with something that is not JSON; both screens must hide
     * their waiting dialog, show a toast and stay open.
     */
    @Test
    public void replyNotJsonClosesTheDialogWithAMessage() throws Exception {
        breakServer();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        setText(login, R.id.edit_login_phone, RIDER);
        setText(login, R.id.edit_login_pwd, "123456");
        // The latest toast is cleared first so the wait below can only be ended by a toast this
        // click causes.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login_login).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || login.isFinishing());

        // ModifyActivity is opened with no login, straight after the broken login, so the same
        // broken reply is what it gets.
        Activity modify = Robolectric.buildActivity(ModifyActivity.class).setup().get();
        setText(modify, R.id.edit_modify_old, "123456");
        setText(modify, R.id.edit_modify_new, "654321");
        setText(modify, R.id.edit_modify_newpwd, "654321");
        modify.findViewById(R.id.btn_modify_sure).performClick();
        awaitToast("网络错误，请检查网络");
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || modify.isFinishing());
    }

    /**
     * PersonActivity is started with the "id" extra "1", the logged-in user id; exiting goes
     * through a confirmation dialog.
     */
    @Test
    public void logOutFromPersonScreen() throws Exception {
        logInAsRider();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonActivity.class).putExtra("id", "1");
        Activity person = Robolectric.buildActivity(PersonActivity.class, intent).setup().get();
        person.findViewById(R.id.btn_exit).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("您确定退出当前账号？", ((TextView) tips.findViewById(R.id.text_tips)).getText().toString());
        // Only the dialog's confirm button logs out; afterwards the personal screen finishes and
        // the stored login is gone.
        tips.findViewById(R.id.text_dialog_sure).performClick();
        assertTrue(person.isFinishing());
        assertLoggedOut();
    }

    /**
     * Every submit here must fail a local check, so no dialog opens and no screen is started or
     * finished.
     */
    @Test
    public void emptyOrMalformedMobileIsRefusedBeforeSending() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        setText(login, R.id.edit_login_pwd, "123456");
        assertEquals("手机号不能为空", submit(login, R.id.btn_login_login));
        // "1380000000" has ten digits and "23800000001" has eleven but starts with 2; both fail
        // the format check.
        setText(login, R.id.edit_login_phone, "1380000000");
        assertEquals("请输入正确的手机号", submit(login, R.id.btn_login_login));
        setText(login, R.id.edit_login_phone, "23800000001");
        assertEquals("请输入正确的手机号", submit(login, R.id.btn_login_login));

        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With both fields empty the next button gives one message for the pair, whereas the code
        // button checks the format first.
        assertEquals("电话号码和验证码不能为空", submit(register, R.id.btn_register_next));
        // the format check comes first, so an empty phone gets the format message too
        assertEquals("请输入正确的手机号", submit(register, R.id.btn_register_code));
        setText(register, R.id.edit_register_phone, "23800000001");
        assertEquals("请输入正确的手机号", submit(register, R.id.btn_register_code));

        Activity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        assertEquals("手机号不能为空", submit(forget, R.id.send_sms));
        setText(forget, R.id.mobile_num_Edit, "1380000000");
        assertEquals("请输入正确的手机号", submit(forget, R.id.send_sms));
        // The submit button on the forgotten-password screen checks the mobile format before the
        // code or password.
        assertEquals("请输入正确的手机号", submit(forget, R.id.set_new_password_submit));

        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(forget.isFinishing());
    }

    /**
     * Password rules on three screens: fewer than six characters, as in the five of "12345", and
     * mismatched confirmations are refused locally.
     */
    @Test
    public void shortOrMismatchedPasswordIsRefusedBeforeSending() throws Exception {
        Activity second = Robolectric.buildActivity(RegisterNextActivity.class).setup().get();
        setText(second, R.id.edit_register_password, "12345");
        setText(second, R.id.edit_register_pwd, "12345");
        assertEquals("密码不能少于6位", submit(second, R.id.btn_register_complete));
        setText(second, R.id.edit_register_password, "abc123");
        setText(second, R.id.edit_register_pwd, "abc124");
        assertEquals("两次密码输入不一致", submit(second, R.id.btn_register_complete));

        Activity modify = Robolectric.buildActivity(ModifyActivity.class).setup().get();
        setText(modify, R.id.edit_modify_old, "123456");
        // Only the old password is set, so the empty new one is reported before any comparison
        // with its confirmation.
        assertEquals("密码不能为空", submit(modify, R.id.btn_modify_sure));
        setText(modify, R.id.edit_modify_new, "654321");
        setText(modify, R.id.edit_modify_newpwd, "654320");
        assertEquals("两次密码输入不一致", submit(modify, R.id.btn_modify_sure));

        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        setText(login, R.id.edit_login_phone, RIDER);
        // The login screen checks for an empty password before its length, so "12345" gets the
        // length message only after a password is given.
        assertEquals("请输入密码", submit(login, R.id.btn_login_login));
        setText(login, R.id.edit_login_pwd, "12345");
        assertEquals("密码不能少于6位", submit(login, R.id.btn_login_login));
        assertNull(ShadowDialog.getLatestDialog());

        // a wrong password passes the checks; the server's answer is shown and the screen stays
        setText(login, R.id.edit_login_pwd, "654321");
        login.findViewById(R.id.btn_login_login).performClick();
        // The test waits for that exact text because the latest toast is still the length message
        // from the last local check.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // After the refusal the login button is enabled again, so the user can retry without
        // reopening the screen.
        assertTrue(login.findViewById(R.id.btn_login_login).isEnabled());
    }

    /**
     * Local checks on the register screen refuse a missing code request, an unticked agreement and
     * a changed mobile; a wrong code passes them and only the server refuses it.
     */
    @Test
    public void wrongSmsCodeIsRefusedByTheServer() throws Exception {
        // Another test may have fetched a code into this static field, so it is cleared before the
        // "get the code first" check.
        RegisterActivity.codeMobile = null; // as after a fresh start: the field is static
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        setText(register, R.id.edit_register_phone, NEW_MOBILE);
        setText(register, R.id.edit_register_code, "123456");
        assertEquals("请先获取验证码", submit(register, R.id.btn_register_next));
        String code = smsCode(register, R.id.btn_register_code, NEW_MOBILE);
        // The agreement image toggles on each click, so the second click ticks it again before the
        // mobile check.
        register.findViewById(R.id.image_register_tongyi).performClick(); // untick the agreement
        assertEquals("请阅读并同意唯够注册协议", submit(register, R.id.btn_register_next));
        assertNull(shadowOf(register).getNextStartedActivity());
        register.findViewById(R.id.image_register_tongyi).performClick();
        setText(register, R.id.edit_register_phone, RIDER); // not the mobile the code went to
        // The entered number differs from the one the code went to, so the next button refuses it
        // without contacting the server.
        assertEquals("验证码输入不正确", submit(register, R.id.btn_register_next));
        setText(register, R.id.edit_register_phone, NEW_MOBILE);
        // A code of the right form that differs from the real one gets past the register screen;
        // the refusal comes only when the second step is completed.
        setText(register, R.id.edit_register_code, other(code));
        register.findViewById(R.id.btn_register_next).performClick();
        Activity second = next(register, RegisterNextActivity.class);
        setText(second, R.id.edit_register_password, "abc123");
        setText(second, R.id.edit_register_pwd, "abc123");
        second.findViewById(R.id.btn_register_complete).performClick();
        awaitToast("短信验证码错误");
        assertFalse(second.isFinishing());

        Activity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        setText(forget, R.id.mobile_num_Edit, NEW_RIDER);
        code = smsCode(forget, R.id.send_sms, NEW_RIDER);
        setText(forget, R.id.password_Edit, "654321");
        // On the forgotten-password screen the wrong code is likewise refused by the server.
        setText(forget, R.id.code_Eidt, other(code));
        forget.findViewById(R.id.set_new_password_submit).performClick();
        awaitToast("短信验证码错误");
        // with the right code, the password length is checked next
        setText(forget, R.id.code_Eidt, code);
        setText(forget, R.id.password_Edit, "12345");
        assertEquals("密码不能少于6位", submit(forget, R.id.set_new_password_submit));
        assertFalse(forget.isFinishing());
    }

    /**
     * Gives a code that surely differs from the given one: "000000" yields "111111", anything else
     * yields "000000".
     */
    private static String other(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; "userLogin" is the preference file these tests read for the
     * login state.
     */
    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userLogin", 0);
    }

    /**
     * Compares only the target component's class name, so any extras the intent carries don't
     * matter.
     */
    private static void assertMain(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * Logged out means the preference file holds no entry at all, and the next activity the
     * application shadow records is LoginActivity.
     */
    private static void assertLoggedOut() {
        assertTrue(prefs().getAll().isEmpty());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
