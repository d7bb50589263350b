/*
 * Starts the app as the launcher would, waits until every listed image has downloaded, then draws
 * the whole window into a bitmap saved as target/screen.png and prints the shown activity with the
 * first entry's title and link. It asserts nothing and starts no StandInHost, so a server must
 * already be answering at the config host.
 */
package com.DradaTor.BeautifulPic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

//the start of the app on its Robolectric host, with the stand-in config host running: mvn -q test -Dtest=Launch
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch{
	@Test
	public void start()throws Exception{
		Activity shown=StandInHost.startApp();
		// Read before waiting because the list is already loaded once startApp returns the viewer;
		// only images are still pending.
		ItemEntity first=DataReader.Instance.getEntities().get(0);
		StandInHost.waitForDownloads();
		View screen=shown.getWindow().getDecorView();
		// NATIVE graphics mode makes this draw produce real pixels, so the saved PNG shows the
		// actual screen.
		Bitmap bitmap=Bitmap.createBitmap(screen.getWidth(),screen.getHeight(),Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream fos=new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG,100,fos);
		fos.close();
		System.out.println(shown.getClass().getSimpleName()+" shows "+first.Title+" ("+first.Link+"); screen saved to target/screen.png");
	}
}
