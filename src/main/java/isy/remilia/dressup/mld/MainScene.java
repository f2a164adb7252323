/*
 * Runs the dress-up slot game scene: three reels (head, body, lower) are stopped one at a time,
 * the chosen items are shown on the character, and then a result panel scores the combination.
 * prepare builds every sprite once and keeps each as a field, and plusLoadContents fills dressNum
 * with the reel layout and lists the textures to load. All input goes through onSceneTouchEvent,
 * which branches on the phase field; chained modifier listeners and TimerHandlers move phase
 * forward once each animation ends. phase is set to WAIT during an animation, so taps made then do
 * nothing. slotphase picks which part the current reel stands for.
 */
package isy.remilia.dressup.mld;

import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import android.opengl.GLES20;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseSineIn;
import org.andengine.util.modifier.ease.EaseSineOut;
import org.andengine.util.modifier.ease.EaseStrongOut;

/**
 * 画面演出のコントロール
 * 画面の各パーツは個別にメンバ変数で保持する
 * タッチイベントも、各パーツではなく画面全体でまとめて受け取る
 * 画面描写上のタッチ判定はBTTextSprite内での処理とする
 */
public class MainScene extends BaseScene {

	// 状態
	private PHASE phase;
	/**
	 * Which part the running reel stands for; its ordinal (0, 1, 2) indexes the per-part arrays.
	 * It is set to HEAD in prepare and slotreset, and moved on by the 0.5 s timer after each stop.
	 */
	private SLOTPHASE slotphase;

	// スプライト
	private Sprite hari_long;
	private Sprite hari_short;

	/**
	 * Holds both clock hands, so the skew and scale set below apply to the pair as one group.
	 */
	private Entity sheet_hari;

	private Sprite sp_remilia;
	/**
	 * Six sprites per part, one per reel position. Each starts hidden, and only the sprite at the
	 * chosen position of each part is shown when the outfit is put on.
	 */
	private Sprite sp_dress_head[] = new Sprite[ 6 ];
	private Sprite sp_dress_body[] = new Sprite[ 6 ];
	private Sprite sp_dress_lower[] = new Sprite[ 6 ];
	/**
	 * Three horizontal strips taken from one tiled texture and stacked down the screen. They slide
	 * across to cover the switch from the slots to the dressed character.
	 */
	private Sprite sp_cutin[] = new Sprite[ 3 ];

	private Text text_talk;
	/**
	 * Attached straight to the scene and before sheet_slots and rect_result, so these buttons are
	 * drawn under both. They only show once the slots are hidden and the result panel has slid
	 * away in CHECK.
	 */
	private BTTextSprite bt_check_back;
	private BTTextSprite bt_check_hide;
	private boolean hiding_btc;// 確認画面でボタンを隠しているか

	// スロット

	private Rectangle sheet_slots;
	private Sprite sp_sakuya;
	private Entity sheet_slot_panel;
	/**
	 * The six reel panels. Tile 0 is the normal look and tile 1 marks the panel that was stopped;
	 * each panel carries its text_dress label as a child.
	 */
	private AnimatedSprite sp_slot_panel[] = new AnimatedSprite[ 6 ];
	private Text text_dress[] = new Text[ 6 ];
	/**
	 * One label per part at the top of the slot sheet, showing the item name once that part is
	 * stopped.
	 */
	private Text text_slot_uppername[] = new Text[ 3 ];
	/**
	 * Arrow 0 appears after the head is stopped and arrow 1 after the body, both found through the
	 * slotphase ordinal before it moves on.
	 */
	private Sprite sp_arrow[] = new Sprite[ 2 ];
	/**
	 * Reel position chosen for head, body and lower, or -1 before any stop. slotreset leaves these
	 * values in place; each run overwrites them in head, body, lower order before any of them is
	 * read.
	 */
	private int[] selectedPartsNum = new int[ 3 ];
	private int dressNum[][] = new int[ 3 ][ 6 ];// 部位ごとのスロットの並び
	// 下段
	private Sprite sp_slot_next;
	/**
	 * A 2x2 tiled label whose tile index is set to the slotphase ordinal in setSlotUnder.
	 */
	private AnimatedSprite sp_slot_partsname;
	/**
	 * "Touch to start" prompt, shown in READY and hidden once the first reel starts.
	 */
	private Sprite sp_touchstart;
	private Sprite sp_slot_black_up;
	private Sprite sp_slot_black_down;
	private Sprite sp_slot_cursor;
	private Sprite sp_talkwindow;

	// リザルト
	private Rectangle rect_result;
	private Sprite sp_result_arrow;
	private Sprite sp_result;
	private AnimatedSprite sp_result_remilia;
	private Sprite sp_result_talkwindow;
	private Text text_result;
	private Text text_resultPoint_got;
	private Text text_resultPoint_total;
	/**
	 * text_resultNew_back holds the same string in black and sits 2 px up and left of
	 * text_resultNew, so it acts as a drop shadow.
	 */
	private Text text_resultNew, text_resultNew_back;
	private BTTextSprite bt_tweet;
	private BTTextSprite bt_dressroom;
	private BTTextSprite bt_retry;
	private BTTextSprite bt_check;

	// 背景
	private DoorClass door;

	public MainScene( MultiSceneActivity pma ) {
		super( pma );
	}
	// プリペアメソッド
	@Override
	public void prepare() {
		// Ads are stopped for the slot part; they are called again only once the result panel is
		// fully in place.
		setBackground( new SpriteBackground( getSprite( TXS.sp_back_main.getName() ) ) );
		ma.Ad_stop();
		ma.ADmob_stop();

		// WAIT makes every touch do nothing until the door-open listener at the end of prepare
		// sets READY.
		phase = PHASE.WAIT;

		sp_remilia = getSprite( TXS.sp_remilia.getName() );
		// Centres the body on the 480x800 screen, at (240, 400). The dress sprites below are
		// placed at fixed offsets from this point.
		sp_remilia.setPosition( 240 - sp_remilia.getWidth() / 2, 400 - sp_remilia.getHeight() / 2 );
		sp_remilia.setVisible( false );
		attachChild( sp_remilia );
		for( int i = 0; i < 6; i++ ) {
			// Sprite index i matches slot position i, not the item number. The sprite for position
			// i is built from dressNum[0][i], so selectedPartsNum can be used directly as an index
			// into these arrays.
			sp_dress_head[ i ] = getSprite( "sp_dress_head_" + dressNum[ 0 ][ i ] );
			sp_dress_head[ i ].setVisible( false );
			// Head pieces sit at (+14, -46) from the body sprite; lower pieces use (-12, +223) and
			// body pieces (-23, +113).
			sp_dress_head[ i ].setPosition( sp_remilia.getX() + 14, sp_remilia.getY() - 46 );
			attachChild( sp_dress_head[ i ] );
		}
		for( int i = 0; i < 6; i++ ) {
			sp_dress_lower[ i ] = getSprite( "sp_dress_lower_" + dressNum[ 2 ][ i ] );
			sp_dress_lower[ i ].setVisible( false );
			sp_dress_lower[ i ].setPosition( sp_remilia.getX() - 12, sp_remilia.getY() + 223 );
			attachChild( sp_dress_lower[ i ] );
		}
		// Body pieces are attached after lower pieces, so the body layer is drawn on top where the
		// two overlap.
		for( int i = 0; i < 6; i++ ) {
			sp_dress_body[ i ] = getSprite( "sp_dress_body_" + dressNum[ 1 ][ i ] );
			sp_dress_body[ i ].setVisible( false );
			sp_dress_body[ i ].setPosition( sp_remilia.getX() - 23, sp_remilia.getY() + 113 );
			attachChild( sp_dress_body[ i ] );
		}

		sp_talkwindow = getSprite( TXS.sp_talkwindow.getName() );
		// Talk window sits at y = 600 under the character, shown with a scale pop after the
		// cut-in.
		sp_talkwindow.setPosition( 240 - sp_talkwindow.getWidth() / 2, 600 );
		sp_talkwindow.setVisible( false );
		attachChild( sp_talkwindow );
		// テキスト
		text_talk = getTEXT_L( gd.font_26, 200 );
		sp_talkwindow.attachChild( text_talk );

		// リザルトに戻るボタン
		bt_check_back = getBTTextSprite_C( TXS.bt_default.getName(), gd.font_26, false );
		bt_check_back.setPosition( 10, 10 );
		bt_check_back.setText( "リザルトに\n戻る" );
		bt_check_back.setVisible( false );
		attachChild( bt_check_back );
		// ボタンを隠すボタン
		bt_check_hide = getBTTextSprite_C( TXS.bt_default.getName(), gd.font_26, false );
		bt_check_hide.setPosition( 220, 10 );
		bt_check_hide.setText( "ボタン等を\n隠す" );
		bt_check_hide.setVisible( false );
		attachChild( bt_check_hide );
		hiding_btc = false;

		// スロットスプライト
		sheet_slots = new Rectangle( 0, 0, 480, 800, ma.getVertexBufferObjectManager() );
		sheet_slots.setColor( 0, 0, 1 );
		attachChild( sheet_slots );
		sp_sakuya = getSprite( TXS.sp_slot_sakuya.getName() );
		sp_sakuya.setPosition( 0, 88 );
		sheet_slots.attachChild( sp_sakuya );

		// 針
		sheet_hari = new Entity();
		sheet_slots.attachChild( sheet_hari );
		sheet_hari.setSkewY( 15 );
		sheet_hari.setScale( 1.5f );
		// Seconds per full turn of the long hand. The short hand takes 12 times as long, 7.2 s,
		// like a clock face.
		float hltime = 0.6f;// 長い針の速度
		hari_long = getSprite( getTiledTextureRegion( TLTXS.hari.getDas().mytc.name ).getTextureRegion( 0 ) );
		hari_long.setPosition( 30, 270 );
		sheet_hari.attachChild( hari_long );
		hari_long.setRotationCenter( 15, 15 );
		hari_long.registerEntityModifier( new LoopEntityModifier( new RotationModifier( 1 * hltime, 0, 360 ) ) );
		hari_long.setBlendFunction( GLES20.GL_ONE_MINUS_DST_COLOR, GLES20.GL_ONE );//スクリーン合成

		hari_short = getSprite( getTiledTextureRegion( TLTXS.hari.getDas().mytc.name ).getTextureRegion( 1 ) );
		// The short hand starts at the long hand's position and uses the same rotation centre (15,
		// 15), so both turn about one point.
		hari_short.setPosition( hari_long );
		sheet_hari.attachChild( hari_short );
		hari_short.setRotationCenter( 15, 15 );
		hari_short.registerEntityModifier( new LoopEntityModifier( new RotationModifier( 12 * hltime, 0, 360 ) ) );
		hari_short.setBlendFunction( GLES20.GL_ONE_MINUS_DST_COLOR, GLES20.GL_ONE );//スクリーン合成

		// スロット
		sheet_slot_panel = new Entity();
		sheet_slots.attachChild( sheet_slot_panel );
		// The reel column sits at x = 194 and is tilted 8 degrees. Panels and cursor are its
		// children, so the cursor test below uses the column's own coordinates.
		sheet_slot_panel.setPosition( 194, 0 );
		sheet_slot_panel.setRotation( 8 );
		for( int i = 0; i < sp_slot_panel.length; i++ ) {
			sp_slot_panel[ i ] = getAnimatedSprite( TLTXS.sp_slot_panel.getDas().mytc.name );
			// Panels start at y = 0, 140, ..., 700. setSlotPlate and slotStart rely on this 140 px
			// pitch.
			sp_slot_panel[ i ].setPosition( 0, i * 140 );
			sheet_slot_panel.attachChild( sp_slot_panel[ i ] );

			text_dress[ i ] = getTEXT_C( gd.font_koku_34, 30 );
			// Placeholder text; setSlotPlate at the end of prepare replaces it with item names
			// before the sheet is first seen.
			text_dress[ i ].setText( "テストあいうえお:" + i );
			text_dress[ i ].setPosition( sp_slot_panel[ i ].getWidth() / 2 - text_dress[ i ].getWidth() / 2,
					sp_slot_panel[ i ].getHeight() / 2 - text_dress[ i ].getHeight() / 2 );
			sp_slot_panel[ i ].attachChild( text_dress[ i ] );

		}
		sp_slot_cursor = getSprite( TXS.sp_slot_cursor.getName() );
		// The cursor's vertical centre inside the reel column decides which panel a stop lands on.
		sp_slot_cursor.setPosition( -40, 360 );
		sheet_slot_panel.attachChild( sp_slot_cursor );

		sp_slot_black_up = getSprite( getTiledTextureRegion( TLTXS.sp_slot_black.getDas().mytc.name ).getTextureRegion( 0 ) );
		sp_slot_black_up.setPosition( 0, 0 );
		sheet_slots.attachChild( sp_slot_black_up );
		sp_slot_black_down = getSprite( getTiledTextureRegion( TLTXS.sp_slot_black.getDas().mytc.name ).getTextureRegion( 1 ) );
		// Lower black band, aligned to the bottom edge of the 800 px screen.
		sp_slot_black_down.setPosition( 0, 800 - sp_slot_black_down.getHeight() );
		sheet_slots.attachChild( sp_slot_black_down );
		sp_slot_next = getSprite( TXS.sp_slot_next.getName() );
		// Starts just past the left edge; setSlotUnder slides it in each time a reel starts.
		sp_slot_next.setPosition( -sp_slot_next.getWidth(), 795 - sp_slot_next.getHeight() );
		sheet_slots.attachChild( sp_slot_next );
		sp_slot_partsname = getAnimatedSprite( TLTXS.sp_slot_partsname.getDas().mytc.name );
		sp_slot_partsname.setVisible( false );
		sheet_slots.attachChild( sp_slot_partsname );

		for( int i = 0; i < text_slot_uppername.length; i++ ) {
			text_slot_uppername[ i ] = getTEXT_C( gd.font_koku_34, 20 );
			text_slot_uppername[ i ].setColor( 1, 1, 1 );
			text_slot_uppername[ i ].setText( "" );
			text_slot_uppername[ i ].setVisible( false );
			sheet_slots.attachChild( text_slot_uppername[ i ] );

		}
		for( int i = 0; i < sp_arrow.length; i++ ) {
			sp_arrow[ i ] = getSprite( TXS.sp_arrow.getName() );
			sp_arrow[ i ].setVisible( false );
			sheet_slots.attachChild( sp_arrow[ i ] );
		}
		sp_arrow[ 0 ].setPosition( 120, 20 );
		sp_arrow[ 1 ].setPosition( 305, 32 );
		// The second arrow reuses the same texture flipped vertically.
		sp_arrow[ 1 ].setFlippedVertical( true );

		sp_touchstart = getSprite( TXS.sp_touchstart.getName() );
		sp_touchstart.setPosition( 240 - sp_touchstart.getWidth() / 2, 400 - sp_touchstart.getHeight() / 2 );
		sheet_slots.attachChild( sp_touchstart );
		// Bounce cycle for the prompt: it drops 20 px from its centred y over 0.2 s with a bounce
		// ease and rests 0.4 s. Each loop restarts at sx, so one cycle lasts 0.6 s.
		float sx = 400 - sp_touchstart.getHeight() / 2;
		sp_touchstart.registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new MoveYModifier( 0.2f, sx, 20 + sx, EaseBounceOut.getInstance() ),
								new DelayModifier( 0.4f )
								)
						)
				);

		// リザルトスプライト
		rect_result = new Rectangle( 0, 0, 480, 800, ma.getVertexBufferObjectManager() );
		rect_result.setColor( 0.22745098f, 0.23529412f, 0.8784314f );
		// Parked off the left edge and hidden; the COMPLETED tap shows it and slides it in.
		rect_result.setX( -480 );
		rect_result.setVisible( false );
		attachChild( rect_result );
		sp_result_arrow = getSprite( TXS.sp_result_arrow.getName() );
		// Arrow starts centred vertically at the left edge of the result panel; the COMPLETED tap
		// puts it back here before each showing.
		sp_result_arrow.setPosition( 0, 400 - sp_result_arrow.getHeight() / 2 );
		rect_result.attachChild( sp_result_arrow );
		sp_result = getSprite( TXS.sp_result.getName() );
		sp_result.setVisible( false );
		rect_result.attachChild( sp_result );
		sp_result_remilia = getAnimatedSprite( TLTXS.result_remilia.getDas() );
		sp_result_remilia.setVisible( false );
		rect_result.attachChild( sp_result_remilia );
		sp_result_talkwindow = getSprite( TXS.sp_talkwindow.getName() );
		sp_result_talkwindow.setPosition( 240 - sp_result_talkwindow.getWidth() / 2, 330 );
		sp_result_talkwindow.setVisible( false );
		rect_result.attachChild( sp_result_talkwindow );
		// テキスト
		text_result = getTEXT_L( gd.font_26, 200 );
		sp_result_talkwindow.attachChild( text_result );
		// 獲得ポイント
		text_resultPoint_got = getTEXT_C( gd.font_26, 20 );
		text_resultPoint_got.setColor( 1, 0, 0 );
		text_resultPoint_got.setVisible( false );
		rect_result.attachChild( text_resultPoint_got );
		// 総獲得
		text_resultPoint_total = getTEXT_C( gd.font_26, 30 );
		text_resultPoint_total.setColor( 1, 0, 0 );
		text_resultPoint_total.setVisible( false );
		rect_result.attachChild( text_resultPoint_total );
		// NEW背景
		text_resultNew_back = getTEXT_C( gd.font_26, 50 );
		text_resultNew_back.setColor( 0, 0, 0 );
		text_resultNew_back.setText( "NEW!" );
		text_resultNew_back.setVisible( false );
		rect_result.attachChild( text_resultNew_back );

		// NEW表示
		text_resultNew = getTEXT_C( gd.font_26, 50 );
		text_resultNew.setColor( 1, 1, 0 );
		text_resultNew.setText( "NEW!" );
		text_resultNew.setVisible( false );
		rect_result.attachChild( text_resultNew );

		//ボタン
		bt_tweet = getBTTextSprite_C( TXS.bt_default.getName(), gd.font_26, false );
		bt_tweet.setText( "つぶやく" );
		// Result buttons are centred on x = 130 and x = 350 in rows at y = 510 and 600. The
		// COMPLETED tap moves them off-screen and they slide back to these spots.
		bt_tweet.setPosition( 130 - bt_tweet.getWidth() / 2, 510 );
		bt_tweet.setVisible( false );
		rect_result.attachChild( bt_tweet );
		bt_dressroom = getBTTextSprite_C( TXS.bt_default.getName(), gd.font_26, false );
		bt_dressroom.setText( "衣裳部屋に\n戻る" );
		bt_dressroom.setPosition( 350 - bt_dressroom.getWidth() / 2, 510 );
		bt_dressroom.setVisible( false );
		rect_result.attachChild( bt_dressroom );
		bt_retry = getBTTextSprite_C( TXS.bt_default.getName(), gd.font_26, false );
		bt_retry.setText( "もっかい" );
		bt_retry.setPosition( 130 - bt_retry.getWidth() / 2, 600 );
		bt_retry.setVisible( false );
		rect_result.attachChild( bt_retry );
		bt_check = getBTTextSprite_C( TXS.bt_default.getName(), gd.font_26, false );
		bt_check.setText( "着た服を\n確認する" );
		bt_check.setPosition( 350 - bt_retry.getWidth() / 2, 600 );
		bt_check.setVisible( false );
		rect_result.attachChild( bt_check );

		//スロット初期化
		for( int i = 0; i < selectedPartsNum.length; i++ ) {
			// -1 marks a part not yet stopped.
			selectedPartsNum[ i ] = -1;
		}
		slotphase = SLOTPHASE.HEAD;
		// With HEAD as the phase, setSlotPlate skips the set-match checks, which would read
		// selectedPartsNum and fail on -1.
		setSlotPlate();

		//カットイン
		for( int i = 0; i < sp_cutin.length; i++ ) {
			sp_cutin[ i ] = getSprite( getTiledTextureRegion( TLTXS.sp_cutin.getDas().mytc.name ).getTextureRegion( i ) );
			sp_cutin[ i ].setVisible( false );
			attachChild( sp_cutin[ i ] );
			// Each strip sits one strip height below the one before, so the three tiles fill the
			// screen from top to bottom.
			sp_cutin[ i ].setY( sp_cutin[ i ].getHeight() * i );
		}
		// Strips 0 and 2 wait off the left edge and strip 1 off the right edge, so they cross in
		// opposite directions.
		sp_cutin[ 0 ].setX( -480 );
		sp_cutin[ 1 ].setX( 480 );
		sp_cutin[ 2 ].setX( -480 );

		// 背景扉
		door = new DoorClass( MainScene.this );
		// Once the doors finish opening, the opening item is hidden and taps start the game.
		door.set_open( new IEntityModifierListener() {

			@Override public void onModifierStarted( IModifier<IEntity> pModifier, IEntity pItem ) {

			}

			@Override public void onModifierFinished( IModifier<IEntity> pModifier, IEntity pItem ) {
				phase = PHASE.READY;
				pItem.setVisible( false );
			}
		} );
	}

	/**
	 * Touch-handling states. WAIT ignores taps, READY starts the reels, MAIN stops a reel,
	 * COMPLETED opens the result, RESULT handles the result buttons and CHECK the outfit-check
	 * buttons.
	 */
	private enum PHASE {
		WAIT, MOVE, READY, MAIN, COMPLETED, RESULT, CHECK
	}

	/**
	 * Order matters: the ordinal is used as the part index everywhere, and the stop timer moves to
	 * the next constant with values()[ordinal + 1].
	 */
	private enum SLOTPHASE {
		HEAD, BODY, LOWER
	}

	@Override
	public void plusLoadContents() {
		// For each part, builds the six-entry reel dressNum[i] from the equipped item numbers in
		// pd.equiped[i], then shuffles it.
		for( int i = 0; i < 3; i++ ) {
			// dn counts the rows' entries that are not -1.
			int dn = 0;
			for( int j = 0; j < pd.equiped[ i ].length; j++ ) {
				if( pd.equiped[ i ][ j ] != -1 ) {
					dn++;
				}
			}
			for( int j = 0; j < pd.equiped[ i ].length; j++ ) {
				if( pd.equiped[ i ][ j ] == -1 ) {
					// An empty entry is filled with a random pick from the row's first dn entries.
					// For example, [3, 5, -1, -1, -1, -1] gives dn = 2, and each -1 becomes 3 or
					// 5. If dn is 0, Random.nextInt(0) throws IllegalArgumentException.
					dressNum[ i ][ j ] = pd.equiped[ i ][ ra.nextInt( dn ) ];
				} else {
					dressNum[ i ][ j ] = pd.equiped[ i ][ j ];
				}
			}
			// Twenty random swaps of two positions shuffle the reel; a swap where ar equals br
			// changes nothing.
			for( int j = 0; j < 20; j++ ) {
				int ar = ra.nextInt( 6 );
				int br = ra.nextInt( 6 );
				int tmp = dressNum[ i ][ ar ];
				dressNum[ i ][ ar ] = dressNum[ i ][ br ];
				dressNum[ i ][ br ] = tmp;
			}

		}
		// 読み込みデータの設定
		for( int i = 0; i < 3; i++ ) {
			for( int j = 0; j < 6; j++ ) {
				// Only equipped item numbers get a texture. dressNum is built from these same
				// numbers, so each sprite name used in prepare has a matching texture entry.
				final int num = pd.equiped[ i ][ j ];
				if( num != -1 ) {
					//画像データ
					if( i == 0 ) {
						arTR.add( new TextureCode( "sp_dress_head_" + num, "dress/sp_dress_head_" + num ) );
					} else if( i == 1 ) {
						arTR.add( new TextureCode( "sp_dress_body_" + num, "dress/sp_dress_body_" + num ) );
					} else if( i == 2 ) {
						arTR.add( new TextureCode( "sp_dress_lower_" + num, "dress/sp_dress_lower_" + num ) );
					}
				}
			}
		}
		// Registers each TXS texture whose isLoad is true and whose asset path is not empty.
		for( int i = 0; i < TXS.values().length; i++ ) {
			if( TXS.values()[ i ].isLoad() && !TXS.values()[ i ].getCode( gd ).isEmpty() ) {
				arTR.add( new TextureCode( TXS.values()[ i ].getName(), TXS.values()[ i ].getCode( gd ) ) );
			}
		}
		// Registers each tiled texture definition; all shown TLTXS constants return a new,
		// non-null definition.
		for( int i = 0; i < TLTXS.values().length; i++ ) {
			DefineAnimatedSpriteBase tdas = TLTXS.values()[ i ].getDas();
			if( tdas != null ) {
				arTTR.add( tdas );
			}
		}
	}

	@Override
	public void plusEndSceneRelease() {

	}

	@Override
	public boolean dispatchKeyEvent( KeyEvent pKeyEvent ) {
		// The back key ends the game from any phase, on key down only.
		if( pKeyEvent.getAction() == KeyEvent.ACTION_DOWN && pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
			ma.GameFinish();
		}
		// Always returns false.
		return false;
	}

	@Override
	protected void onManagedUpdate( float pSecondsElapsed ) {
		// batchDetLoop runs every frame after the engine updates the scene's children.
		super.onManagedUpdate( pSecondsElapsed );

		if( phase == PHASE.MAIN ) {
		}
		batchDetLoop();
	}

	@Override
	public boolean onSceneTouchEvent( Scene pScene, TouchEvent pte ) {

		// The touch position is stored in the shared pos field before any button is tested.
		pos.x = pte.getX();
		pos.y = pte.getY();

		if( pte.getAction() == MotionEvent.ACTION_DOWN ) {

			// First tap after the doors open starts the head reel and shows the part label.
			if( phase == PHASE.READY ) {
				phase = PHASE.MAIN;
				sp_touchstart.setVisible( false );

				gd.pse( SOUNDS.SLOTSTART );
				slotStart();
				setSlotUnder();

			} else if( phase == PHASE.MAIN ) {
				// WAIT blocks further taps during the stop animation; the 0.5 s timer below sets
				// MAIN again.
				phase = PHASE.WAIT;

				// The stop is judged at the cursor's vertical centre, in the reel column's
				// coordinates.
				float cy = sp_slot_cursor.getY() + sp_slot_cursor.getHeight() / 2;

				// The clock hands freeze while the stop animation plays.
				hari_short.setIgnoreUpdate( true );
				hari_long.setIgnoreUpdate( true );
				for( int i = 0; i < sp_slot_panel.length; i++ ) {
					// Clearing the modifiers stops every panel wherever it is in its loop.
					sp_slot_panel[ i ].clearEntityModifiers();
				}
				for( int i = 0; i < sp_slot_panel.length; i++ ) {
					// A panel is chosen when cy lies inside its span. For example, with an 80 px
					// cursor cy is 400, so a panel at y = 300 and 140 px tall (300 to 440) is
					// chosen. Because of the break, only the first match counts.
					if( sp_slot_panel[ i ].getY() <= cy && sp_slot_panel[ i ].getY() + sp_slot_panel[ i ].getHeight() >= cy ) {
						sp_slot_panel[ i ].setCurrentTileIndex( 1 );
						// The stopped panel jumps 80 px right and springs back, 0.1 s each way.
						sp_slot_panel[ i ].registerEntityModifier(
								new SequenceEntityModifier(
										new MoveXModifier( 0.1f, sp_slot_panel[ i ].getX(), sp_slot_panel[ i ].getX() + 80, EaseStrongOut.getInstance() ),
										new MoveXModifier( 0.1f, sp_slot_panel[ i ].getX() + 80, sp_slot_panel[ i ].getX(), EaseBackOut.getInstance() )
								)
								);
						// SLOTPHASE ordinal 0, 1, 2 matches index 0, 1, 2 of selectedPartsNum,
						// dressNum, cbd and text_slot_uppername for head, body and lower.
						int sph = slotphase.ordinal();
						// selectedPartsNum holds the reel position, not the item number;
						// dressNum[sph][i] turns it into the item number.
						selectedPartsNum[ sph ] = i;
						text_slot_uppername[ sph ].setText( gd.cbd[ sph ].get( dressNum[ sph ][ i ] ).getAlname() );
						text_slot_uppername[ sph ].setVisible( true );
						if( slotphase == SLOTPHASE.HEAD ) {
							// Each part's name goes to its own spot along the top: head at x = 65,
							// body at 240, lower at 415, each tilted differently and with its own
							// stop sound.
							text_slot_uppername[ sph ].setPosition( 65 - text_slot_uppername[ sph ].getWidth() / 2, 45 - text_slot_uppername[ sph ].getHeight() / 2 );
							text_slot_uppername[ sph ].setRotation( 5 );
							gd.pse( SOUNDS.STOP0 );
						} else if( slotphase == SLOTPHASE.BODY ) {
							text_slot_uppername[ sph ].setPosition( 240 - text_slot_uppername[ sph ].getWidth() / 2, 55 - text_slot_uppername[ sph ].getHeight() / 2 );
							text_slot_uppername[ sph ].setRotation( -10 );
							gd.pse( SOUNDS.STOP1 );
						} else if( slotphase == SLOTPHASE.LOWER ) {
							text_slot_uppername[ sph ].setPosition( 415 - text_slot_uppername[ sph ].getWidth() / 2, 65 - text_slot_uppername[ sph ].getHeight() / 2 );
							text_slot_uppername[ sph ].setRotation( 10 );
							gd.pse( SOUNDS.STOP2 );
						}
						// The name starts at 1.8x scale and shrinks to normal over 0.1 s.
						text_slot_uppername[ sph ].setScale( 1.8f );
						text_slot_uppername[ sph ].registerEntityModifier( new ScaleModifier( 0.1f, 1.8f, 1.0f ) );
						// Half a second after a stop, either the next reel starts or, after the
						// lower part, the outfit is shown.
						registerUpdateHandler( new TimerHandler( 0.5f, false, new ITimerCallback() {

							@Override public void onTimePassed( TimerHandler pTimerHandler ) {
								phase = PHASE.MAIN;
								hari_short.setIgnoreUpdate( false );
								hari_long.setIgnoreUpdate( false );

								// For head and body, the arrow for the stopped part appears,
								// slotphase moves on, and the panels are relabelled and spun for
								// the next part.
								if( slotphase != SLOTPHASE.LOWER ) {
									// The arrow index is read before the increment, so the head
									// stop shows arrow 0 and the body stop shows arrow 1.
									sp_arrow[ slotphase.ordinal() ].setVisible( true );
									slotphase = SLOTPHASE.values()[ slotphase.ordinal() + 1 ];
									setSlotPlate();

									slotStart();
									setSlotUnder();
								} else {
									sp_remilia.setVisible( true );
									// The three chosen positions index the dress sprite arrays
									// directly, because those were built per reel position.
									sp_dress_head[ selectedPartsNum[ 0 ] ].setVisible( true );
									sp_dress_body[ selectedPartsNum[ 1 ] ].setVisible( true );
									sp_dress_lower[ selectedPartsNum[ 2 ] ].setVisible( true );
									gd.pse( SOUNDS.WEAR );
									// This overrides the MAIN set at the top of the callback, so
									// taps are ignored during the cut-in.
									phase = PHASE.WAIT;

									// Each cut-in strip takes rspd seconds to slide in, holds for
									// wt seconds, then takes rspd seconds to slide out.
									float rspd = 0.3f;
									float wt = 0.1f;

									// カットイン表示
									for( int i = 0; i < 3; i++ ) {
										sp_cutin[ i ].setVisible( true );
									}

									sp_cutin[ 0 ].setX( -480 );
									// Strips 0 and 2 come in from the left and leave to the right.
									sp_cutin[ 0 ].registerEntityModifier( new SequenceEntityModifier( new MoveXModifier( rspd, -480, 0, EaseSineOut.getInstance() ), new DelayModifier( wt ), new MoveXModifier( rspd, 0, 480, EaseSineIn.getInstance() ) ) );
									sp_cutin[ 2 ].setX( -480 );
									sp_cutin[ 2 ].registerEntityModifier( new SequenceEntityModifier( new MoveXModifier( rspd, -480, 0, EaseSineOut.getInstance() ), new DelayModifier( wt ), new MoveXModifier( rspd, 0, 480, EaseSineIn.getInstance() ) ) );
									sp_cutin[ 1 ].setX( 480 );
									// Strip 1 comes in from the right. Its delay listener fires at
									// 0.4 s (0.3 + 0.1), while all three strips cover the screen,
									// so the slot sheet vanishes unseen. It then leaves to the
									// left.
									sp_cutin[ 1 ].registerEntityModifier( new SequenceEntityModifier( new MoveXModifier( rspd, 480, 0, EaseSineOut.getInstance() ), new DelayModifier( wt, new IEntityModifierListener() {

										@Override
										public void onModifierStarted( IModifier<IEntity> pModifier, IEntity pItem ) {

										}

										@Override
										public void onModifierFinished( IModifier<IEntity> pModifier, IEntity pItem ) {
											// スロットが隠れる

											sheet_slots.setVisible( false );
											phase = PHASE.WAIT;
											// 0.8 s after the swap, the talk window opens with a
											// random line and the scene waits in COMPLETED for a
											// tap.
											registerUpdateHandler( new TimerHandler( 0.8f, false, new ITimerCallback() {

												@Override public void onTimePassed( TimerHandler pTimerHandler ) {
													sp_talkwindow.setVisible( true );
													// The window grows from zero height downward from
													// its top edge, over 0.3 s with a back-out ease.
													sp_talkwindow.setScale( 1, 0 );
													sp_talkwindow.setScaleCenterY( 0 );
													sp_talkwindow.registerEntityModifier( new ScaleModifier( 0.3f, 1, 1, 0, 1, EaseBackOut.getInstance() ) );
													text_talk.setText( getWearingTalks() );
													text_talk.setPosition( sp_talkwindow.getWidth() / 2 - text_talk.getWidth() / 2, 105 - text_talk.getHeight() / 2 );
													gd.pse( SOUNDS.TALK );

													// COMPLETED makes the next tap open the result
													// panel.
													phase = PHASE.COMPLETED;
												}
											} ) );
										}
									} ), new MoveXModifier( rspd, 0, -480, EaseSineIn.getInstance() ) ) );

								}
							}
						} ) );
						break;
					}
				}

			} else if( phase == PHASE.COMPLETED ) {
				// Puts every result element back in its starting state before the panel slides in.
				// This also covers a panel left over from an earlier round.
				phase = PHASE.WAIT;
				// Buttons move just off the left edge, where their slide-in animation later
				// starts.
				bt_tweet.setX( -bt_tweet.getWidth() );
				bt_dressroom.setX( -bt_dressroom.getWidth() );
				bt_retry.setX( -bt_retry.getWidth() );
				bt_check.setX( -bt_check.getWidth() );
				sp_result_remilia.setVisible( false );
				sp_result_talkwindow.setVisible( false );
				bt_tweet.setVisible( false );
				bt_dressroom.setVisible( false );
				bt_retry.setVisible( false );
				bt_check.setVisible( false );
				text_resultPoint_got.setVisible( false );
				text_resultPoint_total.setVisible( false );
				text_resultNew.setVisible( false );
				text_resultNew_back.setVisible( false );

				// Any old drop animation on the result banner is cleared, and the banner is hidden
				// until the arrow animation brings it in.
				sp_result.clearEntityModifiers();
				sp_result.setVisible( false );
				sp_result_arrow.clearEntityModifiers();
				sp_result_arrow.setScale( 1 );
				sp_result_arrow.setRotation( 0 );
				// The arrow is reset to scale 1, no rotation and a vertically centred position,
				// undoing the last run's animation.
				sp_result_arrow.setPosition( 0, 400 - sp_result_arrow.getHeight() / 2 );
				sp_result_arrow.setVisible( true );

				gd.pse( SOUNDS.SLIDE );
				rect_result.setX( -480 );
				rect_result.setVisible( true );
				// The panel slides in over 0.4 s; the rest of the result sequence starts from the
				// finish listener.
				rect_result.registerEntityModifier( new MoveXModifier( 0.4f, -480, 0, new IEntityModifierListener() {

					@Override
					public void onModifierStarted( IModifier<IEntity> pModifier, IEntity pItem ) {
					}

					@Override
					public void onModifierFinished( IModifier<IEntity> pModifier, IEntity pItem ) {
						phase = PHASE.WAIT;
						// Ads return here. The check buttons are made visible now, under the
						// panel, so they are already in place if CHECK is entered.
						ma.ADmob_call();
						sp_talkwindow.setVisible( false );
						bt_check_back.setVisible( true );
						bt_check_hide.setVisible( true );
						// The arrow stretches to 5x2 in 0.2 s, tilts to -10 degrees while rising
						// to y = 20 in 0.2 s, then flattens its height from 2 to 0 in 0.2 s.
						sp_result_arrow.registerEntityModifier(
								new SequenceEntityModifier(
										new ScaleModifier( 0.2f, 1, 5, 1, 2 ),
										new ParallelEntityModifier(
												new RotationModifier( 0.2f, 0, -10 ),
												new MoveYModifier( 0.2f, 400 - sp_result_arrow.getHeight() / 2, 20 )
												),
										new ScaleModifier( 0.2f, 5, 5, 2, 0, new IEntityModifierListener() {

											@Override
											public void onModifierStarted( IModifier<IEntity> pModifier, IEntity pItem ) {
												// When the flattening begins, the result banner
												// drops from above the screen to y = 10 with a
												// bounce.
												sp_result.setVisible( true );
												sp_result.setY( -sp_result.getHeight() );
												sp_result.registerEntityModifier( new MoveYModifier( 0.2f, -sp_result.getHeight(), 10, EaseBounceOut.getInstance() ) );
												gd.pse( SOUNDS.SWING );
											}

											@Override
											public void onModifierFinished( IModifier<IEntity> pModifier, IEntity pItem ) {
												// The flattened arrow is hidden once its height
												// reaches zero.
												pItem.setVisible( false );

												// dr holds the item numbers of the three chosen
												// parts, which getComboNum looks up; -1 means no
												// combination matched.
												int[] dr = new int[ 3 ];
												dr[ 0 ] = dressNum[ 0 ][ selectedPartsNum[ 0 ] ];
												dr[ 1 ] = dressNum[ 1 ][ selectedPartsNum[ 1 ] ];
												dr[ 2 ] = dressNum[ 2 ][ selectedPartsNum[ 2 ] ];
												int cc = gd.getComboNum( dr );
												// Both fallback indexes are drawn on every run, even
												// when a combination matched. nextInt throws if
												// either list is empty.
												int fc = ra.nextInt( gd.combofaileddata.size() );
												int dc = ra.nextInt( gd.combofailedDrawersdata.size() );
												if( cc == -1 ) {
													// With no combination, a lower item number of 1
													// picks from the drawers list; anything else picks
													// from the general failure list. The same choice is
													// repeated for the text and the points below.
													if( dressNum[ 2 ][ selectedPartsNum[ 2 ] ] != 1 ) {// 引き出しじゃない
														sp_result_remilia.setCurrentTileIndex( gd.combofaileddata.get( fc ).getRemilia() );
													} else {
														sp_result_remilia.setCurrentTileIndex( gd.combofailedDrawersdata.get( dc ).getRemilia() );
													}
												} else {
													sp_result_remilia.setCurrentTileIndex( gd.combodata.get( cc ).getRemilia() );
												}
												sp_result_remilia.setVisible( true );
												float mx = 240 - sp_result_remilia.getWidth() / 2;
												sp_result_remilia.setPosition( mx, 120 );
												// The result character slides in from 90 px to the
												// right of centre over 0.4 s.
												sp_result_remilia.registerEntityModifier( new MoveXModifier( 0.4f, mx + 90, mx, EaseBackOut.getInstance() ) );
												gd.pse( SOUNDS.SWING );

												// After 0.6 s the talk window opens with the
												// combination's text or the chosen failure text.
												registerUpdateHandler( new TimerHandler( 0.6f, false, new ITimerCallback() {

													@Override public void onTimePassed( TimerHandler pTimerHandler ) {
														gd.pse( SOUNDS.TALK );
														sp_result_talkwindow.setVisible( true );
														sp_result_talkwindow.setScale( 1, 0 );
														sp_result_talkwindow.setScaleCenterY( 0 );
														sp_result_talkwindow.registerEntityModifier( new ScaleModifier( 0.3f, 1, 1, 0, 1, EaseBackOut.getInstance() ) );
														// cc, fc and dc are never reassigned, so these
														// nested callbacks can read them.
														if( cc != -1 ) {
															text_result.setText( gd.combodata.get( cc ).getInfo() );
														} else {
															if( dressNum[ 2 ][ selectedPartsNum[ 2 ] ] != 1 ) {// 引き出しじゃない
																text_result.setText( gd.combofaileddata.get( fc ).getInfo() );
															} else {
																text_result.setText( gd.combofailedDrawersdata.get( dc ).getInfo() );
															}
														}
														text_result.setPosition( sp_result_talkwindow.getWidth() / 2 - text_result.getWidth() / 2, 105 - text_result.getHeight() / 2 );

														// After another 0.7 s the points, any combination
														// title and the buttons appear.
														registerUpdateHandler( new TimerHandler( 0.7f, false, new ITimerCallback() {

															@Override public void onTimePassed( TimerHandler pTimerHandler ) {
																gd.pse( SOUNDS.SWING );
																int gp;
																if( cc != -1 ) {//コンボありの場合

																	gp = gd.combodata.get( cc ).getPoint();
																	// A combination not reached before is saved through
																	// setAchieveCordinate and labelled "NEW!" in yellow;
																	// one reached before is shown in green without the
																	// label.
																	if( !pd.achieveCordinate[ cc ] ) {// 初達成

																		pd.setAchieveCordinate( cc );

																		// The title shows cc + 1, so index 0 is shown as
																		// "No.1".
																		String s = "NEW! No." + ( cc + 1 ) + "\n「" + gd.combodata.get( cc ).getTitle() + "」";
																		text_resultNew.setText( s );
																		text_resultNew_back.setText( s );
																		text_resultNew.setColor( 1, 1, 0 );
																		text_resultNew.setVisible( true );
																		text_resultNew.setRotation( -10 );
																		text_resultNew.setScale( 3 );
																		text_resultNew.setPosition( 470 - text_resultNew.getWidth(), 365 - text_resultNew.getHeight() / 2 );
																		text_resultNew.registerEntityModifier( new ParallelEntityModifier(
																				new ScaleModifier( 0.1f, 3, 1 ),
																				new RotationModifier( 0.1f, -10, 0 )
																				)
																				);
																		text_resultNew_back.setVisible( true );
																		// The shadow sits 2 px left and up from the main
																		// text. Both positions use text_resultNew's size,
																		// because the two strings are the same.
																		text_resultNew_back.setPosition( 468 - text_resultNew.getWidth(), 363 - text_resultNew.getHeight() / 2 );
																	} else {

																		String s = "No." + ( cc + 1 ) + "\n「" + gd.combodata.get( cc ).getTitle() + "」";
																		text_resultNew.setText( s );
																		text_resultNew_back.setText( s );
																		text_resultNew.setColor( 0, 1, 0 );
																		text_resultNew.setVisible( true );
																		text_resultNew.setRotation( -10 );
																		text_resultNew.setScale( 3 );
																		text_resultNew.setPosition( 470 - text_resultNew.getWidth(), 365 - text_resultNew.getHeight() / 2 );
																		text_resultNew.registerEntityModifier( new ParallelEntityModifier(
																				new ScaleModifier( 0.1f, 3, 1 ),
																				new RotationModifier( 0.1f, -10, 0 )
																				)
																				);
																		text_resultNew_back.setVisible( true );
																		text_resultNew_back.setPosition( 468 - text_resultNew.getWidth(), 363 - text_resultNew.getHeight() / 2 );
																	}
																} else {// コンボなし

																	if( dressNum[ 2 ][ selectedPartsNum[ 2 ] ] != 1 ) {// 引き出しじゃない
																		gp = gd.combofaileddata.get( fc ).getPoint();
																	} else {
																		gp = gd.combofailedDrawersdata.get( dc ).getPoint();
																	}
																}
																// Points are added before the total is drawn, so the
																// total shown already includes this round.
																pd.plusPoint( gp );
																text_resultPoint_got.setVisible( true );
																text_resultPoint_got.setText( "+" + gp + "P" );
																text_resultPoint_got.setRotation( 10 );
																text_resultPoint_got.setScale( 3 );
																text_resultPoint_got.setPosition( 50 - text_resultPoint_got.getWidth() / 2, 380 - text_resultPoint_got.getHeight() / 2 );
																text_resultPoint_got.registerEntityModifier( new ParallelEntityModifier(
																		new ScaleModifier( 0.1f, 3, 1 ),
																		new RotationModifier( 0.1f, 10, -5 )
																		)
																		);
																// ポイント総数表示
																text_resultPoint_total.setVisible( true );
																// The total appears on the right, tilted, with the
																// same scale-pop as the points gained.
																text_resultPoint_total.setText( "TOTAL " + pd.point + "P" );
																text_resultPoint_total.setRotation( -10 );
																text_resultPoint_total.setScale( 3 );
																text_resultPoint_total.setPosition( 370 - text_resultPoint_total.getWidth() / 2, 495 - text_resultPoint_total.getHeight() / 2 );
																text_resultPoint_total.registerEntityModifier( new ParallelEntityModifier(
																		new ScaleModifier( 0.1f, 3, 1 ),
																		new RotationModifier( 0.1f, -10, 3 )
																		)
																		);

																// ボタン表示
																bt_tweet.setVisible( true );
																bt_dressroom.setVisible( true );
																bt_retry.setVisible( true );
																bt_check.setVisible( true );
																bt_tweet.registerEntityModifier( new MoveXModifier( 0.3f, -bt_tweet.getWidth(), 130 - bt_tweet.getWidth() / 2, EaseBackOut.getInstance() ) );
																bt_dressroom.registerEntityModifier( new MoveXModifier( 0.3f, -bt_dressroom.getWidth(), 350 - bt_dressroom.getWidth() / 2, EaseBackOut.getInstance() ) );
																// All four buttons slide in over 0.3 s. Only the
																// retry button's finish sets RESULT, and from then
																// on taps reach the buttons.
																bt_retry.registerEntityModifier( new MoveXModifier( 0.3f, -bt_retry.getWidth(), 130 - bt_retry.getWidth() / 2, new IEntityModifierListener() {

																	@Override public void onModifierStarted( IModifier<IEntity> pModifier, IEntity pItem ) {

																	}

																	@Override public void onModifierFinished( IModifier<IEntity> pModifier, IEntity pItem ) {
																		phase = PHASE.RESULT;
																	}
																},
																EaseBackOut.getInstance() ) );
																bt_check.registerEntityModifier( new MoveXModifier( 0.3f, -bt_check.getWidth(), 350 - bt_check.getWidth() / 2, EaseBackOut.getInstance() ) );
															}
														} ) );
													}
												} ) );

											}
										} )
										)
										);

					}
				}, EaseSineOut.getInstance() ) );
			} else if( phase == PHASE.RESULT ) {
				// On touch down, each result button runs its own hit test. The actions happen on
				// release, below.
				bt_tweet.checkTouch();
				bt_dressroom.checkTouch();
				bt_retry.checkTouch();
				bt_check.checkTouch();
			} else if( phase == PHASE.CHECK ) {
				// While the check buttons are hidden, any tap shows them again and brings the ads
				// back, instead of pressing a button.
				if( hiding_btc ) {
					hiding_btc = false;
					bt_check_back.setVisible( true );
					bt_check_hide.setVisible( true );
					gd.pse( SOUNDS.CANCEL );
					ma.ADmob_call();
				} else {
					bt_check_back.checkTouch();

					bt_check_hide.checkTouch();
				}
			}
		} else if( pte.getAction() == MotionEvent.ACTION_UP || pte.getAction() == MotionEvent.ACTION_CANCEL ) {
			// Releases in MAIN are skipped, because the reel stop is handled on touch down.
			if( phase != PHASE.MAIN ) {
				if( phase == PHASE.RESULT ) {
					// The checks run in this order and only the first button that reports a
					// release acts.
					if( bt_retry.checkRelease() ) {
						phase = PHASE.WAIT;
						ma.ADmob_stop();
						// The slot sheet is reset while the result panel still covers it; the
						// panel then slides out to the right and the scene returns to READY.
						slotreset();

						rect_result.registerEntityModifier( new MoveXModifier( 0.4f, 0, 480, new IEntityModifierListener() {

							@Override
							public void onModifierStarted( IModifier<IEntity> pModifier, IEntity pItem ) {

							}

							@Override
							public void onModifierFinished( IModifier<IEntity> pModifier, IEntity pItem ) {
								phase = PHASE.READY;
								pItem.setVisible( false );
							}
						}, EaseSineOut.getInstance() ) );
						gd.pse( SOUNDS.DECIDE );
					} else if( bt_dressroom.checkRelease() ) {
						phase = PHASE.WAIT;
						ma.ADmob_stop();
						// Set before the doors close and the dress room scene loads.
						gd.callingIntAD = true;
						door.set_close( new IEntityModifierListener() {

							@Override
							public void onModifierStarted( IModifier<IEntity> pModifier, IEntity pItem ) {

							}

							@Override
							public void onModifierFinished( IModifier<IEntity> pModifier, IEntity pItem ) {
								EndSceneRelease();
								// The scene is released only after the doors have fully closed,
								// and then the loading scene opens the dress room.
								ma.CallLoadingScene( new DressRoomScene( ma ), true );
							}
						} );
						gd.pse( SOUNDS.DECIDE );
					} else if( bt_check.checkRelease() ) {
						phase = PHASE.WAIT;
						// The check buttons are shown as the panel slides left, showing the
						// dressed character with the slots already hidden.
						bt_check_back.setVisible( true );
						bt_check_hide.setVisible( true );
						rect_result.registerEntityModifier( new MoveXModifier( 0.4f, 0, -480, new IEntityModifierListener() {

							@Override
							public void onModifierStarted( IModifier<IEntity> pModifier, IEntity pItem ) {

							}

							@Override
							public void onModifierFinished( IModifier<IEntity> pModifier, IEntity pItem ) {
								phase = PHASE.CHECK;
								pItem.setVisible( false );
							}
						}, EaseSineOut.getInstance() ) );
						gd.pse( SOUNDS.DECIDE );
					} else if( bt_tweet.checkRelease() ) {
						gd.pse( SOUNDS.DECIDE );

						// The message names the three chosen items, adds the combination number
						// and title if one matched, and ends with a fixed tag line.
						String s = "レミリアに";
						for( int i = 0; i < 3; i++ ) {
							s += "「" + gd.cbd[ i ].get( dressNum[ i ][ selectedPartsNum[ i ] ] ).getName() + "」";
						}
						s += "を着せました。\n";
						int[] dr = new int[ 3 ];
						dr[ 0 ] = dressNum[ 0 ][ selectedPartsNum[ 0 ] ];
						dr[ 1 ] = dressNum[ 1 ][ selectedPartsNum[ 1 ] ];
						dr[ 2 ] = dressNum[ 2 ][ selectedPartsNum[ 2 ] ];
						// The combination is looked up again from the same item numbers as the
						// result sequence, so it gives the same cc.
						int cc = gd.getComboNum( dr );
						if( cc != -1 ) {
							s += "組み合わせNo." + ( cc + 1 ) + "「" + gd.combodata.get( cc ).getTitle() + "」を達成です。\n";
						}
						s += "-レミリアいじりドレスアップナイト https://app.example/dun #レミリアいじりDUN";
						sendTweet( s );
					}
				} else if( phase == PHASE.CHECK ) {
					// The result panel comes back in from the left; the check buttons are hidden
					// only once it has fully arrived.
					if( bt_check_back.checkRelease() ) {
						phase = PHASE.WAIT;
						rect_result.setVisible( true );
						rect_result.registerEntityModifier(
								new MoveXModifier( 0.4f, -480, 0, new IEntityModifierListener() {

									@Override
									public void onModifierStarted( IModifier<IEntity> pModifier, IEntity pItem ) {

									}

									@Override
									public void onModifierFinished( IModifier<IEntity> pModifier, IEntity pItem ) {
										phase = PHASE.RESULT;
										bt_check_back.setVisible( false );
										bt_check_hide.setVisible( false );
									}
								}, EaseSineOut.getInstance() ) );
						gd.pse( SOUNDS.DECIDE );
					} else if( bt_check_hide.checkRelease() ) {
						// Hiding the buttons and stopping the ads leaves only the character on
						// screen; the next touch down brings them back.
						hiding_btc = true;
						bt_check_back.setVisible( false );
						bt_check_hide.setVisible( false );
						gd.pse( SOUNDS.DECIDE );
						ma.ADmob_stop();

					}
				}
			}
			// lastbt is cleared on every release or cancel, whatever the phase.
			lastbt = null;
		}
		// Always returns false.
		return false;
	}

	/**
	 * Builds a listener that hides the modified entity once its modifier finishes.
	 */
	private IEntityModifierListener getDel() {
		return new IEntityModifierListener() {

			@Override public void onModifierStarted( IModifier<IEntity> pModifier, IEntity pItem ) {

			}

			@Override public void onModifierFinished( IModifier<IEntity> pModifier, IEntity pItem ) {
				pItem.setVisible( false );
			}
		};
	}

	/************************************************************************************************************************************/
	/***                                                             スロット                                                          ***/
	/************************************************************************************************************************************/
	private void setSlotUnder() {
		// Slides the "next" marker in to x = 10 over 0.2 s. After that it repeatedly moves from 10
		// to 30 over 0.7 s, starting again from 10 each time.
		sp_slot_next.setVisible( true );
		sp_slot_next.clearEntityModifiers();
		sp_slot_next.setPosition( -sp_slot_next.getWidth(), 795 - sp_slot_next.getHeight() );
		sp_slot_next.registerEntityModifier(
				new SequenceEntityModifier(
						new MoveXModifier( 0.2f, -sp_slot_next.getWidth(), 10 ),
						new LoopEntityModifier( new MoveXModifier( 0.7f, 10, 30 ) )
						)
				);
		sp_slot_partsname.clearEntityModifiers();
		sp_slot_partsname.setVisible( true );
		sp_slot_partsname.setPosition( 250, 625 );
		// The part label starts at 7x scale and turns -1080 degrees (three turns) back to 0 while
		// shrinking to 1x, both over 0.3 s.
		sp_slot_partsname.setScale( 7 );
		sp_slot_partsname.registerEntityModifier( new ParallelEntityModifier(
				new ScaleModifier( 0.3f, 7, 1 ),
				new RotationModifier( 0.3f, -1080, 0 )
				)
				);
		// Tiles 0, 1 and 2 match head, body and lower through the slotphase ordinal.
		sp_slot_partsname.setCurrentTileIndex( slotphase.ordinal() );
	}

	private void setSlotPlate() {
		// Every panel goes back to its normal tile and its starting y = i * 140 before the next
		// reel spins.
		for( int i = 0; i < text_dress.length; i++ ) {
			sp_slot_panel[ i ].setCurrentTileIndex( 0 );
			sp_slot_panel[ i ].setPosition( 0, i * 140 );
		}
		// sph picks both the catalogue cbd[sph] and the reel dressNum[sph] whose names go on the
		// panels.
		int sph = slotphase.ordinal();
		for( int i = 0; i < text_dress.length; i++ ) {
			text_dress[ i ].clearEntityModifiers();
			// The colour is reset to white and old blinking is cleared, so only this part's
			// matches blink.
			text_dress[ i ].setColor( 1, 1, 1 );
			// Body panels whose set number equals the chosen head's set number blink green. For
			// lower panels, the head, body and that lower item must all share one set number. This
			// relies on selectedPartsNum for earlier parts already being filled.
			if( sph == 1 ) {
				if( gd.cbd[ 0 ].get( dressNum[ 0 ][ selectedPartsNum[ 0 ] ] ).getSetnum() == gd.cbd[ 1 ].get( dressNum[ 1 ][ i ] ).getSetnum() ) {
					// A matching label blinks between white and green, changing every 0.1 s, in a
					// loop.
					text_dress[ i ].registerEntityModifier(
							new LoopEntityModifier( new SequenceEntityModifier(
									new ColorModifier( 0.1f, 1, 1, 1, 0, 1, 0 ),
									new ColorModifier( 0.1f, 1, 1, 0, 1, 0, 1 )
									)
									)
							);
				}
			} else if( sph == 2 ) {
				if( gd.cbd[ 0 ].get( dressNum[ 0 ][ selectedPartsNum[ 0 ] ] ).getSetnum() == gd.cbd[ 1 ].get( dressNum[ 1 ][ selectedPartsNum[ 1 ] ] ).getSetnum()
						&& gd.cbd[ 0 ].get( dressNum[ 0 ][ selectedPartsNum[ 0 ] ] ).getSetnum() == gd.cbd[ 2 ].get( dressNum[ 2 ][ i ] ).getSetnum() ) {
					text_dress[ i ].registerEntityModifier(
							new LoopEntityModifier( new SequenceEntityModifier(
									new ColorModifier( 0.1f, 1, 1, 1, 0, 1, 0 ),
									new ColorModifier( 0.1f, 1, 1, 0, 1, 0, 1 )
									)
									)
							);
				}
			}
			// Each label shows the item at that reel position and is recentred on its panel, since
			// its width changes with the text.
			text_dress[ i ].setText( gd.cbd[ sph ].get( dressNum[ sph ][ i ] ).getName() );
			text_dress[ i ].setPosition( sp_slot_panel[ i ].getWidth() / 2 - text_dress[ i ].getWidth() / 2,
					sp_slot_panel[ i ].getHeight() / 2 - text_dress[ i ].getHeight() / 2 );
		}
	}

	/**
	 * Panel i first moves from i * 140 to -140 in pspd * (i + 1) seconds, which is 140 px per
	 * pspd. For example, panel 2 covers 420 px in 3 * pspd. It then loops from 700 to -140 (840
	 * px) in 6 * pspd, the same speed, so the six panels stay 140 px apart.
	 */
	private void slotStart() {
		float pspd = pd.getReelSpeed();
		for( int i = 0; i < sp_slot_panel.length - 1; i++ ) {
			sp_slot_panel[ i ].registerEntityModifier(
					new SequenceEntityModifier(
							new MoveYModifier( pspd * ( i + 1 ), i * 140, -140 ),
							new LoopEntityModifier( new MoveYModifier( pspd * 6, 700, -140 ) )
							)
					);
		}
		// Panel 5 starts at 700, which is already its loop's start, so it begins looping at once.
		sp_slot_panel[ 5 ].registerEntityModifier( new LoopEntityModifier( new MoveYModifier( pspd * 6, 700, -140 ) ) );
	}

	private void slotreset() {
		// Puts the slot screen back to its READY look: slots shown, prompt back, names and arrows
		// hidden, the outfit taken off and the head labels restored.
		sheet_slots.setVisible( true );
		sp_slot_next.setVisible( false );
		sp_slot_partsname.setVisible( false );
		sp_touchstart.setVisible( true );
		for( int i = 0; i < text_slot_uppername.length; i++ ) {
			text_slot_uppername[ i ].setVisible( false );
		}
		sp_arrow[ 0 ].setVisible( false );
		sp_arrow[ 1 ].setVisible( false );
		// Going back to HEAD before setSlotPlate keeps it from reading the previous run's
		// selections.
		slotphase = SLOTPHASE.HEAD;

		sp_remilia.setVisible( false );
		for( int i = 0; i < sp_dress_head.length; i++ ) {
			sp_dress_head[ i ].setVisible( false );
			sp_dress_body[ i ].setVisible( false );
			sp_dress_lower[ i ].setVisible( false );
		}
		sp_talkwindow.setVisible( false );
		bt_check_back.setVisible( false );
		bt_check_hide.setVisible( false );
		setSlotPlate();
	}

	private String getWearingTalks() {
		String s = "";
		// Picks one of five fixed lines with equal chance; the five branches cover every value 0
		// to 4.
		int talkIndex = ra.nextInt( 5 );
		if( talkIndex == 0 ) {
			s = "よし、それじゃ\n挨拶に行ってくるわ！";
		} else if( talkIndex == 1 ) {
			s = "もう時間がないわ、\n壇上に向かうわね！";
		} else if( talkIndex == 2 ) {
			s = "よーし出来たわね！\n急いで会場に向かうわよ！";
		} else if( talkIndex == 3 ) {
			s = "もうみんな集まってるわ！\n早く開式の挨拶をしないと！";
		} else if( talkIndex == 4 ) {
			s = "お、もう終わったのね！\n早く挨拶しに行くわよ！";
		}
		return s;
	}

	/**
	 * Tiled textures for the scene. Each constant gives a lookup name, an asset path and a tile
	 * grid as an Intint. plusLoadContents registers every constant, and prepare builds sprites
	 * from getDas().mytc.name or the full definition.
	 */
	private enum TLTXS {
		WINDOW_TALK {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase( "window_talk", "common/window_talk", new Intint( 1, 5 ) );
			}

		}, sp_slot_black {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase( "sp_slot_black", "slot/sp_slot_black", new Intint( 1, 2 ) );
			}

		}, sp_slot_panel {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase( "sp_slot_panel", "slot/sp_slot_panel", new Intint( 1, 2 ) );
			}

		}, sp_slot_partsname {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				// The part-name label uses a 2x2 grid, of which tiles 0 to 2 are used through the
				// slotphase ordinal.
				return new DefineAnimatedSpriteBase( "sp_slot_partsname", "slot/sp_slot_partsname", new Intint( 2, 2 ) );
			}

		}, sp_cutin {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase( "sp_cutin", "common/sp_cutin", new Intint( 1, 3 ) );
			}

		}, result_remilia {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase( "result_remilia", "remilia/result_remilia", new Intint( 3, 2 ) );
			}
		}, hari {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase( "hari", "slot/hari", new Intint( 1, 2 ) );
			}

		};

		/**
		 * A new definition object is returned on every call.
		 */
		public abstract DefineAnimatedSpriteBase getDas();
	}

	/**
	 * Single-image textures: getName is the lookup key used with getSprite, getCode is the asset
	 * path, and isLoad decides whether plusLoadContents registers it.
	 */
	private enum TXS {
		bt_default {

			@Override
			public String getName() {
				return "bt_default";
			}

			@Override
			public String getCode( GameData gd ) {
				return "common/bt_default";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		}, sp_slot_cursor {

			@Override
			public String getName() {
				return "sp_slot_cursor";
			}

			@Override
			public String getCode( GameData gd ) {
				return "slot/sp_slot_cursor";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		}, sp_slot_next {

			@Override
			public String getName() {
				return "sp_slot_next";
			}

			@Override
			public String getCode( GameData gd ) {
				return "slot/sp_slot_next";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		}, sp_arrow {

			@Override
			public String getName() {
				return "sp_arrow";
			}

			@Override
			public String getCode( GameData gd ) {
				return "slot/sp_arrow";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		}, sp_remilia {

			@Override
			public String getName() {
				return "sp_remilia";
			}

			@Override
			public String getCode( GameData gd ) {
				return "remilia/sp_remilia";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		}, sp_touchstart {

			@Override
			public String getName() {
				return "sp_touchstart";
			}

			@Override
			public String getCode( GameData gd ) {
				return "slot/sp_touchstart";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		}, sp_talkwindow {

			@Override
			public String getName() {
				return "sp_talkwindow";
			}

			@Override
			public String getCode( GameData gd ) {
				return "common/sp_talkwindow";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		}, sp_result {

			@Override
			public String getName() {
				return "sp_result";
			}

			@Override
			public String getCode( GameData gd ) {
				return "slot/sp_result";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		}, sp_slot_sakuya {

			@Override
			public String getName() {
				return "sp_slot_sakuya";
			}

			@Override
			public String getCode( GameData gd ) {
				return "slot/sp_slot_sakuya";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		}, sp_result_arrow {

			@Override
			public String getName() {
				return "sp_result_arrow";
			}

			@Override
			public String getCode( GameData gd ) {
				return "slot/sp_result_arrow";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		}, sp_back_main {

			@Override
			public String getName() {
				return "sp_back_main";
			}

			@Override
			public String getCode( GameData gd ) {
				return "common/sp_back_main";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		};
		/**
		 * Every constant shown returns true, so each is loaded as long as its asset path is not
		 * empty.
		 */
		public abstract boolean isLoad();

		public abstract String getName();

		public abstract String getCode( GameData gd );
	}
}
