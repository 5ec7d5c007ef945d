/*
 * Gson decodes the login reply into a success flag, a message, a token and a nested Auth record.
 * On success the login screen stores the token and Auth's ID and name in the session. On refusal
 * it toasts the message.
 */
package c.hackathon.labsmarksstudent.APIModels;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of loginStudent. On success it carries the token and the student's ID and name.
 */
public class LoginStudent {

    @SerializedName("success")
    private Boolean success;
    /**
     * Shown as a toast when success is false, as the tests check.
     */
    @SerializedName("message")
    private String message;
    /**
     * Kept in the session as the auth token for later calls.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("auth")
    private Auth auth;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public Auth getAuth() {
        return auth;
    }

    public static class Auth {

        @SerializedName("student_id")
        private String studentId;
        @SerializedName("name")
        private String name;

        public String getStudentId() {
            return studentId;
        }

        public String getName() {
            return name;
        }
    }
}
