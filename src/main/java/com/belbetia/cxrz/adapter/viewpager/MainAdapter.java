/*
 * Backs the five-tab main ViewPager with a FragmentStatePagerAdapter. Positions 0 to 3 return
 * FirstFragment through FourthFragment and position 4 returns a MineFragment, each built lazily
 * and cached in a field. getTabView builds a custom_tab view whose icon is the selector drawable
 * at the same index in imageResId. The page count is the length of tabTitles, five, so that array,
 * imageResId and the switch in getItem must stay the same length.
 */
package com.belbetia.cxrz.adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.fragment.ClassroomFragment;
import com.belbetia.cxrz.fragment.MainFragment;
import com.belbetia.cxrz.fragment.MineFragment;
import com.belbetia.cxrz.fragment.SpellLessonMainFragment;
import com.belbetia.cxrz.fragment.TalentNavigationFragment;
import com.belbetia.cxrz.three.fragment.main.FirstFragment;
import com.belbetia.cxrz.three.fragment.main.FourthFragment;
import com.belbetia.cxrz.three.fragment.main.SecondFragment;
import com.belbetia.cxrz.three.fragment.main.ThirdFragment;

public class MainAdapter extends FragmentStatePagerAdapter {

    private MainFragment mainFragment;

    private SpellLessonMainFragment spellLessonMainFragment;

    private ClassroomFragment classroomFragment;

    private TalentNavigationFragment talentNavigationFragment;

    private MineFragment mineFragment;

    private FirstFragment firstFragment;

    private SecondFragment secondFragment;

    private ThirdFragment thirdFragment;

    private FourthFragment fourthFragment;

    private MineFragment fifthFragment;

    /**
     * Tab icons indexed by position, parallel to tabTitles. Entry 4 is the icon for the
     * MineFragment page.
     */
    private int[] imageResId = new int[]{R.drawable.selector_main,R.drawable.selector_spell_lesson,
            R.drawable.selector_classroom,R.drawable.selector_talent,R.drawable.selector_mine};

    /**
     * Only the length of this array is read here, to set the page count.
     */
    private String[] tabTitles = new String[]{"首页","拼课","课堂","人才导航","我的"};

    private Context context;

    public MainAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * FragmentStatePagerAdapter may destroy an off-screen page and call getItem again later. The
     * cached fields make it hand back the same instance rather than a new one.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position){
            case 0:
                if (firstFragment == null){
                    firstFragment = FirstFragment.newInstance();
                }
                fragment = firstFragment;
                break;
            case 1:
                if (secondFragment == null){
                    secondFragment = SecondFragment.newInstance();
                }
                fragment = secondFragment;
                break;
            case 2:
                if (thirdFragment == null){
                    thirdFragment = ThirdFragment.newInstance();
                }
                fragment = thirdFragment;
                break;
            case 3:
                if (fourthFragment == null){
                    fourthFragment = FourthFragment.newInstance();
                }
                fragment = fourthFragment;
                break;
            case 4:
                // Position 4 is filled from fifthFragment, a MineFragment. Positions above 4 fall
                // through and return null.
                if (fifthFragment == null){
                    fifthFragment = MineFragment.newInstance();
                }
                fragment = fifthFragment;
                break;

        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    public View getTabView(int position){
        // Only the icon is set; the tab view carries no title text.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab,null);
        ImageView img = (ImageView)v.findViewById(R.id.imgView);
        img.setImageResource(imageResId[position]);
        return v;
    }

}
