/*
 * Runs a card-memory minigame scene in three sheets: an info sheet, a main board of 36 cards and a
 * result sheet that slides in. A door animation opens the scene, then taps move a PHASE field
 * through INFO, READY, INPUT (cards shown face up for a countdown), MAIN (the player flips cards)
 * and RESULT. Timers and modifier listeners drive most phase changes, and touches are ignored
 * while phase is WAIT or MOVE. The count of correct flips is kept across rounds, turned into
 * points, saved as a high score when larger, and shown on the result sheet.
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

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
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
 * Scene for the card-memory game; prepare builds all entities up front and onSceneTouchEvent
 * dispatches on the current phase.
 */
public class MinigameScene_input extends BaseScene {

    //Define
    private enum TXS {
        /**
         * Each constant gives a texture key from getName, a texture path from getCode and whether
         * the constructor should register it from isLoad; every entry here returns true.
         */
        BT_DEFAULT {
            public String getName() { return "bt_default"; }
            public String getCode() { return "common/bt_default"; }
            public boolean isLoad() { return true; }
        },
        sp_mtitle {
            public String getName() { return "sp_mtitle"; }
            public String getCode() { return "minigame/sp_mtitle_input"; }
            public boolean isLoad() { return true; }
        },
        sp_result {
            public String getName() { return "sp_result"; }
            public String getCode() { return "slot/sp_result"; }
            public boolean isLoad() { return true; }
        },
        sp_finish {
            public String getName() { return "sp_finish"; }
            public String getCode() { return "minigame/sp_finish"; }
            public boolean isLoad() { return true; }
        },
        sp_shadow_sakuya {
            public String getName() { return "sp_shadow_sakuya"; }
            public String getCode() { return "minigame/sp_shadow_sakuya"; }
            public boolean isLoad() { return true; }
        };
        public abstract String getName();
        public abstract String getCode();
        public abstract boolean isLoad();
    }

    /**
     * Animated textures; the card sprite uses tile 0 as its back and tiles 1 and 2 as its two
     * faces, and the ready sprite switches to tile 1 when tapped.
     */
    private enum TLTXS {
        sp_ready { public DefineAnimatedSpriteBase getDas() { return new DefineAnimatedSpriteBase("sp_ready", "minigame/sp_ready", new Intint(1, 2)); } },
        sp_card { public DefineAnimatedSpriteBase getDas() { return new DefineAnimatedSpriteBase("sp_card", "minigame/sp_card", new Intint(3, 1)); } };
        public abstract DefineAnimatedSpriteBase getDas();
    }

    /**
     * WAIT and MOVE are set while an animation or timer runs, and no touch branch handles either,
     * so taps in those phases do nothing.
     */
    private enum PHASE { WAIT, INFO, MOVE, READY, MAIN, RESULT, INPUT }

    //Resources
    private Sprite sp_shadow_sakuya, sp_mtitle, sp_finish, sp_result;
    private AnimatedSprite sp_ready;
    private BTTextSprite bt_info_ok, bt_result_back, bt_result_again;
    private Rectangle sheet_info, sheet_main, sheet_result;
    private DoorClass door;
    private Text text_info;
    private PHASE phase;
    /**
     * Board of 36 cards laid out six per column; the same sprites are reused every round, only
     * their stored face value changes.
     */
    private AnimatedSprite[] sp_cards = new AnimatedSprite[36];
    /**
     * last counts flips remaining in a round, round counts cleared rounds and shortens the viewing
     * time, and seikai counts correct flips over the whole game and sets the score.
     */
    private int last, round, seikai;
    private Text text_result, text_input, text_last;
    /**
     * Seconds left in the viewing countdown, reset by setInputTime from round.
     */
    private int input_count;

    //ZTAG
    private final int ZTAG_MAIN = 0;
    /**
     * ZTAG_mFINISH is set on a child of sheet_main; the other three order the sheets so result
     * draws over info, and info over main.
     */
    private final int ZTAG_mFINISH = 5;
    private final int ZTAG_INFO = 10;
    private final int ZTAG_RESULT = 20;

    /**
     * Registers each texture before loading: plain textures into arTR when isLoad is true and
     * their path is not empty, animated ones into arTTR when getDas returns non-null.
     */
    public MinigameScene_input(MultiSceneActivity ma) {
        super(ma);
        setBackground(new Background(1f, 1f, 1f));
        //テクスチャレジスタ
        int i;
        for (i = 0; i < TXS.values().length; i++) {
            if (TXS.values()[i].isLoad()) {
                if (!TXS.values()[i].getCode().isEmpty()) arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode()));
            }
        }
        //タイルドテクスチャレジスタ
        for (i = 0; i < TLTXS.values().length; i++) {
            DefineAnimatedSpriteBase tdas = TLTXS.values()[i].getDas();
            if (tdas != null) arTTR.add(tdas);
        }
    }

    //CLASS_FUNCTION///////////////////////////////////////////////////////////////////////////////

    @Override
    public void prepare() {
        ma.Ad_stop();
        ma.ADmob_stop();
        // Stays WAIT until the door and title animations finish, so early taps are ignored.
        phase = PHASE.WAIT;

        //INFOセクション
        sheet_info = new Rectangle(0, 0, 480, 800, ma.getVertexBufferObjectManager());
        sheet_info.setColor(0.22745098f, 0.23529412f, 0.8784314f);
        sheet_info.setZIndex(ZTAG_INFO);
        attachChild(sheet_info);
        sp_shadow_sakuya = getSprite(TXS.sp_shadow_sakuya.getName());
        // Centres the shadow at (240, 500); it starts fully transparent and fades in once the door
        // opens.
        sp_shadow_sakuya.setPosition(240f - sp_shadow_sakuya.getWidth() / 2, 500f - sp_shadow_sakuya.getHeight() / 2);
        sp_shadow_sakuya.setAlpha(0f);
        sheet_info.attachChild(sp_shadow_sakuya);
        sp_mtitle = getSprite(TXS.sp_mtitle.getName());
        sp_mtitle.setPosition(240f - sp_mtitle.getWidth() / 2, 0f);
        sp_mtitle.setVisible(false);
        sheet_info.attachChild(sp_mtitle);
        // Info text, the start button and the title start hidden and are revealed by the door-open
        // listener below.
        text_info = getTEXT_C(gd.font_22, 200);
        String st = "お嬢様の書かれたカードを当てていきます。\n最初に確認の時間があるので\nその間にカードの柄を覚えてください。\n全て当てると次のラウンドに進めます。\n一度でも外すと失敗です。\n\n正解数に応じてポイントがもらえます。";
        text_info.setText(st);
        text_info.setPosition(240f - text_info.getWidth() / 2, 320f);
        sheet_info.attachChild(text_info);
        text_info.setVisible(false);
        bt_info_ok = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26, false);
        bt_info_ok.setText("スタート");
        bt_info_ok.setPosition(240f - bt_info_ok.getWidth() / 2, 650f);
        sheet_info.attachChild(bt_info_ok);
        bt_info_ok.setVisible(false);

        //MAIN
        sheet_main = new Rectangle(0, 0, 480, 800, ma.getVertexBufferObjectManager());
        // The main sheet sits under the info sheet and is hidden until the start button is
        // released.
        sheet_main.setColor(0.22745098f, 0.23529412f, 0.8784314f);
        sheet_main.setZIndex(ZTAG_MAIN);
        attachChild(sheet_main);
        sheet_main.setVisible(false);
        //カード変数
        seikai = 0;
        // seikai and round are reset only here, so they carry over between rounds and reset only
        // when a new scene instance is prepared.
        round = 0;
        int i;
        for (i = 0; i < sp_cards.length; i++) {
            sp_cards[i] = getAnimatedSprite(TLTXS.sp_card.getDas());
            // Column is i / 6 and row is i % 6, with a jitter of -7 to 7 from nextInt(15) - 7; for
            // example card 13 is column 2, row 1, so about x = 175, y = 105.
            sp_cards[i].setPosition((i / 6) * 75 + 25 + ra.nextInt(15) - 7, (i % 6) * 95 + 10 + ra.nextInt(15) - 7);
            sheet_main.attachChild(sp_cards[i]);
        }
        // Starting value shown before the first round; setInputTime recomputes it from round.
        input_count = 4;
        text_input = getTEXT_L(gd.font_26, 50);
        text_input.setPosition(140, 600f);
        text_input.setText("確認タイム：あと" + input_count + "秒");
        text_input.setVisible(false);
        sheet_main.attachChild(text_input);
        // Eight flips per round, matching the eight cards that setInputTime marks with face value
        // 1.
        last = 8;
        text_last = getTEXT_L(gd.font_26, 20);
        text_last.setPosition(10f, 700f);
        text_last.setColor(1f, 1f, 1f);
        text_last.setText("あと：" + last + "回");
        sheet_main.attachChild(text_last);
        // The ready sprite waits in the centre of the main sheet; tapping anywhere while phase is
        // READY starts the first viewing time.
        sp_ready = getAnimatedSprite(TLTXS.sp_ready.getDas());
        sp_ready.setVisible(true);
        sp_ready.setPosition(240f - sp_ready.getWidth() / 2, 400f - sp_ready.getHeight() / 2);
        sheet_main.attachChild(sp_ready);
        sp_finish = getSprite(TXS.sp_finish.getName());
        sp_finish.setVisible(false);
        sp_finish.setPosition(240f - sp_ready.getWidth() / 2, 400f - sp_ready.getHeight() / 2);
        sheet_main.attachChild(sp_finish);
        sp_finish.setZIndex(ZTAG_mFINISH);

        //RESULT
        sheet_result = new Rectangle(0f, 0f, 480f, 800f, ma.getVertexBufferObjectManager());
        // The result sheet starts one screen width to the right at x = 480 and finish slides it to
        // x = 0.
        sheet_result.setPosition(480f, 0f);
        sheet_result.setColor(0.22745098f, 0.23529412f, 0.8784314f);
        sheet_result.setZIndex(ZTAG_RESULT);
        attachChild(sheet_result);
        sheet_result.setVisible(false);
        sp_result = getSprite(TXS.sp_result.getName());
        sp_result.setPosition(240f - sp_result.getWidth() / 2, 20f);
        sheet_result.attachChild(sp_result);
        text_result = getTEXT_C(gd.font_26, 100);
        sheet_result.attachChild(text_result);
        // Both result buttons share the default button texture and differ only in text and x
        // position.
        bt_result_back = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26, false);
        bt_result_back.setText("衣装部屋に戻る");
        bt_result_back.setPosition(130f - bt_result_back.getWidth() / 2, 550f);
        sheet_result.attachChild(bt_result_back);
        bt_result_again = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26, false);
        bt_result_again.setText("ミニゲームを\n続ける");
        bt_result_again.setPosition(350f - bt_result_again.getWidth() / 2, 550f);
        sheet_result.attachChild(bt_result_again);

        //入場演出
        door = new DoorClass(this);
        // When the door finishes opening, the title drops from y 0 to 20 with a back-out ease,
        // plays the info sound through getiml_ministart, and after a further 0.2 s delay switches
        // to INFO and shows the rules and the start button.
        door.set_open(new IEntityModifierListener() {
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                //タイトル出現
                sp_mtitle.setVisible(true);
                sp_mtitle.registerEntityModifier(new SequenceEntityModifier(
                        new MoveYModifier(0.4f, 0f, 20f, getiml_ministart(), EaseBackOut.getInstance()),
                        new DelayModifier(0.2f, new IEntityModifierListener() {
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                //進行
                                phase = PHASE.INFO;
                                text_info.setVisible(true);
                                bt_info_ok.setVisible(true);
                            }
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
                        })
                ));
                //影スプライト
                sp_shadow_sakuya.setVisible(true);
                // Fades the shadow from transparent to opaque over 0.4 s while the title drops in.
                sp_shadow_sakuya.registerEntityModifier(new AlphaModifier(0.4f, 0f, 1f));
                // pItem is the entity the door animation ran on, hidden once it has opened.
                pItem.setVisible(false);
            }
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
        });
        sortChildren();
    }

    @Override
    public void plusLoadContents() {
    }

    @Override
    public void plusEndSceneRelease() {
    }

    //戻るキーをハンドリングする
    @Override
    public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
        // Only a back-key press is handled, calling the activity's finish routine; false is
        // returned for every key event.
        if (pKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (pKeyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    ma.GameFinish();
                    break;
            }
        }
        return false;
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        // batchDetLoop runs on every frame after the base update.
        super.onManagedUpdate(pSecondsElapsed);
        batchDetLoop();
    }

    @Override
    //タッチイベント
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
        // The touch point is recorded on every event, before any phase branch runs.
        pos.x = pte.getX();
        pos.y = pte.getY();
        if (pte.getAction() == TouchEvent.ACTION_DOWN) {
            // Presses only mark buttons with checkTouch; the action runs in the release branch,
            // which calls checkRelease.
            if (phase == PHASE.INFO) {
                bt_info_ok.checkTouch();
            }
            else if (phase == PHASE.READY) {
                // Shows the pressed tile, pops the sprite from 1.3 to 1 scale, then fades it out
                // and hides it through getIML_vis_false.
                sp_ready.setCurrentTileIndex(1);
                sp_ready.registerEntityModifier(new SequenceEntityModifier(
                        new ScaleModifier(0.1f, 1.3f, 1f),
                        new DelayModifier(0.1f),
                        new AlphaModifier(0.1f, 1f, 0f, getIML_vis_false())
                ));
                // setInputTime sets phase to INPUT straight away, so further taps no longer reach
                // this branch.
                gd.pse(SOUNDS.MINISTART);
                //表示
                setInputTime();
            }
            else if (phase == PHASE.MAIN) {
                for (int i = 0; i < sp_cards.length; i++) {
                    // Only face-down cards (tile 0) under the touch point are candidates.
                    if (sp_cards[i].getCurrentTileIndex() == 0 && Col.hitcheck(this, sp_cards[i])) {
                        //モディファイアチェック
                        if (sp_cards[i].getEntityModifierCount() == 0) {
                            // The face value stored by setInputTime: 1 for the eight target cards,
                            // 2 for the other 28.
                            final int cn = (int) sp_cards[i].getUserData();
                            gd.pse(SOUNDS.MEKURI);
                            // Flips by squashing x scale from 1 to 0, swapping to the face tile at
                            // the midpoint, then growing back to 1, 0.2 s in all.
                            sp_cards[i].clearEntityModifiers();
                            sp_cards[i].registerEntityModifier(new SequenceEntityModifier(
                                    new ScaleModifier(0.1f, 1f, 0f, 1f, 1f, new IEntityModifierListener() {
                                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
                                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                            ((AnimatedSprite)pItem).setCurrentTileIndex(cn);
                                        }
                                    }),
                                    new ScaleModifier(0.1f, 0f, 1f, 1f, 1f, new IEntityModifierListener() {
                                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
                                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) { }
                                    })
                            ));
                            // Each flip uses one try whether it is right or wrong, and the counter
                            // text is updated before the outcome is checked.
                            last--;
                            text_last.setText("あと：" + last + "回");
                            // Any card other than a target ends the game at once; returning stops
                            // the loop so no other card under the touch is flipped.
                            if (cn != 1) {
                                //失敗
                                finish();
                                return false;
                            }
                            else {
                                //成功
                                seikai++;
                                // After eight correct flips every target has been found, since
                                // there are exactly eight cards with value 1.
                                if (last <= 0) {
                                    // round is raised before the next viewing time so that
                                    // setInputTime gives one second less to look, with a floor of
                                    // one second.
                                    round++;
                                    phase = PHASE.WAIT;
                                    // WAIT blocks taps during the 0.8 s pause, which also lets the
                                    // last flip finish before setInputTime reshuffles and flips
                                    // every card.
                                    registerUpdateHandler(new TimerHandler(0.8f, false, new ITimerCallback() {
                                        public void onTimePassed(TimerHandler pTimerHandler) {
                                            setInputTime();
                                        }
                                    }));
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
            else if (phase == PHASE.RESULT) {
                bt_result_back.checkTouch();
                bt_result_again.checkTouch();
            }
        }
        else if (pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL) {
            // Card taps act on the press, so release needs no handling during MAIN.
            if (phase == PHASE.MAIN) {
                //noop
            }
            else if (phase == PHASE.INFO) {
                if (bt_info_ok.checkRelease()) {
                    //進行
                    phase = PHASE.WAIT;
                    gd.pse(SOUNDS.DECIDE);
                    // The main sheet is shown before the info sheet slides away so the board is
                    // visible underneath it.
                    sheet_main.setVisible(true);
                    // Slides the info sheet left from 0 to -480 over 0.4 s; READY is set only when
                    // the slide ends, so the ready tap cannot fire mid-slide.
                    sheet_info.registerEntityModifier(
                            new MoveXModifier(0.4f, 0, -480, new IEntityModifierListener() {
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    phase = PHASE.READY;
                                }
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
                            }, EaseSineOut.getInstance())
                    );
                }
            }
            else if (phase == PHASE.RESULT) {
                if (bt_result_back.checkRelease()) {
                    // MOVE blocks both result buttons while the door closes, so only one scene
                    // change can start.
                    phase = PHASE.MOVE;
                    gd.pse(SOUNDS.DECIDE);
                    // Only the return-to-room path sets callingIntAD; the play-again path leaves
                    // it unchanged.
                    gd.callingIntAD = true;
                    door.set_close(new IEntityModifier.IEntityModifierListener() {
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            EndSceneRelease();
                            ma.CallLoadingScene(new DressRoomScene(ma), true);
                        }
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
                    });
                }
                else if (bt_result_again.checkRelease()) {
                    // Picks the next minigame when the door has closed, with each of the four
                    // scenes, this one included, chosen with chance 1/4 by nextInt(4).
                    phase = PHASE.MOVE;
                    gd.pse(SOUNDS.DECIDE);
                    door.set_close(new IEntityModifier.IEntityModifierListener() {
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            EndSceneRelease();
                            BaseScene tbs;
                            int ar = ra.nextInt(4);
                            if (ar == 0) {
                                tbs = new MinigameScene_puzzle(ma);
                            }
                            else if (ar == 1) {
                                tbs = new MinigameScene_drop(ma);
                            }
                            else if (ar == 2) {
                                tbs = new MinigameScene_search(ma);
                            }
                            else {
                                tbs = new MinigameScene_input(ma);
                            }
                            ma.CallLoadingScene(tbs, true);
                        }
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
                    });
                }
            }

            lastbt = null;
        }
        return false;
    }

    /**
     * Ends the game after a wrong flip: after 0.6 s the finish sprite drops in from scale 2 and
     * -30 degrees, and when its rotation ends the score is booked and the result sheet slides in.
     */
    private void finish() {
        phase = PHASE.WAIT;
        // WAIT keeps taps from flipping more cards during the 0.6 s delay and the animations that
        // follow.
        registerUpdateHandler(new TimerHandler(0.6f, false, new ITimerCallback() {
            public void onTimePassed(TimerHandler pTimerHandler) {
                gd.pse(SOUNDS.DON);
                sp_finish.setVisible(true);
                sp_finish.setScale(2f);
                sp_finish.setRotation(-30f);
                // Scale and rotation both last 0.3 s, so the listener on the rotation fires as the
                // whole pop-in ends.
                sp_finish.registerEntityModifier(new ParallelEntityModifier(
                        new ScaleModifier(0.3f, 2f, 1f),
                        new RotationModifier(0.3f, -30f, 0f, new IEntityModifierListener() {
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                //ポイント計上
                                int getPoint = seikai * 200;
                                // The high score is replaced and saved only when strictly beaten;
                                // an equal score leaves it unchanged.
                                if (getPoint > pd.highscore_input) {
                                    pd.highscore_input = getPoint;
                                    SPUtil.getInstance(ma).save_common(pd.highscore_input, "highscore_input");
                                }
                                // The points are added before the text is built, so the total
                                // shown already includes this game.
                                pd.plusPoint(getPoint);
                                text_result.setText("獲得ポイント：" + getPoint + "P" +
                                        "\nハイスコア：" + pd.highscore_input + "P" +
                                        "\n\n合計所持ポイント：" + pd.point);
                                // Centres the result text horizontally after setText, because its
                                // width depends on the new text.
                                text_result.setPosition(240f - text_result.getWidth() / 2, 330f);
                                sheet_result.setVisible(true);
                                // Waits 0.4 s, then slides the result sheet in from x 480 to 0;
                                // RESULT is set and the main sheet hidden only once it is in
                                // place.
                                sheet_result.registerEntityModifier(
                                        new SequenceEntityModifier(
                                                new DelayModifier(0.4f),
                                                new MoveXModifier(0.4f, 480, 0, new IEntityModifierListener() {
                                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                        phase = PHASE.RESULT;
                                                        sheet_main.setVisible(false);
                                                        sp_finish.setVisible(false);
                                                    }
                                                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
                                                }, EaseSineOut.getInstance())
                                ));
                            }
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
                        })
                ));
            }
        }));
    }

    /**
     * Starts a round: reassigns the hidden faces, shows them all face up for a countdown, then
     * flips them back and switches to MAIN.
     */
    private void setInputTime() {
        //入力タイム準備
        int[] answer = new int[sp_cards.length];
        int i;
        // Exactly eight entries are 1 (targets) and the remaining 28 are 2, before shuffling.
        for (i = 0; i < answer.length; i++) {
            if (i < 8) answer[i] = 1;
            else answer[i] = 2;
        }
        // Shuffled so the targets land on different cards each round.
        shuffle(answer);
        for (i = 0; i < sp_cards.length; i++) {
            // The face value is kept in each sprite's user data, where both the flip code here and
            // the touch handler read it.
            sp_cards[i].setUserData(answer[i]);
        }
        //入力タイム開始
        phase = PHASE.INPUT;
        // phase is INPUT from here, so touches are ignored while the cards are shown.
        for (i = 0; i < sp_cards.length; i++) {
            // Copied into a final local so the listener can set the face tile at the midpoint of
            // the flip.
            final int cn = (int) sp_cards[i].getUserData();
            sp_cards[i].setCurrentTileIndex(0);
            sp_cards[i].clearEntityModifiers();
            sp_cards[i].registerEntityModifier(new SequenceEntityModifier(
                    new ScaleModifier(0.1f, 1f, 0f, 1f, 1f, new IEntityModifierListener() {
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            ((AnimatedSprite)pItem).setCurrentTileIndex(cn);
                        }
                    }),
                    new ScaleModifier(0.1f, 0f, 1f, 1f, 1f)
            ));
        }
        //カウントダウン
        text_input.setVisible(true);
        // Viewing time falls by one second each round: 4, 3, 2, then 1 for round 3 and later.
        input_count = 4 - round;
        if (input_count <= 1) input_count = 1;
        text_input.setText("確認タイム：あと" + input_count + "秒");
        // Tries are reset to eight for every round, matching the number of targets.
        last = 8;
        text_last.setText("あと：" + last + "回");
        gd.pse(SOUNDS.CLOCK);
        // Repeating one-second timer: each tick lowers the count and plays a clock sound, and when
        // it reaches 0 the flag is set, the text hidden, phase set to MAIN and all cards flipped
        // face down.
        registerUpdateHandler(new TimerHandler(1f, true, new ITimerCallback() {
            public void onTimePassed(TimerHandler pTimerHandler) {
                input_count--;
                text_input.setText("確認タイム：あと" + input_count + "秒");
                // With round 0 the count goes 4 to 3, 2, 1, 0, so the cards are visible for about
                // four seconds.
                if (input_count <= 0) {
                    // This flag is the only step here that ends the repeating timer.
                    onDeleteUpdateHandlers = true;
                    text_input.setVisible(false);
                    phase = PHASE.MAIN;
                    // Cards return to tile 0, the back, which the touch handler requires before a
                    // card can be flipped.
                    for (int i = 0; i < sp_cards.length; i++) {
                        sp_cards[i].clearEntityModifiers();
                        sp_cards[i].registerEntityModifier(new SequenceEntityModifier(
                                new ScaleModifier(0.1f, 1f, 0f, 1f, 1f, new IEntityModifierListener() {
                                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                        ((AnimatedSprite)pItem).setCurrentTileIndex(0);
                                    }
                                }),
                                new ScaleModifier(0.1f, 0f, 1f, 1f, 1f)
                        ));
                    }
                }
                else gd.pse(SOUNDS.CLOCK);
            }
        }));
    }

    /**
     * Listener for the title drop that plays the info sound once the drop finishes.
     */
    private IEntityModifierListener getiml_ministart() {
        return new IEntityModifierListener() {
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                gd.pse(SOUNDS.MINIINFO);
            }
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
        };
    }
}
