/*
 * The app's host here: no Android device exists, so the app runs inside Robolectric. Its one test
 * starts the stand-ins (StandIns), seeds a few whispers through the stand-in server's own
 * endpoints (HTTP POSTs as the app makes them: users2, insert_whisper2, action), launches
 * MainActivity as a launcher would (ACTION_MAIN / CATEGORY_LAUNCHER), lets the first load finish
 * and prints what the main screen shows: the tabs and each card of the feed with its text and its
 * like / same-feeling counts. Run it with (see README.md):
 *   mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 * The normal test run leaves it out (pom.xml's surefire excludes).
 */
package stubs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.mimetix.whispernightly.MainActivity;
import com.mimetix.whispernightly.MyApp;
import com.mimetix.whispernightly.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private static final String[][] SEED = {
            // author, content, colour, reply to (index into SEED, or -1), likes, same feelings
            {"0", "The first snow fell tonight and nobody else seems to have noticed.", "-14575885", "-1", "2", "1"},
            {"1", "I still keep the ticket stub from our first concert.", "-6543440", "-1", "0", "2"},
            {"2", "Me too. Snow makes the whole street quiet.", "-16738680", "0", "1", "0"},
            {"1", "Tomorrow I will finally tell them.", "-1499549", "-1", "1", "1"},
    };

    @Test
    public void startTheApp() throws Exception {
        StandIns.start();
        try {
            seed();
            Context app = RuntimeEnvironment.getApplication();
            // The device: a phone id, and the phone permission allowed as on first start.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launch.setComponent(app.getPackageManager().resolveActivity(launch, 0).activityInfo.getComponentName());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

            Fragment feed = activity.getSupportFragmentManager().getFragments().get(0);
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) feed.getView().findViewById(R.id.main_card_swipe_refresh_layout);
            RecyclerView list = (RecyclerView) feed.getView().findViewById(R.id.main_card_recycler_view);
            long end = System.currentTimeMillis() + 20000;
            while (MyApp.uid <= 0 || refresh.isRefreshing() || list.getAdapter().getItemCount() < SEED.length) {
                assertTrue("the first load did not finish", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
            print(activity, list);
        } finally {
            StandIns.stop();
        }
    }

    /** Users and whispers through the server's endpoints, posted as the app posts them. */
    private static void seed() throws Exception {
        String[] uids = new String[3];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = new JSONObject(StandIns.post("users2", "serial", "seed-device-" + i + ":IMEI")).getString("uid");
        }
        String[] ids = new String[SEED.length];
        for (int i = 0; i < SEED.length; i++) {
            String[] w = SEED[i];
            String uid = uids[Integer.parseInt(w[0])];
            String answer = Integer.parseInt(w[3]) < 0
                    ? StandIns.post("insert_whisper2", "uid", uid, "content", w[1], "color", w[2],
                    "identifier", "0", "md5", "", "private", "0")
                    : StandIns.post("insert_whisper2", "uid", uid, "content", w[1], "color", w[2],
                    "reply", ids[Integer.parseInt(w[3])], "identifier", "0", "md5", "", "private", "0");
            ids[i] = String.valueOf(new JSONObject(answer).getLong("reply"));
            // Likes (action 1) and same feelings (action 2) from the other seeded users.
            for (int type = 1; type <= 2; type++) {
                for (int n = 0; n < Integer.parseInt(w[3 + type]); n++) {
                    StandIns.post("action", "uid", uids[(Integer.parseInt(w[0]) + 1 + n) % uids.length],
                            "id", ids[i], "action", String.valueOf(type));
                }
            }
        }
    }

    private static void print(MainActivity activity, RecyclerView list) {
        StringBuilder out = new StringBuilder("\n==== main screen ====\n");
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.main_toolbar);
        out.append("toolbar: ").append(toolbar.getTitle()).append('\n');
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.main_tabs);
        String[] pages = {"public feed", "my whispers"};
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append("tab ").append(i).append(": ").append(i < pages.length ? pages[i] : "?")
                    .append(tabs.getSelectedTabPosition() == i ? " (selected)" : "").append('\n');
        }
        out.append("write button: ").append(activity.findViewById(R.id.main_fab).getVisibility() == View.VISIBLE
                ? "shown" : "hidden").append('\n');
        out.append("feed, signed in as uid ").append(MyApp.uid).append(", ")
                .append(list.getAdapter().getItemCount()).append(" cards:\n");
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            View hint = card.findViewById(R.id.hint_layout);
            out.append("  [").append(((TextView) card.findViewById(R.id.text)).getText()).append("]");
            if (hint.getVisibility() == View.VISIBLE) {
                out.append(" (reply to: ").append(((TextView) card.findViewById(R.id.hint_text)).getText()).append(")");
            }
            out.append("  like ").append(((TextView) card.findViewById(R.id.likes)).getText())
                    .append("  same feeling ").append(((TextView) card.findViewById(R.id.replies)).getText()).append('\n');
        }
        if (list.getChildCount() < list.getAdapter().getItemCount()) {
            out.append("  (").append(list.getAdapter().getItemCount() - list.getChildCount()).append(" more below)\n");
        }
        System.out.println(out.append("=====================").toString());
    }
}
