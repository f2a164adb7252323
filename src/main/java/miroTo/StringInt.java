/*
 * The empty constructor gives an empty string and -1 as the number.
 */
package miroTo;

/*
 * @Details   StringとInt型をまとめてある情報クラス
 */
public class StringInt {
	public String s;
	public int num;
	
	public StringInt(){
		this.s = "";
		this.num = -1;
	}
	
	public StringInt(String ps, int tnum){
		this.s = ps;
		this.num = tnum;
	}
}
