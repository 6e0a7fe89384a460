/*
 * Shows five lists of person file records, one per serialized PersonInfoModelResponse passed in
 * the arguments, each list with its own adapter and "add" button. onCreateView stores the five
 * responses in fields, and setViews binds the list views before getData copies each file list,
 * pads empty ones with a blank record and attaches the adapters. Item clicks and add buttons open
 * PersonInformationAdapterActivity4 with request code 200, a "type", a "model_type" from 2 to 6
 * and that section's standardId. onActivityResult then edits the matching backing list and
 * refreshes its adapter. Section k of this fragment uses model_type k+1, save result 201+k and
 * delete result 211+k.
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
import com.belbetia.cxrz.three.activity.PersonInformationAdapterActivity4;
import com.belbetia.cxrz.three.adapter.item.PersonInformationAdapter4;
import com.belbetia.cxrz.three.response.PersonFileResponse;
import com.belbetia.cxrz.three.response.PersonInfoModelResponse;
import com.belbetia.cxrz.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class MyArchiveFragment4 extends BaseFragment implements View.OnClickListener {
    /**
     * The five list views are bound in setViews and must be set before getData runs, because each
     * setAdapterN calls setAdapter on its list view.
     */
    private ListViewForScrollView list_view1,list_view2,list_view3,list_view4,list_view5;
    /**
     * Filled from the arguments in onCreateView; getData reads their file lists, and the click
     * handlers read their standardId when launching the editor.
     */
    private PersonInfoModelResponse response1;
    private PersonInfoModelResponse response2;
    private PersonInfoModelResponse response3;
    private PersonInfoModelResponse response4;
    private PersonInfoModelResponse response5;
    /**
     * Backing lists owned by this fragment and handed to the adapters; onActivityResult changes
     * them in place and then calls notifyDataSetChanged, so the adapters and the click listeners
     * always see the current contents.
     */
    private List<PersonFileResponse> list1;
    private List<PersonFileResponse> list2;
    private List<PersonFileResponse> list3;
    private List<PersonFileResponse> list4;
    private List<PersonFileResponse> list5;
    /**
     * One adapter per section, kept so onActivityResult can refresh the right list after an edit
     * or delete.
     */
    private PersonInformationAdapter4 adapter1;
    private PersonInformationAdapter4 adapter2;
    private PersonInformationAdapter4 adapter3;
    private PersonInformationAdapter4 adapter4;
    private PersonInformationAdapter4 adapter5;

    /**
     * Packs all five responses into the argument Bundle under keys "response1" to "response5",
     * which onCreateView reads back by the same names; the fragment should be created through this
     * method so that getArguments is not null.
     */
    public static MyArchiveFragment4 newInstance(PersonInfoModelResponse response1,
                                                 PersonInfoModelResponse response2,
                                                 PersonInfoModelResponse response3,
                                                 PersonInfoModelResponse response4,
                                                 PersonInfoModelResponse response5) {
        MyArchiveFragment4 fragment = new MyArchiveFragment4();
        Bundle b = new Bundle();
        b.putSerializable("response1", response1);
        b.putSerializable("response2", response2);
        b.putSerializable("response3", response3);
        b.putSerializable("response4", response4);
        b.putSerializable("response5", response5);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Inflates the layout, restores the five responses from the arguments, and then builds the
     * lists.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_archive4, container, false);

        PersonInfoModelResponse response1 = (PersonInfoModelResponse) getArguments().getSerializable("response1");
        PersonInfoModelResponse response2 = (PersonInfoModelResponse) getArguments().getSerializable("response2");
        PersonInfoModelResponse response3 = (PersonInfoModelResponse) getArguments().getSerializable("response3");
        PersonInfoModelResponse response4 = (PersonInfoModelResponse) getArguments().getSerializable("response4");
        PersonInfoModelResponse response5 = (PersonInfoModelResponse) getArguments().getSerializable("response5");

        // The fields must be assigned before setViews, because getData and the click handlers
        // dereference them; a missing key would leave a field null and getData would throw.
        this.response1 = response1;
        this.response2 = response2;
        this.response3 = response3;
        this.response4 = response4;
        this.response5 = response5;

        setViews(view);

        return view;
    }

    /**
     * Finds the five list views first, because getData attaches adapters to them, and only then
     * wires the add buttons to this fragment's onClick.
     */
    public void setViews(View views) {
        list_view1 = (ListViewForScrollView) views.findViewById(R.id.list_view1);
        list_view2 = (ListViewForScrollView) views.findViewById(R.id.list_view2);
        list_view3 = (ListViewForScrollView) views.findViewById(R.id.list_view3);
        list_view4 = (ListViewForScrollView) views.findViewById(R.id.list_view4);
        list_view5 = (ListViewForScrollView) views.findViewById(R.id.list_view5);

        getData();

        views.findViewById(R.id.tv_add1).setOnClickListener(this);
        views.findViewById(R.id.tv_add2).setOnClickListener(this);
        views.findViewById(R.id.tv_add3).setOnClickListener(this);
        views.findViewById(R.id.tv_add4).setOnClickListener(this);
        views.findViewById(R.id.tv_add5).setOnClickListener(this);
    }

    /**
     * Builds fresh ArrayLists and copies each response's files into them, so later inserts and
     * removals change only the fragment's own lists. A null file list would make addAll throw.
     */
    private void getData() {
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        list4 = new ArrayList<>();
        list5 = new ArrayList<>();

        list1.addAll(response1.getPersonalFilesList());
        list2.addAll(response2.getPersonalFilesList());
        list3.addAll(response3.getPersonalFilesList());
        list4.addAll(response4.getPersonalFilesList());
        list5.addAll(response5.getPersonalFilesList());

        // An empty section gets one blank PersonFileResponse, so the list still shows a row. When
        // that row's id is empty, a click on it opens the editor in create mode (type 2).
        if (list1.size() == 0) {
            PersonFileResponse personFileResponse = new PersonFileResponse();
            list1.add(personFileResponse);
        }
        if (list2.size() == 0) {
            PersonFileResponse personFileResponse = new PersonFileResponse();
            list2.add(personFileResponse);
        }
        if (list3.size() == 0) {
            PersonFileResponse personFileResponse = new PersonFileResponse();
            list3.add(personFileResponse);
        }
        if (list4.size() == 0) {
            PersonFileResponse personFileResponse = new PersonFileResponse();
            list4.add(personFileResponse);
        }
        if (list5.size() == 0) {
            PersonFileResponse personFileResponse = new PersonFileResponse();
            list5.add(personFileResponse);
        }

        // Each list is passed to its own setAdapterN, whose listener captures the same list object
        // that onActivityResult later changes.
        setAdapter1(list1);
        setAdapter2(list2);
        setAdapter3(list3);
        setAdapter4(list4);
        setAdapter5(list5);
    }

    /**
     * The adapter receives 2, the same value sent as model_type for this section. The anonymous
     * listener captures the list parameter, which is list1, so position is looked up in the
     * current contents.
     */
    private void setAdapter1(final List<PersonFileResponse> list) {
        adapter1 = new PersonInformationAdapter4(getActivity(), 2, list, new
                MyItemClickPositionListener() {
                    @Override
                    public void onItemClick(int position) {
                        PersonFileResponse response = list.get(position);
                        Intent intent = new Intent(getActivity(),PersonInformationAdapterActivity4.class);
                        String id = response.getId();
                        // A record without an id is treated as new: type 2 and no record attached.
                        // Otherwise type 1 with the record itself, so the editor can fill in its
                        // fields.
                        if(TextUtils.isEmpty(id)){
                            intent.putExtra("type",2);
                        }else {
                            intent.putExtra("type",1);
                            intent.putExtra("response",response);
                        }
                        intent.putExtra("model_type",2);
                        // standardId comes from response1, the section this list belongs to.
                        intent.putExtra("standardId", response1.getStandardId());
                        // Every launch in this fragment uses request code 200, so onActivityResult
                        // tells sections apart only by the result code.
                        startActivityForResult(intent,200);
                    }
                });
        list_view1.setAdapter(adapter1);
    }

    /**
     * Same flow as setAdapter1, but for list2, with adapter value and model_type 3 and the
     * standardId of response2.
     */
    private void setAdapter2(final List<PersonFileResponse> list) {
        adapter2 = new PersonInformationAdapter4(getActivity(), 3, list, new
                MyItemClickPositionListener() {
                    @Override
                    public void onItemClick(int position) {
                        PersonFileResponse response = list.get(position);
                        Intent intent = new Intent(getActivity(),PersonInformationAdapterActivity4.class);
                        String id = response.getId();
                        if(TextUtils.isEmpty(id)){
                            intent.putExtra("type",2);
                        }else {
                            intent.putExtra("type",1);
                            intent.putExtra("response",response);
                        }
                        intent.putExtra("model_type",3);
                        // Taken from response2 to match this list; handing in another section's id
                        // would mix up the sections.
                        intent.putExtra("standardId", response2.getStandardId());
                        startActivityForResult(intent,200);
                    }
                });
        list_view2.setAdapter(adapter2);
    }

    /**
     * Same flow for list3, with value 4 and response3's standardId.
     */
    private void setAdapter3(final List<PersonFileResponse> list) {
        adapter3 = new PersonInformationAdapter4(getActivity(), 4, list, new
                MyItemClickPositionListener() {
                    @Override
                    public void onItemClick(int position) {
                        PersonFileResponse response = list.get(position);
                        Intent intent = new Intent(getActivity(),PersonInformationAdapterActivity4.class);
                        String id = response.getId();
                        if(TextUtils.isEmpty(id)){
                            intent.putExtra("type",2);
                        }else {
                            intent.putExtra("type",1);
                            intent.putExtra("response",response);
                        }
                        intent.putExtra("model_type",4);
                        intent.putExtra("standardId", response3.getStandardId());
                        startActivityForResult(intent,200);
                    }
                });
        list_view3.setAdapter(adapter3);
    }

    /**
     * Same flow for list4, with value 5 and response4's standardId.
     */
    private void setAdapter4(final List<PersonFileResponse> list) {
        adapter4 = new PersonInformationAdapter4(getActivity(), 5, list, new
                MyItemClickPositionListener() {
                    @Override
                    public void onItemClick(int position) {
                        PersonFileResponse response = list.get(position);
                        Intent intent = new Intent(getActivity(),PersonInformationAdapterActivity4.class);
                        String id = response.getId();
                        if(TextUtils.isEmpty(id)){
                            intent.putExtra("type",2);
                        }else {
                            intent.putExtra("type",1);
                            intent.putExtra("response",response);
                        }
                        intent.putExtra("model_type",5);
                        intent.putExtra("standardId", response4.getStandardId());
                        startActivityForResult(intent,200);
                    }
                });
        list_view4.setAdapter(adapter4);
    }

    /**
     * Same flow for list5, with value 6 and response5's standardId.
     */
    private void setAdapter5(final List<PersonFileResponse> list) {
        adapter5 = new PersonInformationAdapter4(getActivity(), 6, list, new
                MyItemClickPositionListener() {
                    @Override
                    public void onItemClick(int position) {
                        PersonFileResponse response = list.get(position);
                        Intent intent = new Intent(getActivity(),PersonInformationAdapterActivity4.class);
                        String id = response.getId();
                        if(TextUtils.isEmpty(id)){
                            intent.putExtra("type",2);
                        }else {
                            intent.putExtra("type",1);
                            intent.putExtra("response",response);
                        }
                        intent.putExtra("model_type",6);
                        intent.putExtra("standardId", response5.getStandardId());
                        startActivityForResult(intent,200);
                    }
                });
        list_view5.setAdapter(adapter5);

    }

    /**
     * Add buttons always open the editor in create mode (type 2) without a record, using the same
     * model_type and standardId pairing as the item clicks of that section.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add1:
                // Section 1: model_type 2, so the resulting save is handled by case 202 and a
                // delete by case 212.
                Intent intent1 = new Intent(getActivity(),PersonInformationAdapterActivity4.class);
                intent1.putExtra("type",2);
                intent1.putExtra("standardId", response1.getStandardId());
                intent1.putExtra("model_type",2);
                startActivityForResult(intent1,200);
                break;
            // Section 2: model_type 3, paired with results 203 and 213.
            case R.id.tv_add2:
                Intent intent2 = new Intent(getActivity(),PersonInformationAdapterActivity4.class);
                intent2.putExtra("type",2);
                intent2.putExtra("standardId", response2.getStandardId());
                intent2.putExtra("model_type",3);
                startActivityForResult(intent2,200);
                break;
            // Section 3: model_type 4, paired with results 204 and 214.
            case R.id.tv_add3:
                Intent intent3 = new Intent(getActivity(),PersonInformationAdapterActivity4.class);
                intent3.putExtra("type",2);
                intent3.putExtra("standardId", response3.getStandardId());
                intent3.putExtra("model_type",4);
                startActivityForResult(intent3,200);
                break;
            // Section 4: model_type 5, paired with results 205 and 215.
            case R.id.tv_add4:
                Intent intent4 = new Intent(getActivity(),PersonInformationAdapterActivity4.class);
                intent4.putExtra("type",2);
                intent4.putExtra("standardId", response4.getStandardId());
                intent4.putExtra("model_type",5);
                startActivityForResult(intent4,200);
                break;
            // Section 5: model_type 6, paired with results 206 and 216.
            case R.id.tv_add5:
                Intent intent5 = new Intent(getActivity(),PersonInformationAdapterActivity4.class);
                intent5.putExtra("type",2);
                intent5.putExtra("standardId", response5.getStandardId());
                intent5.putExtra("model_type",6);
                startActivityForResult(intent5,200);
                break;
        }
    }

    /**
     * Handles only request 200. Results 202 to 206 carry a saved record in the "response" extra
     * for sections 1 to 5, and results 212 to 216 carry a deleted record's "id" extra. Any other
     * result code leaves every list unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (200 == requestCode) {
            switch (resultCode) {
                // Save for section 1. An id of "xxx" marks a newly created record, which is
                // inserted at the top. Any other id replaces the first element with an equal id;
                // if none matches, the list stays as it was.
                case 202:
                    PersonFileResponse response1 = (PersonFileResponse) data.getSerializableExtra("response");
                    String id1 = response1.getId();
                    // Comparing with "xxx".equals avoids calling equals on id1. The loop below
                    // calls id1.equals, so a null id would throw there.
                    if(!"xxx".equals(id1)){
                        // Example: list1 = [A(id "5"), B(id "9")] and a record with id "9"
                        // returns. At i=0 there is no match; at i=1 it matches, so set(1, record)
                        // replaces B and the loop stops.
                        for (int i = 0; i < list1.size(); i++) {
                            if (id1.equals(list1.get(i).getId())) {
                                list1.set(i, response1);
                                break;
                            }
                        }
                    }else {
                        list1.add(0,response1);
                    }
                    // The adapter holds list1 itself, so notifying is enough to redraw the changed
                    // row.
                    adapter1.notifyDataSetChanged();
                    break;
                // Same replace-or-insert rule as case 202, applied to list2 and adapter2.
                case 203:
                    PersonFileResponse response2 = (PersonFileResponse) data.getSerializableExtra("response");
                    if(!"xxx".equals(response2.getId())){
                        for (int i = 0; i < list2.size(); i++) {
                            if (response2.getId().equals(list2.get(i).getId())) {
                                list2.set(i, response2);
                                break;
                            }
                        }
                    }else {
                        list2.add(0,response2);
                    }
                    adapter2.notifyDataSetChanged();
                    break;

                // Same replace-or-insert rule, applied to list3 and adapter3.
                case 204:
                    PersonFileResponse response3 = (PersonFileResponse) data.getSerializableExtra("response");
                    if(!"xxx".equals(response3.getId())){
                        for (int i = 0; i < list3.size(); i++) {
                            if (response3.getId().equals(list3.get(i).getId())) {
                                list3.set(i, response3);
                                break;
                            }
                        }
                    }else {
                        list3.add(0,response3);
                    }
                    adapter3.notifyDataSetChanged();
                    break;

                // Same replace-or-insert rule, applied to list4 and adapter4.
                case 205:
                    PersonFileResponse response4 = (PersonFileResponse) data.getSerializableExtra("response");
                    if(!"xxx".equals(response4.getId())){
                        for (int i = 0; i < list4.size(); i++) {
                            if (response4.getId().equals(list4.get(i).getId())) {
                                list4.set(i, response4);
                                break;
                            }
                        }
                    }else {
                        list4.add(0,response4);
                    }
                    adapter4.notifyDataSetChanged();
                    break;

                // Same replace-or-insert rule, applied to list5 and adapter5.
                case 206:
                    PersonFileResponse response5 = (PersonFileResponse) data.getSerializableExtra("response");
                    if(!"xxx".equals(response5.getId())){
                        for (int i = 0; i < list5.size(); i++) {
                            if (response5.getId().equals(list5.get(i).getId())) {
                                list5.set(i, response5);
                                break;
                            }
                        }
                    }else {
                        list5.add(0,response5);
                    }
                    adapter5.notifyDataSetChanged();
                    break;

                // Delete for section 1. An empty or null id skips the search, and only the first
                // element with a matching id is removed; break keeps the loop from going on past
                // the shifted indices.
                case 212:
                    String id2 = data.getStringExtra("id");
                    if (!TextUtils.isEmpty(id2)) {
                        for (int i = 0; i < list1.size(); i++) {
                            if (id2.equals(list1.get(i).getId())) {
                                list1.remove(i);
                                break;
                            }
                        }
                    }
                    // Restores the getData rule that a list is never empty. Example: list1 = [A(id
                    // "7")], result 212 with id "7", so A is removed, the size becomes 0 and one
                    // blank placeholder row is added.
                    if (list1.size() == 0) {
                        PersonFileResponse personFileResponse = new PersonFileResponse();
                        list1.add(personFileResponse);
                    }
                    adapter1.notifyDataSetChanged();
                    break;

                // Same delete-then-pad rule, for list2 and adapter2.
                case 213:
                    String id3 = data.getStringExtra("id");
                    if (!TextUtils.isEmpty(id3)) {
                        for (int i = 0; i < list2.size(); i++) {
                            if (id3.equals(list2.get(i).getId())) {
                                list2.remove(i);
                                break;
                            }
                        }
                    }
                    if (list2.size() == 0) {
                        PersonFileResponse personFileResponse = new PersonFileResponse();
                        list2.add(personFileResponse);
                    }
                    adapter2.notifyDataSetChanged();
                    break;
                // Same delete-then-pad rule, for list3 and adapter3.
                case 214:
                    String id4 = data.getStringExtra("id");
                    if (!TextUtils.isEmpty(id4)) {
                        for (int i = 0; i < list3.size(); i++) {
                            if (id4.equals(list3.get(i).getId())) {
                                list3.remove(i);
                                break;
                            }
                        }
                    }
                    if (list3.size() == 0) {
                        PersonFileResponse personFileResponse = new PersonFileResponse();
                        list3.add(personFileResponse);
                    }
                    adapter3.notifyDataSetChanged();
                    break;

                // Same delete-then-pad rule, for list4 and adapter4.
                case 215:
                    String id5 = data.getStringExtra("id");
                    if (!TextUtils.isEmpty(id5)) {
                        for (int i = 0; i < list4.size(); i++) {
                            if (id5.equals(list4.get(i).getId())) {
                                list4.remove(i);
                                break;
                            }
                        }
                    }
                    if (list4.size() == 0) {
                        PersonFileResponse personFileResponse = new PersonFileResponse();
                        list4.add(personFileResponse);
                    }
                    adapter4.notifyDataSetChanged();
                    break;

                // Same delete-then-pad rule, for list5 and adapter5.
                case 216:
                    String id6 = data.getStringExtra("id");
                    if (!TextUtils.isEmpty(id6)) {
                        for (int i = 0; i < list5.size(); i++) {
                            if (id6.equals(list5.get(i).getId())) {
                                list5.remove(i);
                                break;
                            }
                        }
                    }
                    if (list5.size() == 0) {
                        PersonFileResponse personFileResponse = new PersonFileResponse();
                        list5.add(personFileResponse);
                    }
                    adapter5.notifyDataSetChanged();
                    break;

            }
        }
    }
}
