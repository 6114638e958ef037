/*
 * Adds only a static factory to AuthorizationFragment, so the list-based settings screen can
 * create it without arguments.
 */
package ru.pelrorex.activity.settings.fragment;

import ru.pelrorex.activity.settings.AuthorizationFragment;

/**
 * The sign-in screen as the list-based settings screen opens it.
 */
public class AuthFragment extends AuthorizationFragment {

    public static AuthFragment newInstance() {
        return new AuthFragment();
    }
}
