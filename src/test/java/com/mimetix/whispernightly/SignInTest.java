package com.mimetix.whispernightly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SignInTest extends StandInTest {
    @Test
    public void firstLoadSignsInThenLoadsTheFeed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> MyApp.uid > 0);
        assertEquals(String.valueOf(MyApp.uid), RuntimeEnvironment.getApplication()
                .getSharedPreferences("sets", 0).getString("uid", ""));
        assertTrue(MyApp.getUserIdentifierSummary().length() > 0);
    }
}
