/*
 * Gson decodes the leaderboard reply into Mark rows, each naming a student, their course and their
 * score for the lab. The leaderboard screen copies each row into a list entry and filters those
 * entries by name or ID.
 */
package c.hackathon.labsmarksstudent.APIModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of getAllMarksLab: every student's marks for one lab, for the leaderboard.
 */
public class GetStudentsLab {

    @SerializedName("marks")
    private List<Mark> marks;

    public List<Mark> getMarks() {
        return marks;
    }

    public static class Mark {

        @SerializedName("student_id")
        private String studentId;
        @SerializedName("name")
        private String name;
        @SerializedName("course_code")
        private String courseCode;
        /**
         * Primitive, so a missing value decodes as 0.0 rather than null; the tests expect 18 in
         * the JSON to show as "18.0".
         */
        @SerializedName("marks")
        private double marks;

        public String getStudentId() {
            return studentId;
        }

        public String getName() {
            return name;
        }

        public String getCourseCode() {
            return courseCode;
        }

        public double getMarks() {
            return marks;
        }
    }
}
