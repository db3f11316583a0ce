package com.torvelio.qipeibao;

import static com.torvelio.qipeibao.TestSupport.later;
import static com.torvelio.qipeibao.TestSupport.server;
import static com.torvelio.qipeibao.TestSupport.texts;
import static com.torvelio.qipeibao.TestSupport.waitForCall;
import static com.torvelio.qipeibao.TestSupport.waitForStart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torvelio.qipeibao.activity.GuideActivitynew;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the app on this host (left out of the plain test run; run it with -Dtest=StartApp): starts the stand-in
 * server (which points the JVM's HTTP proxy at itself), launches the manifest's launcher GuideActivitynew, lets the splash
 * hand on to MainTabHostActivity, prints the texts on screen and writes target/start-screen.png (and .txt).
 * -Dstart.out=DIR writes them to DIR instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("[start] stand-in server on 127.0.0.1:" + server().port);
        // The server is shared across the JVM, so earlier calls may already be counted.
        // waitForCall waits for one more than these counts, not for any call at all.
        int status = TestSupport.answered("10004");
        int version = TestSupport.answered("10043");
        GuideActivitynew guide = Robolectric.buildActivity(GuideActivitynew.class).setup().get();
        System.out.println("[start] splash: " + texts(guide.getWindow().getDecorView()).replace('\n', ' '));
        // Moves the main looper clock on a second so delayed work of the splash can run before the
        // wait for its start of MainTabHostActivity.
        later(1000);
        // Building from the started Intent gives the main screen whatever extras the splash put on
        // it, as on a device.
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class,
                waitForStart(MainTabHostActivity.class)).setup().get();
        waitForCall("10004", status);
        later(1500);
        waitForCall("10043", version);
        later(500);
        // Takes the next Intent the app started, if any, so a screen opened because of the version
        // answer shows up here with its version and uploadurl extras.
        android.content.Intent update = TestSupport.nextStarted();
        if (update != null && update.getComponent() != null) {
            System.out.println("[start] " + update.getComponent().getShortClassName() + " asked for: version "
                    + update.getStringExtra("version") + ", package " + update.getStringExtra("uploadurl"));
        }

        View screen = main.getWindow().getDecorView();
        String shown = texts(screen);
        StringBuilder report = new StringBuilder();
        report.append("screen: ").append(main.getClass().getSimpleName()).append('\n');
        report.append("texts on screen:\n").append(shown);
        // Appends the pack_no of every call the server has answered so far, by its string form.
        report.append("server answered: ").append(server().answered).append('\n');
        System.out.println(report);

        // The start.out property defaults to "target". The result of mkdirs is ignored, so a
        // directory that already exists is fine.
        File dir = new File(System.getProperty("start.out", "target"));
        dir.mkdirs();
        // UTF-8 is written explicitly so the screen texts survive whatever the platform's default
        // charset is.
        Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, "start-screen.txt")), "UTF-8");
        w.write(report.toString());
        w.close();
        // Bitmap.createBitmap throws on a zero width or height, which a view that was never laid
        // out would report, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                Bitmap.Config.ARGB_8888);
        // Under the class's NATIVE graphics mode this draw fills real pixels, which the PNG then
        // holds at quality 100.
        screen.draw(new Canvas(bitmap));
        File png = new File(dir, "start-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }
}
