/*
 * Checks that when the config cannot be loaded, either because nothing answers at the config host
 * or because the page holds no config, the start screen shows the failure toast, calls
 * System.exit(0) and starts no other activity. A SecurityManager installed around each test turns
 * the exit into an exception so the test JVM keeps running.
 */
package com.DradaTor.BeautifulPic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartFailureTest{
	private SecurityManager before;
	//System.exit(0) throws here instead of ending the test JVM
	@Before
	public void catchExit(){
		before=System.getSecurityManager();
		System.setSecurityManager(new SecurityManager(){
			// Allows every other permission so only exits are intercepted; restore() puts the
			// previous manager back.
			public void checkPermission(Permission perm){}
			public void checkExit(int status){
				throw new SecurityException("exit "+status);
			}
		});
	}
	@After
	public void restore(){
		System.setSecurityManager(before);
	}
	@Test
	public void unreachableHostTellsTheUserAndExits()throws Exception{
		// No server is started here, so nothing listens on the config host's port.
		assertToldAndExited();
	}
	@Test
	public void pageWithoutConfigTellsTheUserAndExits()throws Exception{
		StandInHost host=new StandInHost("<html><body>no config here</body></html>");
		try{
			assertToldAndExited();
		}finally{
			host.stop();
		}
	}
	private void assertToldAndExited()throws Exception{
		Activity face=Robolectric.buildActivity(FaceActivity.class).setup().get();
		try{
			// The condition never holds, so the loop ends only through the exit's
			// SecurityException thrown from code run by idle, or through the timeout failing the
			// test.
			StandInHost.waitFor(()->false);
		}catch(SecurityException ex){
			assertEquals("exit 0",ex.getMessage());
		}
		assertEquals("数据读取失败，请检查网络连接",ShadowToast.getTextOfLatestToast());
		// Null means the start screen never started the viewer.
		assertNull(shadowOf(face).getNextStartedActivity());
	}
}
