/*
 * Checks the leaderboard of one lab. It opens from the marks screen when the lab's leaderboard is
 * active, loads every student's marks by lab ID, reloads on refresh and empties on a server error.
 * Its search box filters by name in any case or by ID, and the average button posts the lab ID and
 * toasts the server's message.
 */
package c.hackathon.labsmarksstudent;

import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import c.hackathon.labsmarksstudent.Activity.LeaderboardActivity;
import c.hackathon.labsmarksstudent.Activity.ViewMarksActivity;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LeaderboardTest extends AppTest {

    /**
     * Three rows with distinct names and ID prefixes, so each search below matches exactly one of
     * them.
     */
    private static final String BOARD = "{\"marks\":["
            + "{\"student_id\":\"2017a7ps0001g\",\"name\":\"Asha Rao\",\"course_code\":\"CS F111\",\"marks\":15},"
            + "{\"student_id\":\"2017a7ps0002g\",\"name\":\"Rahul Nair\",\"course_code\":\"CS F111\",\"marks\":18},"
            + "{\"student_id\":\"2018a3ps0003g\",\"name\":\"Meera Iyer\",\"course_code\":\"CS F111\",\"marks\":12}]}";

    private LeaderboardActivity board() throws Exception {
        answer(200, BOARD);
        // The extra key here is "labid", all lower case, unlike the marks screen's "labId".
        LeaderboardActivity board = start(LeaderboardActivity.class, intent(LeaderboardActivity.class, "labid", "7"));
        assertEquals("/api/v1/getAllMarksLab?lab_id=7", request().getPath());
        // Waits until all three rows are in the adapter before a test uses them.
        waitFor(() -> count(board, R.id.studentsRecycler) == 3);
        return board;
    }

    @Test
    public void leaderboardOpensFromMarksOfAnActiveLabAndReloads() throws Exception {
        logIn();
        // An empty marks reply is enough, since only the leaderboard button matters here.
        answer(200, "{\"marks\":[]}");
        ViewMarksActivity marks = start(ViewMarksActivity.class,
                intent(ViewMarksActivity.class, "labId", "7").putExtra("leaderboard", true));
        assertTrue(shown(marks, R.id.leaderBoardBtn));
        click(marks, R.id.leaderBoardBtn);
        // Takes the marks screen's own request, so the next one taken is the leaderboard's.
        request();
        // Two replies: one for the first load and one for the refresh.
        answer(200, BOARD);
        answer(200, BOARD);
        LeaderboardActivity board = follow(marks, LeaderboardActivity.class);
        assertEquals("/api/v1/getAllMarksLab?lab_id=7", request().getPath());
        View row = card(board, R.id.studentsRecycler, 1);
        assertEquals("Rahul Nair", text(row, R.id.nameTxtView));
        assertEquals("2017a7ps0002g", text(row, R.id.idTxtView));
        assertEquals("CS F111", text(row, R.id.courseTxtView));
        // Marks of 18 show as 18.0.
        assertEquals("18.0", text(row, R.id.marksTxtView));
        click(board, R.id.refreshBtn);
        assertEquals("/api/v1/getAllMarksLab?lab_id=7", request().getPath());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, count(board, R.id.studentsRecycler));
        // A 500 reply makes the refresh toast an error and clear the rows, so the list ends with
        // no children.
        answer(500, "");
        clickForToast(board, R.id.refreshBtn, "Cannot get student marks rn");
        RecyclerView list = board.findViewById(R.id.studentsRecycler);
        waitFor(() -> list.getChildCount() == 0);
    }

    @Test
    public void searchFiltersByNameInAnyCaseOrIdAndEmptyShowsAll() throws Exception {
        LeaderboardActivity board = board();
        SearchView search = board.findViewById(R.id.studentSearchView);
        // Mixed case still matches, so name matching ignores case.
        search.setQuery("rAHUL", false);
        waitFor(() -> count(board, R.id.studentsRecycler) == 1);
        assertEquals("Rahul Nair", text(card(board, R.id.studentsRecycler, 0), R.id.nameTxtView));
        // A prefix of an ID matches by ID; waiting on the first card's name confirms that the rows
        // changed, not only their count.
        search.setQuery("2018a3", false);
        waitFor(() -> text(card(board, R.id.studentsRecycler, 0), R.id.nameTxtView).equals("Meera Iyer"));
        assertEquals(1, count(board, R.id.studentsRecycler));
        // An empty query brings back all three rows.
        search.setQuery("", false);
        waitFor(() -> count(board, R.id.studentsRecycler) == 3);
    }

    @Test
    public void averageButtonAsksTheServerAndShowsItsMessage() throws Exception {
        LeaderboardActivity board = board();
        // The toast shows the message exactly as the server sent it.
        answer(200, "{\"message\":\"Average of Lab 1 is 15.00\"}");
        clickForToast(board, R.id.avgBtn, "Average of Lab 1 is 15.00");
        RecordedRequest sent = request();
        assertEquals("/api/v1/calculateAverage", sent.getPath());
        // The lab ID is sent as the string "7" in the post body.
        assertEquals(fields("lab_id", "7"), body(sent));
    }
}
