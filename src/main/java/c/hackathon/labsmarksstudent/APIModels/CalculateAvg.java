/*
 * Gson fills the one message field from the average reply, which the leaderboard screen shows as a
 * toast.
 */
package c.hackathon.labsmarksstudent.APIModels;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of calculateAverage: a message that gives the new average.
 */
public class CalculateAvg {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
