/*
 * Registers and logs in accounts against the server that EcgTestBase starts. Both callbacks append
 * to one results list: "ok" on success, or the error's code on failure. next waits for one entry
 * more than the list held when it was called and returns that entry. Each helper call is therefore
 * paired with one call to next, and results are read strictly in order.
 */
package com.calnenex.osdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calnenex.osdk.beans.LoginErr;
import com.calnenex.osdk.beans.RegisterErr;
import com.calnenex.osdk.beans.RegisterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Registering and logging in to the ECG server through EcgOpenApiHelper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcgAccountTest extends EcgTestBase {

    /**
     * Holds either the string "ok" or a code from RegisterErr or LoginErr, which the assertions
     * compare with those constants.
     */
    private final List<Object> results = new ArrayList<Object>();

    private final EcgOpenApiCallback.RegisterCallback register = new EcgOpenApiCallback.RegisterCallback() {
        @Override
        public void registerOk() {
            results.add("ok");
        }

        @Override
        public void registerFailed(RegisterErr err) {
            results.add(err.getCode());
        }
    };

    private final EcgOpenApiCallback.LoginCallback login = new EcgOpenApiCallback.LoginCallback() {
        @Override
        public void loginOk() {
            results.add("ok");
        }

        @Override
        public void loginFailed(LoginErr err) {
            results.add(err.getCode());
        }
    };

    private Object next() {
        // n comes from the current size, so the callback must arrive after next is entered, for
        // example when it is posted to the looper that waitFor runs. A callback delivered during
        // the helper call itself would already be counted, and next would then wait for another
        // one.
        final int n = results.size() + 1;
        waitFor("callback", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.size() >= n;
            }
        });
        return results.get(n - 1);
    }

    private static RegisterInfo info(String name, String email) {
        RegisterInfo info = new RegisterInfo();
        info.userName = name;
        // The password is derived from the name, so a later login with "pw-" plus the name matches
        // what was registered.
        info.password = "pw-" + name;
        info.age = 40;
        info.email = email;
        return info;
    }

    @Test
    public void whoRegistersCanLogIn() {
        helper.register(info("li.wei", "li.wei@example.org"), register);
        assertEquals("ok", next());
        // Registering alone does not log the user in.
        assertFalse(helper.isLogin());

        helper.login("li.wei", "pw-li.wei", login);
        assertEquals("ok", next());
        assertTrue(helper.isLogin());

        helper.loginOut();
        assertFalse(helper.isLogin());
    }

    @Test
    public void registerAndLoginErrors() {
        // A malformed email is refused before anything is sent.
        helper.register(info("zhang", "zhang@"), register);
        assertEquals(RegisterErr.REGISTER_ERR_EMAIL, next());

        // A missing email is accepted; only a malformed one is refused.
        helper.register(info("zhang", null), register);
        assertEquals("ok", next());
        helper.register(info("zhang", null), register);
        // The same user name cannot be registered twice.
        assertEquals(RegisterErr.REGISTER_USER_EXIST, next());

        helper.login("zhang", "wrong", login);
        assertEquals(LoginErr.LOGIN_ACCOUNT_PWD_MISMATCH, next());
        helper.login("nobody", "pw", login);
        assertEquals(LoginErr.LOGIN_USER_NOT_EXIST, next());
        assertFalse(helper.isLogin());

        // Without a reachable server the login fails as a network error.
        server.stop();
        helper.login("zhang", "pw-zhang", login);
        assertEquals(LoginErr.SYS_NETWORK_ERR, next());
    }
}
