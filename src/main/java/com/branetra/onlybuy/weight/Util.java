package com.branetra.onlybuy.weight;

import android.content.Context;

import com.lvfq.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time picker helper: shows a TimePickerView and hands the picked date back as text.
 */
public class Util {

    public interface TimerPickerCallBack {
        void onTimeSelect(String date);
    }

    /**
     * Shows a picker of the given type starting at the current date. The picked Date is formatted
     * with format (e.g. "yyyy-MM") and passed to callBack.
     */
    public static void alertTimerPicker(Context context, TimePickerView.Type type, final String format, final TimerPickerCallBack callBack) {
        TimePickerView pvTime = new TimePickerView(context, type);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                callBack.onTimeSelect(new SimpleDateFormat(format).format(date));
            }
        });
        pvTime.show();
    }
}
