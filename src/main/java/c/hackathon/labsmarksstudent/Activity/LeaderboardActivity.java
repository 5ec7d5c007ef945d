/*
 * Shows the marks of all students for one lab, identified by the labid intent extra, and lets the
 * user filter them by search text. getStudentData fetches the marks, rebuilds itemsList (which the
 * StudentsAdapter shares) and notifies the adapter. The refresh button reruns it. The search view
 * passes every query change and submit to the adapter's filter. The average button asks the server
 * to compute the lab's average and shows the message it returns in a toast.
 */
package c.hackathon.labsmarksstudent.Activity;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.hackathon.labsmarksstudent.APIModels.CalculateAvg;
import c.hackathon.labsmarksstudent.APIModels.GetStudentsLab;
import c.hackathon.labsmarksstudent.Adapters.StudentsAdapter;
import c.hackathon.labsmarksstudent.R;
import c.hackathon.labsmarksstudent.RecyclerModels.StudentList;
import c.hackathon.labsmarksstudent.Retrofit.ApiClient;
import c.hackathon.labsmarksstudent.Utils.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderboardActivity extends AppCompatActivity {

    private SearchView searchView;
    private Button average;
    private ImageView refresh;
    private ProgressDialog pd;
    private SessionManager sessionManager;

    /**
     * Read from the launching intent and used for both the marks request and the average request.
     */
    private String labid;
    private StudentsAdapter itemsRecyclerAdapter;
    /**
     * Shared by reference with the adapter, so the callback edits it in place instead of replacing
     * it.
     */
    private List<StudentList> itemsList = new ArrayList<>();

    RecyclerView studentRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        studentRecycler = findViewById(R.id.studentsRecycler);
        searchView = findViewById(R.id.studentSearchView);
        sessionManager = new SessionManager(LeaderboardActivity.this);
        refresh = findViewById(R.id.refreshBtn);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStudentData();
            }
        });
        pd = new ProgressDialog(LeaderboardActivity.this);
        pd.setMessage("loading");
        pd.setCancelable(false);
        average = findViewById(R.id.avgBtn);
        labid = getIntent().getStringExtra("labid");
        // The adapter and layout are attached before getStudentData is first called. The callback
        // still runs only after onCreate returns, because Retrofit posts it to the main thread.
        itemsRecyclerAdapter = new StudentsAdapter(itemsList, LeaderboardActivity.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(LeaderboardActivity.this);
        studentRecycler.setLayoutManager(mLayoutManager);
        studentRecycler.setLayoutManager(mLayoutManager);
        studentRecycler.setItemAnimator(new DefaultItemAnimator());
        studentRecycler.setAdapter(itemsRecyclerAdapter);
        getStudentData();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Looks up the searchable configuration registered for this activity's own component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Lets the search view take all the width available instead of its default cap.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // callback when SearchView's search button is pressed
            @Override
            public boolean onQueryTextSubmit(String query) {
                itemsRecyclerAdapter.getFilter().filter(query);
                // Returning false leaves the default SearchView handling in place. The filtering
                // itself is already done by the adapter.
                return false;
            }

            // callback when text is changed in SearchView's search
            // EditText
            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke, so the list narrows as the user types. Clearing the
                // box passes an empty string on as well.
                itemsRecyclerAdapter.getFilter().filter(newText);
                return false;
            }
        });
        average.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request body has one field, lab_id. On HTTP 200 the server's message is
                // shown exactly as returned.
                Map<String,String> avg = new HashMap<>();
                avg.put("lab_id",labid);
                Call<CalculateAvg> calculateAvgCall = ApiClient.getClient().calculateAvg(avg);
                calculateAvgCall.enqueue(new Callback<CalculateAvg>() {
                    @Override
                    public void onResponse(Call<CalculateAvg> call, Response<CalculateAvg> response) {
                        if(response.code()==200){
                            Toast.makeText(LeaderboardActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(LeaderboardActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CalculateAvg> call, Throwable t) {
                        // String.valueOf turns a null message into the text "null" for the log.
                        Log.e("error",String.valueOf(t.getMessage()));
                        Toast.makeText(LeaderboardActivity.this, "Failed to call API, please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void getStudentData()
    {
        Call<GetStudentsLab> getAllStudentsLab = ApiClient.getClient().getAllMarks(labid);
        // The non-cancelable dialog stays up until one of the two callbacks dismisses it.
        pd.show();
        getAllStudentsLab.enqueue(new Callback<GetStudentsLab>() {
            @Override
            public void onResponse(Call<GetStudentsLab> call, Response<GetStudentsLab> response) {
                pd.dismiss();
                // Cleared before the status check, so a non-200 reply empties the list and the
                // toast appears over an empty leaderboard. A network failure never reaches here
                // and keeps the previous rows.
                itemsList.clear();
                if(response.code()==200)
                {
                    Log.e("labs",Integer.toString(response.body().getMarks().size()));
                    for(int i=0;i<response.body().getMarks().size();i++)
                    {
                        StudentList student_list = new StudentList();
                        student_list.setId(response.body().getMarks().get(i).getStudentId());
                        // Marks arrive as a number and are stored as text. For example, 8.5
                        // becomes "8.5" and 8 becomes "8.0".
                        student_list.setMarks(Double.toString(response.body().getMarks().get(i).getMarks()));
                        student_list.setName(response.body().getMarks().get(i).getName());
                        student_list.setCourse(response.body().getMarks().get(i).getCourseCode());
                        itemsList.add(student_list);
                    }
                }
                else
                {
                    Toast.makeText(LeaderboardActivity.this, "Cannot get student marks rn", Toast.LENGTH_SHORT).show();
                }
                // Notified on both branches, so the display matches the list whether it was
                // cleared or refilled.
                itemsRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<GetStudentsLab> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(LeaderboardActivity.this, "Failed to Call API, please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
