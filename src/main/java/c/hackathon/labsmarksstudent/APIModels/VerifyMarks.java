package c.hackathon.labsmarksstudent.APIModels;

/**
 * Answer of verifyStudentMark and applyRecheck. Only the status code is read, so it has no fields.
 */
public class VerifyMarks {
}
