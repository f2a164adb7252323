/*
 * Pairs a texture name and asset code with tile counts, which LoadResource uses for tiled regions.
 */
package miroTo;

public class DefineAnimatedSpriteBase {
	public TextureCode mytc;
	public Intint num;
	public DefineAnimatedSpriteBase(){
		mytc = new TextureCode();
		num = new Intint(1,1);
	}
	
	public DefineAnimatedSpriteBase(String pname,String pcode,Intint ii){
		mytc = new TextureCode(pname,pcode);
		num = new Intint(ii.x,ii.y);
	}
}
