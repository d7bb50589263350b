package com.DradaTor.BeautifulPic;

import android.content.Context;

public class App {
	public final static App Instance=new App();
	private Context appCtx;
	public void init(Context ctx){
		this.appCtx=ctx;
		final int mostDelay=4000;
		long pre=System.currentTimeMillis();
		long now=System.currentTimeMillis()-pre;
		if(now<mostDelay){
			try{
				Thread.sleep(mostDelay-now);
			}catch(InterruptedException ex){
				
			}
		}
	}
	public Context getContext(){
		return this.appCtx;
	}
}
