/*
 * Builds a lesson home screen that loads two lists from the server, shows a chained first-use
 * guide over four controls, and sends taps on to other screens. setViews looks up the views and
 * then calls getData, which builds the guide and starts two requests. The first is a paged "hot"
 * list of five items per page, shown in commentLv. The second is a single page of three
 * in-progress items, shown in recycleView1. The hot list grows when the scroll view reports
 * reaching the bottom; pageNo, isLastPage and judgeCanLoadMore are shared by the scroll handler
 * and the request callback and decide which page comes next and when loading stops.
 */
package com.belbetia.cxrz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.main.SpellLessonListActivity;
import com.belbetia.cxrz.activity.spelllesson.PublishSpellLessonActivity;
import com.belbetia.cxrz.activity.spelllesson.SpellLessonDetailActivity;
import com.belbetia.cxrz.activity.spelllesson.SpellLessonDetailActivity2;
import com.belbetia.cxrz.activity.spelllesson.SpellLessonViewPagerActivity;
import com.belbetia.cxrz.adapter.item.PlanReleaseAdapter;
import com.belbetia.cxrz.adapter.item.SpellLessonAdapter2;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.SpellLessonResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.GuideView1;
import com.belbetia.cxrz.view.ImbeddedListView;
import com.belbetia.cxrz.view.PageListScrollView;
import com.belbetia.cxrz.view.RecycleViewForScrollView;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Handles its own buttons through onClick and the scroll view's bottom events through
 * onScrollBottomListener; setViews registers both.
 */
public class SpellLessonFragment1 extends BaseFragment implements View.OnClickListener, PageListScrollView.OnScrollToBottomListener {

    private ImageView iv_no_data;
    private ImbeddedListView commentLv; //自定义的ListView嵌套到ScrollView中

    /**
     * Created in setAdapter for the first page and only notified for later pages. It wraps
     * commentEntityList itself, so new pages appear by appending to that list and then notifying.
     */
    private SpellLessonAdapter2 commentListViewAdapter;

    private RecycleViewForScrollView recycleView;
    private RecycleViewForScrollView recycleView1;
    /**
     * Four guide overlays shown one after another. Each click callback hides its own overlay and
     * shows the next, in the order guideView, guideView1, guideView2, guideView3.
     */
    private GuideView1 guideView;
    private GuideView1 guideView1;

    private GuideView1 guideView2;
    private GuideView1 guideView3;

    private List<SpellLessonResponse> list;

    /**
     * Holds the in-progress items from getSpellLessonProgress; setAdapter1 binds it, and its click
     * handler reads from it by position.
     */
    private List<SpellLessonResponse> list1;

    private List<SpellLessonResponse> list2;
    /**
     * Backing list for the paged hot list. It is only appended to, so it grows with each
     * successful page.
     */
    private List<SpellLessonResponse> commentEntityList;

    private TextView iv_spell_lesson;
    private TextView iv_small_class;
    private TextView iv_active;
    private ImageView tv_publish_spell_lesson;
    private PageListScrollView scrollView;
    /**
     * Cleared by initLoadMoreTagOp once the server reports the last page. After that, bottom
     * events no longer start requests, and nothing sets it back.
     */
    private boolean judgeCanLoadMore = true;
    private boolean isLastPage = false;
    /**
     * Next hot-list page to request. Starts at 1 and rises only after a response with status
     * "200", so a failed or rejected page is requested again on the next bottom event.
     */
    private int pageNo = 1;

    /**
     * Attaches an empty argument Bundle; nothing in this class reads arguments.
     */
    public static SpellLessonFragment1 newInstance() {
        SpellLessonFragment1 fragment = new SpellLessonFragment1();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spell_lesson1, container, false);
        // setViews also starts the network requests, so loading begins as soon as the view is
        // created.
        setViews(view);
        return view;
    }

    /**
     * Order matters here. The guide targets (iv_spell_lesson, iv_small_class, iv_active,
     * tv_publish_spell_lesson) and commentLv must be looked up before getData runs, because
     * setGuideIcon hands the targets to the guide builders and the request callbacks use
     * commentLv.
     */
    private void setViews(View view) {

        scrollView = (PageListScrollView) view.findViewById(R.id.scrollView);
        commentLv = (ImbeddedListView) view.findViewById(R.id.commentLv);
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        recycleView = (RecycleViewForScrollView) view.findViewById(R.id.recyclerView);
        recycleView1 = ((RecycleViewForScrollView) view.findViewById(R.id.recyclerView1));
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, R.color.gray3));
        recycleView1.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView1.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, R.color.gray3));
        // Keeps the embedded list from taking focus inside the scroll view.
        commentLv.setFocusable(false);
        // From here on, reaching the bottom of scrollView calls onScrollBottomListener.
        scrollView.setOnScrollToBottomListener(this);


        // Must exist before any response arrives, because both callbacks of getHotSpellLesson read
        // it.
        commentEntityList = new ArrayList<>();
        tv_publish_spell_lesson = (ImageView) view.findViewById(R.id.tv_publish_spell_lesson);
        tv_publish_spell_lesson.setOnClickListener(this);

        iv_spell_lesson = (TextView) view.findViewById(R.id.iv_spell_lesson);
        iv_small_class = (TextView) view.findViewById(R.id.iv_small_class);
        iv_active = (TextView) view.findViewById(R.id.iv_active);
        iv_small_class.setOnClickListener(this);
        iv_spell_lesson.setOnClickListener(this);
        iv_active.setOnClickListener(this);
        // tv_more1, tv_more and tv_more3 all open the full list screen; onClick shows the type
        // each one passes.
        view.findViewById(R.id.tv_more1).setOnClickListener(this);
        view.findViewById(R.id.tv_more).setOnClickListener(this);


        view.findViewById(R.id.tv_more3).setOnClickListener(this);

        getData();
    }

    /**
     * Builds the guide first, then fires both requests. The requests are independent and either
     * may finish first; each touches only its own list and views.
     */
    private void getData() {
        setGuideIcon();
        list = new ArrayList<>();

        list1 = new ArrayList<>();

        list2 = new ArrayList<>();

        // The stored user id and session id are sent both as the userId option and through the
        // session map.
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);

        getHotSpellLesson(user_id, session_id);
        getSpellLessonProgress(user_id, session_id);

    }

    /**
     * Creates the image views shown in the overlays and builds all four guides before showing the
     * first. The callbacks reach guideView1, guideView2 and guideView3 through fields, so those
     * fields must be set before the user can click.
     */
    private void setGuideIcon() {
        ImageView iv1 = new ImageView(getActivity());
        iv1.setImageResource(R.mipmap.ic_guide_spell_class);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iv1.setLayoutParams(params1);
        ImageView iv2 = new ImageView(getActivity());
        // Resource 0 leaves this image view with no drawable. The same view is passed as the
        // custom indicator to every guide.
        iv2.setImageResource(0);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iv2.setLayoutParams(params2);
        ImageView iv3 = new ImageView(getActivity());
        iv3.setImageResource(R.mipmap.ic_guide_small_class);
        iv1.setLayoutParams(params1);
        ImageView iv4 = new ImageView(getActivity());
        iv4.setImageResource(R.mipmap.ic_guide_active);
        iv1.setLayoutParams(params1);

        ImageView iv5 = new ImageView(getActivity());
        iv5.setImageResource(R.mipmap.ic_guide_publish_spell_class);
        iv1.setLayoutParams(params1);
        // First step: highlights the spell lesson tab; a click moves on to the small class step.
        guideView = GuideView1.Builder
                .newInstance(getActivity())
                .setTargetView(iv_spell_lesson)//设置目标
                .setTextGuideView(iv1)  //设置引导层文本
                .setCustomGuideView(iv2)//如果不想使用系统默认的指示箭头，可以自定义一个
                .setOffset(0, 80)
                .setDirection(GuideView1.Direction.RIGHT_BOTTOM)
                .setShape(GuideView1.MyShape.RECTANGULAR)   // 设置矩形显示区域
                .setRadius(10)
                .setContain(true)// 设置高亮区域是否包含目标高亮区域
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView1.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView.hide();
                        guideView1.show();
                        guideView1.showOnce();
                    }
                })
                .build();

        guideView1 = GuideView1.Builder
                .newInstance(getActivity())
                .setTargetView(iv_small_class)//设置目标
                .setTextGuideView(iv3)  //设置引导层文本
                .setCustomGuideView(iv2)//如果不想使用系统默认的指示箭头，可以自定义一个
                .setOffset(0, 80)
                .setDirection(GuideView1.Direction.RIGHT_BOTTOM)
                .setShape(GuideView1.MyShape.RECTANGULAR)   // 设置矩形显示区域
                .setRadius(10)
                .setContain(true)// 设置高亮区域是否包含目标高亮区域
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView1.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView1.hide();
                        guideView2.show();
                        guideView2.showOnce();
                    }
                })
                .build();


        // Third step points at iv_active and uses LEFT_BOTTOM, where the first two steps use
        // RIGHT_BOTTOM.
        guideView2 = GuideView1.Builder
                .newInstance(getActivity())
                .setTargetView(iv_active)//设置目标
                .setTextGuideView(iv4)  //设置引导层文本
                .setCustomGuideView(iv2)//如果不想使用系统默认的指示箭头，可以自定义一个
                .setOffset(0, 80)
                .setDirection(GuideView1.Direction.LEFT_BOTTOM)
                .setShape(GuideView1.MyShape.RECTANGULAR)   // 设置矩形显示区域
                .setRadius(10)
                .setContain(true)// 设置高亮区域是否包含目标高亮区域
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView1.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView2.hide();
                        guideView3.show();
                        guideView3.showOnce();
                    }
                })
                .build();


        // Last step targets the publish button with direction TOP. Its click only hides the
        // overlay, which ends the chain.
        guideView3 = GuideView1.Builder
                .newInstance(getActivity())
                .setTargetView(tv_publish_spell_lesson)//设置目标
                .setTextGuideView(iv5)  //设置引导层文本
                .setCustomGuideView(iv2)//如果不想使用系统默认的指示箭头，可以自定义一个
                .setOffset(0, 80)
                .setDirection(GuideView1.Direction.TOP)
                .setShape(GuideView1.MyShape.RECTANGULAR)   // 设置矩形显示区域
                .setRadius(10)
                .setContain(true)// 设置高亮区域是否包含目标高亮区域
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView1.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView3.hide();
                    }
                })
                .build();


        // Only the first guide is shown here; the others appear through the click callbacks.
        guideView.show();
        guideView.showOnce();
    }


    /**
     * 获取热门拼课列表
     *
     * @param user_id
     * @param session_id
     */
    private void getHotSpellLesson(String user_id, String session_id) {
        // Requests page pageNo of the hot list, five items per page. pageNo is read now, when the
        // request is built, not when the response arrives.
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        options.put("userId", user_id);
        options.put("pageNo", pageNo);
        options.put("pageSize", 5);

        // pageNo advances only inside onNext, and only when the status is "200".
        Subscriber<HttpResult<HttpList<SpellLessonResponse>>> subscriber = new Subscriber<HttpResult<HttpList<SpellLessonResponse>>>() {
            @Override
            public void onCompleted() {

            }

            // A failed request leaves the list and pageNo as they were. On the first page it shows
            // the empty-state view.
            @Override
            public void onError(Throwable e) {
                if (1 == pageNo) {
                    setAdapter();
                }
                // Pairs with the startLoading call made in onScrollBottomListener.
                commentLv.loadComplete();
            }

            @Override
            public void onNext(HttpResult<HttpList<SpellLessonResponse>> result) {
                // Status is compared as the string "200". Any other status leaves the list and
                // pageNo unchanged and shows the server message.
                if ("200".equals(result.getStatus())) {
                    commentEntityList.addAll(result.getData().getList());
                    // Example: the first success, with pageNo 1, builds the adapter and shows
                    // either the list or the empty image, and pageNo becomes 2. The next bottom
                    // event asks for page 2, whose items are appended and notified.
                    if (1 == pageNo) {
                        setAdapter();
                    } else {
                        commentListViewAdapter.notifyDataSetChanged();
                    }
                    ++pageNo;
                    // Set from every successful response; initLoadMoreTagOp below turns a true
                    // value into a permanent stop.
                    isLastPage = result.getData().isLastPage();

                } else {
                    Util.toast(getActivity(), result.getMessage());
                }
                commentLv.loadComplete();
                //设置ListView的Loading状态为关闭
                initLoadMoreTagOp();
            }


        };
        HttpMethods.getInstance().getSpellLessonNecessaryList1(subscriber, options, sessionMap);
    }


    /**
     * 获取拼课进行中的列表
     *
     * @param user_id
     * @param session_id
     */
    private void getSpellLessonProgress(String user_id, String session_id) {
        // Loads one fixed page: page 1, three items, spellingType 0. It is not paged and is called
        // only from getData.
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        options.put("userId", user_id);
        options.put("pageNo", 1);
        options.put("pageSize", 3);
        options.put("spellingType", 0);

        Subscriber<HttpResult<HttpList<SpellLessonResponse>>> subscriber = new Subscriber<HttpResult<HttpList<SpellLessonResponse>>>() {
            @Override
            public void onCompleted() {

            }

            // Errors are ignored, so recycleView1 is left without an adapter.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpResult<HttpList<SpellLessonResponse>> result) {
                if ("200".equals(result.getStatus())) {
                    // Appends the items and then sets a new adapter. This runs once per getData
                    // call, so list1 holds one page.
                    list1.addAll(result.getData().getList());
                    setAdapter1();
                } else {
                    Util.toast(getActivity(), result.getMessage());
                }
            }
        };
        HttpMethods.getInstance().getSpellLessonList(subscriber, options, sessionMap);
    }


    /**
     * 设置热门拼课与必修
     */
    private void setAdapter() {
        // Decides the empty state from the whole accumulated list: the image is shown and the list
        // hidden when nothing has loaded, otherwise the reverse. After an error on the first page
        // the list is still empty at this point, so the image is shown.
        if (commentEntityList.size() == 0) {
            iv_no_data.setVisibility(View.VISIBLE);
            commentLv.setVisibility(View.GONE);
        } else {
            commentLv.setVisibility(View.VISIBLE);
            iv_no_data.setVisibility(View.GONE);
        }


        // Builds a new adapter on each call; later pages reuse it through notifyDataSetChanged
        // instead.
        commentListViewAdapter = new SpellLessonAdapter2(getActivity(), commentEntityList);
        commentLv.setAdapter(commentListViewAdapter);

        commentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against position -1; any other position is used directly as an index into
                // commentEntityList.
                if (-1 != position) {
                    String itemId = commentEntityList.get(position).getId();
                    Intent intent = new Intent(getActivity(), SpellLessonDetailActivity.class);
                    intent.putExtra("id", itemId);
                    // The cast requires the item to be Serializable. The detail screen receives
                    // both the id and the whole item.
                    intent.putExtra("bean", (Serializable) commentEntityList.get(position));

                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Binds list1 to recycleView1 with a new adapter on each call.
     */
    private void setAdapter1() {
        recycleView1.setAdapter(new PlanReleaseAdapter(getActivity(), list1, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The position comes from the tapped row's view; the type extra carries that
                // item's spellingType.
                int position = recycleView1.getChildAdapterPosition(view);
                Intent intent = new Intent(getActivity(), SpellLessonDetailActivity2.class);
                intent.putExtra("id", list1.get(position).getId());
                intent.putExtra("type", list1.get(position).getSpellingType());
                startActivity(intent);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Each target gets a numeric type extra. tv_more and tv_more3 both open the list with 4,
        // tv_more1 opens it with 5, and the three category tabs open the pager with 1, 2 and 3.
        // The publish button passes no extras.
        switch (v.getId()) {
            case R.id.tv_more1:
                Intent intent1 = new Intent(getActivity(), SpellLessonListActivity.class);
                intent1.putExtra("type", 5);
                startActivity(intent1);
                break;

            case R.id.tv_more:
                Intent intent = new Intent(getActivity(), SpellLessonListActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;

            case R.id.iv_spell_lesson:
                Intent intent2 = new Intent(getActivity(), SpellLessonViewPagerActivity.class);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;

            case R.id.iv_small_class:
                Intent intent3 = new Intent(getActivity(), SpellLessonViewPagerActivity.class);
                intent3.putExtra("type", 2);
                startActivity(intent3);
                break;

            case R.id.iv_active:
                Intent intent4 = new Intent(getActivity(), SpellLessonViewPagerActivity.class);
                intent4.putExtra("type", 3);
                startActivity(intent4);
                break;

            case R.id.tv_more3: //全部拼课列表
                Intent intent5 = new Intent(getActivity(), SpellLessonListActivity.class);
                intent5.putExtra("type", 4);
                startActivity(intent5);
                break;
            case R.id.tv_publish_spell_lesson: //发布拼课
                Intent intent6 = new Intent(getActivity(), PublishSpellLessonActivity.class);
                startActivity(intent6);
                break;
            default:
                break;
        }
    }

    /**
     * 触底是否调用接口动作的现实
     *
     * @param isBottom
     */
    @Override
    public void onScrollBottomListener(boolean isBottom) {
        // Example: with judgeCanLoadMore true and no load under way, a bottom event marks the list
        // as loading and, 100 ms later, requests the current pageNo. A bottom event that arrives
        // while commentLv still reports loading starts nothing.
        if (judgeCanLoadMore) {
            //是否触底判断，LoadListView的Loading状态，具体使用场景而定
            if (isBottom && !commentLv.isLoading()) {
                //设置ListView的Loading状态为开始
                commentLv.startLoading();
                //延迟调用loadComplete()方法，模拟从服务器请求数据，网络请求的话可以在回调中调用loadComplete()方法
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The ids are read again at request time rather than kept from getData.
                        String user_id = Util.getString(getActivity(), Constants.USER_ID);
                        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
                        getHotSpellLesson(user_id, session_id);
                    }
                }, 100);

            }
        }
    }

    /**
     * Runs after every response handled in onNext. Once isLastPage is true, it turns off further
     * loading for the rest of this fragment's life.
     */
    private void initLoadMoreTagOp() {
        if (isLastPage) {
            judgeCanLoadMore = false;
            commentLv.loadComplete();
        }
    }
}
