/*
 * Checks, under Robolectric with a plain Application, that integer resource ids held as literals
 * resolve in the app's own resource table. Each logo number must name a drawable that loads, and
 * each library R field checked must point at an entry with the expected name or text. Both tests
 * read the same Resources from the runtime application and share no other state.
 */
package com.norvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The numbers the code holds (app logos of SparrowMainFragment, the library R classes) name real resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinnedResourcesTest {

    @Test
    public void appLogoNumbersResolveToDrawables() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String[] logos = {"2130838378", "2130838377", "2130838387", "2130838198", "2130838302", "2130838312",
                "2130838301", "2130838308", "2130838307", "2130838296", "2130838305", "2130838310",
                "2130838297", "2130838303", "2130838373", "2130838386"};
        for (String logo : logos) {
            // Integer.valueOf parses the decimal string, so a malformed entry fails with
            // NumberFormatException before any resource lookup.
            int id = Integer.valueOf(logo).intValue();
            // getResourceTypeName throws Resources.NotFoundException for an id with no entry, so
            // an unknown number fails here rather than at the drawable load.
            assertEquals("drawable", res.getResourceTypeName(id));
            // The logo string is the failure message, so a null drawable reports which number
            // failed.
            assertNotNull(logo, res.getDrawable(id, null));
        }
    }

    @Test
    public void libraryRClassesMatchTheAppResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Each check compares the entry name that the app's table gives for a library R field
        // against that field's own name, so a library id that points at a different entry fails.
        assertEquals("tab_view", res.getResourceEntryName(com.sylevel.R.layout.tab_view));
        assertEquals("icon_red_point", res.getResourceEntryName(com.sylevel.R.drawable.icon_red_point));
        assertEquals("view_indicator", res.getResourceEntryName(cn.bingoogolapple.bgaindicator.R.layout.view_indicator));
        // app_name is compared by value, not by entry name: the library's string id must resolve
        // to the same text as the app's R.string.app_name.
        assertEquals(res.getString(R.string.app_name), res.getString(com.dou361.pililive.R.string.app_name));
        assertEquals("pulling_refresh", res.getResourceEntryName(com.quadelia.hfrecyleviewlib.R.string.pulling_refresh));
    }
}
