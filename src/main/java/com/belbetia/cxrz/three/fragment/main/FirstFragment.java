/*
 * Builds a home screen: it inflates the layout, pushes the header below the status bar, sizes the
 * banner, and then starts three independent network requests. One request fetches the banner and
 * two fetch three-item message lists. Each request's callback appends its results to one of the
 * fragment's lists and attaches a pager or list adapter. Click handlers later read those same
 * lists by position to open a detail screen. A guide overlay is anchored to the community entry,
 * and one onClick switch routes the fixed navigation views by id.
 */
package com.belbetia.cxrz.three.fragment.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.MainActivity;
import com.belbetia.cxrz.activity.main.CommunityActivity;
import com.belbetia.cxrz.activity.main.HotNewsDetailActivity;
import com.belbetia.cxrz.activity.main.InnovativeCurrencyExchangeActivity;
import com.belbetia.cxrz.activity.main.NewAchievementsListActivity;
import com.belbetia.cxrz.activity.main.NewElegantDemeanorActivity;
import com.belbetia.cxrz.activity.main.RealTimeInfoActivity;
import com.belbetia.cxrz.activity.main.VoteListActivity;
import com.belbetia.cxrz.adapter.item.HotNewsAdapter1;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.MessageResponse;
import com.belbetia.cxrz.three.activity.HotNewsListActivity;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.GuideView1;
import com.belbetia.cxrz.view.ListViewForScrollView;
import com.belbetia.cxrz.view.banner.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class FirstFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in setViews before getData runs, because setGuideIcon uses it as the guide's target
     * view and setOnClickListener registers it.
     */
    private TextView tv_community;
    private ListViewForScrollView list_view1, list_view2;
    /**
     * Recreated empty by getData. They are then filled by the request callbacks and read by the
     * adapters and click handlers, so a list index always corresponds to the row or page shown at
     * that position.
     */
    private List<MessageResponse> list1, list2, list_banner;
    private AutoScrollViewPager banner;
    private GuideView1 guideView;

    public FirstFragment() {
    }

    /**
     * No arguments are placed in a Bundle. The fragment takes no configuration and loads
     * everything itself in onCreateView.
     */
    public static FirstFragment newInstance() {
        FirstFragment fragment = new FirstFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        View base_title = view.findViewById(R.id.header);
        // The header's top margin is set to the status bar height so the header starts just below
        // the status bar. The cast on the next line requires the header's parent to be a
        // FrameLayout, or it throws ClassCastException.
        int statusHeight = Util.getStatusHeight(getActivity());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) base_title.getLayoutParams();
        layoutParams.setMargins(0, statusHeight, 0, 0);
        base_title.setLayoutParams(layoutParams);
        // The cast requires the hosting activity to be a MainActivity.
        Util.setStatusBarWhite((MainActivity) getActivity());
        setViews(view);
        return view;
    }

    /**
     * Views must be looked up before getData and setOnClickListener run, because both use the
     * fields set here.
     */
    private void setViews(View view) {
        list_view1 = (ListViewForScrollView) view.findViewById(R.id.list_view1);
        list_view2 = (ListViewForScrollView) view.findViewById(R.id.list_view2);
        tv_community = (TextView) view.findViewById(R.id.tv_community);
        banner = (AutoScrollViewPager) view.findViewById(R.id.banner);
        // The banner is sized to the full screen width with a 710:322 aspect ratio, using integer
        // division. For example, a 1080-pixel-wide screen gives 1080 * 322 / 710 = 347760 / 710 =
        // 489 pixels of height. The cast requires the banner's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        int scw = Util.getScreenWidth(getActivity());
        params.width = scw;
        params.height = scw * 322 / 710;
        banner.setLayoutParams(params);
        // The banner stays visible unless the banner request answers with a non-200 status.
        banner.setVisibility(View.VISIBLE);
        getData();
        setOnClickListener(view);
    }

    /**
     * The guide is set up first. The three lists are then recreated before any request starts,
     * because each callback appends to its list with addAll and would fail on a null field. Each
     * request completes independently and in any order, and each fills only its own list.
     */
    private void getData() {
        setGuideIcon();
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list_banner = new ArrayList<>();
        getBanner();
        getHotNews();
        getRealTimeInfoList();
    }

    /**
     * Requests page 1 with up to 4 entries, which matches the pager's cap of 4 pages. The user and
     * session ids stored in preferences are sent as the session map.
     */
    private void getBanner() {
        Map<String, Object> options = new HashMap<String, Object>();
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        options.put("userId", user_id);
        options.put("pageNo", 1);
        options.put("pageSize", 4);
        Subscriber<HttpListResult<MessageResponse>> subscriber = new Subscriber<HttpListResult<MessageResponse>>() {
            @Override
            public void onCompleted() {
            }

            // On a transport error the failure is only logged. The banner keeps the visibility set
            // in setViews and has no adapter.
            @Override
            public void onError(Throwable e) {
                Log.d("fan","onError() returned: " + e);
            }

            @Override
            public void onNext(HttpListResult<MessageResponse> result) {
                // The status string is compared with the literal on the left, so a null status
                // takes the else branch instead of throwing.
                if ("200".equals(result.getStatus())) {
                    // Results are appended, not replaced, so list_banner grows with every
                    // successful response it receives.
                    list_banner.addAll(result.getData());
                    initViewPager();
                } else {
                    banner.setVisibility(View.GONE);
                }
            }
        };
        HttpMethods.getInstance().getBanner(subscriber, options, sessionMap);
    }

    /**
     * The adapter reads list_banner directly, so the page positions it reports are indices into
     * that list.
     */
    private void initViewPager() {
        banner.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // Caps the page count at 4. For example, 6 entries give 4 pages and 2 entries give
                // 2 pages. Entries beyond index 3 are never shown.
                return list_banner.size() < 4 ? list_banner.size() : 4;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Inflates each page without a parent, then adds it to the container manually. The
                // same view is returned as the page key, which is why isViewFromObject can compare
                // by identity and destroyItem can remove the object directly.
                View adView = LayoutInflater.from(getContext()).inflate(R.layout.item_banner, null);
                SimpleDraweeView icon = (SimpleDraweeView) adView.findViewById(R.id.icon);
                TextView tv_title = (TextView) adView.findViewById(R.id.tv_title);
                ImageView iv_default = (ImageView) adView.findViewById(R.id.iv_default);
                MessageResponse listBean = list_banner.get(position);
                String imgPatch = listBean.getImgPatch();
                tv_title.setText(listBean.getTitle());
                // The image is loaded twice from the same path: once into the Fresco view and once
                // through Glide into the fallback image. Glide caches all versions on disk and
                // shows ic_banner_main1 if its load fails.
                icon.setImageURI(Uri.parse("http://images.example/" + imgPatch));
                Glide.with(getActivity()).load("http://images.example/" + imgPatch).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.ic_banner_main1).into(iv_default);
                TextView tv_position = (TextView) adView.findViewById(R.id.tv_position);
                // The position label is filled in but hidden.
                tv_position.setVisibility(View.GONE);
                tv_position.setText(position + "");

                container.addView(adView);
                return adView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        banner.setScrollFactgor(5);
        // Keeps up to 4 pages on each side alive, which covers every page the adapter can produce,
        // so pages are not rebuilt while auto-scrolling.
        banner.setOffscreenPageLimit(4);
        banner.startAutoScroll(2500);
        //覆盖原有的点击监听事件
        banner.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(AutoScrollViewPager autoScrollPager, int position) {
                // Uses the page position as an index into list_banner. Unlike the two lists below,
                // the detail screen receives the entry's own type.
                MessageResponse response = list_banner.get(position);
                String id = response.getId();
                Intent intent = new Intent(getActivity(), HotNewsDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", response.getType());
                startActivity(intent);
            }
        });
        // Every callback is empty, so page changes trigger no extra work.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Builds the guide overlay anchored to tv_community, with an image hint placed to the lower
     * right and offset by (0, 80). The overlay is shown immediately on every view creation,
     * subject to whatever showOnce enforces.
     */
    private void setGuideIcon() {
        ImageView iv1 = new ImageView(getActivity());
        iv1.setImageResource(R.mipmap.ic_guide_community);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iv1.setLayoutParams(params1);
        ImageView iv2 = new ImageView(getActivity());
        // The custom guide view is given resource id 0.
        iv2.setImageResource(0);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iv2.setLayoutParams(params2);
        guideView = GuideView1.Builder
                .newInstance(getActivity())
                .setTargetView(tv_community)
                .setTextGuideView(iv1)
                .setCustomGuideView(iv2)
                .setOffset(0, 80)
                .setDirection(GuideView1.Direction.RIGHT_BOTTOM)
                .setShape(GuideView1.MyShape.RECTANGULAR)
                .setRadius(10)
                .setContain(true)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView1.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView.hide();
                    }
                })
                .build();
        guideView.show();
        guideView.showOnce();
    }

    /**
     * Requests page 1 with 3 items. Its results feed list1 and list_view1. Both transport errors
     * and non-200 statuses are shown to the user as a toast of the raw error or result text.
     */
    private void getHotNews() {
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("userId", user_id);
        options.put("pageSize", 3);
        options.put("pageNo", 1);
        Subscriber<HttpResult<HttpList<MessageResponse>>> subscriber = new Subscriber<HttpResult<HttpList<MessageResponse>>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan","onError() returned: " + e);
                Util.toast(getActivity(), e.toString());
            }

            @Override
            public void onNext(HttpResult<HttpList<MessageResponse>> result) {
                if ("200".equals(result.getStatus())) {
                    // Appends the page's inner list to list1, then rebuilds the adapter from
                    // scratch instead of notifying an existing one.
                    list1.addAll(result.getData().getList());
                    setAdapter1();
                } else {
                    Util.toast(getActivity(), result.toString());
                }
            }
        };
        HttpMethods.getInstance().getHotNews(subscriber, options, sessionMap);
    }

    /**
     * Built the same way as getHotNews, but it calls the real-time endpoint and feeds list2 and
     * list_view2.
     */
    private void getRealTimeInfoList() {
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("userId", user_id);
        options.put("pageSize", 3);
        options.put("pageNo", 1);
        Subscriber<HttpResult<HttpList<MessageResponse>>> subscriber = new Subscriber<HttpResult<HttpList<MessageResponse>>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan","onError() returned: " + e);
                Util.toast(getActivity(), e.toString());
            }

            @Override
            public void onNext(HttpResult<HttpList<MessageResponse>> result) {
                if ("200".equals(result.getStatus())) {
                    list2.addAll(result.getData().getList());
                    setAdapter2();
                } else {
                    Util.toast(getActivity(), result.toString());
                }
            }
        };
        HttpMethods.getInstance().getRealTimeInfoList(subscriber, options, sessionMap);
    }
    /**
     * A new adapter and click listener are created on each call. The listener reads list1 at the
     * clicked position and opens the detail screen with a fixed type of 1.
     */
    private void setAdapter1() {
        HotNewsAdapter1 adapter = new HotNewsAdapter1(getActivity(), list1);
        list_view1.setAdapter(adapter);
        list_view1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position of -1 is skipped, so only real rows index into list1.
                if (-1 != position) {
                    Intent intent = new Intent(getActivity(), HotNewsDetailActivity.class);
                    intent.putExtra("id", list1.get(position).getId());
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * The same wiring as setAdapter1, but it reads list2 and passes type 2 to the detail screen.
     */
    private void setAdapter2() {
        HotNewsAdapter1 adapter = new HotNewsAdapter1(getActivity(), list2);
        list_view2.setAdapter(adapter);
        list_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (-1 != position) {
                    Intent intent = new Intent(getActivity(), HotNewsDetailActivity.class);
                    intent.putExtra("id", list2.get(position).getId());
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * The fragment itself is the listener for every view here, so each id registered must have a
     * case in onClick. Any id without a case reaches the default branch and does nothing.
     */
    private void setOnClickListener(View view) {
        view.findViewById(R.id.tv_new_achievements).setOnClickListener(this);
        view.findViewById(R.id.tv_new_elegant_demeanor).setOnClickListener(this);
        view.findViewById(R.id.tv_new_site).setOnClickListener(this);
        view.findViewById(R.id.tv_innovative_currency_exchange).setOnClickListener(this);
        view.findViewById(R.id.iv_vote).setOnClickListener(this);
        tv_community.setOnClickListener(this);
        view.findViewById(R.id.tv_real_time_info).setOnClickListener(this);
        view.findViewById(R.id.tv_more2).setOnClickListener(this);
        view.findViewById(R.id.tv_more1).setOnClickListener(this);
        view.findViewById(R.id.iv_video).setOnClickListener(this);
        view.findViewById(R.id.iv_notice).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids are matched against the generated resource constants. Each branch either starts a
        // screen without extras or, for the news list screen, passes a type: 1 for tv_more1, 2 for
        // tv_more2 and 3 for iv_notice.
        switch (v.getId()) {
            case R.id.tv_new_achievements:
                intent = new Intent(getActivity(), NewAchievementsListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_new_elegant_demeanor:
                intent = new Intent(getActivity(), NewElegantDemeanorActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_new_site:
                // This entry shows only a toast and opens no screen.
                Util.toast(getActivity(), "待开发");
                break;
            case R.id.tv_innovative_currency_exchange:
                intent = new Intent(getActivity(), InnovativeCurrencyExchangeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_real_time_info:
                intent = new Intent(getActivity(), RealTimeInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_vote:
                intent = new Intent(getActivity(), VoteListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_community:
                intent = new Intent(getActivity(), CommunityActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_more1:
                intent = new Intent(getActivity(), HotNewsListActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.tv_more2:
                intent = new Intent(getActivity(), HotNewsListActivity.class);
                intent.putExtra("type",2);
                startActivity(intent);
                break;
            case R.id.iv_notice:
                intent = new Intent(getActivity(), HotNewsListActivity.class);
                intent.putExtra("type",3);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void refreshData() {

    }
}
