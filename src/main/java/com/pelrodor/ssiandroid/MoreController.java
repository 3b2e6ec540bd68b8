/*
 * Plain holder for an int icon, a title and an int nr, all public fields.
 */
package com.pelrodor.ssiandroid;

public class MoreController{
	public int icon;
	public String title;
	public int nr;
	
	public MoreController(){
	}
	
	public MoreController(int icon, String title, int nr){
		super();
		this.icon = icon;
		this.title = title;
		this.nr = nr;
	}

}
