/*
 * Shows the signed-in student's course dashboard. onCreate first checks the SessionManager login
 * flag. Without it, the user is sent to LoginActivity and this activity finishes. Otherwise a
 * blocking progress dialog is created and getLabsData fetches the student's courses. The courses
 * are added to itemsList, which the DashboardAdapter shares, so notifying the adapter redraws the
 * grid. The menu button offers to close the app, which logs out and returns to the login screen,
 * and Back must be pressed twice within two seconds to leave.
 */
package c.hackathon.labsmarksstudent.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.hackathon.labsmarksstudent.APIModels.GetStudentCourses;
import c.hackathon.labsmarksstudent.Adapters.DashboardAdapter;
import c.hackathon.labsmarksstudent.R;
import c.hackathon.labsmarksstudent.RecyclerModels.Dashboard;
import c.hackathon.labsmarksstudent.Retrofit.ApiClient;
import c.hackathon.labsmarksstudent.Utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity {

    private SessionManager sessionManager;
    private TextView welcome;
    private ImageView menu;
    private ProgressDialog pd;
    private AlertDialog.Builder builder;
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Static, so the time of the last Back press is kept across instances of this activity. It
     * starts at 0, so the first press only shows the hint.
     */
    private static long back_pressed;

    private DashboardAdapter itemsRecyclerAdapter;
    /**
     * Shared by reference with the adapter. The course callback fills this list and then notifies
     * the adapter, so it must be changed in place and not replaced with a new list.
     */
    private List<Dashboard> itemsList = new ArrayList<>();

    RecyclerView dashboardRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        welcome = findViewById(R.id.welcomeTxt);
        dashboardRecycler = findViewById(R.id.dashboardRecycler);
        sessionManager = new SessionManager(HomeActivity.this);
        menu = findViewById(R.id.menuBtn);
        // This is the session flag that LoginActivity sets after a successful login.
        if(!sessionManager.getStatus()) {
            Intent i = new Intent(this, LoginActivity.class);
            // CLEAR_TOP with NEW_TASK starts the login screen on top, and finish removes this
            // activity so Back from login does not come here.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
        else {
            // The dialog is not cancelable, so it blocks the screen until getLabsData's callback
            // dismisses it on success or failure.
            pd = new ProgressDialog(HomeActivity.this);
            pd.setMessage("loading");
            pd.setCancelable(false);
            getLabsData();
        }
        builder = new AlertDialog.Builder(this);
        welcome.setText("Welcome "+sessionManager.getNAME());
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same builder is reused on every tap, and its message and buttons are set
                // again each time before create.
                builder.setMessage("Do you want to close this application ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Yes finishes this screen, clears the stored session through
                                // logoutUser, then opens the login screen.
                                HomeActivity.this.finish();
                                sessionManager.logoutUser();
                                Intent i = new Intent(HomeActivity.this, LoginActivity.class);
                                startActivity(i);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("BPGC LABS Student PORTAL");
                alert.show();
            }
        });
        // Set up after getLabsData has been enqueued. This works because Retrofit delivers the
        // callback on the main thread after onCreate returns, by which time the adapter exists.
        itemsRecyclerAdapter = new DashboardAdapter(itemsList, HomeActivity.this);
        // Span count 2 with horizontal orientation gives two rows that scroll sideways. For
        // example, five courses fill three columns, and the last column holds one card.
        GridLayoutManager mLayoutManager = new GridLayoutManager(HomeActivity.this, 2, RecyclerView.HORIZONTAL, false);
        dashboardRecycler.setLayoutManager(mLayoutManager);
        dashboardRecycler.setLayoutManager(mLayoutManager);
        dashboardRecycler.setItemAnimator(new DefaultItemAnimator());
        dashboardRecycler.setAdapter(itemsRecyclerAdapter);
    }

    private void getLabsData()
    {
        pd.show();
        // Courses are requested for the student ID saved in the session at login.
        Call<GetStudentCourses> getStudentCourses = ApiClient.getClient().getStudentCourses(sessionManager.getID());
        getStudentCourses.enqueue(new Callback<GetStudentCourses>() {
            @Override
            public void onResponse(Call<GetStudentCourses> call, Response<GetStudentCourses> response) {
                pd.dismiss();
                // Only HTTP 200 counts as success. Any other status shows a toast and leaves the
                // grid empty.
                if(response.code()==200)
                {
                    // Each course becomes a Dashboard card with its code and title. This runs only
                    // from onCreate, so the list starts empty.
                    for(int i=0;i<response.body().getCourse().size();i++)
                    {
                        Dashboard item = new Dashboard();
                        item.setCourse(response.body().getCourse().get(i).getCourseCode());
                        item.setTitle(response.body().getCourse().get(i).getCourseTitle());
                        itemsList.add(item);
                    }
                    itemsRecyclerAdapter.notifyDataSetChanged();
                }
                else
                {
                    Toast.makeText(HomeActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetStudentCourses> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(HomeActivity.this, "Failed to call API, Please check your network connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Exits only if the previous press was under 2000 ms ago. A press at 10000 after one at
        // 9000 gives 11000 > 10000 and exits. A press at 12000 gives 11000 > 12000, which is
        // false, so the hint shows again.
        if (back_pressed + 2000 > System.currentTimeMillis()) super.onBackPressed();
        else Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
        // Every press, exiting or not, restarts the two-second window.
        back_pressed = System.currentTimeMillis();
    }
}
