/*
 * Shows two paged lists of spelling lessons of one kind on a single screen, switched by two tabs:
 * list and recyclerView_1 hold items fetched with status 1, and list2 and recyclerView_2 hold
 * those with status 2. getData sets the title from the launching intent's type, attaches a
 * load-more listener to each list and requests the first page of both. Each response appends to
 * its list, creates the adapter on page one and advances that list's page counter. selectedTab,
 * set by setTvStyle on tab clicks, decides which list is visible and when the shared empty-state
 * image shows. Tapping an item opens the detail screen for a result, and a returned interest
 * change is copied into the matching items.
 */
package com.belbetia.cxrz.activity.spelllesson;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.SpellLessonAdapter1;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.SpellLessonResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class SpellLessonViewPagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_doing,tv_successful;
    private SuperRecyclerView recyclerView_1,recyclerView_2;
    /**
     * Items of the status-1 list, appended page by page; the adapter and the click handler read
     * this same list, and only getData assigns it.
     */
    private List<SpellLessonResponse> list;
    private List<SpellLessonResponse> list2;
    /**
     * Single empty-state image shared by both tabs; the response handlers change it only when
     * their own list is the selected tab.
     */
    private ImageView iv_no_data;
    private SpellLessonAdapter1 adapter,adapter2;
    /**
     * Next page to request for each list, starting at 1; it advances only after a response with
     * status "200", so a failed page is asked for again on the next load-more.
     */
    private int pageNo1 = 1;
    private int pageNo2 = 1;
    /**
     * Taken from each successful response's isLastPage; once true, load-more only hides the
     * progress indicators.
     */
    private boolean lastPage1,lastPage2;
    // Tab currently shown: 1 for recyclerView_1, 2 for recyclerView_2.
    private int selectedTab = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spell_lesson_view_pager);
    }

    @Override
    protected void findViewById() {
        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
        tv_doing = (TextView) findViewById(R.id.tv_doing);
        tv_successful = (TextView) findViewById(R.id.tv_successful);
        recyclerView_1 = (SuperRecyclerView) findViewById(R.id.recyclerView_1);
        recyclerView_2 = (SuperRecyclerView) findViewById(R.id.recyclerView_2);

        recyclerView_1.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_2.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_1.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView_2.addItemDecoration(new DividerItemDecoration(this, 1));

    }

    @Override
    protected void getData() {
        // Types 1 and 2 pick their own titles; any other value, including the default 0 when the
        // extra is missing, gets the third title. The same value is sent as spellingType for both
        // lists.
        final int type = getIntent().getIntExtra("type", 0 );
        mTitle = (TextView) findViewById(R.id.mTitle);
        if (1 == type){
            mTitle.setText(R.string.spell_lesson);
        }else if (2 == type){
            mTitle.setText(R.string.small_class);
        }else {
            mTitle.setText(R.string.spell_active);
        }

        list = new ArrayList<>();
        list2 = new ArrayList<>();
        // Load-more fires as the user nears the end of the list. The refresh and more-progress
        // indicators are hidden right after the request is started, not when its response arrives.
        recyclerView_1.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if(!lastPage1){
                    getSpellLessonList(type);
                    recyclerView_1.getSwipeToRefresh().setRefreshing(false);
                    recyclerView_1.hideMoreProgress();
                }else{
                    recyclerView_1.getSwipeToRefresh().setRefreshing(false);
                    recyclerView_1.hideMoreProgress();
                    recyclerView_1.hideProgress();
                }
            }
        },1);

        // First page of the status-1 list; its adapter is only created once this response comes
        // back.
        getSpellLessonList(type);

        // The status-2 list gets its own load-more listener and first-page request, independent of
        // the first list.
        recyclerView_2.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if(!lastPage2){
                    getSpellLessonList2(type);
                    recyclerView_2.getSwipeToRefresh().setRefreshing(false);
                    recyclerView_2.hideMoreProgress();
                }else{
                    recyclerView_2.getSwipeToRefresh().setRefreshing(false);
                    recyclerView_2.hideMoreProgress();
                    recyclerView_2.hideProgress();
                }
            }
        },1);

        getSpellLessonList2(type);
    }

    /**
     * Requests page pageNo2 of the status-2 items, ten per page, for the user and session stored
     * through Util; the session values travel in a separate map beside the query options. The
     * response handling mirrors getSpellLessonList, using list2, adapter2, recyclerView_2 and
     * lastPage2.
     */
    private void getSpellLessonList2(int type) {

        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> map1 = Util.getSessionMap(user_id, session_id);

        options.put("userId", user_id);
        options.put("pageNo", pageNo2);
        options.put("status", 2);
        options.put("spellingType", type);
        options.put("pageSize", "10");

        Subscriber<HttpResult<HttpList<SpellLessonResponse>>> subscriber = new Subscriber<HttpResult<HttpList<SpellLessonResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError() returned: " + e);
                // Only a failed first page on the visible tab switches to the empty-state image; a
                // failed later page leaves the items already shown in place.
                if(1 == pageNo2 && 2 == selectedTab){
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView_2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(HttpResult<HttpList<SpellLessonResponse>> result) {
                if("200".equals(result.getStatus())) {
                    list2.addAll(result.getData().getList());
                    // Page one builds the adapter over list2, and later pages only refresh it.
                    // E.g. a first response with 10 items creates the adapter and moves pageNo2 to
                    // 2, so the next load-more asks for page 2.
                    if(pageNo2 == 1){
                        setAdapter2();
                        if (2 != selectedTab){
                            // Not shown now; setTvStyle applies this list's state when selected.
                        }else if (list2.size() == 0){
                            iv_no_data.setVisibility(View.VISIBLE);
                            recyclerView_2.setVisibility(View.GONE);
                        }else {
                            iv_no_data.setVisibility(View.GONE);
                            recyclerView_2.setVisibility(View.VISIBLE);
                        }
                    }else{
                        adapter2.notifyDataSetChanged();
                    }
                    lastPage2 = result.getData().isLastPage();
                    pageNo2++;
                }else {
                    // With a non-200 status and nothing loaded yet, the adapter is still created
                    // so that adapter2 exists for the notify call below.
                    if (list2.size() == 0){
                        setAdapter2();
                    }
                }
                adapter2.notifyDataSetChanged();
                recyclerView_2.hideProgress();
                recyclerView_2.hideMoreProgress();
            }
        };
        HttpMethods.getInstance().getSpellLessonNecessaryList(subscriber, options, map1);
    }

    private void setAdapter2() {
        adapter2 = new SpellLessonAdapter1(this, list2, new MyItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                // Resolves the tapped row from its view through the RecyclerView, so the index
                // matches list2 as it stands now.
                int position = recyclerView_2.getRecyclerView().getChildAdapterPosition(itemView);
                if (-1 != position){//view no longer bound to an adapter position
                    String id = list2.get(position).getId();
                    Intent intent = new Intent(SpellLessonViewPagerActivity.this, SpellLessonDetailActivity.class);
                    intent.putExtra("id",id);
                    // Type 2 marks the item as belonging to list2 for the detail screen and for
                    // its result; request code 200 is what onActivityResult matches on.
                    intent.putExtra("type",2);
                    intent.putExtra("bean", (Serializable) list2.get(position));
                    startActivityForResult(intent, 200);
                }
            }
        });
        recyclerView_2.setAdapter(adapter2);
    }

    /**
     * Same flow as getSpellLessonList2 for the status-1 list, using pageNo1, list, adapter,
     * recyclerView_1 and lastPage1.
     */
    private void getSpellLessonList(int type) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> map1 = Util.getSessionMap(user_id, session_id);

        options.put("userId", user_id);
        options.put("pageNo", pageNo1);
        options.put("status", 1);
        options.put("spellingType", type);
        options.put("pageSize", "10");

        Subscriber<HttpResult<HttpList<SpellLessonResponse>>> subscriber = new Subscriber<HttpResult<HttpList<SpellLessonResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError() returned: " + e);
                if(1 == pageNo1 && 1 == selectedTab){
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView_1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(HttpResult<HttpList<SpellLessonResponse>> result) {
                if("200".equals(result.getStatus())) {
                    list.addAll(result.getData().getList());
                    if(pageNo1 == 1){
                        setAdapter();
                        if (1 != selectedTab){
                            // Not shown now; setTvStyle applies this list's state when selected.
                        }else if (list.size() == 0){
                            iv_no_data.setVisibility(View.VISIBLE);
                            recyclerView_1.setVisibility(View.GONE);
                        }else {
                            iv_no_data.setVisibility(View.GONE);
                            recyclerView_1.setVisibility(View.VISIBLE);
                        }
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                    lastPage1 = result.getData().isLastPage();
                    pageNo1++;
                }else {
                    // As for list2, this creates the adapter so the notify call below has one.
                    if (list.size() == 0){
                        setAdapter();
                    }
                }
                adapter.notifyDataSetChanged();
                recyclerView_1.hideProgress();
                recyclerView_1.hideMoreProgress();
            }
        };
        HttpMethods.getInstance().getSpellLessonNecessaryList(subscriber, options, map1);
    }

    private void setAdapter() {
        adapter = new SpellLessonAdapter1(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                int position = recyclerView_1.getRecyclerView().getChildAdapterPosition(itemView);
                // A view no longer bound to an adapter position reports -1, and the click is then
                // ignored.
                if (-1 == position){
                    return;
                }
                String id = list.get(position).getId();
                Intent intent = new Intent(SpellLessonViewPagerActivity.this, SpellLessonDetailActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("type",1);
                intent.putExtra("bean", (Serializable) list.get(position));
                startActivityForResult(intent, 200);
            }
        });
        recyclerView_1.setAdapter(adapter);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {
        tv_doing.setOnClickListener(this);
        tv_successful.setOnClickListener(this);
    }

    /**
     * Records the chosen tab and shows its list, or the empty-state image when that list has no
     * items, while hiding the other list; which list is which is decided by type through the
     * fields. tv_1 gets the white text and green background, and tv_2 loses the background and
     * gets black text.
     */
    private void setTvStyle(int type, TextView tv_1, TextView tv_2, SuperRecyclerView recyclerView_1, SuperRecyclerView recyclerView_2) {
        selectedTab = type;

        if(1 == type){
            iv_no_data.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            this.recyclerView_1.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
            this.recyclerView_2.setVisibility(View.GONE);
        }else{
            iv_no_data.setVisibility(list2.size() == 0 ? View.VISIBLE : View.GONE);
            this.recyclerView_2.setVisibility(list2.size() == 0 ? View.GONE : View.VISIBLE);
            this.recyclerView_1.setVisibility(View.GONE);
        }
        tv_1.setTextColor(getResources().getColor(R.color.white1));
        tv_1.setBackgroundResource(R.drawable.shape_green1);
        tv_2.setBackgroundResource(0);
        tv_2.setTextColor(getResources().getColor(R.color.black1));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_doing://进行
                // The clicked tab is passed first so it receives the highlighted style.
                setTvStyle(1,tv_doing,tv_successful, recyclerView_1, recyclerView_2);
                break;
            case R.id.tv_successful://圆满
                setTvStyle(2, tv_successful,tv_doing, recyclerView_2, recyclerView_1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on results from the detail screen opened with request code 200 that came back
        // with result code 201; other results change nothing.
        if(200 == requestCode && 201 == resultCode){
            String id = data.getStringExtra("id");
            int type = data.getIntExtra("type",0);
            int isInterested = data.getIntExtra("isInterested",0);
            int interestedNumber = data.getIntExtra("interestedNumber", 0);
            // The type extra picks the list; every item whose id matches gets the new interest
            // flag and count, so repeated ids are all updated. A type other than 1 or 2 leaves
            // both lists untouched.
            if(2 == type){
                for (int i = 0; i < list2.size(); i++) {
                    if(id.equals(list2.get(i).getId())){
                        list2.get(i).setIsInterested(isInterested);
                        list2.get(i).setInterestedNumber(interestedNumber);
                    }
                }
                adapter2.notifyDataSetChanged();

            }else if(1 == type){
                for (int i = 0; i < list.size(); i++) {
                    if(id.equals(list.get(i).getId())){
                        list.get(i).setIsInterested(isInterested);
                        list.get(i).setInterestedNumber(interestedNumber);
                    }
                }
                adapter.notifyDataSetChanged();
            }

        }
    }
}
