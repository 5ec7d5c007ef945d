/*
 * Logs in before each test, then drives every screen that calls the server into one kind of
 * failure and checks the toast that screen shows. The first test queues error answers and the
 * second shuts the server down. Both start from a marks screen loaded with a successful answer,
 * because its verify button only shows for a record that is not yet verified.
 */
package c.hackathon.labsmarksstudent;

import android.app.Activity;
import android.content.Intent;

import c.hackathon.labsmarksstudent.Activity.HomeActivity;
import c.hackathon.labsmarksstudent.Activity.LabsActivitiy;
import c.hackathon.labsmarksstudent.Activity.LeaderboardActivity;
import c.hackathon.labsmarksstudent.Activity.RecheckActivity;
import c.hackathon.labsmarksstudent.Activity.ViewMarksActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Each screen's own toast when the server answers with an error code or can't be reached.
 */
public class ServerErrorsTest extends AppTest {

    @Before
    public void logInFirst() {
        logIn();
    }

    /**
     * Clears Robolectric's recorded toasts before the screen starts, so a toast left by an earlier
     * screen can't count as this one's. The started screen is returned so the caller can click on
     * it further.
     */
    private static <T extends Activity> T startForToast(Class<T> type, Intent intent, String toast) throws Exception {
        ShadowToast.reset();
        T screen = start(type, intent);
        waitForToast(toast);
        return screen;
    }

    private static RecheckActivity recheck() {
        // Opens the recheck screen for marks record 5 and fills in the comment, so that pressing
        // the recheck button sends a request rather than stopping at an empty field.
        RecheckActivity recheck = start(RecheckActivity.class, intent(RecheckActivity.class, "marks_id", "5"));
        type(recheck, R.id.reCheckEdtTxt, "Question 3 was right");
        return recheck;
    }

    /** A marks screen whose record can still be verified, so that its verify button shows. */
    private ViewMarksActivity unverifiedMarks() throws Exception {
        // One record with verified set to false, which is the case where the verify button is
        // shown.
        answer(200, "{\"marks\":[{\"id\":5,\"marks\":15,\"verified\":false}]}");
        ViewMarksActivity marks = start(ViewMarksActivity.class, intent(ViewMarksActivity.class, "labId", "7"));
        // Waits until the answer has been applied, so later steps don't run while the screen is
        // still loading.
        waitFor(() -> shown(marks, R.id.verifyMarksBtn));
        return marks;
    }

    @Test
    public void everyScreenToastsAnErrorCode() throws Exception {
        ViewMarksActivity marks = unverifiedMarks();
        // All the error answers are queued before any step runs, so each request made by the steps
        // below gets a 500 with an empty body.
        for (int i = 0; i < 8; i++) {
            answer(500, "");
        }
        // The expected texts differ in case and wording from screen to screen because each screen
        // writes its own message, so each one is spelled as that screen shows it.
        clickForToast(marks, R.id.verifyMarksBtn, "internal server error");
        clickForToast(marks, R.id.refreshBtn, "Internal Server Error");
        startForToast(HomeActivity.class, null, "Server Error");
        startForToast(LabsActivitiy.class, intent(LabsActivitiy.class, "course_code", "CS F111"), "Server failed");
        clickForToast(recheck(), R.id.recheckBtn, "Internal Server error");
        LeaderboardActivity board = startForToast(LeaderboardActivity.class,
                intent(LeaderboardActivity.class, "labid", "7"), "Cannot get student marks rn");
        clickForToast(board, R.id.avgBtn, "Server Error");
    }

    @Test
    public void everyScreenToastsWhenTheServerIsDown() throws Exception {
        ViewMarksActivity marks = unverifiedMarks();
        // The server is shut down only after the marks screen has loaded, since loading needs a
        // working answer. Every call after this fails to connect instead of getting a status code.
        server.shutdown();
        clickForToast(marks, R.id.verifyMarksBtn, "Failed To Call API, Check your network connection");
        clickForToast(marks, R.id.refreshBtn, "Failed to call API, internal server error");
        startForToast(HomeActivity.class, null, "Failed to call API, Please check your network connection");
        startForToast(LabsActivitiy.class, intent(LabsActivitiy.class, "course_code", "CS F111"),
                "Failed to call API, check your network connection");
        clickForToast(recheck(), R.id.recheckBtn, "Failed to call API, check your network connection");
        LeaderboardActivity board = startForToast(LeaderboardActivity.class,
                intent(LeaderboardActivity.class, "labid", "7"), "Failed to Call API, please check your internet connection");
        clickForToast(board, R.id.avgBtn, "Failed to call API, please check your network connection");
    }
}
