/*
 * Starts fresh local hosts before each test and stops them after, so recorded codes and added
 * routes do not carry over. Each test sends a request through one of the app's network paths:
 * RequestManager with a Request subclass, LoadingDialogTask with its loading dialog, or IssNetLib
 * called directly. The test then checks what reached a Result callback. Result keeps the parsed
 * bean, the raw body or the error, and await runs the main looper until a bean or an error has
 * arrived.
 */
package com.norvobex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.NormalBean;
import com.norvobex.bean.SucAddressBean;
import com.norvobex.bean.SucDetailDataBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthGetIdentifyCodeRequest;
import com.norvobex.net.Request.HealthNewLoginRequest;
import com.norvobex.net.Request.Request;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.net.task.LoadingDialogTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import hosts.Hosts;
import hosts.RestServer;

/** Requests (RequestManager, HttpClientProxy, IssNetLib) reach the REST stand-in and come back parsed, or as onError. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    /**
     * done is set by callback and onError but not by callbackString, so a raw body alone never
     * ends await; raw stays null when no body was handed on.
     */
    static class Result<T> implements AppCallback<T> {
        T value;
        String raw;
        Exception error;
        boolean done;

        public void callback(T result) {
            value = result;
            done = true;
        }

        public void callbackString(String result) {
            raw = result;
        }

        public void onError(Exception e) {
            error = e;
            done = true;
        }

        /**
         * Runs the main looper every 5 ms so callbacks posted to it are delivered, for up to 30 s;
         * it fails with "no answer" if neither callback nor onError ran, and returns itself so a
         * test can read value or error in one expression.
         */
        Result<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 30000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    /** A request to a path of choice, as the app's Request subclasses are built. */
    static class PathRequest extends Request {
        final String url;

        PathRequest(String url) {
            this.url = url;
        }

        public String url() {
            return url;
        }

        public int method() {
            return RequestMethod.POST;
        }

        /**
         * A new empty map on each call, so one request's parameters cannot leak into another.
         */
        public Map<String, String> getParameter() {
            return new HashMap<String, String>();
        }
    }

    private Hosts hosts;

    @Before
    public void up() throws Exception {
        hosts = Hosts.start();
    }

    @After
    public void down() {
        hosts.stop();
    }

    @Test
    public void codeLoginThroughRequestManager() throws Exception {
        String phone = "13900000009";
        Result<HealthBaseBean> sent = new Result<HealthBaseBean>();
        RequestManager.getInstance().sendRequest(
                new HealthGetIdentifyCodeRequest(phone, "1").withResponse(HealthBaseBean.class, sent));
        assertEquals("0", sent.await().value.code);
        // The server records the code it sent for the phone, and the login below must use exactly
        // that code.
        String code = hosts.data.lastCode(phone);
        assertNotNull(code);

        Result<HealthBaseBean> login = new Result<HealthBaseBean>();
        RequestManager.getInstance().sendRequest(
                new HealthNewLoginRequest(phone, code).withResponse(HealthBaseBean.class, login));
        HealthBaseBean bean = login.await().value;
        assertEquals("0", bean.code);
        // the app keeps the reply's userName as the user's id
        assertEquals(hosts.data.byPhone(phone).userId, bean.data.userName);
        assertEquals(hosts.data.byPhone(phone).password, bean.data.password);
        // callbackString receives the unparsed body, which still holds the userId key.
        assertTrue(login.raw.contains("\"userId\""));

        // the code was used up
        Result<HealthBaseBean> again = new Result<HealthBaseBean>();
        RequestManager.getInstance().sendRequest(
                new HealthNewLoginRequest(phone, code).withResponse(HealthBaseBean.class, again));
        // Sending the same code a second time is refused with code "1".
        assertEquals("1", again.await().value.code);
    }

    @Test
    public void proxyShowsAndDismissesTheLoadingDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result<SucDetailDataBean> me = new Result<SucDetailDataBean>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "10001");
        params.put("toUserId", "-1");
        // doPost shows the dialog before the reply arrives, so getLatestDialog on the next line
        // sees it while it is still showing.
        new LoadingDialogTask(IssRequest.buildUrl("user/getuser.do"), activity, "加载中")
                .doPost(params, SucDetailDataBean.class, me);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof IssLoadingDialog);
        assertTrue(dialog.isShowing());
        java.util.ArrayList<android.view.View> shown = new java.util.ArrayList<android.view.View>();
        // Exactly one view in the dialog shows the message passed to the task.
        dialog.getWindow().getDecorView().findViewsWithText(shown, "加载中", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());

        SucDetailDataBean bean = me.await().value;
        assertEquals(1, bean.result_code);
        assertEquals("10001", bean.user.id);
        assertEquals("王医生", bean.user.username);
        // Once the reply has been delivered, the dialog is no longer showing.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancellingTheDialogDropsTheReply() throws Exception {
        // an endpoint slow enough to cancel the request while it is on its way
        hosts.rest.route("test/slow.do", (req, srv) -> {
            // The delay keeps the reply in flight long enough for the dialog to be cancelled
            // first.
            Thread.sleep(1500);
            return RestServer.result(1, "ok");
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result<NormalBean> slow = new Result<NormalBean>();
        new LoadingDialogTask(IssRequest.buildUrl("test/slow.do"), activity, null, true, "加载中")
                .doPost(new HashMap<String, String>(), NormalBean.class, slow);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling runs before the reply can arrive; the idle call that follows lets the cancel
        // take effect on the main looper.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // 2500 ms is longer than the 1500 ms handler delay, so the reply has had time to come
        // back; idling then runs anything it posted, and both done and raw still being unset shows
        // no callback fired.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(slow.done);
        assertNull(slow.raw);
    }

    @Test
    public void replyThatIsNotTheBeanGoesToOnError() throws Exception {
        // org/orglist.do answers a zip file, not the JSON of a HealthBaseBean
        Result<HealthBaseBean> wrong = new Result<HealthBaseBean>();
        // The body from this path cannot be parsed as a HealthBaseBean, so the error reaches
        // onError and neither value nor raw is set.
        RequestManager.getInstance().sendRequest(
                new PathRequest(IssRequest.buildUrl("org/orglist.do")) {
                    @Override
                    public Map<String, String> getParameter() {
                        Map<String, String> m = new HashMap<String, String>();
                        m.put("userid", "10001");
                        return m;
                    }
                }.withResponse(HealthBaseBean.class, wrong));
        assertNotNull(wrong.await().error);
        assertNull(wrong.value);
        assertNull(wrong.raw);
    }

    @Test
    public void addressBookZipThroughIssNetLib() throws Exception {
        // getContants is synchronous and returns the parsed bean directly, with no callback or
        // looper pumping.
        SucAddressBean book = IssNetLib.getInstance(RuntimeEnvironment.getApplication()).getContants("10001");
        assertEquals(0, book.result_code);
        // every account of the stand-in is in the book (the seeded users, the doctors' IM accounts)
        boolean found = false;
        // Scans every entry for the communicationId, since the book's order is not fixed by this
        // test.
        for (int i = 0; i < book.userinfo.size(); i++) {
            found |= "c10002".equals(book.userinfo.get(i).communicationId);
        }
        assertTrue(found);
        assertEquals("默认机构", book.org.get(0).name);
    }

    @Test
    public void errorReplyAndRefusedConnectionGoToOnError() throws Exception {
        Result<HealthBaseBean> missing = new Result<HealthBaseBean>();
        RequestManager.getInstance().sendRequest(
                new PathRequest(IssRequest.buildUrl("no/such.do")).withResponse(HealthBaseBean.class, missing));
        // A path with no route gets an error reply, which arrives as onError with no bean.
        assertNotNull(missing.await().error);
        assertNull(missing.value);

        // nothing listens on port 1
        Result<HealthBaseBean> refused = new Result<HealthBaseBean>();
        RequestManager.getInstance().sendRequest(
                new PathRequest("http://127.0.0.1:1/users/sendVerificationCode.do").withResponse(HealthBaseBean.class, refused));
        // The refused connection's ConnectException arrives at onError as is, not wrapped, and no
        // raw body is delivered.
        assertTrue(refused.await().error instanceof java.net.ConnectException);
        assertNull(refused.raw);
    }
}
