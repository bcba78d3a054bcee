package databinding;

import android.view.View;

/**
 * Views of the layout activity_get_qr: the screen uses none by field, only its container id.
 */
public class ActivityGetQrBinding {

    public ActivityGetQrBinding(View root) {
    }
}
