/*
 * Registers a new student account from five inputs: name, email, password, password confirmation
 * and student ID. On each click the texts are copied into String fields and checked in a fixed
 * order: all non-empty, then the ID's shape, then matching passwords. The first failing check
 * shows its own toast and nothing is sent. When all checks pass, a registration request goes out
 * behind a blocking progress dialog. A successful reply opens LoginActivity and closes this
 * screen; a refused or failed one leaves the form filled so the user can correct and resubmit.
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

import c.hackathon.labsmarksstudent.APIModels.RegisterStudent;
import c.hackathon.labsmarksstudent.R;
import c.hackathon.labsmarksstudent.Retrofit.ApiClient;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    private EditText name, email, password, confirmPwd, bitsidEdt;
    private String Name, Email, Password, ConfirmPwd, id;
    private Button registerBtn;

    private ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        name = findViewById(R.id.nameEdtTxt);
        email = findViewById(R.id.emailEdtTxt);
        password = findViewById(R.id.passwordEdtTxt);
        confirmPwd = findViewById(R.id.confirmPsswdEdtTxt);
        registerBtn = findViewById(R.id.registerBtn);
        bitsidEdt = findViewById(R.id.bitsIdEdtTxt);

        pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.setCancelable(false);

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Name = name.getText().toString();
                Email = email.getText().toString();
                Password = password.getText().toString();
                ConfirmPwd = confirmPwd.getText().toString();
                id = bitsidEdt.getText().toString();
                // An empty string in any field stops here; whitespace-only values are not treated
                // as empty.
                if(!Name.isEmpty() && !Email.isEmpty() && !Password.isEmpty() && !ConfirmPwd.isEmpty() && !id.isEmpty()){
                    // The ID must start with '2', end with 'g' or 'G' and be exactly 13
                    // characters. For example "2019A7PS0001G" (4+4+4+1 = 13) passes, while
                    // "2019A7PS001G" (12 characters) or "1019A7PS0001G" fails.
                    if(id.startsWith("2") && (id.endsWith("g") || id.endsWith("G")) && (id.length() == 13)) {

                        // Checked last, so a mismatch is only reported once the ID is valid; the
                        // comparison is case-sensitive.
                        if (Password.equals(ConfirmPwd)) {
                            // The dialog is shown only once every local check has passed, so a
                            // rejected form never blocks the screen.
                            pd.show();
                            Map<String, String> map = new HashMap<>();
                            map.put("name", Name);
                            // Email and student ID are lowercased before sending, so
                            // "2019A7PS0001G" is sent as "2019a7ps0001g"; name and password go
                            // exactly as typed.
                            map.put("email", Email.toLowerCase());
                            map.put("password", Password);
                            map.put("student_id", id.toLowerCase());

                            Call<RegisterStudent> call = ApiClient.getClient().studentRegister(map);
                            call.enqueue(new Callback<RegisterStudent>() {
                                @Override
                                public void onResponse(Call<RegisterStudent> call, Response<RegisterStudent> response) {
                                    pd.dismiss();
                                    // Three outcomes: 200 with a true success flag is a completed
                                    // registration; 200 with a false flag shows the server's own
                                    // message; any other status gets a generic toast.
                                    if (response.code() == 200 && response.body().getSuccess()) {
                                        Toast.makeText(RegisterActivity.this, "User Successfully registered", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                        // With CLEAR_TOP, an existing LoginActivity in the task
                                        // has the activities above it removed and is brought
                                        // forward instead of stacking a new copy; finish() then
                                        // also drops this screen.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    } else if (response.code() == 200 && !response.body().getSuccess()) {
                                        Toast.makeText(RegisterActivity.this, response.body().getMessage().toString(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(RegisterActivity.this, "Cannot Register Right now please try later", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<RegisterStudent> call, Throwable t) {
                                    // Reached when no HTTP response arrives at all, as opposed to
                                    // an error status, which goes to onResponse.
                                    pd.dismiss();
                                    Toast.makeText(RegisterActivity.this, "Failed to call API, please check your internet connection", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Toast.makeText(RegisterActivity.this, "Both Passwords do not Match", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(RegisterActivity.this, "Please enter correct BITS ID, (2019XXXXXXX)", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(RegisterActivity.this, "Please enter all fields", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
