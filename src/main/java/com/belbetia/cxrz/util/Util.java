/*
 * Static helpers shared by many screens: a private preferences file written by put and read back
 * by typed getters with defaults, toasts with a mapper from network exceptions to messages, date
 * and duration text, status-bar colouring, size conversions, HTML image extraction with a
 * full-screen viewer, and dotted-version comparison. The only shared state is lastClickTime, which
 * every isDoubleClick caller reads and overwrites. Helpers that build dialogs, spans or
 * decorations touch views, so they belong on the main thread.
 */
package com.belbetia.cxrz.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.HttpException;

/**
 * 工具类: 本地存储, 提示, 时间格式化, 状态栏等
 */
public class Util {

    private static final String SP_NAME = "cxrz_config";
    /**
     * Time of the latest isDoubleClick call in milliseconds; it starts at 0, so the first call
     * always returns false.
     */
    private static long lastClickTime;

    public static boolean showLog() {
        return false;
    }

    //首次进入时播放引导视频
    public static boolean showVideo() {
        return true;
    }

    //调试用: 选项中直接标出正确答案
    public static boolean showAnswer() {
        return false;
    }

    /**
     * Every helper below goes through this one file, so put, the getters, remove and clear share
     * one key space.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The typed setter is chosen from the runtime class of value; anything else, such as a Double
     * or a String, is stored as its toString text and must be read back with getString.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value goes in as a null string, which the Android editor treats like removing
            // the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following read already sees the value.
        editor.apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string; a key stored as another type throws
        // ClassCastException here.
        return sp(context).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, 0);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }

    public static Map<String, Object> getSessionMap(String user_id, String session_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("session_id", session_id);
        return map;
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks run in this order and the first match wins; anything unmatched, a null e included,
     * gets the generic network message.
     */
    public static void onError(Activity activity, Throwable e) {
        String message;
        if (e instanceof SocketTimeoutException) {
            message = "网络连接超时，请稍后重试";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            message = "网络连接失败，请检查网络";
        } else if (e instanceof HttpException) {
            message = "服务器异常，请稍后重试";
        } else if (e instanceof JsonParseException) {
            message = "数据解析失败";
        } else {
            message = "网络异常，请稍后重试";
        }
        toast(activity, message);
    }

    private static String format(long time, String pattern) {
        // A new SimpleDateFormat per call, since the class holds mutable state and is not
        // thread-safe; the device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String getFormatTime1(long time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String getFormatTime2(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String getFormatTime3() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Parses text with pattern into epoch milliseconds; text that does not fit gives 0, so 0 also
     * means failure.
     */
    public static long getFormatTime4(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getFormatTime5(long time) {
        return format(time, "yyyy");
    }

    public static String getFormatTime6(long time) {
        return format(time, "MM-dd HH:mm");
    }

    public static String getFormatTime11(long time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String getFormatTime12(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    //秒 -> 时:分:秒
    public static String FormatSecondTime12(int second) {
        // Hours are not wrapped at 24: 3725 gives 01:02:05, 90000 gives 25:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }

    //秒 -> x分x秒
    public static String FormatSecondTime1(int second) {
        // Hours appear only from one hour up: 3725 gives 1小时2分5秒, 125 gives 2分5秒.
        if (second >= 3600) {
            return second / 3600 + "小时" + second % 3600 / 60 + "分" + second % 60 + "秒";
        }
        return second / 60 + "分" + second % 60 + "秒";
    }

    //剩余时间
    public static String formatTime1(long endTime, long nowTime) {
        // A past end time is clamped to zero, and seconds are dropped, so 59999 ms left shows 0分钟.
        long minutes = Math.max(0, endTime - nowTime) / 60000;
        // For a 90061000 ms gap: 1501 minutes, days 1, hours 1501 / 60 % 24 = 1, giving 1天1小时;
        // minutes are shown only when there are no days.
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        if (days > 0) {
            return days + "天" + hours + "小时";
        }
        if (hours > 0) {
            return hours + "小时" + minutes % 60 + "分钟";
        }
        return minutes % 60 + "分钟";
    }

    public static String getDFOne(double value) {
        // DecimalFormat's default half-even rounding and the locale's decimal sign apply; 3.14159
        // gives 3.1.
        return new DecimalFormat("0.0").format(value);
    }

    public static String getDFTwo(double value) {
        // Always two decimals with a leading zero, so 0.5 gives 0.50.
        return new DecimalFormat("0.00").format(value);
    }

    private static void setStatusBar(Activity activity, int color, boolean darkIcons) {
        // Below Lollipop the status bar cannot be coloured, so nothing changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Translucency must be cleared and bar drawing enabled before the colour set next takes
        // effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // The light-status-bar flag, which draws dark icons, exists from Android 6; older versions
        // keep light icons whatever darkIcons says.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // OR sets and AND-NOT clears only the light-bar bit, keeping other flags such as
            // layout-fullscreen.
            decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setStatusBarBlue(Activity activity) {
        // Blue keeps light icons; the white and gray bars below ask for dark icons so they stay
        // visible on a pale bar.
        setStatusBar(activity, Color.parseColor("#1E88E5"), false);
    }

    public static void setStatusBarWhite(Activity activity) {
        setStatusBar(activity, Color.WHITE, true);
    }

    public static void setStatusBarGray(Activity activity) {
        setStatusBar(activity, Color.parseColor("#F2F2F2"), true);
    }

    public static boolean isMobileNO(String mobile) {
        // Eleven digits, the first 1 and the second from 3 to 9; a null mobile throws
        // NullPointerException.
        return mobile.matches("^1[3-9]\\d{9}$");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimension by name and falls back to 0 when it
        // is absent.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    //html 中所有图片地址
    public static String[] returnImageUrlsFromHtml(String html) {
        List<String> urls = new ArrayList<>();
        // Captures the quoted src of each img tag, case-insensitive; unquoted src values are not
        // matched, URLs come back in page order with duplicates kept, and no match gives an empty
        // array.
        Matcher matcher = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE).matcher(html);
        while (matcher.find()) {
            urls.add(matcher.group(1));
        }
        return urls.toArray(new String[0]);
    }

    //全屏查看大图, 点击关闭
    public static void showBigImage1(Context context, ImageView imageView, Uri uri) {
        // The dialog window needs a context that can host it, such as an activity.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView bigImage = new ImageView(context);
        bigImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // imageView may be null; when it has a drawable, that shows at once until Glide's load of
        // uri replaces it.
        if (imageView != null && imageView.getDrawable() != null) {
            bigImage.setImageDrawable(imageView.getDrawable());
        }
        Glide.with(context).load(uri).into(bigImage);
        // A tap on the image closes the dialog; back also cancels it, as dialogs are cancelable by
        // default.
        bigImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(bigImage);
        dialog.show();
    }

    //练习模式下题型标签显示在题干前
    public static StringBuilder setQuestionType1(String questionType, int moduleType) {
        StringBuilder builder = new StringBuilder();
        // Only moduleType 1 gets a label, otherwise the builder is empty; (判断题, 1) gives <font
        // color='#1E88E5'>【判断题】</font>.
        if (1 == moduleType) {
            builder.append("<font color='#1E88E5'>【").append(questionType).append("】</font>");
        }
        return builder;
    }

    //横向列表及间距
    public static void setHRecycleViewDivider(Activity activity, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        final int space = dip2px(activity, 10);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item, the last included, gets 10 dp on its right; a second call on one
                // list adds another decoration, and the offsets add up.
                outRect.right = space;
            }
        });
    }

    public static Drawable setDrawable(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // Drawables start with empty bounds and draw nothing where no layout sets them, as with
        // setCompoundDrawables, so the intrinsic size is applied here.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public static void setStringColor(String text, int color, int start, int end, TextView textView) {
        SpannableString span = new SpannableString(text);
        // Needs 0 ≤ start ≤ end ≤ text length, or setSpan throws; only that range is recoloured.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    public static double getMax(Double[] values) {
        // values must hold at least one element and no null, since values[0] and each unboxing
        // would throw; starting from values[0] keeps an all-negative array correct.
        double max = values[0];
        for (Double value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getVersion(Context context) {
        try {
            // versionName from the manifest, or an empty string when the package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9". */
    public static int compareVersion(String a, String b) {
        // split takes a regex, so the dot is escaped.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // Non-digits are stripped and leading zeros removed, so "01" equals "1" and "2b"
            // counts as "2"; a missing part is empty, so "1.0" equals "1".
            String sa = i < pa.length ? pa[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            String sb = i < pb.length ? pb[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            // Without leading zeros a longer digit string is the larger number: for 1.10 against
            // 1.9 the parts 10 and 9 give 2 - 1 = 1. Only the sign of the result has meaning.
            if (sa.length() != sb.length()) {
                return sa.length() - sb.length();
            }
            // Equal-length digit strings compare as text in numeric order; nothing is parsed, so
            // long parts cannot overflow.
            int c = sa.compareTo(sb);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    //一秒内重复点击
    public static boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        // lastClickTime moves on every call, a rejected one too, so taps kept under a second apart
        // all count as double after the first.
        boolean isDouble = now - lastClickTime < 1000;
        lastClickTime = now;
        return isDouble;
    }

    public static void hideInputManager(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard however it was shown; view must be attached to the window
        // that owns the keyboard.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
