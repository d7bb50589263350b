/*
 * Runs a local HTTP server on the port of the app's ConfigHostUrl, answering each path from
 * stubs/site, or config.html from a given page, and drives the app under Robolectric. Every .png
 * request blocks on a latch until release() or stop(), so tests can look at the app before and
 * after images arrive. The static helpers launch the app through its launcher activity, poll a
 * condition while idling the main looper, and read the shown pixel.
 */
package com.DradaTor.BeautifulPic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

//test helper: serves stubs/site, holding images until release(), and starts the app as the system does
public class StandInHost implements HttpHandler{
	//colours of the icon and of the stand-in site's images
	public final static int ICON=0xFFFFA000,RED=0xFFDC0000,GREEN=0xFF00AA00,BLUE=0xFF0000DC;
	private final HttpServer server;
	/**
	 * Counted down once by release() or stop(); all .png requests wait on it.
	 */
	private final CountDownLatch gate=new CountDownLatch(1);
	/**
	 * Written on the test thread by stop() and read on handler threads, hence volatile.
	 */
	private volatile boolean open=true;
	private final String page;
	//a path answered once with 500, or null
	public volatile String failOnce;
	//page: what config.html answers instead of the site's own, or null
	public StandInHost(String page)throws IOException{
		this.page=page;
		// A URL without an explicit port gives -1, which InetSocketAddress rejects, so the
		// resource must name one.
		int port=new URL(RuntimeEnvironment.getApplication().getString(R.string.ConfigHostUrl)).getPort();
		server=HttpServer.create(new InetSocketAddress("127.0.0.1",port),0);
		server.createContext("/",this);
		// A cached pool keeps requests held at the gate from blocking others, e.g. config.html is
		// still answered while three PNG requests wait.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}
	public void handle(HttpExchange exchange)throws IOException{
		String name=exchange.getRequestURI().getPath();
		// The body is read before any waiting, so a missing stub file throws out of handle before
		// a status is sent.
		byte[] body=page!=null&&name.equals("/config.html")?page.getBytes():Files.readAllBytes(Paths.get("stubs/site",name));
		try{
			// An interrupt is swallowed and the request goes on as if released.
			if(name.endsWith(".png")) gate.await();
		}catch(InterruptedException ex){
		}
		// Checked only after the gate opens; clearing the field makes the next request for the
		// same path succeed.
		if(name.equals(failOnce)){
			failOnce=null;
			exchange.sendResponseHeaders(500,-1);
		}else if(open){
			exchange.sendResponseHeaders(200,body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}
	public void release(){
		gate.countDown();
	}
	//held images then go unanswered, so that no download outlives the test
	public void stop(){
		open=false;
		gate.countDown();
		server.stop(0);
	}
	//starts the manifest's launcher activity, then the activity that it starts
	public static Activity startApp()throws Exception{
		Context ctx=RuntimeEnvironment.getApplication();
		Activity face=start(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
		// Waits until the launcher activity has asked to start another, then builds that one from
		// its intent.
		return start(waitFor(()->shadowOf(face).getNextStartedActivity()));
	}
	private static Activity start(Intent intent)throws Exception{
		// The intent must name an explicit component; setup() takes the activity through create,
		// start and resume.
		Class<? extends Activity> type=Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type,intent).setup().get();
	}
	//waits until DataReader has every listed image, then runs what that posted
	public static void waitForDownloads()throws InterruptedException{
		// Polls for a log entry under this tag, written once every listed image is present.
		waitFor(()->!ShadowLog.getLogsForTag("all resources is ok").isEmpty());
		// One more idle runs what was posted to the main looper alongside that log, so assertions
		// see the updated view.
		shadowOf(Looper.getMainLooper()).idle();
	}
	//the top left pixel of what the viewer's ImageView shows
	public static int shownPixel(Activity shown){
		ImageView iv=shown.findViewById(R.id.ivMajor);
		// Assumes the view holds a BitmapDrawable; the solid-colour images differ already at pixel
		// (0,0).
		return ((BitmapDrawable)iv.getDrawable()).getBitmap().getPixel(0,0);
	}
	//idles the main looper until what is asked for is there (not null, not false)
	public static <T> T waitFor(Supplier<T> what)throws InterruptedException{
		// 300 tries with 50 ms sleeps give roughly 15 seconds plus idle time before failing.
		for(int i=0;i<300;i++){
			shadowOf(Looper.getMainLooper()).idle();
			T result=what.get();
			// Comparing with false lets Boolean conditions be used; a condition that stays false
			// always ends in the timeout.
			if(result!=null&&!result.equals(false)) return result;
			Thread.sleep(50);
		}
		fail("timed out");
		// Never reached, since fail throws; it only satisfies the compiler.
		return null;
	}
}
