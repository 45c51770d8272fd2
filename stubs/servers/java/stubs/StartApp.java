package stubs;

import android.app.Activity;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README, "Start"): runs the app from its launcher with the stand-ins, prints
 * what the first screen shows and draws it into app/target/start/screen.png. Its name keeps it
 * out of the normal test run; -Dtest=StartApp runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost().launch();
        Class<? extends Activity> launcher = host.current().getClass();
        System.out.println("launcher: " + launcher.getName());
        // The launcher hands over to the first screen at once; that screen then loads what it shows.
        host.until(() -> !launcher.isInstance(host.current()));
        host.run(Duration.ofSeconds(2));
        File png = new File(System.getProperty("start.png", "target/start/screen.png")).getAbsoluteFile();
        host.screenshot(png);
        System.out.println("first screen: " + host.current().getClass().getName());
        for (String text : host.texts()) {
            System.out.println("  " + text.replace("\n", "\n  "));
        }
        System.out.println("picture: " + png);
        host.close();
    }
}
