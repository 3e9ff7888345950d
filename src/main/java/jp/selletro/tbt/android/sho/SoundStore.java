package jp.selletro.tbt.android.sho;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * sound store
 * - to play sound effects in this application
 */
public class SoundStore {
	
	/** The SoundPool. */
	private SoundPool soundPool;
	
	/** The Constant SOUND_PURPOSE_IS_MAIN. */
	protected static final int SOUND_PURPOSE_IS_MAIN = 10;
	
	/** The Constant SOUND_PURPOSE_IS_FACE. */
	protected static final int SOUND_PURPOSE_IS_FACE = 20;
	
	/** The Constant SOUND_PURPOSE_IS_GAME. */
	protected static final int SOUND_PURPOSE_IS_GAME = 30;
	
	/* for MainActivity */
	/** The id main btn tap. */
	private int idMainBtnTap;
	
	/** The id main btn_sound on. */
	private int idMainBtnSoundOn;
	
	/** The id main btn9stack ok. */
	private int idMainBtn9stackOk;
	
	/** The id main btn9stack ng. */
	private int idMainBtn9stackNg;
	/* - end - for MainActivity */

	/* for FaceRegActivity */
	/** The id face btn tap. */
	private int idFaceBtnTap;
	
	/** The id face select. */
	private int idFaceSelect;
	
	/** The id face delete. */
	private int idFaceDelete;
	
	/** The id face switch human. */
	private int idFaceSwitchHuman;
	
	/** The id face switch robot. */
	private int idFaceSwitchRobot;
	/* - end - for FaceRegActivity */

	/* for GamePlayActivity */
	/** The id game coin start. */
	private int idGameCoinStart;
	
	/** The id game coin move. */
	private int idGameCoinMove;
	
	/** The id game coin stack. */
	private int idGameCoinStack;
	
	/** The id game coin kick. */
	private int idGameCoinKick;
	
	/** The id game kicked coin. */
	private int idGameKickedCoin;

	/** The id game coino in_goal. */
	private int idGameCoinoInGoal;

	/** The id game dice_pod_swing. */
	private int idGameDicePodSwing;
	
	/** The id game dice_pod_dwon_on_pad. */
	private int idGameDicePodDwonOnPad;
	
	/** The id game dices rolled. */
	private int idGameDicesRolled;
	
	/** The id game dice_change. */
	private int idGameDiceChange;
	
	/** The id game_victory. */
	private int idGameVictory;
	
	/** The id game sudden_victory. */
	private int idGameSuddenVictory;
	/* - end - for GamePlayActivity */
	
	/** The is on sound. */
	private boolean isOnSound;
	
	/********** for MainActivity **************/
	/**
	 * Play click sound.
	 */
	public void playMainBtnTap(){
		// This only sounds if the store was built with SOUND_PURPOSE_IS_MAIN. For any other
		// purpose the id is 0.
		playSound(idMainBtnTap);
	}
	/**
	 * Play Btn sound on.
	 */
	public void playMainBtnSoundOn(){
		playSound(idMainBtnSoundOn);
	}
	/**
	 * Play btn9stack ok.
	 */
	public void playMainBtn9stackOk(){
		playSound(idMainBtn9stackOk);
	}
	/**
	 * Play btn9stack ng.
	 */
	public void playMainBtn9stackNg(){
		playSound(idMainBtn9stackNg);
	}
	/**
	 * Setup sound for main.
	 *
	 * @param context the context
	 */
	private void setupSoundMain(Context context){
		// Both of sound
		this.idMainBtnTap = soundPool.load(context, R.raw.sound_btn_tap, 1);
		// The tap sound is loaded again here under its own id, so the main and face groups each
		// unload their own copy.
		this.idMainBtnSoundOn = soundPool.load(context, R.raw.sound_sound_on, 1);
		this.idMainBtn9stackOk = soundPool.load(context, R.raw.sound_stack9_ok, 1);
		this.idMainBtn9stackNg = soundPool.load(context, R.raw.sound_stack9_ng, 1);
	}
	
	private void closedownSoundMain(){
		// Both of sound
		if(this.idMainBtnTap > 0){
			this.soundPool.unload(this.idMainBtnTap);
		}
		if(this.idMainBtnSoundOn > 0){
			this.soundPool.unload(this.idMainBtnSoundOn);
		}
		if(this.idMainBtn9stackOk > 0){
			this.soundPool.unload(this.idMainBtn9stackOk);
		}
		if(this.idMainBtn9stackNg > 0){
			this.soundPool.unload(this.idMainBtn9stackNg);
		}
	}
	/********** (end)for MainActivity **************/
	
	/********** for FaceRegActivity **************/
	/**
	 * Play face reg btn tap.
	 */
	public void playFaceBtnTap(){
		// This only sounds if the store was built with SOUND_PURPOSE_IS_FACE.
		playSound(idFaceBtnTap);
	}
	/**
	 * Play face select.
	 */
	public void playFaceSelect(){
		playSound(idFaceSelect);
	}
	/**
	 * Play face delete.
	 */
	public void playFaceDelete(){
		playSound(idFaceDelete);
	}
	/**
	 * Play face switch human.
	 */
	public void playFaceSwitchHuman(){
		playSound(idFaceSwitchHuman);
	}
	/**
	 * Play face switch robot.
	 */
	public void playFaceSwitchRobot(){
		playSound(idFaceSwitchRobot);
	}
	/**
	 * Setup sound for FaceReg
	 *
	 * @param context the context
	 */
	private void setupSoundFace(Context context){
		// Both of sound
		this.idFaceBtnTap = soundPool.load(context, R.raw.sound_btn_tap, 1);
		// for FaceRegActivity
		this.idFaceSelect = soundPool.load(context, R.raw.sound_face_select, 1);
		// Each load returns a new id in this pool. These ids mean nothing to any other SoundStore.
		this.idFaceDelete = soundPool.load(context, R.raw.sound_face_delete, 1);
		this.idFaceSwitchHuman = soundPool.load(context, R.raw.sound_is_human, 1);
		this.idFaceSwitchRobot = soundPool.load(context, R.raw.sound_is_robot, 1);
	}

	private void closedownSoundFace(){
		// Both of sound
		if(this.idFaceBtnTap > 0){
			this.soundPool.unload(this.idFaceBtnTap);
		}
		if(this.idFaceSelect > 0){
			this.soundPool.unload(this.idFaceSelect);
		}
		if(this.idFaceDelete > 0){
			this.soundPool.unload(this.idFaceDelete);
		}
		if(this.idFaceSwitchHuman > 0){
			this.soundPool.unload(this.idFaceSwitchHuman);
		}
		if(this.idFaceSwitchRobot > 0){
			this.soundPool.unload(this.idFaceSwitchRobot);
		}
	}
	/********** (end)for FaceRegActivity **************/
	
	/********** for GamePlayActivity **************/
	/**
	 * Play game coin start.
	 */
	public void playGameCoinStart(){
		// This only sounds if the store was built with SOUND_PURPOSE_IS_GAME.
		playSound(idGameCoinStart);
	}
	/**
	 * Play game coin move.
	 */
	public void playGameCoinMove(){
		playSound(idGameCoinMove);
	}
	/**
	 * Play game coin stack.
	 */
	public void playGameCoinStack(){
		playSound(idGameCoinStack);
	}
	/**
	 * Play game coin kick.
	 */
	public void playGameCoinKick(){
		playSound(idGameCoinKick);
	}
	/**
	 * Play game kicked coin.
	 */
	public void playGameKickedCoin(){
		playSound(idGameKickedCoin);
	}
	/**
	 * Play game coin in goal.
	 */
	public void playGameCoinInGoal(){
		playSound(idGameCoinoInGoal);
	}
	/**
	 * Play game pod swing.
	 */
	public void playGamePodSwing(){
		playSound(idGameDicePodSwing);
	}
	/**
	 * Play game pod dwon on pad.
	 */
	public void playGamePodDwonOnPad(){
		playSound(idGameDicePodDwonOnPad);
	}
	/**
	 * Play game dices rolled.
	 */
	public void playGameDicesRolled(){
		playSound(idGameDicesRolled);
	}
	/**
	 * Play game dice change.
	 */
	public void playGameDiceChange(){
		playSound(idGameDiceChange);
	}
	/**
	 * Play game victory.
	 */
	public void playGameVictory(){
		playSound(idGameVictory);
	}
	/**
	 * Play game sudden victory.
	 */
	public void playGameSuddenVictory(){
		playSound(idGameSuddenVictory);
	}

	/**
	 * Setup sound for GamePlay
	 *
	 * @param context the context
	 */
	private void setupSoundGame(Context context){
		// for GamePlayActivity
		this.idGameCoinStart = soundPool.load(context, R.raw.sound_coin_start, 1);
		// The load order sets the order in which ids are handed out. Nothing here depends on that
		// order.
		this.idGameCoinMove = soundPool.load(context, R.raw.sound_coin_move, 1);
		this.idGameCoinStack = soundPool.load(context, R.raw.sound_coin_stack, 1);
		this.idGameCoinKick = soundPool.load(context, R.raw.sound_coin_kick, 1);
		this.idGameKickedCoin = soundPool.load(context, R.raw.sound_kicked_coin, 1);
		this.idGameCoinoInGoal = soundPool.load(context, R.raw.sound_coinoin_goal, 1);
		this.idGameDicePodSwing = soundPool.load(context, R.raw.sound_dice_pod_swing, 1);
		this.idGameDicePodDwonOnPad = soundPool.load(context, R.raw.sound_dice_pod_dwon_on_pad, 1);
		this.idGameDicesRolled = soundPool.load(context, R.raw.sound_dices_rolled, 1);
		this.idGameDiceChange = soundPool.load(context, R.raw.sound_dice_change, 1);
		this.idGameVictory = soundPool.load(context, R.raw.sound_victory, 1);
		this.idGameSuddenVictory = soundPool.load(context, R.raw.sound_sudden_victory, 1);
	}
	
	private void closedownSoundGame(){
		if(this.idGameCoinStart > 0){
			this.soundPool.unload(this.idGameCoinStart);
		}
		if(this.idGameCoinMove > 0){
			this.soundPool.unload(this.idGameCoinMove);
		}
		if(this.idGameCoinStack > 0){
			this.soundPool.unload(this.idGameCoinStack);
		}
		if(this.idGameCoinKick > 0){
			this.soundPool.unload(this.idGameCoinKick);
		}
		if(this.idGameKickedCoin > 0){
			this.soundPool.unload(this.idGameKickedCoin);
		}
		if(this.idGameCoinoInGoal > 0){
			this.soundPool.unload(this.idGameCoinoInGoal);
		}
		if(this.idGameDicePodSwing > 0){
			this.soundPool.unload(this.idGameDicePodSwing);
		}
		if(this.idGameDicePodDwonOnPad > 0){
			this.soundPool.unload(this.idGameDicePodDwonOnPad);
		}
		if(this.idGameDicesRolled > 0){
			this.soundPool.unload(this.idGameDicesRolled);
		}
		if(this.idGameDiceChange > 0){
			this.soundPool.unload(this.idGameDiceChange);
		}
		if(this.idGameVictory > 0){
			this.soundPool.unload(this.idGameVictory);
		}
		if(this.idGameSuddenVictory > 0){
			this.soundPool.unload(this.idGameSuddenVictory);
		}
	}
	/********** (end)for GamePlayActivity **************/

	/**
	 * Play sound Here.
	 *
	 * @param soundId the sound id
	 */
	private void playSound(int soundId){
		// check now is in sound-on
		if(isOnSound && (soundPool != null)){
			// Both channels play at full volume with priority 0, no looping (0) and normal rate
			// (1.0). The call is skipped while sound is off or after closedownSound has cleared
			// the pool.
			soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}

	/**
	 * This reports the playback flag only, not whether any sample was loaded.
	 */
	public boolean isOnSound(){
		return this.isOnSound;
	}
	
	/**
	 * Turning sound off only gates playback. Loaded samples stay in the pool until closedownSound.
	 */
	public void setSoundOff(){
		this.isOnSound = false;
	}
	
	public void setSoundOn(){
		this.isOnSound = true;
	}
	
	public SoundStore(Context context, int purpose, boolean isOn){
		this.isOnSound = isOn;
		// The pool and the samples are made whether sound is on or off, so a store built with
		// sound off plays as soon as setSoundOn is called.
		this.soundPool = new SoundPool(5 /*amount max-stream*/, AudioManager.STREAM_MUSIC, 0);
		// Only the group matching purpose is loaded. Every id in the other groups stays 0. An
		// unknown purpose creates the pool but loads no samples.
		if(purpose == SOUND_PURPOSE_IS_GAME){
			setupSoundGame(context);
		}
		if(purpose == SOUND_PURPOSE_IS_FACE){
			setupSoundFace(context);
		}
		if(purpose == SOUND_PURPOSE_IS_MAIN){
			setupSoundMain(context);
		}
	}
	
	public void closedownSound(){
		// All three groups are closed down whatever the purpose was. The "> 0" checks skip ids
		// still at their default 0 because they were never loaded.
		closedownSoundGame();
		closedownSoundFace();
		closedownSoundMain();
		// Samples are unloaded first, while the pool still exists, and only then is the pool
		// released.
		if(this.soundPool != null){
			this.soundPool.release();
		}
		// Clearing the reference makes later play calls no-ops through the null check in
		// playSound.
		this.soundPool = null;
	}
}
