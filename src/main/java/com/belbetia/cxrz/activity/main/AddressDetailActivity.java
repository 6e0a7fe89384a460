/*
 * Collects a delivery address, made up of a name, a phone, a free-text detail and an area chosen
 * from a province, city and district picker, and saves it on the server. getData builds the picker
 * once. Tapping the area hides the keyboard and shows the picker, and a selection writes the
 * joined names into the area text. Saving sends all fields with the user and session values. On
 * status 200, the saved record is returned to the caller with result code 201 and the screen
 * closes.
 */
package com.belbetia.cxrz.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lljjcoder.citypickerview.widget.CityPicker;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.AddressResponse;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class AddressDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_area;
    /**
     * Built once in getData and shown again on every tap of the area field, so it keeps the
     * previous selection.
     */
    private CityPicker cityPicker;

    private EditText et_name,et_phone,et_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_detail);
        Util.setStatusBarBlue(this);
    }

    @Override
    protected void findViewById() {
        tv_area = (TextView) findViewById(R.id.tv_area);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_content = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void getData() {
        initCityPicker();
    }

    /**
     * 选项器
     */
    private void initCityPicker() {
        // The picker opens on the preset province, city and district, shows five rows per wheel,
        // and only the province wheel wraps around.
        cityPicker = new CityPicker.Builder(this).textSize(15)
                .title("地址选择")
                .backgroundPop(0xa0000000)
                .titleBackgroundColor("#1E82D2")
                .titleTextColor("#121212")
                .backgroundPop(0xa0000000)
                .confirTextColor("#121212")
                .cancelTextColor("#121212")
                .province("湖北省")
                .city("武汉市")
                .district("江汉区")
                .textColor(Color.parseColor("#121212"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(5)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();

        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // The selected values arrive in order: index 0 is the province, 1 the city and 2
                // the district.
                String province = citySelected[0];
                String city = citySelected[1];
                String district = citySelected[2];
                String s = citySelected[3];


                Log.d("fan", "onSelected() returned: " + province + "-" + city + "-" + district);

                // The names are joined with no separator; picking P, C and D shows "PCD", and that
                // whole text is later sent as the address.
                tv_area.setText(province + city + district);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.input_address);
    }

    @Override
    protected void setOnClickListener() {
        tv_area.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area:
                 // The soft keyboard is hidden before the picker popup opens over the form.
                 Util.hideInputManager(this, v);
                chooseCity(); //选择城市

                break;

            case R.id.tv_save: //保存地址
                // Fields are sent as typed, and the area is whatever text the picker last wrote
                // into tv_area.
                String name = et_name.getText().toString();
                String phone = et_phone.getText().toString();
                String content= et_content.getText().toString();
                String area = tv_area.getText().toString();

                 saveAddress(name,phone,area,content);

                break;

        }
    }

    private void saveAddress(String name, String phone, String area, String content) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
       Map<String, Object>  options = new HashMap<>();
        options.put("userId", user_id);

        options.put("receiverName", name);
        options.put("phone", phone);
        // The picker text goes under address, while the typed detail goes under addressDetails.
        options.put("address", area);
        options.put("addressDetails", content);

        Subscriber<HttpResult<AddressResponse>> subscriber = new Subscriber<HttpResult<AddressResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(AddressDetailActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(HttpResult<AddressResponse> result) {
                // Only status "200" returns data and closes the screen. Other statuses leave the
                // screen open with no message; network errors show a short message.
                if ("200".equals(result.getStatus())) {
                     AddressResponse data = result.getData();

                    Intent intent = new Intent();
                    intent.putExtra("name", data.getReceiverName());
                    intent.putExtra("phone", data.getPhone());
                    intent.putExtra("address", data.getAddress());
                    // The server-assigned id lets the caller refer to the saved address record.
                    intent.putExtra("addressId", data.getId());

                    // Result code 201 matches the code other screens in this app use for returned
                    // data.
                    setResult(201, intent);
                    finish();
                }
            }
        };

        HttpMethods.getInstance().saveAddress(subscriber, options, sessionMap);
    }

    /**
     * 选择城市
     */
    private void chooseCity() {
        // Opens the popup built in initCityPicker; the selection callback fills tv_area.
        cityPicker.show(); //显示城市选择器

    }
}
