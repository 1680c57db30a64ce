/*
 * Serves a generated 7×5 PNG from a local HTTP server, opens KannadaPada with that URL and a text
 * extra, and waits for the background download to reach the ImageView.
 */
package my.seldano.ashwin.customkeyboard.Notifications.Pada;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import my.example.andrei.customkeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KannadaPadaTest {
    @Test
    public void showsTextAndFetchedImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p.png", exchange -> {
            // A fixed response length, matching the bytes written next.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            Intent intent = new Intent().putExtra("bigText", "ಪದ")
                    .putExtra("imgUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png");
            KannadaPada pada = Robolectric.buildActivity(KannadaPada.class, intent).setup().get();
            assertEquals("ಪದ", pada.<TextView>findViewById(R.id.text).getText().toString());
            ImageView image = pada.findViewById(R.id.image);
            // Polls up to 100 times, 50 ms apart, about 5 s in all. Each pass idles the paused
            // main looper so the runOnUiThread task posted by the download thread gets to run.
            for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Drawable drawable = image.getDrawable();
            // 7 by 5 matches the generated image, so the drawable came from the server.
            assertEquals(7, drawable.getIntrinsicWidth());
            assertEquals(5, drawable.getIntrinsicHeight());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
