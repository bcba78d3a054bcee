package flc.ast.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar for the storage use, which can move to a new value over a given time.
 */
public class StorageProgressView extends ProgressBar {

    public StorageProgressView(Context context) {
        this(context, null);
    }

    public StorageProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * Animates the progress from its current value to progress over durationMs milliseconds.
     */
    public void setProgress(int progress, long durationMs) {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", getProgress(), progress);
        animator.setDuration(durationMs);
        animator.start();
    }
}
