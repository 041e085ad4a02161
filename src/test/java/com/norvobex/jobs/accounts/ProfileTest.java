/*
 * Loads the profile form for a user whose record the REST endpoints serve, edits several rows
 * through EditActivity, picks a marital status, submits with 提交, then builds a second form from
 * the same intent and expects every change to load back. The static ConsUtil.updatePersonInfoBean
 * is what the form fills, so it is reset before each load and read for the asserts. Rows are found
 * by walking the view tree for a label's text.
 */
package com.norvobex.jobs.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.activity_II.EditActivity;
import com.norvobex.activity.activity_II.PersonInfoActivity;
import com.norvobex.bean.UpdatePersonInfoBean;
import com.norvobex.utile.ConsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The profile form: fields filled on the edit screen (the name among them) and the marital status tapped, saved, and read back by a fresh form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ProfileTest extends AccountsTestBase {

    /**
     * The 4000dp-high screen configuration leaves room for rows far down the form.
     */
    @Test
    public void editsAndSavesProfileFields() throws Exception {
        ConsUtil.user_id = "10002";
        ConsUtil.updatePersonInfoBean = new UpdatePersonInfoBean();
        // The record's id card is set before the form opens, so the first load already carries it.
        data().byUserId("10002").idCard = "11010519491231002X";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class).putExtra("devices", 2);
        ActivityController<PersonInfoActivity> form = Robolectric.buildActivity(PersonInfoActivity.class, open).setup();
        // Loading is asynchronous; once the 职业 row exists the form has been filled, and the bean's
        // name then comes from the load.
        waitFor(() -> row(form.get(), "职业") != null);
        assertEquals("李患者", ConsUtil.updatePersonInfoBean.fullName);

        // Each edit is a full round trip through the edit screen, in order; the name is changed
        // last of the text fields.
        edit(form, "紧急联系人", "李家属");
        edit(form, "紧急联系人电话", "13900000055");
        edit(form, "职业", "教师");
        edit(form, "姓名", "李新名");
        // Marital status is picked by tapping the row and then the option text, not through the
        // edit screen.
        Taps.tap(row(form.get(), "婚姻状况"), "已婚");
        assertEquals("教师", ((TextView) row(form.get(), "职业").findViewById(R.id.tv_person_info)).getText().toString());

        Taps.tap(form.get(), "提交");
        // The form finishes itself once saving is done, so waiting for it to finish is waiting for
        // the save.
        waitFor(() -> form.get().isFinishing());

        // A fresh bean, so values read afterwards can only come from the second load.
        ConsUtil.updatePersonInfoBean = new UpdatePersonInfoBean();
        PersonInfoActivity again = Robolectric.buildActivity(PersonInfoActivity.class, open).setup().get();
        waitFor(() -> "教师".equals(ConsUtil.updatePersonInfoBean.occupation));
        assertEquals("李家属", ConsUtil.updatePersonInfoBean.emergencyContact);
        assertEquals("13900000055", ConsUtil.updatePersonInfoBean.emergencyPhone);
        assertEquals("李新名", ConsUtil.updatePersonInfoBean.fullName);
        assertEquals("已婚", ConsUtil.updatePersonInfoBean.isMarry);
        assertTrue(again.findViewById(R.id.recycle).isShown());
    }

    /** Taps the row's value, types on the edit screen, taps 完成, and comes back to the form. */
    private static void edit(ActivityController<PersonInfoActivity> form, String label, String value) {
        View row = row(form.get(), label);
        Taps.tap(row, ((TextView) row.findViewById(R.id.tv_person_info)).getText().toString());
        // The edit screen is started from the application context, so its intent is read from the
        // application's shadow; the assert fails at once if another screen opened.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_text)).setText(value);
        Taps.tap(edit, "完成");
        assertTrue(edit.isFinishing());
        // Returning from the edit screen is simulated by a pause and resume, and the idle runs
        // what they post, so the next row lookup sees the new value.
        form.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The form's row with the label (its tv_show_info), or null. */
    private static View row(PersonInfoActivity a, String label) {
        for (TextView t : all(a.getWindow().getDecorView(), TextView.class, new java.util.ArrayList<TextView>())) {
            // Labels are matched by content; the label's parent is returned as the row, where
            // tv_person_info holds the value.
            if (t.getId() == R.id.tv_show_info && label.contentEquals(t.getText())) {
                return (View) t.getParent();
            }
        }
        return null;
    }

    /**
     * Depth-first collection of every view of the type under root, root included, appended to
     * into, which is also returned.
     */
    static <V extends View> java.util.List<V> all(View root, Class<V> type, java.util.List<V> into) {
        if (type.isInstance(root)) {
            into.add(type.cast(root));
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                all(((android.view.ViewGroup) root).getChildAt(i), type, into);
            }
        }
        return into;
    }
}
