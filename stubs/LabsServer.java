/*
 * Stand-in for the app's lab-marks server, which can't be had here. It answers the nine calls of
 * Retrofit/ApiInterface on localhost, from data that starts from seed.json and lives in memory for
 * the run. Start it with: mvn -f stubs/pom.xml compile exec:java [-Dstub.port=8080]
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LabsServer {

    static class Student {
        String student_id, name, email, password;
    }

    static class Course {
        String course_code, course_title;
        List<String> students = new ArrayList<>();
    }

    static class Lab {
        int lab_id, lab_marks;
        String course_code, lab_title, created_at;
        boolean leaderboard_active;
        Double lab_average;
    }

    static class Mark {
        int id, lab_id;
        String student_id, description, recheck_comments;
        double marks;
        boolean verified, recheck_request;
    }

    static class Data {
        List<Student> students = new ArrayList<>();
        List<Course> courses = new ArrayList<>();
        List<Lab> labs = new ArrayList<>();
        List<Mark> marks = new ArrayList<>();
    }

    /** A request that can't be served, answered with its status and message. */
    static class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Data data;

    LabsServer(Data data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        Data data;
        try (Reader seed = new FileReader(args.length > 0 ? args[0] : "seed.json")) {
            data = gson.fromJson(seed, Data.class);
        }
        int port = Integer.getInteger("stub.port", 8080);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        LabsServer labs = new LabsServer(data);
        server.createContext("/api/v1/", labs::handle);
        server.start();
        System.out.println("Lab-marks server stand-in on http://localhost:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object answer;
        try {
            answer = answer(exchange);
        } catch (Refused refused) {
            code = refused.code;
            answer = map("message", refused.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            answer = map("message", "Bad request: " + e.getMessage());
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(HttpExchange exchange) throws IOException, Refused {
        String call = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        boolean post = exchange.getRequestMethod().equals("POST");
        Map<String, String> params = post ? body(exchange) : query(exchange.getRequestURI().getRawQuery());
        switch ((post ? "POST " : "GET ") + call) {
            case "POST registerStudent":
                return register(params);
            case "POST loginStudent":
                return login(params);
            case "GET getAllCoursesStudent":
                return courses(required(params, "user_id"));
            case "GET getAllLabs":
                return labs(required(params, "course_code"));
            case "GET getLabMarkStudent":
                return studentMarks(required(params, "student_id"), lab(required(params, "lab_id")));
            case "POST verifyStudentMark":
                ownMark(params).verified = true;
                return map();
            case "POST applyRecheck": {
                Mark mark = ownMark(params);
                mark.recheck_comments = required(params, "recheck_comments");
                mark.recheck_request = true;
                return map();
            }
            case "POST calculateAverage":
                return average(lab(required(params, "lab_id")));
            case "GET getAllMarksLab":
                return allMarks(lab(required(params, "lab_id")));
            default:
                throw new Refused(404, "No such call: " + call);
        }
    }

    private Object register(Map<String, String> params) throws Refused {
        Student student = new Student();
        student.name = required(params, "name");
        student.email = required(params, "email");
        student.password = required(params, "password");
        student.student_id = required(params, "student_id");
        if (student(student.student_id) != null) {
            return map("success", false, "message", "This BITS ID is already registered");
        }
        data.students.add(student);
        return map("success", true, "message", "Student registered");
    }

    private Object login(Map<String, String> params) throws Refused {
        Student student = student(required(params, "student_id"));
        if (student == null || !student.password.equals(required(params, "password"))) {
            return map("success", false, "message", "Wrong BITS ID or password");
        }
        return map("success", true, "message", "Logged in", "token", UUID.randomUUID().toString(),
                "auth", map("student_id", student.student_id, "name", student.name));
    }

    private Object courses(String studentId) throws Refused {
        if (student(studentId) == null) {
            throw new Refused(404, "No such student");
        }
        List<Object> courses = new ArrayList<>();
        for (Course course : data.courses) {
            if (course.students.contains(studentId)) {
                courses.add(map("course_code", course.course_code, "course_title", course.course_title));
            }
        }
        return map("course", courses);
    }

    private Object labs(String courseCode) throws Refused {
        List<Object> labs = new ArrayList<>();
        for (Lab lab : data.labs) {
            if (lab.course_code.equals(courseCode)) {
                labs.add(map("lab_id", lab.lab_id, "lab_title", lab.lab_title, "lab_marks", lab.lab_marks,
                        "leaderboard_active", lab.leaderboard_active, "lab_average", lab.lab_average,
                        "created_at", lab.created_at));
            }
        }
        for (Course course : data.courses) {
            if (course.course_code.equals(courseCode)) {
                return map("labs", labs);
            }
        }
        throw new Refused(404, "No such course");
    }

    private Object studentMarks(String studentId, Lab lab) {
        List<Object> marks = new ArrayList<>();
        for (Mark mark : data.marks) {
            if (mark.lab_id == lab.lab_id && mark.student_id.equals(studentId)) {
                marks.add(map("id", mark.id, "marks", mark.marks, "description", mark.description,
                        "verified", mark.verified, "recheck_request", mark.recheck_request));
            }
        }
        return map("marks", marks);
    }

    private Object average(Lab lab) throws Refused {
        double sum = 0;
        int count = 0;
        for (Mark mark : data.marks) {
            if (mark.lab_id == lab.lab_id) {
                sum += mark.marks;
                count++;
            }
        }
        if (count == 0) {
            throw new Refused(404, "No marks entered for this lab yet");
        }
        lab.lab_average = sum / count;
        return map("message", String.format("Average of %s is %.2f", lab.lab_title, lab.lab_average));
    }

    private Object allMarks(Lab lab) {
        List<Object> marks = new ArrayList<>();
        for (Mark mark : data.marks) {
            if (mark.lab_id == lab.lab_id) {
                Student student = student(mark.student_id);
                marks.add(map("student_id", mark.student_id, "name", student == null ? null : student.name,
                        "course_code", lab.course_code, "marks", mark.marks));
            }
        }
        return map("marks", marks);
    }

    /** The marks record named by marks_id, when it belongs to student_id. */
    private Mark ownMark(Map<String, String> params) throws Refused {
        String studentId = required(params, "student_id");
        int id = Integer.parseInt(required(params, "marks_id"));
        for (Mark mark : data.marks) {
            if (mark.id == id && mark.student_id.equals(studentId)) {
                return mark;
            }
        }
        throw new Refused(404, "No such marks record for this student");
    }

    private Student student(String studentId) {
        for (Student student : data.students) {
            if (student.student_id.equals(studentId)) {
                return student;
            }
        }
        return null;
    }

    private Lab lab(String labId) throws Refused {
        int id = Integer.parseInt(labId);
        for (Lab lab : data.labs) {
            if (lab.lab_id == id) {
                return lab;
            }
        }
        throw new Refused(404, "No such lab");
    }

    private static String required(Map<String, String> params, String name) throws Refused {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new Refused(400, "Missing " + name);
        }
        return value;
    }

    private static Map<String, String> body(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        if (body != null) {
            for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                params.put(field.getKey(), field.getValue().isJsonNull() ? null : field.getValue().getAsString());
            }
        }
        return params;
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return params;
    }

    /** An answer object from alternating field names and values, in that order. */
    private static Map<String, Object> map(Object... fields) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            map.put((String) fields[i], fields[i + 1]);
        }
        return map;
    }
}
