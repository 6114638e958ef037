/*
 * Signs a user in through a web page for the AuthType named in the arguments, then reports the
 * outcome through mListener.onBackToAuthorization. onCreateView clears cookies, registers
 * MyJavaScriptInterface as "INTERFACE" and loads the type's link. After each page loads,
 * AuthWebViewClient injects script that passes back the URL and the page's body text. That text is
 * parsed as AuthData JSON. Success saves the login, type and rm_sid cookie; a failed status with
 * no error starts a registration; errors become messages.
 */
package ru.pelrorex.activity.settings;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import ru.pelrorex.R;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.authorization.AuthErrors;
import ru.pelrorex.api.authorization.AuthType;
import ru.pelrorex.api.authorization.AuthorizationApi;
import ru.pelrorex.api.authorization.OnRegistrationEventListener;
import ru.pelrorex.api.authorization.object.AuthData;
import ru.pelrorex.api.authorization.params.RegParams;

public class WebAuthFragment extends BaseSettingsDetailsFragment {

    public static final String TAG = "WebAuthFragment";
    public static final String ANALYTICS_PAGE_NAME = "Settings: Web Authorization Screen";

    public static final String ARG_AUTH_CODE = "arg_auth_code";

    private View vContent;
    private WebView mWebView;

    private AuthType mAuthType;
    private Gson mGson;
    private RegParams mRegParams;

    /**
     * The argument must be an AuthType constant name, since onCreate resolves it with valueOf,
     * which throws on any other text.
     */
    public static WebAuthFragment newInstance(final String authType) {
        final Bundle b = new Bundle();
        b.putString(ARG_AUTH_CODE, authType);
        final WebAuthFragment result = new WebAuthFragment();
        result.setArguments(b);
        return result;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGson = new Gson();
        mRegParams = new RegParams();
        mAuthType = AuthType.valueOf(getArguments().getString(ARG_AUTH_CODE));
    }

    @Override
    public void onResume() {
        super.onResume();
        getAnalytics().trackPageView(ANALYTICS_PAGE_NAME);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        vContent = inflater.inflate(R.layout.web_auth, container, false);
        mWebView = (WebView) vContent.findViewById(R.id.auth_web_view);
        // JavaScript is needed both by the sign-in pages and by the script injected in
        // onPageFinished.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "INTERFACE");
        mWebView.setWebViewClient(new AuthWebViewClient());
        // Returning false lets the WebView still handle every touch after focus is requested.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if(!view.hasFocus()) {
                            view.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        // Clearing cookies first means the rm_sid and network cookies read later come only from
        // this sign-in.
        CookieManager.getInstance().removeAllCookie();
        mWebView.loadUrl(mAuthType.getLink());
        return vContent;
    }

    /**
     * Its method is called by the injected script on every loaded page, so pages whose text is not
     * AuthData JSON are skipped quietly.
     */
    class MyJavaScriptInterface {

        @JavascriptInterface
        public void processContent(final String url, final String aContent) {
            AuthData answer;
            try {
                answer = mGson.fromJson(aContent, AuthData.class);
            } catch (Exception e) {
                //ignore
                return;
            }
            // an empty page parses to no answer and is ignored as well
            if (answer == null) {
                return;
            }

            // A successful status counts only if the page's cookies carry rm_sid; otherwise the
            // fail message is sent.
            if (answer.statusOk()) {
                final String cookies = CookieManager.getInstance().getCookie(url);
                if (cookies != null && cookies.contains("rm_sid=")) {
                    String sid = AuthorizationApi.getRmSidCookie(cookies);
                    AuthorizationApi.saveAuthDataIntoSharedPreferences(getActivity(), answer.getLogin(), mAuthType.name(), sid);
                    notifyListenerOnBackToAuthorization(getString(R.string.web_auth_success));
                } else {
                    notifyListenerOnBackToAuthorization(getString(R.string.web_auth_fail));
                }
            } else {
                // A failed status with no error leads to registration with the network's cookie;
                // any error text goes through processError.
                if (answer.getError() == null) {
                    performUserRegistration(url);
                } else {
                    processError(answer.getError());
                }
            }
        }
    }

    private void performUserRegistration(final String url) {
        final String cookies = CookieManager.getInstance().getCookie(url);

        String cookie = getSocialNetworkCookie(cookies);
        mRegParams.setCookie(cookie);
        mRegParams.setSocial(mAuthType.getRegParam());

        final AuthorizationApi api = Api.getAuthorizationApi();
        // Results come back through RegistrationListener, which saves the credentials on success
        // or passes the error to processError on failure.
        api.setRegListener(new RegistrationListener());
        api.registerUser(mRegParams);
    }

    /**
     * Keeps only the first cookie pair, the text before the first semicolon: "a=1; b=2" gives
     * "a=1".
     */
    private String getSocialNetworkCookie(String cookies) {
        return cookies.split(";")[0];
    }

    private class RegistrationListener implements OnRegistrationEventListener {

        @Override
        public void onPreExecuteRequest() {
        }

        @Override
        public void onSuccess(String login, String sid) {
            AuthorizationApi.saveAuthDataIntoSharedPreferences(getActivity(), login, mAuthType.name(), sid);
            notifyListenerOnBackToAuthorization(getString(R.string.web_auth_registration_success));
        }

        @Override
        public void onFail(String error) {
            processError(error);
        }
    }

    /**
     * Resolves the message in order. An AuthErrors constant whose name equals the text gives its
     * string resource. Otherwise non-empty text is shown with HTML removed and trimmed, and empty
     * or null text gives the Unknown message.
     */
    private void processError(final String errorFromAnswer) {
        final AuthErrors[] errors = AuthErrors.values();
        if (errors != null) {
            for (AuthErrors error : errors) {
                if (error.name().equals(errorFromAnswer)) {
                    notifyListenerOnBackToAuthorization(getString(error.getStringResId()));
                    return;
                }
            }
            if (!TextUtils.isEmpty(errorFromAnswer)) {
                final CharSequence errorMsg = Html.fromHtml(errorFromAnswer);
                notifyListenerOnBackToAuthorization(errorMsg.toString().trim());
                return;
            }
            notifyListenerOnBackToAuthorization(getString(AuthErrors.Unknown.getStringResId()));
        }
    }

    /**
     * Posts to the UI thread because script interface calls arrive off the UI thread. A null
     * message, sent on cancel, is passed through unchanged.
     */
    private void notifyListenerOnBackToAuthorization(final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListener.onBackToAuthorization(msg);
            }
        });
    }

    /**
     * Returns true when it moved back in the WebView's history and false when there is none, so
     * the caller can handle the back press itself.
     */
    public boolean goToPreviousWebPage() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return false;
    }

    //region [ AuthWebViewClient ]
    private class AuthWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Every other link is loaded in this same WebView; returning true stops the default
            // handling.
            if (url.contains("cancel=1")) {
                // login is cancelled; send null
                notifyListenerOnBackToAuthorization(null);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * The URL is placed inside a double-quoted script string, and the body's innerText is what
         * processContent parses as JSON.
         */
        public void onPageFinished(final WebView view, final String url) {
            view.loadUrl("javascript:" + "window.INTERFACE.processContent(\"" + url +"\","
                    + " document.getElementsByTagName('body')[0].innerText);");
        }
    }
    //endregion
}
