/*
 * Gson decodes the courses reply into nested Course records, each holding a code and a title,
 * which the home screen shows as cards. The list's key is the singular "course", and the field's
 * annotation must match it.
 */
package c.hackathon.labsmarksstudent.APIModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of getAllCoursesStudent: the courses the student is enrolled in.
 */
public class GetStudentCourses {

    @SerializedName("course")
    private List<Course> course;

    public List<Course> getCourse() {
        return course;
    }

    public static class Course {

        /**
         * The code is also handed on as the "course_code" extra when its card is tapped.
         */
        @SerializedName("course_code")
        private String courseCode;
        @SerializedName("course_title")
        private String courseTitle;

        public String getCourseCode() {
            return courseCode;
        }

        public String getCourseTitle() {
            return courseTitle;
        }
    }
}
