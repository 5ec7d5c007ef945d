/*
 * Lets the signed-in student file a recheck request for one marks record. The marks id arrives as
 * the "marks_id" intent extra, which ViewMarksActivity's recheck button supplies. The student ID
 * from SessionManager is shown read-only. Tapping the button sends student ID, marks id and the
 * typed comments to the API behind a blocking progress dialog. On HTTP 200 the screen moves to
 * HomeActivity and closes itself; otherwise it stays open with a toast so the user can try again.
 */
package c.hackathon.labsmarksstudent.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.hackathon.labsmarksstudent.APIModels.VerifyMarks;
import c.hackathon.labsmarksstudent.R;
import c.hackathon.labsmarksstudent.Retrofit.ApiClient;
import c.hackathon.labsmarksstudent.Utils.SessionManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecheckActivity extends AppCompatActivity {

    private String comments, marks_id;
    private EditText idEdtTxt, recheckEdtTxt;
    private Button recheckbtn;
    private SessionManager sessionManager;

    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recheck);
        idEdtTxt = findViewById(R.id.idEdtTxt);
        recheckEdtTxt = findViewById(R.id.reCheckEdtTxt);
        recheckbtn = findViewById(R.id.recheckBtn);
        sessionManager = new SessionManager(this);

        // Read once here and reused for every submit; if the extra is absent this is null and goes
        // into the request map as null.
        marks_id = getIntent().getStringExtra("marks_id");

        pd = new ProgressDialog(this);
        pd.setMessage("loading");
        // The dialog cannot be cancelled, so the user cannot dismiss it and tap again while a
        // request is in flight; each callback below dismisses it.
        pd.setCancelable(false);

        idEdtTxt.setText(sessionManager.getID());
        // Display only: the request reads sessionManager.getID() again rather than this field.
        idEdtTxt.setEnabled(false);
        recheckbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comments = recheckEdtTxt.getText().toString();
                // Only a zero-length text is rejected; whitespace such as " " passes and is sent
                // as the comment.
                if(!comments.isEmpty()){
                    Map<String, String> map = new HashMap<>();
                    map.put("student_id", sessionManager.getID());
                    map.put("marks_id", marks_id);
                    map.put("recheck_comments", comments);

                    Call<VerifyMarks> call =  ApiClient.getClient().applyRecheck(map);
                    pd.show();
                    call.enqueue(new Callback<VerifyMarks>() {
                        @Override
                        public void onResponse(Call<VerifyMarks> call, Response<VerifyMarks> response) {
                            pd.dismiss();
                            // Any 200 counts as success; the response body is not inspected.
                            if(response.code() == 200){
                                Toast.makeText(RecheckActivity.this, "Re-check request has been filed successfully", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(RecheckActivity.this, HomeActivity.class);
                                startActivity(intent);
                                // Finishing removes the form from the back stack, so Back from
                                // HomeActivity does not return to the submitted request.
                                finish();
                            }
                            else{
                                Toast.makeText(RecheckActivity.this, "Internal Server error", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<VerifyMarks> call, Throwable t) {
                            pd.dismiss();
                            Toast.makeText(RecheckActivity.this, "Failed to call API, check your network connection", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                else{
                    Toast.makeText(RecheckActivity.this, "Please Enter your comments", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
