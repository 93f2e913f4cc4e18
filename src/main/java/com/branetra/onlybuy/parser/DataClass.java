/*
 * Base class for parsed responses: getDataClassFromStr has Gson build a fresh instance of the
 * runtime subclass, reading only @Expose fields, then copy moves its values into this object. JSON
 * keys status and msg map to code and msg.
 */
package com.branetra.onlybuy.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;

public abstract class DataClass {

	@Expose
	@SerializedName(value = "status")
	public String code;

	@Expose
	@SerializedName(value = "msg")
	public String msg;

	public void getDataClassFromStr(String str) {
		try {
			if (!TextUtils.isEmpty(str)) {
				GsonBuilder builder = new GsonBuilder();
				Gson g = builder.excludeFieldsWithoutExposeAnnotation().create();
				// getClass() yields the concrete subclass, so Gson fills its exposed fields too.
				DataClass valueObject = g.fromJson(str, getClass());

				this.copy(valueObject);
			}
		} catch (JsonSyntaxException e) {
			// Malformed JSON is only logged, leaving this object's fields unchanged.
			e.printStackTrace();
		}
	}

	/**
	 * 复制数据
	 * @param dataClassSrc
	 * @return
	 */
	public boolean copy(DataClass dataClassSrc) {

		boolean isCopySuccess = false;
		if (null != dataClassSrc) {
			isCopySuccess = true;

			// Copied by hand because getDeclaredFields below lists only the fields the subclass
			// itself declares, not these inherited ones.
			this.code = dataClassSrc.code;
			this.msg = dataClassSrc.msg;

			Class<?> classType = dataClassSrc.getClass();
			Field[] fields = classType.getDeclaredFields();
			for (Field f : fields) {
				f.setAccessible(true);
				try {
					f.set(this, f.get(dataClassSrc));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return isCopySuccess;
	}
}
