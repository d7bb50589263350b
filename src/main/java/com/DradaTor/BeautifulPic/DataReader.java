/*
 * Fetches a remote XML configuration, turns its image elements into a shared list of entities,
 * then downloads every image into the local cache on a background thread. refreshData reads the
 * URL, parseXML replaces the list, and prepareData starts the download loop, so refreshData
 * returns before any image exists. The display side reads the list through getEntities and learns
 * of a finished download through handle and required.
 */
package com.DradaTor.BeautifulPic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DataReader {
	/**
	 * Callback run on the download thread, not the UI thread, when the entity at index required
	 * has just been saved.
	 */
	public Runnable handle;
	/**
	 * Index of the image the display is waiting for; it starts at zero, so the first picture is
	 * announced.
	 */
	public int required=0;
	public final static DataReader Instance=new DataReader();
	private List<ItemEntity> entities=new ArrayList<ItemEntity>();
	public void refreshData()throws Exception{
		String url=App.Instance.getContext().getResources().getString(R.string.ConfigHostUrl);
		URL urlObj=new URL(url);
		URLConnection conn=urlObj.openConnection();
		InputStream nis=conn.getInputStream();
		BufferedReader br=new BufferedReader(new InputStreamReader(nis));
		StringBuffer content=new StringBuffer();
		while(true){
			String buf=br.readLine();
			if(buf==null) break;
			content.append(buf);
		}
		br.close();
		parseXML(content);
		prepareData();
	}
	public List<ItemEntity> getEntities(){
		return this.entities;
	}
	private void parseXML(StringBuffer content)throws SAXException,IOException,ParserConfigurationException{
		String result=content.toString();
		// Unescapes angle brackets so XML carried as escaped text becomes markup, and drops
		// non-breaking space entities.
		result=result.replace("&lt;","<").replace("&gt;", ">").replace("&nbsp;","");
		//keep only the XML document, from its declaration to the closing root tag
		int start=result.indexOf("<?xml version=");
		// If either marker is missing, indexOf gives -1 and substring throws, which propagates out
		// of refreshData.
		int end=result.indexOf("</configsignal>")+"</configsignal>".length();
		result=result.substring(start,end);
		
		DocumentBuilderFactory fac=DocumentBuilderFactory.newInstance();
		//store the config locally and parse it back from the app's files
		Context ctx=App.Instance.getContext();
		FileOutputStream fos=ctx.openFileOutput("appconfig.xml", Context.MODE_PRIVATE);
		fos.write(result.getBytes());
		fos.flush();
		fos.close();
		DocumentBuilder builder=fac.newDocumentBuilder();
		InputStream fis=App.Instance.getContext().openFileInput("appconfig.xml");
		Document doc=builder.parse(fis);
		fis.close();
		
		Element eRoot=(Element)(doc.getElementsByTagName("configsignal").item(0));
		Element eContent=(Element)eRoot.getElementsByTagName("images").item(0);
		NodeList ns=eContent.getElementsByTagName("image");
		// The list is cleared only after parsing succeeds, so a failed parse leaves the previous
		// entries in place.
		entities.clear();
		for(int i=0;i<ns.getLength();i++){
			Element ele=(Element)ns.item(i);
			String title=ele.getAttribute("title");
			String link=ele.getAttribute("link");
			entities.add(new ItemEntity(title,link));
		}
	}
	//downloads every image that is not cached yet, until all are present
	private void prepareData(){
		Thread th=new Thread(new Runnable(){
			public void run(){
				try{
					boolean isOk=false;
					while(!isOk){
						for(int i=0;i<entities.size();i++){
							ItemEntity ientity=entities.get(i);
							// Cached files are named by the MD5 string of the link, the same name
							// ItemEntity.getFilename gives.
							String filename=Util.MD5String(ientity.Link);
							if(Util.IsExistFile(filename)){
								ientity.isPrepared=true;
							}else{
								try{
									URL url=new URL(ientity.Link);
									URLConnection conn=url.openConnection();
									InputStream is=conn.getInputStream();
									Bitmap bitmap=BitmapFactory.decodeStream(is);
									is.close();
									Util.SaveImage(bitmap, filename);
									// Only a fresh download of the awaited index triggers handle;
									// an image found already cached does not.
									if(required==i){
										if(handle!=null){
											handle.run();
										}
									}
								}catch(Exception ex){
									Log.e("error@DataReader.prepareData",ex.toString());
									// A failed download waits one second and moves on to the next
									// entity; the next pass retries it.
									Thread.sleep(1000);
								}
							}
						}
						// After each pass every link is checked again, and the loop repeats until
						// all files exist, so it keeps running while any link keeps failing.
						isOk=true;
						Iterator<ItemEntity> iter=entities.iterator();
						while(iter.hasNext()){
							ItemEntity ientity=iter.next();
							String filename=Util.MD5String(ientity.Link);
							if(!Util.IsExistFile(filename)){
								isOk=false;
								break;
							}
						}
					}
					Log.i("all resources is ok","all resources is ok");
				}catch(Exception ex){
					Log.e("error@DataReader.prepareData",ex.toString());
				}
			}
		});
		th.start();
	}
}
