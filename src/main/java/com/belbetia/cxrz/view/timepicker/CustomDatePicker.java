/*
 * Keeps the allowed range as two Calendars and builds a dialog of five NumberPickers on the first
 * show. show clamps the requested time into the range and sets the year bounds. For each later
 * column it calls updateRange before setting the value, so every bound depends on the columns
 * already set. When a wheel changes, every column to its right is re-ranged: days shrink for short
 * months, and later columns narrow when the earlier ones sit on the start or end value. 确定 formats
 * the five current values.
 */
package com.belbetia.cxrz.view.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog with year/month/day/hour/minute wheels limited to [start, end]; 确定 hands
 * "yyyy-MM-dd HH:mm" to the ResultHandler. All times are "yyyy-MM-dd HH:mm" (or "yyyy-MM-dd").
 */
public class CustomDatePicker {

    /**
     * Column indices into pickers, loop and UNITS; their order also matches the Calendar fields
     * listed in updateRange.
     */
    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4;
    private static final String[] UNITS = {"年", "月", "日", "时", "分"};

    private final Context context;
    private final String title;
    private final ResultHandler handler;
    private Calendar start;
    private Calendar end;
    /**
     * Wrap flag for each wheel, applied whenever that column's range is set; every wheel wraps by
     * default.
     */
    private final boolean[] loop = {true, true, true, true, true};
    private int hiddenColumns;
    private Dialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[5];

    public CustomDatePicker(Context context, String title, ResultHandler handler, String startTime, String endTime) {
        this.context = context;
        this.title = title;
        this.handler = handler;
        setStartEndTime(startTime, endTime);
    }

    public void setStartEndTime(String startTime, String endTime) {
        start = parse(startTime);
        end = parse(endTime);
    }

    /**
     * @param show  false hides time columns
     * @param count how many time columns to hide when show is false: 1 = minute, 2 = hour and minute
     */
    public void showSpecificTime(boolean show, int count) {
        // Clamped to 0..2, so count 5 hides hour and minute and count -1 hides none.
        hiddenColumns = show ? 0 : Math.max(0, Math.min(2, count));
    }

    public void setIsLoop(boolean isLoop) {
        for (int i = 0; i < loop.length; i++) {
            loop[i] = isLoop;
        }
    }

    public void setDayIsLoop(boolean isLoop) {
        loop[DAY] = isLoop;
    }

    public void setMonIsLoop(boolean isLoop) {
        loop[MONTH] = isLoop;
    }

    /**
     * Opens the picker on time (clamped into the range).
     */
    public void show(String time) {
        if (dialog == null) {
            createDialog();
        }
        Calendar selected = parse(time);
        // The clamp compares full instants. With start 2020-01-01 00:00, a request for 2019-06-01
        // opens on the start itself.
        if (selected.before(start)) {
            selected = (Calendar) start.clone();
        } else if (selected.after(end)) {
            selected = (Calendar) end.clone();
        }
        // Calendar months are 0-based, so one is added to show 1..12 on the month wheel.
        int[] values = {selected.get(Calendar.YEAR), selected.get(Calendar.MONTH) + 1,
                selected.get(Calendar.DAY_OF_MONTH), selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE)};
        pickers[YEAR].setMinValue(start.get(Calendar.YEAR));
        pickers[YEAR].setMaxValue(end.get(Calendar.YEAR));
        pickers[YEAR].setWrapSelectorWheel(loop[YEAR]);
        for (int i = 0; i < pickers.length; i++) {
            if (i > YEAR) {
                updateRange(i);
            }
            pickers[i].setValue(values[i]);
            // Hidden columns are taken from the end: hiddenColumns 1 hides only index 4 (minute),
            // and 2 hides indices 3 and 4.
            pickers[i].setVisibility(i >= pickers.length - hiddenColumns ? View.GONE : View.VISIBLE);
        }
        dialog.show();
    }

    private void createDialog() {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView tv_cancel = headerText("取消", density);
        TextView tv_title = headerText(title, density);
        tv_title.setTextColor(0xFF333333);
        TextView tv_confirm = headerText("确定", density);
        header.addView(tv_cancel);
        header.addView(tv_title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(tv_confirm);
        root.addView(header);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < pickers.length; i++) {
            final int column = i;
            NumberPicker picker = new NumberPicker(context);
            // Blocking descendant focus keeps the wheel's inner text field from taking focus and
            // opening the keyboard.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    // Values from month to minute are zero-padded to two digits and each gets its
                    // unit, so 3 on the month wheel shows 03月.
                    return (column == YEAR ? String.valueOf(value) : String.format(Locale.CHINA, "%02d", value)) + UNITS[column];
                }
            });
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    // Only the columns after the changed one are re-ranged, left to right, because
                    // each range reads the values before it.
                    for (int j = column + 1; j < pickers.length; j++) {
                        updateRange(j);
                    }
                }
            });
            pickers[i] = picker;
            // The year wheel gets weight 1.4 to fit its four-digit value.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, i == YEAR ? 1.4f : 1);
            wheels.addView(picker, params);
        }
        root.addView(wheels);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result always carries all five wheel values, hidden ones included, as
                // yyyy-MM-dd HH:mm.
                handler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", pickers[YEAR].getValue(),
                        pickers[MONTH].getValue(), pickers[DAY].getValue(), pickers[HOUR].getValue(), pickers[MINUTE].getValue()));
                dialog.dismiss();
            }
        });
    }

    private TextView headerText(String text, float density) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(0xFF1E88E5);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (15 * density);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    /**
     * Limits a column to the values allowed by the columns before it and by start/end.
     */
    private void updateRange(int column) {
        boolean atStart = true;
        boolean atEnd = true;
        int[] field = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        // A column is pinned to the start (or end) only if every column before it equals the
        // start's (or end's) value. With start 2020-03-15, year 2020 and month 3, the days begin
        // at 15; with month 4 they run from 1.
        for (int i = 0; i < column; i++) {
            int startValue = start.get(field[i]) + (i == MONTH ? 1 : 0);
            int endValue = end.get(field[i]) + (i == MONTH ? 1 : 0);
            atStart &= pickers[i].getValue() == startValue;
            atEnd &= pickers[i].getValue() == endValue;
        }
        int min;
        int max;
        switch (column) {
            case MONTH:
                min = 1;
                max = 12;
                break;
            case DAY:
                Calendar month = Calendar.getInstance();
                month.clear();
                // clear() drops the time fields so getActualMaximum sees day 1 of the chosen
                // month: 2024 month 2 gives 29, 2023 gives 28.
                month.set(pickers[YEAR].getValue(), pickers[MONTH].getValue() - 1, 1);
                min = 1;
                max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
                break;
            case HOUR:
                min = 0;
                max = 23;
                break;
            default:
                min = 0;
                max = 59;
                break;
        }
        // Both start and end can apply at once; start and end on the same day bound the hours on
        // both sides.
        if (atStart) {
            min = start.get(field[column]) + (column == MONTH ? 1 : 0);
        }
        if (atEnd) {
            max = end.get(field[column]) + (column == MONTH ? 1 : 0);
        }
        NumberPicker picker = pickers[column];
        // NumberPicker moves its current value into the new range when the value falls outside it.
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setWrapSelectorWheel(loop[column]);
    }

    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        // Trimmed strings longer than 10 characters are parsed with hours and minutes; shorter
        // ones are parsed as a date at midnight.
        String pattern = time.trim().length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        try {
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
