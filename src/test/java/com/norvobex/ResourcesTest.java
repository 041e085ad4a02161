/*
 * Inflates the app's layouts under Robolectric with the AppTheme and checks that the views the
 * screens look up exist with the types they are cast to. Every test goes through inflate, which
 * attaches the layout to a fresh FrameLayout in a themed context and returns that frame, so each
 * lookup searches the whole tree. The last test scans the layout files on disk. It skips any file
 * whose tags name a dotted class outside the support library and the BGA refresh package. It
 * inflates the rest by reading their R.layout field by name.
 */
package com.norvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The layouts hold the views their classes look up, of the types the classes cast them to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    /** inflates into a plain parent (so <merge> layouts inflate too) and returns the parent */
    private static View inflate(int layout) {
        // The theme wrapper gives the inflater the app's theme attributes, which views that read
        // attributes from the theme need in order to inflate.
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        FrameLayout parent = new FrameLayout(ctx);
        // Passing attachToRoot as true lets <merge> layouts inflate, because a merge needs a
        // parent to add its children to; the frame is returned, not the inflated root.
        LayoutInflater.from(ctx).inflate(layout, parent, true);
        return parent;
    }

    /** TitleActivity.initView: the title bar and the content holder its subclasses add into. */
    @Test
    public void titleBarHoldsWhatTitleActivityCasts() {
        View v = inflate(R.layout.act_title);
        // instanceof is also false for a null lookup, so each line fails both for a missing id and
        // for a view of the wrong type.
        assertTrue(v.findViewById(R.id.rv_title_left) instanceof RelativeLayout);
        assertTrue(v.findViewById(R.id.rv_title_right) instanceof RelativeLayout);
        assertTrue(v.findViewById(R.id.iv_back) instanceof ImageView);
        assertTrue(v.findViewById(R.id.title_textview) instanceof TextView);
        assertTrue(v.findViewById(R.id.view_contenner) instanceof LinearLayout);
        assertTrue(v.findViewById(R.id.main_fragment_control) instanceof FrameLayout);
        assertTrue(v.findViewById(R.id.rb_1) instanceof RadioButton);
    }

    /** The BGA list screens: the refresh layout wraps the list it refreshes (it takes exactly one child). */
    @Test
    public void refreshLayoutWrapsItsList() {
        View v = inflate(R.layout.bga_recyclerview_refresh);
        // The casts throw ClassCastException if these ids name other view types; a missing id
        // gives null, and the test then fails at getParent.
        BGARefreshLayout refresh = (BGARefreshLayout) v.findViewById(R.id.rl_recyclerview_refresh);
        RecyclerView list = (RecyclerView) v.findViewById(R.id.rv_recyclerview_data);
        // assertSame on getParent requires the list to be the direct child of the refresh layout,
        // not a view nested deeper.
        assertSame(refresh, list.getParent());
        assertTrue(v.findViewById(R.id.ll_no_data) instanceof LinearLayout);
    }

    /** SparrowHealthCircleFragment checks its tab buttons through their RadioGroup. */
    @Test
    public void tabButtonsSitInTheirRadioGroup() {
        View v = inflate(R.layout.sparrow_area);
        RadioGroup group = (RadioGroup) v.findViewById(R.id.rg_tab_bar);
        assertTrue(v.findViewById(R.id.fragment_tabmain_viewPager) instanceof ViewPager);
        // The check goes through the group and is then read back from both the button and the
        // group, which only agree if the button is a child the group manages.
        group.check(R.id.area_rb_2);
        assertTrue(((RadioButton) v.findViewById(R.id.area_rb_2)).isChecked());
        assertEquals(R.id.area_rb_2, group.getCheckedRadioButtonId());
    }

    /** Every layout made only of framework, support-library and BGA refresh views inflates. */
    @Test
    public void everyLayoutOfPlainViewsInflates() throws Exception {
        File dir = new File("src/main/res/layout");
        // Captures the name after '<'; closing tags start with '/', and comments and declarations
        // start with '!' or '?', so none of them match.
        Pattern tag = Pattern.compile("<([A-Za-z][\\w.]*)");
        List<String> failed = new ArrayList<>();
        int n = 0;
        for (File f : dir.listFiles()) {
            String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            boolean plain = true;
            for (Matcher m = tag.matcher(xml); m.find(); ) {
                String t = m.group(1);
                // One dotted tag outside the two allowed prefixes marks the whole file as not
                // plain; undotted tags such as merge, include or TextView are always allowed.
                if (t.contains(".") && !t.startsWith("android.support.") && !t.startsWith("cn.bingoogolapple.refreshlayout.")) {
                    plain = false;
                }
            }
            if (!plain) {
                continue;
            }
            // The file name without .xml is the R.layout field name; getField throws the checked
            // NoSuchFieldException for a file with no such field, which is not caught and fails
            // the whole test.
            String name = f.getName().replace(".xml", "");
            try {
                inflate(R.layout.class.getField(name).getInt(null));
                n++;
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        assertTrue("failed: " + failed, failed.isEmpty());
        // Requires more than 100 layouts to have inflated, so the test cannot pass by having the
        // filter skip nearly every file.
        assertTrue(n > 100);
    }
}
