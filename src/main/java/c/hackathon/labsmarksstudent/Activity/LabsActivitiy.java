/*
 * Lists the labs of one course, identified by the course_code intent extra, newest first.
 * getLabsData shows a blocking progress dialog and fetches the labs. It then rebuilds itemsList as
 * AllLabs cards with labelled max and average marks, sorts them, and notifies the AllLabsAdapter
 * that shares the list. The refresh button reruns the same fetch. Because the list is cleared
 * first, each successful reload replaces the cards rather than adding to them.
 */
package c.hackathon.labsmarksstudent.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.hackathon.labsmarksstudent.APIModels.GetAllLab;
import c.hackathon.labsmarksstudent.Adapters.AllLabsAdapter;
import c.hackathon.labsmarksstudent.R;
import c.hackathon.labsmarksstudent.RecyclerModels.AllLabs;
import c.hackathon.labsmarksstudent.Retrofit.ApiClient;
import c.hackathon.labsmarksstudent.Utils.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LabsActivitiy extends AppCompatActivity {

    private SessionManager sessionManager;
    private TextView welcome;
    private ImageView refresh;
    private ProgressDialog pd;
    private static long back_pressed;

    private AllLabsAdapter itemsRecyclerAdapter;
    private List<AllLabs> itemsList = new ArrayList<>();

    private String course_code;
    RecyclerView dashboardRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labs_activitiy);
        // The key must match the extra set by the screen that starts this one. The value is passed
        // unchanged to the labs request.
        course_code = getIntent().getStringExtra("course_code");
        refresh = findViewById(R.id.refreshBtn);
        dashboardRecycler = findViewById(R.id.dashboardRecycler);
        pd = new ProgressDialog(LabsActivitiy.this);
        pd.setMessage("loading");
        pd.setCancelable(false);
        welcome = findViewById(R.id.welcomeTxt);
        sessionManager  = new SessionManager(LabsActivitiy.this);
        // Enqueued before the adapter is created. The callback runs on the main thread only after
        // onCreate returns, so the adapter is set by then.
        getLabsData();
        welcome.setText("Welcome "+sessionManager.getNAME());
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLabsData();
            }
        });
        // The adapter holds this same list object, so the in-place clear, add and sort in the
        // callback are what it displays.
        itemsRecyclerAdapter = new AllLabsAdapter(itemsList, LabsActivitiy.this);
        GridLayoutManager mLayoutManager = new GridLayoutManager(LabsActivitiy.this, 2, RecyclerView.HORIZONTAL, false);
        dashboardRecycler.setLayoutManager(mLayoutManager);
        dashboardRecycler.setLayoutManager(mLayoutManager);
        dashboardRecycler.setItemAnimator(new DefaultItemAnimator());
        dashboardRecycler.setAdapter(itemsRecyclerAdapter);
    }

    private void getLabsData(){
        pd.show();
        Call<GetAllLab> getAllLab = ApiClient.getClient().getAllLabs(course_code);
        getAllLab.enqueue(new Callback<GetAllLab>() {
            @Override
            public void onResponse(Call<GetAllLab> call, Response<GetAllLab> response) {
                pd.dismiss();
                if(response.code()==200)
                {
                    // Cleared only on HTTP 200, so a failed refresh keeps the previous cards on
                    // screen.
                    itemsList.clear();
                    for(int i=0;i<response.body().getLabs().size();i++)
                    {
                        AllLabs all_labs = new AllLabs();
                        all_labs.setLab(response.body().getLabs().get(i).getLabTitle());
                        // Marks are shown with a label. For example, a lab worth 10 becomes "Max:-
                        // 10".
                        all_labs.setMax("Max:- "+response.body().getLabs().get(i).getLabMarks());
                        all_labs.setLeaderboard(response.body().getLabs().get(i).getLeaderboard_active());
                        // A lab with no average is shown as 0. Otherwise the value is parsed from
                        // its text form and rounded to two places, so 7.456 becomes "Avg:- 7.46".
                        if(response.body().getLabs().get(i).getLabAverage()==null)
                            all_labs.setAvg("Avg:- 0");
                        else {
                            all_labs.setAvg("Avg:- " + String.format("%.2f", Double.parseDouble(response.body().getLabs().get(i).getLabAverage().toString())));
                        }

                        all_labs.setId(response.body().getLabs().get(i).getLabId());
                        all_labs.setCreated_at(response.body().getLabs().get(i).getCreatedAt());
                        itemsList.add(all_labs);
                    }
                    Collections.sort(itemsList, new Comparator<AllLabs>() {
                        @Override
                        public int compare(AllLabs o1, AllLabs o2) {
                            // The arguments are swapped (o2 against o1), which gives descending
                            // order by created_at, so the largest created_at value comes first.
                            return o2.getCreated_at().compareTo(o1.getCreated_at());
                        }
                    });
                    itemsRecyclerAdapter.notifyDataSetChanged();
                }
                else
                {
                    Toast.makeText(LabsActivitiy.this, "Server failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetAllLab> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(LabsActivitiy.this, "Failed to call API, check your network connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
