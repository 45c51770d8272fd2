// Stand-in for the Toasty library (es.dmoral.toasty), which no registry serves. Written from the
// app's calls (BaseActivity, BaseFragment): error, info and success toasts, each coloured, with an
// icon when asked.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class Toasty {

    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int INFO_COLOR = Color.parseColor("#3F51B5");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");

    private Toasty() {
    }

    /**
     * The icons are platform drawables in this stub, not the white icons that Toasty bundles with
     * itself.
     */
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, android.R.drawable.ic_dialog_alert, ERROR_COLOR, duration, withIcon);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, android.R.drawable.ic_dialog_info, INFO_COLOR, duration, withIcon);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, android.R.drawable.checkbox_on_background, SUCCESS_COLOR, duration, withIcon);
    }

    private static Toast custom(Context context, CharSequence message, int iconRes, int color, int duration,
                                boolean withIcon) {
        int padding = dp(context, 12);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dp(context, 24));
        layout.setBackground(background);

        if (withIcon) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            icon.setColorFilter(Color.WHITE);
            int size = dp(context, 24);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(dp(context, 8));
            layout.addView(icon, params);
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layout.addView(text);

        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(layout);
        return toast;
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
