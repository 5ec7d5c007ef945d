/*
 * Gson decodes the registration reply. When success is false the register screen toasts the
 * server's message, and otherwise it shows its own success text.
 */
package c.hackathon.labsmarksstudent.APIModels;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of registerStudent.
 */
public class RegisterStudent {

    @SerializedName("success")
    private Boolean success;
    @SerializedName("message")
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
