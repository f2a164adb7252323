/*
 * Runs a 6x6 hide-and-seek minigame: five targets are hidden in random bush cells, and the player
 * gets ten taps to cut bushes and find them. The phase field drives the flow. The door-open
 * animation leads to INFO, and the start button slides the info sheet away and leads to READY. A
 * tap then starts MAIN, and the tenth cut leads through a finish animation to RESULT. Touch
 * handling dispatches on phase, pressing buttons on ACTION_DOWN and acting on release, while
 * listeners advance the phase only when each animation ends, with WAIT and MOVE blocking input in
 * between. The result screen scores the round, saves a new high score, and loads either the dress
 * room or a random minigame.
 */
package isy.remilia.dressup.mld;

import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.POS;
import miroTo.SOUNDS;
import miroTo.SPUtil;
import miroTo.TextureCode;

import android.view.KeyEvent;

import java.util.Locale;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseSineOut;

/**
 * Scene whose layout is built in prepare and whose round state lives in the grid arrays and
 * counters below; members such as ma, gd, pd, ra, pos, getSprite and delent are not declared here
 * and come from BaseScene.
 */
public class MinigameScene_search extends BaseScene{
	
	private BTTextSprite bt_info_ok, bt_result_again, bt_result_back;
	
	private Rectangle sheet_info, sheet_main, sheet_result;
	/**
	 * Bush sprites indexed [row][column]; a visible bush is still uncut, and only visible bushes
	 * can be hit.
	 */
	private Sprite[][] sp_glass = new Sprite[6][6];
	/**
	 * Found-target markers placed exactly over the bushes, shown only when a cut bush held a
	 * target.
	 */
	private Sprite[][] sp_guard = new Sprite[6][6];
	private Sprite sp_mtitle, sp_finish, sp_result, sp_shadow_sakuya;
	private AnimatedSprite sp_ready;
	
	/**
	 * last counts remaining taps, starting at 10; seikai counts targets found and is the only
	 * input to the score.
	 */
	private int last, seikai;
	
	private Text text_info, text_last, text_hint, text_result;
	
	/**
	 * True where an unfound target hides; a cell is cleared once found, so later hint checks see
	 * only targets still hidden.
	 */
	private boolean[][] onRemilia = new boolean[6][6];
	
	private DoorClass door;
	private PHASE phase;
	
	/**
	 * Z indices: main sheet lowest, info sheet above it, result sheet on top so it slides in over
	 * both; 5 orders the finish sprite within the main sheet.
	 */
	private final int ZTAG_MAIN = 0, ZTAG_mFINISH = 5, ZTAG_INFO = 10, ZTAG_RESULT = 20;
	
/**
 * Input gate: WAIT and MOVE ignore touches, INFO and RESULT take button presses, READY waits for
 * one tap, MAIN takes bush taps.
 */
private enum PHASE{
		
		WAIT, INFO, MOVE, READY, MAIN, RESULT, 
		
	}
	
	public MinigameScene_search(MultiSceneActivity baseActivity) {
		super(baseActivity);
		setBackground(new Background(1f,1f,1f));
		
		// Registers a texture for each TXS entry marked to load with a non-empty path; prepare
		// later fetches sprites by the same names.
		for(int i = 0; i < TXS.values().length; i++){
			if(TXS.values()[i].isLoad()){
				if(!TXS.values()[i].getCode().isEmpty()){
					arTR.add(new TextureCode(TXS.values()[i].getName(),TXS.values()[i].getCode()));
				}
			}
		}
		
		// Registers animated sprite definitions, skipping entries that return null.
		for(int i = 0; i < TLTXS.values().length; i++){
			DefineAnimatedSpriteBase tdas = TLTXS.values()[i].getDas();
			if(tdas != null){
				arTTR.add(tdas);
			}
		}
		
	}
	
	/**
	 * Animated textures; sp_ready needs at least two tiles, since the READY tap switches it to
	 * tile index 1.
	 */
	private enum TLTXS {

		sp_ready(){
			public DefineAnimatedSpriteBase getDas(){
				return new DefineAnimatedSpriteBase(name(),"minigame/" + name(),new Intint(1,2));
			}
		},
		;
		
		public abstract DefineAnimatedSpriteBase getDas();
	}
	
/**
 * Static textures, each giving a lowercase lookup name and an asset path, e.g. sp_mtitle gives
 * name sp_mtitle and path minigame/sp_mtitle_search, and BT_DEFAULT gives bt_default and
 * common/bt_default.
 */
private enum TXS {

	BT_DEFAULT(){
		public boolean isLoad(){
			return true;
		}
		public String getCode(){
			return "common/" + getName();
		}
		public String getName(){
			return name().toLowerCase(Locale.JAPAN);
		}
	},
	
	sp_mtitle(){
		public boolean isLoad(){
			return true;
		}
		public String getCode(){
			return "minigame/" + getName() + "_search";
		}
		public String getName(){
			return name().toLowerCase(Locale.JAPAN);
		}
	},
	

	
	sp_result(){
		public boolean isLoad(){
			return true;
		}
		public String getCode(){
			return "slot/" + getName();
		}
		public String getName(){
			return name().toLowerCase(Locale.JAPAN);
		}
	},
	
	sp_finish(){
		public boolean isLoad(){
			return true;
		}
		public String getCode(){
			return "minigame/" + getName();
		}
		public String getName(){
			return name().toLowerCase(Locale.JAPAN);
		}
	},
	
	sp_touchwaku(){
		public boolean isLoad(){
			return true;
		}
		public String getCode(){
			return "minigame/" + getName();
		}
		public String getName(){
			return name().toLowerCase(Locale.JAPAN);
		}
	},
	
	sp_glass(){
		public boolean isLoad(){
			return true;
		}
		public String getCode(){
			return "minigame/" + getName();
		}
		public String getName(){
			return name().toLowerCase(Locale.JAPAN);
		}
	},
	
	sp_guard(){
		public boolean isLoad(){
			return true;
		}
		public String getCode(){
			return "minigame/" + getName();
		}
		public String getName(){
			return name().toLowerCase(Locale.JAPAN);
		}
	},

	sp_leaf(){
		public boolean isLoad(){
			return true;
		}
		public String getCode(){
			return "minigame/" + getName();
		}
		public String getName(){
			return name().toLowerCase(Locale.JAPAN);
		}
	},
	
	sp_shadow_sakuya(){
		public boolean isLoad(){
			return true;
		}
		public String getCode(){
			return "minigame/" + getName();
		}
		public String getName(){
			return name().toLowerCase(Locale.JAPAN);
		}
	},
	;
	
	public abstract boolean isLoad();
	public abstract String getCode();
	public abstract String getName();
}

	/**
	 * Builds the three full-screen sheets, hides the targets and hooks the door's open animation;
	 * the phase stays WAIT until that intro finishes.
	 */
	@Override
	public void prepare() {
		ma.Ad_stop();
		ma.ADmob_stop();
		
		phase = PHASE.WAIT;
		
		{//info
			// The info sheet covers the main sheet until the start button slides it away.
			sheet_info = new Rectangle(0, 0, 480, 800, ma.getVertexBufferObjectManager());
			sheet_info.setColor(0.22745098f, 0.23529412f, 0.8784314f);
			sheet_info.setZIndex(ZTAG_INFO);
			attachChild(sheet_info);
			
			sp_shadow_sakuya = getSprite(TXS.sp_shadow_sakuya.getName());
			// Centers the shadow at (240, 500) on the 480-wide sheet; it starts transparent and
			// fades in after the door opens.
			sp_shadow_sakuya.setPosition(240 - sp_shadow_sakuya.getWidth()/2, 500 - sp_shadow_sakuya.getHeight()/2);
			sp_shadow_sakuya.setAlpha(0f);
			sheet_info.attachChild(sp_shadow_sakuya);
			
			sp_mtitle = getSprite(TXS.sp_mtitle.getName());
			sp_mtitle.setPosition(240 - sp_mtitle.getWidth()/2, 0);
			sp_mtitle.setVisible(false);
			sheet_info.attachChild(sp_mtitle);
			
			text_info = getTEXT_C(gd.font_22, 200);
			String st = "お嬢様が分身して草むらに隠れています。\n草むらをタッチして草を刈り\nお嬢様を探しましょう。\n\n"
					+ "チャンスは10回です。\nたくさん発見するほどポイントがもらえます。\n\n"
					+ "タッチ箇所にいなくても近くにいる場合\nヒントが出現します。";
			text_info.setText(st);
			text_info.setPosition(240 - text_info.getWidth()/2, 320);
			sheet_info.attachChild(text_info);
			text_info.setVisible(false);
			
			bt_info_ok = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
			bt_info_ok.setText("スタート");
			bt_info_ok.setPosition(240 - bt_info_ok.getWidth()/2, 650);
			sheet_info.attachChild(bt_info_ok);
			bt_info_ok.setVisible(false);
		}
		
		{//main
			// Hidden behind the info sheet until the start button is released.
			sheet_main = new Rectangle(0, 0, 480, 800, ma.getVertexBufferObjectManager());
			sheet_main.setColor(0.22745098f, 0.23529412f, 0.8784314f);
			sheet_main.setZIndex(ZTAG_MAIN);
			attachChild(sheet_main);
			sheet_main.setVisible(false);
			
			for(int i = 0; i < sp_glass.length; i++){
				for(int k = 0; k < sp_glass[i].length; k++){
					sp_glass[i][k] = getSprite(TXS.sp_glass.getName());
					// Cells sit 60 pixels apart from (60, 100), so column 5 starts at x 360 and
					// row 5 at y 400.
					sp_glass[i][k].setPosition(60 + k *60, 100 + i*60);
					sheet_main.attachChild(sp_glass[i][k]);
					
					sp_guard[i][k] = getSprite(TXS.sp_guard.getName());
					sp_guard[i][k].setPosition(60 + k *60, 100 + i*60);
					sp_guard[i][k].setVisible(false);
					sheet_main.attachChild(sp_guard[i][k]);
				}
			}
			
			seikai = 0;
			
			{//hide 5 Remilias at random cells
				// Sets the first five of 36 flags, shuffles them, then lays them out row by row:
				// index i goes to row i/6, column i%6, so index 14 lands at row 2, column 2.
				int rnd = 36, set = 5;
				boolean[] bs = new boolean[rnd];
				for(int i = 0; i < rnd; i++){
					if(i < set){
						bs[i] = true;
					}else{
						bs[i] = false;
					}
				}
				shuffle(bs);
				
				for(int i = 0; i < onRemilia.length; i++){
					for(int k = 0; k < onRemilia[i].length; k++){
						onRemilia[i][k] = false;
					}
				}
				for(int i = 0; i < bs.length; i++){
					onRemilia[i / 6][i % 6] = bs[i];
					print(onRemilia[i / 6][i%6]);
				}
			}
			
			// Ten taps per round; the counter text is rewritten after each cut.
			last = 10;
			text_last = getTEXT_L(gd.font_26, 20);
			text_last.setPosition(10, 700);
			text_last.setColor(1f, 1f, 1f);
			text_last.setText("あと：" + last + "回");
			sheet_main.attachChild(text_last);
			
			text_hint = getTEXT_C(gd.font_26, 30);
			text_hint.setText("レミリアの気配がする！");
			text_hint.setPosition(240 - text_hint.getWidth()/2, 500);
			text_hint.setVisible(false);
			sheet_main.attachChild(text_hint);
			
			// Visible from the start but covered by the info sheet until it slides off.
			sp_ready = getAnimatedSprite(TLTXS.sp_ready.getDas());
			sp_ready.setVisible(true);
			sp_ready.setPosition(240 - sp_ready.getWidth()/2, 400 - sp_ready.getHeight()/2);
			sheet_main.attachChild(sp_ready);
			
			sp_finish = getSprite(TXS.sp_finish.getName());
			sp_finish.setVisible(false);
			sp_finish.setPosition(240 - sp_ready.getWidth()/2, 400 - sp_ready.getHeight()/2);
			sheet_main.attachChild(sp_finish);
			sp_finish.setZIndex(ZTAG_mFINISH);
		}
		
		{//result
			sheet_result = new Rectangle(0, 0, 480, 800, ma.getVertexBufferObjectManager());
			// Parks the result sheet one screen width to the right; the finish animation later
			// slides it to x 0.
			sheet_result.setPosition(480, 0);
			sheet_result.setColor(0.22745098f, 0.23529412f, 0.8784314f);
			sheet_result.setZIndex(ZTAG_RESULT);
			attachChild(sheet_result);
			sheet_result.setVisible(false);
			
			sp_result = getSprite(TXS.sp_result.getName());
			sp_result.setPosition(240 - sp_result.getWidth()/2, 20);
			sheet_result.attachChild(sp_result);
			
			text_result = getTEXT_C(gd.font_26, 100);
			sheet_result.attachChild(text_result);
			
			bt_result_back = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
			bt_result_back.setText("衣裳部屋に戻る");
			bt_result_back.setPosition(130 - bt_result_back.getWidth()/2, 550);
			sheet_result.attachChild(bt_result_back);
			
			bt_result_again = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
			bt_result_again.setText("ミニゲームを\n続ける");
			bt_result_again.setPosition(350 - bt_result_again.getWidth()/2, 550);
			sheet_result.attachChild(bt_result_again);
		}
		
		// Once the door opens, the title drops from y 0 to 20 with a back ease, the info sound
		// plays at the end of that drop, and 0.2 s later INFO begins and the text and start button
		// appear; the shadow fades in alongside.
		door = new DoorClass(this);
		door.set_open(new IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				sp_mtitle.setVisible(true);
				sp_mtitle.registerEntityModifier(new SequenceEntityModifier(
						new MoveYModifier(0.4f, 0, 20, getiml_ministart(), 
								EaseBackOut.getInstance()), 
						new DelayModifier(0.2f, new IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								phase = PHASE.INFO;
								text_info.setVisible(true);
								bt_info_ok.setVisible(true);
							}
						})));
				sp_shadow_sakuya.setVisible(true);
				sp_shadow_sakuya.registerEntityModifier(new AlphaModifier(0.4f, 0f, 1.0f));
				// Hides the entity the door's open modifier ran on.
				pItem.setVisible(false);
			}
		});
		
		
		
		// Applies the z indices set above, since the sheets were attached in a different order.
		sortChildren();
	}

	@Override
	public void plusLoadContents() {
		
	}

	@Override
	public void plusEndSceneRelease() {
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// The back key ends the game in any phase; false is returned for every key event.
		if(e.getAction() == KeyEvent.ACTION_DOWN){
			if(e.getKeyCode() == KeyEvent.KEYCODE_BACK){
				ma.GameFinish();
			}
		}
		return false;
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		// Runs every frame: it detaches the finished leaves queued on delent.
		batchDetLoop();
	}

	/**
	 * Stores the touch point in pos for the button and hit checks, then dispatches on action and
	 * phase.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		pos.x = pte.getX();
		pos.y = pte.getY();
		if(pte.getAction() == TouchEvent.ACTION_DOWN){
			// Buttons are only pressed here; their action runs on release below when checkRelease
			// confirms it.
			if(phase == PHASE.INFO){
				bt_info_ok.checkTouch();
			}else if(phase == PHASE.READY){
				// The first tap switches the ready sprite to its second tile, pops it from scale
				// 1.3 to 1, pauses, then fades it out over 0.2 s.
				phase = PHASE.MAIN;
				sp_ready.setCurrentTileIndex(1);
				sp_ready.registerEntityModifier(new SequenceEntityModifier(
						new ScaleModifier(0.2f, 1.3f, 1.0f), 
						new DelayModifier(0.2f),
						new AlphaModifier(0.2f, 1.0f, 0.0f, getIML_vis_false()
								)));
				gd.pse(SOUNDS.MINISTART);
			}else if(phase == PHASE.MAIN){
				// Scans every uncut bush against the touch point stored in pos.
				for(int i = 0; i < sp_glass.length; i++){
					for(int k = 0; k < sp_glass[i].length; k++){
						if(sp_glass[i][k].isVisible()){
							if(Col.hitcheck(this, sp_glass[i][k])){
								sp_glass[i][k].setVisible(false);
								
								setLeafEffect(new POS(sp_glass[i][k].getX() + sp_glass[i][k].getWidth()/2,
										sp_glass[i][k].getY() + sp_glass[i][k].getHeight()/2));
								
								gd.pse(SOUNDS.BUSH);
								
								// A found target is cleared before the hint check, so it does not
								// trigger a hint by itself.
								if(onRemilia[i][k]){
									sp_guard[i][k].setVisible(true);
									onRemilia[i][k] = false;
									seikai++;
								}
								// Replays the hint's pop from scale 1.4 to 1; clearing modifiers
								// first drops any pop still running from an earlier tap.
								if(isExistRemiliaAround8(i, k)){
									text_hint.clearEntityModifiers();
									text_hint.setVisible(true);
									text_hint.setScale(1.4f);
									text_hint.registerEntityModifier(new ScaleModifier(0.2f, 1.4f, 1.0f));
								}else{
									text_hint.setVisible(false);
								}
								
								last--;
								text_last.setText("あと：" + last + "回");
								
								// On the last tap WAIT blocks further input, and a one-shot 0.6 s
								// timer starts the finish stamp, which scales from 2 to 1 and
								// turns from -30 to 0 degrees.
								if(last <= 0){
									phase = PHASE.WAIT;
									
									registerUpdateHandler(new TimerHandler(0.6f,false, new ITimerCallback() {
										
										@Override
										public void onTimePassed(TimerHandler pTimerHandler) {
											gd.pse(SOUNDS.MINIFINISH);
											sp_finish.setVisible(true);
											sp_finish.setScale(2f);
											sp_finish.setRotation(-30);
											sp_finish.registerEntityModifier(
													new ParallelEntityModifier(
															new ScaleModifier(0.3f, 2f,1f),
															new RotationModifier(0.3f,-30,0,new IEntityModifierListener() {
																
																@Override
																public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																	
																}
																
																@Override
																public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																	// 900 per target, plus 200 per target once more than
																	// two are found: 2 finds give 1800, 3 give 2700 +
																	// 600 = 3300, 5 give 4500 + 1000 = 5500.
																	int getPoint = seikai * 900;
																	if(seikai > 2){
																		getPoint += seikai * 200;
																	}
																	// Stores and saves the high score only when beaten,
																	// before the result text reads it.
																	if(getPoint > pd.highscore_search){
																		pd.highscore_search = getPoint;
																		SPUtil.getInstance(ma).save_common(pd.highscore_search, "highscore_search");
																	}
																	pd.plusPoint(getPoint);
																	text_result.setText("獲得ポイント：" + getPoint + "P\n"
																			+ "ハイスコア：" + pd.highscore_search + "P\n"
																					+ "\n"
																					+ "合計所持ポイント：" + pd.point);
																	text_result.setPosition(240 - text_result.getWidth()/2, 330);
																	sheet_result.setVisible(true);
																	// After 0.4 s the result sheet slides from x 480 to
																	// 0; only when it arrives does RESULT enable its
																	// buttons and the main sheet get hidden.
																	sheet_result.registerEntityModifier(
																			new SequenceEntityModifier(
																					new DelayModifier(0.4f),
																					new MoveXModifier(0.4f,480,0,new IEntityModifierListener() {
																																				
																						@Override
																						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																							
																						}
																						
																						@Override
																						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																							phase = PHASE.RESULT;
																							sheet_main.setVisible(false);
																							sp_finish.setVisible(false);
																						}
																					},EaseSineOut.getInstance())
																					));
																}
															})));
										}
									}));
									
									
								}
								
							}
						}
					}
				}
			}else if(phase == PHASE.RESULT){
				bt_result_back.checkTouch();
				bt_result_again.checkTouch();
			}
		}else if( pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL ){
			// Releases do nothing in MAIN, since bush cuts act on press.
			if(phase != PHASE.MAIN){
				if(phase == PHASE.INFO){
					if(bt_info_ok.checkRelease()){
						gd.pse(SOUNDS.DECIDE);
						// WAIT blocks input while the info sheet slides from x 0 to -480; READY
						// follows once it is gone.
						phase = PHASE.WAIT;
						sheet_main.setVisible(true);
						
						sheet_info.registerEntityModifier(new MoveXModifier(0.4f, 0,-480,new IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								phase = PHASE.READY;							
							}
						},EaseSineOut.getInstance()));
					}
				}else if(phase == PHASE.RESULT){
					if(bt_result_back.checkRelease()){
						gd.pse(SOUNDS.DECIDE);
						// MOVE blocks input while the door closes; the scene is released before
						// the next one loads.
						phase = PHASE.MOVE;
						// Flags an interstitial ad for the coming scene change.
						gd.callingIntAD = true;//interstitial ad
						door.set_close(new IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								EndSceneRelease();
								ma.CallLoadingScene(new DressRoomScene(ma), true);
							}
						});
					}else if(bt_result_again.checkRelease()){
						gd.pse(SOUNDS.DECIDE);
						phase = PHASE.MOVE;
						door.set_close(new IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								EndSceneRelease();
								
								// Picks each of four minigames with equal chance, this one
								// included: 0 puzzle, 1 drop, 2 search, anything else input.
								BaseScene tbs;
								int ar = ra.nextInt(4);
								if(ar == 0){
									tbs = new MinigameScene_puzzle(ma);
								}else if(ar == 1){
									tbs = new MinigameScene_drop(ma);
								}else if(ar == 2){
									tbs = new MinigameScene_search(ma);
								}else{
									tbs = new MinigameScene_input(ma);
								}
								
								ma.CallLoadingScene(tbs, true);
							}
						});
					}
				}
			}
			// Forgets the last pressed button on every release or cancel, whatever the phase.
			lastbt = null;
		}
		return false;
	}
	
	/**
	 * Bursts ten leaves from point p, each with a random rotation of 0 to 359, a life of 0.20 to
	 * 0.39 s (nextInt 15 gives 0.35 s) and a drift of -50 to 49 pixels per axis while fading out.
	 * Leaves attach to the scene rather than a sheet and, once finished, are queued on delent for
	 * batchDetLoop to detach.
	 */
	private void setLeafEffect(POS p){
		for(int i = 0; i < 10; i++){
			Sprite sp = getSprite(TXS.sp_leaf.getName());
			sp.setPosition(p.x - sp.getWidth()/2, p.y - sp.getHeight()/2);
			sp.setRotation(ra.nextInt(360));
			attachChild(sp);
			
			float life = (ra.nextInt(20) + 20) * 0.01f;
			
			sp.registerEntityModifier(
					new ParallelEntityModifier(
							new AlphaModifier(life, 1,0),
							new MoveByModifier(life, ra.nextInt(100)-50, ra.nextInt(100)-50,new IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									
								}
								
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									delent.add(pItem);
								}
							})));
		}
	}
	
	// checks the cell and its 8 neighbours, clamped to the 6x6 grid
	private boolean isExistRemiliaAround8(int cy, int cx){
		// Lower bounds are clamped to 0 and upper bounds are exclusive and clamped to 6: cy 0
		// scans rows 0 to 1, cy 3 rows 2 to 4, cy 5 rows 4 to 5; columns work the same.
		int fimin = cy - 1;
		if(fimin < 0){fimin = 0;}
		int fimax = cy + 2;
		if(fimax > 6){fimax = 6;}
		int fkmin = cx - 1;
		if(fkmin < 0){fkmin= 0;}
		int fkmax = cx + 2;
		if(fkmax > 6){fkmax = 6;}
		
		print("pre:" + cy + " " + cx);
		
		for(int i = fimin; i < fimax; i++){
			for(int k = fkmin; k < fkmax; k++){
				print("ie:" + i + " " + k + " "   + cy + " " + cx);
				if(onRemilia[i][k]){
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Builds a new listener on each call that plays the info sound when the title's drop finishes.
	 */
	private IEntityModifierListener getiml_ministart(){
		return new IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				gd.pse(SOUNDS.MINIINFO);
			}
		};
	}
	
}
