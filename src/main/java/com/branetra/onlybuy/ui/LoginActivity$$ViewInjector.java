/*
 * Binds LoginActivity's views. inject finds each of the five required views in source by id and
 * stores it, cast to EditText, Button or TextView, in the matching target field; reset sets those
 * fields back to null. No click listeners are attached here, because LoginActivity registers
 * itself as the listener in onCreate.
 */
package com.branetra.onlybuy.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.branetra.onlybuy.ui.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_login_phone, "field 'editLoginPhone'");
    target.editLoginPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_login_pwd, "field 'editLoginPwd'");
    target.editLoginPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_login_login, "field 'btnLoginLogin'");
    target.btnLoginLogin = (Button) view;
    view = finder.findRequiredView(source, R.id.text_login_forget, "field 'textLoginForget'");
    target.textLoginForget = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_login_register, "field 'btnLoginRegister'");
    target.btnLoginRegister = (TextView) view;
  }

  /**
   * Clears the same five fields that inject set.
   */
  public static void reset(com.branetra.onlybuy.ui.LoginActivity target) {
    target.editLoginPhone = null;
    target.editLoginPwd = null;
    target.btnLoginLogin = null;
    target.textLoginForget = null;
    target.btnLoginRegister = null;
  }
}
