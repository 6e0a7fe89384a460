/*
 * Supplies the six pages of a personal-archive tab strip from one PersonInfoBaseDataResponse.
 * getItem builds each page fragment the first time its position is asked for, using fixed
 * positions in the response's list plus a few scalar fields. It caches that fragment in a field
 * and returns the cached instance on later calls. getCount comes from the title array, so the
 * titles, the switch cases and the page count must stay in step. getTabView inflates a tab label
 * showing the title for a given position.
 */
package com.belbetia.cxrz.three.adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.three.fragment.MyArchiveFragment1;
import com.belbetia.cxrz.three.fragment.MyArchiveFragment2;
import com.belbetia.cxrz.three.fragment.MyArchiveFragment3;
import com.belbetia.cxrz.three.fragment.MyArchiveFragment4;
import com.belbetia.cxrz.three.fragment.MyArchiveFragment5;
import com.belbetia.cxrz.three.fragment.MyArchiveFragment6;
import com.belbetia.cxrz.three.response.PersonInfoBaseDataResponse;
import com.belbetia.cxrz.three.response.PersonInfoModelResponse;

import java.util.List;

/**
 * 我的档案适配器
 */
public class MyArchiveAdapter extends FragmentPagerAdapter {
    private Context context;
    /**
     * Six titles. Their count is the page count, and each index needs a matching case in getItem,
     * or that page yields null.
     */
    private static final String[] TAB_STRING = {"基本信息", "岗位信息", "工作培训", "获奖经历", "职业证书", "其它"};
    private MyArchiveFragment1 fragment1;
    private MyArchiveFragment2 fragment2;
    private MyArchiveFragment3 fragment3;
    private MyArchiveFragment4 fragment4;
    private MyArchiveFragment5 fragment5;
    private MyArchiveFragment6 fragment6;
    /**
     * Source of every page's arguments. Its list is read by fixed index, not by any key, so the
     * list's ordering decides which record lands on which page. Page 0 reads up to index 2, page 1
     * up to 20 and page 2 up to 27.
     */
    private PersonInfoBaseDataResponse data;
    public MyArchiveAdapter(FragmentManager fm, Context context,PersonInfoBaseDataResponse data) {
        super(fm);
        this.context = context;
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // The list is fetched on every call but only read when the requested page's fragment is
        // not cached yet.
        List<PersonInfoModelResponse> list = data.getList();
        switch (position){
            case 0:
                if (fragment1 == null){
                    // Built once per adapter, and later calls for position 0 reuse it, so changes
                    // to data after creation do not reach this page.
                    fragment1 = MyArchiveFragment1.newInstance(
                            data.getUserName(),
                            data.getSex(),
                            data.getBirthday(),
                            data.getPhoto(),
                            data.getHireDate(),
                            list.get(0),
                            list.get(2));
                }
                fragment = fragment1;
                break;
            case 1:
                if (fragment2 == null){
                    fragment2 = MyArchiveFragment2.newInstance(
                            data.getPerformanceScore(),
                            list.get(1),
                            list.get(3),
                            list.get(4),
                            list.get(5),
                            list.get(6),
                            list.get(7),
                            list.get(8),
                            list.get(9),
                            list.get(19),
                            list.get(20));
                }
                fragment = fragment2;
                break;
            case 2:
                if (fragment3 == null){
                    // Takes entries 12, 13 and 23 through 27, plus the standard id of entry 19.
                    // The same entry 19 is also passed whole to page 1.
                    fragment3 = MyArchiveFragment3.newInstance(
                            data.getTrainScore(),
                            list.get(12),
                            list.get(13),
                            list.get(23),
                            list.get(24),
                            list.get(25),
                            list.get(26),
                            list.get(27),
                            list.get(19).getStandardId()
                            );
                }
                fragment = fragment3;
                break;
            case 3:
                if (fragment4 == null){
                    // Example: position 3 reads entries 14, 15, 16, 17 and 22, in that order.
                    fragment4 = MyArchiveFragment4.newInstance(
                            list.get(14),
                            list.get(15),
                            list.get(16),
                            list.get(17),
                            list.get(22));
                }
                fragment = fragment4;
                break;
            case 4:
                if (fragment5 == null){
                    // The first argument is always null here, so entry 11 is the only data this
                    // page receives.
                    fragment5 = MyArchiveFragment5.newInstance(null,list.get(11));
                }
                fragment = fragment5;
                break;
            case 5:
                if (fragment6 == null){
                    fragment6 = MyArchiveFragment6.newInstance(list.get(18));
                }
                fragment = fragment6;
                break;
        }
        // Stays null for any position outside 0..5.
        return fragment;
    }

    @Override
    public int getCount() {
        return TAB_STRING.length;
    }

    public View getTabView(int position){
        // Inflated with no parent, so each call gives a fresh detached view for the caller to
        // place. The one-argument setTextSize uses sp, so the label is 12 sp.
        View v = LayoutInflater.from(context).inflate(R.layout.item_base_tab1,null);
        TextView tv_information = (TextView) v.findViewById(R.id.tv_information);
        tv_information.setTextSize(12f);
        tv_information.setText(TAB_STRING[position]);
        return v;

    }
}
