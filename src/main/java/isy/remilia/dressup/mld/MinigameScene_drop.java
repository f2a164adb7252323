/*
 * Runs a touch-driven drop minigame as one scene built from three full-screen sheets: an info
 * sheet, the play sheet and a result sheet that slides in from the right. prepare builds every
 * entity and starts three repeating timers that send scoring panels across the play sheet, while
 * the door's opening reveals the info text. Touch handling, animation listeners and
 * onManagedUpdate move the shared phase field through WAIT, INFO, READY, MAIN, RESULT and MOVE.
 * Each tap in MAIN drops the sprite from the touched x position. Panels it hits change tmpPoint,
 * which moves into nowPoint when the drop lands, and setFinish records the total once the last
 * chance is used.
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
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseSineOut;

/**
 * おぜう様落下ミニゲーム
 */
public class MinigameScene_drop extends BaseScene {

    //[Texture Keys]
    private enum TXS {
        /**
         * Texture keys registered by the constructor; the four sp_drop_1xx/5xx panels add points
         * and the four x-panels multiply them.
         */
        BT_DEFAULT,
        sp_mtitle,
        sp_result,
        sp_finish,
        sp_dropremilia,
        sp_drop_100,
        sp_drop_200,
        sp_drop_300,
        sp_drop_500,
        sp_drop_x12,
        sp_drop_x15,
        sp_drop_x2,
        sp_drop_x3,
        sp_shadow_sakuya;

        /**
         * Returns the key that getSprite and getBTTextSprite_C look textures up by; BT_DEFAULT
         * maps to "bt_default" and every other key is the constant's own name.
         */
        public String getName(){
            if(this == BT_DEFAULT) return "bt_default";
            return name();
        }

        /**
         * Returns the asset path: the button lives under common, the title uses a drop-specific
         * file, the result banner is shared with the slot assets, and the rest fall back to
         * "minigame/" plus the constant name.
         */
        public String getCode(){
            switch(this){
                case BT_DEFAULT:
                    return "common/bt_default";
                case sp_mtitle:
                    return "minigame/sp_mtitle_drop";
                case sp_result:
                    return "slot/sp_result";
                default:
                    return "minigame/" + name();
            }
        }

        /**
         * Returns true for every key, so the constructor's filter on it keeps every texture.
         */
        public boolean isLoad(){
            return true;
        }
    }

    /**
     * Tiled textures, registered separately from TXS because they are built as
     * DefineAnimatedSpriteBase objects for getAnimatedSprite.
     */
    private enum TLTXS {
        sp_ready;
        /**
         * Returns null for any constant without a case, and the constructor skips nulls rather
         * than registering them.
         */
        public DefineAnimatedSpriteBase getDas(){
            switch(this){
                case sp_ready:
                    return new DefineAnimatedSpriteBase(name(),"minigame/" + name(),
                            new Intint(1,2));
                default:break;
            }
            return null;
        }
    }


    //[Scene Elements]
    private Rectangle sheet_info 	;

    /**
     * Info-sheet entities; they stay hidden until the door has opened and the title animation has
     * finished.
     */
    private Sprite 		sp_mtitle	;
    private Sprite  	sp_shadow_sakuya;
    private BTTextSprite	bt_info_ok	;
    private Text 		text_info ;

    private Rectangle sheet_main ;
    private AnimatedSprite sp_ready ;
    private Sprite sp_dropremilia ;

    private Rectangle rect_black  ;
    private Sprite  sp_finish ;
    private Text text_last;
    private Text text_nowPoint;
    private Text text_tmppoint;
    private Text text_tmppoint_under ;

    private Rectangle sheet_result ;
    private Text text_result ;
    private BTTextSprite bt_result_back ;
    private BTTextSprite bt_result_again ;
    private Sprite sp_result ;

    /**
     * Handles the opening transition when the scene appears and the closing transition before
     * leaving it.
     */
    private DoorClass door ;

    //関係するCONST
    private final int ZTAG_MAIN  		= 0;
    /**
     * Z order; info (10) sits above the play sheet (0) and the result sheet (20) above both, so
     * each later stage covers the earlier ones.
     */
    private final int ZTAG_mFINISH 		= 10;
    private final int ZTAG_INFO  = 10;
    private final int ZTAG_RESULT 		= 20;


    //[Contents]
    //フェーズ管理
    private enum PHASE {WAIT,INFO,MOVE,READY,MAIN,RESULT}
    /**
     * Gates every touch branch; WAIT and MOVE match no branch, so input is ignored during
     * transitions.
     */
    private PHASE phase;

    /**
     * Chances left, decremented on each tap that starts a drop.
     */
    private int last ; //残り回数
    /**
     * Points banked from finished drops.
     */
    private int nowPoint ; //獲得
    /**
     * Points collected during the current drop; moved into nowPoint and reset to 0 when the drop
     * lands.
     */
    private int tmpPoint ;

    /**
     * True from the tap that starts a drop until the fall finishes; blocks a second drop in the
     * meantime.
     */
    private boolean onDrop ; //おぜう様が落下中か


    /*
     * とりあえず初期化を行う。
     * 実処理はprepareより。
     * このコンストラクタではテクスチャの登録程度の処理にすること。
     */
    public MinigameScene_drop(MultiSceneActivity baseActivity) {
        // Only queues textures here; the sprites built from them are created later in prepare.
        super(baseActivity);

        //背景指定
        setBackground(new Background(0.22745098f,0.23529412f,0.8784314f));

        // Adds each TXS key with a non-empty path to arTR.
        for(int i = 0 ; i < TXS.values().length ; i++){
            if(TXS.values()[i].isLoad() && !TXS.values()[i].getCode().isEmpty()){
                arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode()));
            }
        }

        // Adds each non-null tiled definition to arTTR.
        for(int i = 0 ; i < TLTXS.values().length ; i++){
            final DefineAnimatedSpriteBase tdas = TLTXS.values()[i].getDas();
            if(tdas != null) arTTR.add(tdas);
        }
    }


    /**
     * Builds all three sheets and their children, starts the panel timers and hooks the door's
     * opening; each sheet except the info sheet starts hidden or off-screen.
     */
    @Override
    public void prepare(){

        // Stops the ad views for the whole minigame.
        ma.Ad_stop() ;
        ma.ADmob_stop();

        // WAIT ignores touches until the door's open listener switches to INFO.
        phase = PHASE.WAIT ;

        //情報描写画面いどう
        sheet_info = new Rectangle(0f,0f,480f,800f,ma.getVertexBufferObjectManager());
        sheet_info.setColor(0.22745098f,0.23529412f,0.8784314f) ;
        sheet_info.setZIndex(ZTAG_INFO);
        attachChild(sheet_info);

        // The title is hidden until the door opens, then drops from y 0 to 20.
        sp_mtitle = getSprite(TXS.sp_mtitle.getName());
        sp_mtitle.setPosition(240f - sp_mtitle.getWidth()/2f,0f);
        sp_mtitle.setVisible(false);
        sheet_info.attachChild(sp_mtitle);

        // Starts fully transparent and fades in to 1 after the door opens.
        sp_shadow_sakuya = getSprite(TXS.sp_shadow_sakuya.getName()) ;
        sp_shadow_sakuya.setPosition(240f - sp_shadow_sakuya.getWidth()/2f , 500f - sp_shadow_sakuya.getHeight()/2f);
        sp_shadow_sakuya.setAlpha(0f);
        sheet_info.attachChild(sp_shadow_sakuya);


        //情報表示
        last = 8 ; //残り回数
        // last was set to 8 on the line above, so the instruction text quotes the same number of
        // chances that text_last shows.
        text_info = getTEXT_C(gd.font_22,200);
        String st = "画面をタッチするとお嬢様が落下していきます。\n"
                + "得点パネルを巻き込んで落下しましょう。\n"
                + "タッチした位置の上から落下します\n"
                + "（画面左端をタッチすると左端の上から落下）。\n\n"
                + "チャンスは" + last + "回です。\n"
                + "前のお嬢様が落ちきるまでは落下できません。\n"
                + "当たり判定は見た目より\n"
                + "ちょっとだけ小さいです。";

        text_info.setText(st);
        text_info.setPosition(240f-text_info.getWidth()/2f, 320f);
        sheet_info.attachChild(text_info);
        text_info.setVisible(false);

        //OKボタン
        bt_info_ok = getBTTextSprite_C(TXS.BT_DEFAULT.getName(),gd.font_26,false);
        bt_info_ok.setText("スタート");
        bt_info_ok.setPosition(240f - bt_info_ok.getWidth()/2f, 650f);
        sheet_info.attachChild(bt_info_ok);
        bt_info_ok.setVisible(false);


        //落下ミニゲームが配置されるシート
        sheet_main = new Rectangle(0f,0f,480f,800f,ma.getVertexBufferObjectManager());
        sheet_main.setColor(0.22745098f,0.23529412f,0.8784314f) ;
        sheet_main.setZIndex(ZTAG_MAIN);
        attachChild(sheet_main);
        sheet_main.setVisible(false);

        sp_dropremilia = getSprite(TXS.sp_dropremilia.getName()) ;
        // Parked just above the top edge (y = -height) so nothing is visible before the first tap.
        sp_dropremilia.setPosition(0f, -sp_dropremilia.getHeight());
        sp_dropremilia.setVisible(false);
        sp_dropremilia.setZIndex(ZTAG_MAIN+10);
        sheet_main.attachChild(sp_dropremilia);

        //カウンタ表示
        rect_black = new Rectangle(0f,0f,480f,800f,ma.getVertexBufferObjectManager());
        rect_black.setColor(0,0,0) ;
        rect_black.setPosition(0f,800f-140f);
        rect_black.setZIndex(ZTAG_MAIN+20);
        sheet_main.attachChild(rect_black);

        // Counters at y 700 sit on the black strip with z 30, above it.
        text_last = getTEXT_L(gd.font_26,20);
        text_last.setPosition(20f,700f);
        text_last.setText("あと" + last + "回");
        text_last.setZIndex(ZTAG_MAIN+30);
        sheet_main.attachChild(text_last);

        nowPoint = 0 ; //獲得
        text_nowPoint = getTEXT_L(gd.font_26,20);
        text_nowPoint.setPosition(260f,700f);
        text_nowPoint.setText("獲得：" + nowPoint + "P");
        text_nowPoint.setZIndex(ZTAG_MAIN+30);
        sheet_main.attachChild(text_nowPoint);

        tmpPoint = 0 ;
        // The point popup is two texts: a black one and a red child offset by (-3,-3), which gives
        // a drop-shadow look. The pair has z 100, above everything else on the play sheet.
        text_tmppoint_under = getTEXT_C(gd.font_26,20);
        text_tmppoint_under.setColor(0,0,0);
        text_tmppoint_under.setZIndex(ZTAG_MAIN+100);
        text_tmppoint_under.setVisible(false);
        sheet_main.attachChild(text_tmppoint_under);
        text_tmppoint = getTEXT_C(gd.font_26,20);
        text_tmppoint.setColor(1,0,0);
        text_tmppoint.setPosition(-3f, -3f);
        text_tmppoint_under.attachChild(text_tmppoint);



        // The panel timers start now, so panels already cross the play sheet while the info screen
        // is showing.
        setSummons() ;


        //おぜう様が落ちている最中はtrue
        onDrop = false ;

        // The ready sprite waits in the screen centre on its first tile until the first tap in
        // READY.
        sp_ready = getAnimatedSprite(TLTXS.sp_ready.getDas());
        sp_ready.setVisible(true);
        sp_ready.setPosition(240f - sp_ready.getWidth()/2f , 400f - sp_ready.getHeight()/2f);
        sp_ready.setZIndex(ZTAG_MAIN + 10);
        sheet_main.attachChild(sp_ready);



        sp_finish = getSprite(TXS.sp_finish.getName()) ;
        sp_finish.setVisible(false);
        // The finish sprite takes its centred position from sp_ready's size, not its own.
        sp_finish.setPosition(240f - sp_ready.getWidth()/2f , 400f - sp_ready.getHeight()/2f);
        sheet_main.attachChild(sp_finish);
        sp_finish.setZIndex(ZTAG_mFINISH);


        //結果表示
        sheet_result = new Rectangle(0f,0f,480f,800f,ma.getVertexBufferObjectManager());
        // The result sheet starts one screen width to the right (x 480) and slides to 0 in
        // setFinish.
        sheet_result.setPosition(480f,0f);
        sheet_result.setColor(0.22745098f,0.23529412f,0.8784314f) ;
        sheet_result.setZIndex(ZTAG_RESULT);
        attachChild(sheet_result);
        sheet_result.setVisible(false);

        sp_result = getSprite(TXS.sp_result.getName());
        sp_result.setPosition(240f - sp_result.getWidth()/2f, 20f);
        sheet_result.attachChild(sp_result);

        text_result = getTEXT_C(gd.font_26,100);
        sheet_result.attachChild(text_result);

        //おわり→衣装部屋に戻る
        bt_result_back = getBTTextSprite_C(TXS.BT_DEFAULT.getName(),gd.font_26,false);
        bt_result_back.setText("衣装部屋に戻る");
        bt_result_back.setPosition(130f - bt_result_back.getWidth()/2f,550f);
        sheet_result.attachChild(bt_result_back);

        //続ける
        bt_result_again = getBTTextSprite_C(TXS.BT_DEFAULT.getName(),gd.font_26,false);
        bt_result_again.setText("ミニゲームを\n続ける");
        bt_result_again.setPosition(350f - bt_result_again.getWidth()/2f,550f);
        sheet_result.attachChild(bt_result_again);


        //ドアクラス
        door = new DoorClass(this);
        door.set_open(new IEntityModifier.IEntityModifierListener(){
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                //画像を復活させてスタートボタン再表示
                sp_mtitle.setVisible(true) ;
                // The title falls from y 0 to 20 with a back-out ease; its move listener plays the
                // info sound. After a further 0.2 s the delay listener enables INFO and shows the
                // text and button, so the start button cannot be pressed before it appears.
                sp_mtitle.registerEntityModifier(new SequenceEntityModifier(
                        new MoveYModifier(0.4f,0f,20f,getiml_ministart(),
                                EaseBackOut.getInstance()),
                        new DelayModifier(0.2f,new IEntityModifier.IEntityModifierListener(){
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                phase = PHASE.INFO ;
                                text_info.setVisible(true);
                                bt_info_ok.setVisible(true);
                            }
                        })
                ));

                sp_shadow_sakuya.setVisible(true);
                sp_shadow_sakuya.registerEntityModifier(new AlphaModifier(0.4f, 0f, 1f));

                // Hides whichever entity the door's opening modifier ran on.
                pItem.setVisible(false);
            }
        });

        // Orders the scene's direct children by z index, so info (10) and result (20) draw above
        // the play sheet (0).
        sortChildren();
    }




    @Override
    public void plusLoadContents(){
    }

    @Override
    public void plusEndSceneRelease(){
    }

    /**
     * Back key down calls GameFinish; the method returns false in every case.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e){
        if(e.getAction() == KeyEvent.ACTION_DOWN){
            if(e.getKeyCode() == KeyEvent.KEYCODE_BACK){
                ma.GameFinish();
            }
        }

        return false;
    }

    /**
     * Checks for hits after each frame's update, testing the dropping sprite against every panel
     * on the play sheet.
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed){
        super.onManagedUpdate(pSecondsElapsed);

        Sprite sp ;
        for(int i = 0 ; i < sheet_main.getChildCount() ; ++i){
            // Only panels spawned by setSummons are given tags here, all positive (10–13,
            // 110–113), so this skips the sheet's other children.
            if(sheet_main.getChildByIndex(i).getTag() > 0){
                // The hit test uses circles: a fixed radius of 20 around the drop sprite's centre,
                // and a radius 10 smaller than half the width for each panel. For example, a
                // 60-wide panel gets radius 20, so the centres must come within 40 of each other.
                sp = (Sprite)sheet_main.getChildByIndex(i) ;

                //あたり判定は円同士で行う
                //パネル側の半径は10短くする
                if(Col.checkHitCircle(
                        //第一円（これを基準に）
                        sp_dropremilia.getX() + sp_dropremilia.getWidth() / 2f,
                        sp_dropremilia.getY() + sp_dropremilia.getHeight() / 2f,
                        20f,
                        //第二円（当てられる側）
                        sp.getX() + sp.getWidth() / 2f,
                        sp.getY() + sp.getHeight() / 2f,
                        sp.getWidth()/2f - 10f
                )){
                    // Hits are added to delent instead of being detached here, so the index walk
                    // over sheet_main's children is not disturbed.
                    delent.add(sp);
                    // Point panels (tags 10–13) and multiplier panels (tags 110–113) play
                    // different pickup sounds.
                    if(sp.getTag() <= 13){
                        gd.pse(SOUNDS.ITEMGET1);
                    }else{
                        gd.pse(SOUNDS.ITEMGET2);
                    }
                    // Point panels add a fixed amount and multipliers scale the running total, so
                    // order matters. 100 then 200 then x1.5 gives 450, but x1.5 first gives 0 then
                    // 300. The 1.2 and 1.5 products are truncated by the int cast.
                    if(sp.getTag() == 10){
                        tmpPoint += 100 ;
                    }else if(sp.getTag() == 11){
                        tmpPoint += 200 ;
                    }else if(sp.getTag() == 12){
                        tmpPoint += 300 ;
                    }else if(sp.getTag() == 13){
                        tmpPoint += 500 ;
                    }else if(sp.getTag() == 110){
                        tmpPoint = (int)(tmpPoint * 1.2);
                    }else if(sp.getTag() == 111){
                        tmpPoint = (int)(tmpPoint * 1.5);
                    }else if(sp.getTag() == 112){
                        tmpPoint *= 2 ;
                    }else if(sp.getTag() == 113){
                        tmpPoint *= 3 ;
                    }

                    //ポイント表示
                    text_tmppoint_under.setText("" + tmpPoint);
                    text_tmppoint.setText("" + tmpPoint);

                    // Clearing old modifiers first restarts the popup if a second hit comes before
                    // the previous animation has ended.
                    text_tmppoint_under.clearEntityModifiers();
                    text_tmppoint_under.setVisible(true);
                    // Centres the popup horizontally on the drop sprite at its current top edge.
                    // It then slides down 10 pixels over 0.2 s and, after 0.3 s, gets the hide
                    // listener.
                    text_tmppoint_under.setPosition(sp_dropremilia.getX() + sp_dropremilia.getWidth() / 2f - text_tmppoint_under.getWidth() / 2f,
                            sp_dropremilia.getY());
                    text_tmppoint_under.registerEntityModifier(
                            new SequenceEntityModifier(
                                    new MoveYModifier(0.2f, sp_dropremilia.getY(), sp_dropremilia.getY() + 10f),
                                    new DelayModifier(0.3f, getIML_vis_false())));
                }
            }
        }

        // Called once all children have been checked, after the loop that filled delent.
        batchDetLoop() ;
    }

    /**
     * Acts on touch down and touch up according to phase, and returns false in every case.
     */
    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte){
        // Stores the touch point in pos, which the drop branch reads for its x position.
        pos.x = pte.getX() ; pos.y = pte.getY() ;

        if(pte.getAction() == TouchEvent.ACTION_DOWN){

            if(phase == PHASE.INFO){
                bt_info_ok.checkTouch();

            }else if(phase == PHASE.READY ){
                // The first tap in READY only starts the game: it switches to MAIN, shows the
                // second tile, and shrinks the sprite from 1.3 to 1, pauses, then fades it out.
                phase = PHASE.MAIN ;
                sp_ready.setCurrentTileIndex(1);
                sp_ready.registerEntityModifier(new SequenceEntityModifier(
                        new ScaleModifier(0.2f,1.3f,1f),
                        new DelayModifier(0.2f),
                        new AlphaModifier(0.2f,1f,0f,getIML_vis_false())
                ));

                gd.pse(SOUNDS.MINISTART);

            }else if(phase == PHASE.MAIN && !onDrop && last > 0){
                //落下ミニゲーム
                gd.pse(SOUNDS.ITEMGET0);
                // A new drop needs MAIN, no drop in progress and at least one chance left.
                // Clearing modifiers discards the previous fall before a new one is registered.
                sp_dropremilia.clearEntityModifiers();
                sp_dropremilia.setVisible(true);
                // The touch x is the sprite's centre, so touching the left edge drops it half
                // off-screen, as the info text describes.
                sp_dropremilia.setPosition(pos.x - sp_dropremilia.getWidth()/2f, -sp_dropremilia.getHeight());
                // Falls from just above the screen to y 700 over 1.2 s with quadratic ease-in, so
                // it speeds up as it goes.
                sp_dropremilia.registerEntityModifier(
                        new MoveYModifier(1.2f,-sp_dropremilia.getHeight(),700f,
                                new IEntityModifier.IEntityModifierListener(){
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                        //落ちきったらカウンタ更新
                                        onDrop = false ;
                                        // Banks this drop's points and resets tmpPoint for the
                                        // next drop.
                                        nowPoint = nowPoint + tmpPoint ;
                                        tmpPoint = 0 ;
                                        text_nowPoint.setText("獲得：" + nowPoint + "P");

                                        //終わったなら終わってしまえ
                                        if(last == 0){
                                            // last is decremented at the tap, so the landing of
                                            // the drop that took last to 0 ends the game. Starting
                                            // from 8, this happens on the eighth landing.
                                            onDeleteUpdateHandlers = true ;
                                            phase = PHASE.WAIT ;

                                            gd.pse(SOUNDS.MINIFINISH);

                                            // The finish sprite starts at twice its size, tilted
                                            // by -30 degrees, and settles to normal over 0.3 s.
                                            // The rotation's listener then calls setFinish.
                                            sp_finish.setVisible(true);
                                            sp_finish.setScale(2f);
                                            sp_finish.setRotation(-30f);
                                            sp_finish.registerEntityModifier(new ParallelEntityModifier(
                                                    new ScaleModifier(0.3f,2f,1f),
                                                    new RotationModifier(0.3f,-30f,0f,new IEntityModifier.IEntityModifierListener() {
                                                        @Override
                                                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                                        }

                                                        @Override
                                                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                            setFinish() ;
                                                        }
                                                    })
                                            ));
                                        }
                                    }
                                    }, EaseQuadIn.getInstance()
                        ));
                // Set after the modifier is registered; both are cleared or updated only by the
                // landing listener and the next tap.
                onDrop = true ;
                // The counter updates at the tap, not at the landing, so it shows the chances left
                // after this drop.
                last-- ;
                text_last.setText("あと" + last + "回");

            }else if(phase == PHASE.RESULT){
                bt_result_back.checkTouch();
                bt_result_again.checkTouch();
            }


        }else if(pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL){

            // Releases during play do nothing.
            if(phase == PHASE.MAIN){

            }else if(phase == PHASE.INFO){
                // Starts the game only if the release completes a press on the start button.
                if(bt_info_ok.checkRelease()){
                    gd.pse(SOUNDS.DECIDE);
                    // WAIT blocks touches while the info sheet slides out. The play sheet is made
                    // visible first, so it shows through as the info sheet moves.
                    phase = PHASE.WAIT ;
                    sheet_main.setVisible(true);

                    // Slides the info sheet off to the left (x 0 to -480) in 0.4 s, then enables
                    // READY.
                    sheet_info.registerEntityModifier(new MoveXModifier(0.4f,0f,-480f,new IEntityModifier.IEntityModifierListener(){
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            phase = PHASE.READY ;
                        }
                    },
                            EaseSineOut.getInstance())) ;

                }

            }else if(phase == PHASE.RESULT){
                // MOVE matches no touch branch, so the buttons can't fire twice while the door
                // closes.
                if(bt_result_back.checkRelease()){
                    gd.pse(SOUNDS.DECIDE);
                    phase = PHASE.MOVE ;

                    // Sets gd.callingIntAD before the close on the back path only; the continue
                    // path leaves it unchanged.
                    gd.callingIntAD = true ;
                    // The next scene is loaded only once the door has fully closed, right after
                    // this scene's release.
                    door.set_close(new IEntityModifier.IEntityModifierListener(){
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            EndSceneRelease() ;
                            ma.CallLoadingScene(new DressRoomScene(ma),true);
                        }
                    });

                }else if(bt_result_again.checkRelease()){
                    // Continuing picks one of four minigames with equal odds, which can include
                    // this same minigame again.
                    gd.pse(SOUNDS.DECIDE);
                    phase = PHASE.MOVE ;

                    door.set_close(new IEntityModifier.IEntityModifierListener(){
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            EndSceneRelease() ;
                            //ランダムなミニゲームへ飛ぶ

                            final int ar = ra.nextInt(4);
                            // ar takes values 0–3, so each branch has a one-in-four chance.
                            BaseScene tbs ;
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

            // Cleared after every release or cancel, whatever the phase.
            lastbt = null;
        }


        return false;
    }


    //得点パネルを流す
    private void setSummons(){


        // Three repeating 1-second timers, one per lane: points right-to-left at y 150 over 5 s,
        // points left-to-right at y 300 over 5 s, and multipliers right-to-left at y 450 over a
        // quicker 3 s. Each spawned panel gets getIML_delete as its move listener.
        registerUpdateHandler(
                new TimerHandler(1f, true, new ITimerCallback(){

                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler){
                        Sprite sp ;

                        // Odds out of ten: 0–3 gives 100 (40%), 4–6 gives 200 (30%), 7–8 gives 300
                        // (20%) and 9 gives 500 (10%). The tag records the panel's value for
                        // onManagedUpdate.
                        final int a = ra.nextInt(10);
                        if(a < 4){
                            sp = getSprite(TXS.sp_drop_100.getName());
                            sp.setTag(10);
                        }else if(a < 7){
                            sp = getSprite(TXS.sp_drop_200.getName());
                            sp.setTag(11);
                        }else if(a < 9){
                            sp = getSprite(TXS.sp_drop_300.getName());
                            sp.setTag(12);
                        }else{
                            sp = getSprite(TXS.sp_drop_500.getName());
                            sp.setTag(13);
                        }
                        // Starts just past the right edge (x 480) and travels until its right edge
                        // reaches x 0.
                        sp.setPosition(480f, 150f);
                        sp.registerEntityModifier(new MoveXModifier(5f,480f,-sp.getWidth(),getIML_delete()));
                        sp.setZIndex(ZTAG_MAIN) ;
                        sheet_main.attachChild(sp);
                        // Re-sorts after every attach, so each new panel (z 0) draws below the
                        // drop sprite and the black strip.
                        sheet_main.sortChildren();
                    }

                }));

        // Same odds as the first lane, but moving the other way.
        registerUpdateHandler(
                new TimerHandler(1f, true, new ITimerCallback(){

                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler){
                        Sprite sp ;

                        final int a = ra.nextInt(10);
                        if(a < 4){
                            sp = getSprite(TXS.sp_drop_100.getName());
                            sp.setTag(10);
                        }else if(a < 7){
                            sp = getSprite(TXS.sp_drop_200.getName());
                            sp.setTag(11);
                        }else if(a < 9){
                            sp = getSprite(TXS.sp_drop_300.getName());
                            sp.setTag(12);
                        }else{
                            sp = getSprite(TXS.sp_drop_500.getName());
                            sp.setTag(13);
                        }
                        // Starts fully off the left edge and moves until its left edge reaches the
                        // right side.
                        sp.setPosition(-sp.getWidth(), 300f);
                        sp.registerEntityModifier(new MoveXModifier(5f,-sp.getWidth(),480f,getIML_delete()));
                        sp.setZIndex(ZTAG_MAIN) ;
                        sheet_main.attachChild(sp);
                        sheet_main.sortChildren();
                    }

                }));

        registerUpdateHandler(
                new TimerHandler(1f, true, new ITimerCallback(){

                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler){
                        Sprite sp ;

                        // Odds out of twenty: 0–9 gives x1.2 (50%), 10–14 x1.5 (25%), 15–17 x2
                        // (15%) and 18–19 x3 (10%).
                        final int a = ra.nextInt(20);
                        if(a < 10){
                            sp = getSprite(TXS.sp_drop_x12.getName());
                            sp.setTag(110);
                        }else if(a < 15){
                            sp = getSprite(TXS.sp_drop_x15.getName());
                            sp.setTag(111);
                        }else if(a < 18){
                            sp = getSprite(TXS.sp_drop_x2.getName());
                            sp.setTag(112);
                        }else{
                            sp = getSprite(TXS.sp_drop_x3.getName());
                            sp.setTag(113);
                        }
                        sp.setPosition(480f, 450f);
                        sp.registerEntityModifier(new MoveXModifier(3f,480f,-sp.getWidth(),getIML_delete()));
                        sp.setZIndex(ZTAG_MAIN) ;
                        sheet_main.attachChild(sp);
                        sheet_main.sortChildren();
                    }

                }));

    }


    /**
     * Records the round's total and slides in the result sheet; it is reached only through the
     * finish animation's listener.
     */
    private void setFinish(){
        final int getPoint = nowPoint;
        // Saves a new high score only when it is strictly greater, so equalling it writes nothing.
        if(getPoint > pd.highscore_drop){
            pd.highscore_drop = getPoint ;
            SPUtil.getInstance(ma).save_common(pd.highscore_drop,"highscore_drop") ;
        }
        // Called before the result text is built, so the total in the text is read after this
        // round's points are passed to plusPoint.
        pd.plusPoint(getPoint);

        text_result.setText("獲得ポイント：" + getPoint + "P\n"
                + "ハイスコア：" + pd.highscore_drop + "P\n\n"
                + "合計所持ポイント：" + pd.point);

        // The text is centred only after setText, because its width depends on the new content.
        text_result.setPosition(240f-text_result.getWidth()/2f, 330f);

        sheet_result.setVisible(true);
        // Waits 0.4 s so the finish animation can be seen, then slides the sheet from x 480 to 0.
        // RESULT, which enables the buttons, is set only when the slide ends, and the play sheet
        // is then hidden.
        sheet_result.registerEntityModifier(new SequenceEntityModifier(
                new DelayModifier(0.4f),
                new MoveXModifier(0.4f,480f,0f,new IEntityModifier.IEntityModifierListener(){
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        phase = PHASE.RESULT ;
                        sheet_main.setVisible(false);
                        sp_finish.setVisible(false);
                    }
                },EaseSineOut.getInstance())
        ));

    }

    /**
     * Builds the listener used for the title's drop, which plays the info sound when that movement
     * ends.
     */
    private IEntityModifier.IEntityModifierListener getiml_ministart(){
        return new IEntityModifier.IEntityModifierListener(){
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
