package jp.selletro.tbt.android.sho.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.selletro.tbt.android.sho.CmnConst;
import jp.selletro.tbt.android.sho.R;

//*******************************************************************
// Class
//*******************************************************************
public class GameBoardSurfaceView    extends SurfaceView
                                     implements SurfaceHolder.Callback, Runnable {

    //*******************************************************************
    // Class for Start / Stop Anamation
    //*******************************************************************
    // receive the anm finished code and call the function.
    public interface anmFinishedListener {
        // receive the anm finished event.
        public void onPlayerStartupPartsFinished();     // anm player startup parts finished.
        public void onPlayerStopdownPartsFinished();    // anm player stopdown parts finished.
        public void onShellStartupPartsFinished();      // anm shell startup parts finished.
        public void onShellStopdownPartsFinished();     // anm shell stopdown parts finished.
        public void onShellCoinCompresed();             // anm shell coin compress finished.
        public void onCoinStartupPartsFinished();       // anm coin startup parts finished.
        public void onCoinStopdownPartsFinished();      // anm coin stopdown parts finished.
        public void onCoinMovedOnStartOne();            // anm coin moved on start (one).
        public void onCoinMovedOnStart();               // anm coin moved on start.
        public void onCoinMovedInHomeByKickOne();       // anm coin moved in home by kick (one).
        public void onCoinMovedInHomeByKick(int cdPlayer); // anm coin moved in home by kick.
        public void onAnmDiceRolled();                  // anm dice rolled.
        public void onAnmRestDicePipChangedEach();      // anm rest dice pip changed.
        public void onAnmRestDicePipChangedToFinal(int idxRest); // anm rest dice pip changed to final.
        public void onAnmRestDiceMoved(int idxRest);    // anm rest dice moved to final.
        public void onVictoryPlayerToCenterd();         // anm victory player zoomed at center.
        public void onVictoryKhataToCenterd();          // anm khata zoomed at center.
        public void onVictoryKhataToPlayerMoved();      // anm khata moved to player.
        public void onCoinMovedFromDragToDrop();        // anm drag coin moved to drop.
        public void onAnmSlctDiceScrollingIdxChanged(); // anm slct dice index changed while scrolling.
        public void onAnmSlctDiceScrolled();            // anm slct dice scrolled.
        public void onAnmPotDownedOnPad();              // anm pot downed on pad.
        public void onAnmPotMovedOnCenter();            // anm pot moved onto center.
        public void onAnmPodRobotShaked();              // anm pod robot shaked.
        public void onAnmBaraPotMoved();                // anm bara pod moved.
        public void onAnmBaraPotWaited();               // anm bara pod waited.
        public void onMessageNoMoveCoinFinished();      // anm no move coin finished
    }
    
    //*******************************************************************
    // Field
    //*******************************************************************
    // surface holder for draw.
	private SurfaceHolder holderSurface			            = null;
	
    // for surface draw loop.
	private Thread        threadGameBoard                   = null;
	/**
	 * Only stopThread clears this flag and startThread sets it again. run() reads it on the
	 * drawing thread.
	 */
	private volatile boolean isThreadRunning                = true;
	/**
	 * When false, run() only polls. reDrawSwitchOn and reDrawSwitchOff toggle it.
	 */
	private boolean       isNeedReDraw                      = true;
	
	// game player.
	protected int gameVictoryPlayer = -1;
    
    // once a goaled coin has started its stopdown animation,
    // the goaled coins are not shown again.
    private boolean isNeverReShowGoledCoin = false;
	
    // for display information.
	private float wDevice;
	private float hDevice;
	
    // on game data.
	private PlayerMngr  mngrPlayer;
	private PodPadMngr  mngrPodPad;
	private ShellMngr   mngrShell;
	private CoinMngr    mngrCoin;
	private DiceMngr    mngrDice;
	private MessageMngr mngrMessage;
	
    // for listener call own member for anmFinishedListener.
    private anmFinishedListener listenerAnmFinished = null;
    
    // image of box buffer.
    private Bitmap imageBackGround;
	
    // image stock.
    private AndroGameImageStock  imageStock;
    private AndroGameImageDice imageDiceStock;
    
    //*******************************************************************
    // Constructor
    //*******************************************************************
    public GameBoardSurfaceView(Context scrBrd,
                                float deviceW,
                                float deviceH,
                                PlayerMngr  datPlayer,
                                PodPadMngr  datPodPad,
                                ShellMngr   datShell,
                                CoinMngr    datCoin,
                                DiceMngr    datDice,
                                MessageMngr datMessageMngr
                                ){
        super(scrBrd);
        
        // init finish flag.
        isThreadRunning = true;
        // Both flags start true, so the first surfaceCreated draws without a reDrawSwitchOn call.
        isNeedReDraw    = true;
        
        // regist a surface holder of this.
        holderSurface = getHolder();
        
        // add a callback for surface.
        holderSurface.addCallback(this);
        
        // set a information for display.
        wDevice = deviceW;
        // The screen size sizes the background bitmap and centers the pad, dice and select list,
        // so it is set before makeBackGroundImage.
        hDevice = deviceH;
        
        // set game data.
        mngrPlayer  = datPlayer;
        mngrPodPad  = datPodPad;
        mngrShell   = datShell;
        mngrCoin    = datCoin;
        mngrDice    = datDice;
        // All managers are set before the image builders below. makeBackGroundImage(true) reads
        // mngrPodPad.wPad(), and makeImages reads every manager.
        mngrMessage = datMessageMngr;
        
        // make back ground image.
        makeBackGroundImage(true);
        
        // make images.
        makeImages( scrBrd);
    }
    
    //*******************************************************************
    // drawing back ground
    //*******************************************************************
    private void  drawBackGround(Canvas cvsBrd) {
        if(imageBackGround != null){
            cvsBrd.drawBitmap( imageBackGround,
                               0,                 // X
                               0,                 // Y
                               null);
        }
    }
    
    //*******************************************************************
    // drawing player
    //*******************************************************************
    private void    drawPlayer(Canvas cvsBrd) {
        // check of data.
        if(mngrPlayer != null) {
            float wFace = mngrPlayer.wFace();
            int max = mngrPlayer.maxPlayer();
            // The victory player is skipped here and drawn zoomed by drawVictoryPlayer later in
            // the pass, on top of the other layers.
            for( int i = 0 ; i < max ; i++ ){
                // victory player is drawn lager size. so not draw it here.
                if(i != gameVictoryPlayer){
                    // check a data of player and display.
                    if(mngrPlayer == null) { return; }
                    
                    // get center position.
                    PointF cntrPlayer = mngrPlayer.center(i);
                    float cntrX = cntrPlayer.x;
                    float cntrY = cntrPlayer.y;
                    
                    // get a code for type of face.
                    int cdFeeling = mngrPlayer.cdFeeling(i);
                    
                    // get a face image.
                    Bitmap imgFace = imageStock.imageFace( i,
                                                           cdFeeling);
                    
                    // animation processing.
                    if(mngrPlayer.anmIsInAnm(i)) {
                        // calc a the moved rate for anm delay passed.
                        // get passed time.
                        float millisecPassed = System.currentTimeMillis()
                                                - mngrPlayer.anmReqMilliTime(i);
                        // is delay passed?
                        float millisecDelay = mngrPlayer.anmDelay(i);
                        // Before the delay ends, the face stays at mngr center. After it, rate =
                        // (passed - delay) / duration. For example, delay 200, duration 400 and
                        // 400 ms passed give 0.5, so the face is drawn halfway to anmPostCenter.
                        // Each frame starts again from mngr center, so the manager must keep the
                        // start point until clrAnm.
                        if(millisecPassed > millisecDelay) {
                            // anm moving duration can use now.
                            millisecPassed =  millisecPassed - millisecDelay;
                            
                            // calc anm moving rate.
                            // 1. get duration.
                            float millisecDuration =  mngrPlayer.anmDuration(i);
                            
                            // 2. divide remained to duration.
                            float rateAnm = millisecPassed / millisecDuration;
                            
                            // 3. get post moved position.
                            PointF cntrPostMoved = mngrPlayer.anmPostCenter(i);
                            
                            // 4. calc a moved position.
                            if(rateAnm < 1) {
                                // is monved.
                                
                                // 1. calc moving total distance.
                                // X.
                                float dstnceXPostMove = cntrPostMoved.x - cntrX;
                                float dstnceYPostMove = cntrPostMoved.y - cntrY;
                                
                                // 2. apply the moving rate to the distance.
                                // X.
                                float dstnceForX = dstnceXPostMove * rateAnm;
                                float dstnceForY = dstnceYPostMove * rateAnm;
                                
                                // 3. add the distance to currnt position.
                                cntrX = cntrX + dstnceForX;
                                cntrY = cntrY + dstnceForY;
                            } else {
                                // moving finished.
                                // use post moved center position.
                                cntrX = cntrPostMoved.x;
                                // Snapping to anmPostCenter keeps the end exact even when a late
                                // frame gives a rate well above 1. A zero duration gives Infinity
                                // in float math and lands here on the first frame after the delay.
                                cntrY = cntrPostMoved.y;
                                
                                // get post moved method for cod Anm purpose.
                                int cdPtpsMoved = mngrPlayer.anmPurpose(i);
                                
                                // end the animation.
                                mngrPlayer.clrAnm(i);
                                
                                // 1: startup parts, 2: stopdown parts.
                                if(cdPtpsMoved == PlayerInf.ANM_PURPOSE_IS_STARTUP) {
                                    // The purpose is read before clrAnm ends the animation. Only 1
                                    // and 2 raise events; any other purpose finishes silently.
                                    listenerAnmFinished.onPlayerStartupPartsFinished();
                                }
                                if(cdPtpsMoved == PlayerInf.ANM_PURPOSE_IS_STOPDOWN) {
                                    listenerAnmFinished.onPlayerStopdownPartsFinished();
                                }
                            }
                        }
                    }
                    
                    // make drawing position (top,left) from center.
                    int l = (int)(cntrX - (wFace / 2));
                    // Casting to int truncates: center 100.6 with wFace 40 gives a left of 80.
                    int t = (int)(cntrY - (wFace / 2));
                    
                    // draw the player face.
                    if(imgFace == null) { return; }
                    cvsBrd.drawBitmap( imgFace,
                                       l,       // X
                                       t,       // Y
                                       null);
                }
            }
        }
    }
   
    //*******************************************************************
    // drawing victory player
    //*******************************************************************
    private void    drawVictoryPlayer(Canvas cvsBrd) {
        
        // check of data.
        if(mngrPlayer != null) {
            // A negative value means there is no winner yet.
            if(gameVictoryPlayer >= 0) {
                int max = mngrPlayer.maxPlayer();
                for( int i = 0 ; i < max ; i++ ){
                    
                    // draw for only victory player.
                    if(i == gameVictoryPlayer){
                        // get face size.
                        float wKhata = mngrPlayer.wKhata();
                        
                        // get center position.
                        PointF cntrPlayer = mngrPlayer.center(i);
                        float cntrX = cntrPlayer.x;
                        float cntrY = cntrPlayer.y;
                        
                        // zoom from half size to full size.
                        float scDimension = 0.5f;
                        // The winner grows from half to full wKhata while it moves. At rate 0.5
                        // the scale is 0.75, so a 200 px khata width draws a 150 px face.
                        float scDimensionPostMove = 1.0f;
                        
                        // get a code for type of face.
                        int cdFeeling = mngrPlayer.cdFeeling(i);
                        
                        // get a face image.
                        Bitmap imgFace = imageStock.imageFace( i,
                                                               cdFeeling);
                        
                        // animation processing.
                        // is victory player moving to center?
                        if( mngrPlayer.anmPurpose(i) == PlayerInf.ANM_PURPOSE_IS_VICTORY_PLAYER_TO_CENTER){
                            // calc a the moved rate for anm delay passed.
                            // get passed time.
                            float millisecPassed = System.currentTimeMillis()
                                                    - mngrPlayer.anmReqMilliTime(i);
                            // is delay passed?
                            float millisecDelay = mngrPlayer.anmDelay(i);
                            // Only purpose 15 animates. Until its delay passes, the face is held
                            // at half size at its start point. Any other purpose draws it at full
                            // size at mngr center.
                            if(millisecPassed > millisecDelay) {
                                // anm moving duration can use now.
                                millisecPassed =  millisecPassed - millisecDelay;
                                
                                // calc anm moving rate.
                                // 1. get duration.
                                float millisecDuration =  mngrPlayer.anmDuration(i);
                                
                                // 2. divide remained to duration.
                                float rateAnm = millisecPassed / millisecDuration;
                                
                                // 3. get post moved position.
                                PointF cntrPostMoved = mngrPlayer.anmPostCenter(i);
                                
                                // 4. calc a moved position.
                                if(rateAnm < 1) {
                                    // is monved.
                                    
                                    // 1. calc moving total distance.
                                    // X.
                                    float dstnceXPostMove = cntrPostMoved.x - cntrX;
                                    float dstnceYPostMove = cntrPostMoved.y - cntrY;
                                    
                                    float dstnceScPostMove = scDimensionPostMove - scDimension;
                                    
                                    // 2. apply the moving rate to the distance.
                                    // X.
                                    float dstnceForX    = dstnceXPostMove * rateAnm;
                                    float dstnceForY    = dstnceYPostMove * rateAnm;
                                    float dstnceForSc   = dstnceScPostMove * rateAnm;
                                    
                                    // 3. add the distance to currnt position.
                                    cntrX = cntrX + dstnceForX;
                                    cntrY = cntrY + dstnceForY;
                                    scDimension = scDimension + dstnceForSc;
                                    
                                } else {
                                    
                                    // anm of moving finished.
                                    // use post moved center position.
                                    cntrX           = cntrPostMoved.x;
                                    cntrY           = cntrPostMoved.y;
                                    scDimension     = scDimensionPostMove;
                                    
                                    // end the animation.
                                    mngrPlayer.clrAnm(i);
                                    
                                    listenerAnmFinished.onVictoryPlayerToCenterd();
                                }
                            }
                        } else {
                            // not in anm: full size.
                            scDimension = scDimensionPostMove;
                        }
                        
                        // inspect dat yet.
                        if(imgFace == null) { return; }
                        
                        // drawing.
                        if(scDimension == 1) {
                            // normal size.
                            int l = (int)(cntrX - (wKhata / 2));
                            // The exact compare matches because the scale is set to the literal
                            // 1.0f when the zoom finishes and when idle, so only a zoom in
                            // progress takes the scaled branch.
                            int t = (int)(cntrY - (wKhata / 2));
                            cvsBrd.drawBitmap( imgFace,
                                               l,       // X
                                               t,       // Y
                                               null);
                        } else {
                            // scaling size.
                            // make drawing position (top,left) from center.
                            float wScFace = wKhata * scDimension;
                            int l = (int)(cntrX - (wScFace / 2));
                            int t = (int)(cntrY - (wScFace / 2));
                            Rect rectDst = new Rect(l, t, l + (int)wScFace, t + (int)wScFace );
                            // The scaled draw takes a wKhata square from the bitmap's top-left as
                            // the source.
                            Rect rectSrc = new Rect(0, 0, (int)wKhata, (int)wKhata);
                            cvsBrd.drawBitmap( imgFace,
                                               rectSrc,
                                               rectDst,
                                               null);
                         }
                    }
                }
            }
        }
    }

    //*******************************************************************
    // drawing shell
    //*******************************************************************
    private void    drawShell(Canvas cvsBrd) {
        
        // hide all flag use? (for revolver animation.)
        if(mngrShell == null) { return; }
        // isHiddenMngr hides all shells at once; each shell is also checked on its own with
        // isHidden(i).
        if(mngrShell.isHiddenMngr()) { return; }
        
        // end check for hide flag.
        // check of data.
        float hShell = mngrShell.hShell();
        int max = mngrShell.maxShell();
        for( int i = 0 ; i < max ; i++ ){
            
            // parts animation.
            if((mngrShell == null)) { break; }
            
            // startup (1) or stopdown (2) parts?
            if( (mngrShell.anmPurpose(i) == ShellInf.ANM_PURPOSE_IS_STARTUP) ||
                (mngrShell.anmPurpose(i) == ShellInf.ANM_PURPOSE_IS_STOPDOWN) ){
                // calc a the moved rate for anm delay passed.
                // get passed time.
                float millisecPassed = System.currentTimeMillis()
                                        - mngrShell.anmReqMilliTime(i);
                // is delay passed?
                if(millisecPassed > mngrShell.anmDelay(i)) {
                    // anm time has exceeded the delay.
                    // end the animation.
                    
                    // get cd anm purpose. (need before the cleerAnm call).
                    int cdPtpsAnm =  mngrShell.anmPurpose(i);
                    
                    // Startup and stopdown move nothing: once the delay passes, the shell is only
                    // shown (1) or hidden (2). Each shell toggles and fires its own event, so
                    // shells sharing one delay fire several events in one frame.
                    mngrShell.clrAnm(i);
                    
                    if(cdPtpsAnm == ShellInf.ANM_PURPOSE_IS_STARTUP) {
                        // set to not hidden.
                        mngrShell.setIsHidden(i, false);
                        
                        // callback start preparet finish to activiry.
                        listenerAnmFinished.onShellStartupPartsFinished();
                    } else {
                        // set to hidden.
                        mngrShell.setIsHidden(i, true);
                        
                        // callback stop downf finished to activity.
                        listenerAnmFinished.onShellStopdownPartsFinished();
                    }
                }
            }
            
            
            // hide flag use? (for revolver animation.)
            // not show the hided parts.
            if(mngrShell.isHidden(i)) { continue; }
            
            // end check for hide flag.
            
            // get a position a bord.
            PointF cntrShell = mngrShell.center(i);
            
            // make center position.
            float cntrX = cntrShell.x;
            // Purpose 90 pulls the shell from mngr center toward anmPostCenter after its delay.
            float cntrY = cntrShell.y;
            
            // animation time-line processing.
            // coin compress aniamtion?
            if( mngrShell.anmPurpose(i) == ShellInf.ANM_PURPOSE_IS_COMPRESS) {
                // calc a the moved rate for anm delay passed.
                // get passed time.
                float millisecPassed = System.currentTimeMillis()
                                        - mngrShell.anmReqMilliTime(i);
                // is delay passed?
                if(millisecPassed > mngrShell.anmDelay(i)) {
                    // anm moving duration can use now.
                    millisecPassed =  millisecPassed - mngrShell.anmDelay(i);
                    
                    // calc anm moving rate.
                    // divide remained to duration.
                    float rateAnm = millisecPassed / mngrShell.anmDuration(i);
                    
                    // get post compress position.
                    PointF cntrPostMoved = mngrShell.anmPostCenter(i);
                    
                    // calc a moved position.
                    if(rateAnm < 1) {
                        // is compressing.
                        
                        // 1. calc compress total distance.
                        // X.
                        float dstnceXPostMove = cntrPostMoved.x - cntrX;
                        float dstnceYPostMove = cntrPostMoved.y - cntrY;
                        
                        // 2. apply the compress rate to the distance.
                        // X.
                        float dstnceForX = dstnceXPostMove * rateAnm;
                        float dstnceForY = dstnceYPostMove * rateAnm;
                        
                        // 3. add the distance to currnt position.
                        cntrX = cntrX + dstnceForX;
                        cntrY = cntrY + dstnceForY;
                    } else {
                        // compress finished.
                        // use post compressed center position.
                        cntrX = cntrPostMoved.x;
                        // changeDistanceToCompress runs before clrAnm and the compress event.
                        // drawCoin fires the same event for a coin finishing purpose 90.
                        cntrY = cntrPostMoved.y;
                        
                        // to aplication draw coin comp
                        mngrShell.changeDistanceToCompress(i);
                        
                        // end the animation and clear refresh flag.
                        mngrShell.clrAnm(i);
                        
                        // callback compress coin finished to activity.
                        listenerAnmFinished.onShellCoinCompresed();
                    }
                }
            }
            
            // get view (drawing).
            Bitmap imgShell = imageStock.imageShell(i);
            
            // make drawing position (top,left) from center.
            int l = (int)(cntrX - (hShell / 2));
            int t = (int)(cntrY - (hShell / 2));
            
            // draw.
            if(imgShell == null) { return; }
            cvsBrd.drawBitmap( imgShell,
                               l,           // X
                               t,           // Y
                               null);       // Paint.
        }
    }
    
    //*******************************************************************
    // drawing coin goaled - for cord coin for idx coin goaled
    //*******************************************************************
    private void    drawGoaledCoin(Canvas cvsBrd){
        
        // check data.
        if((mngrCoin == null)) { return; }
        // isNeverReShowGoledCoin becomes true on the first frame where any goaled coin is in
        // stopdown. Nothing here sets it back, so from then on the goaled coins stay undrawn, even
        // after the stopdown ends.
        if(mngrCoin.isHiddenMngr()) { return; }
        
        // get coin size.
        float wCoin = mngrCoin.wCoin();
        
        // This walks goal slots across all players. A negative index marks an empty slot and is
        // skipped.
        int max = mngrCoin.numCoinInGoalOfAllPlayer();
        for( int j = 0 ; j < max ; j++ ){
            // get index coin
            int idxCoin = mngrCoin.idxCoinGoaled(j);
            
            // exist the index.
            if(idxCoin >= 0) {
                // get motified index (for cod player & now coin).
                int cdPlayer = mngrCoin.cdPlayerOfIndexCoin(idxCoin);
                // A goaled coin is found by its flat index and split back into player and coin
                // codes for the per-coin manager calls.
                int cdCoin = mngrCoin.cdCoinOfIndexCoin(idxCoin);
                
                
                // stopdown parts (2).
                if(mngrCoin.anmPurpose(cdPlayer, cdCoin) == CoinInf.ANM_PURPOSE_IS_STOPDOWN) {
                
                    // anm finisher.
                    if(mngrCoin.anmDelayPassed(cdPlayer, cdCoin) ) {
                        // clear anm info.
                        mngrCoin.clrAnm(cdPlayer, cdCoin);
                        
                        // callback stop downf finished to activity.
                        listenerAnmFinished.onCoinStopdownPartsFinished();
                    }
                    
                    // goaled coins are not shown again.
                    isNeverReShowGoledCoin = true;
                
                } else if(isNeverReShowGoledCoin == false){
                    
                    // draw the coin.
                    // make center position.
                    PointF cntrCoin = mngrCoin.pieceCenter(cdPlayer, cdCoin);
                    float cntrX = cntrCoin.x;
                    float cntrY = cntrCoin.y;
                    
                    // make drawing position (top,left) from center.
                    int l = (int)(cntrX - (wCoin / 2));
                    int t = (int)(cntrY - (wCoin / 2));
                    
                    // Stack count 0 is passed for every goaled coin.
                    Bitmap imgView = imageStock.imageCoinByNum(cdPlayer, 0);
                    
                    // draw.
                    if(imgView == null) { return; }
                    cvsBrd.drawBitmap( imgView,
                                       l,           // X
                                       t,           // Y
                                       null);       // Paint.
                }
            }
        }
    }

    //*******************************************************************
    // drawing coin moving - for List Index
    //*******************************************************************
    private void    drawCoin(Canvas cvsBrd) {
    
        // hide all flag use? (for revolver animation.)
        if(mngrCoin == null) { return; }
        if(mngrCoin.isHiddenMngr()) { return; }
        
        // end check for hide flag.
        
        // check data of coin.
        // get all coin size of diplay.(base draw for player z order).
        float wCoin = mngrCoin.wCoin();
        float wHomeCoin = mngrCoin.wHomeCoin();
        
        // base room of draw coin (refer from player).
        int maxPlayer = mngrPlayer.maxPlayer();
        // Coins are walked player by player, so each later player's coins paint over the earlier
        // ones.
        int maxCoin = mngrCoin.maxCoin();
        for( int i = 0 ; i < maxPlayer ; i++ ){
            // referent a code for each coin.
            for( int j = 0 ; j < maxCoin ; j++ ){
                // Goaled coins are skipped before any animation check, so their stopdown is only
                // finished in drawGoaledCoin.
                if(mngrCoin.isInGoal(i, j)) {
                    // do not show coins the goaled.
                    continue;
                } else {
                
                    // startup (1) or stopdown (2) parts?
                    if( ((mngrCoin.anmPurpose(i, j) == CoinInf.ANM_PURPOSE_IS_STARTUP) ||
                        (mngrCoin.anmPurpose(i, j) == CoinInf.ANM_PURPOSE_IS_STOPDOWN)) &&
                        mngrCoin.anmDelayPassed(i, j) ){
                    
                        // Startup and stopdown have no motion; they are a timed show or hide. A
                        // coin hidden here is skipped by the check just below in the same frame.
                        int cdPtpsAnm =  mngrCoin.anmPurpose(i, j);
                        mngrCoin.clrAnm(i, j);
                        if(cdPtpsAnm == CoinInf.ANM_PURPOSE_IS_STARTUP) {
                            // set to not hidden.
                            mngrCoin.setIsHidden(i, j, false);
                            
                            // callback start preparet finish to activiry.
                            listenerAnmFinished.onCoinStartupPartsFinished();
                        } else {
                            // set to hidden.
                            mngrCoin.setIsHidden(i, j, true);
                            
                            // callback stop downf finished to activity.
                            listenerAnmFinished.onCoinStopdownPartsFinished();
                        }
                    }
                }
                
                // not show the hide parts.
                if((mngrCoin.isHidden(i, j))) { continue; }
                
                // end check for hide flag.
                
                // make center position.
                PointF cntrCoin = mngrCoin.pieceCenter(i, j);
                float cntrX = cntrCoin.x;
                float cntrY = cntrCoin.y;
                
                // Home coins are drawn at wHomeCoin without zoom or motion, and any animation on
                // them is not advanced here.
                if(mngrCoin.isInHome(i, j)) {
                    Bitmap imgView;
                    
                    // get home coin image.
                    imgView = imageStock.imageHomeCoin(i);
                    
                    // make drawing position (top,left) from center.
                    int l = (int)(cntrX - (wHomeCoin / 2));
                    int t = (int)(cntrY - (wHomeCoin / 2));
                    
                    // draw.
                    if(imgView == null) { return; }
                    cvsBrd.drawBitmap( imgView,
                                       l,           // X
                                       t,           // Y
                                       null);       // Paint.
                } else {
                    // on the board.
                    
                    // anm zoom parcentalg.
                    float scZoom = 1.0f;
                    
                    // animation time-line processing.
                    if(mngrCoin.anmIsInAnm(i, j)) {
                        // scale animation.
                        scZoom = mngrCoin.piceZoom(i, j);
                        
                        // calc a the moved rate for anm delay passed.
                        // get passed time.
                        float millisecPassed = System.currentTimeMillis()
                                                - mngrCoin.anmReqMilliTime(i, j);
                        // is delay passed?
                        if(millisecPassed > mngrCoin.anmDelay(i, j)) {
                            // anm moving duration can use now.
                            millisecPassed =  millisecPassed - mngrCoin.anmDelay(i, j);
                            
                            // calc anm moving rate.
                            // divide remained to duration.
                            float rateAnm = millisecPassed / mngrCoin.anmDuration(i, j);
                            
                            // get post moved position.
                            PointF cntrPostMoved = mngrCoin.anmPostCenter(i, j);
                            // Position and zoom use the same rate, so a coin going from zoom 1 to
                            // 2 is at 1.5 halfway. Each frame starts again from pieceCenter and
                            // piceZoom, so both must keep their start values until clrAnm.
                            float scZoomPostMoved = mngrCoin.anmPostZoom(i, j);
                            
                            // calc a moved position.
                            if(rateAnm < 1) {
                                // is monved.
                                
                                // 1. calc moving total distance.
                                // X.
                                float dstnceXPostMove = cntrPostMoved.x - cntrX;
                                float dstnceYPostMove = cntrPostMoved.y - cntrY;
                                
                                // Zoom.
                                float dstnceZoomPostMoved = scZoomPostMoved - scZoom;
                                
                                // 2. apply the moving rate to the distance.
                                // X.
                                float dstnceForX = dstnceXPostMove * rateAnm;
                                float dstnceForY = dstnceYPostMove * rateAnm;
                                
                                // Zoom.
                                float dstnceForZoom = dstnceZoomPostMoved * rateAnm;
                                
                                // 3. add the distance to currnt position.
                                cntrX = cntrX + dstnceForX;
                                cntrY = cntrY + dstnceForY;
                                scZoom = scZoom + dstnceForZoom;
                            } else {
                                // moving finished.
                                // use post moved center position.
                                cntrX = cntrPostMoved.x;
                                cntrY = cntrPostMoved.y;
                                scZoom = scZoomPostMoved;
                                
                                // get post moved method for cod Anm purpose.
                                boolean isLastAnm = mngrCoin.anmIsLast(i, j);
                                // isLastAnm and the purpose are read before clrAnm ends the
                                // animation. Purpose 10 is arrival on start, 90 is compress, 20 is
                                // the return home and 21 is the return home after a kick.
                                int cdPtpsMoved = mngrCoin.anmPurpose(i, j);
                                
                                // end the animation.
                                mngrCoin.clrAnm(i, j);
                                
                                if(cdPtpsMoved == CoinInf.ANM_PURPOSE_IS_PIECE_TO_START)  {
                                    // to move on start.
                                    // move a exist coin onto index coins.
                                    // search the exist coin.
                                    int idxCoinExist = mngrCoin.indexOfCoinAtSpot(0);
                                    // Spot 0 is the start spot. -1 means it is empty. A different
                                    // coin already standing there is stacked onto the arriving
                                    // coin, and the arriving coin itself is excluded.
                                    if(idxCoinExist > -1){
                                        if(idxCoinExist != mngrCoin.idxCoin(i, j)){
                                            
                                            // if exist coin and coin that arrive at start are one each.
                                            
                                            // get code of coin from member coins.
                                            int cdExistCoin = mngrCoin.cdCoinOfIndexCoin(idxCoinExist);
                                                                                        
                                            // moved a coin onto it.
                                            mngrCoin.stackCoin(i, j, cdExistCoin);
                                        }
                                    }
                                    
                                    // finish event of coin.
                                    listenerAnmFinished.onCoinMovedOnStartOne();
                                    // The per-coin event fires for every arrival and the group
                                    // event only for the coin marked last. Three coins arriving
                                    // give three onCoinMovedOnStartOne calls and one
                                    // onCoinMovedOnStart.
                                    if(isLastAnm == true) {
                                        // last coin anm.
                                        // callaback a Coin moved fro Home to Start finished to activity.
                                        listenerAnmFinished.onCoinMovedOnStart();
                                    }
                                }
                                if(cdPtpsMoved == CoinInf.ANM_PURPOSE_IS_COMPRESS)  {
                                    // callback compress coin finished to activity.
                                    listenerAnmFinished.onShellCoinCompresed();
                                }
                                // changeInHome runs before the events, so listeners see the coin
                                // already at home.
                                if((cdPtpsMoved == CoinInf.ANM_PURPOSE_IS_PIECE_TO_HOME) || (cdPtpsMoved == CoinInf.ANM_PURPOSE_IS_PIECE_TO_HOME_KICKED))  {
                                    // move the coin onto home.
                                    mngrCoin.changeInHome(i, j);
                                    
                                    if(cdPtpsMoved == CoinInf.ANM_PURPOSE_IS_PIECE_TO_HOME_KICKED) {
                                        // kicked coin.
                                        listenerAnmFinished.onCoinMovedInHomeByKickOne();
                                        // For kicks, the per-coin event fires for each coin, and
                                        // the player event fires only for the last one, with the
                                        // owner code i.
                                        if(isLastAnm) {
                                            // last cin.
                                            // move a player finished for move on home of captiened coin.
                                            listenerAnmFinished.onCoinMovedInHomeByKick(i);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    
                    // for drawing after anm processing.
                    // get stack count.
                    int cntStck = mngrCoin.numStack(i, j);
                    
                    // The image is picked by player and stack count, read after any stackCoin call
                    // made on arrival in this frame.
                    Bitmap imgView = imageStock.imageCoinByNum(i, cntStck);
                    
                    // draw.
                    if(imgView == null) { return; }
                    // Zoomed coins get neither the drag icon nor the dragging mark; those overlays
                    // appear only at scale 1.
                    if(scZoom != 1) {
                        // make drawing position (top,left) from center.
                        // zoomed.
                        float wScCoin = wCoin * scZoom;
                        int l = (int)(cntrX - (wScCoin / 2));
                        int t = (int)(cntrY - (wScCoin / 2));
                        Rect rectDst = new Rect(l, t, l + (int)wScCoin, t + (int)wScCoin );
                        Rect rectSrc = new Rect(0, 0, (int)wCoin, (int)wCoin);
                        cvsBrd.drawBitmap( imgView,     // CoinImage
                                           rectSrc,
                                           rectDst,
                                           null);       // Paint.
                     } else {
                        // make drawing position (top,left) from center.
                        // normal.
                        int l = (int)(cntrX - (wCoin / 2));
                        int t = (int)(cntrY - (wCoin / 2));
                        cvsBrd.drawBitmap( imgView,     // CoinImage
                                               l,           // X
                                               t,           // Y
                                               null);       // Paint.                            
                        if(mngrCoin.isDragable(i, j)) {
                            // dragable icon.
                            
                            // top left icon offset.
                            int wOffsetIcon = (int) (wCoin * 0.6);
                            // Icon offsets are fractions of the coin width: a 60 px coin puts the
                            // icon 36 px right and 30 px down from its top-left.
                            int hOffsetIcon = (int) (wCoin * 0.5);
                            cvsBrd.drawBitmap( imageStock.imageIconDragable(),     // CoinImage
                                               l + wOffsetIcon,           // X
                                               t + hOffsetIcon,           // Y
                                               null);       // Paint.                            
                            
                           }
                        
                        // The dragging mark is drawn last so it covers the coin and its icon.
                        if(mngrCoin.isDraggingCoin(i, j)) {
                            // is here drag coin.
                            // draw the dragging mark over the coin.
                            cvsBrd.drawBitmap( imageStock.imageDragging(),     // CoinImage
                                               l,           // X
                                               t,           // Y
                                               null);       // Paint.                            
                        }
                    }
                }
            }
        }
    }
   
    //*******************************************************************
    // drawing droo coin
    //*******************************************************************
    private void    drawDropCoin(Canvas cvsBrd) {
        // hide all flag use? (for revolver animation.)
        if(mngrCoin == null) { return; }
        if(mngrCoin.isHiddenMngr()) { return; }
        if(mngrCoin.isHiddenDrop()) { return; }
        
        // base drawing size.
        float wDrawDrop = mngrCoin.wCoin();
        
        Bitmap imgView = imageStock.imageDropCoin();
        // Hover swaps both size and image, so the hover bitmap is centered with wDropHoverCoin.
        if(mngrCoin.isInHoverDrop()) {
            // drop hover.
            wDrawDrop = mngrCoin.wDropHoverCoin();
            
            imgView = imageStock.imageDropHover();
        }
        
        // make center position.
        PointF cntrDrop = mngrCoin.dropCoinCenter();
        float cntrX = cntrDrop.x;
        float cntrY = cntrDrop.y;
        
        // make drawing position (top,left) from center.
        int l = (int)(cntrX - (wDrawDrop / 2));
        int t = (int)(cntrY - (wDrawDrop / 2));
        // draw.
        if(imgView == null) { return; }
        cvsBrd.drawBitmap( imgView,
                           l,           // X
                           t,           // Y
                           null);       // Paint.
    }
    
    //*******************************************************************
    // drawing goal coin
    //*******************************************************************
    private void    drawGoal(Canvas cvsBrd) {
        // hide all flag use? (for revolver animation.)
        if(mngrCoin == null)        { return; }
        if(mngrCoin.isHiddenMngr()) { return; }
        if(mngrCoin.isHiddenGoal()) { return; }
        
        // base drawing size.
        Bitmap imgView;
        float wDrawGoal = mngrCoin.wGoal();
        
        imgView = imageStock.imageGoal();
        // Same swap as the drop target: size and image change together while hovering.
        if(mngrCoin.isInHoverGoal()) {
            // goal hover.
            wDrawGoal = mngrCoin.wGoalHover();
            
            imgView = imageStock.imageGoalHover();
        }
        
        // make center position.
        PointF cntrCoin = mngrCoin.goalCoinCenter();
        float cntrX = cntrCoin.x;
        float cntrY = cntrCoin.y;
        
        // make drawing position (top,left) from center.
        int l = (int)(cntrX - (wDrawGoal / 2));
        int t = (int)(cntrY - (wDrawGoal / 2));
        // draw.
        if(imgView == null) { return; }
        cvsBrd.drawBitmap( imgView,
                           l,           // X
                           t,           // Y
                           null);       // Paint.
    }
   
    //*******************************************************************
    // drawing drop/ goal lining
    //*******************************************************************
    private void    drawDropLine(Canvas cvsBrd) {        
        // hide all flag use? (for revolver animation.)
        if(mngrCoin == null) { return; }

        if(mngrCoin.isHiddenMngr()) { return; }
        // The line is drawn only while the goal or the drop target is shown. When both are shown,
        // the goal is the target.
        if(mngrCoin.isHiddenGoal() &&
           mngrCoin.isHiddenDrop()) { return; }

        // target point of line.
        float ptTargetX = 0;
        float ptTargetY = 0;
        if(mngrCoin.isHiddenGoal() == false) {
            // select goal center.
            PointF cntrTarget = mngrCoin.goalCoinCenter();
            ptTargetX = cntrTarget.x;
            ptTargetY = cntrTarget.y;
        } else if(mngrCoin.isHiddenDrop() == false) {
            // selector drop center.
            PointF cntrTarget = mngrCoin.dropCoinCenter();
            ptTargetX = cntrTarget.x;
            ptTargetY = cntrTarget.y;
        }
        // A target with an x of 0 or less counts as no target, and no line is drawn.
        if(ptTargetX > 0) {
            // make size.
            // get base draw size.
            float wDrawLine = mngrCoin.wCoin();
            
            // calc position of drag.
            PointF cntrDrag = mngrCoin.dragCoinCenter();
            float cntrX = cntrDrag.x;
            float cntrY = cntrDrag.y;
            
            // calc line color.
            int cdColor = mngrCoin.cdColorDrag();
			// replace alpha parts.
            int argb = 0x33000000 | (cdColor & 0xffffff);
            
            // make drawng config.
            Paint ptDrawLine = new Paint();
            // The color keeps the drag color's RGB with alpha 0x33, about 20%, so 0xff3366cc
            // becomes 0x333366cc. The stroke is one coin wide with round caps, so both ends look
            // like coin-sized discs.
            ptDrawLine.setStyle(Paint.Style.STROKE);
            ptDrawLine.setStrokeWidth(wDrawLine);
            ptDrawLine.setStrokeCap(Paint.Cap.ROUND);
            ptDrawLine.setColor(argb);
                    
            // drawing.
            cvsBrd.drawLine( ptTargetX,
                             ptTargetY,
                             cntrX,
                             cntrY,
                             ptDrawLine);
        }
   }

   
    //*******************************************************************
    // drawing drag coin
    //*******************************************************************
    private void    drawDragCoin(Canvas cvsBrd) {
        // hide all flag use? (for revolver animation.)
        if(mngrCoin == null)        { return; }
        if(mngrCoin.isHiddenMngr()) { return; }
        if(mngrCoin.isHiddenDrag()) { return; }
        
        // end check for hide flag.
        // get coin size.
        float wDrawDrag = mngrCoin.wCoin();
        
        // make center position.
        PointF cntrCoin = mngrCoin.dragCoinCenter();
        // Purpose 110 glides the dragged coin from dragCoinCenter to anmPostCenterDrag after its
        // delay. Any other purpose leaves it at dragCoinCenter.
        float cntrX = cntrCoin.x;
        float cntrY = cntrCoin.y;
            
        // animation processing (moving from drag to drop).
        if(mngrCoin.anmPurposeDrag() == CoinInf.ANM_PURPOSE_IS_DRAG_TO_DROP) {
            // calc a the moved rate for anm delay passed.
            // get passed time.
            float millisecPassed = System.currentTimeMillis()
                                    - mngrCoin.anmReqMilliTimeDrag();
            // is delay passed?
            if(millisecPassed > mngrCoin.anmDelayDrag()) {
                // anm moving duration can use now.
                millisecPassed =  millisecPassed - mngrCoin.anmDelayDrag();
                
                // calc anm moving rate.
                // divide remained to duration.
                float rateAnm = millisecPassed / mngrCoin.anmDurationDrag();
                
                // get post moved position.
                PointF cntrPostMoved = mngrCoin.anmPostCenterDrag();
                
                // calc a moved position.
                if(rateAnm < 1) {
                    // is monved.
                    
                    // 1. calc moving total distance.
                    // X.
                    float dstnceXPostMove = cntrPostMoved.x - cntrX;
                    float dstnceYPostMove = cntrPostMoved.y - cntrY;
                    
                    // 2. apply the moving rate to the distance.
                    // X.
                    float dstnceForX = dstnceXPostMove * rateAnm;
                    float dstnceForY = dstnceYPostMove * rateAnm;
                    
                    // 3. add the distance to currnt position.
                    cntrX = cntrX + dstnceForX;
                    cntrY = cntrY + dstnceForY;
                } else {
                    // moving finished.
                    // use post moved center position.
                    cntrX = cntrPostMoved.x;
                    // clrAnmDrag runs before the event, and this frame still draws the coin at the
                    // drop position.
                    cntrY = cntrPostMoved.y;
                    
                    // end the animation.
                    mngrCoin.clrAnmDrag();
                    
                    // complete moving to drop.
                    listenerAnmFinished.onCoinMovedFromDragToDrop();
                }
            }
        }
        
        // make drawing position (top,left) from center.
        int l = (int)(cntrX - (wDrawDrag / 2));
        int t = (int)(cntrY - (wDrawDrag / 2));
        
        int cdPlayer = mngrCoin.cdPlayerDrag();
        
        // get stack count.
        int cntStck = mngrCoin.numStackDrag();
        
        // The dragged coin uses the drag stack count, not a board coin's count.
        Bitmap imgView = imageStock.imageCoinByNum(cdPlayer, cntStck);
        
        // draw.
        if(imgView == null) { return; }
        cvsBrd.drawBitmap( imgView,     // CoinImage
                           l,           // X
                           t,           // Y
                           null);       // Paint.
    
    }
   
    //*******************************************************************
    // drawing dice
    //*******************************************************************
    private void    drawDice(Canvas cvsBrd) {

        // check of data.
        if((mngrDice == null)) { return; }

        // not show the hided dice.
        if(mngrDice.isHiddenDice()) { return; }
        
        // end check for hide flag.
        
        // check waiting anm.
        if(mngrDice.rollAnmIsWaiting()){
            // get dice pip.
            int pip1 = mngrDice.pip1();
            // A waiting roll starts here. The final pips and the roll duration go to the dice
            // images before setDiceRollStart marks the roll as started.
            int pip2 = mngrDice.pip2();
                        
            // change pip according to rnd.
            imageDiceStock.changePipRndRollDuration( pip1, pip2, mngrDice.diceRollDuration());
            
            // start it.
            mngrDice.setDiceRollStart();
        }
        
        // change alpha of rooled dice.
        if(mngrDice.restBaseIsHidden() == false) {
        	
        	// The alpha of the rolled buffer is only changed while the rest base is shown.
        	imageDiceStock.changeAlphaRooledBufferIfNeed();
        }
        
        // prepare dtawing.
        // center point.
        float wCntr = mngrPodPad.wPad();
        // The roll area is the pad square centered on the screen: a 720x1280 device with a 400 px
        // pad gives a top-left of (160, 440).
        int cntrScrX = (int)((wDevice/2) - (wCntr / 2));
        int cntrScrY = (int)((hDevice/2) - (wCntr / 2));
        
        // drawing (wil return true, when the dice rolled. ).
        if((imageDiceStock.diceRollImage( cvsBrd,
                                                cntrScrX,
                                                cntrScrY)) == true) {
            // regist end point.
            mngrDice.setDicePointRotate( imageDiceStock.endPointDice(1),
                                               imageDiceStock.endRotationDice(1),
                                               imageDiceStock.endPointDice(2),
                                               imageDiceStock.endRotationDice(2));
            
            // anm finish request to mother class.
            listenerAnmFinished.onAnmDiceRolled();
        }
    }
   
    //*******************************************************************
    // drawing bara dice
    //*******************************************************************
    private void    drawBaraDice(Canvas cvsBrd, int idxBara) {

        // check of data.
        if((mngrDice == null)) { return; }

        // not show the hided dice.
        if(mngrDice.baraIsHidden(idxBara)) { return; }
        
        // end check for hide flag.
        
        // center point.
        PointF cntrBaraDice1 = mngrDice.baraCenter(1, idxBara);
        float  cntrX1        = cntrBaraDice1.x;
        float  cntrY1        = cntrBaraDice1.y;

        // center point.
        PointF cntrBaraDice2 = mngrDice.baraCenter(2, idxBara);
        float  cntrX2        = cntrBaraDice2.x;
        // Both dice of one bara share one timing, so their moves start and end together.
        float  cntrY2        = cntrBaraDice2.y;

        // bara anm processing.
        if(mngrDice.baraAnmPurpose()  == idxBara) {
            // anm busy.

            // get total rotation.
            float totalAnmRotate1 = mngrDice.baraRotate(1, idxBara);
            // Only the bara whose index equals baraAnmPurpose animates, and the other is drawn at
            // rest. There is no delay phase; the rate counts from the request time.
            float totalAnmRotate2 = mngrDice.baraRotate(2, idxBara);
            
            // calc a the moved rate.
            // get passed time.
            float millisecPassed = System.currentTimeMillis()
                                    - mngrDice.baraAnmReqMilliTime();
            
            // divide passed to duration.
            float rateAnm = millisecPassed / mngrDice.baraAnmDuration();
            
            // get post moved position.
            PointF cntrPostMoved1 = mngrDice.baraAnmPostCenter(1);
            PointF cntrPostMoved2 = mngrDice.baraAnmPostCenter(2);
            
            // post moved rotate is none.
            float rotatePostMoved1 = 0.0f;
            // Rotation unwinds linearly from the stored total to 0: a total of 720 at rate 0.25 is
            // drawn at 540.
            float rotatePostMoved2 = 0.0f;
            
            // calc a moved position.
            if(rateAnm < 1) {
                // is monved.
                
                // 1. calc moving total distance.
                // X.
                float dstnceXPostMove1 = cntrPostMoved1.x - cntrX1;
                float dstnceYPostMove1 = cntrPostMoved1.y - cntrY1;
                float dstnceXPostMove2 = cntrPostMoved2.x - cntrX2;
                float dstnceYPostMove2 = cntrPostMoved2.y - cntrY2;
                
                float dstnceRotatePostMove1 = rotatePostMoved1 - totalAnmRotate1;
                float dstnceRotatePostMove2 = rotatePostMoved2 - totalAnmRotate2;
                
                // 2. apply the moving rate to the distance.
                // X.
                float dstnceForX1 = dstnceXPostMove1 * rateAnm;
                float dstnceForY1 = dstnceYPostMove1 * rateAnm;
                float dstnceForRotate1 = dstnceRotatePostMove1 * rateAnm;
                
                float dstnceForX2 = dstnceXPostMove2 * rateAnm;
                float dstnceForY2 = dstnceYPostMove2 * rateAnm;
                float dstnceForRotate2 = dstnceRotatePostMove2 * rateAnm;
                
                // 3. add the distance to currnt position.
                cntrX1 = cntrX1 + dstnceForX1;
                cntrY1 = cntrY1 + dstnceForY1;
                totalAnmRotate1 = totalAnmRotate1 + dstnceForRotate1;

                cntrX2 = cntrX2 + dstnceForX2;
                cntrY2 = cntrY2 + dstnceForY2;
                totalAnmRotate2 = totalAnmRotate2 + dstnceForRotate2;
            } else {
                // moving finished.
                // use post moved center position.
                cntrX1          = cntrPostMoved1.x;
                cntrY1          = cntrPostMoved1.y;
                totalAnmRotate1 = rotatePostMoved1;

                cntrX2          = cntrPostMoved2.x;
                cntrY2          = cntrPostMoved2.y;
                // baraClrAnm ends the move without a listener event.
                totalAnmRotate2 = rotatePostMoved2;
                
                // end the animation.
                mngrDice.baraClrAnm(idxBara);
            }
            
            // drawing dice.
            // 1. calc a drawing dice size.
            float wDraw = mngrDice.wBaraDiceRotate();
            
            // 2. calc a drawing rect for dice 1.
            Bitmap imgView = imageDiceStock.imageFaceBaraRotate( totalAnmRotate1);
            
            // make a rect of point of drawing start.
            if(imgView != null) {
                // Rotating images are centered with wBaraDiceRotate and resting ones with wDice.
                int l1 = (int) (cntrX1 - (wDraw / 2));
                int t1 = (int) (cntrY1 - (wDraw / 2));
            
                // draw.
                cvsBrd.drawBitmap( imgView,
                                   l1,           // X
                                   t1,           // Y
                                   null);       // Paint.
                
                imgView = imageDiceStock.imageFaceBaraRotate( totalAnmRotate2);
                
                // The second die is drawn only when the first die's image exists.
                if(imgView != null) {
                    int l2 = (int) (cntrX2 - (wDraw / 2));
                    int t2 = (int) (cntrY2 - (wDraw / 2));
                
                    // draw.
                    cvsBrd.drawBitmap( imgView,
                                       l2,           // X
                                       t2,           // Y
                                       null);       // Paint.
                }
            }
        } else {
            // not animation busy.
            // drawing for watching.

            // drawing dice.
            // 1. calc a draw size.
            float wDraw = mngrDice.wDice();
            
            Bitmap imgView = null;
            // At rest both dice show the one-pip bara image; the alpha form is used while the rest
            // base is shown.
            if(mngrDice.restBaseIsHidden()){
                imgView = imageDiceStock.imagePipBaraOne();
            } else {
                imgView = imageDiceStock.imagePipBaraOneAlpha();
            }
            // make a rect of point of drawing start.
            if(imgView != null) {
                // for drawing 1.
                int l1 = (int) (cntrX1 - (wDraw / 2));
                int t1 = (int) (cntrY1 - (wDraw / 2));
            
                // draw.
                cvsBrd.drawBitmap( imgView,
                                   l1,           // X
                                   t1,           // Y
                                   null);       // Paint.
                
                // for drawing 2.
                int l2 = (int) (cntrX2 - (wDraw / 2));
                int t2 = (int) (cntrY2 - (wDraw / 2));
            
                // draw.
                cvsBrd.drawBitmap( imgView,
                                   l2,           // X
                                   t2,           // Y
                                   null);       // Paint.
            }
        }
    }
   
    //*******************************************************************
    // drawing rest dice
    //*******************************************************************
    private void    drawRestDice(Canvas cvsBrd) {
        
        // check of data.
        if((mngrDice == null)) { return; }

        // not show the hided rest dice.
        if(mngrDice.restBaseIsHidden()) { return; }
        
        // end check for hide flag.
        int max = mngrDice.maxRest();
        for( int idxRest = 0 ; idxRest < max ; idxRest++ ){
            // not show the hided parts.
            if(mngrDice.restIsHidden(idxRest)) { continue; }
            
            // end check for hide flag.
            // center point.
            PointF cntrRestDice = mngrDice.restCenter(idxRest);

            // make center position.
            float cntrX = cntrRestDice.x;
            float cntrY = cntrRestDice.y;

            // calc a pip for draw.
            int pip  =  mngrDice.restPip(idxRest);

            // animation processing.
            if(mngrDice.restAnmPurpose(idxRest) == DiceRest.ANM_PURPOSE_IS_APPEAR) {
                // anm do for appering processing.

                // get total rotation.
                float totalAnmRotate = mngrDice.restRotate(idxRest);
                
                // calc a the moved rate.
                // get passed time.
                float millisecPassed = System.currentTimeMillis()
                                        - mngrDice.restAnmReqMilliTime(idxRest);
                
                // divide passed to duration.
                float rateAnm = millisecPassed / mngrDice.restAnmDuration(idxRest);
                
                // get post moved position.
                PointF cntrPostMoved = mngrDice.restAnmPostCenter(idxRest);
                
                // post moved rotate is none.
                float rotatePostMoved = 0.0f;
                
                // calc a moved position.
                if(rateAnm < 1) {
                    // is monved.
                    
                    // 1. calc moving total distance.
                    // X.
                    float dstnceXPostMove = cntrPostMoved.x - cntrX;
                    float dstnceYPostMove = cntrPostMoved.y - cntrY;
                    // Purpose 1 moves the die from restCenter to restAnmPostCenter with no delay
                    // phase, and its rotation unwinds to 0 the same way as in drawBaraDice.
                    float dstnceRotatePostMove = rotatePostMoved - totalAnmRotate;
                    
                    // 2. apply the moving rate to the distance.
                    // X.
                    float dstnceForX = dstnceXPostMove * rateAnm;
                    float dstnceForY = dstnceYPostMove * rateAnm;
                    float dstnceForRotate = dstnceRotatePostMove * rateAnm;
                    
                    // 3. add the distance to currnt position.
                    cntrX = cntrX + dstnceForX;
                    cntrY = cntrY + dstnceForY;
                    totalAnmRotate = totalAnmRotate + dstnceForRotate;
                } else {
                    // moving finished.
                    // use post moved center position.
                    cntrX          = cntrPostMoved.x;
                    cntrY          = cntrPostMoved.y;
                    // restAnmAppearFinished ends the move before onAnmRestDiceMoved fires with
                    // this die's index.
                    totalAnmRotate = rotatePostMoved;
                    
                    // end the animation.
                    mngrDice.restAnmAppearFinished(idxRest);
                    
                    // to send to UI layer for callBakFor ApperFinished, for continuing UI do.
                    listenerAnmFinished.onAnmRestDiceMoved(idxRest);
                }
                
                // drawing dice.
                // 1. calc a draw size.
                float wDraw = mngrDice.wBaraDiceRotate();
                
                // 2. calc a drawing reast for dice 1.
                Bitmap imgView = imageDiceStock.imageRestFaceRotate( pip, totalAnmRotate);
                
                // inspect data yet.
                if(imgView == null) { return; }
                
                // make a rect of point of drawing start.
                int l = (int) (cntrX - (wDraw / 2));
                int t = (int) (cntrY - (wDraw / 2));
                
                // draw.
                cvsBrd.drawBitmap( imgView,
                                   l,           // X
                                   t,           // Y
                                   null);       // Paint.
            } else if(mngrDice.restAnmPurpose(idxRest) == DiceRest.ANM_PURPOSE_IS_CHANGE_PIP) {
                // anm do changing pip processing.
                
                // check passed time.
                // get passed time.
                float millisecPassed = System.currentTimeMillis()
                                        - mngrDice.restAnmReqMilliTime(idxRest);
                
                // get total duration.
                float durationAnm = mngrDice.restAnmDuration(idxRest);
                
                // time cup is passed.
                float rateTime = millisecPassed / durationAnm;
                // Purpose 2 steps the pip down by one each time the duration elapses, and the
                // request time is reset after each step. From pip 5 with final 2 it shows 4, 3, 2
                // with three each-events, then fires the final event after one more duration. A
                // pip already at or below final finishes after the first duration without
                // changing.
                if(rateTime >= 1.0f){
                    // get final pip.
                    int pipFinal = mngrDice.restPipFinal(idxRest);
                    
                    // now pip has to use the decrement to approach to final pip even if not equal. 
                    if(pip > pipFinal) {
                        // to next pip.
                        pip--;
                        
                        // set it to mngr.
                        mngrDice.setRestPip( idxRest, pip);
                        
                        // reset change pip request time.
                        mngrDice.restResetAnmChangePipReqTime(idxRest);
                        
                        // to send to UI layer for callBakFor stopAfter do, for continuing UI do.
                        listenerAnmFinished.onAnmRestDicePipChangedEach();
                    }else{
                        // finish.

                        // there is done, when the pip changed to final.
                        // not animation processing now.
                        mngrDice.restChangePipAnmFinished(idxRest);
                        
                        // to send to UI layer for callBakFor stopAfter do, for continuing UI do.
                        listenerAnmFinished.onAnmRestDicePipChangedToFinal(idxRest);
                    }
                }
                
                // drawing dice.
                // 1. calc a draw size.
                float wDraw = mngrDice.wDice();
                
                // 2. calc a drawing reast for dice 1.
                Bitmap imgView = imageDiceStock.imageRestFace( pip);
                
                // inspect data yet.
                if(imgView == null) { return; }
                
                // make a rect of point of drawing start.
                int l = (int) (cntrX - (wDraw / 2));
                int t = (int) (cntrY - (wDraw / 2));
                
                // draw.
                cvsBrd.drawBitmap( imgView,
                                   l,           // X
                                   t,           // Y
                                   null);       // Paint.
            } else {
                // not animation busy.
                // drawing for watching.

                // drawing dice.
                // 1. calc a draw size.
                float wDraw = mngrDice.wDice();
                
                // 2. calc a drawing face for pip.
                Bitmap imgView = imageDiceStock.imageRestFace( pip);
                
                // inspect data yet.
                if(imgView == null) { return; }
                
                // make a rect of point of drawing start.
                int l = (int) (cntrX - (wDraw / 2));
                int t = (int) (cntrY - (wDraw / 2));
                
                // draw.
                cvsBrd.drawBitmap( imgView,
                                   l,           // X
                                   t,           // Y
                                   null);       // Paint.
                
            }
            
        }
    }
    //*******************************************************************
    // drawing select dice list.
    //*******************************************************************
    private void drawSlctDice(Canvas cvsBrd) {
        // mngrPodPad is needed for the pad width that sizes the list.
        if((mngrDice == null) || (mngrPodPad == null))          { return; }
        if(mngrDice.slctBaseIsHidden())                         { return; }
        
        float wSlctBase = mngrPodPad.wPad();
        
        // One pixel of border on each side: a 400 px pad gives a 402 px square list.
        final int bdrSlceBase = 1;
        
        // border and margine. for base up and down.
        wSlctBase = wSlctBase + ( 2 * bdrSlceBase);
        
        // cach use usw select cach check.
        boolean isUseSavedImg = mngrDice.slctIsUseSavedImg();
        // The save request is read before drawing, so the save at the end follows the request made
        // before this frame.
        boolean isNeedSaveImg = mngrDice.slctIsNeedSaveImg();
        // A saved buffer is drawn as it is, and nothing below runs, including the scroll
        // animation. If reuse is asked for but no buffer is saved, the image is rebuilt.
        if(isUseSavedImg == true){
            // cach use,.
            Bitmap imgSaved = imageDiceStock.slctImageSlctDiceBuffer();
            // cach check.
            if(imgSaved != null){
                // cach found. so use the cach.
                // calc point of drawing.
                int l = (int) (wDevice  - wSlctBase) / 2;
                int t = (int) (hDevice - wSlctBase) / 2;
                cvsBrd.drawBitmap( imgSaved,
                                   l,           // X
                                   t,           // Y
                                   null);       // Paint.
                
                // end of process by cach use.
                return;
            }
        } 
                
        // no cach use, or, use selct cach. so create a now image.
        // 1. create a image buffer.
        // 2. draw on image buffer.
        // 3. draw image buffer on screen.
        // 4. use selct cach = if request save buffer to now selected.
        //
        // 1. create a image buffer.
        Bitmap imgSelct = Bitmap.createBitmap(  (int)wSlctBase,
                                                (int)wSlctBase,
                                                Bitmap.Config.ARGB_4444);
        
        // create a canvas of image buffer for re-draw.
        Canvas cvsImg = new Canvas(imgSelct);
        
        
        // 2. draw on image buffer.
        // prepare drw.
        float wDice = mngrDice.wDice();
        // The buffer is ARGB_4444 and is allocated again on every frame that is not served from
        // the saved image.
        float hLine = mngrDice.hSlctDiceLine();
        
        // draw base
        Paint paint = new Paint();
        paint.setColor(0x99666666);
        Rect rectBk = new Rect( 0,
                                0,
                                (int)wSlctBase,
                                (int)wSlctBase);

        cvsImg.drawRect(rectBk, paint);
        
        // draw selct light at the vertical center.
        Paint paintSlct = new Paint();
        paintSlct.setColor(CmnConst.COLOR_BASE);
        int l = 0;
        // The selection band is centered vertically and shifted down by the border. wSlctBase 402
        // with hLine 60 gives a top of 172.
        int t = (int)((wSlctBase - hLine) / 2) + bdrSlceBase;
        Rect rectSlct = new Rect( l,
                                  t,
                                  l + (int)(wSlctBase),
                                  t + (int) hLine);

        cvsImg.drawRect(rectSlct, paintSlct);

        // count of select lines.
        int countIndex = mngrDice.slctCountIndex();
        
        // vertical scroll.
        float scVertical = mngrDice.slctScroll();
        
        // animation processing.
        if(mngrDice.slctAnmPurpose() > 0) {
            // calc a the moved rate.
            // get passed time.
            float millisecPassed = System.currentTimeMillis()
                                    - mngrDice.slctAnmReqMilliTime();
            
            // divide passed to duration.
            float rateAnm = millisecPassed / mngrDice.slctAnmDuration();
            
            // get post moved position.
            float dstncePostMove = mngrDice.slctAnmPostScrolling();
            
            // calc a moved position.
            if(rateAnm < 1) {
                // is moving.
                
                // apply the moving rate to the distance.
                float dstnceFor = dstncePostMove * rateAnm;
                
                // add the distance to currnt position.
                scVertical = scVertical + dstnceFor;
                
                // check event for change idx.
                if(mngrDice.slctAnmPurpose() == 1) {
                    // 1st scroll anm.
                    // check cense and send anm event to parent.
                    if(mngrDice.slctIsChangeIdxInAmnScroll1st(scVertical)) {
                        // The offset is slctScroll plus a linear share of slctAnmPostScrolling:
                        // base 0, 120 to go and rate 0.25 give 30. During leg 1 the index-change
                        // event fires on every frame where the manager reports a change at the
                        // current offset.
                        listenerAnmFinished.onAnmSlctDiceScrollingIdxChanged();
                    }
                }
            } else {
                // moving finished.
                // use post moved center position.
                scVertical = scVertical + dstncePostMove;
                
                // When leg 1 ends, slctSetAmnScroll2nd starts the next leg. Only the end of a leg
                // with another purpose finishes the scroll and fires onAnmSlctDiceScrolled.
                if(mngrDice.slctAnmPurpose() == 1) {
                    // 2nd purpose of scorll.
                    
                    // req scroll anm request just now.
                    mngrDice.slctSetAmnScroll2nd();
                } else {
                    // finished of scroll.
                    
                    // now scroll animation has finished.
                    // clear finish flag.
                    mngrDice.slctFinishAmnScroll();
                    
                    // callbak for scroll finished.
                    listenerAnmFinished.onAnmSlctDiceScrolled();
                }
            }
        }
        
        // pitch of each dice in a line.
        float wLine = wDice * 1.0833334f;
                
        // start left position: three dice left of center.
        l = (int) (wSlctBase / 2 - (3 * wLine));
        // Six dice are laid out per line at a pitch of wDice * 1.0833334, starting three pitches
        // left of center so the row is centered. wDice 48 gives a pitch of 52, and the first die
        // starts 156 px left of center.
        int lLine = l;

        // scroll base point.
        int tCenter = (int) (wSlctBase / 2 - wDice / 2);
        
        // draw each line of select dice.
        for(int idxDice = 0; idxDice < countIndex ; idxDice++) {
            // ajust scrolling.
            int shftLine = (int)(idxDice * hLine);
            // Line idxDice sits idxDice * hLine below the center line, minus the scroll offset.
            // Scrolling by hLine brings the next line to the center.
            t = tCenter + shftLine;
            
            // apply scroll.
            t = t - (int)scVertical;
            
            // culling processing.
            if(t < (0 - wDice))         { continue; }
            // Lines lying more than one die outside the buffer are skipped.
            if(t > (wSlctBase + wDice)) { continue; }
            
            // draw a line of culling off.
            // start at left position.
            l = lLine;
            
            // alpha code: far (2), near (1), center (0).
            int cdAlpha = 2;
            
            // distance from center line.
            int distance = t - tCenter;
            if(distance < 0) { distance = 0 - distance; } // change the minus to plus.
            
            // nearer, stronger.
            int mgn2 = (int)(hLine * 2.0f);
            if(distance < mgn2){
                cdAlpha = 1;
            }
            // nearest, stronger.
            int mgn1 = (int)(hLine * 1.0f);
            // The alpha code depends on distance from the center line. With hLine 60, 30 px gives
            // 0, 90 px gives 1 and 150 px gives 2.
            if(distance < mgn1){
                cdAlpha = 0;
            }
            
            // draw each dice of line.
            for(int cdDice = 0; cdDice < 6 ; cdDice++) {
                int pip = mngrDice.slctEachPip( idxDice, cdDice);
                Bitmap imgDice = imageDiceStock.imageSlctFace( pip, cdAlpha);
                
                // The position moves on only when an image was drawn, so a missing image leaves no
                // gap.
                if(imgDice != null) {
                    // draw pieces.
                    cvsImg.drawBitmap( imgDice,     // base bitmap
                                       (l + bdrSlceBase),           // X
                                       (t + bdrSlceBase),           // Y
                                       null);              // Paint.
                    
                    // next draw position ajust.
                    l = (int)(l + wLine);
                }
            }
        }
        
        // drawing up arrow mark, when not scrolled down.
        if(scVertical <= 0) {
            
           Paint ptPs = new Paint();
           ptPs.setColor(0xffffffff);
           
           // triangle points of the arrow.
           float xCntr = 0.5f * wSlctBase;
           // The arrow apex is at 50% across and 15% down, and its base runs from 30% to 70%
           // across at 35% down. It is drawn only while the scroll offset is 0 or less.
           float yCntr = 0.15f * wSlctBase;
           float xLeft = 0.3f * wSlctBase;
           float yBm   = 0.35f * wSlctBase;
           float xRgt  = 0.7f * wSlctBase;
           
           Path path = new Path();
           path.moveTo( xCntr, yCntr);
           path.lineTo( xLeft, yBm);
           path.lineTo( xRgt, yBm);
           path.close();
            
           // drawing mark.
           cvsImg.drawPath( path, ptPs);
        }
        
        // draw border of base.
        RectF rectFrame = new RectF();
        // The frame is inset by the border width and stroked 2 px wide, so the stroke straddles
        // the inset line.
        rectFrame.left = bdrSlceBase;
        rectFrame.top = bdrSlceBase;
        rectFrame.right  = wSlctBase - bdrSlceBase;
        rectFrame.bottom  = wSlctBase - bdrSlceBase;
        
        Paint ptBorder = new Paint();
        ptBorder.setStyle(Paint.Style.STROKE);
        ptBorder.setColor(CmnConst.COLOR_BASE);    // always blue.
        ptBorder.setStrokeWidth(2);
        cvsImg.drawRect(rectFrame, ptBorder);
        
        // 3. draw image buffer on screen.
        // calc point of drawing.
        l = (int) (wDevice  - wSlctBase) / 2;
        // The list is centered on the screen, the same way as the pad in the background.
        t = (int) (hDevice - wSlctBase) / 2;
        // The buffer is drawn to the screen before it is saved, and slctImgSaved is told once the
        // save is done.
        cvsBrd.drawBitmap( imgSelct,     // base bitmap
                           l,           // X
                           t,           // Y
                           null);       // Paint.
        
        // 4. save image buffer, if need.
        if(isNeedSaveImg == true){
            // save image.
            imageDiceStock.slctSaveImageSlctDiceBuffer(imgSelct);
            
            // finish bool of image save flag.
            mngrDice.slctImgSaved();
        }
    }
    
    
    //*******************************************************************
    // drawing pod
    //*******************************************************************
    private void    drawPod(Canvas cvsBrd) {

        // hide all flag use? (for revolver animation.)
        if(mngrPodPad == null) { return; }
        if(mngrPodPad.isHiddenPod()) { return; }
        
        // end check for hide flag.
        // check data yet.
        float wPod = mngrPodPad.wPod();
        
        // get view (drawing).
        Bitmap imgPod = imageStock.imagePod();
        
        // center point.
        PointF cntrPod = mngrPodPad.center();
        
        // make center position.
        float cntrX = cntrPod.x;
        float cntrY = cntrPod.y;
        
        // scale animation.
        float scZoom = mngrPodPad.zoom();
        
        // aniamtion processing.
        if(mngrPodPad.anmIsInAnm()==true){
            // check anm purpose.
            if(   (mngrPodPad.anmPurpose() == PodPadMngr.ANM_PURPOSE_IS_SHAKE_ROBOT)
               || (mngrPodPad.anmPurpose() == PodPadMngr.ANM_PURPOSE_IS_SHAKE_HUMAN)
               ){
                // shake anm.
                // the total duration is split into shakes.
                // in each shake, the first half moves right and the second half moves back.
                // get passed time.
                float millisecPassed = System.currentTimeMillis()
                                        - mngrPodPad.anmReqMilliTime();
                
                // get count & duration.
                int splitCnt = mngrPodPad.anmShakeMax();
                int smallCnt = mngrPodPad.anmShakeCount();
                float totalDuration = mngrPodPad.anmDuration();
                // The shake cuts the total duration into anmShakeMax equal shakes, and
                // anmShakeCount is the shake in progress. For example, 1000 ms and 4 shakes give
                // 250 ms each. At 300 ms with count 1 the phase is 0.2, so the pod is shifted
                // right by 0.4 of half its width.
                float fineDuration  = totalDuration / splitCnt;

                // max shake distance: half of pod.
                float wShakeSplit = wPod / 2.0f;
                
                // rate of passed time in the current shake.
                float checkPassed = millisecPassed - (smallCnt * fineDuration);
                float scChekc = checkPassed / fineDuration;
                float scShake;
                // Each shake is a triangle: out to wPod/2 at phase 0.5 and back to 0 at phase 1. A
                // frame past the end of a shake draws the pod at rest and moves the count on by
                // one, so a long stall advances only one shake per frame.
                if(scChekc < 0.5f ){
                    // first half. head shake.
                    scShake = scChekc * 2.0f;
                    cntrX = cntrX + (wShakeSplit * scShake);
                } else if(scChekc < 1.0f){
                    // second half. trail shake.
                    scShake = (1.0f - scChekc) * 2.0f;
                    cntrX = cntrX + (wShakeSplit * scShake);
                } else {
                    // this shake is over. to next shake.
                    mngrPodPad.addAnmShakeCount();
                }

                // check time of finish.
                if(millisecPassed >= totalDuration) {
                    // time was to done.
                    // save purpose for later callback event.
                    int cdPtpsAnm = mngrPodPad.anmPurpose();
                    
                    // end the animation.
                    mngrPodPad.clrAnm();
                    
                    // Only purpose 10 reports its end. Purpose 11 shakes the same way and ends
                    // without an event.
                    if(cdPtpsAnm == PodPadMngr.ANM_PURPOSE_IS_SHAKE_ROBOT) {
                        // callback robot shaked to activity.
                        listenerAnmFinished.onAnmPodRobotShaked();
                    }
                }
            } else {
                // not shake anm.
                // get passed time.
                float millisecPassed = System.currentTimeMillis()
                                        - mngrPodPad.anmReqMilliTime();
                // is delay passed?
                if(millisecPassed > mngrPodPad.anmDelay()) {
                    // anm moving duration can use now.
                    millisecPassed =  millisecPassed - mngrPodPad.anmDelay();
                    
                    // calc anm moving rate.
                    // divide remained to duration.
                    float rateAnm = millisecPassed / mngrPodPad.anmDuration();
                    
                    // get post moved position.
                    PointF cntrPostMoved = mngrPodPad.anmPostCenter();
                    // Any purpose other than 10 or 11 runs here as a delayed move with zoom,
                    // because drawPod and drawBaraPod both read the single animation of
                    // mngrPodPad. Purpose 20 ends at center, 21 ends on the pad, and any other
                    // purpose ends silently.
                    float scZoomPostMoved = mngrPodPad.anmPostZoom();
                    
                    // calc a moved position.
                    if(rateAnm < 1) {
                        // is monved.
                        
                        // 1. calc moving total distance.
                        // X.
                        float dstnceXPostMove = cntrPostMoved.x - cntrX;
                        float dstnceYPostMove = cntrPostMoved.y - cntrY;
                        
                        // Zoom.
                        float dstnceZoomPostMoved = scZoomPostMoved - scZoom;
                        
                        // 2. apply the moving rate to the distance.
                        // X.
                        float dstnceForX = dstnceXPostMove * rateAnm;
                        float dstnceForY = dstnceYPostMove * rateAnm;
                        
                        // Zoom.
                        float dstnceForZoom = dstnceZoomPostMoved * rateAnm;
                        
                        // 3. add the distance to currnt position.
                        cntrX = cntrX + dstnceForX;
                        cntrY = cntrY + dstnceForY;
                        scZoom = scZoom + dstnceForZoom;
                    } else {
                        // moving finished.
                        // use post moved center position.
                        cntrX = cntrPostMoved.x;
                        cntrY = cntrPostMoved.y;
                        scZoom = scZoomPostMoved;
                        
                        // get post moved method for cod Anm purpose.
                        int cdPtpsMoved = mngrPodPad.anmPurpose();
                        
                        // end the animation.
                        mngrPodPad.clrAnm();
                        
                        // post move event.
                        if(cdPtpsMoved == PodPadMngr.ANM_PURPOSE_IS_TO_CENTER){
                            listenerAnmFinished.onAnmPotMovedOnCenter();
                        } else if(cdPtpsMoved == PodPadMngr.ANM_PURPOSE_IS_TO_DOWN){                                
                            listenerAnmFinished.onAnmPotDownedOnPad();
                        }
                    }
                }
            }
        }
        
        // inspect dat yet.
        if(imgPod == null) { return; }
        
        if(scZoom == 1) {
            // normal size.
            int l = (int) (cntrX - (wPod / 2));
            int t = (int) (cntrY - (wPod / 2));
            cvsBrd.drawBitmap( imgPod,
                               l,       // X
                               t,       // Y
                               null);
        } else {
            // scaling size.
            // make drawing position (top,left) from center.
            float wScPod = wPod * scZoom;
            int l = (int) (cntrX - (wScPod / 2));
            int t = (int) (cntrY - (wScPod / 2));
            Rect rectDst = new Rect(l, t, l + (int)wScPod, t + (int)wScPod );
            // The scaled draw takes a wPod square from the bitmap's top-left as the source.
            Rect rectSrc = new Rect(0, 0, (int)wPod, (int)wPod);
            cvsBrd.drawBitmap( imgPod,
                               rectSrc,
                               rectDst,
                               null);
         }
    }

    //*******************************************************************
    // drawing bara pod
    //*******************************************************************
    private void    drawBaraPod(Canvas cvsBrd) {

        // hide all flag use? (for revolver animation.)
        if(mngrPodPad == null) { return; }
        if(mngrPodPad.isHiddenBaraPod()) { return; }
        
        // end check for hide flag.
        // check data yet.
        float wPod = mngrPodPad.wPodBara();
        
        // get view (drawing).
        Bitmap imgPod = imageStock.imageBaraPod();
        
        // center point.
        PointF cntrPod = mngrPodPad.center();
        
        // make center position.
        float cntrX = cntrPod.x;
        float cntrY = cntrPod.y;
        
        // aniamtion processing.
        if(mngrPodPad.anmIsInAnm()==true){
            // Purpose 110 is a pure wait with no motion. Once the delay passes, the wait ends and
            // onAnmBaraPotWaited fires.
            if(mngrPodPad.anmPurpose() == PodPadMngr.ANM_PURPOSE_POD_IS_BARA_WAITER){
                    // wait anm do.
                    // check passed time.
                    float millisecPassed = System.currentTimeMillis()
                                            - mngrPodPad.anmReqMilliTime();
                    // is delay passed?
                    if(millisecPassed > mngrPodPad.anmDelay()) {
                        // finish this anm.
                        mngrPodPad.clrAnm();
                        
                        // callback for activity for call updat-ui for bara req.
                        listenerAnmFinished.onAnmBaraPotWaited();
                    }
            }
            // Purpose 100 moves the bara pod from the shared pod center toward anmPostCenter after
            // the delay.
            if(mngrPodPad.anmPurpose() == PodPadMngr.ANM_PURPOSE_IS_BARA_APPEAR){
                // into bara pad anm.
                        
                // check passed time.
                // get passed time.
                float millisecPassed = System.currentTimeMillis()
                                        - mngrPodPad.anmReqMilliTime();
                // is delay passed?
                if(millisecPassed > mngrPodPad.anmDelay()) {
                    // anm moving duration can use now.
                    millisecPassed =  millisecPassed - mngrPodPad.anmDelay();
                    
                    // calc anm moving rate.
                    // divide remained to duration.
                    float rateAnm = millisecPassed / mngrPodPad.anmDuration();
                    
                    // get post moved position.
                    PointF cntrPostMoved = mngrPodPad.anmPostCenter();
                    
                    // calc a moved position.
                    if(rateAnm < 1) {
                        // is monved.
                        
                        // 1. calc moving total distance.
                        // X.
                        float dstnceXPostMove = cntrPostMoved.x - cntrX;
                        float dstnceYPostMove = cntrPostMoved.y - cntrY;
                        
                        // 2. apply the moving rate to the distance.
                        // X.
                        float dstnceForX = dstnceXPostMove * rateAnm;
                        float dstnceForY = dstnceYPostMove * rateAnm;
                        
                        // 3. add the distance to currnt position.
                        cntrX = cntrX + dstnceForX;
                        cntrY = cntrY + dstnceForY;
                    } else {
                        // moving finished.
                        // use post moved center position.
                        cntrX = cntrPostMoved.x;
                        cntrY = cntrPostMoved.y;
                        
                        // end the animation.
                        mngrPodPad.clrAnm();
                        
                        // callback to activity.
                        listenerAnmFinished.onAnmBaraPotMoved();
                    }
                }
            }
        }
            
        // make drawing position (top,left) from center.
        int l = (int) (cntrX - (wPod / 2));
        int t = (int) (cntrY - (wPod / 2));
        
        // inspect dat yet.
        if(imgPod == null) { return; }
        
        // normal size.
        cvsBrd.drawBitmap( imgPod,
                           l,       // X
                           t,       // Y
                           null);
    }

    //*******************************************************************
    // drawing victory khata
    //*******************************************************************
    private void drawVictory(Canvas cvsBrd) {
    	
    	// not is need less process.
    	if(mngrPlayer == null)		               { return;  }
    	// The khata is hidden as a whole, and its animation only advances while it is shown.
    	if(mngrPlayer.isHiddenKhata())   { return;  }
    	
    	// get khata size.
        float wKhata = mngrPlayer.wKhata();
        
        // get center position.
        PointF cntrKhata = mngrPlayer.centerKhata();
        float cntrX = cntrKhata.x;
        float cntrY = cntrKhata.y;
        
        // scale animation.
        float scZoom = mngrPlayer.zoomKhata();
        
        // animation processing.
        if(mngrPlayer.anmKhataIsInAnm()) {
            // calc a the moved rate for anm delay passed.
            // get passed time.
            float millisecPassed = System.currentTimeMillis()
                                    - mngrPlayer.anmKhataReqMilliTime();
            // is delay passed?
            float millisecDelay = mngrPlayer.anmKhataDelay();
            if(millisecPassed > millisecDelay) {
                // anm moving duration can use now.
                millisecPassed =  millisecPassed - millisecDelay;
                
                // calc anm moving rate.
                // 1. get duration.
                float millisecDuration =  mngrPlayer.anmKhataDuration();
                
                // 2. divide remained to duration.
                float rateAnm = millisecPassed / millisecDuration;
                
                // 3. get post moved position.
                PointF cntrPostMoved = mngrPlayer.anmKhataPostCenter();
                float scZoomPostMoved = mngrPlayer.anmKhataPostZoom();
                
                // 4. calc a moved position.
                if(rateAnm < 1) {
                    // is monved.
                    
                    // 1. calc moving total distance.
                    // X.
                    float dstnceXPostMove = cntrPostMoved.x - cntrX;
                    float dstnceYPostMove = cntrPostMoved.y - cntrY;
                    
                    // Zoom.
                    float dstnceZoomPostMoved = scZoomPostMoved - scZoom;
                    
                    // 2. apply the moving rate to the distance.
                    // X.
                    float dstnceForX = dstnceXPostMove * rateAnm;
                    float dstnceForY = dstnceYPostMove * rateAnm;
                    
                    // Zoom.
                    float dstnceForZoom = dstnceZoomPostMoved * rateAnm;
                    
                    // 3. add the distance to currnt position.
                    cntrX = cntrX + dstnceForX;
                    cntrY = cntrY + dstnceForY;
                    scZoom = scZoom + dstnceForZoom;
                } else {
                    // moving finished.
                    // use post moved center position.
                    cntrX = cntrPostMoved.x;
                    cntrY = cntrPostMoved.y;
                    scZoom = scZoomPostMoved;
                    
                    // get post moved method for cod Anm purpose.
                    int cdPtpsMoved = mngrPlayer.anmKhataPurpose();
                    
                    // end the animation.
                    mngrPlayer.clrAnmKhata();
                    
                    // Purpose 10 ends at center and 11 ends at the player. Any other purpose
                    // finishes silently.
                    if(cdPtpsMoved == PlayerMngr.ANM_PURPOSE_IS_VICTORY_KHATA_TO_CENTER) {
                        listenerAnmFinished.onVictoryKhataToCenterd();
                    }
                    
                    if(cdPtpsMoved == PlayerMngr.ANM_PURPOSE_IS_VICTORY_KHATA_TO_PLAYER) {
                        listenerAnmFinished.onVictoryKhataToPlayerMoved();
                    }
                }
            }
        }
        
        // get view (drawing).
        Bitmap imgView = imageStock.imageKhata();
        
        // inspect dat yet.
        if(imgView == null) { return; }
        
        // drawing.
        if(scZoom != 1) {
            // make drawing position (top,left) from center.
            // zoomed.
            int w = (int) (wKhata * scZoom);
            // The width is truncated to int and then halved with integer division: wKhata 200 at
            // zoom 0.75 gives w 150 and an offset of 75.
            int l = (int)(cntrX - (w / 2));
            int t = (int)(cntrY - (w / 2));
            Rect rectDst = new Rect(l, t, l + w, t + w );
            Rect rectSrc = new Rect(0, 0, (int)wKhata, (int)wKhata);
            cvsBrd.drawBitmap( imgView,
                               rectSrc,
                               rectDst,
                               null);       // Paint.
         } else {
            // make drawing position (top,left) from center.
            // normal.
            int l = (int)(cntrX - (wKhata / 2));
            int t = (int)(cntrY - (wKhata / 2));
            cvsBrd.drawBitmap( imgView,
                                   l,           // X
                                   t,           // Y
                                   null);       // Paint.
         }
    }
	
    //*******************************************************************
    // drawing robot message
    //*******************************************************************
    private void drawMessage(Canvas cvsBrd) {
        if((mngrMessage == null))  { return; }
        // The no-movable-coin message is drawn, and its animation advanced, only while it is not
        // hidden.
        if(mngrMessage.isHiddenNoMoveavleCoin() == false) {
            // view now of No movable coin!
            
            // get no moable picec image size.
            float wMsg = mngrMessage.wNoMoveavleCoin();
            
            // get view (drawing).
            Bitmap imgMsg = imageStock.imageNoMoveableCoin();
            
            // center point.
            PointF cntrMsg = mngrMessage.center();
            
            // make center position.
            float cntrX = cntrMsg.x;
            float cntrY = cntrMsg.y;
            
            // aniamtion processing.
            if(mngrMessage.anmIsInAnm()){
                // anm execute.
                
                // check passed time.
                // get passed time.
                float millisecPassed = System.currentTimeMillis()
                                        - mngrMessage.anmReqMilliTime();
                // is delay passed?
                if(millisecPassed > mngrMessage.anmDelay()) {
                    // anm moving duration can use now.
                    millisecPassed =  millisecPassed - mngrMessage.anmDelay();
                    
                    // calc anm moving rate.
                    // divide remained to duration.
                    float rateAnm = millisecPassed / mngrMessage.anmDuration();
                    
                    // get post moved position.
                    PointF cntrPostMoved = mngrMessage.anmPostCenter();
                    
                    // calc a moved position.
                    if(rateAnm < 1) {
                        // is monved.
                        
                        // 1. calc moving total distance.
                        // X.
                        float dstnceXPostMove = cntrPostMoved.x - cntrX;
                        float dstnceYPostMove = cntrPostMoved.y - cntrY;
                        
                        // 2. apply the moving rate to the distance.
                        // X.
                        float dstnceForX = dstnceXPostMove * rateAnm;
                        float dstnceForY = dstnceYPostMove * rateAnm;
                        
                        // 3. add the distance to currnt position.
                        cntrX = cntrX + dstnceForX;
                        cntrY = cntrY + dstnceForY;
                    } else {
                        // moving finished.
                        // use post moved center position.
                        cntrX = cntrPostMoved.x;
                        cntrY = cntrPostMoved.y;
                        
                        // post move event.
                        int cdPtpsMoved = mngrMessage.anmPurpose();
                        
                        // end the animation.
                        mngrMessage.clrAnm();
                        
                        // Purpose 10 ends by hiding the message, so it is gone from the next
                        // frame. Any other purpose leaves it shown at the end point.
                        if(cdPtpsMoved == MessageMngr.ANM_PURPOSE_IS_NO_MOVEABLE_COIN) {
                        
                            // hide the message.
                            mngrMessage.setIsHiddenNoMoveavleCoin(true);
                            
                            // end of NG coin anm.
                            listenerAnmFinished.onMessageNoMoveCoinFinished();
                        }
                    }
                }
            }
                
            // make drawing position (top,left) from center.
            int l = (int) (cntrX - (wMsg / 2));
            int t = (int) (cntrY - (wMsg / 2));
            
            // inspect dat yet.
            if(imgMsg == null) { return; }
            
            // normal size.
            cvsBrd.drawBitmap( imgMsg,
                               l,       // X
                               t,       // Y
                               null);
        }
    }
    
    //*******************************************************************
    // drawing game board
    //*******************************************************************
    private void drawGameBoard(Canvas cvsBrd) {
    	
    	// Nothing is drawn until the background exists. It is built in the constructor and nulled
    	// by closedown.
    	if(mngrPlayer == null || imageBackGround == null)    { return;  }
    	// closedownGameBoardSurfaceView nulls the managers from another thread. A
    	// NullPointerException anywhere in this pass ends the frame silently, keeping whatever was
    	// drawn up to that point.
    	try{ // managers may be released while drawing.
            // draw back ground
            drawBackGround(cvsBrd);
            
            // draw player object on the box.
            drawPlayer(cvsBrd);
            
            // draw shell object.
            drawShell(cvsBrd);
            
            // draw goal coin.
            drawGoaledCoin(cvsBrd);

            // draw coin object.
            drawCoin(cvsBrd);
             
            // draw drop coin and drop.
            drawDropCoin(cvsBrd);
            
            // draw goal coin and goal.
            drawGoal(cvsBrd);

            // draw drop line.
            drawDropLine(cvsBrd);
            
            // draw coin while dragging.
            drawDragCoin(cvsBrd);
            
            // draw dice object.
            drawDice(cvsBrd);
            
            // draw pod object.
            drawPod(cvsBrd);

            // draw bara pod object.
            drawBaraPod(cvsBrd);

            // draw bara dice (bara mode) object.
            drawBaraDice(cvsBrd, 1);
            drawBaraDice(cvsBrd, 2);

            // draw rest dice (bara mode) object.
            drawRestDice(cvsBrd); 

            // draw slct dice list.
            drawSlctDice(cvsBrd);
            
            // draw victory khata & player.
            drawVictory(cvsBrd);
            
            // draw player object on the box.
            // victory player, zoom.
            if(gameVictoryPlayer >= 0) {
                // Drawn after drawVictory so the zoomed winner face lies over the khata.
                // drawPlayer skips this index, so the face is not drawn twice.
                drawVictoryPlayer(cvsBrd);
            }
            
            // draw message
            drawMessage(cvsBrd);
    	}catch(NullPointerException excep){}
    }
	
    //*******************************************************************
    // make back ground image.
    //*******************************************************************
    // make back ground image buffer.
    private void makeBackGroundImage(boolean withPdad){
        Resources res = getResources();
        
        // create image.
        imageBackGround = Bitmap.createBitmap((int)wDevice,
                                              (int)hDevice,
                                              Bitmap.Config.ARGB_8888);
        
        // The background is a full-screen ARGB_8888 bitmap built once, so each frame costs a
        // single bitmap draw.
        Canvas cvsImg = new Canvas(imageBackGround);
    
        //*** drawing of background pattern with repeat method.
        
        // get image.
        Bitmap imgPtn = BitmapFactory.decodeResource( res,
                                                      R.drawable.bg_pattern_game);
        
        // pitch of repeat pattern.
        int pitch = imgPtn.getWidth();
        
        // fill the background with the pattern.
        for( float yShift = 0 ; yShift < (hDevice+1) ; yShift = (int)(yShift + pitch)){
            // Tiles step by the pattern width in both directions, starting at 0 and running past
            // the edge. A 64 px tile on a 720 px width is drawn at 0, 64, ... up to 704.
            for( float xShift = 0 ; xShift < (wDevice+1) ; xShift = (int)(xShift + pitch)){
                // pattern position.
                int moveColorX = (int)(xShift);
                int moveColorY = (int)(yShift);
                cvsImg.drawBitmap( imgPtn,      // base bitmap
                                   moveColorX,  // X
                                   moveColorY,  // Y
                                   null);       // Paint.
            }
        }
        
        // With withPdad false, only the pattern is drawn.
        if(withPdad){
            //*** drawing of back ground pad.
            Bitmap imgPad = BitmapFactory.decodeResource( res,
                                                          R.drawable.item_dice_pad);
            
            // get params for drawing.
            float wPad = mngrPodPad.wPad();
            
            // make rect for draw of image.
            int wSrc = imgPad.getWidth();
            // The pad source uses the image width for both sides. The pad is scaled to wPad and
            // centered the same way as the select list.
            Rect rectSrc = new Rect(0, 0, wSrc, wSrc); // all rect of color pixel from source.
            
            // calc start point of draw for center.
            int l = (int) ((wDevice - wPad) / 2);
            int t = (int) ((hDevice - wPad) / 2);
            
            // make rect of box for center.
            Rect rectDst = new Rect( l,
                                     t,
                                     l + (int)wPad,
                                     t + (int)wPad );
            
            // drawing.
            cvsImg.drawBitmap( imgPad,
                               rectSrc,
                               rectDst,
                               null);
        }
    }
    
    //*******************************************************************
    // make images.
    //*******************************************************************
    public void makeImages(Context scrBrd){
        // base image (face = player) size 76 px.
        final float wBaseFace = CmnConst.IPHONE3_FACE_WIDTH;
        
        // resource.
        Resources res = getResources();
        
        // calc scale of device against base size.
        float wPlayer = mngrPlayer.wFace();
        // The scale is relative to the 76 px base face: a 114 px face gives 1.5, which is applied
        // to the coin and message images.
        float scDirect = wPlayer / wBaseFace;
        
        // create all image stock.
        // faces.
        imageStock = new AndroGameImageStock();
        imageStock.makeFaceImage(res, scrBrd, mngrPlayer);

        // pod.
        imageStock.makePodImage(res, mngrPodPad);

        // shell.
        imageStock.makeShellImage(res, mngrShell);
        
        // coin.
        imageStock.makeCoinImage( res,
                                  scDirect,
                                  mngrPlayer,
                                  mngrCoin);

        // message.
        imageStock.makeMessageImage( res,
                                     scDirect,
                                     mngrMessage);

        // create all image of dice.
        imageDiceStock = new AndroGameImageDice( mngrDice, mngrPodPad);
        // The dice stock is given mngrDice and mngrPodPad, so it is built after both are set.
        imageDiceStock.makeDiceImage( res);
    }


    //*******************************************************************
    // set the game victory player code
    //*******************************************************************
    public void setGameVictoryPlayer(int cdPlayer){
        // regist.
        gameVictoryPlayer = cdPlayer;
    }
    
    //*******************************************************************
    // clean down with components
    //*******************************************************************
    public void closedownGameBoardSurfaceView() {
        
        // finishing.
        reDrawSwitchOff();
        
        // reDrawSwitchOff only stops later frames. A frame already running may still read these
        // fields, and the catch in drawGameBoard covers that.
        imageBackGround = null;
        
        // on game.
        mngrPlayer  = null;
        mngrPodPad  = null;
        mngrShell   = null;
        mngrCoin    = null;
        mngrDice    = null;
        mngrMessage = null;
        
        // free images.
        imageStock.closedownGameImage();
        imageStock      = null;
        imageDiceStock.closedownGameImageDice();
        imageDiceStock  = null;
    }
	
    //*******************************************************************
    // run for Runnable
    //*******************************************************************
    // run SurfaceView def for implemet of  Runnable
	public void run() {
		// The loop runs until stopThread clears the flag. While redraw is off it sleeps 300 ms and
		// then the frame sleep, so it checks again about every 330 ms without drawing.
		while(isThreadRunning == true){
			// thread loop process for regular sense.
			
			// sleep for watching.
			if(!isNeedReDraw){
				// don't need re-draw.
				// so sleep to off anther works.
				try{Thread.sleep(300);}catch(Exception excep){}
			}

			// time for start of drawing process.
			long latestTimeMs1 = System.currentTimeMillis();
			
	        // drawesall parts.
	        if(isNeedReDraw) {
                Canvas cvsBrd = null;
                try{
                	// lockCanvas gives null when the surface is not ready. The continue below
                	// skips this pass and its frame sleep. The finally block still runs but posts
                	// nothing, since cvsBrd is null.
                	cvsBrd = holderSurface.lockCanvas();
                	
                	// check.
    				if(cvsBrd == null) { continue; }
    				
    				// draw all control parts of board for this application.
    				synchronized(holderSurface){
    					// Drawing runs under the holder lock, and stopThread takes the same lock
    					// to clear isThreadRunning, so stopping waits for the frame in progress.
    					// Every listener callback fires on this drawing thread while this lock is
    					// held.
    					drawGameBoard( cvsBrd);
    				}
    			}
    			finally{
    				// Every canvas that was locked is posted, even when drawing threw, so the
    				// surface is never left locked.
    				if(cvsBrd != null)
    				{holderSurface.unlockCanvasAndPost(cvsBrd);}
    			}
	        }
			
			// time for end of drawing process.
			long latestTimeMs2 = System.currentTimeMillis();
			
			// sleep the rest of the 30 ms frame.
			long sleepMilliSec = 30 - (latestTimeMs2 - latestTimeMs1);
			// Each pass aims at 30 ms. A 12 ms draw sleeps 18 ms. A draw of 29 ms or more gets no
			// sleep, and time lost on slow frames is not made up.
			if(sleepMilliSec > 1){
				try{Thread.sleep(sleepMilliSec);}catch(Exception excep){}
			}
		}
	}
	
	//*******************************************************************
	// def for implemet of Surface
	//*******************************************************************
	public void surfaceChanged( SurfaceHolder holder,
								int format,
								int width,
								int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		startThread();
		
	}

	/**
	 * Blocks until the drawing thread has ended, so nothing draws on the surface after this
	 * callback returns.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopThread();
	}
 	
	/**
	 * A new thread is made on each surfaceCreated. The flag is set first so the loop does not exit
	 * at once after an earlier stopThread.
	 */
	public void startThread(){
		isThreadRunning = true;
		threadGameBoard = null;
		threadGameBoard = new Thread(this);
		threadGameBoard.start();
	}
	
	public void stopThread(){
		boolean retry = true;
		
		// notice to thred.
		if(holderSurface != null){
			// Setting the flag under the holder lock means a frame that has started drawing always
			// completes first.
			synchronized(holderSurface){
				isThreadRunning = false;
			}
		}
		else
		{
			isThreadRunning = false;
		}
		
		// wait until thend finished.
		if(threadGameBoard != null){
			// After an interrupt, join is tried again until the drawing thread has ended. When
			// this returns, no frame is running.
			while(retry && threadGameBoard != null) {
				try {
					threadGameBoard.join();
					retry = false;
				} 
				catch (InterruptedException excep) {}
			}
			threadGameBoard = null;
		}
	}
	
    //*******************************************************************
	// re-draw switch
	//*******************************************************************
    // re-draw switch on.
	public void reDrawSwitchOn() { isNeedReDraw = true; }
    
    // re-draw switch off.
	public void reDrawSwitchOff() { isNeedReDraw = false; }
	
    //*******************************************************************
    // for listener when the anm finished.
    //*******************************************************************
    public void setAnmFinishedListener(anmFinishedListener listener){
        // Must be set before any animation can finish. Every finish branch calls the listener
        // without a null check, and the catch in drawGameBoard would swallow the exception after
        // clrAnm has already ended the animation, so that event would not come again.
        listenerAnmFinished = listener;
    }
}
