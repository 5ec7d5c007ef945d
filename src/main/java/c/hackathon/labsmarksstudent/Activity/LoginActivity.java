/*
 * Signs a student in and saves the session that the other screens read. The login button checks
 * the ID and password locally and sends them to the studentLogin endpoint. On a successful reply
 * it stores the token, login flag, student ID and name in SessionManager, then opens HomeActivity
 * and finishes itself. Failed or unsuccessful replies keep the user here with a toast. The
 * register link opens RegisterActivity, and Back must be pressed twice within two seconds to
 * leave.
 */
package c.hackathon.labsmarksstudent.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.hackathon.labsmarksstudent.APIModels.LoginStudent;
import c.hackathon.labsmarksstudent.R;
import c.hackathon.labsmarksstudent.Retrofit.ApiClient;
import c.hackathon.labsmarksstudent.Utils.SessionManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private EditText idEdtTxt, passswordEdtTxt;
    private Button login;
    /**
     * These hold the values read at the latest login tap.
     */
    private String ID,Password;
    private SessionManager sessionManager;
    private ProgressDialog pd;
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Static, so it survives a new instance of this activity. Because it starts at 0, the first
     * press always shows the hint.
     */
    private static long back_pressed;
    private TextView newUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        idEdtTxt = findViewById(R.id.idEdtTxt);
        passswordEdtTxt = findViewById(R.id.passwordEdtTxt);
        login = findViewById(R.id.loginBtn);
        sessionManager = new SessionManager(LoginActivity.this);
        newUser = findViewById(R.id.registerBtn);
        pd = new ProgressDialog(LoginActivity.this);
        pd.setMessage("loading");
        pd.setCancelable(false);
        newUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(i);
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ID = idEdtTxt.getText().toString();
                Password = passswordEdtTxt.getText().toString();
                // Checks run in order: empty ID, then ID length, then empty password. Only the
                // first failing check is reported.
                if(!ID.isEmpty()) {
                    // Length is counted after trimming. A 13-character ID with spaces around it
                    // passes, while a 12-character ID is rejected.
                    if(ID.trim().length()==13) {
                        if (!Password.isEmpty()) {
                            pd.show();
                            Map<String, String> login_details = new HashMap<>();
                            // The ID is trimmed and lower-cased before sending, so spaces and
                            // letter case in the typed ID do not matter. The password is sent
                            // exactly as typed.
                            login_details.put("student_id", ID.trim().toLowerCase());
                            login_details.put("password", Password);
                            Call<LoginStudent> loginStudentCall = ApiClient.getClient().studentLogin(login_details);
                            loginStudentCall.enqueue(new Callback<LoginStudent>() {
                                @Override
                                public void onResponse(Call<LoginStudent> call, Response<LoginStudent> response) {
                                    pd.dismiss();
                                    // A 200 reply is split on its success flag: true signs the
                                    // student in, and false shows the server's own message.
                                    if (response.code() == 200 && response.body().getSuccess()) {
                                        sessionManager.setX_AUTH_TOKEN(response.body().getToken());
                                        // Set before HomeActivity is started, because HomeActivity
                                        // reads this flag in onCreate and returns to login when it
                                        // is false.
                                        sessionManager.setSTATUS(true);
                                        // HomeActivity later uses this stored ID to request the
                                        // student's courses and this name for its welcome text.
                                        sessionManager.setID(response.body().getAuth().getStudentId());
                                        sessionManager.setNAME(response.body().getAuth().getName());
                                        Toast.makeText(LoginActivity.this, "Login Successful", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(LoginActivity.this, HomeActivity.class);
                                        // Together with finish, these flags keep the login screen
                                        // out of the back stack once the student is signed in.
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                        finish();
                                    } else if (response.code() == 200 && !response.body().getSuccess()) {
                                        Toast.makeText(LoginActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                    else if (response.code() == 500) {
                                        Log.e("login", Integer.toString(response.code()));
                                        Log.e("login", response.message().toString());
                                        Toast.makeText(LoginActivity.this, "Cannot Login rn, please try again later", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(LoginActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<LoginStudent> call, Throwable t) {
                                    // The dialog is dismissed on failure too, because it is not
                                    // cancelable and would otherwise block the screen.
                                    pd.dismiss();
                                    Toast.makeText(LoginActivity.this, "Failed to call API", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            passswordEdtTxt.setError("Please Enter your Password");
                        }
                    }
                    else{
                        Toast.makeText(LoginActivity.this, "Invalid ID entered", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    idEdtTxt.setError("Please Enter BITS ID");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Uses the same two-second rule as the dashboard. A press within 2000 ms of the last one
        // exits, for example 9000 then 10500.
        if (back_pressed + 2000 > System.currentTimeMillis()) super.onBackPressed();
        else Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
        back_pressed = System.currentTimeMillis();
    }
}
