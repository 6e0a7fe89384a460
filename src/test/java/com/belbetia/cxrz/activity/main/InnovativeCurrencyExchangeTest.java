/*
 * Robolectric tests that drive the innovative-currency shop end to end against a test server
 * started once per class. They cover opening the shop from home, paging its goods, exchanging an
 * item with address entry, and checking the ledger tabs and exchange-process screens. The helpers
 * chain together: shop opens the list, detail opens one item, saveAddress runs the address screen
 * on its own and hands its result back, exchange confirms, and ledger and tab open the ledger and
 * wait for a list to load. Assertions depend on per-user server seed data, such as stock counts
 * and existing exchanges. The successful exchange changes that data by lowering stock and balance.
 */
package com.belbetia.cxrz.activity.main;

import static com.belbetia.cxrz.activity.main.InnovationShowcaseTest.coins;
import static com.belbetia.cxrz.activity.main.InnovationShowcaseTest.dialogWith;
import static com.belbetia.cxrz.activity.main.InnovationShowcaseTest.fromHome;
import static com.belbetia.cxrz.activity.main.InnovationShowcaseTest.main;
import static com.belbetia.cxrz.activity.main.InnovationShowcaseTest.next;
import static com.belbetia.cxrz.activity.main.InnovationShowcaseTest.row;
import static com.belbetia.cxrz.activity.main.InnovationShowcaseTest.rowWith;
import static com.belbetia.cxrz.activity.main.InnovationShowcaseTest.rows;
import static com.belbetia.cxrz.activity.main.InnovationShowcaseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;
import com.belbetia.cxrz.activity.base.MainActivity;
import com.belbetia.cxrz.activity.mine.MyInnovativeCurrencyFlowActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.three.activity.HttpTestActivity;
import com.belbetia.cxrz.util.Util;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InnovativeCurrencyExchangeTest {

    /**
     * Runs once before any test in the class; every test needs the server for login and data.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /**
     * Taps the shop entry on the given home screen and returns the activity that tap started.
     */
    private static InnovativeCurrencyExchangeActivity shop(MainActivity main) {
        return fromHome(main, R.id.tv_innovative_currency_exchange, InnovativeCurrencyExchangeActivity.class);
    }

    /**
     * Opens the goods row whose name equals the given text and returns the started detail screen.
     */
    private static ExchangeDetailActivity detail(Activity shop, String name) {
        rowWith(rows(shop), R.id.tv_name, name).performClick();
        ExchangeDetailActivity d = next(shop, ExchangeDetailActivity.class);
        // The detail screen shows a loading dialog while it fetches; waiting for that dialog to
        // hide means later assertions see the filled fields.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return d;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Pre-order walk that adds the view and then every descendant. The picker dialog's wheels and
     * buttons have no known ids, so they are found by type or text.
     */
    private static void all(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
    }

    /** Fills the address form, picks the district at index district of the preset city, saves and hands the result back. */
    private static void saveAddress(ExchangeDetailActivity d, Intent toAddress, String name, String phone, int district, String details) {
        // Robolectric records a started activity but does not launch it, so the address screen is
        // built from the intent the detail screen tried to start.
        AddressDetailActivity a = Robolectric.buildActivity(AddressDetailActivity.class, toAddress).setup().get();
        type(a, R.id.et_name, name);
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_content, details);
        // Tapping the area field opens the region picker dialog.
        a.findViewById(R.id.tv_area).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        all(picker.getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are collected in view order and the third one is treated as the district.
        // District 0 and district 1 therefore give different districts of the same preset city in
        // the tests below.
        for (View v : views) if (v instanceof NumberPicker) wheels.add((NumberPicker) v);
        wheels.get(2).setValue(district);
        // Clicks every text view labelled with the confirm text, which applies the picked region
        // to the form.
        for (View v : views) if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) v.performClick();
        a.findViewById(R.id.tv_save).performClick();
        // Saving goes through the server, so the test waits until the screen finishes before
        // reading its result.
        TestSupport.waitUntil(a::isFinishing);
        // Delivers the address screen's result code and data back to the detail screen under the
        // same request intent.
        shadowOf(d).receiveResult(toAddress, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    /**
     * Taps exchange, finds the dialog that holds the prompt view, checks its confirm prompt and
     * confirms. It does not wait; callers wait on finishing or on a toast.
     */
    private static void exchange(ExchangeDetailActivity d) {
        d.findViewById(R.id.ll_exchange).performClick();
        Dialog confirm = dialogWith(R.id.tv_item_count);
        assertEquals("确认兑换该商品", text(confirm.findViewById(R.id.tv_item_count), R.id.tv_item_count));
        confirm.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * Opens the ledger from the shop. The income label gains its prefix only once totals have
     * loaded, so that prefix serves as the load signal.
     */
    private static InnovativeCurrencyFlowDetailsActivity ledger(Activity shop) {
        shop.findViewById(R.id.tv_detail).performClick();
        InnovativeCurrencyFlowDetailsActivity l = next(shop, InnovativeCurrencyFlowDetailsActivity.class);
        TestSupport.waitUntil(() -> text(l, R.id.tv_income).startsWith("收入："));
        return l;
    }

    /** Taps a ledger tab and returns its list once loaded (0 = the "all" list, loaded on start). */
    private static RecyclerView tab(InnovativeCurrencyFlowDetailsActivity l, int tab, int list) {
        // Tab 0 skips the click because the "all" list loads on start.
        if (tab != 0) l.findViewById(tab).performClick();
        RecyclerView rv = ((SuperRecyclerView) l.findViewById(list)).getRecyclerView();
        // Both conditions are needed: the list must be visible and its adapter must be set before
        // rows can be read.
        TestSupport.waitUntil(() -> l.findViewById(list).getVisibility() == View.VISIBLE && rv.getAdapter() != null);
        return rv;
    }

    @Test
    public void balanceAndGoodsPaged() {
        MainActivity main = main("10002");
        // The home balance must match the value stored under the integration-number key.
        assertEquals(Util.getLong(main, Constants.INTEGRATION_NUM), coins(main));
        RecyclerView rv = rows(shop(main));
        assertEquals("库存 5", text(rowWith(rv, R.id.tv_name, "蓝牙耳机"), R.id.tv_last));
        assertEquals("300", text(rowWith(rv, R.id.tv_name, "蓝牙耳机"), R.id.tv_price));
        // The tenth row is touched first; after that an eleventh row with the expected name is
        // present. Once things settle, the count stays at 11.
        row(rv, 9);
        assertEquals("桌面绿植", text(row(rv, 10), R.id.tv_name));
        TestSupport.settle(500);
        assertEquals(11, rv.getAdapter().getItemCount());
    }

    @Test
    public void exchangeNeedsAddressThenStockAndBalanceFall() {
        MainActivity main = main("10001");
        long before = coins(main);
        Activity shop = shop(main);
        // The stock label has a three-character prefix before the number, so "库存 5" gives 5.
        int stock = Integer.parseInt(text(rowWith(rows(shop), R.id.tv_name, "定制笔记本"), R.id.tv_last).substring(3));
        ExchangeDetailActivity d = detail(shop, "定制笔记本");
        assertEquals("最多5个", text(d, R.id.tv_max));
        // User 10001 starts with no address, so exchanging is refused with a toast before anything
        // is sent.
        d.findViewById(R.id.ll_exchange).performClick();
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());

        d.findViewById(R.id.tv_add_address).performClick();
        saveAddress(d, shadowOf(d).getNextStartedActivity(), "张伟", "13800000001", 0, "解放大道1号");
        // After a saved address, the add-address prompt is hidden and the address fields show the
        // saved values.
        assertEquals(View.GONE, d.findViewById(R.id.tv_add_address).getVisibility());
        assertEquals("张伟", text(d, R.id.tv_name));
        assertEquals("湖北省武汉市江汉区解放大道1号", text(d, R.id.tv_detail_address));
        // One tap on plus raises the count from 1 to 2.
        d.findViewById(R.id.iv_plus).performClick();
        assertEquals("2", text(d, R.id.tv_count));
        type(d, R.id.et_content, "请尽快发货");
        exchange(d);
        TestSupport.waitUntil(d::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // The remark typed above is looked up in the stored "s1_bills" data through
        // CommunityActivityTest.stored.
        CommunityActivityTest.stored("s1_bills", "transDescribe", "请尽快发货", 1);

        // Two items are exchanged and the balance falls by 40.
        assertEquals(before - 40, coins(main));
        // A fresh shop screen is opened so stock is reloaded from the server; two items were
        // taken, so the stock is the earlier value minus 2.
        Activity after = shop(main);
        assertEquals("库存 " + (stock - 2), text(rowWith(rows(after), R.id.tv_name, "定制笔记本"), R.id.tv_last));
        InnovativeCurrencyFlowDetailsActivity l = ledger(after);
        // The newest exchange is the first row of the exchange tab, with a negative amount and a
        // pending state.
        View mine = row(tab(l, R.id.tv_exchange, R.id.recyclerView_exchange), 0);
        assertEquals("兑换定制笔记本×2", text(mine, R.id.tv_title));
        assertEquals("-40", text(mine, R.id.tv_price));
        assertEquals("审核中", text(mine, R.id.tv_state));

        // A different, seeded exchange is opened here to check that its tracking number is shown.
        // Waiting for a non-empty cause text marks the process screen as loaded.
        rowWith(tab(l, R.id.tv_exchange, R.id.recyclerView_exchange), R.id.tv_title, "兑换不锈钢保温杯×1").findViewById(R.id.tv_state).performClick();
        ExchangeProcessActivity p = next(l, ExchangeProcessActivity.class);
        TestSupport.waitUntil(() -> !text(p, R.id.tv_cause).isEmpty());
        assertEquals("SF1234567890", text(p, R.id.tv_tracking_number));
    }

    @Test
    public void editedAddressIsUsedForTheExchange() {
        MainActivity main = main("10002");
        // User 10002 already has a saved address, so the detail screen shows it straight away.
        ExchangeDetailActivity d = detail(shop(main), "定制笔记本");
        assertEquals("李娜", text(d, R.id.tv_name));
        d.findViewById(R.id.tv_address).performClick();
        Intent toAddress = shadowOf(d).getNextStartedActivity();
        // Tapping the address passes the current phone to the address screen as the "phone" extra.
        assertEquals("13800000002", toAddress.getStringExtra("phone"));
        saveAddress(d, toAddress, "李娜", "13800000022", 1, "沿江大道8号");
        assertEquals("湖北省武汉市江岸区沿江大道8号", text(d, R.id.tv_detail_address));
        assertEquals("13800000022", text(d, R.id.tv_phone));
        exchange(d);
        TestSupport.waitUntil(d::isFinishing);

        InnovativeCurrencyFlowDetailsActivity l = ledger(shop(main));
        // The just-made exchange is row 0; its process screen must show the edited address and
        // phone rather than the old ones.
        row(tab(l, R.id.tv_exchange, R.id.recyclerView_exchange), 0).findViewById(R.id.tv_state).performClick();
        ExchangeProcessActivity p = next(l, ExchangeProcessActivity.class);
        TestSupport.waitUntil(() -> !text(p, R.id.tv_address).isEmpty());
        assertEquals("湖北省武汉市江岸区沿江大道8号", text(p, R.id.tv_address));
        assertEquals("13800000022", text(p, R.id.tv_phone));
        assertEquals("审核中", text(p, R.id.tv_status));
    }

    @Test
    public void exchangeBeyondStockIsRefused() {
        MainActivity main = main("10002");
        long before = coins(main);
        // Exchanging this item is refused by the server for low stock; the screen stays open and
        // the balance is unchanged.
        ExchangeDetailActivity d = detail(shop(main), "折叠雨伞");
        exchange(d);
        TestSupport.waitUntil(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!d.isFinishing());
        assertEquals(before, coins(main));
    }

    /**
     * Adds up the signed amounts of every row. Integer.parseInt accepts a leading sign, so "-40"
     * adds -40.
     */
    private static int sum(RecyclerView rv) {
        int sum = 0;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) sum += Integer.parseInt(text(row(rv, i), R.id.tv_price));
        return sum;
    }

    @Test
    public void ledgerTabsAndTotalsAndApproval() {
        InnovativeCurrencyFlowDetailsActivity l = ledger(shop(main("10002")));
        RecyclerView all = tab(l, 0, R.id.recyclerView_all);
        int count = all.getAdapter().getItemCount();
        // The sum of the "all" list equals the balance shown on the ledger.
        assertEquals(Integer.parseInt(text(l, R.id.tv_my_innovative_currency)), sum(all));
        RecyclerView income = tab(l, R.id.tv_center, R.id.recyclerView_income);
        assertEquals(text(l, R.id.tv_income), "收入：" + sum(income));
        RecyclerView expenditure = tab(l, R.id.tv_right1, R.id.recyclerView_expenditure);
        // The expenditure label shows a positive total, so the negative sum is negated. Rows of
        // -40 and -20 sum to -60, and the label ends in 60.
        assertEquals(text(l, R.id.tv_expenditure), "支出：" + -sum(expenditure));
        // Every row of the "all" list appears in exactly one of the income and expenditure tabs.
        assertEquals(count, income.getAdapter().getItemCount() + expenditure.getAdapter().getItemCount());

        // A seeded refused exchange; its process screen shows the refused status, the approver,
        // the cause and the count.
        View refused = rowWith(tab(l, R.id.tv_exchange, R.id.recyclerView_exchange), R.id.tv_title, "兑换折叠雨伞×1");
        assertEquals("未通过", text(refused, R.id.tv_state));
        refused.findViewById(R.id.tv_state).performClick();
        ExchangeProcessActivity p = next(l, ExchangeProcessActivity.class);
        TestSupport.waitUntil(() -> !text(p, R.id.tv_cause).isEmpty());
        assertEquals("审核未通过", text(p, R.id.tv_status));
        assertEquals("管理员", text(p, R.id.tv_approval_name));
        assertEquals("本月兑换名额已满", text(p, R.id.tv_cause));
        assertEquals("1", text(p, R.id.tv_count));
    }

    @Test
    public void currencyFlowAndHttpTestScreensOpenByIntent() {
        // User 10003 opens the currency-flow screen directly by intent and has no flow rows.
        TestSupport.login("10003", "123456");
        MyInnovativeCurrencyFlowActivity flow = Robolectric.buildActivity(MyInnovativeCurrencyFlowActivity.class).setup().get();
        assertEquals("创新币明细", text(flow, R.id.mTitle));
        assertEquals(0, rows(flow).getAdapter().getItemCount());

        HttpTestActivity http = Robolectric.buildActivity(HttpTestActivity.class).setup().get();
        assertEquals("网络测试", text(http, R.id.mTitle));
        // The HTTP test button logs its response under the "HttpTest" tag; the first entry must
        // contain 200.
        http.findViewById(R.id.btn_http).performClick();
        TestSupport.waitUntil(() -> ShadowLog.getLogsForTag("HttpTest").size() > 0);
        assertTrue(ShadowLog.getLogsForTag("HttpTest").get(0).msg.contains("200"));
    }
}
