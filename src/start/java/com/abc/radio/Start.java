package com.abc.radio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.abc.radio.utils.Constant;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import radiodirectory.DirectoryServer;

/**
 * The start (not a test): the host's part only. It runs the radio directory stand-in, points the
 * app at it, lets the audio part know the stream addresses, starts the app as Android does and
 * prints the first screen, with a screenshot in target/start.png. JUnit hosts it because
 * Robolectric runs under JUnit: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; address() reports the one chosen.
        DirectoryServer directory = new DirectoryServer(0);
        // Set before the activity starts, so its first request already goes there.
        Constant.directory_url = directory.address();
        for (String stream : directory.streams()) {
            // Robolectric's player plays only registered sources. Each stream gets a 600000 ms
            // duration and a 100 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(600000, 100));
        }

        Context context = RuntimeEnvironment.getApplication();
        // Launches whatever the manifest names as the launcher, as Android would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        RecyclerView rows = activity.findViewById(R.id.local_recyclerView);
        // Waits up to 20 s of real time. The real 10 ms sleeps let network threads answer between
        // 50 ms looper steps.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (rows.getChildCount() > 0 && rows.isShown()) {
                break;
            }
        }
        // A moment more for the station logos.
        for (int i = 0; i < 20; i++, Thread.sleep(10)) {
            // 20 rounds: 1 s of looper time and about 200 ms of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        System.out.println("Country: " + ((Button) activity.findViewById(R.id.local_select_btn)).getText());
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.row_label);
            // Rows without a row_label are ad rows.
            System.out.println("Station: " + (label == null ? "(ad)" : label.getText()));
        }

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        directory.stop();
    }
}
