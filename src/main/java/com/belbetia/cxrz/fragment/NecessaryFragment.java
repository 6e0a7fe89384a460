/*
 * Shows a paged list of lesson entries filtered by the "type" argument, ten per request, and
 * appends every page into one shared list that backs the adapter. setViews resets the paging state
 * and sends the first request; the scroll listener then asks for further pages until the server
 * marks the last one. In each callback, pageNo decides the path: page one builds the adapter and
 * toggles the empty-state image, and later pages only refresh the adapter. Tapping a row opens a
 * detail screen for a result, and a matching reply updates that row's interest flag.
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
import com.belbetia.cxrz.activity.spelllesson.PublishSpellLessonDetailActivity;
import com.belbetia.cxrz.adapter.item.SpellLessonNecessaryAdapter;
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
 * 
 * 类说明    ：约课班-必修课/选修课
 */
public class NecessaryFragment extends Fragment {


    private SuperRecyclerView recyclerView;
    private ImageView iv_no_data;

    /**
     * Next page to request, counting from 1. It is advanced only after a successful response, so a
     * failed page is asked for again on the next scroll.
     */
    private int pageNo = 1;
    /**
     * Copied from the server's last-page flag. Once it is true, the scroll listener stops sending
     * requests.
     */
    private boolean lastPage;
    private SpellLessonNecessaryAdapter adapter;
    /**
     * Collects rows across all pages. It is handed to the adapter when page one arrives, and later
     * pages append to it before calling notifyDataSetChanged.
     */
    private List<SpellLessonResponse> list;
    /**
     * Holds only the most recent request's subscriber, which is the one onDestroyView cancels.
     */
    private Subscriber<HttpResult<HttpList<SpellLessonResponse>>> necessarySubscriber;


    /**
     * The type goes into the arguments bundle and is read back in onCreateView, so a recreated
     * fragment still knows its filter.
     */
    public static NecessaryFragment newInstance(String type){
        Bundle bundle = new Bundle();
        NecessaryFragment fragment = new NecessaryFragment();
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        // The type is passed on to setViews, where the scroll listener captures it for every later
        // page request.
        String type = getArguments().getString("type");
        setViews(view, type);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (necessarySubscriber != null) {
            // Stops the pending request's callbacks after the views they touch have been torn
            // down.
            necessarySubscriber.unsubscribe();
        }
        super.onDestroyView();
    }

    private void setViews(View view, final String type){
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        // 布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 填充view
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        // Resetting list, pageNo and lastPage makes a newly created view start again from page one
        // with no rows.
        list = new ArrayList<>();
        pageNo = 1;
        lastPage = false;

        // 滚动监听
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // While pages remain, the next one is requested; after the last page, only the
                // load-more spinner is hidden.
                if(!lastPage){
                    getNecessaryList(type);
                } else{
                    recyclerView.hideMoreProgress();
                }
                // The main progress and swipe-refresh indicators are cleared on every load-more
                // event, whichever branch ran.
                recyclerView.hideProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        getNecessaryList(type);
    }

    /**
     * 
     * 方法名称:getNecessaryList
     * 方法描述: 约课班-必修课/选修课列表
     */
    private void getNecessaryList(String type){
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String session_id = Util.getString(getActivity(), Constants.SESSION_ID);
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        options.put("userId",user_id);
        // pageNo is read when the request is built, so after two successful loads this sends
        // pageNo 3.
        options.put("pageNo",pageNo);
        options.put("pageSize",10);
        options.put("classType",type);

        Subscriber<HttpResult<HttpList<SpellLessonResponse>>> subscriber =
                new Subscriber<HttpResult<HttpList<SpellLessonResponse>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("fan", "onError() returned: "+e);
                        // If page one fails, nothing has been shown yet, so the empty image
                        // replaces the list. If a later page fails, the rows already loaded stay
                        // and only the load-more footer is cleared.
                        if(1 == pageNo){
                            iv_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else{
                            recyclerView.hideMoreProgress();
                            recyclerView.setLoadingMore(false);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<HttpList<SpellLessonResponse>> response) {
                        if("200".equals(response.getStatus())){
                            // Rows are appended before the page check, so the page-one empty test
                            // counts what just arrived.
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
                            // The paging state changes only here. For example, page 1 with
                            // lastPage false leaves pageNo at 2, so the next scroll asks for page
                            // 2.
                            lastPage = response.getData().isLastPage();
                            pageNo++;
                        } else if(1 != pageNo){
                            recyclerView.hideMoreProgress();
                            recyclerView.setLoadingMore(false);
                        }
                    }
                };
        // Kept so that onDestroyView can unsubscribe it.
        necessarySubscriber = subscriber;
        HttpMethods.getInstance().getSpellLessonNecessaryList(subscriber, options, sessionMap);
    }

    /**
     * 
     * 方法名称:setAdapter
     * 方法描述: 设置adapter
     */
    private void setAdapter(){
        // 填充对象
        adapter = new SpellLessonNecessaryAdapter(getActivity(), list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Adapter position of the tapped row view. A value of -1 means the view no longer
                // maps to a row, so the tap is ignored.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != position){
                    Intent intent = new Intent(getActivity(), PublishSpellLessonDetailActivity.class);
                    // The adapter position is used directly as the list index, because the adapter
                    // was built from this same list.
                    SpellLessonResponse response = list.get(position);
                    intent.putExtra("title", response.getTitle());
                    intent.putExtra("interest", response.getIsInterested());
                    intent.putExtra("id", response.getId());
                    // The position travels to the detail screen so its reply can name the same
                    // row.
                    intent.putExtra("position", position);
                    intent.putExtra("content", response.getDetails());
                    intent.putExtra("time", response.getSpellingLessonDemandTime());
                    intent.putExtra("type", 1);
                    // Request code 200 is the one onActivityResult matches.
                    startActivityForResult(intent, 200);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply whose request code and result code are both 200 is handled.
        if(200 == requestCode && 200 == resultCode){
            // isSelect defaults to 0, so a reply without it leaves the row untouched; position
            // also defaults to 0.
            int isSelect = data.getIntExtra("isSelect", 0);
            int position = data.getIntExtra("position", 0);
            if(isSelect > 0){
                // 设置选中状态
                list.get(position).setIsInterested(isSelect);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
