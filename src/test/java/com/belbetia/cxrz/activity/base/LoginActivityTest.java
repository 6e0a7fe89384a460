/*
 * Drives LoginActivity through its buttons against the in-JVM server and checks the toasts, stored
 * preferences, dialogs and started intents it produces. Each test launches through the manifest's
 * launcher intent, and can mark the privacy terms as accepted first, so the first-start dialog
 * appears only when a test wants it. Answers that arrive later are awaited by polling the main
 * looper with TestSupport.waitUntil. Robolectric does not run the activities the app starts, so
 * follow-on screens are built by hand from the recorded intent, and their results are fed back
 * with receiveResult.
 */
package com.belbetia.cxrz.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;
import com.belbetia.cxrz.activity.mine.TextWebViewActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.util.Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    private static LoginActivity launch(boolean agreed) {
        // This value must be written before the launch, because without it the privacy dialog is
        // already showing when setup returns.
        if (agreed) Util.put(RuntimeEnvironment.getApplication(), Constants.AGREE_PRIVACY, 1);
        return (LoginActivity) TestSupport.launch();
    }

    private static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The login button ignores a second tap within a second (ButtonUtils). */
    private static void clickLogin(LoginActivity a) {
        // The wait comes before the click, so earlier answers can land and consecutive clicks in
        // one test stay apart; 1100 ms leaves a margin over the one-second window.
        TestSupport.settle(1100);
        a.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void loginStoresUserAndOpensMain() {
        LoginActivity a = launch(true);
        type(a, R.id.et_username, "10001");
        type(a, R.id.et_password, "123456");
        clickLogin(a);
        TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // User id and name come from the server's answer; the session id is only checked to be
        // non-empty, since the test does not fix its value.
        assertEquals("1", Util.getString(a, Constants.USER_ID));
        assertEquals("张伟", Util.getString(a, Constants.NAME));
        assertFalse(Util.getString(a, Constants.SESSION_ID).isEmpty());
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() {
        LoginActivity a = launch(true);
        type(a, R.id.et_username, "10001");
        type(a, R.id.et_password, "");
        clickLogin(a);
        // There is no wait here, so the empty-field toast must be raised within the click itself,
        // before any request.
        assertEquals(a.getString(R.string.input_null), ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_password, "000000");
        clickLogin(a);
        TestSupport.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity also removes the intent from the queue; null shows that the
        // refused login started nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void findWorkNumberByIdCard() {
        LoginActivity a = launch(true);
        a.findViewById(R.id.tv_forget_work_num).performClick();
        a.findViewById(R.id.tv_search).performClick();
        // Searching with an empty id-card field gives its toast at once, with no wait needed.
        assertEquals(a.getString(R.string.id_card_is_null), ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_id_card, "320102198811204517");
        a.findViewById(R.id.tv_search).performClick();
        // A work number that is found is written into the username field, not only reported by
        // toast.
        TestSupport.waitUntil(() -> text(a, R.id.et_username).equals("10003"));
        assertEquals(a.getString(R.string.search_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordHelpShowsServerContacts() {
        LoginActivity a = launch(true);
        a.findViewById(R.id.tv_forget_password).performClick();
        // The three contact texts are filled from a server answer, so the test waits for the QQ
        // field to become non-empty before reading any of them.
        TestSupport.waitUntil(() -> !text(a, R.id.tv_qq).isEmpty());
        assertEquals("QQ:800012345", text(a, R.id.tv_qq));
        assertEquals("电话:0571-88880000", text(a, R.id.tv_phone));
        assertTrue(text(a, R.id.tv_message).startsWith("忘记密码"));

        // The permission is granted before the tap; the dial intent's data is the bare number,
        // without the label shown in the text view.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.tv_phone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880000", dial.getData().toString());
    }

    @Test
    public void updateDialogOnlyWhenServerVersionIsNewer() {
        LoginActivity same = launch(true);
        // With the installed version as packaged, no update dialog appears within 1.5 s.
        TestSupport.settle(1500);
        assertNull(ShadowDialog.getLatestDialog());
        same.finish();

        // Lowering the installed versionName through the shadow package manager makes the server's
        // version newer on the next launch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.belbetia.cxrz").versionName = "0.9.0";
        launch(true);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void privacyDialogOnFirstStartLinksToTextsAndIsRemembered() {
        LoginActivity a = launch(false);
        // Without AGREE_PRIVACY the dialog is already showing once setup returns.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        privacy.findViewById(R.id.tv_service_txt).performClick();
        // Each text link starts the text screen with a type extra, 8 for the service terms and 9
        // for privacy; the service screen is built to check that its text loads.
        Intent service = shadowOf(a).getNextStartedActivity();
        assertEquals(8, service.getIntExtra("type", 0));
        TextWebViewActivity text = Robolectric.buildActivity(TextWebViewActivity.class, service).setup().get();
        TestSupport.waitUntil(() -> text(text, R.id.tv_name).contains("服务协议"));

        privacy.findViewById(R.id.tv_privacy_txt).performClick();
        assertEquals(9, shadowOf(a).getNextStartedActivity().getIntExtra("type", 0));

        // Confirming dismisses the dialog and stores AGREE_PRIVACY as 1, the same value
        // launch(true) writes directly.
        privacy.findViewById(R.id.tv_confirm).performClick();
        assertFalse(privacy.isShowing());
        assertEquals(1, Util.getInt(a, Constants.AGREE_PRIVACY));
    }

    @Test
    public void decliningPrivacyTermsClosesTheApp() {
        LoginActivity a = launch(false);
        // A one-element array lets the anonymous SecurityManager record the exit status.
        int[] exit = {-1};
        SecurityManager old = System.getSecurityManager();
        // A real System.exit would end the test JVM; this manager allows every other permission
        // and turns exit into a SecurityException after recording the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        } catch (SecurityException expected) {
        } finally {
            // The manager is restored in finally, so later tests run with the original one even if
            // the click throws something else.
            System.setSecurityManager(old);
        }
        // Exit status 0, a finishing activity and AGREE_PRIVACY still at 0 together show that
        // declining closes the app without storing consent.
        assertEquals(0, exit[0]);
        assertTrue(a.isFinishing());
        assertEquals(0, Util.getInt(a, Constants.AGREE_PRIVACY));
    }

    @Test
    public void registerReturnsPhoneAndNewUserCanLogIn() {
        LoginActivity a = launch(true);
        // Registration hands the phone back to LoginActivity, which fills the username field;
        // logging in with that phone and the registered password reaches MainActivity.
        register(a, "13900000009");
        assertEquals("13900000009", text(a, R.id.et_username));
        type(a, R.id.et_password, "abc123");
        clickLogin(a);
        TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // the same phone again: 201 已注册 also hands the phone back, password cleared
        type(a, R.id.et_username, "");
        // The field was emptied just before, so seeing the phone there again shows that the second
        // registration returned it.
        register(a, "13900000009");
        assertEquals("13900000009", text(a, R.id.et_username));
        assertEquals("", text(a, R.id.et_password));
    }

    private static void register(LoginActivity a, String phone) {
        a.findViewById(R.id.tv_register).performClick();
        // The register screen is not started by Robolectric, so it is built from the recorded
        // intent, and its result is passed back by hand as the system would pass it on finish.
        Intent toRegister = shadowOf(a).getNextStartedActivity();
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        ((EditText) r.findViewById(R.id.et_name)).setText("赵敏");
        ((EditText) r.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) r.findViewById(R.id.et_id_card)).setText("110101199501011234");
        ((EditText) r.findViewById(R.id.et_password)).setText("abc123");
        ((EditText) r.findViewById(R.id.et_again_password)).setText("abc123");
        r.findViewById(R.id.tv_register).performClick();
        // Waiting for the screen to finish ensures the result code and intent read next are its
        // final ones.
        TestSupport.waitUntil(r::isFinishing);
        shadowOf(a).receiveResult(toRegister, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
    }
}
