/*
 * Holds one image's title and link; its cache filename is the MD5 string of the link.
 */
package com.DradaTor.BeautifulPic;

public class ItemEntity {
	public String Title;
	public String Link;
	public boolean isPrepared=false;
	public ItemEntity(){}
	public ItemEntity(String title,String link){
		this.Title=title;
		this.Link=link;
	}
	public String getFilename(){
		return Util.MD5String(Link);
	}
}
