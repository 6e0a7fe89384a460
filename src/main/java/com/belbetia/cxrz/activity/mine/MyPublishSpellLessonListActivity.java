/*
 * Shows the current user's published spell lessons as a list that pages in ten items at a time.
 * getData registers a load-more listener and requests page 1. Each successful response is appended
 * to the shared list; page 1 creates the adapter over that list, and later pages only notify it.
 * pageNo advances only after a successful page, and lastPage stops further requests. Clicks look
 * up the tapped item in the same list to open its detail screen.
 */
package com.belbetia.cxrz.activity.mine;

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
import com.belbetia.cxrz.activity.spelllesson.SpellLessonDetailActivity;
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

public class MyPublishSpellLessonListActivity extends BaseActivity {

	private SuperRecyclerView recyclerView;
	private ImageView iv_no_data;
	private SpellLessonAdapter1 adapter;
	private List<SpellLessonResponse> list;

	/**
	 * Taken from the server after each successful page; while true, load-more only hides its
	 * spinner instead of requesting.
	 */
	private boolean lastPage;
	/**
	 * One-based number of the next page to request; a failed page leaves it unchanged, so the next
	 * load-more retries that same page.
	 */
	private int pageNo = 1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recycle_view);
		Util.setStatusBarWhite(this);
	}

	@Override
	protected void findViewById() {
		iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
		recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
	}

	@Override
	protected void getData() {
		// recyclerView must already be set by findViewById, since the listener is attached to it
		// here.
		list = new ArrayList<>();
		//加载更多监听
		recyclerView.setupMoreListener(new OnMoreListener() {
			@Override
			public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
				if (!lastPage)
					getMyPublishSpellLessonList();
				else
					recyclerView.hideMoreProgress();
				// The main progress and the swipe-refresh indicator are cleared on every load-more
				// trigger, whichever branch ran.
				recyclerView.hideProgress();
				recyclerView.getSwipeToRefresh().setRefreshing(false);
			}
		}, 1);
		getMyPublishSpellLessonList();
	}

	/**
	 * 获取我发布的列表
	 */
	private void getMyPublishSpellLessonList() {
		String user_id = Util.getString(this, Constants.USER_ID);
		String session_id = Util.getString(this, Constants.SESSION_ID);

		Map<String, Object> options = new HashMap<>();
		Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
		options.put("userId", user_id);
		options.put("pageNo", pageNo);
		options.put("pageSize", 10);

		Subscriber<HttpResult<HttpList<SpellLessonResponse>>> subscriber = new Subscriber<HttpResult<HttpList<SpellLessonResponse>>>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// A failure on page 1 swaps the list for the empty image; on later pages only the
				// spinner stops, keeping the items already shown.
				if (1 == pageNo) {
					iv_no_data.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
				} else {
					recyclerView.hideMoreProgress();
					// adapter is non-null here because pageNo only passes 1 after a successful
					// first page, which calls setAdapter.
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onNext(HttpResult<HttpList<SpellLessonResponse>> result) {
				if ("200".equals(result.getStatus())) {
					// Items are appended before setAdapter, so the adapter built for page 1
					// already holds them.
					list.addAll(result.getData().getList());

					if (pageNo == 1) {
						setAdapter();
						if (list.size() == 0) {
							iv_no_data.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);
						} else {
							iv_no_data.setVisibility(View.GONE);
							recyclerView.setVisibility(View.VISIBLE);
						}

					} else {
						adapter.notifyDataSetChanged();
					}

					lastPage = result.getData().isLastPage();
					pageNo++;

				} else {
					// On a non-200 status on page 1 no adapter is created and the views keep their
					// layout state.
					Util.toast(MyPublishSpellLessonListActivity.this, result.getMessage());
					if (pageNo > 1) {
						recyclerView.hideMoreProgress();
						adapter.notifyDataSetChanged();
					}
				}
			}
		};
		HttpMethods.getInstance().getMyPublishSpellLessonList(subscriber, options, sessionMap);
	}

	/**
	 * 初始化adapter
	 */
	private void setAdapter() {
		adapter = new SpellLessonAdapter1(this, list, new MyItemClickListener() {
			@Override
			public void onItemClick(View view) {
				// The adapter wraps this same list, so the child's adapter position is also its
				// index in list.
				int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
				String id = list.get(position).getId();
				Intent intent = new Intent(MyPublishSpellLessonListActivity.this, SpellLessonDetailActivity.class);
				intent.putExtra("id", id);
				// The whole item is passed along with its id, cast to Serializable for the extra.
				intent.putExtra("bean", (Serializable) list.get(position));
				startActivity(intent);
			}
		});
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void setData() {
		TextView mTitle = (TextView) findViewById(R.id.mTitle);
		mTitle.setTextColor(getResources().getColor(R.color.black1));
		mTitle.setText(R.string.my_publish_spell_lesson1);
		findViewById(R.id.header).setBackgroundColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void setOnClickListener() {

	}
}
