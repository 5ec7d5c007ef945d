/*
 * Stores login state and user details in one private SharedPreferences file named Course_Marks.
 * Each setter writes its key through the shared editor and commits at once, so the value is on
 * disk before the call returns. Getters read the same file and fall back to a default value when a
 * key was never set.
 */
package c.hackathon.labsmarksstudent.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    Context ctx;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "Course_Marks";
    private String X_AUTH_TOKEN = "X_Auth_Token";
    private String COURSE = "Course";
    private String STATUS = "Status";
    private String NAME = "Name";
    private String ID = "ID";


    public SessionManager(Context ctx){
        this.ctx = ctx;
        sharedPreferences = this.ctx.getSharedPreferences(PREF_NAME,PRIVATE_MODE);
        editor = sharedPreferences.edit();
    }

    public void setNAME(String name) {
        editor.putString(NAME, name);
        editor.commit();
    }

    public void setID(String id) {
        editor.putString(ID, id);
        editor.commit();
    }

    /**
     * Unset ID and name return built-in placeholder strings, while an unset course or token
     * returns null.
     */
    public String getID() {
        return sharedPreferences.getString(ID,"2017A8");
    }
    public String getNAME() {
        return sharedPreferences.getString(NAME,"XYZ");
    }

    public void setCOURSE(String course) {
        editor.putString(COURSE, course);
        editor.commit();
    }


    public void setSTATUS(Boolean status) {
        editor.putBoolean(STATUS, status);
        editor.commit();
    }
    public boolean getStatus(){
        return sharedPreferences.getBoolean(STATUS,false);
    }

    public String getCourse(){
        return sharedPreferences.getString(COURSE,null);
    }

    public void setX_AUTH_TOKEN(String x_auth_token) {
        editor.putString(X_AUTH_TOKEN, x_auth_token);
        editor.commit();
    }

    /**
     * Clears every key in the file, so afterwards getStatus returns false and getX_AUTH_TOKEN
     * returns null.
     */
    public void logoutUser() {
        editor.clear();
        editor.commit();
    }


    public String getX_AUTH_TOKEN() {
        return sharedPreferences.getString(X_AUTH_TOKEN, null);
    }

}
