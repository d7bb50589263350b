/*
 * Holds one shared instance that keeps the context passed to init, which then blocks its caller
 * for roughly four seconds before returning.
 */
package com.DradaTor.BeautifulPic;

import android.content.Context;

public class App {
	public final static App Instance=new App();
	private Context appCtx;
	public void init(Context ctx){
		this.appCtx=ctx;
		final int mostDelay=4000;
		long pre=System.currentTimeMillis();
		long elapsed=System.currentTimeMillis()-pre;
		if(elapsed<mostDelay){
			try{
				Thread.sleep(mostDelay-elapsed);
			}catch(InterruptedException ex){
				
			}
		}
	}
	public Context getContext(){
		return this.appCtx;
	}
}
