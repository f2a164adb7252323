/*
 * Holds one outfit combination: a title, three item numbers, two integers and an info text, set
 * only by the constructor and read through getters.
 */
package isy.remilia.dressup.mld;

public class ComboClass{
	
	private int[] dress;
	private String title;
	private int remilia;
	private int point;
	private String info;
	
	public ComboClass(){
		dress = new int[3];
	}
	
	/**
	 * Copies the first three entries of pdress, so it needs at least three; later edits to the
	 * caller's array don't reach this object, though getDress hands out the internal array itself.
	 */
	public ComboClass(String ptitle, int[] pdress, int premilia, int ppoint, String pinfo){
		dress = new int[3];
		title = ptitle;
		for(int i = 0; i < 3; i++){
			dress[i] = pdress[i];
		}
		remilia = premilia;
		point = ppoint;
		info = pinfo;
	}
	
	public String getTitle(){
		return title;
	}
	
	public int[] getDress(){
		return dress;
	}
	
	public int getRemilia(){
		return remilia;
	}
	
	public int getPoint(){
		return point;
	}
	
	public String getInfo(){
		return info;
	}
}
