/*
 * Builds a feedback email: it appends the app version to the subject, writes a small text file
 * with app, package, OS and device details into the app's external files directory, and attaches
 * that file as a Uri. prepareMail starts a MailTask. The task's doInBackground creates the
 * Message, and onPostExecute passes it to the Listener. If storage is not writable, or the file
 * cannot be created or written, the Message is still built, with a null attachment Uri.
 */
package ru.pelrorex.common;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import ru.pelrorex.BuildConfig;
import ru.pelrorex.common.task.BaseAsyncTask;
import ru.pelrorex.utils.FilesUtils;

public class MailHelper {
    /**
     * The name carries a millisecond timestamp so repeated calls usually get distinct files, e.g.
     * 123456 gives log_123456.txt.
     */
    private static final String FILENAME_PATTERN = "log_%1$d.txt";

    public static void prepareMail(Context context, String appVersion, String subject, String message, Listener listener) {
        new MailTask(context, appVersion, subject, message, listener).start();
    }

    private static class MailTask extends BaseAsyncTask<Void, Void, Message> {
        private static final String SUBJECT_PATTERN = "%1$s - %2$s";

        private final Context mContext;
        private final String mAppVersion;
        private final String mSubject;
        private final String mMessage;

        private final Listener mListener;

        private MailTask(Context context, String appVersion, String subject, String message, Listener listener) {
            mContext = context;
            mAppVersion = appVersion;
            mSubject = subject;
            mMessage = message;
            mListener = listener;
        }

        @Override
        protected Message doInBackground(Void... params) {
            // The Message is always constructed here; only its attachment Uri becomes null when
            // getMessageFile returns null.
            return new Message(getSubject(), mMessage, getFileUri());
        }

        @Override
        protected void onPostExecute(Message result) {
            // With a null listener the result is dropped silently.
            if (mListener != null) {
                if (result == null) {
                    mListener.error();
                } else {
                    mListener.apply(result);
                }
            }
        }

        private String getSubject() {
            // Joins subject and version, e.g. subject "Feedback" and version "2.1" give "Feedback
            // - 2.1".
            return String.format(SUBJECT_PATTERN, mSubject, mAppVersion);
        }

        private Uri getFileUri() {
            File file = getMessageFile();
            // Uri.fromFile yields a file-scheme Uri for the file's path.
            return file == null ? null : Uri.fromFile(file);
        }

        private File getMessageFile() {
            File result = null;

            // Nothing is written unless external storage is writable, and result then stays null.
            if (FilesUtils.isExternalStorageWritable()) {
                String fname = String.format(FILENAME_PATTERN, System.currentTimeMillis());
                File file = new File(mContext.getExternalFilesDir(null), fname);
                boolean created = false;
                try {
                    created = file.createNewFile();
                    // createNewFile returns false when a file with that name already exists, and
                    // this call then does not reuse it.
                    if (!created) {
                        file = null;
                    }
                } catch (IOException e) {
                    Debug.e(e, "Exception: " + e);
                    // After an IOException the file is still used if it exists on disk.
                    if (!file.exists()) {
                        file = null;
                    }
                }

                if (file != null) {
                    String content = "";
                    content += "App version: " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")\n";
                    content += "Package name: " + mContext.getPackageName() + "\n";
                    content += "OS version: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n";
                    content += "Device: " + Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.HOST + ")\n";

                    OutputStreamWriter out = null;
                    try {
                        // FileOutputStream truncates any existing content, and the writer encodes
                        // with the platform default charset.
                        out = new OutputStreamWriter(new FileOutputStream(file));
                        out.write(content);

                        // result is set only after the write succeeds, so a failed write leaves
                        // the message without an attachment.
                        result = file;
                    } catch (IOException e) {
                        Debug.e(e, "Exception: " + e);
                    } finally {
                        // Closing flushes the writer; close failures are ignored and do not clear
                        // result.
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                // ignore
                            }
                        }
                    }
                }
            }

            return result;
        }
    }

    public static class Message {
        private final String subject;
        private final String message;
        private final Uri file;

        private Message(String subject, String message, Uri file) {
            this.subject = subject;
            this.message = message;
            this.file = file;
        }

        public String getSubject() {
            return subject;
        }

        public String getMessage() {
            return message;
        }

        public Uri getFile() {
            return file;
        }
    }

    public interface Listener {
        void apply(Message result);

        void error();
    }
}
