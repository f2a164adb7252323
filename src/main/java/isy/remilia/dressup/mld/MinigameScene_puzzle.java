/*
 * Runs a four-by-four tile-swap picture puzzle minigame, with the PHASE field deciding what each
 * touch does. The constructor queues textures, and prepare builds three stacked full-screen sheets
 * (info, main board, result) plus a door. After the door opens, the info sheet waits for Start and
 * slides away. A tap then shuffles the board and starts a one-second timer, and each pair of panel
 * taps swaps two tiles until every panel shows its own index or the player gives up. Both endings
 * award points and slide the result sheet in, whose buttons close the door and load either the
 * dressing room or a random minigame.
 */
package isy.remilia.dressup.mld;

import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.SPUtil;
import miroTo.TextureCode;

import android.view.KeyEvent;

import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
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
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseSineOut;

public class MinigameScene_puzzle extends BaseScene {

	/**
	 * Touches are handled only in INFO, READY, MAIN and RESULT; WAIT and MOVE cover animations and
	 * scene changes, during which taps are ignored.
	 */
	private enum PHASE {
		WAIT, INFO, MOVE, READY, MAIN, RESULT;
	}

	/**
	 * Plain textures; the constructor registers each entry whose isLoad is true and whose code is
	 * non-empty, and prepare later fetches the sprites by getName.
	 */
	private enum TXS {
		BT_DEFAULT() {
			@Override
			public String getName() {
				return "bt_default";
			}

			@Override
			public String getCode() {
				return "common/bt_default";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_mtitle() {
			@Override
			public String getName() {
				return "sp_mtitle";
			}

			@Override
			public String getCode() {
				return "minigame/sp_mtitle_puzzle";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_result() {
			@Override
			public String getName() {
				return "sp_result";
			}

			@Override
			public String getCode() {
				return "slot/sp_result";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_finish() {
			@Override
			public String getName() {
				return "sp_finish";
			}

			@Override
			public String getCode() {
				return "minigame/sp_finish";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},

		sp_touchwaku() {
			@Override
			public String getName() {
				return "sp_touchwaku";
			}

			@Override
			public String getCode() {
				return "minigame/sp_touchwaku";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		},
		sp_shadow_sakuya() {
			@Override
			public String getName() {
				return "sp_shadow_sakuya";
			}

			@Override
			public String getCode() {
				return "minigame/sp_shadow_sakuya";
			}

			@Override
			public boolean isLoad() {
				return true;
			}
		};

		public abstract String getName();

		public abstract String getCode();

		public abstract boolean isLoad();
	}

	/**
	 * Tiled textures that the constructor registers through getDas.
	 */
	private enum TLTXS {
		sp_ready() {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("sp_ready",
						"minigame/sp_ready", new Intint(1, 2));
			}
		},
		/**
		 * The code suffix is drawn from 0 to 3 with a fresh Random on every getDas call, choosing
		 * one of four puzzle pictures; the panels use tile indices 0 to 15 from it.
		 */
		sp_puzzle() {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("sp_puzzle",
						"minigame/sp_puzzle_" + new Random().nextInt(4),
						new Intint(4, 4));
			}
		};
		public abstract DefineAnimatedSpriteBase getDas();
	}

	// ==============================================
	// Components
	// 共通パーツ

	private DoorClass door;

	/**
	 * Full-screen 480 by 800 sheets whose drawing order comes from the ZTAG constants below.
	 */
	private Rectangle sheet_info, sheet_main, sheet_result;// minigame_info,
															// minigame_result

	// ==========================
	// minigame_info

	
	private Text text_info;
	private BTTextSprite bt_info_ok;
	private Sprite sp_mtitle;

	// ==========================

	private Sprite sp_shadow_sakuya;

	// ==========================
	// minigame_main
	private Text text_timer;
	private BTTextSprite bt_giveup;

	private Sprite sp_touchwaku;
	/**
	 * Board panels in row-major order: index i sits in column i % 4 and row i / 4.
	 */
	private AnimatedSprite[] sp_panels = new AnimatedSprite[16];
	/**
	 * Once play starts, answer[i] mirrors the tile index shown by panel i; the puzzle counts as
	 * solved when answer[i] == i for every i.
	 */
	private int[] answer = new int[16];
	/**
	 * Index of the first panel of a pending swap, or -1 when none is selected.
	 */
	private int tmptouch;

	private AnimatedSprite sp_ready;
	private Sprite sp_finish;

	// ==========================
	// minigame_result
	private Sprite sp_result;
	private Text text_result;
	private BTTextSprite bt_result_back, bt_result_again;

	// ==============================================
	private PHASE phase;

	/**
	 * Whole seconds elapsed in MAIN; the repeating timer increments it and the score uses it.
	 */
	private int time;

	// シートの重なり順
	private final int ZTAG_MAIN = 0;
	/**
	 * sortChildren at the end of prepare applies these values, so the result sheet draws over info
	 * and info draws over the main board.
	 */
	private final int ZTAG_INFO = 10;
	private final int ZTAG_RESULT = 20;

	/**
	 * Only fills the texture lists arTR and arTTR; the sprites themselves are created later in
	 * prepare from those names.
	 */
	public MinigameScene_puzzle(MultiSceneActivity multiSceneActivity) {
		super(multiSceneActivity);
		setBackground(new Background(1, 1, 1));
		for (int i = 0; i < TXS.values().length; i++) {
			if (TXS.values()[i].isLoad()
					&& !TXS.values()[i].getCode().isEmpty()) {
				arTR.add(new TextureCode(TXS.values()[i].getName(),
						TXS.values()[i].getCode()));
			}
		}
		// Each getDas call builds a new definition, and only non-null ones are added to arTTR.
		for (int i = 0; i < TLTXS.values().length; i++) {
			DefineAnimatedSpriteBase tdas = TLTXS.values()[i].getDas();
			if (tdas != null) {
				arTTR.add(tdas);
			}
		}
	}

	/**
	 * Builds every entity up front and keeps each one hidden or off-screen until its phase; the
	 * board is shuffled here, so each new instance gets a new layout.
	 */
	@Override
	public void prepare() {
		ma.Ad_stop();
		ma.ADmob_stop();

		// Stays WAIT until the title animation finishes, so no touch is handled while the door
		// opens.
		phase = PHASE.WAIT;

		// ==============================================
		// minigame_info
		sheet_info = new Rectangle(0, 0, 480, 800,
				ma.getVertexBufferObjectManager());
		sheet_info.setColor(0.22745098f, 0.23529412f, 0.8784314f);
		sheet_info.setZIndex(ZTAG_INFO);
		attachChild(sheet_info);

		sp_shadow_sakuya = getSprite(TXS.sp_shadow_sakuya.getName());
		// Centers the sprite on (240, 500); alpha 0 keeps it unseen until the door-open listener
		// fades it in.
		sp_shadow_sakuya.setPosition(240 - sp_shadow_sakuya.getWidth() / 2, 500
				- sp_shadow_sakuya.getHeight() / 2);
		sp_shadow_sakuya.setAlpha(0);
		sheet_info.attachChild(sp_shadow_sakuya);

		sp_mtitle = getSprite(TXS.sp_mtitle.getName());
		sp_mtitle.setPosition(240 - sp_mtitle.getWidth() / 2, 0);
		sp_mtitle.setVisible(false);
		sheet_info.attachChild(sp_mtitle);

		text_info = getTEXT_C(gd.font_22, 200);
		{
			String st = "4×4　16マスのパズルです。\n一つ目にタッチしたものと\n二つ目にタッチしたものが入れ替わります。\n"
					+ "同じものをもう一度タッチすると\nキャンセルになります。"
					+ "\n\n完成までの時間が早いほど\nたくさんポイントがもらえます。";
			text_info.setText(st);
		}
		// Centered after setText because the width depends on the text.
		text_info.setPosition(240 - text_info.getWidth() / 2, 320);
		sheet_info.attachChild(text_info);
		text_info.setVisible(false);

		bt_info_ok = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,
				false);
		bt_info_ok.setText("スタート");
		bt_info_ok.setPosition(240 - bt_info_ok.getWidth() / 2, 650);
		sheet_info.attachChild(bt_info_ok);
		bt_info_ok.setVisible(false);

		// ==============================================
		// minigame_main
		sheet_main = new Rectangle(0, 0, 480, 800,
				ma.getVertexBufferObjectManager());
		sheet_main.setColor(0.22745098f, 0.23529412f, 0.8784314f);
		sheet_main.setZIndex(ZTAG_MAIN);
		attachChild(sheet_main);
		sheet_main.setVisible(false);

		time = 0;

		text_timer = getTEXT_L(gd.font_26, 20);
		text_timer.setPosition(10, 700);
		text_timer.setColor(1, 1, 1);
		text_timer.setText("経過時間：" + time + "秒");
		sheet_main.attachChild(text_timer);

		// Starts from the solved order, where every position holds its own index.
		for (int i = 0; i < answer.length; i++) {
			answer[i] = i;
		}
		// Applies 100 random swaps; when ar equals br the swap changes nothing.
		for (int i = 0; i < 100; i++) {
			int ar = ra.nextInt(16);
			int br = ra.nextInt(16);

			int tmp = answer[ar];
			answer[ar] = answer[br];
			answer[br] = tmp;
		}

		tmptouch = -1;
		for (int i = 0; i < sp_panels.length; i++) {
			sp_panels[i] = getAnimatedSprite(TLTXS.sp_puzzle.getDas());
			// Example: i = 6 gives column 2 and row 1, so the top-left corner is at (240, 180).
			sp_panels[i].setPosition((i % 4) * 100 + 40, (i / 4) * 100 + 80);

			// Panels first show tile i, the finished picture; the shuffled tiles from answer are
			// applied only on the READY tap.
			sp_panels[i].setCurrentTileIndex(i);
			sheet_main.attachChild(sp_panels[i]);
		}

		// Selection highlight placed over the first tapped panel.
		sp_touchwaku = getSprite(TXS.sp_touchwaku.getName());
		sp_touchwaku.setVisible(false);
		sheet_main.attachChild(sp_touchwaku);

		bt_giveup = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26,
				false);
		bt_giveup.setText("ギブアップ…");
		bt_giveup.setPosition(270, 670);
		sheet_main.attachChild(bt_giveup);

		// Shows tile 0 until the READY tap switches it to tile 1.
		sp_ready = getAnimatedSprite(TLTXS.sp_ready.getDas());
		sp_ready.setVisible(true);
		sp_ready.setPosition(240 - sp_ready.getWidth() / 2, 400
				- sp_ready.getHeight() / 2);
		sheet_main.attachChild(sp_ready);

		sp_finish = getSprite(TXS.sp_finish.getName());
		sp_finish.setVisible(false);
		sp_finish.setPosition(240 - sp_ready.getWidth() / 2, 400
				- sp_ready.getHeight() / 2);
		sheet_main.attachChild(sp_finish);

		// ==========================
		// minigame_result
		sheet_result = new Rectangle(0, 0, 480, 800,
				ma.getVertexBufferObjectManager());
		// Starts one screen width to the right and slides to x 0 when a result is shown.
		sheet_result.setPosition(480, 0);
		sheet_result.setColor(0.22745098f, 0.23529412f, 0.8784314f);
		sheet_result.setZIndex(ZTAG_RESULT);
		attachChild(sheet_result);
		sheet_result.setVisible(false);

		sp_result = getSprite(TXS.sp_result.getName());
		sp_result.setPosition(240 - sp_result.getWidth() / 2, 20);
		sheet_result.attachChild(sp_result);

		text_result = getTEXT_C(gd.font_26, 100);
		sheet_result.attachChild(text_result);

		bt_result_back = getBTTextSprite_C(TXS.BT_DEFAULT.getName(),
				gd.font_26, false);
		bt_result_back.setText("衣裳部屋に戻る");
		bt_result_back.setPosition(130 - bt_result_back.getWidth() / 2, 550);
		sheet_result.attachChild(bt_result_back);

		bt_result_again = getBTTextSprite_C(TXS.BT_DEFAULT.getName(),
				gd.font_26, false);
		bt_result_again.setText("ミニゲームを\n続ける");
		bt_result_again.setPosition(350 - bt_result_again.getWidth() / 2, 550);
		sheet_result.attachChild(bt_result_again);

		// ==========================
		// その他、共通パーツ

		door = new DoorClass(this);

		// When the door finishes opening, the title drops from y 0 to 20 and its drop-end listener
		// plays MINIINFO; 0.2 s later the phase becomes INFO and the text and Start button appear.
		door.set_open(new IEntityModifierListener() {

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				sp_mtitle.setVisible(true);
				sp_mtitle.registerEntityModifier(new SequenceEntityModifier(
						new MoveYModifier(0.4f, 0, 20, getiml_ministart(),
								EaseBackOut.getInstance()),
						new DelayModifier(0.2f, new IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								phase = PHASE.INFO;
								text_info.setVisible(true);
								bt_info_ok.setVisible(true);
							}
						})));

				sp_shadow_sakuya.setVisible(true);
				sp_shadow_sakuya.registerEntityModifier(new AlphaModifier(0.4f,
						0, 1));

				// Hides the entity the opening modifier ran on once that modifier finishes.
				pItem.setVisible(false);
			}
		});

		// Applies the ZTAG z-indexes; without it, the main sheet, attached after the info sheet,
		// would draw over it.
		sortChildren();
	}

	@Override
	public void plusLoadContents() {
	}

	@Override
	public void plusEndSceneRelease() {
	}

	/**
	 * On a Back key press it calls ma.GameFinish(); the method returns false in every case.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			ma.GameFinish();
			return false;
		}
		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// Runs each frame: it honours the onDeleteUpdateHandlers flag set on finish, which stops
		// the timer.
		batchDetLoop();
	}

	/**
	 * A touch-down either arms a button with checkTouch or acts directly, and the matching release
	 * fires buttons through checkRelease. Every path returns false.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		pos.x = pte.getX();
		pos.y = pte.getY();

		if (pte.getAction() == TouchEvent.ACTION_DOWN) {
			// ===========================
			// フェイズに基づく状態遷移
			if (phase == PHASE.INFO) {
				bt_info_ok.checkTouch();
			} else if (phase == PHASE.READY) {
				// Any tap in READY starts play: the ready marker scales and fades out, the panels
				// switch to the shuffled tiles from answer, and a one-second timer starts counting
				// time.
				phase = PHASE.MAIN;
				sp_ready.setCurrentTileIndex(1);
				sp_ready.registerEntityModifier(new SequenceEntityModifier(
						new ScaleModifier(0.2f, 1.3f, 1),
						new DelayModifier(0.2f), new AlphaModifier(0.2f, 1f,
								0f, getIML_vis_false())));

				for (int i = 0; i < sp_panels.length; i++) {
					sp_panels[i].setCurrentTileIndex(answer[i]);
				}

				gd.pse(SOUNDS.MINISTART);

				// Repeats every second until the finish or give-up path sets
				// onDeleteUpdateHandlers.
				registerUpdateHandler(new TimerHandler(1, true,
						new ITimerCallback() {

							@Override
							public void onTimePassed(
									TimerHandler pTimerHandler) {
								time++;
								text_timer.setText("経過時間：" + time + "秒");
							}
						}));

			} else if (phase == PHASE.MAIN) {
				// Give-up is only armed here; it fires on release further down.
				bt_giveup.checkTouch();

				for (int i = 0; i < sp_panels.length; i++) {
					// タッチしたか検査＆入れ替え
					if (Col.hitcheck(this, sp_panels[i])) {

						// The highlight is repositioned and its looping pulse (scale 1.0 to 1.2
						// over one second) restarted on every hit, including the second pick,
						// where it is hidden right after.
						sp_touchwaku.setVisible(true);
						sp_touchwaku.clearEntityModifiers();
						sp_touchwaku.setScale(1f);
						sp_touchwaku
								.registerEntityModifier(new LoopEntityModifier(
										new ScaleModifier(1f, 1.0f, 1.2f)));
						sp_touchwaku.setPosition(sp_panels[i]);

						// First pick: remember it and wait for the second tap.
						if (tmptouch == -1) {
							gd.pse(SOUNDS.CUR);
							tmptouch = i;
							return false;
						}

						sp_touchwaku.setVisible(false);

						// Tapping the same panel again cancels the pending pick without a swap.
						if (tmptouch == i) {
							// キャンセル
							tmptouch = -1;
							gd.pse(SOUNDS.CANCEL);
							return false;
						}

						// 入れ替え
						int tcur = sp_panels[tmptouch].getCurrentTileIndex();
						sp_panels[tmptouch].setCurrentTileIndex(sp_panels[i]
								.getCurrentTileIndex());
						answer[tmptouch] = sp_panels[i].getCurrentTileIndex();
						
						sp_panels[i].setCurrentTileIndex(tcur);
						answer[i] = tcur;
						
						tmptouch = -1;
						gd.pse(SOUNDS.CUR);

						// Solved only when every panel shows its own index.
						boolean ok = true;

						for (int k = 0; k < answer.length; k++) {
							if (answer[k] != k) {
								ok = false;
								break;
							}
						}
						
						if (ok) {
							// WAIT blocks further taps during the finish animation, and the flag
							// stops the timer.
							phase = PHASE.WAIT;
							onDeleteUpdateHandlers = true;

							gd.pse(SOUNDS.MINIFINISH);
							sp_finish.setVisible(true);
							sp_finish.setScale(2);
							sp_finish.setRotation(-30);
							// The scale and rotation both run for 0.3 s; the rotation's listener
							// starts scoring and the result slide.
							sp_finish.registerEntityModifier(
									new ParallelEntityModifier(
											new ScaleModifier(0.3f, 2f, 1f),
											new RotationModifier(0.3f, -30, 0,
													new IEntityModifierListener() {

														@Override
														public void onModifierStarted(
																IModifier<IEntity> pModifier,
																IEntity pItem) {
														}

														@Override
														public void onModifierFinished(
																IModifier<IEntity> pModifier,
																IEntity pItem) {

															// The award is 2000 plus 70 for each second under
															// 50, and never less than 2000. Example: time 20
															// gives (50 - 20) * 70 + 2000 = 4100, while time 60
															// clamps plus to 0, giving 2000.
															int plus = 50
																	- time;
															if (plus < 0) {
																plus = 0;
															}
															int getPoint = plus
																	* 70
																	+ 2000;

															// The high score is updated and saved only when
															// beaten.
															if (getPoint > pd.highscore_puzzle) {
																pd.highscore_puzzle = getPoint;
																SPUtil.getInstance(
																		ma)
																		.save_common(
																				pd.highscore_puzzle,
																				"highscore_puzzle");
															}

															pd.plusPoint(getPoint);

															text_result
																	.setText("獲得ポイント："
																			+ getPoint
																			+ "P\nハイスコア："
																			+ pd.highscore_puzzle
																			+ "P\n\n合計所持ポイント："
																			+ pd.point);

															// Recentered after setText, since the width depends
															// on the point values.
															text_result
																	.setPosition(
																			240
																					- text_result
																							.getWidth() / 2,
																			330);

															sheet_result
																	.setVisible(true);
															// Waits 0.4 s, then slides the result sheet in from
															// x 480 over 0.4 s. Only at the end does RESULT
															// enable its buttons and the main sheet get hidden.
															sheet_result
																	.registerEntityModifier(new SequenceEntityModifier(
																			new DelayModifier(
																					0.4f),
																			new MoveXModifier(
																					0.4f,
																					480,
																					0,
																					new IEntityModifierListener() {

																						@Override
																						public void onModifierStarted(
																								IModifier<IEntity> pModifier,
																								IEntity pItem) {
																						}

																						@Override
																						public void onModifierFinished(
																								IModifier<IEntity> pModifier,
																								IEntity pItem) {
																							phase = PHASE.RESULT;
																							sheet_main
																									.setVisible(false);
																							sp_finish
																									.setVisible(false);
																						}
																					},
																					EaseSineOut
																							.getInstance())));
														}
													})));
						}

						// A hit panel ends the handler, even when it completed the puzzle.
						return false;
					}
				}
			} else if (phase == PHASE.RESULT) {
				bt_result_back.checkTouch();
				bt_result_again.checkTouch();
			}
		} else if (pte.getAction() == TouchEvent.ACTION_UP
				|| pte.getAction() == TouchEvent.ACTION_CANCEL) {
			// ===========================
			// フェイズに基づく状態遷移
			if (phase == PHASE.MAIN) {
				// Give-up follows the solved path with the same animations but a fixed award.
				if (bt_giveup.checkRelease()) {
					phase = PHASE.WAIT;
					onDeleteUpdateHandlers = true;

					gd.pse(SOUNDS.MINIFINISH);
					sp_finish.setVisible(true);
					sp_finish.setScale(2);
					sp_finish.setRotation(-30);
					sp_finish
							.registerEntityModifier(new ParallelEntityModifier(
									new ScaleModifier(0.3f, 2f, 1f),
									new RotationModifier(0.3f, -30, 0,
											new IEntityModifierListener() {

												@Override
												public void onModifierStarted(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
												}

												@Override
												public void onModifierFinished(
														IModifier<IEntity> pModifier,
														IEntity pItem) {

													// Fixed award for giving up; the high score is shown
													// but not updated.
													int getPoint = 800;

													pd.plusPoint(getPoint);

													text_result
															.setText("獲得ポイント："
																	+ getPoint
																	+ "P\nハイスコア："
																	+ pd.highscore_puzzle
																	+ "P\n\n合計所持ポイント："
																	+ pd.point);

													text_result
															.setPosition(
																	240 - text_result
																			.getWidth() / 2,
																	330);

													sheet_result
															.setVisible(true);
													sheet_result
															.registerEntityModifier(new SequenceEntityModifier(
																	new DelayModifier(
																			0.4f),
																	new MoveXModifier(
																			0.4f,
																			480,
																			0,
																			new IEntityModifierListener() {

																				@Override
																				public void onModifierStarted(
																						IModifier<IEntity> pModifier,
																						IEntity pItem) {
																				}

																				@Override
																				public void onModifierFinished(
																						IModifier<IEntity> pModifier,
																						IEntity pItem) {
																					phase = PHASE.RESULT;
																					sheet_main
																							.setVisible(false);
																					sp_finish
																							.setVisible(false);
																				}
																			},
																			EaseSineOut
																					.getInstance())));
												}
											})));
				}
			} else if (phase == PHASE.INFO) {
				// Start slides the info sheet out to x -480 and reveals the main sheet beneath.
				// READY is set only when the slide ends, so this release cannot also count as the
				// READY tap.
				if (bt_info_ok.checkRelease()) {
					gd.pse(SOUNDS.DECIDE);
					phase = PHASE.WAIT;
					sheet_main.setVisible(true);
					sheet_info.registerEntityModifier(new MoveXModifier(0.4f,
							0, -480, new IEntityModifierListener() {

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									phase = PHASE.READY;
								}
							}, EaseSineOut.getInstance()));
				}
			} else if (phase == PHASE.RESULT) {
				// The return path sets gd.callingIntAD before the door closes; the again path does
				// not.
				if (bt_result_back.checkRelease()) {
					gd.pse(SOUNDS.DECIDE);
					phase = PHASE.MOVE;
					gd.callingIntAD = true;

					door.set_close(new IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							// Releases this scene before the loading scene takes over.
							EndSceneRelease();

							ma.CallLoadingScene(new DressRoomScene(ma), true);
						}
					});
				} else if (bt_result_again.checkRelease()) {
					gd.pse(SOUNDS.DECIDE);
					phase = PHASE.MOVE;

					door.set_close(new IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							EndSceneRelease();
							BaseScene tbs;
							// Picks one of four minigames with equal chance, this puzzle included.
							int ar = ra.nextInt(4);
							if (ar == 0) {
								tbs = new MinigameScene_puzzle(ma);
							} else if (ar == 1) {
								tbs = new MinigameScene_drop(ma);
							} else if (ar == 2) {
								tbs = new MinigameScene_search(ma);
							} else {
								tbs = new MinigameScene_input(ma);
							}

							ma.CallLoadingScene(tbs, true);
						}
					});

				}
			}

			lastbt = null;
		}
		return false;
	}

	// =========================================
	// アニメーション関係
	private IEntityModifierListener getiml_ministart() {
		// Listener for the title drop in prepare; it plays the MINIINFO sound when that drop ends.
		return new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				gd.pse(SOUNDS.MINIINFO);
			}
		};
	}

}
