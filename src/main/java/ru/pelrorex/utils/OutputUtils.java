package ru.pelrorex.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ru.pelrorex.R;

/**
 * Класс со вспомогательными методами для вывода информации к пользователю
 */
public class OutputUtils {

    /**
     * Метод для отображения кастомного тоста, при тапе которого он закрывается
     * 
     * @param text
     *            текст тоста
     * @param drawableResource
     *            картинка тоста
     * @param context
     *            активити для которой показывается тост
     */
    public static void showCustomToastLong(String text, int drawableResource,
            Context context) {
        final Toast toast;

        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the layout into a view and configure it
        View vToastFrame = inflater.inflate(R.layout.custom_toast, null);

        // custom_toast must contain custom_toast_text and custom_toast_image, or findViewById
        // returns null and the next call throws.
        TextView tvToast = (TextView) vToastFrame
                .findViewById(R.id.custom_toast_text);
        tvToast.setText(text);

        ImageView ivToast = (ImageView) vToastFrame
                .findViewById(R.id.custom_toast_image);
        ivToast.setImageResource(drawableResource);

        // Configure the toast
        toast = new Toast(context);

        toast.setView(vToastFrame);
        toast.setDuration(Toast.LENGTH_LONG);

        // and show it!
        toast.show();
        
        // Attaching after show() still works, since the toast is shown asynchronously using this
        // same view.
        vToastFrame.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                toast.cancel();
                // Consuming the touch keeps it from reaching anything under the toast.
                return true;
            }
        });
    }

    /**
     * Метод для отображения стандартного тоста.
     * 
     * @param toastTextHtmlString
     *            текст тоста
     * @param toastDuration
     *            продолжительность тоста
     * @param context
     *            активити, для которой предназначеан тоста
     */
    public static void showToast(String toastTextHtmlString, int toastDuration,
            Context context) {
        // toastDuration goes straight to Toast, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG. The text is shown as given.
        Toast.makeText(context, toastTextHtmlString, toastDuration).show();
    }

    /**
     * Метод для отображения стандартного тоста.
     * 
     * @param toastTextRId
     *            ссылка на текст тоста, который будет взять из string-ресурсов
     *            
     * @param toastDuration
     *            продолжительность тоста
     * @param context
     *            активити, для которой предназначеан тоста
     */
    public static void showToast(int toastTextRId, int toastDuration,
            Context context) {
        // Resolves the string resource before building the toast.
        Toast.makeText(context, context.getString(toastTextRId), toastDuration)
                .show();
    }

}
