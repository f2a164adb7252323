/*
 * Point-in-rectangle and overlap tests. The hitcheck variants read the scene's pos and convert a
 * shape's position from camera-view to scene coordinates by adding the camera centre minus half
 * the camera size. The hitcheck_pos variants take an explicit point and use shape coordinates
 * directly. Comparisons are strict, so a point lying exactly on an edge does not hit.
 */
package miroTo;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;

public class Col {
	//ECC対象と比較
	public static boolean hitcheck(BaseScene sc,RectangularShape s){
		boolean hitflg = false;
		POS p = sc.pos;

		// Example: a camera centre x of 600 with CAMERA_WIDTH 800 adds 200, so a shape at x 50
		// with width 100 covers scene x from 250 to 350.
		float[] tf = {
			s.getX()+sc.mycam.getCenterX()-sc.ma.CAMERA_WIDTH/2,
			s.getY()+sc.mycam.getCenterY()-sc.ma.CAMERA_HEIGHT/2
		};

		if(p.x>tf[0] && p.x<tf[0]+s.getWidth()){
			if(p.y > tf[1] && p.y < tf[1]+s.getHeight()){
				hitflg = true;
			}
		}

		return hitflg;
	}
	
	//ECC対象と比較 補正付き
	public static boolean hitcheck(BaseScene sc,RectangularShape s,int adj){
		boolean hitflg = false;
		POS p = sc.pos;

		float[] tf = {
			s.getX()+sc.mycam.getCenterX()-sc.ma.CAMERA_WIDTH/2,
			s.getY()+sc.mycam.getCenterY()-sc.ma.CAMERA_HEIGHT/2
		};

		// adj widens each side: adj 10 on that shape accepts x from 240 to 360, exclusive.
		if(p.x>tf[0]-adj && p.x<tf[0]+s.getWidth()+adj){
			if(p.y > tf[1]-adj && p.y < tf[1]+s.getHeight()+adj){
				hitflg = true;
			}
		}

		return hitflg;
	}

	//ECC以外の対象と比較
	public static boolean hitcheck_nocam(BaseScene sc,RectangularShape s){
		boolean hitflg = false;
		POS p = sc.pos;

		// The shape's position is used as is, without the camera offset.
		float[] tf = {
			s.getX(),
			s.getY()
		};

		if(p.x>tf[0] && p.x<tf[0]+s.getWidth()){
			if(p.y > tf[1] && p.y < tf[1]+s.getHeight()){
				hitflg = true;
			}
		}

		return hitflg;
	}

	//親子関係あるものから比較
	public static boolean hitcheck_parent(BaseScene sc,RectangularShape s,IEntity ie){
		boolean hitflg = false;
		POS p = sc.pos;

		float[] tf = {
			s.getX()+sc.mycam.getCenterX()-sc.ma.CAMERA_WIDTH/2,
			s.getY()+sc.mycam.getCenterY()-sc.ma.CAMERA_HEIGHT/2
		};
		
		// Offsets the box by ie's position, one level only.
		tf[0] += ie.getX();
		tf[1] += ie.getY();

		if(p.x>tf[0] && p.x<tf[0]+s.getWidth()){
			if(p.y > tf[1] && p.y < tf[1]+s.getHeight()){
				hitflg = true;
			}
		}

		return hitflg;
	}

	public static boolean hitcheck_pos(POS pos,RectangularShape s){
		boolean hitflg = false;
		POS p = pos;

		if(p.x>s.getX() && p.x<s.getX()+s.getWidth()){
			if(p.y > s.getY() && p.y < s.getY()+s.getHeight()){
				hitflg = true;
			}
		}

		return hitflg;
	}

	//調整付き
	public static boolean hitcheck_pos(POS pos,RectangularShape s,int h){
		boolean hitflg = false;
		POS p = pos;

		// h grows the area by h on every side.
		if(p.x+h>s.getX() && p.x-h<s.getX()+s.getWidth()){
			if(p.y+h > s.getY() && p.y-h < s.getY()+s.getHeight()){
				hitflg = true;
			}
		}

		return hitflg;
	}
	
	//shrinks the hit area by corx and cory on each side
	public static boolean hitcheck_pos_corx(POS pos,RectangularShape s,int corx,int cory){
		boolean hitflg = false;
		POS p = pos;

		// corx 10 on a 100-wide shape at x 0 accepts only x strictly between 10 and 90.
		if(p.x>s.getX()+corx && p.x<s.getX()+s.getWidth()-corx){
			if(p.y > s.getY()+cory && p.y < s.getY()+s.getHeight()-cory){
				hitflg = true;
			}
		}

		return hitflg;
	}
	
	static boolean SpriteUnder_hitcheck(Sprite sp,float sratio,Sprite target,float tratio){
		return false;
	}
	
	public static boolean SpriteCenter_hitcheck(Sprite sp,float sratio,Sprite target,float tratio){
		boolean rb = false;

		// Each box is centred on its sprite and scaled by its ratio, and sp's centre is moved 40
		// down. Example: sp at 0,0 sized 100 with sratio 0.5 spans x 25 to 75 and y 65 to 115.
		// Values are truncated to int.
		int Arx = (int)(sp.getX()+sp.getWidth()/2);
		int Ax0 = (int)( Arx-sp.getWidth()/2*sratio );
		int Ax1 = (int)( Arx+sp.getWidth()/2*sratio );
		int Ary = (int)(sp.getY()+sp.getHeight()/2+40);
		int Ay0 = (int)( Ary-sp.getHeight()/2*sratio );
		int Ay1 = (int)( Ary+sp.getHeight()/2*sratio );

		int Brx = (int)(target.getX()+target.getWidth()/2);
		int Bx0 = (int)( Brx-target.getWidth()/2*tratio );
		int Bx1 = (int)( Brx+target.getWidth()/2*tratio );
		int Bry = (int)(target.getY()+target.getHeight()/2);
		int By0 = (int)( Bry-target.getHeight()/2*tratio );
		int By1 = (int)( Bry+target.getHeight()/2*tratio );

		if(Ax1>Bx0 && Ax0<Bx1){
			if(Ay1>By0 && Ay0<By1){
				rb = true;
			}
		}

		return rb;
	}

	
	/**
	 * Compares the squared distance with the squared radius sum, so no square root is needed;
	 * circles that exactly touch, such as centres 5 apart with radii 2 and 3, give 25 < 25, which
	 * is false.
	 */
	public static boolean checkHitCircle(float ax,float ay,float ar,float bx,float by,float br){
		boolean rb = false;
		float x = bx - ax;
		float y = by - ay;
		float r = ar + br;
		if( ( x * x ) + ( y * y ) < r * r){
			rb = true;
		}
		return rb;
	}

}
