/*
 * Shows one commodity passed in the intent extra "bean", lets the user pick a quantity and a
 * delivery address, and sends an exchange request once the user confirms a dialog. getData() fills
 * the goods fields and then calls getAddress(). That reply decides whether the address block or
 * the add-address button is shown, and it sets addressId. Picking an address in
 * AddressDetailActivity (request code 200) updates the same fields and addressId through
 * onActivityResult(). The exchange button opens the confirm dialog only when addressId is
 * non-empty, and exchangeGoods() then sends goodsId, the tv_count text, the remark and addressId.
 */
package com.belbetia.cxrz.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.AddressResponse;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.CommodityResponse;
import com.belbetia.cxrz.util.StatusBarUtil;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 兑换详情页面
 */
public class ExchangeDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
     private TextView tv_count;
    /**
     * 默认最多可兑换数量为5
     */
    private int goodsMaxCount = 5;
    private TextView tv_max;
    private TextView tv_price;
    private TextView tv_price1;
    private TextView tv_detail;
    private TextView tv_name;
    private TextView tv_detail_address;
    private TextView tv_add_address;
    private LinearLayout ll_exchange;
    private LinearLayout ll_address;
    private TextView tv_phone;
    private EditText et_content;
    /**
     * Id of the chosen delivery address. Null or empty means none is chosen yet, which blocks the
     * exchange. It is set by getAddress() and by onActivityResult().
     */
    private String addressId;
    /**
     * Last AddressResponse from a reply with status "200", stored even when its id is empty. The
     * tv_address click falls back to its fields when the matching on-screen text is blank.
     */
    private AddressResponse data;
    /**
     * Id of the commodity from the intent, sent as goodsId by exchangeGoods().
     */
    private String goodsId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_detail);
        StatusBarUtil.transparentBar(this);
    }

    @Override
    protected void findViewById() {
        // Binds the views that getData(), onClick() and the request callbacks dereference, so this
        // has to run before any of them.
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_title.setText(Constants.CONTENT);
        tv_max = (TextView) findViewById(R.id.tv_max);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_detail_address = (TextView) findViewById(R.id.tv_detail_address);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_exchange = (LinearLayout) findViewById(R.id.ll_exchange);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price1 = (TextView) findViewById(R.id.tv_price1);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        et_content = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void getData() {
        Log.d("fan", "好好");
        // 获取传递过来的商品数据，并将数据设置到对应的控件
        CommodityResponse response = getIntent().getParcelableExtra("bean");
        // tv_name holds the goods name until getAddress() gets an address id, which overwrites it
        // with the receiver name.
        tv_name.setText(response.getGoodsName());
        goodsId = response.getId();
        // tv_price1 shows the price with the currency suffix, and tv_price shows the bare number.
        tv_price1.setText(response.getGoodsPrice() + "创新币");
        tv_price.setText(response.getGoodsPrice() + "");
        tv_max.setText("最多" + response.getGoodsMaxCount() + "个");
        String introduction = response.getGoodsIntroduction();
        tv_detail.setText(TextUtils.isEmpty(introduction) ? "" : introduction);
        // 获取最多可兑换数量
        goodsMaxCount = response.getGoodsMaxCount();
        // 获取收货地址和联系人，联系方式相关信息
        getAddress();
    }

    /**
     * 获取当前用户的收货地址
     */
    private void getAddress() {
        // Reads the stored user and session ids. The session map goes to HttpMethods next to the
        // params, and the params carry only userId.
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        params.put("userId", user_id);
        // onStart shows the loading dialog, and onCompleted and onError both close it.
        Subscriber<HttpResult<AddressResponse>> subscriber = new Subscriber<HttpResult<AddressResponse>>() {

            @Override
            public void onStart() {
                super.onStart();
                showDialog(ExchangeDetailActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                // On a failed request only the address block is hidden. tv_add_address keeps
                // whatever visibility it already had.
                ll_address.setVisibility(View.GONE);
            }

            @Override
            public void onNext(HttpResult<AddressResponse> response) {
                // The not-logged-in toast does not return. The status check below still runs, and
                // for a status other than "200" it shows the add-address button.
                if ("NOT_LOGGED_IN".equals(response.getCode())) {
                    Toast.makeText(ExchangeDetailActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if ("200".equals(response.getStatus())) {
                    AddressResponse data = response.getData();
                    ExchangeDetailActivity.this.data = data;
                    // A "200" reply with an empty address id means there is no saved address, so
                    // the add-address button is shown instead of the address block.
                    if (!TextUtils.isEmpty(data.getId())) {
                        addressId = data.getId();
                        tv_name.setText(data.getReceiverName());
                        tv_phone.setText(data.getPhone());
                        tv_add_address.setVisibility(View.GONE);
                        ll_address.setVisibility(View.VISIBLE);
                        String address = data.getAddress();
                        // An empty address clears the detail line, so text from an earlier address
                        // is not left on screen.
                        if (!TextUtils.isEmpty(address)) {
                            tv_detail_address.setText(address);
                        }else {
                            tv_detail_address.setText("");
                        }
                    } else {
                        ll_address.setVisibility(View.GONE);
                        tv_add_address.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_address.setVisibility(View.GONE);
                    tv_add_address.setVisibility(View.VISIBLE);
                }
            }

        };
        // The views change only when the subscriber's onNext runs, not when this call returns.
        HttpMethods.getInstance().getAddress(subscriber, params, sessionMap);
    }

    /**
     * 数据设置
     */
    @Override
    protected void setData() {
        // Hides the shared mTitle bar and gives the back button the commodity-detail icon.
        findViewById(R.id.mTitle).setVisibility(View.GONE);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setImageResource(R.mipmap.ic_commodity_detail_back);
    }

    /**
     * 设置点击监听
     */
    @Override
    protected void setOnClickListener() {
        // Registers this activity for taps on the address row, both quantity buttons, the
        // add-address button and the exchange button. onClick() tells them apart by view id.
        findViewById(R.id.tv_address).setOnClickListener(this);
        findViewById(R.id.tv_address).setOnClickListener(this);
        findViewById(R.id.iv_reduce).setOnClickListener(this);
        findViewById(R.id.iv_plus).setOnClickListener(this);
        tv_add_address.setOnClickListener(this);
        ll_exchange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_plus:
                // 最多可兑换数量为0时不限制数量
                String count1 = tv_count.getText().toString();
                // With a limit, the count rises until its text equals goodsMaxCount. For a limit
                // of 3, "2" becomes "3", and a further tap keeps "3". A limit of 0 lets the count
                // grow without bound. Both branches parse tv_count, so it has to hold integer
                // text.
                if (goodsMaxCount == 0) {
                    tv_count.setText((Integer.parseInt(count1) + 1) + "");
                } else {
                    if (!(goodsMaxCount + "").equals(count1)) {
                        tv_count.setText((Integer.parseInt(count1) + 1) + "");
                    } else {
                        tv_count.setText(goodsMaxCount + "");
                    }
                }
                break;
            case R.id.iv_reduce:
                String count = tv_count.getText().toString();
                // The count stops at 1. For example, "3" becomes "2", while "1" stays "1".
                if (!"1".equals(count)) {
                    tv_count.setText((Integer.parseInt(count) - 1) + "");
                } else {
                    tv_count.setText("1");
                }
                break;
            case R.id.tv_add_address:
                // Request code 200 is also used by the tv_address case, and onActivityResult()
                // handles both results the same way.
                Intent intent1 = new Intent(this, AddressDetailActivity.class);
                startActivityForResult(intent1, 200);
                break;
            case R.id.tv_address:
                Intent intent = new Intent(this, AddressDetailActivity.class);
                // These are fallback values from the last address reply. Each one is used only
                // when the matching on-screen text is empty.
                String receiverName = null;
                String phone = null;
                String logisticsCompany = null;
                if (data != null) {
                    data.getId();
                    data.getAddress();
                    receiverName = data.getReceiverName();
                    phone = data.getPhone();
                    logisticsCompany = data.getLogisticsCompany();
                }

                // The name is read from tv_name only when an address id exists, because until then
                // tv_name shows the goods name.
                String receiverName1 = TextUtils.isEmpty(addressId) ? "" : tv_name.getText().toString();
                String phone1 = tv_phone.getText().toString();
                // The "logisticsCompany" extra is filled from the detail-address text first. It
                // uses data's logistics company only when that text is empty.
                String logisticsCompany1 = tv_detail_address.getText().toString();
                if (!TextUtils.isEmpty(receiverName1)) {
                    intent.putExtra("receiverName", receiverName1);
                } else if (!TextUtils.isEmpty(receiverName)) {
                    intent.putExtra("receiverName", receiverName);
                }
                if (!TextUtils.isEmpty(phone1)) {
                    intent.putExtra("phone", phone1);
                } else if (!TextUtils.isEmpty(phone)) {
                    intent.putExtra("phone", phone);
                }
                if (!TextUtils.isEmpty(logisticsCompany1)) {
                    intent.putExtra("logisticsCompany", logisticsCompany1);
                } else if (!TextUtils.isEmpty(logisticsCompany)) {
                    intent.putExtra("logisticsCompany", logisticsCompany);
                }
                startActivityForResult(intent, 200);
                break;
            case R.id.ll_exchange:
                // An exchange needs a delivery address. Without addressId, only a toast is shown.
                if (!TextUtils.isEmpty(addressId)) {
                    showConfirmDialog();
                }else {
                    Util.toast(this,"请添加收货地址");
                }
            default:
                break;
        }
    }

    /**
     * 弹框提示用户兑换商品
     */
    private void showConfirmDialog() {
        // 利用dialog实现二级弹框的效果
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_confirm_cancel) {
            // The anonymous subclass overrides findViewById to write the confirmation prompt into
            // tv_item_count of the dialog layout.
            @Override
            public void findViewById() {
                TextView tv_content = (TextView) findViewById(R.id.tv_item_count);
                tv_content.setText("确认兑换该商品");
            }
        };
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });
        // Confirming starts the request and then closes this dialog. The outcome is handled by
        // exchangeGoods()'s subscriber, not here.
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // 调用兑换商品接口
                exchangeGoods();
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
    }

    /**
     * 兑换商品
     */
    private void exchangeGoods() {
        // transDescribe is taken from et_content, the remark typed by the user. It is sent as ""
        // when that is empty.
        String remark = et_content.getText().toString();
        // transCount is sent as the tv_count text, as a string, so it is whatever the plus and
        // minus buttons last left there.
        String count = tv_count.getText().toString();
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user_id);
        params.put("goodsId", goodsId);
        params.put("transCount", count);
        params.put("transDescribe", TextUtils.isEmpty(remark) ? "" : remark);
        // addressId comes from getAddress() or onActivityResult(). onClick() reaches this path
        // only when it is non-empty.
        params.put("addressId", addressId);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(ExchangeDetailActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                Util.toast(ExchangeDetailActivity.this, "兑换失败");
            }

            @Override
            public void onNext(BaseResponse response) {
                // Success closes this screen. Any other status shows the server message and keeps
                // the entered count and remark for another try.
                if ("200".equals(response.getStatus())) {
                    Util.toast(ExchangeDetailActivity.this, "兑换成功");
                    finish();
                } else {
                    Util.toast(ExchangeDetailActivity.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().exchangeGoods(subscriber, params, sessionMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 201 from a request-200 start carries a picked address. Any other result
        // leaves the screen unchanged.
        if (200 == requestCode && 201 == resultCode) {
            Bundle bundle = data.getExtras();
            String name = bundle.getString("name");
            String phone = bundle.getString("phone");
            String address = bundle.getString("address");
            String addressId = bundle.getString("addressId");
            // An empty addressId in the result is ignored, so the previously chosen address stays
            // selected.
            if (!TextUtils.isEmpty(addressId)) {
                this.addressId = addressId;
                tv_add_address.setVisibility(View.GONE);
                ll_address.setVisibility(View.VISIBLE);
                tv_name.setText(name);
                tv_phone.setText(phone);
                // Unlike getAddress(), an empty address here keeps the previous detail text
                // instead of clearing it.
                if (!TextUtils.isEmpty(address)) {
                    tv_detail_address.setText(address);
                }
            }
        }
    }
}
