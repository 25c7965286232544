/*
 * Builds date-only pickers from the pickerview library that write the chosen day into a text field
 * as an eight-digit yyyyMMdd string. The two showDatePicker overloads have the same body and
 * differ only in the field type they accept. Each picker starts on the current date and limits
 * choices to the span from the first day of 1900 to the present moment. The selection is routed
 * through formatDate. The picker is built and returned but not shown, so the caller has to display
 * it.
 */
package com.lannelor.vanalyasis.view.personnel;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DatePickerHelper {
    private ArrayList<ArrayList<String>> options = new ArrayList<ArrayList<String>>();

    private ArrayList<ArrayList<ArrayList<String>>> nestedOptions = new ArrayList<ArrayList<ArrayList<String>>>();

    public TimePickerView showDatePicker(final Context context, final EditText textView, String title) {

        // 设置默认选中的日期
        Calendar selectedDate = Calendar.getInstance();
        // 设置日期选择的范围(start - end)
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 means January; the hour and minute keep the values
        // taken from the current time.
        startDate.set(1900, 0, 1);
        // The end of the range is the current moment, so no future day can be picked.
        Calendar endDate = Calendar.getInstance();

        TimePickerView pvCustomTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {// 选中事件回调
                // The year, month and day are written with no separators, for example four year
                // digits followed by two month digits and two day digits.
                textView.setText(formatDate(date));
            }
        })
                // 年月日时分秒的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setTitleText(title)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();
        return pvCustomTime;
    }
    /**
     * EditText is a subclass of TextView, so this overload could accept both types; a call made
     * with an EditText reference binds to the more specific first overload.
     */
    public TimePickerView showDatePicker(final Context context, final TextView textView, String title) {

        // 设置默认选中的日期
        Calendar selectedDate = Calendar.getInstance();
        // 设置日期选择的范围(start - end)
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();

        TimePickerView pvCustomTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {// 选中事件回调
                textView.setText(formatDate(date));
            }
        })
                // 年月日时分秒的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setTitleText(title)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();
        return pvCustomTime;
    }
    public String formatDate(Date date) {
        // A new formatter is created on each call and uses the default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date);
    }
}
