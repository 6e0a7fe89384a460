/*
 * Three-column picker for a spelling lesson type. The left column shows the top-level types
 * fetched with spellingType 1. The middle column shows the children of the selected left item, and
 * the right column shows the children of the selected middle item. mainList, mainList1 and
 * mainList2 back the three columns. initAdapter and initAdapter1 rebuild the middle and right
 * adapters whenever a selection changes. Choosing a middle item that has no children, or any right
 * item, returns that item's id and title with result code 201 and finishes the activity.
 */
package com.belbetia.cxrz.activity.spelllesson;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.MainAdapter1;
import com.belbetia.cxrz.adapter.item.MoreAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.SpellLessonTypeBean;
import com.belbetia.cxrz.response.SpellLessonTypeResponse;
import com.belbetia.cxrz.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ChooseSpellLessonTypeActivity extends BaseActivity{

	private MainAdapter1 mainAdapter;
	/**
	 * Backs the middle column. It is replaced on every initAdapter call, so the click handlers
	 * always read the current one.
	 */
	private MoreAdapter moreAdapter;
	/**
	 * Backs the right column. It is replaced on every initAdapter1 call.
	 */
	private MoreAdapter moreAdapter1;
	private ListView mainlist;
	private ListView morelist;
	private ListView morelist1;
	private List<SpellLessonTypeResponse> mainList;
	private List<SpellLessonTypeBean> mainList1;
	private List<SpellLessonTypeBean> mainList2;
	private DisplayMetrics dm;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_spell_lesson_type);
		Util.setStatusBarWhite(this);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	@Override
	protected void findViewById() {
		mainlist = (ListView) findViewById(R.id.classify_mainlist);
		morelist = (ListView) findViewById(R.id.classify_morelist);
		morelist1 = (ListView) findViewById(R.id.classify_morelist1);
	}

	@Override
	protected void getData() {
		initModel();
	}

	//设置数据
	private void initModel() {
		mainList = new ArrayList<>();
		mainList1 = new ArrayList<>();
		mainList2 = new ArrayList<>();
		getSpellLessonType();
	}

	private void getSpellLessonType() {
		String user_id = Util.getString(this, Constants.USER_ID);
		String session_id = Util.getString(this, Constants.SESSION_ID);
		Map<String, Object> map = Util.getSessionMap(user_id, session_id);
		Map<String, Object> datamap = new HashMap<>();
		datamap.put("userId", user_id);
		// The type is fixed at 1 here. ChooseTypeActivity instead takes it from its intent.
		datamap.put("spellingType", 1);
		Subscriber<HttpListResult<SpellLessonTypeResponse>> subscriber = new Subscriber<HttpListResult<SpellLessonTypeResponse>>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(HttpListResult<SpellLessonTypeResponse> result) {
				// setAdapter reads element 0 of the data, so it needs a non-empty response.
				if ("200".equals(result.getStatus()) && !result.getData().isEmpty()) {
					mainList.addAll(result.getData());
					setAdapter();
				}
			}
		};
		HttpMethods.getInstance().getSpellLessonType(subscriber, datamap, map);
	}

	private void setAdapter() {
		mainAdapter = new MainAdapter1(this, mainList);
		mainAdapter.setSelectItem(0);
		mainlist.setAdapter(mainAdapter);
		mainList1.clear();
		// Seeds the middle data with the children of the first left item, which matches the
		// selected index 0 set just above.
		mainList1.addAll(mainList.get(0).getSpellingClassTypes());
		//左边ListView的每一项被选中时
		mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The middle adapter gets the response's own child list, while mainList1 holds a
				// copy in the same order. Positions in the middle click handler therefore refer to
				// the same element in both.
				List<SpellLessonTypeBean> lists = mainList.get(i).getSpellingClassTypes();
				// 刷新中间的ListView
				mainList1.clear();
				mainList1.addAll(lists);
				initAdapter(lists);
				// 每次切换不同的左边item时，记录左边list的点击Position并且刷新左边list
				mainAdapter.setSelectItem(i);
				mainAdapter.notifyDataSetChanged();
				//默认中间ListView第一个选项的右边的Listview
				List<SpellLessonTypeBean> spellingClassTypes = lists.isEmpty() ? new ArrayList<SpellLessonTypeBean>() : lists.get(0).getSpellingClassTypes();
				if (spellingClassTypes.size() == 0) {
					mainList2.clear();
					initAdapter1(mainList2);
				} else {
					// 刷新右边的ListView
					mainList2.clear();
					mainList2.addAll(spellingClassTypes);
					initAdapter1(mainList2);
				}
			}
		});
		// 设置左侧菜单选中项
		mainlist.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		// 显示中间的ListView第1项
		initAdapter(mainList.get(0).getSpellingClassTypes());
		//显示默认右边Listview第一项
		mainList2.clear();
		// With no middle items the right column starts empty. Otherwise it starts with the first
		// middle item's children.
		if (!mainList1.isEmpty()) {
			mainList2.addAll(mainList1.get(0).getSpellingClassTypes());
		}
		//中间的ListView的每一项被选中
		morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				Log.d("fan", "position: "+position);
				// A middle item with no children is a leaf and ends the picker. Otherwise its
				// children fill the right column.
				List<SpellLessonTypeBean> spellingClassTypes = mainList1.get(position).getSpellingClassTypes();
				if (spellingClassTypes.size() == 0) {
					// Reads the same element as mainList1.get(position), through the current
					// middle adapter.
					String s = ((SpellLessonTypeBean) moreAdapter.getItem(position)).getTitleName();
					String id = ((SpellLessonTypeBean) moreAdapter.getItem(position)).getId();
					Intent intent = new Intent();
					intent.putExtra("id", id);
					intent.putExtra("typeName", s);
					// The caller receives result code 201 with the extras "id" and "typeName", the
					// same contract used by ChooseTypeActivity.
					setResult(201, intent);
					finish();
				} else {
					mainList2.clear();
					mainList2.addAll(spellingClassTypes);
					Log.d("fan", "onItemClick() returned: " + mainList1.get(position).toString());
					initAdapter1(mainList2);
					// The selection mark is applied after the right column is rebuilt; the middle
					// adapter itself is not replaced here.
					moreAdapter.setSelectItem(position);
					moreAdapter.notifyDataSetChanged();
				}
			}
		});
		//设置中间的ListView菜单选中项
		morelist.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		// At first the right list shows the first middle item's children, held in mainList2.
		initAdapter1(mainList2);
		morelist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Right-column items always end the picker; this column has no deeper level.
				String s = ((SpellLessonTypeBean) moreAdapter1.getItem(position)).getTitleName();
				String sid = ((SpellLessonTypeBean) moreAdapter1.getItem(position)).getId();
				moreAdapter1.setSelectItem(position);
				moreAdapter1.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.putExtra("id", sid);
				intent.putExtra("typeName", s);
				setResult(201, intent);
				finish();
			}
		});
		morelist1.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
	}

	//初始化中间ListView
	private void initAdapter(List<SpellLessonTypeBean> mainList1) {
		// A fresh adapter is built on each call, so a selection mark set on the previous middle
		// adapter is not carried over.
		moreAdapter = new MoreAdapter(this, mainList1);
		morelist.setAdapter(moreAdapter);
		moreAdapter.notifyDataSetChanged();
	}

	//初始化右边ListView
	private void initAdapter1(List<SpellLessonTypeBean> mainList2) {
		// A fresh right adapter is built on each call, so any previous right-column selection mark
		// is dropped.
		moreAdapter1 = new MoreAdapter(this, mainList2);
		morelist1.setAdapter(moreAdapter1);
		moreAdapter1.notifyDataSetChanged();
	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	protected void setData() {
		((TextView) findViewById(R.id.mTitle)).setText(R.string.choose_type);
	}


}
