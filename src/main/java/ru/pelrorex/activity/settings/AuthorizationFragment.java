/*
 * Switches between a signed-out list of AuthType networks and a signed-in status with a sign-out
 * button. It chooses between them with SportsApplication.isUserAuthorized on every onResume.
 * Picking a network passes the enum name at that position to the host. Coming back resumes this
 * fragment, and updateViews then shows the current state. Signing out removes the stored session
 * keys, clears the application's sid, asks a preference-list host to refresh, and redraws.
 */
package ru.pelrorex.activity.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.dornevia.preferences.fragment.ExtendableListFragment;
import ru.pelrorex.R;
import ru.pelrorex.SportsApplication;
import ru.pelrorex.api.authorization.AuthType;

/**
 * Sign-in screen. Signed out, it lists the social networks of AuthType; a pick goes to the host as
 * onWebAuthorizationClick. Signed in, it shows the user and a sign-out button, which clears the
 * stored session ("auth" preferences).
 */
public class AuthorizationFragment extends BaseSettingsDetailsFragment implements AdapterView.OnItemClickListener {

    /**
     * These three views are found once in onCreateView and only shown or hidden afterwards;
     * updateViews and logOut need them to be set.
     */
    private TextView tvStatus;
    private View btnLogOut;
    private ListView lvAuthTypes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.authorization_fragment, container, false);
        tvStatus = (TextView) v.findViewById(R.id.auth_status);
        btnLogOut = v.findViewById(R.id.auth_log_out);
        lvAuthTypes = (ListView) v.findViewById(R.id.auth_types);

        // Names are added in AuthType.values() order, and onItemClick depends on it: list position
        // i maps back to values()[i].
        List<CharSequence> names = new ArrayList<CharSequence>();
        for (AuthType type : AuthType.values()) {
            names.add(type.getDisplayName());
        }
        lvAuthTypes.setAdapter(new ArrayAdapter<CharSequence>(getActivity(), R.layout.common_list_item, names));
        lvAuthTypes.setOnItemClickListener(this);
        btnLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logOut();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the state is read again after returning
        // from another screen.
        updateViews();
    }

    /**
     * Private "auth" preferences hold the session keys that logOut removes: login type, user name
     * and sid.
     */
    private SharedPreferences getAuthPreferences() {
        return getActivity().getSharedPreferences("auth", Context.MODE_PRIVATE);
    }

    private void updateViews() {
        boolean authorized = ((SportsApplication) getActivity().getApplication()).isUserAuthorized();
        if (authorized) {
            // With no stored user name the status uses an empty string instead of failing.
            tvStatus.setText(getString(R.string.auth_signed_in_as, getAuthPreferences().getString("auth_user_name", "")));
            // Opened for result by a sign-in prompt (comment, rating): the caller goes on once signed in.
            if (getActivity().getCallingActivity() != null) {
                // RESULT_OK is set before finish so that the calling activity receives it.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else {
            tvStatus.setText(R.string.auth_choose_network);
        }
        // Exactly one of the sign-out button and the network list is visible at a time.
        btnLogOut.setVisibility(authorized ? View.VISIBLE : View.GONE);
        lvAuthTypes.setVisibility(authorized ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: the first row sends the name of the first AuthType constant.
        mListener.onWebAuthorizationClick(AuthType.values()[position].name());
    }

    private void logOut() {
        // commit writes before it returns, so the keys are already removed when the views are
        // redrawn below.
        getAuthPreferences().edit()
                .remove("auth_login_type")
                .remove("auth_user_name")
                .remove("auth_sid")
                .commit();
        ((SportsApplication) getActivity().getApplication()).setSid(null);
        // The settings list shows the sign-in state, so it is rebuilt.
        if (getActivity() instanceof ExtendableListFragment.BaseCallBacks) {
            ((ExtendableListFragment.BaseCallBacks) getActivity()).notifyChange();
        }
        // Redraws the screen with the state after sign-out.
        updateViews();
    }
}
