/*
 * Declares the app's REST calls for Retrofit, which builds an implementation that returns a Call
 * per method; executing or enqueuing that Call sends the request. Paths are relative and resolve
 * against the base URL of the Retrofit instance.
 */
package c.hackathon.labsmarksstudent.Retrofit;

import c.hackathon.labsmarksstudent.APIModels.CalculateAvg;
import c.hackathon.labsmarksstudent.APIModels.GetAllLab;
import c.hackathon.labsmarksstudent.APIModels.GetStudentCourses;
import c.hackathon.labsmarksstudent.APIModels.GetStudentsLab;
import c.hackathon.labsmarksstudent.APIModels.LoginStudent;
import c.hackathon.labsmarksstudent.APIModels.RegisterStudent;
import c.hackathon.labsmarksstudent.APIModels.StudentMarks;
import c.hackathon.labsmarksstudent.APIModels.VerifyMarks;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * POST methods send the map as the request body, serialized by the Retrofit converter, so the
     * map's keys become the field names the server receives.
     */
    @POST("api/v1/registerStudent")
    Call<RegisterStudent> studentRegister(@Body Map<String, String> params);

    @POST("api/v1/loginStudent")
    Call<LoginStudent> studentLogin(@Body Map<String, String> params);

    @GET("api/v1/getAllCoursesStudent")
    Call<GetStudentCourses> getStudentCourses(@Query("user_id") String user_id);

    @GET("api/v1/getAllLabs")
    Call<GetAllLab> getAllLabs(@Query("course_code") String course_code);

    @POST("api/v1/verifyStudentMark")
    Call<VerifyMarks> verifyStudentMarks(@Body Map<String, String> params);

    @POST("api/v1/applyRecheck")
    Call<VerifyMarks> applyRecheck(@Body Map<String, String> params);

    @GET("api/v1/getLabMarkStudent")
    Call<StudentMarks> getStudentMarks(@Query("student_id") String student_id, @Query("lab_id") String lab_id);

    @POST("api/v1/calculateAverage")
    Call<CalculateAvg> calculateAvg(@Body Map<String, String> params);

    @GET("api/v1/getAllMarksLab")
    Call<GetStudentsLab> getAllMarks(@Query("lab_id") String lab_id);
}
