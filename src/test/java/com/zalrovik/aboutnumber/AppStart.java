package com.zalrovik.aboutnumber;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.zalrovik.aboutnumber.backend.Backend;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README, tools/start.sh), not a test: with the backend stand-in running it launches
 * SplashActivity as the launcher does, runs the main looper, follows each activity that gets opened and
 * prints the activity shown and its visible texts, until nothing new opens for three seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(new File("stubs/backend"));
        try {
            Application application = RuntimeEnvironment.getApplication();
            // A phone always has the app's signature, which the sign-in screen reads.
            shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).signatures =
                    new Signature[] {new Signature("3082")};
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(application, SplashActivity.class.getName());
            for (int screens = 0; intent != null && screens < 10; screens++) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("== " + activity.getClass().getSimpleName());
                printTexts(activity.getWindow().getDecorView());
                intent = null;
                long quietUntil = System.currentTimeMillis() + 3_000;
                while (intent == null && System.currentTimeMillis() < quietUntil) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(10);
                    intent = shadowOf(application).getNextStartedActivity();
                }
            }
        } finally {
            backend.stop();
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
