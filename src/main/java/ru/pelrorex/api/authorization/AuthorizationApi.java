/*
 * Runs login and registration requests against the portal on AsyncTasks and reports each outcome
 * to a listener callback on the main thread. For login, authorizeUser stores the credentials and
 * builds a POST in preparePostRequest. AuthorizationTask then executes it, and onAuthRequestOk
 * checks the body for a result flag and the Set-Cookie headers for rm_sid. Registration follows
 * the same shape through RegistrationTask, which parses the JSON answer into RegData. Both flows
 * share mRestClient, so cookies are read from whichever request last assigned it. The matching
 * listener must be set before a request starts, because every callback dereferences it.
 */
package ru.pelrorex.api.authorization;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.taltetro.android.utils.RestClient;

import org.apache.http.HeaderIterator;
import org.apache.http.HttpResponse;

import ru.pelrorex.SportsApplication;
import ru.pelrorex.api.authorization.object.RegData;
import ru.pelrorex.api.authorization.params.RegParams;
import ru.pelrorex.common.MyLogger;
import ru.pelrorex.utils.VipUtils;

public class AuthorizationApi {

    /**
     * Kept after authorizeUser so a successful login can be reported together with its sid.
     */
    private String mLogin;
    private String mPassword;

    private RestClient mRestClient;
    private Gson mGson = new Gson();

    private OnAuthorizationEventListener mAuthListener;
    private OnRegistrationEventListener mRegListener;

    public void authorizeUser(String login, String password) {
        mLogin = login;
        mPassword = password;
        // Must run before the task starts, because AuthorizationTask reads mRestClient in
        // doInBackground.
        preparePostRequest();
        new AuthorizationTask().execute();
    }

    protected void preparePostRequest() {
        mRestClient = new RestClient("https://www.portal.example/ajax/user/authorization.html");
        mRestClient.addParam("login", mLogin);
        mRestClient.addParam("password", mPassword);
        mRestClient.addParam("remember_me", "1");
        mRestClient.doPreparePostRequest(null);
        mRestClient.setTimeoutConnection(15000); // 15 sec timeout
    }

    private void onAuthRequestError() {
        mAuthListener.onRequestFailed(null);
    }

    private void onAuthRequestOk() {
        HttpResponse httpResponse = mRestClient.getHttpResponse();
        // The body is matched by substring, not parsed. A false flag, or a body with neither flag,
        // reports failure, and only a true flag moves on to cookie extraction.
        if (mRestClient.getResponse().contains("\"result\":false")) {
            mAuthListener.onRequestFailed(null);
        } else if (mRestClient.getResponse().contains("\"result\":true")) {
            String sid = getRmSid(httpResponse);
            // A true result without an rm_sid cookie is still reported as a failure.
            if (sid != null) {
                mAuthListener.onRequestSucceeded(mLogin, sid);
            } else {
                mAuthListener.onRequestFailed(null);
            }
        } else {
            mAuthListener.onRequestFailed(null);
        }
    }

    /**
     * Returns the sid from the first Set-Cookie header containing rm_sid=, or null when no header
     * does.
     */
    private String getRmSid(HttpResponse httpResponse) {
        for (String cookie : getCookies(httpResponse)) {
            if (cookie.contains("rm_sid=")) {
                return getSid(cookie);
            }
        }
        return null;
    }

    private ArrayList<String> getCookies(HttpResponse httpResponse) {
        ArrayList<String> cookies = new ArrayList<String>();
        HeaderIterator headerIterator = httpResponse.headerIterator("Set-Cookie");
        while (headerIterator.hasNext()) {
            // Each entry is the header's toString form, the full "Set-Cookie: ..." line whose
            // prefix getSid strips.
            cookies.add(headerIterator.next().toString());
        }
        return cookies;
    }

    // Skips the "Set-Cookie: " prefix of the header line
    private static String getSid(String cookie) {
        // Example: "Set-Cookie: rm_sid=abc; path=/" loses 12 characters to become "rm_sid=abc;
        // path=/". Splitting on "; " keeps "rm_sid=abc", and splitting on "=" gives "abc". The
        // rm_sid pair therefore has to be the first pair in that header.
        return cookie.substring(12).split("; ")[0].split("=")[1];
    }

    public static String getRmSidCookie(String cookies) {
        // Example: "a=1; rm_sid=xyz; b=2" gives "xyz". If rm_sid= is absent, split yields one
        // element and [1] throws ArrayIndexOutOfBoundsException.
        return cookies.split("rm_sid=")[1].split(";")[0];
    }

    public static void saveAuthDataIntoSharedPreferences(Activity context, String userName, String loginType, String sid) {
        // Writes the login type, user name and sid to the private "auth" preferences with a
        // synchronous commit. It then runs the VIP check and sends a login-success analytics event
        // tagged with the login type. The Activity's application must be a SportsApplication, or
        // the cast throws.
        final SharedPreferences prefs = context.getSharedPreferences("auth", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("auth_login_type", loginType);
        editor.putString("auth_user_name", userName);
        editor.putString("auth_sid", sid);
        editor.commit();
        VipUtils.performVipAccountCheck(context, userName);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Login_Type", loginType);
        ((SportsApplication) context.getApplication()).getAnalytics().trackEventWithParams(
                "Status", "Login success",
                "Authorization / Web Authorization Screen", params);
    }

    public void setAuthListener(OnAuthorizationEventListener authListener) {
        this.mAuthListener = authListener;
    }

    public void registerUser(RegParams regParams) {
        RegistrationTask regTask = new RegistrationTask();
        regTask.execute(regParams);
    }

    /**
     * A null result from executeRequest is treated as a transport failure and reported without
     * reading any body.
     */
    private class AuthorizationTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            mAuthListener.onPreExecuteRequest();
        }

        @Override
        protected String doInBackground(Void params[]) {
            return mRestClient.executeRequest();
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                onAuthRequestError();
            } else {
                onAuthRequestOk();
            }
        }
    }

    private class RegistrationTask extends AsyncTask<RegParams, Void, RegData> {

        @Override
        protected void onPreExecute() {
            mRegListener.onPreExecuteRequest();
        }

        @Override
        protected RegData doInBackground(RegParams... params) {
            // Only the first RegParams passed to execute is used.
            RegParams regParams = params[0];

            RegData regData = new RegData();
            try {
                // Reassigns the shared client, so onRegRequestOk later reads cookies from this
                // registration response.
                mRestClient = new RestClient("https://www.portal.example/ajax/user/registration.html");

                mRestClient.addHeader(RegParams.COOKIE, regParams.getCookie());
                // RegParams defaults social to an empty string, so this is skipped only when a
                // caller sets null explicitly; an empty social is still sent.
                if (regParams.getSocial() != null) {
                    mRestClient.addParam(RegParams.SOCIAL, regParams.getSocial());
                }
                mRestClient.addParam(RegParams.M_PARAM, RegParams.M_PARAM_VALUE);

                MyLogger.i("rest:" + mRestClient.exportRequestString());

                String response = mRestClient.postRequest();
                RegData answer = mGson.fromJson(response, RegData.class);
                // Gson returns null for an empty body, and keeping the default RegData stops
                // onPostExecute from dereferencing null.
                if (answer != null) regData = answer;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // On failure or an empty answer the empty RegData has no error and no result, so
            // onPostExecute reports onFail(null) once, on the main thread.
            return regData;
        }

        @Override
        protected void onPostExecute(RegData regData) {
            // A server error string takes precedence over the result flag and is passed to onFail
            // unchanged.
            if (regData.getError() != null) {
                onRegRequestError(regData.getError());
            } else {
                onRegRequestOk(regData);
            }
        }
    }

    private void onRegRequestError(String error) {
        mRegListener.onFail(error);
    }

    private void onRegRequestOk(RegData regData) {
        // As with login, success also needs an rm_sid cookie. The login reported comes from
        // RegData, not from mLogin.
        if (regData.resultOk()) {
            HttpResponse httpResponse = mRestClient.getHttpResponse();
            String sid = getRmSid(httpResponse);
            if (sid != null) {
                mRegListener.onSuccess(regData.getLogin(), sid);
            } else {
                mRegListener.onFail(null);
            }
        } else {
            mRegListener.onFail(null);
        }
    }

    public void setRegListener(OnRegistrationEventListener mRegListener) {
        this.mRegListener = mRegListener;
    }
}
