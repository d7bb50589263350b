/*
 * Shows one cached image at a time from the shared entity list, with previous and next buttons
 * that wrap around and a button that sets the shown image as wallpaper. When an image is not
 * cached yet, showImage displays the icon and records its index in DataReader.required, and the
 * handle registered here redraws that index on the UI thread once the download thread saves it.
 * Back asks for confirmation before going to the home screen.
 */
package com.DradaTor.BeautifulPic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

public class ImageShowActivity extends Activity{
	private int curPosition=0;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshowview);
		findViewById(R.id.btnPre).setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				int len=DataReader.Instance.getEntities().size();
				// Java's % keeps the sign, so from 0 with 5 entries this gives -1, which the next
				// line turns into 4; an empty list makes % throw.
				curPosition=(curPosition-1)%len;
				if(curPosition<0){
					curPosition+=len;
				}
				showImage(curPosition);
			}
		});
		findViewById(R.id.btnWallpaper).setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				ItemEntity entity=DataReader.Instance.getEntities().get(curPosition);
				String filename=entity.getFilename();
				if(Util.IsExistFile(filename)){
					try{
						setWallpaper(Util.GetImageFromFile(filename));
						Toast.makeText(ImageShowActivity.this,"设置成功，点解home按键查看效果",Toast.LENGTH_SHORT).show();
					}catch(IOException ex){
						Log.e("error",ex.getMessage());
						Toast.makeText(ImageShowActivity.this,"设置失败，请稍后再试",Toast.LENGTH_LONG).show();
					}
				}else{
					// Not downloaded yet, so only a wait message is shown.
					Toast.makeText(ImageShowActivity.this,"正在下载，请稍后",Toast.LENGTH_LONG).show();
				}
			}
		});
		findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				int len=DataReader.Instance.getEntities().size();
				// From 4 with 5 entries this wraps to 0.
				curPosition=(curPosition+1)%len;
				showImage(curPosition);
			}
		});
		DataReader.Instance.handle=new Runnable(){
			public void run(){
				ImageShowActivity.this.runOnUiThread(new Runnable(){
					public void run(){
						// Shows the awaited index, which may differ from curPosition if the user
						// has moved on meanwhile.
						showImage(DataReader.Instance.required);
					}
				});
			}
		};
		showImage(curPosition);
	}
	private void showImage(int i){
		ImageView iv=findViewById(R.id.ivMajor);
		ItemEntity entity=DataReader.Instance.getEntities().get(i);
		String filename=entity.getFilename();
		if(!Util.IsExistFile(filename)){
			iv.setImageBitmap(Util.Drawable2Bitmap(this.getResources().getDrawable(R.drawable.icon)));
			// Marks this index as awaited so prepareData calls handle when it arrives.
			DataReader.Instance.required=i;
		}else{
			Bitmap bitmap=Util.GetImageFromFile(filename);
			iv.setImageBitmap(bitmap);
		}
	}
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle("退出程序")
				.setMessage("您确定要退出程序?")
				.setNegativeButton("取消", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).setPositiveButton("确定",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent home=new Intent(Intent.ACTION_MAIN);
						home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						home.addCategory(Intent.CATEGORY_HOME);
						// Going home does not finish this activity; returning true below consumes
						// the back key either way.
						ImageShowActivity.this.startActivity(home);					
					}
				}).show();			
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
}
