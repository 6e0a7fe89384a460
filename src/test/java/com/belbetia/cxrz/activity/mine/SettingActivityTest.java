/*
 * Robolectric tests for the settings screen and the screens it opens: password and phone change,
 * logout, account deletion, avatar upload, agreement pages, bank-cache clearing and feedback.
 * Tests that change an account register a fresh user through MineFragmentTest.register and use the
 * password "abc123"; the others read seeded user 10001. settings logs in and reaches
 * SettingActivity from the mine tab, toast waits for an exact toast, and loginRefused drives a
 * launcher login that must fail. Screens started for a result are built from the recorded intent,
 * and their results are handed back by hand.
 */
package com.belbetia.cxrz.activity.mine;

import static com.belbetia.cxrz.fragment.MineFragmentTest.count;
import static com.belbetia.cxrz.fragment.MineFragmentTest.main;
import static com.belbetia.cxrz.fragment.MineFragmentTest.mine;
import static com.belbetia.cxrz.fragment.MineFragmentTest.next;
import static com.belbetia.cxrz.fragment.MineFragmentTest.register;
import static com.belbetia.cxrz.fragment.MineFragmentTest.row;
import static com.belbetia.cxrz.fragment.MineFragmentTest.text;
import static com.belbetia.cxrz.fragment.MineFragmentTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;
import com.belbetia.cxrz.activity.base.LoginActivity;
import com.belbetia.cxrz.activity.base.MainActivity;
import com.belbetia.cxrz.activity.mine.study.DeleteLibraryActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.fragment.MineFragmentTest;
import com.belbetia.cxrz.util.Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /**
     * Logs in, taps the settings icon on the mine fragment and returns the SettingActivity that
     * tap started.
     */
    static SettingActivity settings(String user, String password) {
        MainActivity m = main(user, password);
        mine(m).findViewById(R.id.iv_setting).performClick();
        return next(m, SettingActivity.class);
    }

    /**
     * Blocks until the latest toast text equals the message exactly.
     */
    static void toast(String message) {
        TestSupport.waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A login from the launcher that the server refuses with this message. */
    static void loginRefused(String user, String password, String message) {
        // Stores the privacy-agreement flag before launching; the launched activity is then cast
        // to LoginActivity.
        Util.put(RuntimeEnvironment.getApplication(), Constants.AGREE_PRIVACY, 1);
        LoginActivity login = (LoginActivity) TestSupport.launch();
        type(login, R.id.et_username, user);
        type(login, R.id.et_password, password);
        TestSupport.settle(1100);
        login.findViewById(R.id.tv_login).performClick();
        toast(message);
        // No activity was started, so the refused login did not move past the form.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void passwordChangeChecksOldOneThenOnlyNewOneLogsIn() {
        String phone = register();
        SettingActivity s = settings(phone, "abc123");
        s.findViewById(R.id.rl_modify_password).performClick();
        ModifyPasswordActivity p = next(s, ModifyPasswordActivity.class);
        // The new and repeat passwords match, so the toast can only come from the old-password
        // check.
        type(p, R.id.et_old_password, "wrong1");
        type(p, R.id.et_new_password, "xyz789");
        type(p, R.id.et_again_password, "xyz789");
        p.findViewById(R.id.tv_confirm).performClick();
        toast("原密码错误");

        type(p, R.id.et_old_password, "abc123");
        p.findViewById(R.id.tv_confirm).performClick();
        toast(p.getString(R.string.modify_successful));
        // A successful change starts the login screen. After that the old password is refused and
        // only the new one logs in.
        assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        loginRefused(phone, "abc123", "密码错误");
        TestSupport.login(phone, "xyz789");
    }

    @Test
    public void phoneChangeIsShownAndLogsIn() {
        String phone = register();
        SettingActivity s = settings(phone, "abc123");
        assertEquals(phone, text(s, R.id.tv_phone));
        s.findViewById(R.id.rl_modify_phone).performClick();
        Intent toModify = shadowOf(s).getNextStartedActivity();
        ModifyPhoneActivity p = Robolectric.buildActivity(ModifyPhoneActivity.class, toModify).setup().get();
        assertEquals(phone, text(p, R.id.tv_phone));
        // A five-digit number is rejected locally with the wrong-number toast.
        type(p, R.id.et_new_phone, "12345");
        p.findViewById(R.id.tv_confirm).performClick();
        assertEquals(p.getString(R.string.input_phone_num_wrong), ShadowToast.getTextOfLatestToast());

        // Keeps the registered number's last eight digits and replaces the first three with 137,
        // so the length is unchanged.
        String newPhone = "137" + phone.substring(3);
        type(p, R.id.et_new_phone, newPhone);
        p.findViewById(R.id.tv_confirm).performClick();
        TestSupport.waitUntil(p::isFinishing);
        // The phone screen's result is passed back under the intent that opened it; settings then
        // shows the new number, and that number logs in.
        shadowOf(s).receiveResult(toModify, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals(newPhone, text(s, R.id.tv_phone));
        TestSupport.login(newPhone, "abc123");
    }

    @Test
    public void logoutReturnsToFilledLoginFormAndEndsSession() {
        String phone = register();
        SettingActivity s = settings(phone, "abc123");
        s.findViewById(R.id.tv_logout).performClick();
        // Logout reaches the server before starting the login screen, so the test waits for a
        // started activity.
        TestSupport.waitUntil(() -> shadowOf(s).peekNextStartedActivity() != null);
        LoginActivity login = next(s, LoginActivity.class);
        assertEquals(phone, text(login, R.id.et_username));
        assertEquals("abc123", text(login, R.id.et_password));
        // Building any screen that calls the server after logout must raise the session-expired
        // toast, showing that the old session no longer works.
        Robolectric.buildActivity(MessageListActivity.class).setup();
        toast("登录已失效，请重新登录");
    }

    @Test
    public void deleteAccountThenLoginIsRefused() {
        String phone = register();
        SettingActivity s = settings(phone, "abc123");
        s.findViewById(R.id.rl_cancellation_account).performClick();
        CancellationAccountActivity c = next(s, CancellationAccountActivity.class);
        assertEquals(phone, text(c, R.id.tv_login_name));
        c.findViewById(R.id.tv_confirm).performClick();
        // An empty password is refused before the confirm dialog appears.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        type(c, R.id.et_password, "abc123");
        c.findViewById(R.id.tv_confirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认注销该账号", ((TextView) confirm.findViewById(R.id.tv_item_count)).getText().toString());
        // Confirming deletion starts the login screen; a later login with the same credentials is
        // refused because the user no longer exists.
        confirm.findViewById(R.id.tv_confirm).performClick();
        TestSupport.waitUntil(() -> shadowOf(c).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        loginRefused(phone, "abc123", "该用户不存在");
    }

    @Test
    public void avatarFromSettingsGalleryIsUploaded() throws Exception {
        SettingActivity s = settings(register(), "abc123");
        // Photo permissions are granted first so the gallery choice can start a pick.
        MineFragmentTest.allowPhotos();
        s.findViewById(R.id.iv_head).performClick();
        MineFragmentTest.choose("从相册选择");
        Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
        File png = MineFragmentTest.png(new File(Util.getSDPath() + "/DCIM/avatar.png"));
        // Hands the pick a real PNG file URI as a successful result; MineFragmentTest.crop then
        // completes the cropping step that leads to the upload.
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        MineFragmentTest.crop(s);
        // The upload has finished once the PHOTO preference is non-empty, and the stored path
        // starts with "head/".
        TestSupport.waitUntil(() -> !Util.getString(s, Constants.PHOTO).isEmpty());
        assertTrue(Util.getString(s, Constants.PHOTO).startsWith("head/"));
    }

    @Test
    public void serviceAgreementAndPrivacyPolicy() {
        SettingActivity s = settings("10001", "123456");
        s.findViewById(R.id.tv_service_txt).performClick();
        TextWebViewActivity service = next(s, TextWebViewActivity.class);
        s.findViewById(R.id.tv_privacy_txt).performClick();
        TextWebViewActivity privacy = next(s, TextWebViewActivity.class);
        // Both pages are opened before waiting; each is loaded once its name view contains the
        // page's title text.
        TestSupport.waitUntil(() -> text(service, R.id.tv_name).contains("服务协议") && text(privacy, R.id.tv_name).contains("隐私政策"));
        assertEquals("服务协议", text(service, R.id.mTitle));
        assertEquals("隐私政策", text(privacy, R.id.mTitle));
    }

    @Test
    public void clearOneBanksCache() {
        // Stores a version under "lib02" so that one cached bank is listed for deletion.
        Util.put(RuntimeEnvironment.getApplication(), "lib02", "1.0");
        SettingActivity s = settings("10001", "123456");
        s.findViewById(R.id.rl_clean_library).performClick();
        DeleteLibraryActivity d = next(s, DeleteLibraryActivity.class);
        TestSupport.waitUntil(() -> count(d) == 1);
        row(d, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // After confirming, the list is empty and the no-data view shows; the "lib02" entry is
        // then cleared.
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_no_data).getVisibility());
        TestSupport.waitUntil(() -> Util.getString(d, "lib02").isEmpty());
    }

    @Test
    public void feedbackWithPhotoIsListedAndShown() throws Exception {
        SettingActivity s = settings("10001", "123456");
        s.findViewById(R.id.rl_feedback).performClick();
        FeedBackListActivity list = next(s, FeedBackListActivity.class);
        TestSupport.waitUntil(() -> count(list) > 0);
        int before = count(list);

        list.findViewById(R.id.tv_right).performClick();
        Intent toAdd = shadowOf(list).getNextStartedActivity();
        AddFeedBackActivity add = Robolectric.buildActivity(AddFeedBackActivity.class, toAdd).setup().get();
        MineFragmentTest.allowPhotos();
        add.findViewById(R.id.iv_feed_back).performClick();
        MineFragmentTest.choose("从相册选择");
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        File png = MineFragmentTest.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "feedback.png"));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Choosing the photo starts an upload with a dialog; typing waits until that dialog hides
        // so the image is attached before submitting.
        Dialog uploading = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !uploading.isShowing());
        // The content is made unique with System.nanoTime so the new entry can be told apart from
        // earlier ones.
        String content = "反馈" + System.nanoTime();
        type(add, R.id.et_feed_content, content);
        type(add, R.id.et_modify_content, "建议增加夜间模式");
        type(add, R.id.et_number, "13800000001");
        add.findViewById(R.id.tv_submit).performClick();
        TestSupport.waitUntil(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        shadowOf(list).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The result hand-back makes the open list reload, adding exactly one row.
        assertEquals(before + 1, count(list));

        s.findViewById(R.id.rl_feedback).performClick();
        FeedBackListActivity again = next(s, FeedBackListActivity.class);
        // A reopened list shows the new feedback first, and its detail shows every typed field
        // plus the attached image.
        TestSupport.waitUntil(() -> count(again) == before + 1);
        assertEquals(content, ((TextView) row(again, 0).findViewById(R.id.tv_content)).getText().toString());
        row(again, 0).performClick();
        FeedBackDetailActivity detail = next(again, FeedBackDetailActivity.class);
        assertEquals(content, text(detail, R.id.tv_feed_content));
        assertEquals("建议增加夜间模式", text(detail, R.id.tv_modify_content));
        assertEquals("13800000001", text(detail, R.id.tv_number));
        assertTrue(detail.findViewById(R.id.iv_modify).getVisibility() == View.VISIBLE);
    }
}
