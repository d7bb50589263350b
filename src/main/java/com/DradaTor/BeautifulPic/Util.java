/*
 * Helpers for the app's image cache in its private files directory, all reached through
 * App.Instance's context. MD5String turns a string into a fixed-length hex file name, IsExistFile
 * and GetImageFromFile check and read a file of that name, SaveImage writes a Bitmap there as PNG,
 * and Drawable2Bitmap rasterises a Drawable at its intrinsic size.
 */
package com.DradaTor.BeautifulPic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {
	//hex MD5 of a string: the name of an image's cache file
	public static String MD5String(String s){
		try{
			byte[] digest=MessageDigest.getInstance("MD5").digest(s.getBytes());
			// Signum 1 reads the digest as positive, and %032x pads with leading zeros, so a
			// digest whose first byte is 0x0a gives "0a…" and every name is exactly 32 characters.
			return String.format("%032x",new BigInteger(1,digest));
		}catch(NoSuchAlgorithmException ex){
			// MD5 is a required MessageDigest algorithm on Java platforms, so this wraps a checked
			// exception that is not expected to occur.
			throw new RuntimeException(ex);
		}
	}
	public static boolean IsExistFile(String name){
		return App.Instance.getContext().getFileStreamPath(name).exists();
	}
	//writes aside first, so that a file under its name is always whole
	public static void SaveImage(Bitmap bitmap,String name)throws IOException{
		Context ctx=App.Instance.getContext();
		File part=ctx.getFileStreamPath(name+".part");
		FileOutputStream fos=new FileOutputStream(part);
		bitmap.compress(Bitmap.CompressFormat.PNG,100,fos);
		fos.flush();
		fos.close();
		part.renameTo(ctx.getFileStreamPath(name));
	}
	public static Bitmap GetImageFromFile(String name){
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, so
		// callers get null rather than an exception.
		return BitmapFactory.decodeFile(App.Instance.getContext().getFileStreamPath(name).getPath());
	}
	public static Bitmap Drawable2Bitmap(Drawable drawable){
		// createBitmap throws for a width or height of zero or less, which a Drawable without an
		// intrinsic size (reporting -1) would give.
		Bitmap bitmap=Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(bitmap);
		// Without setting bounds the drawable draws into whatever bounds it had before, possibly
		// empty, leaving the bitmap blank.
		drawable.setBounds(0,0,bitmap.getWidth(),bitmap.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
