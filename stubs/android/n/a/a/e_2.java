package n.a.a;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the badge-view library the main screen calls under obfuscated names (not served
 * here): a count shown on a target view. d(view) binds the target, a(count) shows the count,
 * b(false) hides the badge.
 */
public class e_2 {
    private final Context context;
    private View target;

    public e_2(Context context) {
        this.context = context;
    }

    /** Binds the badge to [target]. */
    public e_2 d(View target) {
        this.target = target;
        return this;
    }

    /** Shows [count] on the badge. */
    public e_2 a(int count) {
        if (target instanceof TextView) ((TextView) target).setText(String.valueOf(count));
        if (target != null) target.setVisibility(View.VISIBLE);
        return this;
    }

    /** Hides the badge unless [show]. */
    public e_2 b(boolean show) {
        if (target != null) target.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }
}
