/*
 * Starts the app against a fresh StandInHost serving the site's stubs and checks the viewer before
 * and after images are released. Stopping the host after each test ends any request still held at
 * its gate.
 */
package com.DradaTor.BeautifulPic;

import static com.DradaTor.BeautifulPic.StandInHost.*;
import static org.junit.Assert.*;

import android.app.Activity;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest{
	private StandInHost host;
	@Before
	public void serve()throws Exception{
		host=new StandInHost(null);
	}
	@After
	public void stop(){
		host.stop();
	}
	@Test
	public void startListsTheImagesAndShowsTheFirstOnceDownloaded()throws Exception{
		Activity shown=startApp();
		assertTrue(shown instanceof ImageShowActivity);
		List<ItemEntity> images=DataReader.Instance.getEntities();
		// The list is already known because only PNG responses are held; config.html is answered
		// at once.
		assertEquals(3,images.size());
		assertEquals("Red",images.get(0).Title);
		// Until its image arrives the viewer shows the icon, whose top-left pixel is ICON.
		assertEquals(ICON,shownPixel(shown));
		host.release();
		waitForDownloads();
		assertEquals(RED,shownPixel(shown));
		// The downloaded image must also be saved under this fixed name in the app's files
		// directory.
		assertTrue(new File(shown.getFilesDir(),"b097e17c755739515fa8df6a5ebeb9d2").exists());
	}
	@Test
	public void aFailedDownloadIsTriedAgainAndTheRestStillDownload()throws Exception{
		// Set before start so the first request for green.png gets a 500; waitForDownloads only
		// finishes if a later request for it succeeds.
		host.failOnce="/green.png";
		startApp();
		host.release();
		waitForDownloads();
	}
}
