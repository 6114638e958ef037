/*
 * Maps each kind of web authorization failure to an Android string resource, so that code holding
 * an error constant can get user-visible text through getStringResId.
 */
package ru.pelrorex.api.authorization;

import ru.pelrorex.R;

public enum AuthErrors {
    UserBlocked(R.string.web_auth_error_UserBlocked),
    UserBanned(R.string.web_auth_error_UserBanned),
    UserNotActivated(R.string.web_auth_error_UserNotActivated),
    EmailNotConfirmed(R.string.web_auth_error_EmailNotConfirmed),
    InvalidLoginPasswd(R.string.web_auth_error_InvalidLoginPasswd),
    AuthError(R.string.web_auth_error_AuthError),
    AuthCanceled(R.string.web_auth_error_AuthCanceled),
    InvalidOpenID(R.string.web_auth_error_InvalidOpenID),
    VkUserExist(R.string.web_auth_error_VkUserExist),
    VkApiConnect(R.string.web_auth_error_VkApiConnect),
    VkIsAppUser(R.string.web_auth_error_VkIsAppUser),
    VkUserNotLinked(R.string.web_auth_error_VkUserNotLinked),
    FbUserExist(R.string.web_auth_error_FbUserExist),
    FbApiConnect(R.string.web_auth_error_FbApiConnect),
    FbMeNotInfo(R.string.web_auth_error_FbMeNotInfo),
    FbUserNotLinked(R.string.web_auth_error_FbUserNotLinked),
    Unknown(R.string.web_auth_error_Unknown);

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private int mStringResId;

    AuthErrors(int stringResId) {
        mStringResId = stringResId;
    }

    public int getStringResId() {
        return mStringResId;
    }
}
