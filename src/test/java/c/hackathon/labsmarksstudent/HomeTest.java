/*
 * Checks the home screen, opened through the launcher intent. It must send a logged-out user to
 * login without calling the server, and greet a logged-in one and show course cards. Tapping a
 * card opens that course's labs, the menu logs out only after a yes, and both home and login need
 * two back presses to leave.
 */
package c.hackathon.labsmarksstudent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import c.hackathon.labsmarksstudent.Activity.HomeActivity;
import c.hackathon.labsmarksstudent.Activity.LabsActivitiy;
import c.hackathon.labsmarksstudent.Activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Two courses, so reading the card at position 1 proves that items past the first are bound
     * too.
     */
    private static final String COURSES = "{\"course\":[{\"course_code\":\"CS F111\",\"course_title\":\"Computer Programming\"},"
            + "{\"course_code\":\"CS F213\",\"course_title\":\"Object Oriented Programming\"}]}";

    @Test
    public void launcherSendsLoggedOutUserToLoginAndGreetsLoggedInOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = start(HomeActivity.class, launch);
        // A logged-out start must redirect to login and finish home.
        next(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        // No request at all, so the login check comes before the course fetch.
        assertEquals(0, server.getRequestCount());

        logIn();
        // The same launcher intent is reused, so only the session state differs from the first
        // start.
        answer(200, COURSES);
        home = start(HomeActivity.class, launch);
        assertEquals("Welcome Asha", text(home, R.id.welcomeTxt));
        assertFalse(home.isFinishing());
    }

    @Test
    public void showsCourseCardsThatOpenTheirLabs() throws Exception {
        logIn();
        answer(200, COURSES);
        HomeActivity home = start(HomeActivity.class, null);
        // The user's ID travels as the user_id query parameter.
        assertEquals("/api/v1/getAllCoursesStudent?user_id=" + ID, request().getPath());
        // Waiting for the second card also waits for the reply to be applied, so the count below
        // sees both courses.
        View second = card(home, R.id.dashboardRecycler, 1);
        assertEquals(2, count(home, R.id.dashboardRecycler));
        assertEquals("CS F213", text(second, R.id.courseTxtView));
        assertEquals("Object Oriented Programming", text(second, R.id.titleTxtView));
        second.performClick();
        // The course code is the extra handed to the labs screen.
        assertEquals("CS F213", next(home, LabsActivitiy.class).getStringExtra("course_code"));
    }

    @Test
    public void menuLogsOutOnYesOnly() throws Exception {
        logIn();
        answer(200, COURSES);
        HomeActivity home = start(HomeActivity.class, null);
        click(home, R.id.menuBtn);
        // Negative button first: the session must still be logged in afterwards.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session.getStatus());

        click(home, R.id.menuBtn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logging out clears both the status and the token.
        assertFalse(session.getStatus());
        assertNull(session.getX_AUTH_TOKEN());
        next(home, LoginActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void twoBackPressesWithinTwoSecondsLeaveHomeAndLogin() throws Exception {
        logIn();
        answer(200, COURSES);
        // The same two-press rule is checked on home and then on login; the reset stops the
        // previous screen's toast from counting.
        for (Activity screen : new Activity[] {start(HomeActivity.class, null), start(LoginActivity.class, null)}) {
            ShadowToast.reset();
            screen.onBackPressed();
            assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
            // The second press comes straight after the first, well inside the two seconds named
            // in the test, so the screen finishes.
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
    }
}
