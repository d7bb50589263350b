/*
 * Exercises the viewer screen once the app is started against a fresh StandInHost per test:
 * stepping through the three images with wrap-around, setting the shown image as wallpaper only
 * after it has downloaded, and the back key's exit dialog. Each test releases images itself when
 * it needs them, so the wallpaper test can first see the not-yet-downloaded state.
 */
package com.DradaTor.BeautifulPic;

import static com.DradaTor.BeautifulPic.StandInHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest{
	private StandInHost host;
	private Activity shown;
	@Before
	public void start()throws Exception{
		host=new StandInHost(null);
		shown=startApp();
	}
	@After
	public void stop(){
		host.stop();
	}
	/**
	 * Returns the top-left pixel shown after the click, so each step can be asserted in one line.
	 */
	private int click(int id){
		shown.findViewById(id).performClick();
		return shownPixel(shown);
	}
	@Test
	public void preAndNextStepThroughTheImagesWrappingAtBothEnds()throws Exception{
		host.release();
		waitForDownloads();
		assertEquals(RED,shownPixel(shown));
		assertEquals(GREEN,click(R.id.btnNext));
		assertEquals(RED,click(R.id.btnPre));
		// From the first image, pre wraps to the last (blue), and next from there wraps back to
		// the first (red).
		assertEquals(BLUE,click(R.id.btnPre));
		assertEquals(RED,click(R.id.btnNext));
	}
	@Test
	public void wallpaperSaysWaitUntilDownloadedThenSetsTheShownImage()throws Exception{
		WallpaperManager wallpapers=WallpaperManager.getInstance(shown);
		click(R.id.btnWallpaper);
		// Before release the image is still held, so the viewer answers with the waiting toast and
		// sets no wallpaper.
		assertEquals("正在下载，请稍后",ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
		host.release();
		waitForDownloads();
		// Steps to the second image so the wallpaper check proves the shown image, green, is used
		// rather than the first.
		click(R.id.btnNext);
		click(R.id.btnWallpaper);
		assertEquals("设置成功，点解home按键查看效果",ShadowToast.getTextOfLatestToast());
		assertEquals(GREEN,shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0,0));
	}
	private AlertDialog pressBack(){
		// Calls onKeyDown directly rather than dispatching the event through the window.
		shown.onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
		AlertDialog dialog=ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("退出程序",shadowOf(dialog).getTitle());
		return dialog;
	}
	@Test
	public void backKeyAsksThenCancelStaysAndConfirmGoesHome()throws Exception{
		AlertDialog dialog=pressBack();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs the work the dialog's button click posted before asserting on its state.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(shown.isFinishing());
		assertNull(shadowOf(shown).getNextStartedActivity());
		pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming starts the home screen through an ACTION_MAIN intent with CATEGORY_HOME
		// rather than only finishing the activity.
		Intent home=shadowOf(shown).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN,home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}
}
