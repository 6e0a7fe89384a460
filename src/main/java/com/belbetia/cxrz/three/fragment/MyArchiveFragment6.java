/*
 * Lists one person's archive records of a single kind and sends each add or edit to
 * PersonInformationAdapterActivity. onCreateView reads one PersonInfoModelResponse from the
 * arguments, and getData copies its personal files into list and builds adapter over it. Row taps
 * and tv_add start the editor with request code 200. onActivityResult then updates list in place
 * by result code (208 for a saved record, 218 for a removed id) and calls notifyDataSetChanged.
 */
package com.belbetia.cxrz.three.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.listener.MyItemClickPositionListener;
import com.belbetia.cxrz.three.activity.PersonInformationAdapterActivity;
import com.belbetia.cxrz.three.adapter.item.PersonInformationAdapter;
import com.belbetia.cxrz.three.response.PersonFileResponse;
import com.belbetia.cxrz.three.response.PersonInfoModelResponse;
import com.belbetia.cxrz.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人档案Fragment
 */

public class MyArchiveFragment6 extends BaseFragment implements View.OnClickListener {

    private ListViewForScrollView list_view;

    private PersonInformationAdapter adapter;
    private List<PersonFileResponse> list;

    /**
     * Kept so the click handlers can read its standardId. Inside the anonymous listener it is
     * reached as MyArchiveFragment6.this.response because a local variable there has the same
     * name.
     */
    private PersonInfoModelResponse response;

    public static MyArchiveFragment6 newInstance(PersonInfoModelResponse response) {
        MyArchiveFragment6 fragment = new MyArchiveFragment6();

        Bundle args = new Bundle();
        args.putSerializable("response", response);

        fragment.setArguments(args);
        return fragment;
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_archive6, container, false);

        Bundle bundle = getArguments();
        PersonInfoModelResponse response = (PersonInfoModelResponse) bundle.getSerializable("response");

        this.response = response;

        setViews(view);

        return view;
    }

    public void setViews(View views){

        list_view = (ListViewForScrollView) views.findViewById(R.id.list_view);

        views.findViewById(R.id.tv_add).setOnClickListener(this);

        getData();
    }

    private void getData(){

        list = new ArrayList<>();

        // A null file list is replaced by one entry built with the no-argument constructor, so the
        // list still has a row; an empty non-null list leaves list empty.
        if (response.getPersonalFilesList() != null){
            list.addAll(response.getPersonalFilesList());
        }else{
            PersonFileResponse response = new PersonFileResponse();
            list.add(response);
        }
        setAdapter(list);
    }

    private void setAdapter(List<PersonFileResponse> list){
        adapter = new PersonInformationAdapter(getActivity(), 8, list, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int i) {
                PersonFileResponse response = list.get(i);
                Intent intent = new Intent(getActivity(), PersonInformationAdapterActivity.class);
                String id = response.getId();
                // An empty or null id opens the editor as type 2 with no record, matching the
                // tv_add button; otherwise it opens as type 1 with the serialized record. Both
                // paths carry model_type 8 and the argument's standardId.
                if (TextUtils.isEmpty(id)){
                    intent.putExtra("type", 2);
                }else{
                    intent.putExtra("type", 1);
                    intent.putExtra("response",response);
                }
                intent.putExtra("model_type",8);
                intent.putExtra("standardId",MyArchiveFragment6.this.response.getStandardId());
                startActivityForResult(intent, 200);
            }
        });
        list_view.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_add:
                Intent intent = new Intent(getActivity(), PersonInformationAdapterActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("standardId",response.getStandardId());
                intent.putExtra("model_type",8);
                startActivityForResult(intent, 200);
                break;
        }
    }

    //编辑成功执行方法
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (200 == requestCode){
            // Result 208 carries a saved record. An id of "xxx" puts it at index 0. Any other id
            // replaces the first entry with the same id, and leaves list unchanged if none
            // matches. Example: ids [a, b] with returned b give [a, b'], and returned xxx gives
            // [xxx, a, b].
            if (208 == resultCode){
                PersonFileResponse response = (PersonFileResponse) data.getSerializableExtra("response");
                String id = response.getId();
                if (!"xxx".equals(id)){
                    for (int i = 0; i < list.size(); i++){
                        if (id.equals(list.get(i).getId())){
                            list.set(i,response);
                            break;
                        }
                    }
                }else{
                    list.add(0,response);
                }
                adapter.notifyDataSetChanged();
            }else if (218 == resultCode){
                // Result 218 carries just an id, and the first matching entry is removed: [a, b,
                // c] with b becomes [a, c]. An empty or missing id removes nothing.
                String id = data.getStringExtra("id");
                if (!TextUtils.isEmpty(id)){
                    for (int i = 0; i < list.size(); i++){
                        if (id.equals(list.get(i).getId())){
                            list.remove(i);
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
