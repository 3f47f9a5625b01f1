/*
 * Checks start-up and the main screen's wiring under Robolectric. MyApp must be the application,
 * with serverUrl taken from the server_url resource, imageUrl derived from it and a request queue
 * created. The launcher intent must resolve to MainActivity, whose screen shows two tabs over a
 * two-page pager holding the feed and my-whispers fragments. The test also checks that tabs and
 * pager stay in step in both directions, and that the floating button opens the writer.
 */
package com.mimetix.whispernightly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Start: the application starts, and the launcher's intent opens the main screen. */
public class MainActivityTest extends StandInTest {
    @Test
    public void launcherOpensTwoTabsOverTheTwoListsAndTheWriteButton() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        assertEquals(app.getString(R.string.server_url), MyApp.serverUrl);
        // imageUrl is serverUrl with img/ appended.
        assertEquals(MyApp.serverUrl + "img/", MyApp.imageUrl);
        assertNotNull(MyApp.requestQueue);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.main_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof WhisperListFragment);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof WhisperListFragment2);

        // A tap on a tab turns the pager, and turning the pager selects the tab.
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        // The other direction: moving the pager back to page 0 must select tab 0.
        activity.viewPager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());

        // The button starts WhisperActivity for a result in state 1 with request code 1, the same
        // code the reply menus use.
        activity.findViewById(R.id.main_fab).performClick();
        ShadowActivity.IntentForResult write = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WhisperActivity.class.getName(), write.intent.getComponent().getClassName());
        assertEquals(1, write.intent.getIntExtra("state", 0));
        assertEquals(1, write.requestCode);
    }
}
