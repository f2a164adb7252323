/*
 * Builds and runs the title screen. The constructor registers the textures listed in TXS and
 * prepares the synopsis glyphs. prepare then lays out animated stars, moon, castle, character and
 * logos, four menu buttons, and a hidden synopsis overlay. The phase field gates touch input: WAIT
 * until the door's open listener sets MAIN, MAIN for the menu buttons, and STORY for the overlay's
 * close button only. Presses are recorded on ACTION_DOWN with checkTouch and acted on at ACTION_UP
 * or ACTION_CANCEL with checkRelease. Choosing play or the dress room sets WAIT and closes the
 * door, whose finish callback releases this scene and loads the next one.
 */
package isy.remilia.dressup.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.GetVersionClass;
import miroTo.MUSICS;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import android.view.KeyEvent;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseSineInOut;

public class TitleScene extends BaseScene{
	
	/**
	 * Each constant pairs an internal name, later passed to getSprite and the button getters, with
	 * a texture file code. The constructor registers only constants whose isLoad is true and whose
	 * code is non-empty; every constant here returns true.
	 */
	private static enum TXS{
		
		BT_DEFAULT{  
			public String getName(){ return("bt_default"); }
			public String getCode(){ return "common/bt_default"; }
			public boolean isLoad(){return true;}},


		BT_ISY{  
			public String getName(){ return("bt_isy"); }
			public String getCode(){ return "title/bt_isy"; }
			public boolean isLoad(){return true;}},

		back_title{
			public String getName(){ return("back_title"); }
			public String getCode(){ return "title/back_title"; }
			public boolean isLoad(){return true;}},
		
	
		title_remilia{
			public String getName(){ return("title_remilia"); }
			public String getCode(){ return "title/title_remilia"; }
			public boolean isLoad(){return true;}},
		
		title_castle{
			public String getName(){ return("title_castle"); }
			public String getCode(){ return "title/title_castle"; }
			public boolean isLoad(){return true;}},
		
		title_rogoA{
			public String getName(){ return("title_rogoA"); }
			public String getCode(){ return "title/title_rogoA"; }
			public boolean isLoad(){return true;}},
		
		title_rogoB{
			public String getName(){ return("title_rogoB"); }
			public String getCode(){ return "title/title_rogoB"; }
			public boolean isLoad(){return true;}},
		
		sp_star{
			public String getName(){ return("sp_star"); }
			public String getCode(){ return "title/sp_star"; }
			public boolean isLoad(){return true;}},
		
		sp_moon{
			public String getName(){ return("sp_moon"); }
			public String getCode(){ return "title/sp_moon"; }
			public boolean isLoad(){return true;}},

		window_big{
				public String getName(){ return("window_big"); }
				public String getCode(){ return "common/window_big"; }
				public boolean isLoad(){return true;}},

		
		/**
		 * The lone semicolon ends the constant list so the abstract methods can follow; a new
		 * texture only needs another constant above it.
		 */
		;	
		public abstract String getName();//内部名
		public abstract String getCode();//ファイルコード名
		public abstract boolean isLoad();	//ロードするか否か
	}
	/**
	 * WAIT ignores every tap, MAIN enables the four menu buttons, STORY enables only the synopsis
	 * close button.
	 */
	private enum PHASE{WAIT,MOVE,MAIN,STORY}
	private PHASE phase;
	
	private Text text_ver;
	private Sprite sp_moon;
	private Sprite window_story;
	private Rectangle rect_story;
	private Text text_story;

	/**
	 * bt_story_close is a child of the overlay rectangle; the other three are menu buttons
	 * attached to the scene.
	 */
	private BTTextSprite bt_arasuji	,bt_story_close,bt_play,bt_dressroom	;

	private BTsprite bt_isy;

	private Sprite title_rogoA;

	private Sprite title_rogoB;

	private Sprite title_castle;

	private Sprite title_remilia;

	private Sprite sp_title;

	private DoorClass door;



	@Override
	public void plusLoadContents() {}

	@Override
	public void plusEndSceneRelease() {}
	
	
	public TitleScene(MultiSceneActivity ma) {
		super(ma);
		
		//背景セット
		this.setBackground(new Background(0.22745098f, 0.23529412f, 0.87843137f));
		
		//フォント読み込み
		gd.font_22.prepareLetters(getStory().toCharArray());
		
		//テクスチャ読み込み
		for(int i=0; i < TXS.values().length; i++){	
			if(TXS.values()[i].isLoad() && !TXS.values()[i].getCode().isEmpty()){
				arTR.add(new TextureCode(TXS.values()[i].getName(),TXS.values()[i].getCode()));}
		}	
	}
	@Override	
	public void prepare(){
		ma.Ad_stop();
		ma.ADmob_stop();
		
		// Starting in WAIT means taps do nothing while the door opens; only the door's open
		// listener moves the phase on to MAIN.
		phase=PHASE.WAIT;

		
		Sprite sp;

		//VERSION表記
		text_ver =getTEXT_L(gd.font_22, 20);
		text_ver.setText("ver:"+GetVersionClass.getVersionName(ma));
		text_ver.setColor(1.0f, 1.0f, 1.0f);
		// Right-aligns the label so its right edge sits at x 470, e.g. a 100-wide label starts at
		// x 370.
		text_ver.setPosition(470f-text_ver.getWidth(), 4f);
		attachChild(text_ver);

	
		//星たち
		sp=getSprite(TXS.sp_star.getName());sp.setPosition(340, 30);
		// Each star is its own sprite from the same texture, scaling back and forth forever; cycle
		// lengths of 2, 1.6, 1.2 and 1.4 seconds keep them from pulsing in step.
		attachChild(sp);sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(1f, 0.4f, 1f),new ScaleModifier(1f, 1f, 0.4f))));
		
		sp=getSprite(TXS.sp_star.getName());sp.setPosition(10, 360);
		attachChild(sp);sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(0.8f, 0.8f, 1.5f),new ScaleModifier(0.8f, 1.5f, 0.8f))));
	
		sp=getSprite(TXS.sp_star.getName());sp.setPosition(400, 400);
		attachChild(sp);sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(0.6f, 0.4f, 1.2f),new ScaleModifier(0.6f, 1.2f, 0.4f))));
		
		sp=getSprite(TXS.sp_star.getName());sp.setPosition(150, 160);
		attachChild(sp);sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(0.7f, 0.5f, 1.1f),new ScaleModifier(0.7f, 1.1f, 0.5f))));
	
		
		//月
		sp_moon=getSprite(TXS.sp_moon.getName());sp_moon.setPosition(10, 10);
		// The moon rocks between 0 and 30 degrees, 2.4 seconds per full swing.
		attachChild(sp_moon);sp_moon.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new RotationModifier(1.2f, 0, 30),new RotationModifier(1.2f,30,0))));
		//城
		title_castle=getSprite(TXS.title_castle.getName());
		title_castle.setPosition(283, 484);
		attachChild(title_castle);
		// Putting the scale center at the sprite's height anchors the stretch at its bottom edge,
		// so the castle grows upward instead of around its middle.
		title_castle.setScaleCenterY(title_castle.getHeight());
		// One cycle lasts 1.3 seconds: Y stretches to 1.2 in 0.6s, bounces back to 1 in 0.3s, then
		// pauses 0.4s; X scale stays 1 throughout.
		title_castle.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(0.6f, 1f, 1f, 1f, 1.2f),
				new ScaleModifier(0.3f, 1f, 1f, 1.2f, 1f,EaseBounceOut.getInstance()),
				new DelayModifier(0.4f))));
		
			
	
		//レミリア
		title_remilia=getSprite(TXS.title_remilia.getName());
		title_remilia.setPosition(0, 310);
		attachChild(title_remilia);
		
		//ロゴA
		title_rogoA=getSprite(TXS.title_rogoA.getName());
		title_rogoA.setPosition(82, 62);
		attachChild(title_rogoA);
		// Logo A bobs between y 55 and 70 over 3 seconds; the y of 62 set above is replaced as
		// soon as the first move begins.
		title_rogoA.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveYModifier(1.5f, 55, 70,EaseSineInOut.getInstance()),
				new MoveYModifier(1.5f, 70, 55,EaseSineInOut.getInstance()))));
		
		//ロゴB
		title_rogoB=getSprite(TXS.title_rogoB.getName());
		title_rogoB.setPosition(0, 170);
		attachChild(title_rogoB);
		// Logo B drops 20 px with a bounce, waits 0.5s, then the loop restarts from y 170, so it
		// snaps back up each cycle.
		title_rogoB.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveYModifier(0.3f, 170, 170+20,EaseBounceOut.getInstance()),
				new DelayModifier(0.5f))));
		
		//ボタン系
		bt_isy=getBTsprite(TXS.BT_ISY.getName());
		// Keeps a 10 px left margin with the bottom edge at y 800, the same height as the 480x800
		// overlay.
		bt_isy.setPosition(10, 800-bt_isy.getHeight());
		attachChild(bt_isy);
		
		bt_play=getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
		bt_play.setText("ドレスアップ\nスタート");
		// The three menu buttons are staggered diagonally: centers at x 120, 240 and 360 on rows y
		// 540, 620 and 700.
		bt_play.setPosition(240-120-bt_play.getWidth()/2f,540);
		attachChild(bt_play);
		
		bt_dressroom=getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
		bt_dressroom.setText("衣裳部屋へ");
		bt_dressroom.setPosition(240-bt_dressroom.getWidth()/2f,620);
		attachChild(bt_dressroom);
		
		bt_arasuji=getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
		bt_arasuji.setText("あらすじ");
		bt_arasuji.setPosition(360-bt_arasuji.getWidth()/2f,700);
		attachChild(bt_arasuji);
		
		//あらすじ
		rect_story=new Rectangle(0, 0, 480, 800, ma.getVertexBufferObjectManager());
		rect_story.setColor(0.0f, 0.0f, 0.0f, 0.7f);
		rect_story.setVisible(false);
		attachChild(rect_story);
		
		window_story=getSprite(TXS.window_big.getName());
		window_story.setPosition(240-window_story.getWidth()/2f, 200);
		rect_story.attachChild(window_story);
	
		text_story=getTEXT_C(gd.font_22, 300);
		text_story.setText(getStory());
		// The text is a child of window_story, so it is centered in the window's own coordinates
		// rather than the screen's.
		text_story.setPosition(window_story.getWidth()/2f-text_story.getWidth()/2f,window_story.getHeight()/2f-text_story.getHeight()/2f);
		window_story.attachChild(text_story);
		
		bt_story_close=getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
		bt_story_close.setPosition(240-bt_story_close.getWidth()/2f,550);
		bt_story_close.setText("閉じる");
		rect_story.attachChild(bt_story_close);


		

		//扉
		door=new DoorClass(this);

		// This listener is the only path from WAIT to MAIN; it also hides the entity whose
		// modifier finished.
		door.set_open(new IEntityModifier.IEntityModifierListener() {
			@Override public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
			@Override public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem){phase=PHASE.MAIN;pItem.setVisible(false);}
		});
		
		gd.bmc.playBGM(MUSICS.MAIN);//メインBGM
		
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent ke) {
		// Only a back-key press acts, ending the game through ma.GameFinish; every key event
		// returns false.
		if(ke.getAction()==KeyEvent.ACTION_DOWN){switch (ke.getKeyCode()){
		case KeyEvent.KEYCODE_BACK://戻るボタン
			ma.GameFinish();
			return false;
		}}
		return false;
	}
	@Override	protected void onManagedUpdate(float pSecondsElapsed) {
		// The super call keeps the attached children and their looping modifiers updating each
		// frame; batchDetLoop then runs once per frame.
		super.onManagedUpdate(pSecondsElapsed);
		
		//mobのループ
		batchDetLoop();
	}
    @Override
    public boolean onSceneTouchEvent(final Scene scene,final TouchEvent pte) {
    	// The touch point is stored in the inherited pos field before any button check runs.
    	pos.x=pte.getX();	pos.y=pte.getY();
        if(pte.getAction()==TouchEvent.ACTION_DOWN){
        	if(phase==PHASE.MAIN){
        		bt_play.checkTouch();
        		bt_dressroom.checkTouch();
        		bt_arasuji.checkTouch();
        		bt_isy.checkTouch();

        	}else if(phase==PHASE.STORY){
        		bt_story_close.checkTouch();
        	}
        }else if(pte.getAction()==TouchEvent.ACTION_UP||pte.getAction()==TouchEvent.ACTION_CANCEL){
        	//ボタン系
        	if(phase==PHASE.MAIN){
                // The else-if chain lets at most one menu button act per release.
                if(bt_play.checkRelease()){
                	gd.pse(SOUNDS.DECIDE);
                	// Switching to WAIT before closing the door ignores further taps during the
                	// animation, so a second press cannot start another scene load.
                	phase=PHASE.WAIT;
            		door.set_close(new IEntityModifier.IEntityModifierListener() {
        				@Override public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
        				@Override public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem){
        					// This scene's resources are released before the loading scene is
        					// handed the new MainScene.
        					EndSceneRelease();
        					ma.CallLoadingScene(new MainScene(ma),true);
        				}
        			});
                }else if(bt_dressroom.checkRelease()){
                	gd.pse(SOUNDS.DECIDE);
                	phase=PHASE.WAIT;
            		door.set_close(new IEntityModifier.IEntityModifierListener() {
        				@Override public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
        				@Override public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem){
        					EndSceneRelease();
        					ma.CallLoadingScene(new DressRoomScene(ma),true);
        				}
        			});
                }else if(bt_arasuji.checkRelease()){
                	gd.pse(SOUNDS.DECIDE);
                	// In STORY only the close button responds; the menu buttons stay visible under
                	// the overlay but ignore touches.
                	phase=PHASE.STORY;
                	rect_story.setVisible(true);
                }else if(bt_isy.checkRelease()){
	                gd.pse(SOUNDS.DECIDE);
	                // Opens an external page while the phase stays MAIN, so the menu remains
	                // usable afterwards.
	                callURL("https://play.google.com/store/apps/developer?id=Sample+Developer");
                }
        		
        	}else if(phase==PHASE.STORY){
                if(bt_story_close.checkRelease()){
                	gd.pse(SOUNDS.CANCEL);
                	phase=PHASE.MAIN;
                	rect_story.setVisible(false);
                }
        	
        	}
    		// lastbt is cleared on every release or cancel, in any phase.
    		lastbt=null;
        }return false;
    }
    /**
     * Sole source of the synopsis text, used both for glyph preparation in the constructor and for
     * text_story; line breaks are set by hand with \n.
     */
    private String getStory(){
    	return 	"幻想郷の面々を招待した\n" +
    			"今夜の紅魔館のパーティ。\n" +
    			"もう会場にはみんな集まっているのに\n" +
    			"レミリアはまだ衣裳を\n" +
    			"決めかねています。\n\n"+
    			"あなたは咲夜さんとなり\n" +
    			"時間を止めている間にスロットで\n" +
    			"レミリアを着せ替えましょう。\n" +
    			"真面目な衣裳で送り出すも\n" +
    			"ふざけた衣裳で送り出すも\n" +
    			"あなたの自由です。";
    }

}
