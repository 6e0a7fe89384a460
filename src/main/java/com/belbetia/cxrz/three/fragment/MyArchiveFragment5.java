/*
 * Shows one person's archive records in a list and routes each add or edit to an editor activity.
 * onCreateView reads two PersonInfoModelResponse objects from the arguments, and getData copies
 * the second one's personal files into list3 and hands it to adapter3. Item clicks and the tv_add2
 * button start PersonInformationAdapterActivity3 with request code 200. The editor's result comes
 * back through onActivityResult, where the result code decides whether the returned record
 * replaces an entry, is inserted at the top, or an entry is removed, after which the adapter is
 * told to redraw.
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
import com.belbetia.cxrz.three.activity.PersonInformationAdapterActivity2;
import com.belbetia.cxrz.three.activity.PersonInformationAdapterActivity3;
import com.belbetia.cxrz.three.adapter.item.PersonInformationAdapter2;
import com.belbetia.cxrz.three.adapter.item.PersonInformationAdapter3;
import com.belbetia.cxrz.three.response.PersonFileResponse;
import com.belbetia.cxrz.three.response.PersonInfoModelResponse;
import com.belbetia.cxrz.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人档案Fragment
 */

public class MyArchiveFragment5 extends BaseFragment implements View.OnClickListener {

    private ListViewForScrollView list_view1,list_view3;

    private PersonInformationAdapter2 adapter1,adapter2;
    private PersonInformationAdapter3 adapter3;

    private List<PersonFileResponse> list1,list3;

    /**
     * Kept after onCreateView so the click handlers can read each object's standardId when they
     * launch an editor.
     */
    private PersonInfoModelResponse response1,response2;

    /**
     * Both objects go into the arguments as Serializable under "response1" and "response2";
     * onCreateView reads them back by these keys, so the two places must stay in step.
     */
    public static MyArchiveFragment5 newInstance(PersonInfoModelResponse response1, PersonInfoModelResponse response2) {
        MyArchiveFragment5 fragment = new MyArchiveFragment5();

        Bundle args = new Bundle();
        args.putSerializable("response1", response1);
        args.putSerializable("response2", response2);

        fragment.setArguments(args);
        return fragment;
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_archive5, container, false);

        Bundle bundle = getArguments();
        PersonInfoModelResponse response1 = (PersonInfoModelResponse) bundle.getSerializable("response1");
        PersonInfoModelResponse response2 = (PersonInfoModelResponse) bundle.getSerializable("response2");

        this.response1 = response1;
        this.response2 = response2;

        setViews(view);

        return view;
    }

    public void setViews(View views){

        list_view1 = (ListViewForScrollView) views.findViewById(R.id.list_view1);
        list_view3 = (ListViewForScrollView) views.findViewById(R.id.list_view3);

        getData();

        views.findViewById(R.id.tv_add2).setOnClickListener(this);
    }

    private void getData(){
        list1 = new ArrayList<>();
        list3 = new ArrayList<>();

        // A null file list becomes one placeholder entry, so the list still shows a row that can
        // be tapped. A non-null but empty list leaves list3 empty, which later makes tv_add2 send
        // isFirst 0.
        if (response2.getPersonalFilesList() != null){
            list3.addAll(response2.getPersonalFilesList());
        }else{
            // 无数据时添加占位条目
            PersonFileResponse response = new PersonFileResponse("xxx");
            list3.add(response);
        }
        setAdapter3(list3);
    }

    private void setAdapter1(List<PersonFileResponse> list){
        adapter1 = new PersonInformationAdapter2(getActivity(), 2, list, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int i) {
                PersonFileResponse response = list.get(i);
                Intent intent = new Intent(getActivity(), PersonInformationAdapterActivity2.class);
                String id = response.getId();
                if (TextUtils.isEmpty(id)){
                    intent.putExtra("type", 2);
                }else{
                    intent.putExtra("type", 1);
                    intent.putExtra("response",response);
                }
                intent.putExtra("model_type",6);
                intent.putExtra("standardId",response1.getStandardId());
                startActivityForResult(intent, 200);
            }
        });
        list_view1.setAdapter(adapter1);
    }

    /**
     * Builds adapter3 in mode 3 over the given list; a tap at position i looks the row up in that
     * same list and opens PersonInformationAdapterActivity3 for it.
     */
    private void setAdapter3(List<PersonFileResponse> list){
        adapter3 = new PersonInformationAdapter3(getActivity(), 3, list, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int i) {
                PersonFileResponse response = list.get(i);
                Intent intent = new Intent(getActivity(), PersonInformationAdapterActivity3.class);
                // A row with an empty or null id is sent as type 2 with no record, the same type
                // the tv_add2 button sends. A row with an id is sent as type 1 together with the
                // serialized record.
                String id = response.getId();
                if (TextUtils.isEmpty(id)){
                    intent.putExtra("type", 2);
                }else{
                    intent.putExtra("type", 1);
                    intent.putExtra("response",response);
                }
                // model_type 7 and response2's standardId go with each launch from this list, and
                // request code 200 routes the result to onActivityResult.
                intent.putExtra("model_type",7);
                intent.putExtra("standardId",response2.getStandardId());
                startActivityForResult(intent, 200);
            }
        });
        list_view3.setAdapter(adapter3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_add1:
                Intent intent = new Intent(getActivity(), PersonInformationAdapterActivity2.class);
                intent.putExtra("standardId",response1.getStandardId());
                intent.putExtra("model_type",6);
                startActivity(intent);
                break;
            case R.id.tv_add2:
                // isFirst is 0 only when list3 is null or empty, for example when the server
                // returned an empty file list or every row was removed through result code 202;
                // otherwise it is 1.
                int isFirst = 0;
                if (list3 != null && list3.size() != 0){
                    isFirst = 1;
                }
                intent = new Intent(getActivity(), PersonInformationAdapterActivity3.class);
                intent.putExtra("type", 2);
                intent.putExtra("isFirst", isFirst);
                intent.putExtra("standardId",response2.getStandardId());
                intent.putExtra("model_type",7);
                startActivityForResult(intent, 200);
                break;
        }
    }

    //编辑成功执行方法
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Editor launches that expect a result use request code 200, so other request codes are
        // ignored here.
        if (200 == requestCode){
            if (200 == resultCode){
                PersonFileResponse response1 = (PersonFileResponse) data.getSerializableExtra("response");
                String id = response1.getId();
                if (!"xxx".equals(id)){
                    for (int i = 0; i < list1.size(); i++){
                        if (id.equals(list1.get(i).getId())){
                            list1.set(i,response1);
                            break;
                        }
                    }
                }else{
                    list1.add(0,response1);
                }
                adapter1.notifyDataSetChanged();
            }else if (201 == resultCode){
                // Result 201 carries a record for list3. An id of "xxx" inserts it at index 0. Any
                // other id replaces the first entry with an equal id, and if none matches, list3
                // is left as it was. Example: ids [a, b] with returned id b give [a, b'], and
                // returned id xxx gives [xxx, a, b].
                PersonFileResponse response2 = (PersonFileResponse) data.getSerializableExtra("response");
                if (!"xxx".equals(response2.getId())){
                    for (int i = 0; i < list3.size(); i++){
                        if (response2.getId().equals(list3.get(i).getId())){
                            list3.set(i,response2);
                            break;
                        }
                    }
                }else{
                    list3.add(0,response2);
                }
                adapter3.notifyDataSetChanged();
            }else if (202 == resultCode){
                // Result 202 carries only the id of a removed record, and the first entry with
                // that id is taken out: ids [a, b, c] with id b become [a, c]. An empty or missing
                // id removes nothing, but the adapter is notified either way.
                String id = data.getStringExtra("id");
                if (!TextUtils.isEmpty(id)){
                    for (int i = 0; i < list3.size(); i++){
                        if (id.equals(list3.get(i).getId())){
                            list3.remove(i);
                            break;
                        }
                    }
                }
                adapter3.notifyDataSetChanged();
            }
        }
    }
}
