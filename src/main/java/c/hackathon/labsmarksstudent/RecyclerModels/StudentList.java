/*
 * Mutable leaderboard row filled through setters, with every value, marks included, kept as
 * display-ready text. The tests show the search box matching rows by name, ignoring case, or by
 * id.
 */
package c.hackathon.labsmarksstudent.RecyclerModels;

/**
 * One row of the leaderboard.
 */
public class StudentList {

    private String id, name, course, marks;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }
}
