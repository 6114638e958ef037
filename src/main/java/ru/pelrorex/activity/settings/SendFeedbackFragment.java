/*
 * Collects a feedback message. The send button passes it, with the version name and app name, to
 * MailHelper.prepareMail, which reports back through mMailListener. On success the listener builds
 * an ACTION_SEND intent to the feedback address with MailHelper's subject and text, plus its log
 * file on older systems. On error it shows a toast. Both callbacks first check that the fragment
 * is still attached.
 */
package ru.pelrorex.activity.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ru.pelrorex.BuildConfig;
import ru.pelrorex.R;
import ru.pelrorex.common.MailHelper;
import ru.pelrorex.utils.IntentUtils;
import ru.pelrorex.utils.ToastUtils;

/**
 * Feedback form: the message goes to an e-mail app, addressed to the app's feedback address, with
 * the subject and device log that MailHelper prepares.
 */
public class SendFeedbackFragment extends BaseSettingsDetailsFragment {

    /**
     * Read only when send is tapped; the text at that moment is what gets sent.
     */
    private EditText etMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.send_feedback, container, false);
        etMessage = (EditText) v.findViewById(R.id.feedback_message);
        v.findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MailHelper.prepareMail(getActivity(), BuildConfig.VERSION_NAME, getString(R.string.app_name),
                        etMessage.getText().toString(), mMailListener);
            }
        });
        return v;
    }

    /**
     * Field initializers run when the fragment is constructed, before onCreateView, so the click
     * handler always finds this listener set.
     */
    private final MailHelper.Listener mMailListener = new MailHelper.Listener() {
        @Override
        public void apply(MailHelper.Message result) {
            // With no activity getString cannot be used, so the result is dropped.
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type asks for apps that handle e-mail.
            intent.setType("message/rfc822");
            // EXTRA_EMAIL takes an array of addresses, here a single one.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.feedback_email) });
            intent.putExtra(Intent.EXTRA_SUBJECT, result.getSubject());
            intent.putExtra(Intent.EXTRA_TEXT, result.getMessage());
            // From Android 7 a file:// URI may not leave the app, so the log goes only to older systems.
            if (result.getFile() != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.putExtra(Intent.EXTRA_STREAM, result.getFile());
            }
            IntentUtils.goTo(getActivity(), intent);
        }

        @Override
        public void error() {
            // Same attachment check as in apply, because the toast needs the activity as its
            // context.
            if (getActivity() != null) {
                ToastUtils.show(getActivity(), R.string.text_common_error);
            }
        }
    };
}
