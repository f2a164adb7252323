/*
 * Runs a touch-driven hub scene with one main menu and five sub-screens that slide in over it:
 * per-body-part outfit sets, a shop for outfits and facial expressions, a points screen that leads
 * to a minigame or a video reward, sound volume options and reel-speed options. prepare builds
 * every sprite once and leaves each one hidden or parked off the right edge, so later code only
 * changes visibility, text, tile and position. A top-level phase field plus a sub-phase per screen
 * decide which buttons onSceneTouchEvent tests. WAIT and MOVE values block input while slide,
 * page-turn or door animations run, and the animation listeners set the target phase when they
 * finish. Choices go into pd fields and are stored through SPUtil.save_common, and each move to
 * another scene runs the door close animation, then EndSceneRelease, then ma.CallLoadingScene.
 */
package isy.remilia.dressup.mld;

import miroTo.BTTextAnimatedSprite;
import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.ClipEntity;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.Intint;
import miroTo.MUSICS;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.SPUtil;
import miroTo.TextureCode;

import android.view.KeyEvent;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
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
import org.andengine.util.modifier.ease.EaseSineIn;
import org.andengine.util.modifier.ease.EaseSineOut;

/**
 * Fields are grouped by screen, and the extra indentation mirrors which sheet or window each
 * widget is attached to in prepare, so hiding a parent hides everything indented under it.
 */
public class DressRoomScene extends BaseScene {
	/*UI類*/
	private PHASE phase;
	/**
	 * Parent of all main-menu widgets; it is hidden once a sub-sheet has finished sliding in and
	 * shown again at the start of the slide back, so the menu is already underneath as the
	 * sub-sheet leaves.
	 */
	private Sprite sheet_main;
		private BTsprite bt_sound,bt_settings;
		/**
		 * One button per BTMAINS constant, stored at that constant's ordinal so the release
		 * handler can find a button by name through BTMAINS.X.ordinal().
		 */
		private BTTextSprite[] bt_mains = new BTTextSprite[BTMAINS.values().length];
		
	/**
	 * Sub-state of the outfit screen: MAIN lists the three parts, CHECK shows the current set,
	 * SELECT pages through outfits, DETAIL shows one outfit, and WAIT blocks input during a page
	 * slide.
	 */
	private EQUIPPHASE equipphase;	
	private Rectangle sheet_equip;
	private ClipEntity ce_equip;
		private BTTextSprite bt_equip_back;
		/**
		 * One button per body part; index 0 to 2 matches getPartsName and the first index of
		 * pd.equiped and pd.haveDress.
		 */
		private BTTextSprite[] bt_equip_bodys = new BTTextSprite[3];
		private Text text_equip_main;
		private Sprite window_equip;
			private Text text_equip_set;
			/**
			 * One text row per slot of pd.equiped[equipnum]; setWindow_equip reads slots 0 to 5,
			 * so the equiped rows must hold at least six entries.
			 */
			private Text[] text_equip_equipment = new Text[6];
			private Text text_equip_numsetting;
		private BTTextSprite bt_equip_select,bt_equip_decide,bt_equip_detail_close;
		/**
		 * The five buttons shown per page; the array length is the page size used by every page
		 * and index calculation in this screen, and sp_seticon and bt_infoicon below are sized
		 * from it so slot i of all three arrays belongs together.
		 */
		private BTTextAnimatedSprite[] bt_equip_oneParts = new BTTextAnimatedSprite[5];
		private Sprite[] sp_seticon = new Sprite[bt_equip_oneParts.length];
		private BTsprite[] bt_infoicon = new BTsprite[bt_equip_oneParts.length];
		private BTsprite cur_l_equip,cur_r_equip;
		private Sprite window_equip_detail;
			private Text text_equip_detail_name,text_equip_detail_detail;
		
	private SHOPPHASE shopphase;
	private Rectangle sheet_shop;
	private ClipEntity ce_shop;
		private BTTextSprite bt_shop_back;
		/**
		 * Index 0 to 2 are the three body parts and index 3 is the facial-expression shop, which
		 * the shop code recognises by the literal value 3 in shopselectparts.
		 */
		private BTTextSprite[] bt_shop_bodys = new BTTextSprite[4];
		private Text text_shop_point;
		private Text text_shop_notice;
		/**
		 * Five per page, like the outfit screen; sp_soldicon below is parallel to it.
		 */
		private BTTextAnimatedSprite[] bt_shop_oneParts = new BTTextAnimatedSprite[5];
		private Sprite[] sp_soldicon = new Sprite[bt_shop_oneParts.length];
		private BTsprite cur_l_shop,cur_r_shop;
		private Sprite window_shop_detail;
			private Text text_shop_detail_name,text_shop_detail_detail;
			/**
			 * Expression preview inside the shop detail window; its tile index is set to the
			 * selected expression index.
			 */
			private AnimatedSprite faces;
		private BTTextSprite bt_shop_cancel,bt_shop_buy;
	
	private POINTPHASE pointphase;
	private Rectangle sheet_point;
	private ClipEntity ce_point;
		private BTTextSprite bt_point_back;
		private Text text_point_info;
		private BTTextSprite bt_point_minigame,bt_point_movie;
		private BTTextSprite bt_point_ok;
		
	private Rectangle sheet_sound;
		private BTTextSprite bt_sound_back,bt_sound_ex;
		private Text text_sound_info,text_sound_bgm_info,text_sound_bgm_vol,text_sound_se_info,text_sound_se_vol,text_sound_ex_info;
		private BTsprite cur_sound_bgm_l,cur_sound_bgm_r,cur_sound_se_l,cur_sound_se_r;
		
	private Rectangle sheet_settings;		
		private BTTextSprite bt_settings_back;
		private Text text_setting_reel_info,text_setting_reel_detail;
		private BTsprite cur_setting_reel_l,cur_setting_reel_r;

	private DoorClass door;
	
	/**
	 * While true, the next touch of any kind, down or up, only closes the warning window and is
	 * not passed to any button.
	 */
	private boolean warning;
	private Sprite window_warning;
		private Text text_warning;
	
	//マスター用データ
	private int equipnum;//今いじってる部位
	/**
	 * Absolute outfit index (page_equip * 5 + slot), not a slot number, so it can be passed
	 * straight to gd.cbd[equipnum].get.
	 */
	private int equipselectone;//今見ている一つの衣装
	private int page_equip;
	/**
	 * Index of the last page, not a page count; pages run from 0 to pagemax_equip inclusive and
	 * wrap at both ends.
	 */
	private final int pagemax_equip;
	/**
	 * Working copy of which outfits are selected for the current part, indexed by absolute outfit
	 * index; it is rebuilt from pd.equiped on entering SELECT and only written back when the
	 * decide button passes the 4-to-6 count check.
	 */
	private boolean[] tmp_set = new boolean[pd.haveDress[0].length];//一時的にセットするかどうか
	
	private int shopselectparts;//現在選択中の部位
	/**
	 * Absolute index of the item open in the shop detail window (page_shop * 5 + slot); reset to 0
	 * when the window closes by cancel or purchase.
	 */
	private int shopselectones;//選択中の一品の場所
	private int page_shop;
	private final int pagemax_shop;
	/**
	 * Last page index of the expression list, computed like the other two but from pd.haveface.
	 */
	private final int pagemax_face;
	
	public DressRoomScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		
		// Integer division gives the last page index for five items per page; for example with 12
		// outfits (12-1)/5 = 2, so pages 0, 1 and 2 exist and page 2 shows indices 10 to 14. The
		// same length from part 0 is used for all three parts.
		pagemax_equip = (pd.haveDress[0].length-1) / bt_equip_oneParts.length;
		pagemax_shop = (pd.haveDress[0].length-1) / bt_shop_oneParts.length;
		pagemax_face = (pd.haveface.length-1) / bt_equip_oneParts.length;
		
		// RGB components in the 0 to 1 range for the color behind every sheet.
		setBackground(new Background(0.2274509803921569f, 0.23529411764705882f, 0.8784313725490196f));
		
		//通常のテクスチャセット
		for(int i = 0; i < TXS.values().length; i++){
			// Only entries that report isLoad and a non-empty code path are added to arTR as
			// TextureCode name and path pairs; getSprite and the other factory calls later look
			// textures up by getName.
			if(TXS.values()[i].isLoad()){
				if(!TXS.values()[i].getCode().isEmpty())
					arTR.add(new TextureCode(TXS.values()[i].getName(),TXS.values()[i].getCode()));
				}
			}
		
		//アニメーションテクスチャセット
		for(int i = 0; i < TLTXS.values().length; i++){
			// Each animated definition is created fresh by getDas and added to arTTR unless it is
			// null.
			DefineAnimatedSpriteBase tdas = TLTXS.values()[i].getDas();
			if(tdas != null)
				arTTR.add(tdas);
			}
		}
	
	@Override
	public void prepare() {
		ma.Ad_stop();//広告消す
		ma.ADmob_call();
	
		//メイン
			phase = PHASE.WAIT;
			//背景
			sheet_main = getSprite(TXS.back_dressroom.getName());
			attachChild(sheet_main);
			//スターホワイト
			Sprite sp = getSprite(TXS.sp_starwhite.getName());
			sp.setPosition(10, 400);
			sheet_main.attachChild(sp);
			// Three copies of the same star pulse between scale 0.4 and 1.2, each with its own
			// half-period of 0.6, 0.9 and 1.4 seconds, so their full cycles of 1.2, 1.8 and 2.8
			// seconds drift out of step.
			sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(0.6f,0.4f,1.2f),
				new ScaleModifier(0.6f,1.2f,0.4f)
				)));
			//スターホワイト
			sp = getSprite(TXS.sp_starwhite.getName());
			sp.setPosition(410, 100);
			sheet_main.attachChild(sp);
			sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(0.9f,0.4f,1.2f),
				new ScaleModifier(0.9f,1.2f,0.4f)
				)));
			//スターホワイト
			sp = getSprite(TXS.sp_starwhite.getName());
			sp.setPosition(400, 550);
			sheet_main.attachChild(sp);
			sp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(1.4f,0.4f,1.2f),
				new ScaleModifier(1.4f,1.2f,0.4f)
				)));
		
			for(int i = 0; i < bt_mains.length; i++){
				bt_mains[i] = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
				bt_mains[i].setText(BTMAINS.values()[i].getName());
				// Horizontally centred on x = 240 of the 480-wide layout and stacked 80 apart; for
				// the seven BTMAINS entries the tops run from y = 60 for PLAY to y = 540 for the
				// last entry.
				bt_mains[i].setPosition(240 - bt_mains[i].getWidth()/2, 60+i*80);
				sheet_main.attachChild(bt_mains[i]);
				}
			
			bt_sound = getBTsprite(TXS.bt_sound.getName());
			bt_sound.setPosition(10, 500);
			sheet_main.attachChild(bt_sound);

			bt_settings = getBTsprite(TXS.bt_settings.getName());
			bt_settings.setPosition(10, 590);
			sheet_main.attachChild(bt_settings);
			
		//着せ替え
			equipphase = EQUIPPHASE.MAIN;
			
			// Each sub-sheet is a full 480 by 800 rectangle placed at x = 480, just off the right
			// edge, and hidden; entering a screen shows it and slides it to x = 0.
			sheet_equip = new Rectangle(0,0,480,800,ma.getVertexBufferObjectManager()); 
				sheet_equip.setColor(0.8f,0.2f,0.2f);
				sheet_equip.setVisible(false);
				sheet_equip.setPosition(480, 0);
				attachChild(sheet_equip);

				// The rotating decoration squares are attached to ce_equip rather than straight to
				// the sheet, so they sit inside this 480 by 800 ClipEntity while the buttons are
				// children of the sheet itself.
				ce_equip = new ClipEntity(0,0,480,800);
				sheet_equip.attachChild(ce_equip);
				//エフェクト
				Sprite sq0 = getSprite(TXS.sp_square.getName());
				sq0.setPosition(300-sq0.getWidth()/2, 50-sq0.getHeight()/2);
				sq0.setScale(0.4f);
				// The three squares differ in scale, period (15, 20 and 18 seconds per turn) and
				// direction, so the background never repeats in step.
				sq0.registerEntityModifier(new LoopEntityModifier(
					new RotationModifier(15.0f,0f,-360f)
						));
				ce_equip.attachChild(sq0);
				
				Sprite sq1 = getSprite(TXS.sp_square.getName());
				sq1.setPosition(60-sq1.getWidth()/2, 210-sq1.getHeight()/2);
				sq1.setScale(1.0f);
				sq1.registerEntityModifier(new LoopEntityModifier(
					new RotationModifier(20.0f,0f,360f)
						));
				ce_equip.attachChild(sq1);
				
				Sprite sq2 = getSprite(TXS.sp_square.getName());
				sq2.setPosition(360-sq2.getWidth()/2, 420-sq2.getHeight()/2);
				sq2.setScale(1.5f);
				sq2.registerEntityModifier(new LoopEntityModifier(
						new RotationModifier(18.0f,0f,-360f)
							));
				ce_equip.attachChild(sq2);
			
				//戻る
				bt_equip_back = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
				bt_equip_back.setText("戻る");
				bt_equip_back.setPosition(10, 10);
				sheet_equip.attachChild(bt_equip_back);
			
				//メインボタン
				for(int i = 0; i < bt_equip_bodys.length; i++){
					bt_equip_bodys[i] = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
					bt_equip_bodys[i].setPosition(240 - bt_equip_bodys[i].getWidth()/2, 100+i*80);
					sheet_equip.attachChild(bt_equip_bodys[i]);
					// Text is set after positioning, so the x centring uses the button width and
					// not the text width.
					bt_equip_bodys[i].setText(getPartsName(i)+" 衣裳");
					}
				
				// Both indices start at 0 so the first visit opens on part 0 and outfit 0.
				equipnum = 0;
				equipselectone = 0;
				
				bt_equip_select = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
				bt_equip_select.setText("セットを\n変更する");
				// Right-aligned with a 10-pixel margin: x = 470 minus the button width.
				bt_equip_select.setPosition(470 - bt_equip_select.getWidth(), 10);
				bt_equip_select.setVisible(false);
				sheet_equip.attachChild(bt_equip_select);
				//操作
				text_equip_main = getTEXT_C(gd.font_22, 100);
				text_equip_main.setText("セットされた衣装が\nスロットに出現します\n各部位ごとに最大6つまで\nセットができます");
				text_equip_main.setPosition(240-text_equip_main.getWidth()/2, 380);
				sheet_equip.attachChild(text_equip_main);
				
				//ウィンドウ
				window_equip = getSprite(TXS.window_big.getName());
				window_equip.setPosition(240-window_equip.getWidth()/2, 100);
				window_equip.setVisible(false);
				sheet_equip.attachChild(window_equip);
				text_equip_set = getTEXT_C(gd.font_26,30);
				window_equip.attachChild(text_equip_set);
				
				for(int i = 0; i < text_equip_equipment.length; i++){
					text_equip_equipment[i] = getTEXT_L(gd.font_26,30);
					text_equip_equipment[i].setVisible(false);
					window_equip.attachChild(text_equip_equipment[i]);
					}

				bt_equip_decide = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
				bt_equip_decide.setText("セットを\n確定する");
				bt_equip_decide.setPosition(240 - bt_equip_decide.getWidth()/2, 10);
				bt_equip_decide.setVisible(false);
				sheet_equip.attachChild(bt_equip_decide);
				
				for(int i = 0; i < bt_equip_oneParts.length; i++){
					// Uses the two-tile bt_long texture; tile 0 is a normal slot and tile 1 marks
					// a selected outfit in the equip screen or a bought item in the shop.
					bt_equip_oneParts[i] = getBTTextAnimatedSprite_C(TLTXS.bt_long.getDas(), gd.font_26,false);
					bt_equip_oneParts[i].setPosition(240 - bt_equip_oneParts[i].getWidth()/2, 130+i*90);
					bt_equip_oneParts[i].setVisible(false);
					sheet_equip.attachChild(bt_equip_oneParts[i]);
					//セットマーク
					sp_seticon[i] = getSprite(TXS.sp_seticon.getName());
					sp_seticon[i].setVisible(false);
					// Child positions are relative to the slot button, so the set marker sits over
					// its top-left corner and moves with the button during page slides.
					sp_seticon[i].setPosition(-30, -20);
					bt_equip_oneParts[i].attachChild(sp_seticon[i]);
					//インフォアイコン
					bt_infoicon[i] = getBTsprite(TXS.sp_infoicon.getName());					
					bt_infoicon[i].setVisible(false);
					// The info icon is also a child of its slot button; it is later tested with
					// the parent passed in, in both checkTouch and checkRelease.
					bt_infoicon[i].setPosition(240, -20);
					bt_equip_oneParts[i].attachChild(bt_infoicon[i]);
					}
				
				cur_l_equip = getBTsprite( TXS.cur_l.getName());
				cur_l_equip.setPosition(5, 310);
				cur_l_equip.setVisible(false);
				sheet_equip.attachChild(cur_l_equip);
			
				cur_r_equip = getBTsprite(TXS.cur_l.getName());
				// Mirrors the left cursor: x = 480 - 5 - width gives the same 5-pixel margin on
				// the right, and flipping the left-arrow texture turns it into a right arrow.
				cur_r_equip.setPosition(480-cur_l_equip.getX()-cur_r_equip.getWidth(), cur_l_equip.getY());
				cur_r_equip.setVisible(false);
				cur_r_equip.setFlippedHorizontal(true);
				sheet_equip.attachChild(cur_r_equip);
				
				text_equip_numsetting = getTEXT_C(gd.font_26, 10);
				text_equip_numsetting.setVisible(false);
				text_equip_numsetting.setRotation(5f);
				sheet_equip.attachChild(text_equip_numsetting);
				
				page_equip = 0;
				// tmp_set starts all false; it is rebuilt from pd.equiped before it is ever shown.
				for(int i = 0; i < tmp_set.length; i++) tmp_set[i] = false;
				
				window_equip_detail = getSprite(TXS.window_big.getName());
				window_equip_detail.setPosition(240-window_equip_detail.getWidth()/2, 140);
				window_equip_detail.setVisible(false);
				sheet_equip.attachChild(window_equip_detail);
				text_equip_detail_name = getTEXT_C(gd.font_26,30);
				window_equip_detail.attachChild(text_equip_detail_name);
				text_equip_detail_detail = getTEXT_C(gd.font_26,200);
				window_equip_detail.attachChild(text_equip_detail_detail);

				bt_equip_detail_close = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
				bt_equip_detail_close.setText("戻る");
				bt_equip_detail_close.setPosition(240-bt_equip_detail_close.getWidth()/2, 500);
				bt_equip_detail_close.setVisible(false);
				sheet_equip.attachChild(bt_equip_detail_close);
				
		//ショップ
				shopphase = SHOPPHASE.MAIN;
				
				sheet_shop = new Rectangle(0,0,480,800,ma.getVertexBufferObjectManager()); 
				sheet_shop.setColor(0.2f,0.6f,0.2f);
				sheet_shop.setVisible(false);
				sheet_shop.setPosition(480, 0);
				attachChild(sheet_shop);

				ce_shop = new ClipEntity(0,0,480,800);
				sheet_shop.attachChild(ce_shop);
				
				// Every 2 seconds, repeating, a black circle is added at (150, 150) of ce_shop and
				// grows from scale 0 to 10 over 10 seconds with the getIML_delete listener
				// attached, so several rings overlap at any moment.
				sheet_shop.registerUpdateHandler(new TimerHandler(2f,true,new ITimerCallback(){
					public void onTimePassed(TimerHandler pTimerHandler){
						Sprite sp = getSprite(TXS.circle_black.getName());
						sp.setScale(0);
						sp.setPosition(150-sp.getWidth()/2, 150-sp.getHeight()/2);
						ce_shop.attachChild(sp);
						
						sp.registerEntityModifier(new ScaleModifier(10.0f,0.0f,10.0f,getIML_delete()));
						}
					}));
				
				//戻る
				bt_shop_back = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
				bt_shop_back.setText("戻る");
				bt_shop_back.setPosition(10, 10);
				sheet_shop.attachChild(bt_shop_back);
				//メインボタン
				for(int i = 0; i < bt_shop_bodys.length; i++){
					bt_shop_bodys[i] = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
					bt_shop_bodys[i].setPosition(240 - bt_shop_bodys[i].getWidth()/2, 100+i*80);
					sheet_shop.attachChild(bt_shop_bodys[i]);
					bt_shop_bodys[i].setText(getPartsName(i)+"の\n衣裳を買う");
					}
				// The fourth shop button first gets the label from getPartsName(3), which falls
				// through to the lower-body name, and is then relabelled here as the expression
				// shop.
				bt_shop_bodys[3].setText("表情差分を買う");
				//操作
				text_shop_point = getTEXT_C(gd.font_26,30);
				sheet_shop.attachChild(text_shop_point);	
				
				text_shop_notice = getTEXT_C(gd.font_26,20);
				text_shop_notice.setVisible(false);
				sheet_shop.attachChild(text_shop_notice);	
				
				for(int i = 0; i < bt_shop_oneParts.length; i++){
					bt_shop_oneParts[i] = getBTTextAnimatedSprite_C(TLTXS.bt_long.getDas(), gd.font_26,false);
					bt_shop_oneParts[i].setPosition(240 - bt_shop_oneParts[i].getWidth()/2, 130+i*90);
					bt_shop_oneParts[i].setVisible(false);
					sheet_shop.attachChild(bt_shop_oneParts[i]);
					//購入済みマーク
					sp_soldicon[i] = getSprite(TXS.sp_soldicon.getName());
					sp_soldicon[i].setVisible(false);
					sp_soldicon[i].setPosition(-30, -20);
					bt_shop_oneParts[i].attachChild(sp_soldicon[i]);
					}
				
				cur_l_shop = getBTsprite( TXS.cur_l.getName());
				cur_l_shop.setPosition(10, 310);
				cur_l_shop.setVisible(false);
				sheet_shop.attachChild(cur_l_shop);
			
				cur_r_shop = getBTsprite(TXS.cur_l.getName());
				cur_r_shop.setPosition(480-cur_l_shop.getX()-cur_r_shop.getWidth(), cur_l_shop.getY());
				cur_r_shop.setVisible(false);
				cur_r_shop.setFlippedHorizontal(true);
				sheet_shop.attachChild(cur_r_shop);
				
				page_shop = 0;
				shopselectparts = 0;
				shopselectones = 0;
				
				window_shop_detail = getSprite(TXS.window_big.getName());
				window_shop_detail.setPosition(240-window_shop_detail.getWidth()/2, 140);
				window_shop_detail.setVisible(false);
				sheet_shop.attachChild(window_shop_detail);
				text_shop_detail_name = getTEXT_C(gd.font_26,30);
				window_shop_detail.attachChild(text_shop_detail_name);
				text_shop_detail_detail = getTEXT_C(gd.font_26,200);
				window_shop_detail.attachChild(text_shop_detail_detail);
				
				bt_shop_cancel = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
				bt_shop_cancel.setText("戻る");
				bt_shop_cancel.setPosition(130-bt_shop_cancel.getWidth()/2, 500);
				bt_shop_cancel.setVisible(false);
				sheet_shop.attachChild(bt_shop_cancel);
				
				bt_shop_buy = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
				bt_shop_buy.setText("買う");
				bt_shop_buy.setPosition(350-bt_shop_buy.getWidth()/2, 500);
				bt_shop_buy.setVisible(false);
				sheet_shop.attachChild(bt_shop_buy);
				
				faces = getAnimatedSprite(TLTXS.remilia_faces.getDas());
				faces.setCurrentTileIndex(0);
				faces.setVisible(false);
				// Centred horizontally inside the detail window, below the name and detail text.
				faces.setPosition(window_shop_detail.getWidth()/2-faces.getWidth()/2,210);
				window_shop_detail.attachChild(faces);
				
		//点数管理
				pointphase = POINTPHASE.MAIN;
				sheet_point = new Rectangle(0,0,480,800,ma.getVertexBufferObjectManager()); 
				sheet_point.setColor(0.8f,0.4f,0.1f);
				sheet_point.setVisible(false);
				sheet_point.setPosition(480, 0);
				attachChild(sheet_point);

				ce_point = new ClipEntity(0,0,480,800);
				sheet_point.attachChild(ce_point);
				
				// Every 2 seconds a 40-pixel black strip starts just left of the screen at x = -40
				// and, over 10 seconds, moves to x = 480 while widening to three times its width,
				// both eased with sine-out.
				sheet_point.registerUpdateHandler(new TimerHandler(2f,true,new ITimerCallback(){
					public void onTimePassed(TimerHandler pTimerHandler){
						final Rectangle sp = new Rectangle(0,0,40,800,ma.getVertexBufferObjectManager());
						sp.setColor(0f, 0f, 0f);
						sp.setX(-40);
						ce_point.attachChild(sp);
						sp.registerEntityModifier(new ParallelEntityModifier(
								//暗転
								new ScaleModifier(10.0f,1.0f,3.0f,1.0f,1.0f,EaseSineOut.getInstance()),
								//暗転消す
								new MoveXModifier(10.0f,-40,480,getIML_delete(),EaseSineOut.getInstance())
								));
						}
					}));
				
				bt_point_back = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
				bt_point_back.setText("戻る");
				bt_point_back.setPosition(10, 10);
				sheet_point.attachChild(bt_point_back);
				
				text_point_info = getTEXT_C(gd.font_22, 200);
				text_point_info.setText(
					"服の購入などに必要なポイントを\n"+
					"以下の方法で稼げます。\n"+
					"ドレスアップ時にも少量ですが\n"+
					"ポイントを獲得できます。");
				text_point_info.setPosition(240-text_point_info.getWidth()/2, 100);
				sheet_point.attachChild(text_point_info);
				
				bt_point_minigame = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
				bt_point_minigame.setText("ミニゲームを\nプレイ");
				bt_point_minigame.setPosition(240-bt_point_minigame.getWidth()/2, 200);
				sheet_point.attachChild(bt_point_minigame);

				bt_point_movie = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
				bt_point_movie.setText("動画を見る");
				bt_point_movie.setPosition(240-bt_point_movie.getWidth()/2, 300);
				sheet_point.attachChild(bt_point_movie);
				
				bt_point_ok = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
				bt_point_ok.setText("OK");
				bt_point_ok.setPosition(240-bt_point_ok.getWidth()/2, 400);
				// Hidden until the minigame or movie branch sets its label and y position; it is
				// one button reused for both flows.
				bt_point_ok.setVisible(false);
				sheet_point.attachChild(bt_point_ok);
				
		//サウンド設定
			sheet_sound = new Rectangle(0,0,480,800,ma.getVertexBufferObjectManager()); 
			sheet_sound.setColor(0.3f,0.3f,0.9f);
			sheet_sound.setVisible(false);
			sheet_sound.setPosition(480, 0);
			attachChild(sheet_sound);

			bt_sound_back = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
			bt_sound_back.setText("戻る");
			bt_sound_back.setPosition(10, 10);
			sheet_sound.attachChild(bt_sound_back);
			
			text_sound_info = getTEXT_C(gd.font_22, 60);
			text_sound_info.setText("ゲーム内サウンドの\n音量設定ができます");
			text_sound_info.setPosition(460-text_sound_info.getWidth(), 20);
			sheet_sound.attachChild(text_sound_info);
			
			text_sound_bgm_info = getTEXT_C(gd.font_22,30);
			text_sound_bgm_info.setText("BGMボリューム");
			text_sound_bgm_info.setPosition(240-text_sound_bgm_info.getWidth()/2, 100);
			sheet_sound.attachChild(text_sound_bgm_info);
			text_sound_bgm_vol = getTEXT_C(gd.font_26, 10);
			text_sound_bgm_vol.setText("普通");
			text_sound_bgm_vol.setPosition(240-text_sound_bgm_vol.getWidth()/2, 160);
			sheet_sound.attachChild(text_sound_bgm_vol);
			cur_sound_bgm_l = getBTsprite(TXS.cur_mini_l.getName());
			// Vertically centres the small cursor on the volume text: text top plus half the text
			// height minus half the cursor height.
			cur_sound_bgm_l.setPosition(80, text_sound_bgm_vol.getY() + text_sound_bgm_vol.getHeight()/2 - cur_sound_bgm_l.getHeight()/2);
			sheet_sound.attachChild(cur_sound_bgm_l);
			cur_sound_bgm_r = getBTsprite(TXS.cur_mini_l.getName());
			cur_sound_bgm_r.setPosition(480-cur_sound_bgm_l.getX()-cur_sound_bgm_r.getWidth(), cur_sound_bgm_l.getY());
			cur_sound_bgm_r.setFlippedHorizontal(true);
			sheet_sound.attachChild(cur_sound_bgm_r);
			
			text_sound_se_info = getTEXT_C(gd.font_22,30);
			text_sound_se_info.setText("効果音ボリューム");
			text_sound_se_info.setPosition(240-text_sound_se_info.getWidth()/2, 260);
			sheet_sound.attachChild(text_sound_se_info);
			text_sound_se_vol = getTEXT_C(gd.font_26, 10);
			text_sound_se_vol.setText("普通");
			text_sound_se_vol.setPosition(240-text_sound_se_vol.getWidth()/2, 320);
			sheet_sound.attachChild(text_sound_se_vol);
			cur_sound_se_l  = getBTsprite(TXS.cur_mini_l.getName());
			cur_sound_se_l.setPosition(cur_sound_bgm_l.getX(), text_sound_se_vol.getY() + text_sound_se_vol.getHeight()/2 - cur_sound_se_l.getHeight()/2);
			sheet_sound.attachChild(cur_sound_se_l);
			cur_sound_se_r = getBTsprite(TXS.cur_mini_l.getName());
			cur_sound_se_r.setPosition(480-cur_sound_se_l.getX()-cur_sound_se_r.getWidth(), cur_sound_se_l.getY());
			cur_sound_se_r.setFlippedHorizontal(true);
			sheet_sound.attachChild(cur_sound_se_r);
			
			text_sound_ex_info = getTEXT_C(gd.font_22,100);
			// The status suffix after the colon is picked from pd.exMusicLoop as it is at build
			// time, and the button below offers the opposite action.
			String tsexi = "一部機種で発生する\n音楽ループがおかしい問題を\n強制的に解消する特殊再生モード\n100%解消するとは限りません\n現在：";
			if(pd.exMusicLoop) tsexi += "オン";
			else tsexi += "オフ";
			text_sound_ex_info.setText(tsexi);
			text_sound_ex_info.setPosition(240-text_sound_ex_info.getWidth()/2, 450);
			sheet_sound.attachChild(text_sound_ex_info);
			bt_sound_ex = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
			if(pd.exMusicLoop) bt_sound_ex.setText("オフにする");
			else bt_sound_ex.setText("オンにする");
			bt_sound_ex.setPosition(240-bt_sound_ex.getWidth()/2, 600);
			sheet_sound.attachChild(bt_sound_ex);
			
			// Both widgets of the special playback option are hidden here right after being built.
			text_sound_ex_info.setVisible(false);
			bt_sound_ex.setVisible(false);
			
			// Fills the volume labels from pd.vol_bgm and pd.vol_se instead of the placeholder
			// text set above.
			updateSounds();
			
		//設定
			sheet_settings = new Rectangle(0,0,480,800,ma.getVertexBufferObjectManager()); 
			sheet_settings.setColor(0.2f,0.7f,0.2f);
			sheet_settings.setVisible(false);
			sheet_settings.setPosition(480, 0);
			attachChild(sheet_settings);
	
			bt_settings_back = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,false);
			bt_settings_back.setText("戻る");
			bt_settings_back.setPosition(10, 10);
			sheet_settings.attachChild(bt_settings_back);
			
			text_setting_reel_info = getTEXT_C(gd.font_22, 30);
			text_setting_reel_info.setText("スロットリール速度");
			text_setting_reel_info.setPosition(240-text_setting_reel_info.getWidth()/2, 110);
			sheet_settings.attachChild(text_setting_reel_info);
			
			text_setting_reel_detail = getTEXT_C(gd.font_22, 30);
			text_setting_reel_detail.setText(getReelSpeedName(pd.reelspd));
			text_setting_reel_detail.setPosition(240-text_setting_reel_detail.getWidth()/2, 160);
			sheet_settings.attachChild(text_setting_reel_detail);
			
			cur_setting_reel_l = getBTsprite(TXS.cur_mini_l.getName());
			cur_setting_reel_l.setPosition(40, text_setting_reel_detail.getY() + text_setting_reel_detail.getHeight()/2 - cur_setting_reel_l.getHeight()/2);
			sheet_settings.attachChild(cur_setting_reel_l);
			
			cur_setting_reel_r = getBTsprite(TXS.cur_mini_l.getName());
			cur_setting_reel_r.setPosition(480-cur_setting_reel_l.getX()-cur_setting_reel_r.getWidth(), cur_setting_reel_l.getY());
			cur_setting_reel_r.setFlippedHorizontal(true);
			sheet_settings.attachChild(cur_setting_reel_r);
			
			// Rewrites and recentres the reel label; the text is already set two steps above, so
			// this mainly keeps the code path the same as the cursor handlers.
			updateSettings();
			
		//警告
			warning = false;
			window_warning = getSprite(TXS.window_warning.getName());
			window_warning.setVisible(false);
			// Attached to the scene after all sheets, so it is drawn above whichever sheet is
			// showing.
			attachChild(window_warning);
			
			text_warning = getTEXT_C(gd.font_26, 100);
			window_warning.attachChild(text_warning);
			
		//ドア
			door = new DoorClass(this);
			// Input is unlocked only when the opening animation finishes; the listener also hides
			// the entity it animated.
			door.set_open(new IEntityModifierListener(){
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					phase = PHASE.MAIN;
					pItem.setVisible(false);
					}
				});
			gd.bmc.playBGM(MUSICS.MAIN);//メインBGM
		}

	@Override
	public void plusLoadContents() {
	}

	@Override
	public void plusEndSceneRelease() {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// The back key finishes the game from any phase, including mid-animation; returning false
		// does not claim the event.
		if(e.getAction() == KeyEvent.ACTION_DOWN && e.getKeyCode() == KeyEvent.KEYCODE_BACK){
			ma.GameFinish();//終了
			}
		return false;
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// The superclass update runs first so children and modifiers advance before the reward
		// check.
		super.onManagedUpdate(pSecondsElapsed);
		
		// gotReward is consumed only while the movie sub-screen is open; if it is set elsewhere it
		// stays true until that screen is next reached, and then the text is refreshed with the
		// new pd.point.
		if(gd.gotReward && phase == PHASE.POINT && pointphase == POINTPHASE.MOVIE){
			gd.gotReward = false;
			text_point_info.setText(
				"動画を見ることで\n"+
				gd.getMoviePoint() + "P獲得できます。\n"+
				"ミニゲームが難しい場合や\n"+
				"面倒な場合にご利用ください。\n\n"+
				"機種によっては動画が再生できない\n"+
				"場合もあります。ご了承ください。\n\n"+
				"所持ポイント："+pd.point+"P");
			text_point_info.setPosition(240-text_point_info.getWidth()/2, 100);
		}

		batchDetLoop();
		}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte){
		//座標更新
		pos.x = pte.getX();
		pos.y = pte.getY();
		
		// A visible warning absorbs the whole touch, so the button under the finger cannot fire on
		// the same tap that closes the warning.
		if(warning){
			window_warning.clearEntityModifiers();
			window_warning.setVisible(false);
			warning = false;
		}else{
		
			// On press, only the buttons that belong to the current phase and sub-phase get
			// checkTouch; on release the matching branch below tests checkRelease for the same
			// set.
			if(pte.getAction() == TouchEvent.ACTION_DOWN){
				if(phase == PHASE.MAIN){
					for(int i = 0; i < bt_mains.length; i++)	bt_mains[i].checkTouch();
					bt_sound.checkTouch();
					bt_settings.checkTouch();
				}else if(phase == PHASE.EQUIP){
					if(equipphase == EQUIPPHASE.MAIN){
						bt_equip_back.checkTouch();
						for(int i = 0; i < bt_equip_bodys.length; i++) bt_equip_bodys[i].checkTouch();
					}else
					if(equipphase == EQUIPPHASE.CHECK){
						bt_equip_back.checkTouch();
						bt_equip_select.checkTouch();
					}else
					if(equipphase == EQUIPPHASE.SELECT){
						cur_l_equip.checkTouch();
						cur_r_equip.checkTouch();
						bt_equip_decide.checkTouch();
						for(int i = 0; i < bt_equip_oneParts.length; i++){
							bt_equip_oneParts[i].checkTouch();
							// The info icon is a child of the slot button, so the parent is passed
							// in for the test.
							bt_infoicon[i].checkTouch(bt_equip_oneParts[i]);
						}
					}else
					if(equipphase == EQUIPPHASE.DETAIL){
						bt_equip_detail_close.checkTouch();
					}
				}else if(phase == PHASE.SHOP){
					if(shopphase == SHOPPHASE.MAIN){
						bt_shop_back.checkTouch();
						for(int i = 0; i < bt_shop_bodys.length; i++) bt_shop_bodys[i].checkTouch();
					}else
					if(shopphase == SHOPPHASE.SELECT){
						bt_shop_back.checkTouch();
						cur_l_shop.checkTouch();
						cur_r_shop.checkTouch();
						for(int i = 0; i < bt_shop_oneParts.length; i++) bt_shop_oneParts[i].checkTouch();
					}else
					if(shopphase == SHOPPHASE.DETAIL){
						bt_shop_buy.checkTouch();
						bt_shop_cancel.checkTouch();
					}
				}else if(phase == PHASE.POINT){
					if(pointphase == POINTPHASE.MAIN){
						bt_point_back.checkTouch();
						bt_point_minigame.checkTouch();
						bt_point_movie.checkTouch();
					}else
					if(pointphase == POINTPHASE.MINIGAME){
						bt_point_back.checkTouch();
						bt_point_ok.checkTouch();
					}else
					if(pointphase == POINTPHASE.MOVIE){
						bt_point_back.checkTouch();
						bt_point_ok.checkTouch();
					}
				}else if(phase == PHASE.SOUND){
					bt_sound_back.checkTouch();
					cur_sound_bgm_l.checkTouch();
					cur_sound_bgm_r.checkTouch();		
					cur_sound_se_l.checkTouch();
					cur_sound_se_r.checkTouch();
					bt_sound_ex.checkTouch();
				}else if(phase == PHASE.SETTINGS){
					bt_settings_back.checkTouch();		
					cur_setting_reel_l.checkTouch();
					cur_setting_reel_r.checkTouch();
				}
			}else if(pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL){
				if(phase == PHASE.MAIN){
					// Leaving for the dress-up scene: input locks, and when the door has closed
					// the scene is released and the next one is loaded.
					if(bt_mains[BTMAINS.PLAY.ordinal()].checkRelease()){
						gd.pse(SOUNDS.DECIDE);
						ma.ADmob_stop();//広告消す
						ma.Ad_stop();
						phase = PHASE.WAIT;
						door.set_close(new IEntityModifierListener(){
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								}
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								EndSceneRelease();
								ma.CallLoadingScene(new MainScene(ma),true);
								}
							});
						}else
					if(bt_mains[BTMAINS.EQUIP.ordinal()].checkRelease()){
						// The phase is WAIT during the 0.3-second slide and becomes EQUIP with
						// sub-state MAIN only in the finish listener, so taps during the slide do
						// nothing.
						phase = PHASE.WAIT;
						gd.pse(SOUNDS.DECIDE);
						
						sheet_equip.setVisible(true);
						sheet_equip.registerEntityModifier(new MoveXModifier(0.3f,480,0,
								new IEntityModifierListener(){
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									}
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									phase = PHASE.EQUIP;
									equipphase = EQUIPPHASE.MAIN;
									sheet_main.setVisible(false);
									}
								},EaseSineOut.getInstance()));
					}else
					if(bt_mains[BTMAINS.SHOP.ordinal()].checkRelease()){
						phase = PHASE.WAIT;
						gd.pse(SOUNDS.DECIDE);
						
						sheet_shop.setVisible(true);
						updatePoint_shop();
						sheet_shop.registerEntityModifier(new MoveXModifier(0.3f,480,0,
								new IEntityModifierListener(){
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									}
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									phase = PHASE.SHOP;
									shopphase = SHOPPHASE.MAIN;
									sheet_main.setVisible(false);
									}
								},EaseSineOut.getInstance()));
					}else
					if(bt_mains[BTMAINS.POINT.ordinal()].checkRelease()){
						phase = PHASE.WAIT;
						gd.pse(SOUNDS.DECIDE);
						
						sheet_point.setVisible(true);
						updatePoint_shop();
						sheet_point.registerEntityModifier(new MoveXModifier(0.3f,480,0,
								new IEntityModifierListener(){
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									}
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									phase = PHASE.POINT;
									pointphase = POINTPHASE.MAIN;
									sheet_main.setVisible(false);
									}
								},EaseSineOut.getInstance()));
					}else
					if(bt_mains[BTMAINS.TRYING.ordinal()].checkRelease()){
						// MOVE, like WAIT, has no touch branch, so input stays locked until the
						// scene switches.
						phase = PHASE.MOVE;
						ma.ADmob_stop();//広告消す
						ma.Ad_stop();
						gd.pse(SOUNDS.DECIDE);
						door.set_close(new IEntityModifierListener(){
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								}
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								EndSceneRelease();
								ma.CallLoadingScene(new TryRoomScene(ma),true);
								}
							});
					}else
					if(bt_mains[BTMAINS.COMBO.ordinal()].checkRelease()){
						phase = PHASE.MOVE;
						ma.ADmob_stop();//広告消す
						ma.Ad_stop();
						gd.pse(SOUNDS.DECIDE);
						door.set_close(new IEntityModifierListener(){
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								}
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								EndSceneRelease();
								ma.CallLoadingScene(new ComboCheckScene(ma),true);
								}
							});
					}else
					if(bt_mains[BTMAINS.HINA.ordinal()].checkRelease()){
						gd.pse(SOUNDS.DECIDE);
						// Plays a sound and calls callURL without changing phase, so the menu
						// stays usable afterwards.
						callURL("http://series.example/SeriesPage.html");
					}else
					if(bt_sound.checkRelease()){
						phase = PHASE.WAIT;
						gd.pse(SOUNDS.DECIDE);
						
						sheet_sound.setVisible(true);
						// Refreshes the shop point label here too, even though the sound sheet
						// does not show that label.
						updatePoint_shop();
						sheet_sound.registerEntityModifier(new MoveXModifier(0.3f,480,0,
								new IEntityModifierListener(){
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									}
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									phase = PHASE.SOUND;
									sheet_main.setVisible(false);
									}
								},EaseSineOut.getInstance()));
					}else
					if(bt_settings.checkRelease()){
						phase = PHASE.WAIT;
						gd.pse(SOUNDS.DECIDE);
						
						sheet_settings.setVisible(true);
						updatePoint_shop();
						sheet_settings.registerEntityModifier(new MoveXModifier(0.3f,480,0,
								new IEntityModifierListener(){
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									}
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									phase = PHASE.SETTINGS;
									sheet_main.setVisible(false);
									}
								},EaseSineOut.getInstance()));
					}
				}else
				if(phase == PHASE.EQUIP){
					if(equipphase == EQUIPPHASE.MAIN){
						// Back on the part list slides the sheet out and sets PHASE.MAIN only when
						// the slide ends.
						if(bt_equip_back.checkRelease()){
							phase = PHASE.WAIT;
							gd.pse(SOUNDS.CANCEL);
							sheet_equip.registerEntityModifier(new MoveXModifier(0.3f,0,480,
									new IEntityModifierListener(){
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										}
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										phase = PHASE.MAIN;
										sheet_equip.setVisible(false);
										}
									},EaseSineOut.getInstance()));
							// The menu is made visible before the slide ends so it shows through
							// as the sheet moves away.
							sheet_main.setVisible(true);
						}else{
							for(int i = 0; i < bt_equip_bodys.length; i++){
								// Opening a part switches to CHECK, which shows the saved set for
								// that part without touching tmp_set.
								if(bt_equip_bodys[i].checkRelease()){
									equipphase = EQUIPPHASE.CHECK;
									equipnum = i;
									gd.pse(SOUNDS.DECIDE);
									
									//View修正系
									bt_equip_select.setVisible(true);
									for(BTTextSprite btts : bt_equip_bodys) btts.setVisible(false);
									text_equip_main.setVisible(false);
									setWindow_equip();
								}
							}
						}
					}else
					if(equipphase == EQUIPPHASE.CHECK){
						if(bt_equip_back.checkRelease()){
							gd.pse(SOUNDS.CANCEL);
							equipphase = EQUIPPHASE.MAIN;
							
							window_equip.setVisible(false);
							bt_equip_select.setVisible(false);
							text_equip_main.setVisible(true);
							for(BTTextSprite btts : bt_equip_bodys) btts.setVisible(true);
						}else 
						if(bt_equip_select.checkRelease()){
							gd.pse(SOUNDS.DECIDE);
							equipphase = EQUIPPHASE.SELECT;
							
							window_equip.setVisible(false);
							bt_equip_back.setVisible(false);
							bt_equip_select.setVisible(false);
							bt_equip_decide.setVisible(true);
							for(BTTextAnimatedSprite btts : bt_equip_oneParts) btts.setVisible(true);
							cur_l_equip.setVisible(true);
							cur_r_equip.setVisible(true);
							text_equip_numsetting.setVisible(true);
							
							//tmpセット作成
							for(int k = 0; k < tmp_set.length; k++){
								tmp_set[k] = false;
								for(int i = 0; i < pd.equiped[equipnum].length; i++){
									int p = pd.equiped[equipnum][i];
									if(p != -1){
										if(p == k){
											tmp_set[k] = true;
											break;
											}
										}
									}
								}
							// Fills the five slot buttons for page_equip, which is still 0 from
							// the last decide or from prepare.
							updateEquipmentOnes();
						}
					}else 
					if(equipphase == EQUIPPHASE.SELECT){
						if(cur_r_equip.checkRelease()){
							gd.pse(SOUNDS.CUR);
							// Forward paging wraps from the last page back to 0; with
							// pagemax_equip = 2 the order is 0, 1, 2, 0.
							page_equip++;
							if(page_equip > pagemax_equip) page_equip = 0;
							
							float time = 0.3f;
							// WAIT blocks further page turns and slot taps until the timer below
							// restores SELECT, so a double tap cannot run two slides over each
							// other.
							equipphase = EQUIPPHASE.WAIT;
							for(int i = 0; i < bt_equip_oneParts.length; i++){
								bt_equip_oneParts[i].clearEntityModifiers();
								// Each button slides left off-screen in 0.15 seconds, its finish
								// listener calls updateEquipmentOnes so the labels change while
								// the buttons are hidden, and it then slides in from the right
								// edge in 0.15 seconds. Each of the five outgoing slides calls
								// updateEquipmentOnes, so the content is rewritten once per
								// button.
								bt_equip_oneParts[i].registerEntityModifier(new SequenceEntityModifier(
										new MoveXModifier(time/2,240 - bt_equip_oneParts[i].getWidth()/2,-bt_equip_oneParts[i].getWidth(),
													new IEntityModifierListener(){
												public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
												public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
													updateEquipmentOnes();
													}		
											},EaseSineIn.getInstance()),
										new MoveXModifier(time/2,480,240 - bt_equip_oneParts[i].getWidth()/2, EaseSineOut.getInstance())
										));
							}
							// A one-shot timer of the full 0.3 seconds matches both slide halves
							// and returns the screen to SELECT.
							registerUpdateHandler(new TimerHandler(time,false,new ITimerCallback(){
								public void onTimePassed(TimerHandler pTimerHandler){
									equipphase = EQUIPPHASE.SELECT;
									}
								}));
						}else
						if(cur_l_equip.checkRelease()){
							gd.pse(SOUNDS.CUR);
							page_equip--;
							// Backward paging wraps from page 0 to pagemax_equip, and the slide
							// runs the other way: out to the right, in from the left.
							if(page_equip < 0) page_equip = pagemax_equip;
							
							float time = 0.3f;
							equipphase = EQUIPPHASE.WAIT;
							for(int i = 0; i < bt_equip_oneParts.length; i++){
								bt_equip_oneParts[i].clearEntityModifiers();
								bt_equip_oneParts[i].registerEntityModifier(new SequenceEntityModifier(
										new MoveXModifier(time/2,240 - bt_equip_oneParts[i].getWidth()/2,480,
													new IEntityModifierListener(){
												public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
												public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
													updateEquipmentOnes();
													}		
											},EaseSineIn.getInstance()),
										new MoveXModifier(time/2,-bt_equip_oneParts[i].getWidth(),240 - bt_equip_oneParts[i].getWidth()/2, EaseSineOut.getInstance())
										));
							}
							registerUpdateHandler(new TimerHandler(time,false,new ITimerCallback(){
								public void onTimePassed(TimerHandler pTimerHandler){
									equipphase = EQUIPPHASE.SELECT;
									}
								}));
						}else
						if(bt_equip_decide.checkRelease()){
							// Counts every selected outfit across all pages of tmp_set, not just
							// the visible page.
							int an = 0;
							for(boolean ts : tmp_set) if(ts) an++;
							
							// Only 4, 5 or 6 selected outfits are accepted; any other count shows
							// a warning and leaves tmp_set and pd.equiped unchanged.
							if(an < 4){
								setWarning("最低でもセット数が\n4必要です");
								gd.pse(SOUNDS.FAILED);
							}else if(an > 6){
								setWarning("セット数は最大で6までです");
								gd.pse(SOUNDS.FAILED);
							}else{
								gd.pse(SOUNDS.BIGDECIDE);
								//セット確定 一度リセット
								for(int k = 0; k < pd.equiped[equipnum].length;k++) pd.equiped[equipnum][k] = -1;
								for(int i = 0; i < tmp_set.length; i++){
									if(tmp_set[i]){
										for(int k = 0; k < pd.equiped[equipnum].length; k++){
											if(pd.equiped[equipnum][k] == -1){
												pd.equiped[equipnum][k] = i;//設定
												break;
												}
											}
										}
									}
								// All three parts are saved, not just the edited one, each slot
								// under a key of the form equiped_part_slot.
								for(int i = 0; i < 3; i++){
									for(int k = 0; k < pd.equiped[i].length; k++){					
										SPUtil.getInstance(ma).save_common(pd.equiped[i][k], "equiped_"+i+"_"+k);
										}
									}
								// Back to CHECK, where setWindow_equip shows the new set, and the
								// page is reset so the next SELECT starts at page 0.
								equipphase = EQUIPPHASE.CHECK;
								//View修正系
								for(BTTextAnimatedSprite btts : bt_equip_oneParts) btts.setVisible(false);
								bt_equip_decide.setVisible(false);
								cur_r_equip.setVisible(false);
								cur_l_equip.setVisible(false);
								text_equip_numsetting.setVisible(false);
								bt_equip_back.setVisible(true);
								bt_equip_select.setVisible(true);
								setWindow_equip();
								
								page_equip = 0;
							}
						}else{
							for(int i = 0; i < bt_equip_oneParts.length; i++){
								if(bt_equip_oneParts[i].checkRelease()){
									//タッチ
									gd.pse(SOUNDS.SELECT);
									// Maps the visible slot to an absolute outfit index, for
									// example page 2 slot 3 gives 2 * 5 + 3 = 13, and toggles it;
									// the redraw refreshes the marker and the set count, and break
									// stops after the first matching button.
									int p = page_equip * bt_equip_oneParts.length + i;
									tmp_set[p] = !tmp_set[p];
									updateEquipmentOnes();
									break;
									}else if(bt_infoicon[i].checkRelease(bt_equip_oneParts[i])){
										gd.pse(SOUNDS.DECIDE);
										equipphase = EQUIPPHASE.DETAIL;
										
										equipselectone = page_equip * bt_equip_oneParts.length + i;
										//View修正系
										cur_l_equip.setVisible(false);
										cur_r_equip.setVisible(false);
										for(BTTextAnimatedSprite btts : bt_equip_oneParts) btts.setVisible(false);
										text_equip_numsetting.setVisible(false);
										bt_equip_decide.setVisible(false);
										setDetailWindow_equip();
										
										break;
										}
								}
							}
					}else
					if(equipphase == EQUIPPHASE.DETAIL){
						// Closing the detail window returns to SELECT on the same page, with
						// tmp_set untouched.
						if(bt_equip_detail_close.checkRelease()){
							equipphase = EQUIPPHASE.SELECT;
							gd.pse(SOUNDS.CANCEL);
							//View戻し系
							cur_l_equip.setVisible(true);
							cur_r_equip.setVisible(true);
							for(BTTextAnimatedSprite btts : bt_equip_oneParts) btts.setVisible(true);
							text_equip_numsetting.setVisible(true);
							bt_equip_decide.setVisible(true);
							window_equip_detail.setVisible(false);
							bt_equip_detail_close.setVisible(false);
							}
					}
				}else if(phase == PHASE.SHOP){
					if(shopphase == SHOPPHASE.MAIN){
						if(bt_shop_back.checkRelease()){
							gd.pse(SOUNDS.CANCEL);
							phase = PHASE.WAIT;
							sheet_shop.registerEntityModifier(new MoveXModifier(0.3f,0,480,
									new IEntityModifierListener(){
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										}
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										phase = PHASE.MAIN;
										sheet_shop.setVisible(false);
										}
									},EaseSineOut.getInstance()));
							sheet_main.setVisible(true);
						}else{
							for(int i = 0; i < bt_shop_bodys.length; i++){
								if(bt_shop_bodys[i].checkRelease()){
									gd.pse(SOUNDS.DECIDE);
									shopphase = SHOPPHASE.SELECT;
									shopselectparts = i;
									text_shop_notice.setVisible(true);
									// The notice is first set from getPartsName and overwritten
									// for index 3, then recentred from its final width.
									text_shop_notice.setText(getPartsName(shopselectparts)+"衣裳");
									if(i == 3) text_shop_notice.setText("表情差分");
									text_shop_notice.setPosition(240-text_shop_notice.getWidth()/2, 100);
									
									for(BTTextSprite btts : bt_shop_bodys) btts.setVisible(false);
									for(BTTextAnimatedSprite btts : bt_shop_oneParts) btts.setVisible(true);
									cur_l_shop.setVisible(true);
									cur_r_shop.setVisible(true);
									updateShopOnes();
								}
							}
						}
					}else if(shopphase == SHOPPHASE.SELECT){
						if(cur_r_shop.checkRelease()){
							gd.pse(SOUNDS.CUR);
							page_shop++;
							// Faces and outfits have separate last-page values, so the wrap limit
							// depends on whether the face shop (index 3) is open.
							if(shopselectparts != 3 && page_shop > pagemax_shop) page_shop = 0;
							else if(shopselectparts == 3 && page_shop > pagemax_face) page_shop = 0;
							
							float time = 0.3f;
							shopphase = SHOPPHASE.WAIT;
							for(int i = 0; i < bt_shop_oneParts.length; i++){
								bt_shop_oneParts[i].clearEntityModifiers();
								bt_shop_oneParts[i].registerEntityModifier(new SequenceEntityModifier(
										new MoveXModifier(time/2,240 - bt_shop_oneParts[i].getWidth()/2,-bt_shop_oneParts[i].getWidth(),
													new IEntityModifierListener(){
												public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
												public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
													updateShopOnes();
													}		
											},EaseSineIn.getInstance()),
										new MoveXModifier(time/2,480,240 - bt_shop_oneParts[i].getWidth()/2, EaseSineOut.getInstance())
										));
							}
							registerUpdateHandler(new TimerHandler(time,false,new ITimerCallback(){
								public void onTimePassed(TimerHandler pTimerHandler){
									shopphase = SHOPPHASE.SELECT;
									}
								}));
						}else if(cur_l_shop.checkRelease()){
							gd.pse(SOUNDS.CUR);
							page_shop--;
							// Backward wrap from page 0 goes to the last page of whichever list is
							// open.
							if(shopselectparts != 3 && page_shop < 0) page_shop = pagemax_shop;
							else if(shopselectparts == 3 && page_shop < 0) page_shop = pagemax_face;
							
							float time = 0.3f;
							shopphase = SHOPPHASE.WAIT;
							for(int i = 0; i < bt_shop_oneParts.length; i++){
								bt_shop_oneParts[i].clearEntityModifiers();
								bt_shop_oneParts[i].registerEntityModifier(new SequenceEntityModifier(
										new MoveXModifier(time/2,240 - bt_shop_oneParts[i].getWidth()/2,480,
													new IEntityModifierListener(){
												public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
												public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
													updateShopOnes();
													}		
											},EaseSineIn.getInstance()),
										new MoveXModifier(time/2,-bt_shop_oneParts[i].getWidth(),240 - bt_shop_oneParts[i].getWidth()/2, EaseSineOut.getInstance())
										));
							}
							registerUpdateHandler(new TimerHandler(time,false,new ITimerCallback(){
								public void onTimePassed(TimerHandler pTimerHandler){
									shopphase = SHOPPHASE.SELECT;
									}
								}));
						}else if(bt_shop_back.checkRelease()){
							gd.pse(SOUNDS.CANCEL);
							shopphase = SHOPPHASE.MAIN;
							for(BTTextAnimatedSprite btts : bt_shop_oneParts) btts.setVisible(false);
							text_shop_notice.setVisible(false);
							cur_r_shop.setVisible(false);
							cur_l_shop.setVisible(false);
							page_shop = 0;
							
							for(BTTextSprite btts : bt_shop_bodys) btts.setVisible(true);
						}else{
							for(int i = 0; i < bt_shop_oneParts.length; i++)
								if(bt_shop_oneParts[i].checkTouch()){
									// The same page * 5 + slot mapping as the outfit screen; the
									// absolute index is kept for the detail window and the
									// purchase.
									int p = page_shop * bt_shop_oneParts.length + i;
									shopselectones = p;
									
									gd.pse(SOUNDS.DECIDE);
									shopphase = SHOPPHASE.DETAIL;
									//View切り替え
									bt_shop_back.setVisible(false);
									for(BTTextAnimatedSprite btts : bt_shop_oneParts) btts.setVisible(false);
									cur_r_shop.setVisible(false);
									cur_l_shop.setVisible(false);
									setWindow_shop();
									break;
									}
						}
					}else if(shopphase == SHOPPHASE.DETAIL){
						// Cancel returns to the list on the same page and redraws it.
						if(bt_shop_cancel.checkRelease()){
							gd.pse(SOUNDS.CANCEL);
							shopphase = SHOPPHASE.SELECT;
							bt_shop_back.setVisible(true);
							for(BTTextAnimatedSprite btts : bt_shop_oneParts) btts.setVisible(true);
							cur_r_shop.setVisible(true);
							cur_l_shop.setVisible(true);
							shopselectones = 0;
							
							window_shop_detail.setVisible(false);
							bt_shop_buy.setVisible(false);
							bt_shop_cancel.setVisible(false);
							updateShopOnes();
						}else if(bt_shop_buy.checkRelease()){
							//購入処理系
							gd.pse(SOUNDS.BUY );
							//設定処理
							if(shopselectparts != 3){
								//ポイント減算
								pd.minusPoint(gd.cbd[shopselectparts].get(shopselectones).getPrice());
								//衣装アンロック＋保存
								pd.haveDress[shopselectparts][shopselectones] = true;
								// The owned flag is saved under a key of the form
								// haveDress_part_index, and expressions under haveface_index.
								SPUtil.getInstance(ma).save_common(pd.haveDress[shopselectparts][shopselectones], "haveDress_"+shopselectparts+"_"+shopselectones);
							}else{
								//ポイント減算
								pd.minusPoint( gd.getFacePoint() );
								//表情アンロック＋保存
								pd.haveface[shopselectones] = true;
								SPUtil.getInstance(ma).save_common(pd.haveface[shopselectones], "haveface_"+shopselectones);
							}
							//View切り替え
							shopphase = SHOPPHASE.SELECT;
							shopselectones = 0;
							bt_shop_back.setVisible(true);
							for(BTTextAnimatedSprite btts : bt_shop_oneParts) btts.setVisible(true);
							cur_r_shop.setVisible(true);
							cur_l_shop.setVisible(true);
							window_shop_detail.setVisible(false);
							bt_shop_buy.setVisible(false);
							bt_shop_cancel.setVisible(false);
							//所持ポイントテキスト更新
							updatePoint_shop();
							updateShopOnes();
						}
					}
				}else if(phase == PHASE.POINT){
					if(pointphase == POINTPHASE.MAIN){
						if(bt_point_back.checkRelease()){
							gd.pse(SOUNDS.CANCEL);
							phase = PHASE.WAIT;
							sheet_point.registerEntityModifier(new MoveXModifier(0.3f,0,480,
									new IEntityModifierListener(){
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										}
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										phase = PHASE.MAIN;
										sheet_point.setVisible(false);
										}
									},EaseSineOut.getInstance()));
							sheet_main.setVisible(true);
						}else
						if(bt_point_minigame.checkRelease()){
							gd.pse(SOUNDS.DECIDE);
							pointphase = POINTPHASE.MINIGAME;
							
							bt_point_minigame.setVisible(false);
							bt_point_movie.setVisible(false);
							
							text_point_info.setText(
									"ミニゲームをプレイし\n"+
									"成績に応じてポイントがもらえます。\n\n"+
									"ミニゲームはランダムで選ばれます。\n\n"+"現在の所持："+pd.point+"P");
								text_point_info.setPosition(240-text_point_info.getWidth()/2, 100);
							
							bt_point_ok.setText("プレイする");
							// The shared OK button is placed at y = 300 for the minigame and y =
							// 400 for the movie.
							bt_point_ok.setY(300);
							bt_point_ok.setVisible(true);
						}else
						if(bt_point_movie.checkRelease()){
							gd.pse(SOUNDS.DECIDE);
							pointphase = POINTPHASE.MOVIE;
							bt_point_minigame.setVisible(false);
							bt_point_movie.setVisible(false);
							
							// Two flows share the movie screen: with pd.useReward false it first
							// offers to enable the feature, otherwise it shows the reward amount
							// and the current points.
							if(!pd.useReward){
								text_point_info.setText(
									"動画を見ることで\n"+
									gd.getMoviePoint()+"P獲得できます。\n"+
									"ミニゲームが難しい場合や\n"+
									"面倒な場合にご利用ください。\n\n"+
									"動画機能利用を可能にすると\n"+
									"ゲームの保存サイズが大きくなります。\n"+
									"ご注意ください。\n\n"+
									"利用可能にしますか？");
								text_point_info.setPosition(240-text_point_info.getWidth()/2, 100);
								bt_point_ok.setText("利用する");
							}else{
								text_point_info.setText(
										"動画を見ることで\n"+
										gd.getMoviePoint()+"P獲得できます。\n"+
										"ミニゲームが難しい場合や\n"+
										"面倒な場合にご利用ください。\n\n"+
										"機種によっては動画が再生できない\n"+
										"場合もあります。ご了承ください。\n\n"+
										"所持ポイント："+pd.point+"P");
									text_point_info.setPosition(240-text_point_info.getWidth()/2, 100);
								bt_point_ok.setText("動画スタート");
							}
							bt_point_ok.setY(400);
							bt_point_ok.setVisible(true);
						}
					}else if(pointphase == POINTPHASE.MINIGAME){
						if(bt_point_back.checkRelease()){
							gd.pse(SOUNDS.CANCEL);
							pointphase = POINTPHASE.MAIN;
							text_point_info.setText(
									"服の購入などに必要なポイントを\n"+
									"以下の方法で稼げます。\n"+
									"ドレスアップ時にも少量ですが\n"+
									"ポイントを獲得できます。");
							text_point_info.setPosition(240-text_point_info.getWidth()/2, 100);
							
							bt_point_ok.setVisible(false);
							bt_point_minigame.setVisible(true);
							bt_point_movie.setVisible(true);
						}else
						if(bt_point_ok.checkRelease()){
							gd.pse(SOUNDS.DECIDE);
							phase = PHASE.MOVE;
							ma.ADmob_stop();//広告消す
							ma.Ad_stop();
							door.set_close(new IEntityModifierListener(){
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									}
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									EndSceneRelease();
									BaseScene tbs;
									// The value of ra.nextInt(4) selects the minigame scene: 0
									// puzzle, 1 drop, 2 search, and any other value input.
									int ar = ra.nextInt(4);
									if(ar == 0){			tbs = new MinigameScene_puzzle(ma);
									}else if(ar == 1){		tbs = new MinigameScene_drop(ma);
									}else if(ar == 2){		tbs = new MinigameScene_search(ma);
									}else{					tbs = new MinigameScene_input(ma);}
									ma.CallLoadingScene(tbs,true);
									}
								});
						}
					}else if(pointphase == POINTPHASE.MOVIE){
						if(bt_point_back.checkRelease()){
							gd.pse(SOUNDS.CANCEL);
							pointphase = POINTPHASE.MAIN;
							text_point_info.setText(
									"服の購入などに必要なポイントを\n"+
									"以下の方法で稼げます。\n"+
									"ドレスアップ時にも少量ですが\n"+
									"ポイントを獲得できます。");
							text_point_info.setPosition(240-text_point_info.getWidth()/2, 100);
							
							bt_point_ok.setVisible(false);
							bt_point_minigame.setVisible(true);
							bt_point_movie.setVisible(true);
						}else
						if(bt_point_ok.checkRelease()){
							if( pd.useReward ){
								//すでにロード済みならそのまま動画再生
								gd.pse(SOUNDS.DECIDE);
								// Playback is attempted only when ma.amrd exists and reports
								// isPrepared; otherwise a toast is shown and the phase does not
								// change.
								if(ma.amrd != null && ma.amrd.isPrepared()){
									print("動画再生開始");
									ma.amrd.play();
								}else{
									//広告まだ読み込みが完了してない
									print("動画準備できてません");
									ma.callToast("動画再生に失敗しました\n少し待つか再起動してみてください");
									}
							}else{
								//利用可能にします
								gd.pse(SOUNDS.DECIDE);
								//今回読み込まないようにして、次回から読み込むようにする
								pointphase = POINTPHASE.MCHECK;
								bt_point_ok.setVisible(false);
								bt_point_back.setVisible(false);
								text_point_info.setText(
										"動画が利用可能状態になりました。\n"+
										"一度バックキーでゲームを終了し、\n"+
										"ゲームを再起動してください");
								text_point_info.setPosition(240-text_point_info.getWidth()/2, 100);
								
								// The flag is set and saved here; the text tells the player to
								// restart the game before using the feature.
								pd.useReward = true;
								SPUtil.getInstance(ma).save_common(pd.useReward, "useReward");
								}
							}
						}
					}else if(phase == PHASE.SOUND){
					if(bt_sound_back.checkRelease()){
						gd.pse(SOUNDS.CANCEL);
						phase = PHASE.WAIT;
						sheet_sound.registerEntityModifier(new MoveXModifier(0.3f,0,480,
								new IEntityModifierListener(){
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									}
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									phase = PHASE.MAIN;
									sheet_sound.setVisible(false);
									}
								},EaseSineOut.getInstance()));
						sheet_main.setVisible(true);
					}else
					if(cur_sound_bgm_l.checkRelease()){
						// The volume steps cycle through 0 to 3 and wrap in both directions, for
						// example 0 minus 1 becomes 3; the label is redrawn and the new volume
						// applied before the value is saved.
						pd.vol_bgm--;
						if(pd.vol_bgm < 0) pd.vol_bgm = 3;
						updateSounds();
						gd.bmc.setVol_BGM();
						
						SPUtil.getInstance(ma).save_common(pd.vol_bgm, "vol_bgm");
						gd.pse(SOUNDS.CUR);
					}else if(cur_sound_bgm_r.checkRelease()){
						pd.vol_bgm++;
						if(pd.vol_bgm > 3) pd.vol_bgm = 0;
						updateSounds();
						gd.bmc.setVol_BGM();
						
						SPUtil.getInstance(ma).save_common(pd.vol_bgm, "vol_bgm");
						gd.pse(SOUNDS.CUR);
					}else if(cur_sound_se_l.checkRelease()){
						pd.vol_se--;
						if(pd.vol_se < 0) pd.vol_se = 3;
						updateSounds();
						// Sound-effect volume is applied through gd.setVol_se, while BGM goes
						// through gd.bmc.setVol_BGM.
						gd.setVol_se();
						
						SPUtil.getInstance(ma).save_common(pd.vol_se, "vol_se");
						gd.pse(SOUNDS.CUR);
					}else if(cur_sound_se_r.checkRelease()){
						pd.vol_se++;
						if(pd.vol_se > 3) pd.vol_se = 0;
						updateSounds();
						gd.setVol_se();
						
						SPUtil.getInstance(ma).save_common(pd.vol_se, "vol_se");
						gd.pse(SOUNDS.CUR);
					}else if(bt_sound_ex.checkRelease()){
						// The flag is flipped and saved before the screen is locked, so the new
						// setting is stored even though the player can no longer act here.
						pd.exMusicLoop = !pd.exMusicLoop;
						SPUtil.getInstance(ma).save_common(pd.exMusicLoop, "exMusicLoop");
						
						gd.pse(SOUNDS.DECIDE);
						// Setting phase to WAIT with no listener to undo it leaves the sound
						// screen with no working buttons for the rest of the scene.
						phase = PHASE.WAIT;
						bt_sound_back.setVisible(false);
						text_sound_info.setVisible(false);
						text_sound_bgm_vol.setVisible(false);
						text_sound_bgm_info.setVisible(false);
						text_sound_se_vol.setVisible(false);
						text_sound_se_info.setVisible(false);
						bt_sound_back.setVisible(false);
						bt_sound_ex.setVisible(false);
						cur_sound_bgm_l.setVisible(false);
						cur_sound_se_l.setVisible(false);
						cur_sound_se_r.setVisible(false);
						cur_sound_bgm_r.setVisible(false);
						text_sound_ex_info.setText("設定を変更しました。\n"+"一度アプリを終了してください。\n"+"不具合が発生する場合特殊再生は\n"+"オフにしてゲームをお楽しみください。");
						text_sound_ex_info.setPosition(240-text_sound_ex_info.getWidth()/2, 400-text_sound_ex_info.getHeight()/2);
					}
				}else if(phase == PHASE.SETTINGS){
					if(bt_settings_back.checkRelease()){
						gd.pse(SOUNDS.CANCEL);
						phase = PHASE.WAIT;
						sheet_settings.registerEntityModifier(new MoveXModifier(0.3f,0,480,
								new IEntityModifierListener(){
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									}
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									phase = PHASE.MAIN;
									sheet_settings.setVisible(false);
									}
								},EaseSineOut.getInstance()));
						sheet_main.setVisible(true);
					}else
					if(cur_setting_reel_l.checkRelease()){
						// Reel speed cycles through 0 to 2 and wraps at both ends, for example 2
						// plus 1 becomes 0.
						pd.reelspd--;
						if(pd.reelspd < 0) pd.reelspd = 2;
						updateSettings();
						SPUtil.getInstance(ma).save_common(pd.reelspd, "reelspd");
						gd.pse(SOUNDS.CUR);
					}else if(cur_setting_reel_r.checkRelease()){
						pd.reelspd++;
						if(pd.reelspd > 2) pd.reelspd = 0;
						updateSettings();
						SPUtil.getInstance(ma).save_common(pd.reelspd, "reelspd");
						gd.pse(SOUNDS.CUR);
					}
						
				}
				
				// Runs after every release or cancel outside the warning path, whatever phase
				// handled it.
				lastbt = null;	
			}
		}
		
		// Returning false does not report the touch as consumed.
		return false;
		}
	
	/**
	 * Part 0 is head, 1 is upper body, and any other value, including 3, gives the lower-body
	 * label.
	 */
	private String getPartsName(int n){
		return n == 0 ? "頭" : n == 1 ? "上半身" : "下半身";
		}

	/**
	 * Redraws the five slot buttons for page_equip and equipnum and then the set counter; it is
	 * called on entering SELECT, on each slot toggle and from every outgoing page slide.
	 */
	private void updateEquipmentOnes(){
		for(int i = 0; i < bt_equip_oneParts.length; i++){
			int p = page_equip * bt_equip_oneParts.length + i;
			// Owned outfits show their name, normal colour and tile 1 with the set marker if
			// selected in tmp_set; unowned ones show a placeholder name, the dark colour, tile 0
			// and no icons.
			if(pd.haveDress[equipnum][p]){
				bt_equip_oneParts[i].setText(gd.cbd[equipnum].get(p).getName());
				bt_equip_oneParts[i].setBindColor_Reset();
				bt_equip_oneParts[i].setCurrentTileIndex(0);
				//セットアイコン
				sp_seticon[i].setVisible(false);
				if(tmp_set[p]){
					bt_equip_oneParts[i].setCurrentTileIndex(1);
					sp_seticon[i].setVisible(true);
					}
				//情報アイコン
				bt_infoicon[i].setVisible(true);
			}else{
				//持ってない
				bt_equip_oneParts[i].setText("？？？");
				bt_equip_oneParts[i].setBindColor_Dark();
				bt_equip_oneParts[i].setCurrentTileIndex(0);
				//セットアイコン
				sp_seticon[i].setVisible(false);
				//情報アイコン
				bt_infoicon[i].setVisible(false);
				}
			}
		// The counter covers the whole tmp_set array, so it matches the 4-to-6 check done by the
		// decide button.
		int an = 0;
		for(int i = 0; i < tmp_set.length; i++){
			if(tmp_set[i]) an++;
			}
		text_equip_numsetting.setText("セット数\n"+an);
		// Centred on x = 420 near the top-right; the text is rotated 5 degrees in prepare.
		text_equip_numsetting.setPosition(420 - text_equip_numsetting.getWidth()/2, 60);
		}

	/**
	 * Shows the saved set of equipnum from pd.equiped, not the working tmp_set.
	 */
	private void setWindow_equip(){
		window_equip.setVisible(true);
		window_equip.clearEntityModifiers();
		window_equip.setRotation(10f);
		// Existing modifiers are cleared first so a repeat call restarts the swing: the window
		// starts tilted 10 degrees and eases back to 0 over 0.2 seconds with an overshoot.
		window_equip.registerEntityModifier(new RotationModifier(0.2f,10,0f,EaseBackOut.getInstance()));
		
		text_equip_set.setText(getPartsName(equipnum)+" セット中衣裳");
		text_equip_set.setPosition(window_equip.getWidth()/2 - text_equip_set.getWidth()/2, 20);
		
		for(int k = 0; k < text_equip_equipment.length; k++){
			// Filled slots are listed 40 pixels apart from y = 70; -1 slots are blanked and
			// hidden, so gaps only occur if pd.equiped has -1 between filled entries.
			if(pd.equiped[equipnum][k] != -1){
				//テキスト
				text_equip_equipment[k].setText(gd.cbd[equipnum].get(pd.equiped[equipnum][k]).getName());
				text_equip_equipment[k].setVisible(true);
				text_equip_equipment[k].setPosition(60, 70+k*40);
			}else{
				text_equip_equipment[k].setText("");
				text_equip_equipment[k].setVisible(false);
				}
			}
		}

	/**
	 * Sets the warning flag that makes onSceneTouchEvent swallow the next touch, shows the window
	 * centred horizontally at y = 200 with a 20-degree swing-in, and centres the message inside
	 * it.
	 */
	private void setWarning(final String st){
		warning = true;
		window_warning.setVisible(true);
		window_warning.setRotation(20);
		window_warning.setPosition(240 - window_warning.getWidth()/2, 200);
		window_warning.registerEntityModifier(new RotationModifier(0.2f,20,0f,EaseBackOut.getInstance()));
		
		text_warning.setText(st);
		text_warning.setPosition(window_warning.getWidth()/2-text_warning.getWidth()/2,
				window_warning.getHeight()/2-text_warning.getHeight()/2);
		}
	
	/**
	 * Rebuilds the shop label from pd.point and recentres it on x = 360 with a 5-degree tilt.
	 */
	private void updatePoint_shop(){
		text_shop_point.setText("所持 "+pd.point+"P");
		text_shop_point.setRotation(5);
		text_shop_point.setPosition(360 - text_shop_point.getWidth()/2, 35);
		}
	
	/**
	 * Redraws the five shop slots for page_shop; for each slot it computes the absolute index and
	 * hides the slot when that index is past the end of the current list.
	 */
	private void updateShopOnes(){
		for(int i = 0; i < bt_shop_oneParts.length; i++){
			int p = page_shop * bt_shop_oneParts.length + i;
			if(shopselectparts == 3){
				//表情の場合
				if(p < pd.haveface.length){
					bt_shop_oneParts[i].setVisible(true);
					//あるときとないとき
					if(!pd.haveface[p]){
						// Unbought items use tile 0 and normal colour, bought ones tile 1, the
						// dark colour and the sold marker.
						bt_shop_oneParts[i].setText(gd.facedata.get(p));
						bt_shop_oneParts[i].setCurrentTileIndex(0);//オレンジ
						bt_shop_oneParts[i].setBindColor_Reset();
						sp_soldicon[i].setVisible(false);
					}else{
						bt_shop_oneParts[i].setText(gd.facedata.get(p));
						bt_shop_oneParts[i].setCurrentTileIndex(1);//ブルー
						bt_shop_oneParts[i].setBindColor_Dark();
						sp_soldicon[i].setVisible(true);
						}
				}else{
					bt_shop_oneParts[i].setVisible(false);
					sp_soldicon[i].setVisible(false);
					}
			}else{
				//衣装の場合
				bt_shop_oneParts[i].setVisible(true);
				// Outfit slots beyond the end of pd.haveDress for the part are hidden, the same
				// way as expressions.
				if(p < pd.haveDress[shopselectparts].length){
					//あるときとないとき
					if(!pd.haveDress[shopselectparts][p]){
						bt_shop_oneParts[i].setText(gd.cbd[shopselectparts].get(p).getName());
						bt_shop_oneParts[i].setCurrentTileIndex(0);//オレンジ
						bt_shop_oneParts[i].setBindColor_Reset();
						sp_soldicon[i].setVisible(false);
						}else{
							bt_shop_oneParts[i].setText(gd.cbd[shopselectparts].get(p).getName());
							bt_shop_oneParts[i].setCurrentTileIndex(1);//ブルー
							bt_shop_oneParts[i].setBindColor_Dark();
							sp_soldicon[i].setVisible(true);
							}
						}else{
							bt_shop_oneParts[i].setVisible(false);
							sp_soldicon[i].setVisible(false);
							}
				}
			}
		}

	/**
	 * Fills the detail window for shopselectparts and shopselectones with the same 0.2-second
	 * swing-in as the other windows; the expression preview is shown only for the face shop.
	 */
	private void setWindow_shop(){
		window_shop_detail.setVisible(true);
		window_shop_detail.clearEntityModifiers();
		window_shop_detail.setRotation(10f);
		window_shop_detail.registerEntityModifier(new RotationModifier(0.2f,10,0f,EaseBackOut.getInstance()));
		
		if(shopselectparts != 3){
			//服を選択してる場合
			ClothesBaseData tcbd = gd.cbd[shopselectparts].get(shopselectones);
			text_shop_detail_name.setText(tcbd.getName());
			text_shop_detail_name.setPosition(window_shop_detail.getWidth()/2-text_shop_detail_name.getWidth()/2, 30);
			// The detail text is three parts: the series name looked up from the outfit's set
			// number, the price, and the outfit info.
			String st = "「"+gd.getSeries(tcbd.getSetnum())+"」シリーズ\n";
			st += "価格："+tcbd.getPrice()+"P\n\n";
			st += tcbd.getInfo();
			text_shop_detail_detail.setText(st);
			text_shop_detail_detail.setPosition(window_shop_detail.getWidth()/2-text_shop_detail_detail.getWidth()/2, 100);	
			bt_shop_cancel.setVisible(true);
			bt_shop_buy.setVisible(true);
			
			faces.setVisible(false);
			//ポイント有無を確認で購入ボタンの色調整
			if(pd.point >= tcbd.getPrice()){
				bt_shop_buy.setBindColor_Reset();//緑色
			}else bt_shop_buy.setBindColor_Dark();//白っぽく
		}else{
			//表情を選択してる場合
			text_shop_detail_name.setText(gd.facedata.get(shopselectones));
			text_shop_detail_name.setPosition(window_shop_detail.getWidth()/2-text_shop_detail_name.getWidth()/2, 30);
			String st = "";
			st += "価格："+gd.getFacePoint()+"P\n";
			st += "注意：表情差分は\n試着でのみ有効です。";
			text_shop_detail_detail.setText(st);
			text_shop_detail_detail.setPosition(window_shop_detail.getWidth()/2-text_shop_detail_detail.getWidth()/2, 100);	
			faces.setVisible(true);
			// The preview tile index equals the absolute expression index.
			faces.setCurrentTileIndex(shopselectones);
			bt_shop_cancel.setVisible(true);
			bt_shop_buy.setVisible(true);
			
			//ポイント有無を確認で購入ボタンの色調整
			if(pd.point >= gd.getFacePoint()){
				bt_shop_buy.setBindColor_Reset();//緑色
			}else bt_shop_buy.setBindColor_Dark();//白っぽく
		}
	}
	
	/**
	 * Same swing-in as the shop window, showing name, series and info of outfit equipselectone for
	 * the current part.
	 */
	private void setDetailWindow_equip(){
		window_equip_detail.setVisible(true);
		window_equip_detail.clearEntityModifiers();
		window_equip_detail.setRotation(10f);
		window_equip_detail.registerEntityModifier(new RotationModifier(0.2f,10,0f,EaseBackOut.getInstance()));
		
		ClothesBaseData tcbd = gd.cbd[equipnum].get(equipselectone);
		text_equip_detail_name.setText(tcbd.getName());
		text_equip_detail_name.setPosition(window_equip_detail.getWidth()/2-text_equip_detail_name.getWidth()/2, 30);
		String st = "「"+gd.getSeries(tcbd.getSetnum())+"」シリーズ\n\n";
		st += tcbd.getInfo();
		text_equip_detail_detail.setText(st);
		text_equip_detail_detail.setPosition(window_equip_detail.getWidth()/2-text_equip_detail_detail.getWidth()/2, 100);
		
		bt_equip_detail_close.setVisible(true);
	}
	
	/**
	 * Rewrites both volume labels from the pd values and recentres them at their fixed y positions
	 * of 160 and 320.
	 */
	private void updateSounds(){
		text_sound_bgm_vol.setText(getVolName(pd.vol_bgm));
		text_sound_bgm_vol.setPosition(240-text_sound_bgm_vol.getWidth()/2, 160);
		text_sound_se_vol.setText(getVolName(pd.vol_se));
		text_sound_se_vol.setPosition(240-text_sound_se_vol.getWidth()/2, 320);
		}
	
	/**
	 * 0 is silent, 1 quiet, 2 normal, and any other value shows maximum.
	 */
	private String getVolName(int n){
		return n == 0 ? "無音" : n == 1 ? "小さめ" : n == 2 ? "普通" : "最大";
		}
	
	/**
	 * Keeps the reel label in sync with pd.reelspd after each change.
	 */
	private void updateSettings(){
		text_setting_reel_detail.setText(getReelSpeedName(pd.reelspd));
		text_setting_reel_detail.setPosition(240-text_setting_reel_detail.getWidth()/2, 160);
		}
	
	/**
	 * 0 slow, 1 normal, and any other value fast.
	 */
	private String getReelSpeedName(int n){
		return n == 0 ? "遅め" : n == 1 ? "普通" : "速め";
		}
	
	/**
	 * Static textures of this scene: getName is the key passed to getSprite and the other
	 * factories, getCode the asset path under the common folder, and isLoad whether the
	 * constructor registers the entry.
	 */
	private enum TXS{
		BT_DEFAULT{
			public String getName(){return "bt_default";}
			public String getCode(){return "common/bt_default";}
			public boolean isLoad(){return true;}
			},
		bt_sound{
			public String getName(){return "bt_sound";}
			public String getCode(){return "common/bt_sound";}
			public boolean isLoad(){return true;}
			},
		bt_settings{
			public String getName(){return "bt_settings";}
			public String getCode(){return "common/bt_settings";}
			public boolean isLoad(){return true;}
			},
		window_big{
			public String getName(){return "window_big";}
			public String getCode(){return "common/window_big";}
			public boolean isLoad(){return true;}
			},
		
		sp_square{
			public String getName(){return "sp_square";}
			public String getCode(){return "common/sp_square";}
			public boolean isLoad(){return true;}
			},
		cur_l{
			public String getName(){return "cur_l";}
			public String getCode(){return "common/cur_l";}
			public boolean isLoad(){return true;}
			},
		cur_mini_l{
			public String getName(){return "cur_mini_l";}
			public String getCode(){return "common/cur_mini_l";}
			public boolean isLoad(){return true;}
			},
		sp_seticon{
			public String getName(){return "sp_seticon";}
			public String getCode(){return "common/sp_seticon";}
			public boolean isLoad(){return true;}
			},
		sp_soldicon{
			public String getName(){return "sp_soldicon";}
			public String getCode(){return "common/sp_soldicon";}
			public boolean isLoad(){return true;}
			},
		//infoIcon
		sp_infoicon{
			// The texture key differs from the constant name, so code must look this texture up
			// through getName and not by the constant's name.
			public String getName(){return "bt_infoicon";}
			public String getCode(){return "common/bt_infoicon";}
			public boolean isLoad(){return true;}
			},
		window_warning{
			public String getName(){return "window_warning";}
			public String getCode(){return "common/window_warning";}
			public boolean isLoad(){return true;}
			},
		circle_black{
			public String getName(){return "circle_black";}
			public String getCode(){return "common/circle_black";}
			public boolean isLoad(){return true;}
			},
		back_dressroom{
			public String getName(){return "back_dressroom";}
			public String getCode(){return "common/back_dressroom";}
			public boolean isLoad(){return true;}
			},
		sp_starwhite{
			public String getName(){return "sp_starwhite";}
			public String getCode(){return "common/sp_starwhite";}
			public boolean isLoad(){return true;}
			}
		;
		/**
		 * Each constant supplies its own name, path and load flag.
		 */
		public abstract String getCode();
		public abstract String getName();
		public abstract boolean isLoad();
		}
	
	/**
	 * Animated textures; each getDas call builds a new DefineAnimatedSpriteBase, once in the
	 * constructor for registration and again wherever a sprite is created from it.
	 */
	private enum TLTXS{
		//服着せ替え,一品選択
		bt_long{
			// The button texture; tile indices 0 and 1 are used by the slot buttons.
			public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase("bt_long","common/bt_long",new Intint(1,2));}
			},
		remilia_faces{
			public DefineAnimatedSpriteBase getDas(){return new DefineAnimatedSpriteBase("remilia_faces","remilia/remilia_faces",new Intint(4,2));}
			}
		,;
		public abstract DefineAnimatedSpriteBase getDas();
		}
	
	/**
	 * Top-level states; MAIN and the five sub-screen values each have touch handling, while WAIT
	 * and MOVE have none.
	 */
	private enum PHASE{
		WAIT,MOVE,MAIN,EQUIP,SHOP,POINT,SOUND,SETTINGS
		}
	
	/**
	 * Order matters: the ordinal is both the index in bt_mains and the vertical slot in the menu,
	 * and getName is the button label.
	 */
	private enum BTMAINS{
		PLAY{
			public String getName(){return "ドレスアップ\nスタート";}
			},
		EQUIP{public String getName(){return "衣裳のセット";}},
		SHOP{public String getName(){return "衣裳を買う";}},
		POINT{public String getName(){return "ポイントを\n稼ぐ";}},
		TRYING{public String getName(){return "試着する";}},
		COMBO{public String getName(){return "組み合わせ\nチェック";}},
		HINA{public String getName(){return "東方アプリ\nシリーズリンク";}},
		;
		public abstract String getName();	
		}
	
	/**
	 * WAIT exists only to block input during the 0.3-second page slide in SELECT.
	 */
	private enum EQUIPPHASE{
		WAIT,MAIN,CHECK,SELECT,DETAIL
		}
	
	/**
	 * WAIT blocks input during the shop page slide, like EQUIPPHASE.WAIT.
	 */
	private enum SHOPPHASE{
		WAIT,MAIN,SELECT,DETAIL
		}
	
	/**
	 * MCHECK is the locked state after enabling video rewards; no touch branch handles it.
	 */
	private enum POINTPHASE{
		WAIT,MAIN,MINIGAME,MOVIE,MCHECK
		}
}
