/*
 * Pages a list of title strings in a ViewPager and shows at most the first four. Each page is
 * inflated on demand, added to the container and returned as its own key. Because of that,
 * isViewFromObject is an identity check and destroyItem removes that same view. A click on a page
 * passes the page's view to the shared item click listener.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickListener;

import java.util.List;

public class SpellLessonBannerAdapter extends PagerAdapter {
    private Context context;
    private List<String> list;
    private MyItemClickListener listener;

    public SpellLessonBannerAdapter(Context context, List<String> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Caps the page count at four: a list of 6 titles gives 4 pages, and a list of 2 gives 2.
        return list.size() < 4 ? list.size() : 4;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View adView = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
        SimpleDraweeView view = adView.findViewById(R.id.icon);
        ImageView view1 = adView.findViewById(R.id.iv_default);
        TextView tv_title = adView.findViewById(R.id.tv_title);
        tv_title.setText(list.get(position));
        TextView tv_position = adView.findViewById(R.id.tv_position);
        // The page index is kept as hidden text inside the page view, which is the same view
        // handed to the click listener.
        tv_position.setVisibility(View.GONE);
        tv_position.setText("" + position);
        container.addView(adView);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        return adView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        container.removeView((View) object);
    }
}
