/*
 * Checks the login and register forms: what they post, what they store and where they go on
 * success. It also checks the toasts shown for a server refusal, for error status codes and for an
 * unreachable server. Each form validates its fields locally, and those tests confirm that no
 * request reaches the server when validation fails.
 */
package c.hackathon.labsmarksstudent;

import android.widget.EditText;

import c.hackathon.labsmarksstudent.Activity.HomeActivity;
import c.hackathon.labsmarksstudent.Activity.LoginActivity;
import c.hackathon.labsmarksstudent.Activity.RegisterActivity;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginRegisterTest extends AppTest {

    /**
     * Starts a fresh login screen and fills both fields; no reply is queued, so the caller adds
     * its own.
     */
    private LoginActivity login(String id, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.idEdtTxt, id);
        type(login, R.id.passwordEdtTxt, password);
        return login;
    }

    /**
     * Each call starts a new register screen, so every case in a loop begins from an empty form.
     */
    private static RegisterActivity register(String name, String email, String id, String password, String confirm) {
        return fill(start(RegisterActivity.class, null), name, email, id, password, confirm);
    }

    private static RegisterActivity fill(RegisterActivity register, String name, String email, String id, String password,
                                         String confirm) {
        type(register, R.id.nameEdtTxt, name);
        type(register, R.id.emailEdtTxt, email);
        type(register, R.id.bitsIdEdtTxt, id);
        type(register, R.id.passwordEdtTxt, password);
        type(register, R.id.confirmPsswdEdtTxt, confirm);
        return register;
    }

    @Test
    public void loginStoresTheSessionAndOpensHome() throws Exception {
        answer(200, "{\"success\":true,\"message\":\"Logged in\",\"token\":\"t0k3n\","
                + "\"auth\":{\"student_id\":\"2017a7ps0001g\",\"name\":\"Asha Rao\"}}");
        // The ID is typed in upper case with surrounding spaces, and the post must carry it
        // trimmed and lower-cased.
        LoginActivity login = login(" 2017A7PS0001G ", "Secret");
        clickForToast(login, R.id.loginBtn, "Login Successful");
        RecordedRequest sent = request();
        assertEquals("/api/v1/loginStudent", sent.getPath());
        // Only the ID and password are sent, and the password keeps its case.
        assertEquals(fields("student_id", ID, "password", "Secret"), body(sent));
        // A success reply stores the status, the token, and the ID and name from auth.
        assertTrue(session.getStatus());
        assertEquals("t0k3n", session.getX_AUTH_TOKEN());
        assertEquals(ID, session.getID());
        assertEquals("Asha Rao", session.getNAME());
        // Home opens and the login screen finishes.
        next(login, HomeActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginChecksIdAndPasswordBeforeCallingTheServer() throws Exception {
        LoginActivity login = login("", "Secret");
        // An empty ID is flagged on the field itself rather than by a toast.
        click(login, R.id.loginBtn);
        assertEquals("Please Enter BITS ID", ((EditText) login.findViewById(R.id.idEdtTxt)).getError().toString());
        // An ID one character short gets a toast instead.
        type(login, R.id.idEdtTxt, "2017a7ps001g");
        clickForToast(login, R.id.loginBtn, "Invalid ID entered");
        type(login, R.id.idEdtTxt, ID);
        type(login, R.id.passwordEdtTxt, "");
        click(login, R.id.loginBtn);
        assertEquals("Please Enter your Password", ((EditText) login.findViewById(R.id.passwordEdtTxt)).getError().toString());
        // None of the three failures reached the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void loginShowsTheServersRefusalErrorCodesAndDownServer() throws Exception {
        // Three replies for three clicks, in order: a refusal with its own message, a 500 and a
        // 404.
        answer(200, "{\"success\":false,\"message\":\"Wrong BITS ID or password\"}");
        answer(500, "");
        answer(404, "");
        LoginActivity login = login(ID, "wrong");
        clickForToast(login, R.id.loginBtn, "Wrong BITS ID or password");
        // A 500 and a 404 get different messages, so the status codes are told apart.
        clickForToast(login, R.id.loginBtn, "Cannot Login rn, please try again later");
        clickForToast(login, R.id.loginBtn, "Server Error");
        // With the server down the call itself fails, which gives the fourth message.
        server.shutdown();
        clickForToast(login, R.id.loginBtn, "Failed to call API");
        // No failure logs the user in or leaves the screen.
        assertFalse(session.getStatus());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerFromLoginPostsTheFormAndReturnsToLogin() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.registerBtn);
        RegisterActivity register = fill(follow(login, RegisterActivity.class), "Nia Das", "Nia@Example.com",
                "2019A7PS0009G", "Secret", "Secret");
        answer(200, "{\"success\":true,\"message\":\"Student registered\"}");
        clickForToast(register, R.id.registerBtn, "User Successfully registered");
        RecordedRequest sent = request();
        assertEquals("/api/v1/registerStudent", sent.getPath());
        // The confirmation field is not sent; the email and ID arrive lower-cased, and the name
        // and password arrive as typed.
        assertEquals(fields("name", "Nia Das", "email", "nia@example.com", "password", "Secret",
                "student_id", "2019a7ps0009g"), body(sent));
        // Success returns to login and closes the register screen.
        next(register, LoginActivity.class);
        assertTrue(register.isFinishing());
    }

    @Test
    public void registerChecksFieldsIdRuleAndPasswordsBeforeCallingTheServer() throws Exception {
        // Empty fields are caught first; here only the ID is blank.
        clickForToast(register("Nia", "nia@example.com", "", "pw", "pw"), R.id.registerBtn, "Please enter all fields");
        // Each of these IDs is refused: one with a different first digit, one with a different
        // final letter, and one a digit short.
        for (String id : new String[] {"3019a7ps0009g", "2019a7ps0009h", "2019a7ps009g"}) {
            clickForToast(register("Nia", "nia@example.com", id, "pw", "pw"), R.id.registerBtn,
                    "Please enter correct BITS ID, (2019XXXXXXX)");
        }
        // This ID passes despite its upper-case G, so the only fault left is passwords that differ
        // in case, which counts as a mismatch.
        clickForToast(register("Nia", "nia@example.com", "2019a7ps0009G", "pw", "pW"), R.id.registerBtn,
                "Both Passwords do not Match");
        // No case reached the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void registerShowsTheServersRefusalErrorCodesAndDownServer() throws Exception {
        // A refusal toasts the server's message, while a 500 toasts the form's own text.
        answer(200, "{\"success\":false,\"message\":\"This BITS ID is already registered\"}");
        answer(500, "");
        RegisterActivity register = register("Nia", "nia@example.com", "2019a7ps0009g", "pw", "pw");
        clickForToast(register, R.id.registerBtn, "This BITS ID is already registered");
        clickForToast(register, R.id.registerBtn, "Cannot Register Right now please try later");
        // Shutting the server down makes the call fail outright.
        server.shutdown();
        clickForToast(register, R.id.registerBtn, "Failed to call API, please check your internet connection");
        // The screen stays open after every failure.
        assertFalse(register.isFinishing());
    }
}
