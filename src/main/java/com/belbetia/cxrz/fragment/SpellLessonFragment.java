/*
 * Shows a paged list of lessons filtered by the "type" argument, which is sent to the server as
 * spellingType, ten per request. setViews creates the list and loads page one, and the scroll
 * listener keeps asking for pages until the server flags the last one. Each successful reply
 * appends rows to one shared list. Page one builds the adapter and toggles the empty image, while
 * later pages only refresh the adapter. Tapping a row opens a detail screen, passing the lesson id
 * and the row object itself.
 */
package com.belbetia.cxrz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.spelllesson.SpellLessonDetailActivity;
import com.belbetia.cxrz.adapter.item.SpellLessonAdapter;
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

/**
 * 
 * 类说明    ：约课班列表
 */
public class SpellLessonFragment extends Fragment {

    private SuperRecyclerView recyclerView;
    private SpellLessonAdapter adapter;
    private ImageView iv_no_data;
    private List<SpellLessonResponse> list;

    /**
     * Advanced only after a 200 response, so a failed or rejected page is requested again on the
     * next scroll.
     */
    private int pageNo = 1;
    /**
     * Copied from the server's last-page flag and read by the scroll listener before it loads
     * more.
     */
    private boolean lastPage;
    
    /**
     * The type goes into the arguments bundle, so onCreateView can read it back after recreation.
     */
    public static SpellLessonFragment newInstance(String type){
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        SpellLessonFragment fragment = new SpellLessonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        String type = getArguments().getString("type");
        setViews(view, type);
        return view;
    }

    private void setViews(View view, final String type){
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        // 布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 填充view
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        // Backs the adapter. Every page's rows are appended here.
        list = new ArrayList<>();
        // 滚动监听
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Loads the next page while more remain; otherwise only the load-more spinner is
                // hidden.
                if(!lastPage){
                    getSpellLessonList(type);
                } else{
                    recyclerView.hideMoreProgress();
                }
                // The main progress and swipe-refresh indicators are cleared on every load-more
                // event.
                recyclerView.hideProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        getSpellLessonList(type);
    }

    /**
     * 
     * 方法名称:getSpellLessonList
     * 方法描述: 约课班-获取列表数据
     */
    private void getSpellLessonList(String type){
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);

        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        options.put("userId",user_id);
        // pageNo is read when the request is built, so after one successful load this sends page
        // 2.
        options.put("pageNo",pageNo);
        // The page size is sent here as the string "10".
        options.put("pageSize","10");
        options.put("spellingType",type);

        Subscriber<HttpResult<HttpList<SpellLessonResponse>>> subscriber =
                new Subscriber<HttpResult<HttpList<SpellLessonResponse>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("fan", "onError() returned: "+e);
                        // Only a page-one failure changes the view: the empty image replaces the
                        // list. A later-page failure leaves the loaded rows in place.
                        if(1 == pageNo){
                            iv_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<HttpList<SpellLessonResponse>> response) {
                        // Replies with any other status are ignored, so the paging state stays as
                        // it was.
                        if("200".equals(response.getStatus())){
                            // Appending before the page check lets the page-one empty test count
                            // the new rows.
                            list.addAll(response.getData().getList());
                            // 如果第一页
                            if(pageNo == 1){
                                // 设置adapter
                                setAdapter();
                                // 判断是否有数据
                                if(list.size() == 0){
                                    iv_no_data.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else{
                                    iv_no_data.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            } else{
                                // 刷新
                                adapter.notifyDataSetChanged();
                            }
                            // For example, a page 1 reply with lastPage true sets pageNo to 2 and
                            // stops further loads.
                            lastPage = response.getData().isLastPage();
                            pageNo++;
                        }
                    }
                };
        HttpMethods.getInstance().getSpellLessonList(subscriber, options, sessionMap);
    }

    /**
     * 
     * 方法名称:setAdapter
     * 方法描述: 设置adapter
     */
    private void setAdapter(){
        // 填充对象
        adapter = new SpellLessonAdapter(getActivity(), list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The adapter position is used directly as an index into list, the list the
                // adapter was built from.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                String id = list.get(position).getId();
                Intent intent = new Intent(getActivity(), SpellLessonDetailActivity.class);
                intent.putExtra("id", id);
                // The row is cast to Serializable for putExtra, so the detail screen receives a
                // serialized copy along with the id.
                intent.putExtra("bean", (Serializable) list.get(position));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
