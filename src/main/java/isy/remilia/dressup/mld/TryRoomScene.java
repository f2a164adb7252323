/*
 * Runs a try-on room where the character wears one item per part (head, body, lower), each picked
 * from six equipped slots. plusLoadContents registers the textures, then prepare builds the
 * character, face, dress layers and buttons and opens the door, whose finish listener moves the
 * phase from WAIT to MAIN. Touches act only in MAIN or HIDING: a press arms buttons with
 * checkTouch, a release fires them with checkRelease, and selectParts records which slot of each
 * part is shown. The back button sets MOVE, closes the door and then loads the dress room scene.
 */
package isy.remilia.dressup.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import android.view.KeyEvent;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class TryRoomScene extends BaseScene
{
	
	/**
	 * Draw order after sortChildren: body (14) is drawn above lower (13), which is above head
	 * (12), all above the body sprite and face, and UI (20) on top.
	 */
	private final int ZTAG_REMILIA    = 10;
	private final int ZTAG_FACE       = 11;
	private final int ZTAG_DRESS_HEAD = 12;
	private final int ZTAG_DRESS_BODY = 14;
	private final int ZTAG_DRESS_LOWER= 13;
	private final int ZTAG_MAINUI     = 20;
	
	
	private Sprite sp_remilia;
	private AnimatedSprite sp_faces;
	/**
	 * Indexed [part][slot], where part 0 is head, 1 is body and 2 is lower; exactly one slot per
	 * part is visible at a time.
	 */
	private Sprite[][] sp_dress = new Sprite[3][6];  //3部位6カスタム
	
	
	
	/**
	 * Index into pd.haveface, also used directly as the face sprite's tile index.
	 */
	private int facenum;
	private boolean easymode;
	
	private DoorClass door;
	
	
	//UI
	private BTTextSprite bt_back,bt_hide,bt_random,bt_face;
	private BTsprite[] easy_cur_l = new BTsprite[3];
	private BTsprite[] easy_cur_r = new BTsprite[3];
	
	
	/**
	 * WAIT until the door opens, MAIN while interactive, MOVE while leaving (touches are then
	 * ignored), HIDING while the UI is hidden.
	 */
	private enum PHASE{WAIT,MOVE,MAIN,HIDING}
	private PHASE phase;
	
	
	//ダミーTLS取得
	private enum TLTXS {
		WINDOW_TALK("window_talk","common/window_talk",new Intint(1,5)),
		REMILIA_FACES("remilia_faces","remilia/remilia_faces",new Intint(4,2))
		;
		private final String resname;private final String respath;public final Intint size;
		private TLTXS(String n,String p,Intint s){resname=n;respath=p;size=s;}
		/**
		 * Builds a new definition on each call, so plusLoadContents and prepare each get their own
		 * instance.
		 */
		public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase(resname,respath,size);}
	}
	
	private enum TXS {
		sp_remilia("sp_remilia"){
			public String getCode(GameData gd){return "remilia/sp_remilia_noface";}
			public boolean isLoad(){return true;}
		},
		sp_back_main("sp_back_main"){
			public String getCode(GameData gd){return "common/sp_back_main";}
			public boolean isLoad(){return true;}
		},
		cur_l("cur_l"){
			public String getCode(GameData gd){return "common/cur_l";}
			public boolean isLoad(){return true;}
		},
		bt_mini("bt_mini"){
			public String getCode(GameData gd){return "common/bt_mini";}
			public boolean isLoad(){return true;}
		},
		bt_usui("bt_usui"){
			public String getCode(GameData gd){return "common/bt_usui";}
			public boolean isLoad(){return true;}
		},
		;
		private final String resname;
		private TXS(String n){resname=n;}
		public String getName(){return resname;}
		public abstract String getCode(GameData gd);
		public abstract boolean isLoad();
	}
	
	
	
	public TryRoomScene(MultiSceneActivity baseActivity)
	{super(baseActivity);}
	
	
	
	@Override
	public void prepare()
	{
		setBackground(new SpriteBackground(getSprite(TXS.sp_back_main.getName())));
		
		ma.Ad_stop();
		ma.ADmob_call();
		
		phase       = PHASE.WAIT;
		
		
		//キャラ読み込み
		sp_remilia=getSprite(TXS.sp_remilia.getName());
		// Centres the character on the point (240,400); the face and dress offsets below are all
		// relative to this position.
		sp_remilia.setPosition(240f-sp_remilia.getWidth()/2, 400f-sp_remilia.getHeight()/2);
		sp_remilia.setVisible(true);
		sp_remilia.setZIndex(ZTAG_REMILIA);
		attachChild(sp_remilia);
		
		//表情
		sp_faces = getAnimatedSprite(TLTXS.REMILIA_FACES.getDas());
		sp_faces.setCurrentTileIndex(0);
		sp_faces.setPosition(sp_remilia.getX()+47,sp_remilia.getY()+3);
		sp_faces.setZIndex(ZTAG_FACE);
		attachChild(sp_faces);
		
		
		
		int i,j;
		
		//3部位6カスタム
		for(i=0;i<3;i++){
			for(j=0;j<6;j++){
				
				//着ている要素
				if(pd.equiped[i][j]!=-1){
					// The texture name must match the one registered for the same value in
					// plusLoadContents.
					sp_dress[i][j]=getSprite("sp_dress_"+getPartsName(i)+"_"+pd.equiped[i][j]);
				}
				//着ていない要素は先頭の要素で埋める
				else{
					// An empty slot reuses slot 0's item, so every cell holds a sprite and the
					// show/hide loops never meet a null.
					sp_dress[i][j]=getSprite("sp_dress_"+getPartsName(i)+"_"+pd.equiped[i][0]);
				}
				
				sp_dress[i][j].setVisible(false);
				
				if(i==0){
					sp_dress[i][j].setPosition(sp_remilia.getX()+14,sp_remilia.getY()-46);
					sp_dress[i][j].setZIndex(ZTAG_DRESS_HEAD);
				}else if(i==1){
					sp_dress[i][j].setPosition(sp_remilia.getX()-23,sp_remilia.getY()+113);
					sp_dress[i][j].setZIndex(ZTAG_DRESS_BODY);
				}else{
					sp_dress[i][j].setPosition(sp_remilia.getX()-12,sp_remilia.getY()+223);
					sp_dress[i][j].setZIndex(ZTAG_DRESS_LOWER);
				}
				
				attachChild(sp_dress[i][j]);
			}
		}
		
		//部位毎に初期化
		for(i=0;i<3;i++){
			// Slot 0 of each part is shown first, matching selectParts being zeroed just after.
			sp_dress[i][0].setVisible(true);
		}
		
		//各部位で選択している番号
		for(i=0;i<3;i++){selectParts[i]=0;}
		
		
		for(i=0;i<3;i++){
			easy_cur_l[i]=getBTsprite(TXS.cur_l.getName());
			// Rows sit at y = 150, 310 and 470, one per part; the right cursor is the same texture
			// mirrored to the same margin, x = 480 - 10 - width.
			easy_cur_l[i].setPosition(10f, 150+i*(160));
			attachChild(easy_cur_l[i]);
			easy_cur_l[i].setZIndex(ZTAG_MAINUI);
			
			easy_cur_r[i]=getBTsprite(TXS.cur_l.getName());
			easy_cur_r[i].setFlippedHorizontal(true);
			easy_cur_r[i].setPosition(480-easy_cur_l[i].getX()-easy_cur_r[i].getWidth(), easy_cur_l[i].getY());
			attachChild(easy_cur_r[i]);
			easy_cur_r[i].setZIndex(ZTAG_MAINUI);
		}
		
		bt_back=getBTTextSprite_C(TXS.bt_mini.getName(),gd.font_26,false);
		bt_back.setPosition(10f, 10f);
		bt_back.setText("衣装部屋に\n戻る");
		bt_back.setVisible(true);
		bt_back.setZIndex(ZTAG_MAINUI);
		attachChild(bt_back);
		
		bt_face=getBTTextSprite_C(TXS.bt_mini.getName(),gd.font_26,false);
		bt_face.setPosition(240-bt_face.getWidth()/2, 10f);
		bt_face.setText("表情変更");
		bt_face.setVisible(true);
		bt_face.setZIndex(ZTAG_MAINUI);
		attachChild(bt_face);
		
		bt_hide=getBTTextSprite_C(TXS.bt_mini.getName(),gd.font_26,false);
		bt_hide.setPosition(470-bt_hide.getWidth(), 10f);
		bt_hide.setText("UIを\n隠す");
		bt_hide.setVisible(true);
		bt_hide.setZIndex(ZTAG_MAINUI);
		attachChild(bt_hide);
		
		bt_random=getBTTextSprite_C(TXS.bt_usui.getName(),gd.font_26,false);
		bt_random.setPosition(470-bt_random.getWidth(), 86f);
		bt_random.setText("ランダム");
		bt_random.setVisible(true);
		bt_random.setZIndex(ZTAG_MAINUI);
		attachChild(bt_random);
		

		facenum=0;
		
		// Needed because the children were attached in a different order from their z indices.
		sortChildren();
		
		
		
		door=new DoorClass(this);
		door.set_open(new IEntityModifier.IEntityModifierListener() {
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Input stays ignored until the opening animation ends; the door sprite is then
				// hidden so it no longer covers the scene.
				phase=PHASE.MAIN;
				pItem.setVisible(false);
			}
			public void onModifierStarted(
					IModifier<IEntity> pModifier,IEntity pItem) {}
		});
		
	}

	
	
	
	@Override
	public void plusLoadContents(){
		int i,j,k;
		for(k=0;k<3;k++){
			for(j=0;j<6;j++){
				// Only filled slots are registered; prepare asks for exactly these names.
				int num=pd.equiped[k][j];
				if(num!=-1){
					if(k==0){
						arTR.add(new TextureCode("sp_dress_head_"+num,"dress/sp_dress_head_"+num));
					}else if(k==1){
						arTR.add(new TextureCode("sp_dress_body_"+num,"dress/sp_dress_body_"+num));
					}else if(k==2){
						arTR.add(new TextureCode("sp_dress_lower_"+num,"dress/sp_dress_lower_"+num));
					}
				}
			}
		}
		
		
		for(i=0;i<TXS.values().length;i++){
			if(TXS.values()[i].isLoad()){
				//パスが空のものはスキップ
				if(TXS.values()[i].getCode(gd).isEmpty())continue;
				arTR.add(new TextureCode(TXS.values()[i].getName(),TXS.values()[i].getCode(gd)));
			}
		}
		
		for(i=0;i<TLTXS.values().length;i++){
			DefineAnimatedSpriteBase tdas=TLTXS.values()[i].getDas();
			if(tdas!=null)arTTR.add(tdas);
		}
		
		
		
	}

	@Override
	public void plusEndSceneRelease()
	{}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e){
		
		if(e.getAction()==KeyEvent.ACTION_DOWN){
			if(e.getKeyCode()==KeyEvent.KEYCODE_BACK){
				// Returns false even after finishing, so the event is not marked as handled here.
				ma.GameFinish();
			}
		}
		return false;
	}
	
	
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed){
		super.onManagedUpdate(pSecondsElapsed);
		
		
		if(phase==PHASE.MAIN){
			
		}
		
		batchDetLoop();
	}
	
	
	
	/**
	 * Visible slot per part, kept in 0..5.
	 */
	private int[] selectParts = new int[3];
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		
		// Stores the touch point in the shared pos before any checkTouch or checkRelease call in
		// this method.
		pos.x=pte.getX();
		pos.y=pte.getY();
		
		
		
		if (pte.getAction() == TouchEvent.ACTION_DOWN) {
			
			if(phase==PHASE.MAIN){
				
				bt_back.checkTouch();
				bt_face.checkTouch();
				bt_hide.checkTouch();
				bt_random.checkTouch();
				
				for(int i=0;i<3;i++){
					easy_cur_l[i].checkTouch();
					easy_cur_r[i].checkTouch();
				}
				
			}else if(phase==PHASE.HIDING){
				//隠してた時には押したら元に戻す
				gd.pse(SOUNDS.CANCEL);
				phase=PHASE.MAIN;
				bt_back.setVisible(true);
				bt_face.setVisible(true);
				bt_hide.setVisible(true);
				bt_random.setVisible(true);
				for(int i=0;i<3;i++){
					easy_cur_l[i].setVisible(true);
					easy_cur_r[i].setVisible(true);
				}
				ma.ADmob_call();
			}
			
		} else if ((pte.getAction() == TouchEvent.ACTION_UP)||(pte.getAction() == TouchEvent.ACTION_CANCEL)){
			
			if(phase==PHASE.MAIN){
				if(bt_back.checkRelease()){
					gd.pse(SOUNDS.DECIDE);
					ma.ADmob_stop();
					ma.Ad_stop();
					// Stops both ad calls and raises gd.callingIntAD before the door closes; the
					// scene is released only after the close animation finishes.
					gd.callingIntAD=true;
					
					// MOVE blocks further touches while the door is closing.
					phase=PHASE.MOVE;
					
					door.set_close(new IEntityModifier.IEntityModifierListener() {
						public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
						public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
							EndSceneRelease();
							ma.CallLoadingScene(new DressRoomScene(ma),true);
						}
					});
					
					
				}else if(bt_face.checkRelease()){
					gd.pse(SOUNDS.SELECT);
					// Moves to the next owned face, wrapping at the end; e.g. with facenum 2,
					// haveface[3] false and haveface[4] true, the result is 4.
					do{
						facenum++;
						if(facenum>=pd.haveface.length){facenum=0;}
					}while(!pd.haveface[facenum]);
					sp_faces.setCurrentTileIndex(facenum);
					
				}else if(bt_hide.checkRelease()){
					gd.pse(SOUNDS.DECIDE);
					phase=PHASE.HIDING;
					bt_back.setVisible(false);
					bt_face.setVisible(false);
					bt_hide.setVisible(false);
					bt_random.setVisible(false);
					for(int i=0;i<3;i++){
						easy_cur_l[i].setVisible(false);
						easy_cur_r[i].setVisible(false);
					}
					ma.ADmob_stop();
				}else if(bt_random.checkRelease()){
					gd.pse(SOUNDS.SELECT);
					
					for(int i=0;i<3;i++){
						// Picks 0..5, then steps down to a filled slot; e.g. a roll of 4 with
						// slots 3 and 4 empty and slot 2 filled gives 2.
						selectParts[i]=ra.nextInt(6);
						//ただし非公開要素
						while(pd.equiped[i][selectParts[i]]==-1)selectParts[i]--;
						
						
						// Hides all six slots first so only the chosen one remains visible.
						for(int k=0;k<6;k++)sp_dress[i][k].setVisible(false);
						
						sp_dress[i][selectParts[i]].setVisible(true);
					}
					
					
				}else {
					for(int i=0;i<3;i++){
						if (easy_cur_l[i].checkRelease()) {
							gd.pse(SOUNDS.CUR);
							
							selectParts[i]--;
							if(selectParts[i]<0){
								// Wrapping below 0 starts at slot 5 and steps down to the last
								// filled slot; e.g. with slots 0..2 filled, it goes 5, 4, 3, then
								// stops at 2.
								selectParts[i]=5;
								//ただし非公開要素
								while(pd.equiped[i][selectParts[i]]==-1)selectParts[i]--;
							}
							
							for(int k=0;k<6;k++)sp_dress[i][k].setVisible(false);
							sp_dress[i][selectParts[i]].setVisible(true);
							
						}else if(easy_cur_r[i].checkRelease()){
							gd.pse(SOUNDS.CUR);
							
							selectParts[i]++;
							if(selectParts[i]>5){selectParts[i]=0;}
							//ただし非公開要素
							if(pd.equiped[i][selectParts[i]]==-1)selectParts[i]=0;
							
							for(int k=0;k<6;k++)sp_dress[i][k].setVisible(false);
							sp_dress[i][selectParts[i]].setVisible(true);
							
						}
					}
				}
			}
			// Cleared after every up or cancel, whatever the phase, so no press carries over to
			// the next touch.
			lastbt=null;
		}

		
		return false;
	}
	
	
	/**
	 * Any value other than 0 or 1 gives "lower"; the names match the texture names built in
	 * plusLoadContents.
	 */
	private String getPartsName(int n){
		return (n==0)?"head":(n==1)?"body":"lower";
	}
	
	
	
	
}
