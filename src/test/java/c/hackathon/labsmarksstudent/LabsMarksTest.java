/*
 * Checks the labs list and the marks screen of one lab against queued replies. Labs are fetched by
 * course code, shown newest first with their maximum and average, and reloaded by the refresh
 * button. Opening a lab passes the lab ID and the leaderboard flag to the marks screen. The marks
 * screen is checked in its unverified, verified, recheck-pending and not-entered states, and its
 * verify and recheck actions are followed to the requests they post and the screens they lead to.
 */
package c.hackathon.labsmarksstudent;

import android.content.Intent;
import android.view.View;

import c.hackathon.labsmarksstudent.Activity.HomeActivity;
import c.hackathon.labsmarksstudent.Activity.LabsActivitiy;
import c.hackathon.labsmarksstudent.Activity.RecheckActivity;
import c.hackathon.labsmarksstudent.Activity.ViewMarksActivity;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LabsMarksTest extends AppTest {

    /**
     * Unverified marks with no pending recheck, the one state in which both the verify and recheck
     * buttons show; record id 5 is what later requests must echo as marks_id.
     */
    private static final String UNVERIFIED = "{\"marks\":[{\"id\":5,\"marks\":15,\"description\":\"Good work\","
            + "\"verified\":false,\"recheck_request\":null}]}";
    /**
     * Path the marks screen must request for lab 7 of the logged-in student.
     */
    private static final String MARKS_PATH = "/api/v1/getLabMarkStudent?student_id=" + ID + "&lab_id=7";

    /**
     * Every test here needs a session, because the marks screen takes the student ID from it.
     */
    @Before
    public void logInFirst() {
        logIn();
    }

    /**
     * Builds one lab object; average is spliced in raw, so passing "null" yields a JSON null
     * rather than a string.
     */
    private static String lab(int id, String title, int max, String average, String createdAt) {
        return "{\"lab_id\":" + id + ",\"lab_title\":\"" + title + "\",\"lab_marks\":" + max + ",\"leaderboard_active\":true,"
                + "\"lab_average\":" + average + ",\"created_at\":\"" + createdAt + "\"}";
    }

    /**
     * Opens the marks screen for lab 7; the wait ends once the marks field has text, so the reply
     * is already shown when this returns.
     */
    private ViewMarksActivity marks(String answer) throws Exception {
        answer(200, answer);
        ViewMarksActivity screen = start(ViewMarksActivity.class, intent(ViewMarksActivity.class, "labId", "7"));
        assertEquals(MARKS_PATH, request().getPath());
        waitFor(() -> !text(screen, R.id.marksEdtTxt).isEmpty());
        return screen;
    }

    @Test
    public void labsOfACourseShowReloadAndOpenTheirMarks() throws Exception {
        // The same list is queued twice, once for the first load and once for the refresh.
        String labs = "{\"labs\":[" + lab(7, "Lab 1: Loops", 20, "null", "2019-08-12T10:00:00Z") + "]}";
        answer(200, labs);
        answer(200, labs);
        LabsActivitiy screen = start(LabsActivitiy.class, intent(LabsActivitiy.class, "course_code", "CS F111"));
        // The space in the course code is sent percent-encoded, as %20.
        assertEquals("/api/v1/getAllLabs?course_code=CS%20F111", request().getPath());
        assertEquals("Lab 1: Loops", text(card(screen, R.id.dashboardRecycler, 0), R.id.labTxtView));
        click(screen, R.id.refreshBtn);
        assertEquals("/api/v1/getAllLabs?course_code=CS%20F111", request().getPath());
        // Refresh shows a progress dialog, so waiting for it to close means the reload is applied
        // before the count is checked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, count(screen, R.id.dashboardRecycler));
        card(screen, R.id.dashboardRecycler, 0).performClick();
        Intent marks = next(screen, ViewMarksActivity.class);
        assertEquals("7", marks.getStringExtra("labId"));
        // A leaderboard_active of true arrives as the boolean leaderboard extra.
        assertTrue(marks.getBooleanExtra("leaderboard", false));
    }

    @Test
    public void labCardsShowMaxAndAverageNewestFirst() throws Exception {
        // The older lab comes first in the reply, so the order on screen proves the cards are
        // sorted by created_at, newest first.
        answer(200, "{\"labs\":[" + lab(1, "Old", 20, "7.456", "2019-08-12T10:00:00Z") + ","
                + lab(2, "New", 10, "null", "2019-08-19T10:00:00Z") + "]}");
        LabsActivitiy screen = start(LabsActivitiy.class, intent(LabsActivitiy.class, "course_code", "CS F111"));
        View newest = card(screen, R.id.dashboardRecycler, 0);
        View oldest = card(screen, R.id.dashboardRecycler, 1);
        assertEquals("New", text(newest, R.id.labTxtView));
        assertEquals("Max:- 10", text(newest, R.id.maxTxtView));
        // A null average shows as 0.
        assertEquals("Avg:- 0", text(newest, R.id.avgTxtView));
        assertEquals("Old", text(oldest, R.id.labTxtView));
        assertEquals("Max:- 20", text(oldest, R.id.maxTxtView));
        // 7.456 is rounded to two decimals, giving 7.46.
        assertEquals("Avg:- 7.46", text(oldest, R.id.avgTxtView));
    }

    @Test
    public void marksOfALabShowWithTheirActionsAndReload() throws Exception {
        ViewMarksActivity screen = marks(UNVERIFIED);
        assertEquals(ID, text(screen, R.id.idEdtTxt));
        // Marks of 15 show as the double 15.0.
        assertEquals("15.0", text(screen, R.id.marksEdtTxt));
        assertEquals("Good work", text(screen, R.id.descriptionEdtTxt));
        assertTrue(shown(screen, R.id.verifyMarksBtn) && shown(screen, R.id.recheckMarksBtn));
        // The leaderboard button stays hidden because this intent carries no leaderboard extra.
        assertFalse(shown(screen, R.id.verifiedTxtView) || shown(screen, R.id.recheckTxtView) || shown(screen, R.id.leaderBoardBtn));
        answer(200, UNVERIFIED);
        // Refresh repeats the same marks request.
        click(screen, R.id.refreshBtn);
        assertEquals(MARKS_PATH, request().getPath());
    }

    @Test
    public void marksScreenShowsVerifiedRecheckPendingAndNotEnteredStates() throws Exception {
        // A null description must fall back to the placeholder text, and verified true hides both
        // action buttons.
        ViewMarksActivity screen = marks("{\"marks\":[{\"id\":5,\"marks\":15,\"description\":null,\"verified\":true}]}");
        assertEquals("No Description Available", text(screen, R.id.descriptionEdtTxt));
        assertTrue(shown(screen, R.id.verifiedTxtView));
        assertFalse(shown(screen, R.id.recheckTxtView) || shown(screen, R.id.verifyMarksBtn) || shown(screen, R.id.recheckMarksBtn));

        // With verified false and recheck_request true, only the recheck-pending label shows.
        answer(200, "{\"marks\":[{\"id\":5,\"marks\":15,\"verified\":false,\"recheck_request\":true}]}");
        click(screen, R.id.refreshBtn);
        waitFor(() -> shown(screen, R.id.recheckTxtView));
        assertFalse(shown(screen, R.id.verifiedTxtView) || shown(screen, R.id.verifyMarksBtn) || shown(screen, R.id.recheckMarksBtn));

        // An empty list means no marks record: the value shows 0, and the verified label is reused
        // for the not-entered message.
        answer(200, "{\"marks\":[]}");
        click(screen, R.id.refreshBtn);
        waitFor(() -> text(screen, R.id.marksEdtTxt).equals("0"));
        assertEquals("Marks have not been entered yet", text(screen, R.id.verifiedTxtView));
        assertTrue(shown(screen, R.id.verifiedTxtView));
        assertFalse(shown(screen, R.id.recheckTxtView) || shown(screen, R.id.verifyMarksBtn) || shown(screen, R.id.recheckMarksBtn));
    }

    @Test
    public void verifyPostsTheMarksAndReloadsAsVerified() throws Exception {
        ViewMarksActivity screen = marks(UNVERIFIED);
        // Two replies: one for the verify post and one for the reload that follows it.
        answer(200, "{}");
        answer(200, "{\"marks\":[{\"id\":5,\"marks\":15,\"description\":\"Good work\",\"verified\":true}]}");
        clickForToast(screen, R.id.verifyMarksBtn, "Marks have been verified Succesfully");
        RecordedRequest sent = request();
        assertEquals("/api/v1/verifyStudentMark", sent.getPath());
        // marks_id carries the record's id, not the marks value.
        assertEquals(fields("student_id", ID, "marks_id", "5"), body(sent));
        assertEquals(MARKS_PATH, request().getPath());
        // After the reload with verified true, the verified label replaces the button.
        waitFor(() -> shown(screen, R.id.verifiedTxtView));
        assertFalse(shown(screen, R.id.verifyMarksBtn));
    }

    @Test
    public void recheckAsksForACommentThenPostsItAndGoesHome() throws Exception {
        ViewMarksActivity screen = marks(UNVERIFIED);
        // The marks screen finishes as it hands over to the recheck screen.
        click(screen, R.id.recheckMarksBtn);
        assertTrue(screen.isFinishing());
        // The recheck screen shows the student ID and later posts marks_id 5, though the test
        // passes neither to it directly.
        RecheckActivity recheck = follow(screen, RecheckActivity.class);
        assertEquals(ID, text(recheck, R.id.idEdtTxt));
        // An empty comment is refused with a toast, and the request count stays at the single
        // marks load.
        clickForToast(recheck, R.id.recheckBtn, "Please Enter your comments");
        assertEquals(1, server.getRequestCount());

        type(recheck, R.id.reCheckEdtTxt, "Question 3 was right");
        answer(200, "{}");
        clickForToast(recheck, R.id.recheckBtn, "Re-check request has been filed successfully");
        RecordedRequest sent = request();
        assertEquals("/api/v1/applyRecheck", sent.getPath());
        // The typed comment is sent as recheck_comments along with the student ID and record ID.
        assertEquals(fields("student_id", ID, "marks_id", "5", "recheck_comments", "Question 3 was right"), body(sent));
        // After filing, the screen opens home and finishes.
        next(recheck, HomeActivity.class);
        assertTrue(recheck.isFinishing());
    }
}
