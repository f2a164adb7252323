/*
 * Shows the combination list five entries per page and lets the player page through it. In view
 * mode, touching an achieved entry opens a detail window. In the flipped "open" mode, points can
 * be spent to reveal the three dress names of an entry. prepare builds every entity once, with the
 * overlays hidden, and the door-open callback then moves the scene from WAIT to ADMIN or MAIN.
 * Input is two-step: ACTION_DOWN arms the controls that the current phase allows via checkTouch,
 * and ACTION_UP/CANCEL acts on whichever checkRelease reports true. updateList redraws the five
 * slots from page, gd.combodata and the pd open/achieve flags.
 */
package isy.remilia.dressup.mld;

import miroTo.BTAnimatedSprite;
import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.SPUtil;
import miroTo.TextureCode;

import android.view.KeyEvent;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackOut;

public class ComboCheckScene extends BaseScene {
	private BTTextSprite bt_detail_close;
	private BTAnimatedSprite bt_check_change;
	private BTsprite bt_check_back;
	private BTsprite cur_mini_l, cur_mini_r, cur_5_l, cur_5_r;
	private Sprite window_detail, sp_circle_200, window_admin;
	private BTTextSprite bt_admin_yes, bt_admin_no;

	private Text text_page, text_detail_name, text_detail_info;
	/**
	 * The length of this array is the page size. Every slot-to-combo index is computed as page *
	 * length + slot, so slot 2 on page 3 is combo 17.
	 */
	private BTsprite[] bt_combo_detail = new BTsprite[5];
	/**
	 * text_name, text_combo and sp_completed are parallel to bt_combo_detail, so index i in each
	 * refers to the same on-screen slot.
	 */
	private Text[] text_name = new Text[bt_combo_detail.length];
	private Text[] text_combo = new Text[bt_combo_detail.length];
	private Sprite[] sp_completed = new Sprite[bt_combo_detail.length];

	// 複合チェック画面
	private Rectangle rect_back, rect_under, sheet_detail, sheet_admin;
	private Text text_title_main, text_title_open;
	private Text text_info_main, text_info_open, text_admin;

	// variable
	private int page, pageMax;
	/**
	 * Becomes true once rect_back has been flipped to the reveal side. It decides whether a slot
	 * touch opens details or tries to buy a reveal.
	 */
	private boolean onOpen;

	// parts
	private DoorClass door;
	/**
	 * Gates all touch handling. WAIT and MOVE have no input branch, so touches are ignored during
	 * door animations.
	 */
	private PHASE phase;
	/**
	 * Points deducted per reveal. A purchase is refused with the FAILED sound when pd.point is
	 * below this value.
	 */
	private final int OPENPOINT = 1500;

	public ComboCheckScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		// Only the background is set here; all entities are created later in prepare.
		setBackground(new Background(0.98f, 0.00f, 0.48f));
	}

	@Override
	public void prepare() {
		ma.Ad_call();
		ma.ADmob_stop();
		// Starting in WAIT keeps touches inert until the door-open listener picks the real phase.
		phase = PHASE.WAIT;
		onOpen = false;

		// back
		rect_back = new Rectangle(0, 0, 480, 800, ma.getVertexBufferObjectManager());
		rect_back.setColor(0.22745098f, 0.23529412f, 0.8784314f);
		attachChild(rect_back);

		rect_under = new Rectangle(0, 0, 600, 400, ma.getVertexBufferObjectManager());
		rect_under.setColor(0, 0, 0);
		rect_under.setRotation(10);
		rect_under.setPosition(240 - rect_under.getWidth() / 2, 550);
		attachChild(rect_under);

		text_title_main = getTEXT_C(gd.font_26, 30);
		text_title_main.setText("組み合わせをチェック");
		text_title_main.setPosition(240 - text_title_main.getWidth() / 2, 5);
		rect_back.attachChild(text_title_main);

		text_title_open = getTEXT_C(gd.font_26, 30);
		text_title_open.setText("組み合わせ情報解放");
		// The Y mirrors the main title from the bottom edge (800 - 5 - height), and the text is
		// pre-rotated 180 degrees. After rect_back turns, it reads upright near the top.
		text_title_open.setPosition(240 - text_title_open.getWidth() / 2, 800 - text_title_main.getY() - text_title_open.getHeight());
		text_title_open.setRotation(180);
		rect_back.attachChild(text_title_open);

		text_info_main = getTEXT_C(gd.font_22, 200);
		text_info_main.setText("組み合わせ情報をチェックできます。\n達成済みはタッチすると詳細を開きます");
		text_info_main.setPosition(240 - text_info_main.getWidth() / 2, 35);
		rect_back.attachChild(text_info_main);

		text_info_open = getTEXT_C(gd.font_22, 200);
		text_info_open.setText("1つ1000Pで組み合わせ情報を入手できます。\nタッチで開放します");
		text_info_open.setPosition(240 - text_info_open.getWidth() / 2, 800 - text_info_main.getY() - text_info_open.getHeight());
		text_info_open.setRotation(180);
		rect_back.attachChild(text_info_open);

		page = 0;
		// Index of the last page, using integer division. With 23 combos this is (23 - 1) / 5 = 4,
		// giving pages 0..4 with three slots on the last page. With 0 combos Java truncates -1/5
		// to 0, leaving a single empty page.
		pageMax = (gd.combodata.size() - 1) / bt_combo_detail.length;

		text_page = getTEXT_C(gd.font_22, 30);
		// This text is replaced by setPage when updateList runs below.
		text_page.setText("ページ　" + 1 + "/" + 10);
		attachChild(text_page);

		// combo
		for (int i = 0; i < bt_combo_detail.length; i++) {
			bt_combo_detail[i] = getBTsprite(TXS.sp_combo_detail.getName());
			// Slots are stacked 110 px apart, starting at y = 110: 110, 220, 330, 440, 550.
			bt_combo_detail[i].setPosition(240 - bt_combo_detail[i].getWidth() / 2, i * 110 + 110);
			attachChild(bt_combo_detail[i]);

			text_name[i] = getTEXT_L(gd.font_22, 30);
			// The name and combo texts here are replaced per slot by updateList.
			text_name[i].setText("No.1:コンボの名前あいうえ");
			text_name[i].setPosition(20, 6);
			bt_combo_detail[i].attachChild(text_name[i]);

			text_combo[i] = getTEXT_L(gd.font_22, 100);
			text_combo[i].setText("テスト\nあいうえお\nメイドカチューシャ");
			text_combo[i].setPosition(140, bt_combo_detail[i].getHeight() / 2 - text_combo[i].getHeight() / 2 + 12);
			text_combo[i].setScale(0.9f);
			bt_combo_detail[i].attachChild(text_combo[i]);

			sp_completed[i] = getSprite(TXS.sp_completed.getName());
			sp_completed[i].setPosition(0, 50);
			bt_combo_detail[i].attachChild(sp_completed[i]);
		}
		// Must run after the loop above, because it writes into every element of the slot arrays.
		updateList();

		// cursor
		cur_mini_l = getBTsprite(TXS.cur_mini_l.getName());
		cur_mini_l.setPosition(5, 300);
		attachChild(cur_mini_l);

		cur_5_l = getBTsprite(TXS.cur_5_l.getName());
		cur_5_l.setPosition(cur_mini_l.getX(), 400);
		attachChild(cur_5_l);

		// The right single-step cursor reuses the left texture flipped horizontally. Its X mirrors
		// the left cursor across the 480 px width.
		cur_mini_r = getBTsprite(TXS.cur_mini_l.getName());
		cur_mini_r.setPosition(480 - cur_mini_l.getX() - cur_mini_r.getWidth(), cur_mini_l.getY());
		cur_mini_r.setFlippedHorizontal(true);
		attachChild(cur_mini_r);

		cur_5_r = getBTsprite(TXS.cur_5_r.getName());
		cur_5_r.setPosition(480 - cur_5_l.getX() - cur_5_r.getWidth(), cur_5_l.getY());
		attachChild(cur_5_r);

		// check back
		bt_check_back = getBTsprite(TXS.bt_check_back.getName());
		bt_check_back.setPosition(0, 150);
		attachChild(bt_check_back);

		bt_check_change = getBTAnimatedSprite(TLTXS.bt_check_change.getDas());
		bt_check_change.setPosition(480 - bt_check_change.getWidth(), bt_check_back.getY());
		attachChild(bt_check_change);

		// touch effect
		sp_circle_200 = getSprite(TXS.circle_200.getName());
		sp_circle_200.setPosition(0, 0);
		sp_circle_200.setScale(0);
		sp_circle_200.setZIndex(20);
		sp_circle_200.setVisible(false);
		attachChild(sp_circle_200);

		// detail window
		sheet_detail = new Rectangle(0, 0, 480, 800, ma.getVertexBufferObjectManager());
		sheet_detail.setColor(0, 0, 0, 0.7f);
		sheet_detail.setVisible(false);
		sheet_detail.setZIndex(100);
		attachChild(sheet_detail);

		window_detail = getSprite(TXS.window_big.getName());
		window_detail.setPosition(240 - window_detail.getWidth() / 2, 60);
		sheet_detail.attachChild(window_detail);

		text_detail_name = getTEXT_C(gd.font_26, 30);
		text_detail_name.setText("テスト");
		text_detail_name.setPosition(window_detail.getWidth() / 2 - text_detail_name.getWidth() / 2, 30);
		window_detail.attachChild(text_detail_name);

		text_detail_info = getTEXT_C(gd.font_22, 200);
		text_detail_info.setText("ああああああ\naaaaaaaaaaaaaa\naaaaaaaaaaaaa\naaaaaaaaaaaaaaaa");
		text_detail_info.setPosition(window_detail.getWidth() / 2 - text_detail_info.getWidth() / 2, 80);
		window_detail.attachChild(text_detail_info);

		bt_detail_close = getBTTextSprite_C(TXS.bt_default.getName(), gd.font_26, false);
		bt_detail_close.setText("閉じる");
		bt_detail_close.setPosition(240 - bt_detail_close.getWidth() / 2, 320);
		sheet_detail.attachChild(bt_detail_close);

		// admin window
		sheet_admin = new Rectangle(0, 0, 480, 800, ma.getVertexBufferObjectManager());
		sheet_admin.setColor(0, 0, 0, 0.7f);

		// The agreement overlay shows until the player has agreed once; pd.adminCombo holds that
		// choice.
		if (!pd.adminCombo)
			sheet_admin.setVisible(true);
		else
			sheet_admin.setVisible(false);

		sheet_admin.setZIndex(100);
		attachChild(sheet_admin);

		window_admin = getSprite(TXS.window_big.getName());
		window_admin.setPosition(240 - window_admin.getWidth() / 2, 60);
		sheet_admin.attachChild(window_admin);

		text_admin = getTEXT_C(gd.font_22, 300);
		text_admin.setText("このゲームは全ての組み合わせを\n達成することを目的とした\n"
				+ "ゲームではありません。\nここでポイントを消費することで\n"
				+ "組み合わせ情報を得ることも\n可能ですが、適当にプレイしつつ\n"
				+ "組み合わせを見つけていく方が\nゲーム的には楽しいと思います。\n"
				+ "\nその辺り同意いただける方のみ\n"
				+ "本機能をお使いください。");
		text_admin.setPosition(window_admin.getWidth() / 2 - text_admin.getWidth() / 2, 30);
		window_admin.attachChild(text_admin);

		bt_admin_yes = getBTTextSprite_C(TXS.bt_default.getName(), gd.font_26, false);
		bt_admin_yes.setText("同意する");
		bt_admin_yes.setPosition(130 - bt_admin_yes.getWidth() / 2, 350);
		sheet_admin.attachChild(bt_admin_yes);

		bt_admin_no = getBTTextSprite_C(TXS.bt_default.getName(), gd.font_26, false);
		bt_admin_no.setText("同意しない");
		bt_admin_no.setPosition(350 - bt_admin_no.getWidth() / 2, 350);
		sheet_admin.attachChild(bt_admin_no);

		// 最後
		sortChildren();

		// parts
		door = new DoorClass(this);
		// When the door finishes opening, the scene goes to ADMIN if agreement is still missing
		// and to MAIN otherwise. The door entity is then hidden.
		door.set_open(new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				if (!pd.adminCombo)
					phase = PHASE.ADMIN;
				else
					phase = PHASE.MAIN;
				pItem.setVisible(false);
			}
		});
	}

	@Override
	public void plusLoadContents() {
		for (int i = 0; i < TXS.values().length; i++) {
			if (TXS.values()[i].isLoad() && !TXS.values()[i].getCode(gd).isEmpty())
				arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode(gd)));
		}

		for (int i = 0; i < TLTXS.values().length; i++) {
			DefineAnimatedSpriteBase tdas = TLTXS.values()[i].getDas();
			if (tdas != null)
				arTTR.add(tdas);
		}
	}

	@Override
	public void plusEndSceneRelease() {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// The back key ends the game in every phase. The method still returns false.
		if (e.getAction() == KeyEvent.ACTION_DOWN && e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			ma.GameFinish();
		}
		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (phase == PHASE.MAIN) {
		}
		// Runs every frame, whatever the phase.
		batchDetLoop();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		pos.x = pte.getX();
		pos.y = pte.getY();

		if (pte.getAction() == TouchEvent.ACTION_DOWN) {
			if (phase == PHASE.MAIN) {
				cur_mini_l.checkTouch();
				cur_mini_r.checkTouch();
				cur_5_l.checkTouch();
				cur_5_r.checkTouch();
				for (int i = 0; i < bt_combo_detail.length; i++) {
					// Combo index for this slot. Slots past the end of achieveCordinate are never
					// armed.
					int p = page * bt_combo_detail.length + i;
					if (p < pd.achieveCordinate.length) {// 例外処理
						// In view mode only achieved entries are pressable. In open mode only
						// unrevealed ones are, so an already revealed entry cannot be bought
						// again.
						if (!onOpen) {
							if (pd.achieveCordinate[p])
								bt_combo_detail[i].checkTouch();
						}
						else {
							if (!pd.openCordinate[p])
								bt_combo_detail[i].checkTouch();
						}
					}
				}
				bt_check_back.checkTouch();
				bt_check_change.checkTouch();
			}
			else if (phase == PHASE.DETAIL) {
				bt_detail_close.checkTouch(sheet_detail);
			}
			else if (phase == PHASE.ADMIN) {
				bt_admin_yes.checkTouch();
				bt_admin_no.checkTouch();
			}
		}
		else if (pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL) {
			if (phase == PHASE.MAIN) {
				// Single-step cursors wrap around. With pageMax 4, going left from page 0 lands on
				// 4 and going right from 4 lands on 0.
				if (cur_mini_l.checkRelease()) {
					page--;
					if (page < 0)
						page = pageMax;
					updateList();
					gd.pse(SOUNDS.CUR);
				}
				else if (cur_mini_r.checkRelease()) {
					page++;
					if (page > pageMax)
						page = 0;
					updateList();
					gd.pse(SOUNDS.CUR);
				}
				else if (cur_5_l.checkRelease()) {
					// A five-page jump back clamps at 0 and wraps only when already on page 0.
					// With pageMax 12, page 3 goes to 0 and page 0 goes to 12.
					if (page != 0) {
						page -= 5;
						if (page < 0)
							page = 0;
					}
					else
						page = pageMax;
					updateList();
					gd.pse(SOUNDS.CUR);
				}
				else if (cur_5_r.checkRelease()) {
					// Mirror of the jump back. With pageMax 12, page 10 clamps to 12, and from 12
					// it wraps to 0.
					if (page != pageMax) {
						page += 5;
						if (page > pageMax)
							page = pageMax;
					}
					else {
						page = 0;
					}
					updateList();
					gd.pse(SOUNDS.CUR);
				}
				else if (bt_check_back.checkRelease()) {
					gd.pse(SOUNDS.DECIDE);
					ma.ADmob_stop();
					ma.Ad_stop();
					// MOVE blocks further input while the door closes. The scene is released and
					// DressRoomScene is loaded only after the close animation ends.
					phase = PHASE.MOVE;
					door.set_close(new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							EndSceneRelease();
							ma.CallLoadingScene(new DressRoomScene(ma), true);
						}
					});
				}
				else if (bt_check_change.checkRelease()) {
					// Flipping to open mode turns rect_back from 0 to -180 and shows tile 1 of the
					// toggle button.
					if (!onOpen) {
						gd.pse(SOUNDS.SELECT);
						onOpen = true;
						bt_check_change.setCurrentTileIndex(1);
						rect_back.registerEntityModifier(new RotationModifier(0.6f, 0, -180, EaseBackOut.getInstance()));
						setText_info_open();
					}
					else {
						gd.pse(SOUNDS.SELECT);
						onOpen = false;
						bt_check_change.setCurrentTileIndex(0);
						// Flipping back continues to -360 rather than reversing. The listener then
						// resets the rotation to 0, so the next flip starts again from 0.
						rect_back.registerEntityModifier(new RotationModifier(0.6f, -180, -360, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								pItem.setRotation(0);
							}
						}, EaseBackOut.getInstance()));
					}
				}
				else {
					// Only the slot that reports a release reacts. In view mode it opens details;
					// in open mode it attempts a purchase.
					for (int i = 0; i < bt_combo_detail.length; i++) {
						if (bt_combo_detail[i].checkRelease()) {
							if (!onOpen) {
								setWindow_detail(page * bt_combo_detail.length + i);
								gd.pse(SOUNDS.DECIDE);
							}
							else if (pd.point >= OPENPOINT) {
								pd.minusPoint(OPENPOINT);
								// Marks the entry as revealed before updateList, so the redraw
								// shows its dress names.
								pd.setOpenCordinate(page * bt_combo_detail.length + i);
								updateList();
								setText_info_open();
								gd.pse(SOUNDS.BUY);
								// Clearing the old modifiers lets a quick second purchase restart
								// the ripple instead of stacking with the first.
								sp_circle_200.clearEntityModifiers();
								sp_circle_200.setAlpha(1);
								sp_circle_200.setScale(0);
								sp_circle_200.setVisible(true);
								// Centres the ripple on the slot: slot centre minus half the
								// ripple size on each axis.
								sp_circle_200.setPosition(bt_combo_detail[i].getX() + bt_combo_detail[i].getWidth() / 2
										- sp_circle_200.getWidth() / 2, bt_combo_detail[i].getY() + bt_combo_detail[i].getHeight() / 2
										- sp_circle_200.getHeight() / 2);
								// The ripple grows from scale 0 to 2 while fading from alpha 1 to
								// 0 over one second. The getIML_vis_false listener is attached to
								// the fade.
								sp_circle_200.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(1, 0, 2),
										new AlphaModifier(1, 1, 0, getIML_vis_false())));
							}
							else
								gd.pse(SOUNDS.FAILED);
						}
					}
				}
			}
			else if (phase == PHASE.DETAIL) {
				// Closing the detail window hides its sheet and returns input to MAIN.
				if (bt_detail_close.checkRelease(sheet_detail)) {
					sheet_detail.setVisible(false);
					phase = PHASE.MAIN;
					gd.pse(SOUNDS.CANCEL);
				}
			}
			else if (phase == PHASE.ADMIN) {
				if (bt_admin_yes.checkRelease()) {// 同意する
					// The agreement is kept in memory and saved through SPUtil under "adminCombo",
					// so the overlay stays hidden on the next prepare.
					pd.adminCombo = true;
					SPUtil.getInstance(ma).save_common(pd.adminCombo, "adminCombo");
					phase = PHASE.MAIN;
					sheet_admin.setVisible(false);
					gd.pse(SOUNDS.DECIDE);
				}
				else if (bt_admin_no.checkRelease()) {// 同意しない
					// メインに戻る
					gd.pse(SOUNDS.CANCEL);
					ma.ADmob_stop();
					ma.Ad_stop();
					// Declining sets gd.callingIntAD and then leaves for DressRoomScene through
					// the same door-close path as the back button.
					gd.callingIntAD = true;

					phase = PHASE.MOVE;
					door.set_close(new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							EndSceneRelease();
							ma.CallLoadingScene(new DressRoomScene(ma), true);
						}
					});
				}
			}
			// Cleared after every up or cancel in every phase.
			lastbt = null;
		}
		return false;
	}

	private void setPage() {
		// Shows a 1-based page count, so page 0 with pageMax 4 reads "1/5". The text is re-centred
		// because its width changes.
		text_page.setText("ページ　" + (page + 1) + "/" + (pageMax + 1));
		text_page.setPosition(240 - text_page.getWidth() / 2, 86);
	}

	private void updateList() {
		setPage();

		for (int i = 0; i < bt_combo_detail.length; i++) {
			// Slots whose index runs past combodata are hidden. Their name and stamp texts are
			// left untouched, since they are not visible.
			int p = page * bt_combo_detail.length + i;
			if (p < gd.combodata.size()) {
				bt_combo_detail[i].setVisible(true);
				text_name[i].setText("No." + (p + 1) + " " + gd.combodata.get(p).getTitle());

				String cs = "";
				// For a revealed entry, element k of getDress() indexes gd.cbd[k], and the three
				// names are joined by newlines. An unrevealed entry shows three "???" lines
				// instead.
				if (pd.openCordinate[p]) {
					for (int k = 0; k < 3; k++) {
						cs += gd.cbd[k].get(gd.combodata.get(p).getDress()[k]).getName();
						if (k < 2)
							cs += "\n";
					}
				}
				else
					cs = "???\n???\n???";
				text_combo[i].setText(cs);

				// The completed stamp follows achieveCordinate for this combo.
				if (pd.achieveCordinate[p])
					sp_completed[i].setVisible(true);
				else
					sp_completed[i].setVisible(false);
			}
			else {
				bt_combo_detail[i].setVisible(false);
			}
		}
	}

	private void setWindow_detail(int p) {
		// Entering DETAIL makes the touch handler react only to the close button.
		phase = PHASE.DETAIL;
		sheet_detail.setVisible(true);
		window_detail.setRotation(10);
		// The window swings from 10 degrees back to 0 over 0.2 seconds as it opens.
		window_detail.registerEntityModifier(new RotationModifier(0.2f, 10, 0, EaseBackOut.getInstance()));

		ComboClass cc = gd.combodata.get(p);
		String st;
		text_detail_name.setText(cc.getTitle());
		// Only X is recomputed, because the title's width changes with its text.
		text_detail_name.setX(window_detail.getWidth() / 2 - text_detail_name.getWidth() / 2);
		st = "";
		// The body is the combo's point value, a blank line, then a label and the combo's info
		// text in quotes.
		st += cc.getPoint() + "P\n\n";
		st += "レミリアのコメント\n「" + cc.getInfo() + "」";
		text_detail_info.setText(st);
		text_detail_info.setPosition(window_detail.getWidth() / 2 - text_detail_info.getWidth() / 2, 80);
	}

	private void setText_info_open() {
		// Rebuilds the reveal prompt with the current pd.point. It is called after each flip to
		// open mode and after each purchase.
		text_info_open.setText("1つ1500Pで組み合わせ情報を入手できます。\nタッチで開放します "
				+ "現在所持：" + pd.point + "P");
		// Y is recomputed from the new height, so the text keeps its mirrored place above the
		// bottom edge.
		text_info_open.setPosition(240 - text_info_open.getWidth() / 2,
				800 - text_info_main.getY() - text_info_open.getHeight());
	}

	/**
	 * Only MAIN, DETAIL and ADMIN have touch branches. WAIT and MOVE exist to block input.
	 */
	private enum PHASE {
		WAIT, MOVE, MAIN, DETAIL, ADMIN;
	}

	/**
	 * Each constant supplies a texture key, its asset path and a load flag. plusLoadContents
	 * registers the textures, and prepare looks them up by getName, so the key rather than the
	 * constant name is what must match.
	 */
	private enum TXS {
		bt_default {
			@Override
			public boolean isLoad() {
				return true;
			}

			@Override
			public String getName() {
				return "bt_default";
			}

			@Override
			public String getCode(GameData gd) {
				return "common/bt_default";
			}
		},
		sp_combo_detail {
			@Override
			public boolean isLoad() {
				return true;
			}

			@Override
			public String getName() {
				return "bt_combo_detail";
			}

			@Override
			public String getCode(GameData gd) {
				return "common/bt_combo_detail";
			}
		},
		sp_completed {
			@Override
			public boolean isLoad() {
				return true;
			}

			@Override
			public String getName() {
				return "sp_completed";
			}

			@Override
			public String getCode(GameData gd) {
				return "common/sp_completed";
			}
		},
		cur_mini_l {
			@Override
			public boolean isLoad() {
				return true;
			}

			@Override
			public String getName() {
				return "cur_mini_l";
			}

			@Override
			public String getCode(GameData gd) {
				return "common/cur_mini_l";
			}
		},
		cur_5_l {
			@Override
			public boolean isLoad() {
				return true;
			}

			@Override
			public String getName() {
				return "cur_5_l";
			}

			@Override
			public String getCode(GameData gd) {
				return "common/cur_5_l";
			}
		},
		cur_5_r {
			@Override
			public boolean isLoad() {
				return true;
			}

			@Override
			public String getName() {
				return "cur_5_r";
			}

			@Override
			public String getCode(GameData gd) {
				return "common/cur_5_r";
			}
		},
		window_big {
			@Override
			public boolean isLoad() {
				return true;
			}

			@Override
			public String getName() {
				return "window_big";
			}

			@Override
			public String getCode(GameData gd) {
				return "common/window_big";
			}
		},
		bt_check_back {
			@Override
			public boolean isLoad() {
				return true;
			}

			@Override
			public String getName() {
				return "bt_check_back";
			}

			@Override
			public String getCode(GameData gd) {
				return "common/bt_check_back";
			}
		},
		circle_200 {
			@Override
			public boolean isLoad() {
				return true;
			}

			@Override
			public String getName() {
				return "circle_200";
			}

			@Override
			public String getCode(GameData gd) {
				return "common/circle_200";
			}
		};

		public abstract String getName();

		public abstract boolean isLoad();

		public abstract String getCode(GameData gd);
	}

	/**
	 * Animated textures queued by plusLoadContents. bt_check_change switches between tiles 0 and 1
	 * to show the current mode.
	 */
	private enum TLTXS {
		WINDOW_TALK {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("window_talk", "common/window_talk", new Intint(1, 5));
			}
		},
		bt_check_change {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("bt_check_change", "common/bt_check_change", new Intint(2, 1));
			}
		};

		public abstract DefineAnimatedSpriteBase getDas();
	}
}
