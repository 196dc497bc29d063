package com.norvodex.secnicguid;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.amap.api.maps.model.Marker;
import com.norvodex.secnicguid.activity.MainActivity;
import com.norvodex.secnicguid.entry.DistrictData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start under Robolectric (README, "Start"): the guide server, then MainActivity as the
 * launcher intent starts it; prints the areas on the home map and saves a screenshot to
 * target/screenshots/main.png. Run with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launcher {

    /** Before the application, which asks for the home picture as it starts. */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void start() throws Exception {
        // What the home screen starts: the manifest's MAIN/LAUNCHER activity.
        Application app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's MAIN/LAUNCHER entry.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launcher intent: " + intent);
        // setup() takes the activity through create, start, resume and visible, so its window is
        // laid out before the screenshot.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits up to 30 s for the area markers to reach the map.
        TestSupport.idleUntil(() -> !activity.mAMap.getMapScreenMarkers().isEmpty(), 30000);
        // The article count is asked for after the areas; a moment more lets it land too.
        long end = System.currentTimeMillis() + 1000;
        // The condition tracks wall-clock time; 5 s is only the limit.
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end, 5000);

        List<Marker> markers = activity.mAMap.getMapScreenMarkers();
        System.out.println("Home map: " + markers.size() + " scenic areas");
        for (Marker marker : markers) {
            // Every marker on the home map carries its area's bean.
            DistrictData.DataBean bean = (DistrictData.DataBean) marker.getObject();
            System.out.println("  " + bean.getScenery_id() + " " + bean.getName() + " at "
                    + marker.getPosition().latitude + ", " + marker.getPosition().longitude);
        }

        View decor = activity.getWindow().getDecorView();
        // With the 360×640 dp xxhdpi (3×) qualifiers, this is 1080×1920 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this render real pixels.
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/main.png");
        // Creates the folder so the first run can write the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
