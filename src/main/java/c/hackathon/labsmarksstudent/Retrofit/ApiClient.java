/*
 * Builds a Retrofit client with a Gson converter and returns a fresh ApiInterface proxy on every
 * call. Because the base URL is looked up each time, a property set before a screen calls this
 * takes effect at once.
 */
package c.hackathon.labsmarksstudent.Retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiInterface. The base URL is read from the "api.base_url" system property on each
 * call, so the app can be pointed at another server; it ends in '/' as the relative paths need.
 */
public class ApiClient {

    /**
     * Fallback, used only when the api.base_url property is unset.
     */
    public static final String BASE_URL = "http://localhost:8080/";

    public static ApiInterface getClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base_url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiInterface.class);
    }
}
