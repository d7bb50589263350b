/*
 * Splash screen that, off the UI thread, stores the context, waits, and fetches the configuration,
 * then opens the image viewer or exits on failure.
 */
package com.DradaTor.BeautifulPic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class FaceActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
		// init sleeps about four seconds and refreshData does network I/O, so both stay off the UI
		// thread; the toast and exit are posted back to it.
		new Thread(new Runnable(){
			public void run(){
				App.Instance.init(FaceActivity.this.getBaseContext());
				try{
					DataReader.Instance.refreshData();
				}catch(Exception ex){
					runOnUiThread(new Runnable(){
						public void run(){
							Toast.makeText(FaceActivity.this, "数据读取失败，请检查网络连接", Toast.LENGTH_LONG).show();
							System.exit(0);
						}
					});
					return;
				}
				Intent intent=new Intent(FaceActivity.this,ImageShowActivity.class);
				startActivity(intent);
			}
		}).start();
    }
}
