package ru.pelrorex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;

import ru.pelrorex.R;

/**
 * Класс со вноспомогательными методами для работы с UI элементами.
 */
public class ViewUtils {

    /**
     * Метод для скрытия клавиатуры.
     * 
     * @param inputView
     *            View-элемент, для окна которого необходимо скрыть клавиатуру
     */
    public static void hideSoftKeyboard(View inputView, Context context) {
        // getWindowToken() is null while the view is not attached to a window.
        hideSoftKeyboard(context, inputView.getWindowToken());
    }

    /**
     * Метод для скрытия клавиатуры.
     * 
     * @param windowToken
     *            токен окна, для которого необходимо скрыть клавиатуру
     */
    public static void hideSoftKeyboard(Context context, IBinder windowToken) {
        InputMethodManager mgr = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hide the keyboard whether it was opened implicitly or explicitly.
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Метод для отображения клавиатуры.
     * 
     * @param inputView
     *            View-элемент, для окна которого необходимо показать клавиатуру
     */
    public static void showSoftKeyboard(View inputView, Context context) {
        InputMethodManager mgr = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not user-initiated. The view usually needs focus for
        // the keyboard to appear.
        mgr.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Создает стаб для ListView с заданным размером в пикселях.
     * 
     * @param c
     *            контекст
     * @param width
     *            ширина в пикселях
     * @param height
     *            высота в пикселях
     * @return LinearLayout, готовый для помещения в качестве стаба для
     *         ListView
     */
    public static LinearLayout createStubLLPx(Context c, int width, int height) {
        LinearLayout ll = new LinearLayout(c);
        // AbsListView.LayoutParams because the stub is meant to be a row or header of a ListView,
        // which sizes its children with that type.
        ll.setLayoutParams(new AbsListView.LayoutParams(width, height));

        return ll;
    }

    /**
     * Создает стаб для ListView с заданным размером в dp.
     * 
     * @param c
     *            контекст
     * @param width
     *            ширина в dp
     * @param height
     *            высота в dp
     * @return LinearLayout, готовый для помещения в качестве стаба для
     *         ListView
     */
    public static LinearLayout createStubLLDp(Context c, int width, int height) {
        LinearLayout ll = new LinearLayout(c);
        // Converts dp first, since LayoutParams take pixels.
        ll.setLayoutParams(new AbsListView.LayoutParams(dpToPx(c, width),
                dpToPx(c, height)));

        return ll;
    }

    /**
     * Возвращает layout для сообщения о том, что отсутствует контент.
     * 
     * @param noContentText
     *            текст, информирующий пользователя об отсутствии контента
     * @param context
     *            
     * @return layout
     */
    public static View getNoContentStubView(String noContentText,
            Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so layout_* attributes on the root are dropped.
        View layout = inflater.inflate(R.layout.common_co_content_stub, null);

        TextView stubTextView = (TextView) layout
                .findViewById(R.id.no_content_stub_text);
        stubTextView.setText(noContentText);

        return layout;
    }

    /**
     * setBackground exists only from API 16 (JELLY_BEAN), and setBackgroundDrawable covers older
     * versions. The lint warning on the newer call is suppressed because the version branch guards
     * it.
     */
    @SuppressLint("NewApi")
    public static void setBackground(View view, Drawable background) {
        if (BuildUtils.canIUseApiForVersion(Build.VERSION_CODES.JELLY_BEAN)) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    /**
     * Для конвертации dp на конкретном устройстве в px. Typed Valued
     * должна быть конвертирована в px, т.к. Layout params работают с
     * пискелями
     * 
     * @param context
     *            текущего устройства
     * @param dp
     *            кол-во DP
     * @return px кол-во px например в конструкторе нового LayoutParams
     */
    public static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        // The cast truncates. At density 1.5, 10 dp gives 15 px and 3 dp gives 4 (4.5 truncated).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                r.getDisplayMetrics());
    }

    /**
     * Отключает выбранную Button и включает все другие
     * 
     * @param newCurrent
     *            Button, которая станет выбранной
     * @param others
     *            остальные кнопки
     */
    @Deprecated
    public static void disableFirstTabEnableOthers(Button newCurrent,
            Button... others) {
        // The selected button is disabled so it can't be pressed again. All others are deselected
        // and enabled.
        newCurrent.setSelected(true);
        newCurrent.setEnabled(false);
        for (Button other : others) {
            other.setSelected(false);
            other.setEnabled(true);
        }
    }

    /**
     * Добавить легенду таблицы в адаптер
     * 
     * @param legend
     *            текст легенды в HTML
     * @param adapter
     *            {@link MergeAdapter}
     * @param context
     *            {@link Context}
     */
    public static void addTableLegend(String legend, MergeAdapter adapter,
            Context context) {
        TextView legendTv = new TextView(context);
        // The legend is parsed as HTML.
        legendTv.setText(Html.fromHtml(legend));
        legendTv.setTextColor(context.getResources().getColor(
                R.color.cDarkGrey));
        // Padding is in raw pixels, not dp.
        legendTv.setPadding(10, 5, 10, 5);
        adapter.addView(legendTv);
    }

    public static int getContentViewCompat() {
        // Returns the app's own R.id.content, not android.R.id.content.
        return R.id.content;
    }
    
    /**
     * Выполняется ли сейчас анимация у заданного вью
     * @param view 
     * @return true, если анимация запущена и ещё не закончилась
     */
    public static boolean hasOnGoingAnimation(View view) {
        // getAnimation() is null when no animation is set, so it is checked first. The method is
        // true only between start and end.
        return view.getAnimation() != null && view.getAnimation().hasStarted() && !view.getAnimation().hasEnded();
    }
    
    /**
     * Единая для всех версий системы технология удаления слушателя глобальных layout-действий с {@link View}
     * 
     * @param view тот самый слушаемый {@link View}
     * @param listener тот самый интерфейс - слушатель
     */
    @SuppressLint("NewApi")
    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        ViewTreeObserver obs = view.getViewTreeObserver();

        if (obs != null) {
            // removeOnGlobalLayoutListener exists only from API 16. removeGlobalOnLayoutListener
            // is the older name for the same call.
            if (BuildUtils.canIUseApiForVersion(Build.VERSION_CODES.JELLY_BEAN)) {
                obs.removeOnGlobalLayoutListener(listener);
            } else {
                obs.removeGlobalOnLayoutListener(listener);
            }
        }
    }

}
