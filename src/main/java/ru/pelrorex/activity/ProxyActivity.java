/*
 * Shows an image whose address arrives inside a custom-scheme link, full screen, and lets the user
 * save it. onCreate strips the scheme prefix, URL-decodes the rest, rebuilds an absolute address
 * with defaults for a missing scheme or host, and downloads the image into ivProxy. Only a
 * successful load attaches PhotoViewAttacher with onLongTapListener. Before that, the view's own
 * long-click listener handles presses. Both open the same one-item dialog, whose choice calls
 * saveImageFile, which writes the bitmap currently held by ivProxy to a JPEG in the public
 * Pictures folder.
 */
package ru.pelrorex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.taltetro.android.utils.ImageLoader;
import net.taltetro.android.utils.Utils;

import ru.pelrorex.R;
import ru.pelrorex.common.Debug;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.VersionedGestureDetector;

@SuppressWarnings("deprecation")
public class ProxyActivity extends Activity {

    private static final String PROXY = "rusportsrfplproxy://";

    private ImageView ivProxy;

    protected PhotoViewAttacher mAttacher;
    private static final String JPEG_FILE_PREFIX = "photo_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.e();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String imgUrl = getIntent().getData().toString().replace(PROXY, "");
        try {
            // If the charset name is rejected, the catch at the end runs before setContentView, so
            // the activity shows no layout at all.
            Uri imgUri = Uri.parse(URLDecoder.decode(imgUrl, "utf8"));

            String uri = (imgUri.getScheme() == null ? "http://" : imgUri.getScheme() + "://")
                    + (imgUri.getHost() == null ? "portal.example" : imgUri.getEncodedAuthority())
                    + imgUri.getPath()
                    + (imgUri.getEncodedQuery() == null ? "" : "?" + imgUri.getEncodedQuery());

            setContentView(R.layout.proxy_layout);

            ivProxy = (ImageView) findViewById(R.id.ivProxy);
            Utils.downloadImageInView(this, ivProxy, uri, new ImageLoader.OnImageLoadListener() {
                @Override
                public void onLoad() {
                    // The attacher exists only after a successful load. On error mAttacher stays
                    // null, so the image gets no zoom and only the view's long-click listener is
                    // available.
                    mAttacher = new PhotoViewAttacher(ivProxy, onLongTapListener);
                }

                @Override
                public void onError() {
                }
            });
            ivProxy.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Returning false while nothing has loaded leaves the press unconsumed and
                    // opens no dialog.
                    if (ivProxy.getDrawable() != null) {
                        // The dialog has one item, so index 0 in the switch is the only reachable
                        // choice.
                        final CharSequence[] items = {getString(R.string.save_photo)};

                        AlertDialog.Builder builder = new AlertDialog.Builder(ProxyActivity.this);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                switch (item) {
                                    case 0:
                                        saveImageFile();//пишем контент картинки в файл
                                        break;
                                }
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        return true;
                    }
                    return false;
                }
            });
        } catch (UnsupportedEncodingException e) {
        }
    }


    /**
     * Initialised with the instance, before onCreate, so it is ready when onLoad passes it to the
     * attacher. It skips the drawable check because it is only registered after a successful load.
     */
    VersionedGestureDetector.OnLongTapListener onLongTapListener = new VersionedGestureDetector.OnLongTapListener() {
        @Override
        public void onLongTap() {
            final CharSequence[] items = {getString(R.string.save_photo)};

            AlertDialog.Builder builder = new AlertDialog.Builder(ProxyActivity.this);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    switch (item) {
                        case 0:
                            saveImageFile();//пишем контент картинки в файл
                            break;
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

    };

    /**
     * Shows an error toast and writes nothing when external storage is not mounted.
     */
    private void saveImageFile() {
        File imageFile = null;
        File albumF = null;
        FileOutputStream out = null;
        String storageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
            Toast.makeText(ProxyActivity.this, R.string.error_storage, Toast.LENGTH_LONG).show();
        } else {
            albumF = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "portal.example");
            // The result of mkdirs is not checked. If the folder is missing, createNewFile below
            // throws and the error toast appears.
            albumF.mkdirs();

            // The name has one-second resolution. Two saves in the same second give the same file
            // name, and the stream then writes over the first file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = JPEG_FILE_PREFIX + timeStamp + JPEG_FILE_SUFFIX;
            try {

                imageFile = new File(albumF, imageFileName);
                imageFile.createNewFile();
                out = new FileOutputStream(imageFile.getAbsolutePath());
                // The cast requires the loader to have set a BitmapDrawable. Any other drawable
                // throws here, and the generic catch reports it with the error toast.
                BitmapDrawable drawable = (BitmapDrawable) ivProxy.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                // Quality 90 on the 0–100 JPEG scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                Toast.makeText(ProxyActivity.this, R.string.saving_photo_success, Toast.LENGTH_LONG).show();
                Intent mediaScannerIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri fileContentUri = Uri.fromFile(imageFile);
                mediaScannerIntent.setData(fileContentUri);
                // The media scanner broadcast makes the new file visible to gallery apps without
                // waiting for a rescan.
                sendBroadcast(mediaScannerIntent);
            } catch (Exception ex) {
                Toast.makeText(ProxyActivity.this, R.string.error_saving_photo, Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            } finally {
                // Releases the stream when an earlier step threw before the close inside the try.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
