/*
 * Shared Robolectric base for the screen tests. Each test gets a fresh MockWebServer, and the
 * app's client is pointed at it by setting api.base_url before any activity starts. Tests queue
 * canned replies with answer, drive activities through start, type and click, and then read what
 * was sent with request and body. Replies reach the screens asynchronously, so results are awaited
 * with waitFor, which keeps idling the main looper until a condition holds.
 */
package c.hackathon.labsmarksstudent;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.hackathon.labsmarksstudent.Utils.SessionManager;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against MockWebServer, reached through the api.base_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Student ID that logIn stores, and that tests expect to see in request paths and bodies.
     */
    protected static final String ID = "2017a7ps0001g";

    /**
     * Each request the app makes uses up the next queued reply, in the order the replies were
     * queued.
     */
    protected final MockWebServer server = new MockWebServer();
    protected SessionManager session;

    @Before
    public void startServer() throws IOException {
        server.start();
        // Set after start because the URL carries the port the server picked; its trailing slash
        // is what Retrofit needs in a base URL.
        System.setProperty("api.base_url", server.url("/").toString());
        // Built on the test application; tests use it to set and check the login state that the
        // screens rely on.
        session = new SessionManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() throws IOException {
        // Cleared so that a later test without a server falls back to ApiClient's default URL.
        System.clearProperty("api.base_url");
        server.shutdown();
    }

    /**
     * Marks the session as logged in with the shared ID, a name and a token, without contacting
     * the server.
     */
    protected void logIn() {
        session.setSTATUS(true);
        session.setID(ID);
        session.setNAME("Asha");
        session.setX_AUTH_TOKEN("token");
    }

    /**
     * Queues one reply for the next request, whatever that request's path.
     */
    protected void answer(int code, String body) {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
    }

    /**
     * Waits up to five seconds for the next received request and returns null on timeout, so the
     * caller's first use of the result then fails.
     */
    protected RecordedRequest request() throws InterruptedException {
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume, so loads begun in those
        // callbacks are already under way when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent with which the given activity has just started one of the given type. */
    protected static Intent next(Activity from, Class<? extends Activity> type) {
        // Pops the next started intent, so each start can be checked only once; if nothing was
        // started it is null, and getComponent fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts the activity that the given one has just started, with its intent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        return start(type, next(from, type));
    }

    /** Idles the main looper until the condition holds, for at most about five seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds; the sleep gives the
        // network thread time to post replies between rounds.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition met on the last round passes and a
        // timeout fails an assertion instead of returning quietly.
        assertTrue(condition.call());
    }

    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the view and waits for the toast that it should bring. */
    protected static void clickForToast(Activity activity, int id, String toast) throws Exception {
        // Reset first, so a toast left over from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        click(activity, id);
        waitForToast(toast);
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        // The cast also covers EditText fields, which extend TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static Intent intent(Class<? extends Activity> type, String key, String value) {
        // Intent aimed at the given type within the test application, carrying one string extra.
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static int count(Activity activity, int recycler) {
        // Counts the adapter's items rather than rows on screen, so it reflects the data even
        // before a layout pass.
        return ((RecyclerView) activity.findViewById(recycler)).getAdapter().getItemCount();
    }

    /** The card at the position, once the list has laid it out. */
    protected static View card(Activity activity, int recycler, int position) throws Exception {
        RecyclerView list = activity.findViewById(recycler);
        // A row has no view holder until the list lays it out, so this waits for one instead of
        // reading at once.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The JSON body of a POST, as a map of its fields. */
    protected static Map<?, ?> body(RecordedRequest request) {
        // Gson decodes into a plain Map and would turn JSON numbers into doubles, so comparing
        // against string maps from fields also checks that every value was sent as a string.
        return new Gson().fromJson(request.getBody().readUtf8(), Map.class);
    }

    protected static Map<String, String> fields(String... namesAndValues) {
        Map<String, String> map = new HashMap<>();
        // Reads arguments as name and value pairs; an odd count makes the last read run past the
        // array and throw.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }
}
