/*
 * Treats null and zero-length strings as empty; whitespace-only strings are not.
 */
package c.hackathon.labsmarksstudent.Retrofit;

public class StringUtils {
    public static boolean isEmpty(String value) {
        if (value == null || value.length() <= 0)
            return true;
        return false;
    }
}
