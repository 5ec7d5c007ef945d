/*
 * Mutable course card filled through setters: course holds the code handed on to the labs screen,
 * and title holds the course's full name.
 */
package c.hackathon.labsmarksstudent.RecyclerModels;

/**
 * One course card on the home screen.
 */
public class Dashboard {

    private String course, title;

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
