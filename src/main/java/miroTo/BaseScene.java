/*
 * Base class for AndEngine scenes. It points the activity's camera at this scene, installs a fresh
 * HUD, keeps per-scene resource lists, and offers factories for texts, sprites and button sprites.
 * A subclass queues TextureCode and DefineAnimatedSpriteBase entries in plusLoadContents.
 * LoadResource then removes duplicate names, loads each PNG from gfx/ into its own texture atlas,
 * and indexes the regions by name so the getSprite family can find them. Every atlas is kept in
 * arbta so EndSceneRelease can unload them, dispose children and stop sound before calling the
 * subclass hook. Entities to remove are queued in delent or delent_hud and detached together by
 * batchDetLoop.
 */
package miroTo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;
import android.view.KeyEvent;

import isy.remilia.dressup.mld.GameData;
import isy.remilia.dressup.mld.PlayerData;

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public abstract class BaseScene extends Scene implements IOnSceneTouchListener{
	public abstract void prepare();
	public abstract boolean dispatchKeyEvent(KeyEvent event);

	public MultiSceneActivity ma;
	public GameData gd;
	public PlayerData pd;
	public boolean released;

	/**
	 * Regions by texture name, rebuilt by LoadResource from arTR; getItexture returns null for a
	 * name that was not loaded.
	 */
	public HashMap<String,ITextureRegion> hsTRs;
	/**
	 * Tiled regions by name, built from arTTR using each entry's column and row counts.
	 */
	public HashMap<String,TiledTextureRegion> hsTTRs;

	//トランスファー用ArrayList
	public ArrayList<TextureCode> arTR;
	/**
	 * Tiled-texture requests; LoadResource keeps only the first entry for each mytc.name.
	 */
	public ArrayList<DefineAnimatedSpriteBase> arTTR;

	public BoundCamera mycam;
	public HUD myhud;
	
	/**
	 * Entities waiting to be detached from the scene by the next batchDetLoop; getIML_delete adds
	 * to it.
	 */
	public ArrayList<IEntity> delent;
	/**
	 * HUD entities waiting for batchDetLoop; they are detached from myhud, not from the scene.
	 */
	public ArrayList<IEntity> delent_hud;
	/**
	 * When set, the next batchDetLoop clears all update handlers and resets this to false.
	 */
	public boolean onDeleteUpdateHandlers;


	public NumberFormat nfNum;

	public Random ra;


	/**
	 * Point that Col's hitcheck methods compare shapes against.
	 */
	public POS pos;

	public IEntity lastbt;
	
	/**
	 * Every atlas created by the two Load methods, so EndSceneRelease can unload them all.
	 */
	public ArrayList<BitmapTextureAtlas> arbta;

	public ArrayList<String> arBGM;

	public BaseScene(MultiSceneActivity pma){
		ma = pma;
		gd = pma.gd;
		pd = pma.pd;
		released = false;

		hsTRs = new HashMap<String,ITextureRegion>();
		hsTTRs = new HashMap<String,TiledTextureRegion>();

		arTR = new ArrayList<TextureCode>();
		arTTR = new ArrayList<DefineAnimatedSpriteBase>();

		setBackground(new Background(0, 0, 0));

		mycam = ma.camera;
		// Limits camera scrolling to an 800 by 480 area; each new scene resets these bounds on the
		// activity's camera.
		mycam.setBounds(0, 0, 800, 480);
		mycam.setBoundsEnabled(true);

		// Any HUD a previous scene left on the camera is dropped before a new, empty one is
		// installed, so its overlays do not carry over.
		mycam.setHUD(null);
		myhud = new HUD();
		mycam.setHUD(myhud);

		delent = new ArrayList<IEntity>();
		delent_hud = new ArrayList<IEntity>();
		onDeleteUpdateHandlers = false;

		nfNum = NumberFormat.getNumberInstance();

		ra = new Random();

		pos = new POS();

		lastbt = null;

		arbta = new ArrayList<BitmapTextureAtlas>();
		
		arBGM = new ArrayList<String>();
		
		// The scene is its own touch listener, so a concrete subclass must supply
		// onSceneTouchEvent.
		setOnSceneTouchListener(this);
	}

	/**
	 * Calls plusLoadContents first so subclasses can fill arTR and arTTR, then rebuilds both maps
	 * from them; regions from earlier loads leave the maps, while their atlases stay in arbta.
	 */
	public void LoadResource(){
		print("preload:"+getMemoryInfo.getMemoryInfo());
		plusLoadContents();
		
		hsTRs.clear();
		hsTTRs.clear();

		{	//重複排除
			//ITextureRegion
			for(int i = 0; i < arTR.size()-1; i ++){
				// For each index i, later entries are scanned from the end and any with the same
				// name is removed, so the first occurrence wins and indexes not yet visited stay
				// valid. Example: names a,b,a,c,b become a,b,c after i=0 removes index 2 and i=1
				// removes the last b.
				for(int j  = arTR.size()-1; j  > i ; j --){
					if(arTR.get(j).name.equals(arTR.get(i).name)){
						arTR.remove(j);
					}
				}
			}

			//TiledTextureRegion
			for(int i = 0; i < arTTR.size()-1; i ++){
				for(int j  = arTTR.size()-1; j  > i ; j --){
					if(arTTR.get(j).mytc.name.equals(arTTR.get(i).mytc.name)){
						arTTR.remove(j);
					}
				}
			}

		}

		// Each remaining entry gets its own atlas through LoadTextureRegion.
		for(int i = 0; i < arTR.size(); i ++){
			hsTRs.put(arTR.get(i).name,LoadTextureRegion(arTR.get(i).code));
		}

		for(int i = 0; i < arTTR.size(); i ++){
			DefineAnimatedSpriteBase das = arTTR.get(i);
			hsTTRs.put(das.mytc.name,LoadTiledTextureRegion(das.mytc.code,das.num.x,das.num.y));
		}
		
		print("loaded:"+getMemoryInfo.getMemoryInfo());
	}

	/**
	 * Runs last in EndSceneRelease, after textures and sound are freed.
	 */
	public abstract void plusEndSceneRelease();

	/**
	 * Unloads each atlas through the texture manager, then unloads it and clears its sources,
	 * empties every resource list, disposes the scene's children, stops sound, and only then runs
	 * the subclass hook.
	 */
	public void EndSceneRelease(){
		for(BitmapTextureAtlas tbta : arbta){
			ma.getTextureManager().unloadTexture(tbta);
		}
		
		for(BitmapTextureAtlas tbta : arbta){
			tbta.unload();
			tbta.clearTextureAtlasSources();
		}
		
		arbta.clear();
		
		hsTRs.clear();
		hsTTRs.clear();
		
		arTR.clear();
		arTTR.clear();

		// Walks the scene's direct children only; myhud's children are not visited.
		for(int i = 0; i < getChildCount(); i ++){
			getChildByIndex(i).dispose();
		}

		releaseMediaPlayer();

		plusEndSceneRelease();

		System.gc();
		print("released:"+getMemoryInfo.getMemoryInfo());
	}

	/**
	 * size is the most characters the Text can later hold; it starts empty at the origin, without
	 * wrapping.
	 */
	public Text getTEXT_L(Font font, int size) {
		return new Text(0, 0, font, "",size,new TextOptions(AutoWrap.NONE, 0,HorizontalAlign.LEFT), ma.getVertexBufferObjectManager());
	}

	public Text getTEXT_C(Font font, int size) {
		return new Text(0, 0, font, "",size,new TextOptions(AutoWrap.NONE, 0,HorizontalAlign.CENTER), ma.getVertexBufferObjectManager());
	}

	/**
	 * Decodes the PNG only to measure it; the region is built from the same asset path into a new
	 * atlas whose sides are powers of two of at least 64, and that atlas is loaded and recorded in
	 * arbta.
	 */
	public ITextureRegion LoadTextureRegion(String fileName){
		String sname = "gfx/" + fileName + ".png";

		InputStream is = null;
		try {
			is = ma.getResources().getAssets().open(sname);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bm = BitmapFactory.decodeStream(is);

		BitmapTextureAtlas bta = new BitmapTextureAtlas(ma.getTextureManager(), getTwoPowerSize(bm.getWidth()), getTwoPowerSize(bm.getHeight()), TextureOptions.BILINEAR);
		ITextureRegion btr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bta, ma, sname, 0, 0);
		bta.load();

		arbta.add(bta);

		// The measuring bitmap is not needed once the atlas exists.
		bm.recycle();
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return btr;
	}
	
	/**
	 * Same steps as LoadTextureRegion, but the image is split into column by row tiles.
	 */
	public TiledTextureRegion LoadTiledTextureRegion(String fileName,int column,int row){
		String sname = "gfx/" + fileName + ".png";
		print("LoadTiledTextureRegion:"+sname);

		InputStream is = null;
		try {
			is = ma.getResources().getAssets().open(sname);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bm = BitmapFactory.decodeStream(is);

		BitmapTextureAtlas bta = new BitmapTextureAtlas(ma.getTextureManager(), getTwoPowerSize(bm.getWidth()), getTwoPowerSize(bm.getHeight()), TextureOptions.BILINEAR);
		TiledTextureRegion ttr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bta, ma, sname, 0, 0,column,row);
		bta.load();

		arbta.add(bta);

		bm.recycle();
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ttr;
	}

	/**
	 * Returns the smallest power of two, starting at 64, that is at least size+1. Examples: 10
	 * gives 64, 100 gives 128 (101 needs 128), 127 gives 128, and 128 gives 256 because 129
	 * exceeds 128.
	 */
	public int getTwoPowerSize(float size){
		int value = (int)(size + 1);
		int pow2value = 64;
		while(pow2value < value){
			pow2value=pow2value*2;
		}
		return pow2value;
	}

	public ITextureRegion getItexture(String name){
		return hsTRs.get(name);
	}

	public TiledTextureRegion getTiledTextureRegion(String name){
		return hsTTRs.get(name);
	}

	/**
	 * Returns null and logs when the name was not loaded; every sprite factory here sets standard
	 * alpha blending (source alpha over one minus source alpha).
	 */
	public Sprite getSprite(String name){
		Sprite sp;

		ITextureRegion itr = getItexture(name);
		if(itr == null){
			sp = null;
			print(name+":itr null");
		}else{
			sp = new Sprite(0,0,itr,ma.getVertexBufferObjectManager());
			sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		}

		return sp;
	}

	public Sprite getSprite(ITextureRegion tr){
		Sprite sp;

		sp = new Sprite(0,0,tr,ma.getVertexBufferObjectManager());
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		return sp;
	}

	public AnimatedSprite getAnimatedSprite(TiledTextureRegion ttr){
		AnimatedSprite sp;
		sp = new AnimatedSprite(0, 0, ttr,ma.getVertexBufferObjectManager());
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return sp;
	}

	/**
	 * Looks the tiled region up by name in hsTTRs.
	 */
	public AnimatedSprite getAnimatedSprite(String name){
		AnimatedSprite sp;
		sp = new AnimatedSprite(0, 0, getTiledTextureRegion(name),ma.getVertexBufferObjectManager());
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return sp;
	}

	public AnimatedSprite getAnimatedSprite(DefineAnimatedSpriteBase das){
		AnimatedSprite sp;
		sp = new AnimatedSprite(0, 0, getTiledTextureRegion(das.mytc.name),ma.getVertexBufferObjectManager());
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return sp;
	}

	/**
	 * Button sprites are given this scene as their owner.
	 */
	public BTsprite getBTsprite(String name){
		BTsprite bts = new BTsprite(0,0,getItexture(name),this);
		bts.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return bts;
	}

	public BTsprite getBTsprite(ITextureRegion tr){
		BTsprite bts = new BTsprite(0,0,tr,this);
		bts.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return bts;
	}

	public BTAnimatedSprite getBTAnimatedSprite(String name){
		BTAnimatedSprite btas = new BTAnimatedSprite(0, 0, getTiledTextureRegion(name),this);
		btas.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return btas;
	}

	public BTAnimatedSprite getBTAnimatedSprite(DefineAnimatedSpriteBase das){
		BTAnimatedSprite btas = new BTAnimatedSprite(0, 0, getTiledTextureRegion(das.mytc.name),this);
		btas.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return btas;
	}

	/**
	 * The _L factories pass 0 and the caller's offset; the _C factories pass 1 and offset 0.
	 */
	public BTTextSprite getBTTextSprite_L(String name,Font pfont,int poffset,boolean pscaling){
		BTTextSprite bts = new BTTextSprite(0,0,getItexture(name),this,0,pfont,poffset,pscaling);
		bts.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return bts;
	}

	public BTTextSprite getBTTextSprite_C(String name,Font pfont,boolean pscaling){
		BTTextSprite bts = new BTTextSprite(0,0,getItexture(name),this,1,pfont,0,pscaling);
		bts.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return bts;
	}

	public BTTextSprite getBTTextSprite_L(ITextureRegion tr,Font pfont,int poffset,boolean pscaling){
		BTTextSprite bts = new BTTextSprite(0,0,tr,this,0,pfont,poffset,pscaling);
		bts.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return bts;
	}

	public BTTextSprite getBTTextSprite_C(ITextureRegion tr,Font pfont,boolean pscaling){
		BTTextSprite bts = new BTTextSprite(0,0,tr,this,1,pfont,0,pscaling);
		bts.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return bts;
	}

	
	public BTTextAnimatedSprite getBTTextAnimatedSprite_L(String name,
														  Font pfont,int poffset,boolean pscaling){
		BTTextAnimatedSprite bts = new BTTextAnimatedSprite
				(0,0,getTiledTextureRegion(name),this,0,pfont,poffset,pscaling);
		bts.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return bts;
	}

	public BTTextAnimatedSprite getBTTextAnimatedSprite_C(String name,
			Font pfont,boolean pscaling){
		BTTextAnimatedSprite bts = new BTTextAnimatedSprite
				(0,0,getTiledTextureRegion(name),this,1,pfont,0,pscaling);
		bts.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return bts;
	}

	public BTTextAnimatedSprite getBTTextAnimatedSprite_L(DefineAnimatedSpriteBase das,
			Font pfont,int poffset,boolean pscaling){
		BTTextAnimatedSprite bts = new BTTextAnimatedSprite
				(0,0,getTiledTextureRegion(das.mytc.name),this,0,pfont,poffset,pscaling);
		bts.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return bts;
	}

	public BTTextAnimatedSprite getBTTextAnimatedSprite_C(DefineAnimatedSpriteBase das,
			Font pfont,boolean pscaling){
		BTTextAnimatedSprite bts = new BTTextAnimatedSprite
				(0,0,getTiledTextureRegion(das.mytc.name),this,1,pfont,0,pscaling);
		bts.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		return bts;
	}

	//additive blending
	public void setSpriteBlend_KasanAlpha(Sprite sp){
		// The sprite's alpha-weighted colour is added onto what lies behind it, so overlaps
		// brighten.
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
	}

	/**
	 * Detaches every queued entity in one pass after stripping its children and modifiers, then
	 * empties both queues.
	 */
	public void batchDetLoop(){
		for(IEntity sp:delent){
			if(sp != null){
				sp.detachChildren();
				sp.clearEntityModifiers();

				// detachChild returns false when the entity is not a direct child of this scene;
				// it is then removed from its own parent, unless that parent's class directly
				// extends BaseScene.
				if(!detachChild(sp)){
					try{
						if (sp.hasParent() && sp.getParent().getClass().getSuperclass() != BaseScene.class){
							sp.getParent().detachChild(sp);
							print("extra delent");
						}
					}catch(Exception e){
						e.printStackTrace();
						print("batchDetLoop Error");
					}
				}
			}
		}

		delent.clear();

		// HUD entries are detached from myhud only.
		for(IEntity sp:delent_hud){
			sp.detachChildren();
			sp.clearEntityModifiers();
			myhud.detachChild(sp);
		}

		delent_hud.clear();
		
		// Update handlers are cleared once per request.
		if(onDeleteUpdateHandlers){
			onDeleteUpdateHandlers = false;
			clearUpdateHandlers();
		}
	}
	
	/**
	 * Opens the URL through an ACTION_VIEW intent started from the activity.
	 */
	public void callURL(String url){
		Uri uri = Uri.parse(url);
		Intent in = new Intent(Intent.ACTION_VIEW, uri);
		ma.startActivity(in);
	}

	/**
	 * Offers the text to any app that accepts a plain-text ACTION_SEND.
	 */
	public void sendTweet(String s) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, s);
		ma.startActivity(sendIntent);
	}
	
	/**
	 * Adds a camera-sized rectangle of the given colour to the HUD and fades it from transparent
	 * to opaque over atime seconds; iml is notified when the 0.1 s delay after the fade ends. The
	 * rectangle stays on the HUD.
	 */
	public void setFadeOut(float atime,Color color,IEntityModifier.IEntityModifierListener iml){
		Rectangle rect = new Rectangle(0, 0, ma.CAMERA_WIDTH, ma.CAMERA_HEIGHT, ma.getVertexBufferObjectManager());

		rect.setColor(color);
		rect.setAlpha(0);

		rect.registerEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(atime, 0, 1),
				new DelayModifier(0.1f,iml)
				));

		myhud.attachChild(rect);
	}
	
	/**
	 * Logs under the tag ae: plus the runtime subclass name, so each scene's messages can be
	 * filtered.
	 */
	public void print(Object o){
		if(o.getClass() == String.class){
			String s = (String) o;
			Log.d("ae:"+this.getClass().getSimpleName(), s);
		}else if(o.getClass() == Float.class){
			float f = (Float) o;
			Log.d("ae:"+this.getClass().getSimpleName(), f+"");
		}else if(o.getClass() == Integer.class){
			int n = (Integer) o;
			Log.d("ae:"+this.getClass().getSimpleName(), n+"");
		}else{
			Log.d("ae:"+this.getClass().getSimpleName(), o+"");
		}
	}
	
	/**
	 * Up to two players; releaseMediaPlayer stops, releases and clears each non-null slot.
	 */
	protected MediaPlayer[] exmp = new MediaPlayer[2];
	
	public void releaseMediaPlayer(){
		for(int i = 0; i < exmp.length; i ++){
			if(exmp[i] != null){
				exmp[i].stop();
				exmp[i].release();
				exmp[i] = null;
			}
		}

		threadSoundLoop = null;

		if(rsl != null){
			rsl.stop();
			rsl = null;
		}
	}
	
	/**
	 * Listener that hides the entity when its modifier finishes, leaving it attached.
	 */
	public IEntityModifier.IEntityModifierListener getIML_vis_false(){
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				pItem.setVisible(false);
			}
		};
	}
	
	/**
	 * Listener that queues the finished entity in delent instead of detaching it inside the
	 * callback; removal happens at the next batchDetLoop.
	 */
	public IEntityModifier.IEntityModifierListener getIML_delete(){
		return new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				delent.add(pItem);
			}
		};
	}
	
	private Thread threadSoundLoop;
	protected RunnableSoundLoop rsl;
	
	/**
	 * Performs length*5 swaps of two random indexes, which may coincide; a length-4 array gets 20
	 * swaps. An empty array skips the loop, so nextInt(0) is never reached.
	 */
	protected void shuffle(int o[]){
		for(int i = 0; i < o.length*5; i ++){
			int ar = ra.nextInt(o.length);
			int br = ra.nextInt(o.length);
			int tmp = o[ar];
			o[ar] = o[br];
			o[br] = tmp;
		}
	}
	
	/**
	 * Same swap count as the int version.
	 */
	protected void shuffle(boolean o[]){
		for(int i = 0; i < o.length*5; i ++){
			int ar = ra.nextInt(o.length);
			int br = ra.nextInt(o.length);
			boolean tmp = o[ar];
			o[ar] = o[br];
			o[br] = tmp;
		}
	}

	/**
	 * Called first by LoadResource; implementations add entries to arTR and arTTR.
	 */
	public abstract void plusLoadContents();
}
