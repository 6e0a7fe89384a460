/*
 * Calls HttpMethods directly against the test server, without any screen, and checks that the
 * manifest's application class set up the app's libraries. Each request gets a Result subscriber,
 * and the test polls until onNext has stored a value. Login is checked with a correct and a wrong
 * password; a work number is looked up by ID card.
 */
package com.belbetia.cxrz.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belbetia.cxrz.TestSupport;
import com.belbetia.cxrz.base.BaseApplication;
import com.belbetia.cxrz.response.IDCardResponse;
import com.belbetia.cxrz.response.LoginResponse;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.tablemanager.Connector;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

@RunWith(RobolectricTestRunner.class)
public class HttpMethodsTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /**
     * Keeps the last value passed to onNext, and turns any error into an AssertionError.
     */
    static class Result<T> extends Subscriber<T> {
        T value;

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            throw new AssertionError(e);
        }

        @Override
        public void onNext(T t) {
            value = t;
        }
    }

    private static HttpResult<LoginResponse> login(String userName, String password) {
        // The server reads the userName and password keys. A wrong password still yields a result
        // value, carrying a status other than "200".
        Map<String, Object> options = new HashMap<>();
        options.put("userName", userName);
        options.put("password", password);
        Result<HttpResult<LoginResponse>> result = new Result<>();
        HttpMethods.getInstance().login(result, options);
        TestSupport.waitUntil(() -> result.value != null);
        return result.value;
    }

    @Test
    public void applicationFromManifestInitialisesLibraries() {
        // Robolectric built the application from the manifest, so BaseApplication's setup has run.
        // These checks cover the image loader, Fresco and the LitePal database.
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(Connector.getDatabase().isOpen());
    }

    @Test
    public void loginReturnsStoredUserOrServerMessage() {
        HttpResult<LoginResponse> ok = login("10001", "123456");
        assertEquals("200", ok.getStatus());
        assertEquals("张伟", ok.getData().getName());
        assertTrue(ok.getData().getSessionId().length() > 0);

        HttpResult<LoginResponse> wrong = login("10001", "654321");
        assertNotEquals("200", wrong.getStatus());
        assertEquals("密码错误", wrong.getMessage());
    }

    @Test
    public void findWorkNumberByIdCard() {
        Map<String, Object> options = new HashMap<>();
        // In the seed data this ID card belongs to work number 10002.
        options.put("idCard", "11010119920815362X");
        Result<HttpResult<IDCardResponse>> result = new Result<>();
        HttpMethods.getInstance().findWorkNumber(result, options);
        TestSupport.waitUntil(() -> result.value != null);
        assertEquals("10002", result.value.getData().getLoginName());
    }
}
