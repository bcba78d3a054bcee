/*
 * Launches the app through its package's launcher intent under Robolectric with native graphics
 * and checks that the first screen is HomeActivity. It then clicks each bottom tab by its label
 * and checks which fragment sits in the home container. For each tab it prints the texts of the
 * container's visible TextViews, then returns to the first tab and renders the whole window into a
 * PNG. The two private helpers walk the view tree depth first: one clicks the first TextView whose
 * text matches, the other gathers the non-empty texts.
 */
package flc.ast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/**
 * Starts the app as the launcher does, prints what each tab of the home screen shows and writes
 * a screenshot of it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensHomeWithItsThreeTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The library helpers get the application before any activity is built, so code that asks
        // them for a context during setup finds one.
        Utils.init(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the manifest's launcher entry, so the test follows whatever
        // activity the launcher really starts; asSubclass throws ClassCastException if that class
        // is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so the window has
        // laid-out views to search and draw.
        Activity home = Robolectric.buildActivity(launcher, intent).setup().get();
        assertEquals(HomeActivity.class, home.getClass());
        // tabs and fragments are parallel arrays: entry i of one is the label clicked, entry i of
        // the other is the simple class name expected in the container afterwards.
        String[] tabs = {"Transfer", "Files", "Compress"};
        String[] fragments = {"TranFragment", "FileFragment", "ZipFragment"};
        for (int i = 0; i < tabs.length; i++) {
            // The whole decor view is searched, not just the tab bar, so an earlier TextView with
            // the same text would be clicked instead.
            clickText(home.getWindow().getDecorView(), tabs[i]);
            // The fragment change caused by the click is posted to the main looper; idling runs it
            // before the container is read.
            ShadowLooper.idleMainLooper();
            View container = home.findViewById(com.kuailiain.sheng.R.id.flHomeContainer);
            assertEquals(fragments[i], ((HomeActivity) home).getSupportFragmentManager()
                    .findFragmentById(com.kuailiain.sheng.R.id.flHomeContainer).getClass().getSimpleName());
            StringBuilder shown = new StringBuilder();
            texts(container, shown);
            System.out.println(tabs[i] + " tab shows:" + shown);
        }
        // Back on the first tab so the screenshot shows the Transfer screen.
        clickText(home.getWindow().getDecorView(), tabs[0]);
        ShadowLooper.idleMainLooper();
        View root = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero, and the NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        // The path is relative to the working directory; mkdirs creates target when it is absent.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static boolean clickText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text with the same
        // characters still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // A match whose performClick returns false does not stop the search: the parent's loop
            // goes on to later siblings.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with all its children, so invisible parts of a
        // fragment add nothing to the printout.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
