/*
 * Builds its whole view in code: a vertical layout holding a ListView of entry names and a
 * separate cancel row, shown as a focusable full-width popup. The adapter and click listener read
 * the caller's list directly. A tap on an entry sends a message to the caller's Handler and then
 * closes the popup, so the result arrives through that handler's message queue.
 */
package com.belbetia.cxrz.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belbetia.cxrz.three.response.DropDownResponse;

import java.util.List;

/**
 * Bottom list of dropdown entries. A tap sends the handler a message with what = 1 and a Bundle
 * holding "model_id" (entry id), "name" (entry name) and "type" (the type given here), then closes.
 */
public class BottomPopupListWindow extends PopupWindow {

    public BottomPopupListWindow(Context context, final List<DropDownResponse> list, final Handler handler, final int type) {
        super(context);
        final float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFF2F2F2);

        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        // The adapter keeps no copy and reads the given list on every call.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) convertView;
                // Recycled rows are reused, so only the text is set for each position.
                if (tv == null) {
                    tv = createRow(parent.getContext(), density);
                }
                tv.setText(list.get(position).getName());
                return tv;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DropDownResponse item = list.get(position);
                // obtainMessage returns a pooled Message already targeted at this handler, so
                // sendMessage delivers it there.
                Message msg = handler.obtainMessage(1);
                Bundle data = new Bundle();
                data.putString("model_id", item.getId());
                data.putString("name", item.getName());
                data.putInt("type", type);
                msg.setData(data);
                handler.sendMessage(msg);
                dismiss();
            }
        });
        // Caps the list at half the screen height, counting 45 dp per row. At density 2, 12 rows
        // give 1080 px, more than half of a 1920 px screen (960 px), so the list gets 960 px and
        // scrolls. A shorter list wraps its content.
        int maxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
        int rowsHeight = (int) (list.size() * 45 * density);
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rowsHeight > maxHeight ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = createRow(context, density);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density));
        // The 8 dp gap above the cancel row lets the layout's grey background show as a separator.
        cancelParams.topMargin = (int) (8 * density);
        layout.addView(cancel, cancelParams);

        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A transparent background drawable gives the popup no visible frame behind its own
        // layout.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView createRow(Context context, float density) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(0xFF333333);
        tv.setBackgroundColor(Color.WHITE);
        // The 45 dp minimum matches the per-row height used to cap the list.
        tv.setMinHeight((int) (45 * density));
        return tv;
    }
}
