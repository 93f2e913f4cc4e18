/*
 * Finds the six views that RegisterNextActivity annotates through a ButterKnife Finder, casts each
 * to its field type and stores it; reset nulls the same six fields.
 */
package com.branetra.onlybuy.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;

public class RegisterNextActivity$$ViewInjector
{
	/**
	 * findRequiredView reports the quoted field name when an id is missing from the layout, and
	 * each cast assumes the layout uses the matching widget type.
	 */
	public static void inject( ButterKnife.Finder finder, final RegisterNextActivity target, Object source )
	{

		View view;
		view = finder.findRequiredView( source, R.id.image_back, "field 'imageBack'" );
		target.imageBack = ( ImageView ) view;
		view = finder.findRequiredView( source, R.id.relative_back, "field 'relativeBack'" );
		target.relativeBack = ( RelativeLayout ) view;
		view = finder.findRequiredView( source, R.id.text_top, "field 'textTop'" );
		target.textTop = ( TextView ) view;
		view = finder.findRequiredView( source, R.id.edit_register_password, "field 'editRegisterPassword'" );
		target.editRegisterPassword = ( EditText ) view;
		view = finder.findRequiredView( source, R.id.edit_register_pwd, "field 'editRegisterPwd'" );
		target.editRegisterPwd = ( EditText ) view;
		view = finder.findRequiredView( source, R.id.btn_register_complete, "field 'btnRegisterComplete'" );
		target.btnRegisterComplete = ( Button ) view;
	}

	/**
	 * Releases the view references that inject set.
	 */
	public static void reset( RegisterNextActivity target )
	{
		target.imageBack = null;
		target.relativeBack = null;
		target.textTop = null;
		target.editRegisterPassword = null;
		target.editRegisterPwd = null;
		target.btnRegisterComplete = null;
	}
}
