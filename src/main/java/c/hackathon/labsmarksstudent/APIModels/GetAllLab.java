/*
 * Gson decodes the labs reply into a list of nested Lab records, one per lab of the course, which
 * the labs screen turns into cards. Every Lab field is a boxed or reference type, so a key missing
 * from the JSON leaves null rather than a default.
 */
package c.hackathon.labsmarksstudent.APIModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of getAllLabs: the labs of one course.
 */
public class GetAllLab {

    @SerializedName("labs")
    private List<Lab> labs;

    public List<Lab> getLabs() {
        return labs;
    }

    public static class Lab {

        /**
         * Read as text, since it travels to ViewMarksActivity in a String extra.
         */
        @SerializedName("lab_id")
        private String labId;
        @SerializedName("lab_title")
        private String labTitle;
        /**
         * Maximum marks; the tests expect 10 to show on its card as "Max:- 10".
         */
        @SerializedName("lab_marks")
        private Integer labMarks;
        /**
         * Passed on as the boolean "leaderboard" extra when a card is opened, and that extra
         * decides whether the marks screen shows its leaderboard button.
         */
        @SerializedName("leaderboard_active")
        private Boolean leaderboard_active;
        /**
         * Null until the average has been calculated.
         */
        @SerializedName("lab_average")
        private Double labAverage;
        /**
         * Server timestamp as text; the tests expect cards ordered newest first by it.
         */
        @SerializedName("created_at")
        private String createdAt;

        public String getLabId() {
            return labId;
        }

        public String getLabTitle() {
            return labTitle;
        }

        public Integer getLabMarks() {
            return labMarks;
        }

        public Boolean getLeaderboard_active() {
            return leaderboard_active;
        }

        /**
         * Unboxing a null result throws, so its reader has to test for null first; the tests
         * expect a null average to show as 0 and 7.456 to show as 7.46.
         */
        public Double getLabAverage() {
            return labAverage;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
