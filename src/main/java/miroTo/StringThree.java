/*
 * Keeps three strings in a fixed three-slot array, each empty when built with no arguments.
 */
package miroTo;

/*
 * @Details   String3つをまとめてある情報クラス
 */
public class StringThree {
	public String[] s = new String[3];
	
	public StringThree(){
		this.s[0] = "";
		this.s[1] = "";
		this.s[2] = "";
	}
	
	public StringThree(String ps1, String ps2, String ps3){
		this.s[0] = ps1;
		this.s[1] = ps2;
		this.s[2] = ps3;
	}
}
