/*
 * Opens one screen under Robolectric against the test server, lets it load, prints its visible
 * texts and saves a picture of it to target/screen.png. System properties choose what it does:
 * login logs in first through LoginActivity, extras fill the starting intent, and activity names
 * the class to start. After three seconds of main-looper idling it walks the view tree with print
 * and draws the decor view into a bitmap. Native graphics mode is set on the class so the drawing
 * has real pixels.
 */
package com.obbeza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbeza.ui.R;
import com.obbeza.ui.authentication.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command, not a test: opens one screen under Robolectric with the API stand-in running,
 * lets it load, prints the texts that it shows and saves a picture of it to target/screen.png.
 * -Dactivity=class name, -Dextras=key=value,... (key:int=1 for an int), -Dlogin=name:password logs in first.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestCase {

    @Test
    public void start() throws Exception {
        String login = System.getProperty("login", "");
        // The login property has the form name:password and is split on ':'.
        if (!login.isEmpty()) {
            LoginActivity loginActivity = start(LoginActivity.class, new Intent());
            ((TextView) loginActivity.findViewById(R.id.login_name)).setText(login.split(":")[0]);
            ((TextView) loginActivity.findViewById(R.id.password)).setText(login.split(":")[1]);
            loginActivity.findViewById(R.id.login).performClick();
            // Stops once the login screen has finished or its login button is clickable.
            await(() -> loginActivity.isFinishing() || loginActivity.findViewById(R.id.login).isClickable());
            // Guest state is an empty authstr, so an empty value after the attempt means the login
            // was refused.
            System.out.println("login: " + (Global.USER_AUTH_STR.isEmpty() ? "refused" : "ok"));
        }
        Intent intent = new Intent();
        // For example "cid=1,count:int=3" puts the string "1" under cid and the Integer 3 under
        // count; entries without '=' are skipped.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                // Splits at the first '=', so a value may itself contain '='.
                String key = extra.substring(0, extra.indexOf('='));
                String value = extra.substring(extra.indexOf('=') + 1);
                if (key.endsWith(":int")) {
                    // Strips ":int" and parses the value, so a non-number value throws
                    // NumberFormatException.
                    intent.putExtra(key.substring(0, key.length() - 4), Integer.valueOf(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        // The activity property must be set to a full class name of an Activity subclass.
        Activity activity = start(Class.forName(System.getProperty("activity")).asSubclass(Activity.class), intent);
        // Unlike await there is no condition: the loop always idles for about three seconds so
        // background loads can post their results.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        // " (closed)" marks a screen that finished itself during loading.
        System.out.println("=== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : ""));
        print(root);
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // A view with no width or height cannot make a bitmap; that throws, and the catch
            // below prints the reason instead of a picture.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("picture: target/screen.png");
        } catch (Throwable e) {
            System.out.println("no picture: " + e);
        }
    }

    /**
     * Depth-first; a view that is not VISIBLE is skipped together with all its children, and empty
     * texts are not printed.
     */
    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
