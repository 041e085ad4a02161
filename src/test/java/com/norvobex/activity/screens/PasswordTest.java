/*
 * Checks the password screens against the account data the server keeps. A change with a wrong old
 * password leaves the stored hash alone, while a right one stores the new hash and keeps the new
 * password in preferences. Bad entries are refused on the screen. A first login sets the password
 * and goes back to the login screen, through the company phone editor when the intent says the
 * account has no phone.
 */
package com.norvobex.activity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norvobex.activity.ChangePwdActivity;
import com.norvobex.activity.EditCompanyPhoneActivity;
import com.norvobex.activity.EditPwdActivity;
import com.norvobex.activity.LoginActivity;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hosts.HostData;
import hosts.ScreenEndpoints;

/** Change of password (the old one is checked by the server) and the first password of a new login. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends ScreenTestBase {

    @Test
    public void changeNeedsTheOldPasswordAndKeepsTheNewOne() throws Exception {
        // The account starts with the md5 of old123. a.password is the server's stored value, so
        // each change can be checked on the account itself.
        final HostData.Account a = hosts.data.register("13900000011", "张三", HostData.md5("old123"), null, null);
        ConsUtil.user_id = a.phone;
        final ChangePwdActivity wrong = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // The fields take the old password, the new one and its confirmation, in layout order.
        fill(wrong, "确定", "bad999", "new456", "new456");
        // A refused change never finishes the screen, so there is nothing to wait on. The sleep
        // gives the server's reply time to arrive, and waitFor then runs the main looper once to
        // handle it.
        Thread.sleep(1500);
        waitFor(() -> true);
        assertFalse(wrong.isFinishing());
        assertEquals(HostData.md5("old123"), a.password);

        final ChangePwdActivity right = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        fill(right, "确定", "old123", "new456", "new456");
        waitFor(right::isFinishing);
        assertEquals(HostData.md5("new456"), a.password);
        // Besides the hash on the server, the new password is kept in plain text as the saved
        // login password.
        assertEquals("new456", SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).getLoginPwd());
    }

    @Test
    public void entriesAreCheckedBeforeSending() {
        ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // Each attempt below must be stopped by the screen, so the account count stays the same
        // and the screen stays open.
        int before = hosts.data.accounts().size();
        // The attempts are, in order: a 5-character new password, a 17-character one, a
        // confirmation that differs, and an empty old password.
        fill(screen, "确定", "old123", "12345", "12345");
        fill(screen, "确定", "old123", "12345678901234567", "12345678901234567");
        fill(screen, "确定", "old123", "new456", "new457");
        fill(screen, "确定", "", "new456", "new456");
        assertFalse(screen.isFinishing());
        assertEquals(before, hosts.data.accounts().size());
    }

    @Test
    public void firstLoginSetsThePasswordThenLogsIn() throws Exception {
        final HostData.Account a = hosts.data.register("13900000012", "李四", HostData.md5("tmp000"), null, null);
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putLoginName(a.phone);
        // With hasPhone true the screen only sets the password. The account is found by the saved
        // login name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPwdActivity.class).putExtra("hasPhone", true);
        final EditPwdActivity screen = Robolectric.buildActivity(EditPwdActivity.class, intent).setup().get();
        fill(screen, "确定", "first1", "first1");
        waitFor(screen::isFinishing);
        assertEquals(HostData.md5("first1"), a.password);
        // After setting the password the screen returns to the login screen, and the new password
        // now matches the account.
        started(screen, LoginActivity.class);
        assertTrue(hosts.data.passwordMatches(a, "first1"));
    }

    @Test
    public void firstLoginWithoutPhoneSavesTheNumbersForTheAccountThenLogsIn() throws Exception {
        final HostData.Account a = hosts.data.register("13900000013", "王五", HostData.md5("tmp000"), null, null);
        // The static user id is cleared, yet the contact post must still carry the account's phone
        // as userId, taken from the saved login name.
        ConsUtil.user_id = "";
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putLoginName(a.phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPwdActivity.class).putExtra("hasPhone", false);
        final EditPwdActivity screen = Robolectric.buildActivity(EditPwdActivity.class, intent).setup().get();
        fill(screen, "确定", "first1", "first1");
        waitFor(screen::isFinishing);
        // With hasPhone false, finishing the password screen opens the company phone editor
        // instead of the login screen.
        final EditCompanyPhoneActivity editor = next(screen, EditCompanyPhoneActivity.class);
        fill(editor, "保存", a.phone, "01012345678");
        waitFor(editor::isFinishing);
        // The server records each post to contact, and the last one is the editor's.
        java.util.List<java.util.Map<String, String>> sent = ScreenEndpoints.posted("contact");
        assertEquals(a.phone, sent.get(sent.size() - 1).get("userId"));
        started(editor, LoginActivity.class);
    }
}
