/*
 * Looks up each of RegisterActivity's nine annotated views by id through a ButterKnife Finder,
 * casts it to the field's widget type and stores it on the activity; reset sets the same nine
 * fields back to null.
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

public class RegisterActivity$$ViewInjector
{
	/**
	 * Each lookup goes through findRequiredView, whose quoted string names the field so a missing
	 * id can be reported against it. Each cast assumes the layout declares a widget of the
	 * matching type for that id, so changing a view's type in the layout means changing the field
	 * type too.
	 */
	public static void inject( ButterKnife.Finder finder, final RegisterActivity target, Object source )
	{

		View view;
		view = finder.findRequiredView( source, R.id.text_top, "field 'textTop'" );
		target.textTop = ( TextView ) view;
		view = finder.findRequiredView( source, R.id.edit_register_phone, "field 'editRegisterPhone'" );
		target.editRegisterPhone = ( EditText ) view;
		view = finder.findRequiredView( source, R.id.btn_register_code, "field 'btnRegisterCode'" );
		target.btnRegisterCode = ( TextView ) view;
		view = finder.findRequiredView( source, R.id.edit_register_code, "field 'editRegisterCode'" );
		target.editRegisterCode = ( EditText ) view;
		view = finder.findRequiredView( source, R.id.btn_register_next, "field 'btnRegisterNext'" );
		target.btnRegisterNext = ( Button ) view;
		view = finder.findRequiredView( source, R.id.relative_back, "field 'relativeBack'" );
		target.relativeBack = ( RelativeLayout ) view;
		view = finder.findRequiredView( source, R.id.image_register_tongyi, "field 'imageRegisterTongyi'" );
		target.imageRegisterTongyi = ( ImageView ) view;
		view = finder.findRequiredView( source, R.id.text_register_tongyi, "field 'textRegisterTongyi'" );
		target.textRegisterTongyi = ( TextView ) view;
		view = finder.findRequiredView( source, R.id.text_register_xieyi, "field 'textRegisterXieyi'" );
		target.textRegisterXieyi = ( TextView ) view;
	}

	/**
	 * Clears exactly the fields that inject set, dropping the activity's references to its views.
	 */
	public static void reset( RegisterActivity target )
	{
		target.textTop = null;
		target.editRegisterPhone = null;
		target.btnRegisterCode = null;
		target.editRegisterCode = null;
		target.btnRegisterNext = null;
		target.relativeBack = null;
		target.imageRegisterTongyi = null;
		target.textRegisterTongyi = null;
		target.textRegisterXieyi = null;
	}
}
