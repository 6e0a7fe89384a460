/*
 * Lists growth-track records as a timeline with a header that appears only where it changes. Each
 * row shows the module and operation name plus two formats of the record's timestamp. A row hides
 * its header when its getFormatTime5 text matches that of the row above, so equal headers group
 * only if the list keeps those records next to each other.
 */
package com.belbetia.cxrz.three.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.three.response.GrowthTrackResponse;
import com.belbetia.cxrz.util.Util;

import java.util.List;

public class GrowthTrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Expected in timeline order, since each row compares itself with the item just before it.
     */
    private List<GrowthTrackResponse> list;
    private Context context;

    public GrowthTrackAdapter(Context context,List<GrowthTrackResponse> list) {
        this.list    = list;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_growth_track, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            GrowthTrackResponse response = list.get(i);
            ((ViewHolder) viewHolder).tv_content.setText(response.getOperationModule() + "  " + response.getOperationName());
            // One timestamp feeds both the header text from getFormatTime5 and the row time from
            // getFormatTime6.
            long time = response.getCreateDateApp();
            ((ViewHolder) viewHolder).tv_year.setText(Util.getFormatTime5(time));
            ((ViewHolder) viewHolder).tv_time.setText(Util.getFormatTime6(time));
            // Row 0 always shows its header. Any later row compares its header text with the
            // previous item's: if rows 0 and 1 format to the same text, row 1 hides its header
            // while row 0 keeps its own. Visibility is set in every branch because recycled rows
            // keep their last state.
            if (i > 0) {
                GrowthTrackResponse responseTemp = list.get(i - 1);
                String str1                      = Util.getFormatTime5(time);
                String str2                      = Util.getFormatTime5(responseTemp.getCreateDateApp());
                if (str1.equals(str2)) {
                    ((ViewHolder) viewHolder).tv_year.setVisibility(View.GONE);
                } else {
                    ((ViewHolder) viewHolder).tv_year.setVisibility(View.VISIBLE);
                }
            } else {
                ((ViewHolder) viewHolder).tv_year.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_year;
        TextView tv_content;
        TextView tv_time;

        /**
         * Looks up the header, content and time views once per inflated row.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_year    = itemView.findViewById(R.id.tv_year);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time    = itemView.findViewById(R.id.tv_time);
        }
    }
}
