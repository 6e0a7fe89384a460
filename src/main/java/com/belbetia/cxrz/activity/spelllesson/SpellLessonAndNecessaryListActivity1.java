/*
 * Shows a paged, vertically scrolling list of SpellLessonResponse rows for the spelling type given
 * in the launching intent, titled with the intent's typeName. getData sets up the load-more
 * listener and asks for the first page. Each getSpellLessonNecessary call posts pageNo with a page
 * size of 10 through HttpMethods. Its subscriber appends the rows, builds the adapter on the first
 * page and advances pageNo. The loading flag, pageNo and lastPage are shared by the scroll
 * callback and the subscriber and decide which page is requested next.
 */
package com.belbetia.cxrz.activity.spelllesson;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.PlanReleaseAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpList;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.SpellLessonResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 学会拼班列表界面
 */

public class SpellLessonAndNecessaryListActivity1 extends BaseActivity{

    private SuperRecyclerView recyclerView;
    private ImageView iv_no_data;
    /**
     * Next page to request, starting at 1; it advances only after a 200 response, so a failed page
     * is asked for again on the next scroll.
     */
    private int pageNo = 1;
    /**
     * Copied from the server's isLastPage after each successful page; once true, the load-more
     * callback sends no more requests.
     */
    private boolean lastPage = false;
    /**
     * True while a page request is pending, so the same pageNo is not requested twice.
     */
    private boolean loading = false;
    private PlanReleaseAdapter adapter1;
    /**
     * Holds the rows of every page loaded so far; it is created in getData, so no request may be
     * sent before that.
     */
    private List<SpellLessonResponse> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
    }

    @Override
    protected void findViewById() {
        iv_no_data = (ImageView)findViewById(R.id.iv_no_data);
        recyclerView = (SuperRecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,1));
    }

    @Override
    protected void getData() {

        // Must exist before the first request, because the subscriber appends to it and setAdapter
        // hands it to the adapter.
        list = new ArrayList<>();

        final String typeName = getIntent().getStringExtra("typeName");
        // Defaults to 0 when the caller passes no type; it is sent as spellingType and forwarded
        // to the detail screen.
        final int type = getIntent().getIntExtra("type",0);
        TextView textView = (TextView) findViewById(R.id.mTitle);
        textView.setText(typeName);
        // The listener reads lastPage when the user nears the end, so it uses the value left by
        // the latest finished response.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {

                if (!lastPage) {
                    getSpellLessonNecessary(type);
                    // The request runs asynchronously, so the spinners are cleared right away; the
                    // subscriber clears them again when the page arrives.
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                }else{
                    //最后一页
                    recyclerView.getSwipeToRefresh().setRefreshing(false);
                    recyclerView.hideMoreProgress();
                    recyclerView.hideProgress();

                }
            }
        },1);
        getSpellLessonNecessary(type);
    }


    private void getSpellLessonNecessary(final int type) {
        // Drops a call while one is pending; a scroll firing twice during the page 2 request would
        // otherwise send pageNo 2 twice and append its rows twice.
        if (loading) {
            return;
        }
        loading = true;
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String,Object> options = new HashMap<>();
        options.put("userId",user_id);
        options.put("pageSize",10);
        options.put("pageNo",pageNo);
        options.put("spellingType",type);

        Subscriber<HttpResult<HttpList<SpellLessonResponse>>> subscriber = new Subscriber<HttpResult<HttpList<SpellLessonResponse>>>() {
            @Override
            public void onCompleted() {
                // The flag is cleared here and in onError, so the next page can be requested
                // however the call ends.
                loading = false;
            }

            @Override
            public void onError(Throwable e) {
                loading = false;

                // Only a failed first page swaps the list for the no-data image; a failed later
                // page keeps the rows already shown.
                if (1 == pageNo){
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(HttpResult<HttpList<SpellLessonResponse>> httpResult) {
                if ("200".equals(httpResult.getStatus())){
                    list.addAll(httpResult.getData().getList());


                    // The first page creates the adapter and chooses between list and no-data
                    // image; later pages refresh the existing adapter.
                    if (pageNo == 1) {
                        setAdapter(type);
                        if (list.size() == 0) {
                            iv_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            iv_no_data.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }else{
                        adapter1.notifyDataSetChanged();
                    }

                    // Example: pages 1 and 2 succeed with isLastPage false then true, leaving
                    // pageNo at 3 and lastPage true, so no third request is sent.
                    lastPage = httpResult.getData().isLastPage();
                    pageNo++;

                }else{
                    // Building the adapter while nothing is loaded keeps adapter1 non-null for the
                    // notifyDataSetChanged call below.
                    if (list.size() == 0) {
                        setAdapter(type);
                    }
                    Util.toast(SpellLessonAndNecessaryListActivity1.this, httpResult.getMessage());
                }
                adapter1.notifyDataSetChanged();
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();

            }
        };
        HttpMethods.getInstance().getSpellLessonList(subscriber,options,sessionMap);
    }

    /**
     * 设置适配器
     */
    private void setAdapter(final int type) {
        adapter1 = new PlanReleaseAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The row's adapter position is used directly as an index into list.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(v);

                final String id = list.get(position).getId();
                int spellingType = list.get(position).getSpellingType();

                Intent intent = new Intent(SpellLessonAndNecessaryListActivity1.this,SpellLessonDetailActivity2.class);
                intent.putExtra("id",id);
                // The list's own type is passed on, not the row's spellingType.
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter1);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {

    }
}
