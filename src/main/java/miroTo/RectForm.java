package miroTo;

/**
 * @Description シーン上 四角形の指定用
 */
public class RectForm {
	/**
	 * Fields are stored as given; nothing checks that x0 <= x1 or y0 <= y1.
	 */
	public float x0;
	public float x1;
	public float y0;
	public float y1;
	
	public RectForm(){
	}
	
	/**
	 * 
	 * @param tx0 四角形の左上x座標
	 * @param tx1 四角形の右下x座標
	 * @param ty0 四角形の左上y座標
	 * @param ty1 四角形の右下y座標
	 */
	public RectForm(float tx0, float tx1, float ty0, float ty1){
		this.x0 = tx0;
		this.x1 = tx1;
		this.y0 = ty0;
		this.y1 = ty1;
	}
}
