/*
 * Shows seven sections of personal file entries plus a score line, built from seven serialized
 * PersonInfoModelResponse objects, a score string and standardId19 passed in through newInstance.
 * onCreateView unpacks the arguments into fields, then setViews binds the views, and getData
 * copies each response's file list into its own ArrayList and attaches one adapter per section.
 * Tapping an entry or an add button opens an editor activity with request code 200.
 * onActivityResult uses the result code to find the section, then replaces, prepends or removes an
 * entry in that section's list and refreshes its adapter. The fields must be set before setViews,
 * because getData and every click handler read them.
 */
package com.belbetia.cxrz.three.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.fragment.BaseFragment;
import com.belbetia.cxrz.listener.MyItemClickPositionListener;
import com.belbetia.cxrz.three.activity.PersonInformationAdapterActivity1;
import com.belbetia.cxrz.three.activity.PersonInformationAdapterActivity4;
import com.belbetia.cxrz.three.adapter.item.PersonInformationAdapter1;
import com.belbetia.cxrz.three.adapter.item.PersonInformationAdapter5;
import com.belbetia.cxrz.three.response.PersonFileResponse;
import com.belbetia.cxrz.three.response.PersonInfoModelResponse;
import com.belbetia.cxrz.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing OnClickListener lets all seven add buttons share one handler, onClick, which tells
 * them apart by view id.
 */
public class MyArchiveFragment3 extends BaseFragment implements View.OnClickListener{
    /**
     * Score text from the arguments; tv_score shows it, or an empty string when it is null or
     * empty.
     */
    private String trainScore;
    /**
     * One list view per section; list_viewN displays listN through adapterN, and setAdapterN binds
     * them.
     */
    private ListViewForScrollView list_view1;
    private ListViewForScrollView list_view2;
    private ListViewForScrollView list_view3;
    private ListViewForScrollView list_view4;
    private ListViewForScrollView list_view5;
    private ListViewForScrollView list_view6;
    private ListViewForScrollView list_view7;


    private TextView tv_score;
    /**
     * Backing lists, one per section; after getData each one holds at least one entry.
     * onActivityResult edits these same list objects in place and then notifies the matching
     * adapter.
     */
    private List<PersonFileResponse> list1;
    private List<PersonFileResponse> list2;
    private List<PersonFileResponse> list3;
    private List<PersonFileResponse> list4;
    private List<PersonFileResponse> list5;
    private List<PersonFileResponse> list6;
    private List<PersonFileResponse> list7;
    /**
     * Section 1 uses its own adapter type; sections 2 to 7 share PersonInformationAdapter5 and
     * differ only by the number passed to its constructor: 13, 23, 24, 25, 26 and 27.
     */
    private PersonInformationAdapter1 adapter1;
    private PersonInformationAdapter5 adapter2;
    private PersonInformationAdapter5 adapter3;
    private PersonInformationAdapter5 adapter4;
    private PersonInformationAdapter5 adapter5;
    private PersonInformationAdapter5 adapter6;
    private PersonInformationAdapter5 adapter7;
    /**
     * Source data per section: each one supplies the initial file list and the standardId sent to
     * the editor activity for that section.
     */
    private PersonInfoModelResponse response1,response2,response3,response4,
            response5,response6,response7;
    /**
     * Forwarded only for section 5 (model type 25), both when an entry is tapped and when its add
     * button is pressed.
     */
    private String standardId19;

    /**
     * Packs every value into the argument Bundle rather than into fields, so the framework can
     * restore the values when it re-creates the fragment. putSerializable here means
     * PersonInfoModelResponse must be Serializable. Any null response would only fail later, in
     * getData.
     */
    public static MyArchiveFragment3 newInstance(String trainScore,
                                                 PersonInfoModelResponse response1,
                                                 PersonInfoModelResponse response2,
                                                 PersonInfoModelResponse response3,
                                                 PersonInfoModelResponse response4,
                                                 PersonInfoModelResponse response5,
                                                 PersonInfoModelResponse response6,
                                                 PersonInfoModelResponse response7,String standardId19) {
        MyArchiveFragment3 fragment = new MyArchiveFragment3();
        Bundle bundle = new Bundle();
        bundle.putSerializable("response1",response1);
        bundle.putSerializable("response2",response2);
        bundle.putSerializable("response3",response3);
        bundle.putSerializable("response4",response4);
        bundle.putSerializable("response5",response5);
        bundle.putSerializable("response6",response6);
        bundle.putSerializable("response7",response7);
        bundle.putString("standardId19",standardId19);
        bundle.putString("trainScore",trainScore);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_archive3, container, false);
        // getArguments is dereferenced directly, so the fragment must be created with arguments,
        // as newInstance does. A missing key yields null here, and getData would then dereference
        // it.
        PersonInfoModelResponse   response1 = (PersonInfoModelResponse) getArguments().getSerializable("response1");
        PersonInfoModelResponse   response2 = (PersonInfoModelResponse) getArguments().getSerializable("response2");
        PersonInfoModelResponse   response3 = (PersonInfoModelResponse) getArguments().getSerializable("response3");
        PersonInfoModelResponse   response4 = (PersonInfoModelResponse) getArguments().getSerializable("response4");
        PersonInfoModelResponse   response5 = (PersonInfoModelResponse) getArguments().getSerializable("response5");
        PersonInfoModelResponse   response6 = (PersonInfoModelResponse) getArguments().getSerializable("response6");
        PersonInfoModelResponse   response7 = (PersonInfoModelResponse) getArguments().getSerializable("response7");

        String trainScore = getArguments().getString("trainScore");
        String standardId19 = getArguments().getString("standardId19");

        // Locals are copied into fields because getData, the click handlers and onActivityResult
        // all read the fields later; this must happen before setViews.
        this.trainScore = trainScore;
        this.standardId19 = standardId19;

        this.response1 = response1;
        this.response2 = response2;
        this.response3 = response3;
        this.response4 = response4;
        this.response5 = response5;
        this.response6 = response6;
        this.response7 = response7;


        setViews(view);
        return view;
    }

    public void setViews(View views){
        // Every id is cast without a null check, so the fragment_archive3 layout must contain all
        // seven list views, tv_score and the seven tv_add buttons.
        list_view1 = (ListViewForScrollView) views.findViewById(R.id.list_view1);
        list_view2 = (ListViewForScrollView) views.findViewById(R.id.list_view2);
        list_view3 = (ListViewForScrollView) views.findViewById(R.id.list_view3);
        list_view4 = (ListViewForScrollView) views.findViewById(R.id.list_view4);
        list_view5 = (ListViewForScrollView) views.findViewById(R.id.list_view5);
        list_view6 = (ListViewForScrollView) views.findViewById(R.id.list_view6);
        list_view7 = (ListViewForScrollView) views.findViewById(R.id.list_view7);
        tv_score = (TextView) views.findViewById(R.id.tv_score);

        // Null or empty score becomes an empty string, so setText never receives null.
        tv_score.setText(TextUtils.isEmpty(trainScore)?"":trainScore);

        // Must run after the findViewById calls above, since each setAdapterN calls setAdapter on
        // list_viewN and would fail on a null view.
        getData();

        // Each add button routes to onClick, which opens the matching editor in "new entry" mode.
        views.findViewById(R.id.tv_add1).setOnClickListener(this);
        views.findViewById(R.id.tv_add2).setOnClickListener(this);
        views.findViewById(R.id.tv_add3).setOnClickListener(this);
        views.findViewById(R.id.tv_add4).setOnClickListener(this);
        views.findViewById(R.id.tv_add5).setOnClickListener(this);
        views.findViewById(R.id.tv_add6).setOnClickListener(this);
        views.findViewById(R.id.tv_add7).setOnClickListener(this);

    }

    /**
     * Builds the seven backing lists from the responses and attaches an adapter to each. Called
     * once per view creation, so re-creating the view replaces the lists and adapters with fresh
     * ones.
     */
    private void getData(){
        // New ArrayLists are separate objects from the lists the responses return, so later add
        // and remove calls here leave the response objects untouched.
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        list4 = new ArrayList<>();
        list5 = new ArrayList<>();
        list6 = new ArrayList<>();
        list7 = new ArrayList<>();

        // addAll throws if a response or its getPersonalFilesList result is null, so every section
        // needs a non-null list, even an empty one.
        list1.addAll(response1.getPersonalFilesList());
        list2.addAll(response2.getPersonalFilesList());
        list3.addAll(response3.getPersonalFilesList());
        list4.addAll(response4.getPersonalFilesList());
        list5.addAll(response5.getPersonalFilesList());
        list6.addAll(response6.getPersonalFilesList());
        list7.addAll(response7.getPersonalFilesList());

        // An empty section still shows one blank entry
        if(list1.size()==0){
            PersonFileResponse personFileResponse = new PersonFileResponse();
            list1.add(personFileResponse);

        }

        if(list2.size()==0){
            PersonFileResponse personFileResponse = new PersonFileResponse();
            list2.add(personFileResponse);

        }
        if(list3.size()==0){
            PersonFileResponse personFileResponse = new PersonFileResponse();
            list3.add(personFileResponse);

        }

        if(list4.size()==0){
            PersonFileResponse personFileResponse = new PersonFileResponse();
            list4.add(personFileResponse);

        }

        if(list5.size()==0){
            PersonFileResponse personFileResponse = new PersonFileResponse();
            list5.add(personFileResponse);

        }

        if(list6.size()==0){
            PersonFileResponse personFileResponse = new PersonFileResponse();
            list6.add(personFileResponse);

        }

        if(list7.size()==0){
            PersonFileResponse personFileResponse = new PersonFileResponse();
            list7.add(personFileResponse);

        }


        // Each list is passed by reference. The click listeners and onActivityResult therefore
        // work on the same object the adapter was given.
        setAdapter1(list1);
        setAdapter2(list2);
        setAdapter3(list3);
        setAdapter4(list4);
        setAdapter5(list5);
        setAdapter6(list6);
        setAdapter7(list7);

    }

    /**
     * Section 1 opens PersonInformationAdapterActivity1 and sends no model_type, unlike sections 2
     * to 7.
     */
    private void setAdapter1(final List<PersonFileResponse> personInfoResponseList) {
        adapter1 = new PersonInformationAdapter1(getActivity(), personInfoResponseList,
                new MyItemClickPositionListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The list captured here is the same object as list1, so position indexes
                        // its current contents, including entries added or removed by
                        // onActivityResult.
                        PersonFileResponse personFileResponse = personInfoResponseList.get(position);
                        Intent intent = new Intent(getActivity(), PersonInformationAdapterActivity1.class);
                        String id = personFileResponse.getId();

                        // An entry with a null or empty id, such as the padding entry getData
                        // adds, opens the editor as type 2 (new) with no "response" extra. Any
                        // other entry opens as type 1 and carries the entry itself.
                        if (TextUtils.isEmpty(id)) {
                            intent.putExtra("type", 2);
                        }else {
                            intent.putExtra("type", 1);
                            intent.putExtra("response", personFileResponse);
                        }

                        // standardId always comes from the section's response, not from the tapped
                        // entry.
                        intent.putExtra("standardId", response1.getStandardId());
                        // Every launch in this fragment uses request code 200. Only the result
                        // code returned later tells onActivityResult which section to update.
                        startActivityForResult(intent, 200);
                    }
                });
        list_view1.setAdapter(adapter1);
    }

    /**
     * Section 2 uses model type 13. The editor's reply for this section arrives as result code
     * 2013 for a save or 2113 for a delete, that is 2000 or 2100 plus the model type.
     */
    private void setAdapter2(final List<PersonFileResponse> personalFilesList) {
        adapter2 = new PersonInformationAdapter5(getActivity(),13, personalFilesList,
                new MyItemClickPositionListener() {
                    @Override
                    public void onItemClick(int position) {
                        PersonFileResponse personFileResponse = personalFilesList.get(position);
                        Intent intent = new Intent(getActivity(), PersonInformationAdapterActivity4.class);
                        String id = personFileResponse.getId();

                        if (TextUtils.isEmpty(id)) {
                            intent.putExtra("type", 2);
                        }else {
                            intent.putExtra("type", 1);
                            intent.putExtra("response", personFileResponse);
                        }
                        // The same model type is sent by the tv_add2 button, so tapping an entry
                        // and adding a new one open the editor in the same mode.
                        intent.putExtra("model_type",13);

                        intent.putExtra("standardId", response2.getStandardId());
                        startActivityForResult(intent, 200);
                    }
                });
        list_view2.setAdapter(adapter2);
    }

    /**
     * Section 3, model type 23; replies come back as 2023 (save) or 2123 (delete).
     */
    public void setAdapter3(final List<PersonFileResponse> list) {
        adapter3 = new PersonInformationAdapter5(getActivity(), 23, list,
                new MyItemClickPositionListener() {
                    @Override
                    public void onItemClick(int position) {
                        PersonFileResponse personFileResponse = list.get(position);
                        Intent intent = new Intent(getActivity(), PersonInformationAdapterActivity4.class);
                        String id = personFileResponse.getId();

                        if (TextUtils.isEmpty(id)) {
                            intent.putExtra("type", 2);
                        }else {
                            intent.putExtra("type", 1);
                            intent.putExtra("response", personFileResponse);
                        }
                        intent.putExtra("model_type",23);

                        intent.putExtra("standardId", response3.getStandardId());
                        startActivityForResult(intent, 200);
                    }
                });
        list_view3.setAdapter(adapter3);
    }

    /**
     * Section 4, model type 24; replies come back as 2024 (save) or 2124 (delete).
     */
    public void setAdapter4(final List<PersonFileResponse> list) {
        adapter4 = new PersonInformationAdapter5(getActivity(), 24, list,
                new MyItemClickPositionListener() {
                    @Override
                    public void onItemClick(int position) {
                        PersonFileResponse personFileResponse = list.get(position);
                        Intent intent = new Intent(getActivity(), PersonInformationAdapterActivity4.class);
                        String id = personFileResponse.getId();

                        if (TextUtils.isEmpty(id)) {
                            intent.putExtra("type", 2);
                        }else {
                            intent.putExtra("type", 1);
                            intent.putExtra("response", personFileResponse);
                        }
                        intent.putExtra("model_type",24);

                        intent.putExtra("standardId", response4.getStandardId());
                        startActivityForResult(intent, 200);
                    }
                });
        list_view4.setAdapter(adapter4);
    }

    /**
     * Section 5, model type 25; replies come back as 2025 or 2125. This is the one section that
     * also forwards standardId19.
     */
    public void setAdapter5(final List<PersonFileResponse> list) {
        adapter5 = new PersonInformationAdapter5(getActivity(), 25, list,
                new MyItemClickPositionListener() {
                    @Override
                    public void onItemClick(int position) {
                        PersonFileResponse personFileResponse = list.get(position);
                        Intent intent = new Intent(getActivity(), PersonInformationAdapterActivity4.class);
                        String id = personFileResponse.getId();

                        if (TextUtils.isEmpty(id)) {
                            intent.putExtra("type", 2);
                        }else {
                            intent.putExtra("type", 1);
                            intent.putExtra("response", personFileResponse);
                        }
                        intent.putExtra("model_type", 25);

                        intent.putExtra("standardId", response5.getStandardId());
                        // standardId19 may be null if the argument was absent; putExtra stores the
                        // null as is.
                        intent.putExtra("standardId19", standardId19);

                        startActivityForResult(intent, 200);
                    }
                });
        list_view5.setAdapter(adapter5);
    }

    /**
     * Section 6, model type 26; replies come back as 2026 or 2126.
     */
    public void setAdapter6(final List<PersonFileResponse> list) {
        adapter6 = new PersonInformationAdapter5(getActivity(), 26, list,
                new MyItemClickPositionListener() {
                    @Override
                    public void onItemClick(int position) {
                        PersonFileResponse personFileResponse = list.get(position);
                        Intent intent = new Intent(getActivity(), PersonInformationAdapterActivity4.class);
                        String id = personFileResponse.getId();

                        if (TextUtils.isEmpty(id)) {
                            intent.putExtra("type", 2);
                        }else {
                            intent.putExtra("type", 1);
                            intent.putExtra("response", personFileResponse);
                        }
                        intent.putExtra("model_type",26);

                        intent.putExtra("standardId", response6.getStandardId());
                        startActivityForResult(intent, 200);
                    }
                });
        list_view6.setAdapter(adapter6);
    }


    /**
     * Section 7, model type 27; replies come back as 2027 or 2127.
     */
    public void setAdapter7(final List<PersonFileResponse> list) {
        adapter7 = new PersonInformationAdapter5(getActivity(), 27, list,
                new MyItemClickPositionListener() {
                    @Override
                    public void onItemClick(int position) {
                        PersonFileResponse personFileResponse = list.get(position);
                        Intent intent = new Intent(getActivity(), PersonInformationAdapterActivity4.class);
                        String id = personFileResponse.getId();

                        if (TextUtils.isEmpty(id)) {
                            intent.putExtra("type", 2);
                        }else {
                            intent.putExtra("type", 1);
                            intent.putExtra("response", personFileResponse);
                        }
                        intent.putExtra("model_type",27);

                        intent.putExtra("standardId", response7.getStandardId());
                        startActivityForResult(intent, 200);
                    }
                });
        list_view7.setAdapter(adapter7);
    }

    /**
     * Each add button opens its section's editor as type 2 with no "response" extra. It passes the
     * same standardId, and for sections 2 to 7 the same model_type, as tapping an entry in that
     * section does.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.tv_add1:
        // Add for section 1 targets PersonInformationAdapterActivity1 and sends no model_type,
        // matching setAdapter1.
        Intent intent1 = new Intent(getActivity(), PersonInformationAdapterActivity1.class);
        intent1.putExtra("type", 2);
        intent1.putExtra("standardId",response1.getStandardId());

        startActivityForResult(intent1, 200);
        break;
        case R.id.tv_add2:
            // Sections 2 to 7 all open PersonInformationAdapterActivity4; only model_type, and for
            // section 5 standardId19, differs between them.
            Intent intent = new Intent(getActivity(), PersonInformationAdapterActivity4.class);
            intent.putExtra("type", 2);
            intent.putExtra("standardId",response2.getStandardId());
            intent.putExtra("model_type",13);

            startActivityForResult(intent, 200);
            break;
        case R.id.tv_add3:
            Intent intent3 = new Intent(getActivity(), PersonInformationAdapterActivity4.class);
            intent3.putExtra("type", 2);
            intent3.putExtra("standardId",response3.getStandardId());
            intent3.putExtra("model_type",23);

            startActivityForResult(intent3, 200);
            break;

            case R.id.tv_add4:
            Intent intent4 = new Intent(getActivity(), PersonInformationAdapterActivity4.class);
            intent4.putExtra("type", 2);
            intent4.putExtra("standardId",response4.getStandardId());
            intent4.putExtra("model_type",24);
            startActivityForResult(intent4, 200);
            break;

            case R.id.tv_add5:
            Intent intent5 = new Intent(getActivity(), PersonInformationAdapterActivity4.class);
            intent5.putExtra("type", 2);
            intent5.putExtra("standardId",response5.getStandardId());
                // Section 5 alone also gets standardId19, matching what setAdapter5 sends for a
                // tapped entry.
                intent5.putExtra("standardId19", standardId19);

                intent5.putExtra("model_type",25);

                startActivityForResult(intent5, 200);

            break;

        case R.id.tv_add6:
            Intent intent6 = new Intent(getActivity(), PersonInformationAdapterActivity4.class);
            intent6.putExtra("type", 2);
            intent6.putExtra("standardId",response6.getStandardId());
            intent6.putExtra("model_type",26);
            startActivityForResult(intent6, 200);

            break;
        case R.id.tv_add7:
            Intent intent7 = new Intent(getActivity(), PersonInformationAdapterActivity4.class);
            intent7.putExtra("type", 2);
            intent7.putExtra("standardId",response7.getStandardId());
            intent7.putExtra("model_type",27);
            startActivityForResult(intent7, 200);

            break;

        }
    }

    /**
     * Every launch uses request code 200, so the result code alone picks both the section and the
     * action. Section 1 uses 201 and 202; sections 2 to 7 use 2000 or 2100 plus their model type.
     * For example, saving in section 4 (model 24) returns 2024 and deleting returns 2124. Any
     * other code, such as a cancelled editor, leaves all lists unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 201/20xx carry an added or edited entry ("xxx" id means new); 202/21xx carry the id of a deleted one
        if (200 == requestCode && 2013 == resultCode) {
            // data and its "response" extra are dereferenced without a check, so the editor must
            // always attach an entry when it returns a save code.
            PersonFileResponse response = (PersonFileResponse) data.getSerializableExtra("response");
            // Only the section 2 branch writes the returned entry to the debug log, under the tag
            // "fan".
            Log.d("fan","response: "+response.toString());
            String id = response.getId();
            // With an id of "xxx", the entry is inserted at index 0, so new entries appear at the
            // top. Any other id replaces the first entry with an equal id. If no entry matches,
            // the list stays as it was, but the adapter is still notified.
            if(!"xxx".equals(id)){
                for (int i=0;i<list2.size();i++){
                    if (id.equals(list2.get(i).getId())){
                        list2.set(i,response);
                        break;
                    }
                }
            }else{
                list2.add(0,response);
            }
            adapter2.notifyDataSetChanged();
        } else if (200 == requestCode && 201 == resultCode) {
            PersonFileResponse response = (PersonFileResponse) data.getSerializableExtra("response");
            String id = response.getId();
            if(!"xxx".equals(id)){
                for (int i=0;i<list1.size();i++){
                    if (id.equals(list1.get(i).getId())){
                        list1.set(i,response);
                        break;
                    }
                }
            }else{
                list1.add(0,response);
            }
            adapter1.notifyDataSetChanged();
        }else if (200 == requestCode && 2023 == resultCode) {
            PersonFileResponse response = (PersonFileResponse) data.getSerializableExtra("response");
            String id = response.getId();
            if(!"xxx".equals(id)){
                for (int i=0;i<list3.size();i++){
                    if (id.equals(list3.get(i).getId())){
                        list3.set(i,response);
                        break;
                    }
                }
            }else{
                list3.add(0,response);
            }
            adapter3.notifyDataSetChanged();
        }else if (200 == requestCode && 2024 == resultCode) {
            PersonFileResponse response = (PersonFileResponse) data.getSerializableExtra("response");
            String id = response.getId();
            if(!"xxx".equals(id)){
                for (int i=0;i<list4.size();i++){
                    if (id.equals(list4.get(i).getId())){
                        list4.set(i,response);
                        break;
                    }
                }
            }else{
                list4.add(0,response);
            }
            adapter4.notifyDataSetChanged();
        }else if (200 == requestCode && 2025 == resultCode) {
            PersonFileResponse response = (PersonFileResponse) data.getSerializableExtra("response");
            String id = response.getId();
            if(!"xxx".equals(id)){
                for (int i=0;i<list5.size();i++){
                    if (id.equals(list5.get(i).getId())){
                        list5.set(i,response);
                        break;
                    }
                }
            }else{
                list5.add(0,response);
            }
            adapter5.notifyDataSetChanged();
        }else if (200 == requestCode && 2026 == resultCode) {
            PersonFileResponse response = (PersonFileResponse) data.getSerializableExtra("response");
            String id = response.getId();
            if(!"xxx".equals(id)){
                for (int i=0;i<list6.size();i++){
                    if (id.equals(list6.get(i).getId())){
                        list6.set(i,response);
                        break;
                    }
                }
            }else{
                list6.add(0,response);
            }
            adapter6.notifyDataSetChanged();
        }else if (200 == requestCode && 2027 == resultCode) {
            PersonFileResponse response = (PersonFileResponse) data.getSerializableExtra("response");
            String id = response.getId();
            if(!"xxx".equals(id)){
                for (int i=0;i<list7.size();i++){
                    if (id.equals(list7.get(i).getId())){
                        list7.set(i,response);
                        break;
                    }
                }
            }else{
                list7.add(0,response);
            }
            adapter7.notifyDataSetChanged();
        } else if (200 == requestCode && 202 == resultCode) {
            String id = data.getStringExtra("id");
            if(!TextUtils.isEmpty(id)){
                for (int i=0;i<list1.size();i++){
                    if (id.equals(list1.get(i).getId())){
                        list1.remove(i) ;
                        break;
                    }
                }
            }
            // Re-adds one blank entry when the removal emptied the list, so the section keeps at
            // least one row, as getData arranged at start. For example, deleting the only entry
            // leaves size 0, and this brings it back to 1.
            if(list1.size()==0){
                PersonFileResponse response = new PersonFileResponse();
                list1.add(response);
            }
            adapter1.notifyDataSetChanged();
        }else if (200 == requestCode && 2113 == resultCode) {
            String id = data.getStringExtra("id");
            if(!TextUtils.isEmpty(id)){
                for (int i=0;i<list2.size();i++){
                    if (id.equals(list2.get(i).getId())){
                        list2.remove(i) ;
                        break;
                    }
                }
            }
            if(list2.size()==0){
                PersonFileResponse response = new PersonFileResponse();
                list2.add(response);
            }
            adapter2.notifyDataSetChanged();
        }else if (200 == requestCode && 2123 == resultCode) {
            String id = data.getStringExtra("id");
            if(!TextUtils.isEmpty(id)){
                for (int i=0;i<list3.size();i++){
                    if (id.equals(list3.get(i).getId())){
                        list3.remove(i) ;
                        break;
                    }
                }
            }
            if(list3.size()==0){
                PersonFileResponse response = new PersonFileResponse();
                list3.add(response);
            }
            adapter3.notifyDataSetChanged();
        }else if (200 == requestCode && 2124 == resultCode) {
            String id = data.getStringExtra("id");
            if(!TextUtils.isEmpty(id)){
                for (int i=0;i<list4.size();i++){
                    if (id.equals(list4.get(i).getId())){
                        list4.remove(i) ;
                        break;
                    }
                }
            }
            if(list4.size()==0){
                PersonFileResponse response = new PersonFileResponse();
                list4.add(response);
            }
            adapter4.notifyDataSetChanged();
        }else if (200 == requestCode && 2125 == resultCode) {
            String id = data.getStringExtra("id");
            if(!TextUtils.isEmpty(id)){
                for (int i=0;i<list5.size();i++){
                    if (id.equals(list5.get(i).getId())){
                        list5.remove(i) ;
                        break;
                    }
                }
            }
            if(list5.size()==0){
                PersonFileResponse response = new PersonFileResponse();
                list5.add(response);
            }
            adapter5.notifyDataSetChanged();
        }else if (200 == requestCode && 2126 == resultCode) {
            String id = data.getStringExtra("id");
            if(!TextUtils.isEmpty(id)){
                for (int i=0;i<list6.size();i++){
                    if (id.equals(list6.get(i).getId())){
                        list6.remove(i) ;
                        break;
                    }
                }
            }
            if(list6.size()==0){
                PersonFileResponse response = new PersonFileResponse();
                list6.add(response);
            }
            adapter6.notifyDataSetChanged();
        }else if (200 == requestCode && 2127 == resultCode) {
            String id = data.getStringExtra("id");
            if(!TextUtils.isEmpty(id)){
                for (int i=0;i<list7.size();i++){
                    if (id.equals(list7.get(i).getId())){
                        list7.remove(i) ;
                        break;
                    }
                }
            }
            if(list7.size()==0){
                PersonFileResponse response = new PersonFileResponse();
                list7.add(response);
            }
            // Notified even when no entry matched, so the list view always redraws from list7
            // after a delete code.
            adapter7.notifyDataSetChanged();
        }
    }
}
