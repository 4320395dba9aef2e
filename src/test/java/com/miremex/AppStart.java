/*
 * Runs the app against the local stub server, which listens on the port of the server_url resource
 * so that the app's requests reach it. It then opens the main screen and advances the looper so
 * that replies and image fades land. Finally it prints the visible rows and saves the screen.
 */
package com.miremex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.miremex.legohaitaogonglve.android.R;
import com.miremex.stub.StubServer;
import com.miremex.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, run with mvn test -Dtest=AppStart: the stub server on this machine, then the
 * launcher Activity; prints the rows that the screen shows and saves it as target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
		MainActivity main = AppTest.openMain();
		ListView list = main.findViewById(R.id.listview_haitao);
		Thread.sleep(500); // the images load, then fade in
		// Runs the main-looper tasks due in the next 500 ms, which covers the 300 ms fade-in.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = list.getChildAt(i).findViewById(R.id.row_title);
			// A child without a row_title, such as the footer, prints an empty title.
			System.out.println("row " + i + ": " + (title == null ? "" : title.getText()));
		}
		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Native graphics mode is what makes this draw real pixels into the bitmap.
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StubServer.stop();
	}
}
