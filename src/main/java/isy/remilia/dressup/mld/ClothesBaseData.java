/*
 * Holds one clothing item read from a CSV row (name, alname, set number, price and info text);
 * fields are set only by the constructor and read through getters.
 */
package isy.remilia.dressup.mld;

public class ClothesBaseData{
	
	private String name;
	private String alname;
	private int setnum;
	private int price;
	private String info;
	
	public ClothesBaseData(){
		
	}
	
	public ClothesBaseData(String pname, String palname, int psetnum, int pprice, String pinfo){
		name = pname;
		alname = palname;
		setnum = psetnum;
		price = pprice;
		info = pinfo;
	}

	public String getName(){
		return name;
	}
	public String getAlname(){
		return alname;
	}
	
	public int getSetnum(){
		return setnum;
	}

	public int getPrice(){
		return price;
	}
	
	public String getInfo(){
		return info;
	}
}
