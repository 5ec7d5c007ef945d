/*
 * Shows the signed-in student's marks for one lab, given by the "labId" extra, and lets the
 * student verify the marks or ask for a recheck. getStudentData fetches the marks for the session
 * ID and that lab. It is the one place that stores marksId and decides which of the verified
 * label, rechecked label, verify button and recheck button are visible. It runs once from
 * onCreate, again on each refresh tap, and again after a successful verify. The verify and recheck
 * buttons send marksId, so they rely on an earlier getStudentData reply having set it. The
 * optional "leaderboard" extra decides whether the button that opens LeaderboardActivity is shown.
 */
package c.hackathon.labsmarksstudent.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.hackathon.labsmarksstudent.APIModels.StudentMarks;
import c.hackathon.labsmarksstudent.APIModels.VerifyMarks;
import c.hackathon.labsmarksstudent.R;
import c.hackathon.labsmarksstudent.Retrofit.ApiClient;
import c.hackathon.labsmarksstudent.Utils.SessionManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewMarksActivity extends AppCompatActivity {


    private EditText yourDescription, idEdtTxt, marks;
    private Button verifyBtn, recheckBtn, leaderboardBtn;
    private TextView verified, rechecked;

    private ProgressDialog pd;
    private SessionManager sessionManager;
    private String labid, marksId;

    /**
     * Decided once in onCreate from the intent; it only controls the leaderboard button's
     * visibility.
     */
    private boolean leaderboard;

    private ImageView refresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_marks);

        Intent intent = getIntent();
        labid = intent.getStringExtra("labId");
        // Defaults to false, so the leaderboard button stays hidden unless the caller passes true.
        leaderboard = intent.getBooleanExtra("leaderboard", false);
        yourDescription = findViewById(R.id.descriptionEdtTxt);
        idEdtTxt = findViewById(R.id.idEdtTxt);
        marks = findViewById(R.id.marksEdtTxt);
        verifyBtn = findViewById(R.id.verifyMarksBtn);
        rechecked = findViewById(R.id.recheckTxtView);
        recheckBtn = findViewById(R.id.recheckMarksBtn);
        leaderboardBtn = findViewById(R.id.leaderBoardBtn);
        if(leaderboard){
            leaderboardBtn.setVisibility(View.VISIBLE);
        }
        else{
            leaderboardBtn.setVisibility(View.GONE);
        }
        verified = findViewById(R.id.verifiedTxtView);
        refresh = findViewById(R.id.refreshBtn);
        idEdtTxt.setEnabled(false);
        marks.setEnabled(false);
        pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.setCancelable(false);
        // All three text fields are disabled, making this screen display-only; the only inputs are
        // the buttons and the refresh image.
        yourDescription.setEnabled(false);
        sessionManager = new SessionManager(this);

        // Shown before the first fetch and dismissed by its callback. Refresh taps call
        // getStudentData without showing it, so later reloads run with no dialog.
        pd.show();

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getStudentData();
            }
        });

        leaderboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewMarksActivity.this, LeaderboardActivity.class);
                // Passed on under the key "labid", all lower case, while this screen reads
                // "labId".
                intent.putExtra("labid", labid);
                startActivity(intent);
                // This screen is closed, so coming back to it requires opening it again with its
                // extras.
                finish();
            }
        });
        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                Log.e("error", marksId);
                map.put("student_id", sessionManager.getID());
                // marksId comes from the last getStudentData reply. The verify button is only made
                // visible in the unverified branch, which sets it first.
                map.put("marks_id", marksId);

                pd.show();
                Call<VerifyMarks> call = ApiClient.getClient().verifyStudentMarks(map);
                call.enqueue(new Callback<VerifyMarks>() {
                    @Override
                    public void onResponse(Call<VerifyMarks> call, Response<VerifyMarks> response) {
                        pd.dismiss();
                        if(response.code()==200){
                            Toast.makeText(ViewMarksActivity.this, "Marks have been verified Succesfully", Toast.LENGTH_SHORT).show();
                            // Re-fetching switches the screen to its verified state: the label is
                            // shown and both action buttons are hidden.
                            getStudentData();
                        }
                        else{
                            Toast.makeText(ViewMarksActivity.this, "internal server error", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<VerifyMarks> call, Throwable t) {
                        pd.dismiss();
                        Toast.makeText(ViewMarksActivity.this, "Failed To Call API, Check your network connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        recheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewMarksActivity.this, RecheckActivity.class);
                // Hands the current marksId to RecheckActivity, which sends it with the recheck
                // comments.
                intent.putExtra("marks_id", marksId);
                startActivity(intent);
                finish();
            }
        });

        getStudentData();

    }
    private void getStudentData(){
        // The lab is fixed for this screen's lifetime, so every call asks for the same marks
        // record.
        Call<StudentMarks> call = ApiClient.getClient().getStudentMarks(sessionManager.getID(), labid);
        call.enqueue(new Callback<StudentMarks>() {
            @Override
            public void onResponse(Call<StudentMarks> call, Response<StudentMarks> response) {
                pd.dismiss();
                if(response.code()==200){
                    idEdtTxt.setText(sessionManager.getID());
                    // Only the first entry of the returned list is displayed; any further entries
                    // are ignored.
                    if(response.body().getMarks().size()!=0){
                        marks.setText(response.body().getMarks().get(0).getMarks().toString());
                        if(response.body().getMarks().get(0).getDescription() != null) {
                            yourDescription.setText(response.body().getMarks().get(0).getDescription());
                        }
                        else{
                            yourDescription.setText("No Description Available");
                        }
                        // For verified marks both action buttons are hidden and marksId is not
                        // updated, since no action can use it.
                        if(response.body().getMarks().get(0).getVerified()){
                            verified.setText("Verified");
                            verified.setVisibility(View.VISIBLE);
                            rechecked.setVisibility(View.GONE);
                            recheckBtn.setVisibility(View.GONE);
                            verifyBtn.setVisibility(View.GONE);
                        }
                        else{
                            marksId = response.body().getMarks().get(0).getId().toString();
                            verified.setVisibility(View.GONE);
                            rechecked.setVisibility(View.GONE);
                            recheckBtn.setVisibility(View.VISIBLE);
                            verifyBtn.setVisibility(View.VISIBLE);
                        }
                        // This runs after the verified check and overrides it. For example,
                        // verified=false with recheckRequest=true first shows both buttons, then
                        // hides them again here and shows the rechecked label. A null flag is
                        // treated as no request.
                        if(response.body().getMarks().get(0).getRecheckRequest() != null && response.body().getMarks().get(0).getRecheckRequest().equals(true)){
                            verified.setVisibility(View.GONE);
                            marksId = response.body().getMarks().get(0).getId().toString();
                            rechecked.setVisibility(View.VISIBLE);
                            recheckBtn.setVisibility(View.GONE);
                            verifyBtn.setVisibility(View.GONE);
                        }
                    }
                    else{
                        // An empty list means no marks yet: "0" is shown and the verified label is
                        // reused, at text size 18, to show a notice. Its size is not reset if a
                        // later refresh finds marks.
                        marks.setText("0");
                        verified.setTextSize(18);
                        verified.setText("Marks have not been entered yet");
                        verified.setVisibility(View.VISIBLE);
                        rechecked.setVisibility(View.GONE);
                        recheckBtn.setVisibility(View.GONE);
                        verifyBtn.setVisibility(View.GONE);
                    }
                }
                else{
                    // On a non-200 reply the fields keep whatever a previous reply put there.
                    Toast.makeText(ViewMarksActivity.this, "Internal Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StudentMarks> call, Throwable t) {
                pd.dismiss();
                // A network failure leaves the screen as it was; the user can tap refresh to try
                // again.
                Toast.makeText(ViewMarksActivity.this, "Failed to call API, internal server error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
