/*
 * Lets the player fill three cart slots with faces, picked either from a built-in face shelf or
 * from a photo shelf fed by the camera activity, and switch each slot between human and robot
 * before the game activity starts. onCreate reads sound, screen-size and pass-through flags from
 * the caller, then setupParts builds the nav bar and board, and setupBody creates the managers and
 * the two stacked views that share them. Each touch callback updates the managers and then usually
 * calls checkStatus, which finds the next empty slot, sets which shelf accepts touches, shows or
 * hides shelves and enables the game button. attachGameActivity orders the slots from cart birth
 * times and the time of day, then hands every slot's data to the game activity as intent extras.
 */
package jp.selletro.tbt.android.sho;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.selletro.tbt.android.sho.face.CartMngr;
import jp.selletro.tbt.android.sho.face.FaceBoardSurfaceView;
import jp.selletro.tbt.android.sho.face.FaceBoardTouchView;
import jp.selletro.tbt.android.sho.face.PhotoStoreMngr;
import jp.selletro.tbt.android.sho.face.StoreMngr;
import jp.selletro.tbt.android.sho.face.SunMoomMngr;

/**
 * Implements both listener interfaces so the surface view reports finished shelf animations and
 * the touch view reports touches back here; setupBody registers this activity with each view.
 */
public class FaceActivity extends Activity implements
    FaceBoardSurfaceView.anmFinishedListener, // サーフェイス関連
    FaceBoardTouchView.touchedListener        // タッチ関連 
{
    // ** 定数
    public static final int REQUEST_CODE_GAME_ACTIVITY = 1;
    
    /**
     * onActivityResult reads extras only for the camera code; any RESULT_OK result, game or
     * camera, also plays the tap sound.
     */
    public static final int REQUEST_CODE_CAMERA_ACTIVITY = 2;

    // ** Instance
    //  サウンドストア
    private SoundStore storeSound;
    // 時刻、日付管理
    private SunMoomMngr mngrSunMoom;
    // 店マネージャ
    private StoreMngr mngrStore; 
    // カメラ店マネージャ
    private PhotoStoreMngr mngrPhotoStore;
    // カートマネージャ
    private CartMngr mngrCart;
    // 描画フェイスボード
    private FaceBoardSurfaceView surfaceBoard;
    // タッチ取得用ボード 
    private FaceBoardTouchView touchBoard;

    // ** Widget
    // ナビバー表示文字、途中経過を伝える
    protected TextView textViewNaviMsg;
    // 次へ 
    protected Button btnNext;

    // デバイス画面サイズ
    private float wDevice, hDevice;

    // ナビバー高さ
    private float hNaviBar;
    
    // 呼出元から受け取り、ゲームへそのまま渡す
    private boolean isOkStack9;

    
    // ** Method
    // 前のページに戻る
    private void backToPrevPage() {
        // The result carries no extras; both the back button and the hardware back key end up
        // here.
        Intent intentBack = new Intent();
        setResult(RESULT_OK, intentBack);
        finish();
    }
    
    
    // 次、ゲームに移行 
    private void attachGameActivity() {
        // タップサウンド
        storeSound.playFaceBtnTap();
        
        // 選択が終わっているので先攻後攻を決める
        final int maxPlayer = CmnConst.MAX_PLAYER;
        
        // spanYou is a fixed zero reference, and each friend span is cart 0's birth time minus
        // that friend's; at or before 12 by whatTimeNow both friend spans change sign, so the
        // ordering below flips with the time of day.
        long spanYou = 0;
        long spanFriend0 = mngrCart.birthTime(0) - mngrCart.birthTime(1);
        long spanFriend1 = mngrCart.birthTime(0) - mngrCart.birthTime(2);
        
        // 12時以前なら逆転
        if (mngrSunMoom.whatTimeNow() <= 12.0) {
            spanFriend0 = -spanFriend0;
            spanFriend1 = -spanFriend1;
        }
    
        // 順序、最後はカート0番
        int[] odr = new int[maxPlayer];
        // Cart 0 always takes the last order position; only positions 0 and 1 and the launch value
        // depend on the spans below.
        odr[2] = 0;
        int launchPlayer; 
        
        // When zero is below both spans, launch is 2 and the friend with the smaller span goes
        // first, e.g. spans 5 and 8 give odr {1,2,0}; the next branch, zero above both, gives
        // launch 0 with the same friend ordering.
        if (( spanYou < spanFriend0 && spanYou < spanFriend1) ) {
            // 先攻を決定
            launchPlayer = 2;
            // 順序を決定
            if ( spanFriend0 < spanFriend1 ) {
                odr[0] = 1;
                odr[1] = 2;
            } else {
                odr[0] = 2;
                odr[1] = 1;
            }
        } else if ((spanYou > spanFriend0 && spanYou > spanFriend1) ) {
            // 先攻を決定
            launchPlayer = 0;
            // 順序を決定
            if ( spanFriend0 < spanFriend1 ) {
                odr[0] = 1;
                odr[1] = 2;
            } else {
                odr[0] = 2;
                odr[1] = 1;
            }
        } else {
            // 先攻を決定
            launchPlayer = 1;
            // 順序を決定
            if ( spanFriend0 < spanYou ) {
                // Reached when zero lies between the two spans or equals either one; launch is 1,
                // e.g. spans -3 and 4 give odr {2,1,0}, while spans 0 and 5 fall here too and give
                // {1,2,0}.
                odr[1] = 1;
                odr[0] = 2;
            } else {
                odr[1] = 2;
                odr[0] = 1;
            }
        } 
        
        // cartから素材転送
         
        // 顔イメージ番号（カメラ）
        int[] aryPhoto = new int[maxPlayer];
        // 顔イメージ番号（中立顔）、
        int[] aryFace = new int[maxPlayer];
        // 思考ルーチン、使用者による設定
        int[] aryWay = new int[maxPlayer];
        // 顔背景色 
        int[] aryColor = new int[maxPlayer];
        // 顔の中心座標 
        float[] aryCenterX = new float[maxPlayer];
        float[] aryCenterY = new float[maxPlayer];
        
        // オーダー確定、データ移送 
        boolean hasHumanFriend = false;
        // Each array index is an order position, and position i copies the data of cart odr[i], so
        // the arrays hold players in play order, not in cart order.
        for (int iOdr = 0; iOdr < maxPlayer; iOdr++) {
            aryPhoto[iOdr] = mngrCart.cdPhoto(odr[iOdr]);
            aryFace[iOdr] = mngrCart.cdFace(odr[iOdr]);
            aryWay[iOdr] = mngrCart.thinkWay(odr[iOdr]);
            aryColor[iOdr] = mngrCart.cdColor(odr[iOdr]);
            PointF cntr = mngrCart.centerFace(odr[iOdr]);
            aryCenterX[iOdr] = cntr.x;
            // The board sits below the nav bar in the root layout, so adding hNaviBar moves the
            // board-relative center down by the bar's height.
            aryCenterY[iOdr] = cntr.y + hNaviBar;

            // フレンドが人間の場合が有るか
            if (odr[iOdr] > 0) {
                // Only friend carts count, since odr holds 0 only for cart 0; a human cart 0
                // leaves hasHumanFriend false.
                if (aryWay[iOdr] == CmnConst.THINK_WAY_IS_HUMAN) {
                    hasHumanFriend = true;
                }
            }
        }
        
        Intent intentGame = new Intent();
        
        intentGame.setClass(this, GameActivity.class);
        // サウンドオンオフ
        intentGame.putExtra("isOnSound", storeSound.isOnSound());
        // 画面サイズデータ送る
        intentGame.putExtra("wDevice", wDevice);
        intentGame.putExtra("hDevice", hDevice);
        // カートから顔サイズ取得
        intentGame.putExtra("wFace", mngrCart.wFace());
        // 情報転送、
        intentGame.putExtra("photo0", aryPhoto[0]);
        // The digit in each key is the order position, so photo0 belongs to whichever cart plays
        // first, not to cart 0.
        intentGame.putExtra("face0", aryFace[0]);
        intentGame.putExtra("way0", aryWay[0]);
        intentGame.putExtra("clr0", aryColor[0]);
        intentGame.putExtra("cntr0x", aryCenterX[0]);
        intentGame.putExtra("cntr0y", aryCenterY[0]);
        intentGame.putExtra("photo1", aryPhoto[1]);
        intentGame.putExtra("face1", aryFace[1]);
        intentGame.putExtra("way1", aryWay[1]);
        intentGame.putExtra("clr1", aryColor[1]);
        intentGame.putExtra("cntr1x", aryCenterX[1]);
        intentGame.putExtra("cntr1y", aryCenterY[1]);
        intentGame.putExtra("photo2", aryPhoto[2]);
        intentGame.putExtra("face2", aryFace[2]);
        intentGame.putExtra("way2", aryWay[2]);
        intentGame.putExtra("clr2", aryColor[2]);
        intentGame.putExtra("cntr2x", aryCenterX[2]);
        intentGame.putExtra("cntr2y", aryCenterY[2]);
        // launch is the value picked by the span comparison above, passed through unchanged.
        intentGame.putExtra("launch", launchPlayer);
        
        intentGame.putExtra("hasHumanFriend", hasHumanFriend);
        
        intentGame.putExtra("isOkStack9", isOkStack9);
        
        // When the game returns RESULT_OK, onActivityResult only plays the tap sound because the
        // request code is not the camera's.
        startActivityForResult(intentGame, REQUEST_CODE_GAME_ACTIVITY);
    
    }
    
    // ** ステータスdataを取得
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result of either kind is ignored entirely, with no sound and no shelf
        // change.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA_ACTIVITY) {
                // data より取得して処理
                boolean isTake = data.getBooleanExtra("isTake", false);
                boolean hasNoEnableCamera = data.getBooleanExtra("hasNoEnableCamera", false);
                cameraViewControllerFinishedWithIsTake(isTake, hasNoEnableCamera);
            }
            
            // 戻ってきたときの音
            storeSound.playFaceBtnTap();
        }
    }
    
    
    /**
     * The camera activity receives the same screen and face sizes the game gets, plus the photo
     * code that the photo shelf will fill next.
     */
    private void goToNextCamera() {
        // camera activity を呼び出す
        Intent intentCamera = new Intent();
        intentCamera.setClass(this , CameraActivity.class);
        // 画面サイズデータ送る
        intentCamera.putExtra("wDevice", wDevice);
        intentCamera.putExtra("hDevice", hDevice);
        // カートから顔サイズ取得
        intentCamera.putExtra("wFace", mngrCart.wFace());
        
        // 次にセットする写真番号
        int cdPhotoForNextSet = mngrPhotoStore.cdPhotoForNextSet();
        intentCamera.putExtra("cdPhoto", cdPhotoForNextSet);
        // The select sound is played after startActivityForResult returns, while this activity is
        // still on screen.
        startActivityForResult(intentCamera, REQUEST_CODE_CAMERA_ACTIVITY);
        
        // 選択音 
        storeSound.playFaceSelect();
    }
    

    // カメラ画面から戻ったときの処理
    public void cameraViewControllerFinishedWithIsTake(boolean isTake, boolean hasNoEnableCamera) {
        // カメラが無くて、写真を取れないときの対応
        if (hasNoEnableCamera) {
            // Marks the camera as unusable on the photo shelf first, so the photo count checked at
            // the end already reflects it.
            mngrPhotoStore.onHasNoEnableCamera();
        }
        
        // isTake は、写真をとれたかでTrue
        if (isTake) {
            mngrPhotoStore.onPhotoTakeByCamera();
        } else {
            // 取らない場合、選択音のみ 
            storeSound.playFaceSelect();
        }
        
        // 一個も無かったら faceStore に戻る
        if (mngrPhotoStore.countPhoto() == 0) {
            // With no photo at all, for instance when the camera could not take one and none
            // existed before, the face shelf is brought back so the player is not left on an empty
            // shelf.
            switchFromPhotoStoreToFaceStore();
        }
    }
    
    
    /**
     * Ignored while the photo shelf is in delete mode; otherwise it flips the slot between human
     * and robot, and any think way other than human becomes human. The null check on
     * mngrPhotoStore lets this run before setupBody has created it.
     */
    @Override
    public void onTouchCartSwitchDowned(int idxFace) {
        // ** タッチ系
        if ( mngrPhotoStore != null && mngrPhotoStore.isInDustBoxState() )  {
            // if dust box mode, nothing to do in this method
        } else {
            // 現在の思考ルーチンを取得
            int thinkWay = mngrCart.thinkWay(idxFace);
            // 逆転させる
            if (thinkWay == CmnConst.THINK_WAY_IS_HUMAN) {
                thinkWay = CmnConst.THINK_WAY_IS_ROBOT;
                storeSound.playFaceSwitchRobot();
            } else {
                thinkWay = CmnConst.THINK_WAY_IS_HUMAN;
                storeSound.playFaceSwitchHuman();
            }
            mngrCart.setThinkWay(idxFace, thinkWay);
        }
    }
    
    
    @Override
    public void onTouchCartBtnDelDowned(int idxCartFace) {  
        // In delete mode a cart delete does nothing; otherwise a positive face code means the slot
        // holds a shelf face and zero means it holds a camera photo, and each case clears the slot
        // and the matching shelf selection.
        if ( mngrPhotoStore != null && mngrPhotoStore.isInDustBoxState() )  {
            // if dust box mode, nothing to do in this method
        } else {
        
            // 選択解除、カート上の顔削除
            int cdFace = mngrCart.cdFace(idxCartFace);
            // カメラ画像を選択した場合は０
            if (cdFace > 0) {
                // カート該当サークルの削除
                mngrCart.removeCdFace(idxCartFace);
                // 店棚の選択解除
                int idxFace = mngrStore.idxFaceFromCdFace(cdFace);
                // The shelf is indexed by position, so the face code is mapped back to its shelf
                // index before the selection mark is cleared.
                mngrStore.setIsSelected(idxFace, false);
            } else {
                // ** カメラ画像を選択した場合
                int cdPhoto = mngrCart.cdPhoto(idxCartFace);
                // カート該当サークルの削除
                mngrCart.removeCdPhoto(idxCartFace);
                // photostore の選択解除
                int idxFace = mngrPhotoStore.idxFaceFromCdFace(cdPhoto);
                mngrPhotoStore.setIsSelected(idxFace, false);
            }
    
            // 削除音
            storeSound.playFaceDelete();
            
            // checkStatus sees the now-empty slot, makes it the next one to fill and disables the
            // game button again.
            checkStatus();
        }
    }
    
    
    // 商品選択
    @Override
    public void onTouchStoreFaceDowned(int idxStoreFace) {  
        // 選択 
        mngrStore.setIsSelected(idxStoreFace, true);
    
        // 素材と紐づける
        int cdFc = mngrStore.cdFaceFromIdxFace(idxStoreFace);
        // No slot index is passed here; checkStatus has already recorded the next empty slot on
        // the cart through setIdxCartFaceSelecting.
        mngrCart.setCdFace(cdFc);
        
        // 選択音
        storeSound.playFaceSelect();
        
        checkStatus();
    }
    
    
    // カメラマーク選択
    @Override
    public void onTouchStorePhotoDowned() {  
        // 商品棚交換
        switchFromFaceStoreToPhotoStore();
        
        // 一個も無い場合、カメラ画面に遷移
        if (mngrPhotoStore.countPhoto() == 0) {
            // With no photo yet, the shelf is swapped and the camera opens right away, and
            // goToNextCamera plays its own select sound, so only the other branch plays one here.
            goToNextCamera();
        } else {
            // 選択音
            storeSound.playFaceSelect();
        }
    }
    
    
    // 写真棚のキャンセル 
    @Override
    public void onTouchPhotoStoreCancelDowned() {
        // dust box mode のとき、何もせず
        if (!mngrPhotoStore.isInDustBoxState()) {
            // Leaving the photo shelf is blocked while delete mode is on, so delete mode is always
            // ended on the photo shelf.
            switchFromPhotoStoreToFaceStore();
            // 選択音
            storeSound.playFaceSelect();
        }
    }
    
    
    @Override
    public void onTouchPhotoStoreCameraDowned() {
        if (!mngrPhotoStore.isInDustBoxState()) {
            // Opens the camera only when the photo shelf reports a nonzero next photo code, and
            // never in delete mode.
            if ( mngrPhotoStore.cdPhotoForNextSet() != 0) {
                goToNextCamera();
            }
        }
    }

    
    // ** ゴミ箱
    @Override
    public void onTouchPhotoStoreDustBoxDowned() {
        // 削除モード有効化、あるいは解除
        // 写真が無いときは反応せず
        if (mngrPhotoStore.isInDustBoxState() || 
                ((mngrPhotoStore.countPhoto() > 0)
                   && (mngrPhotoStore.countDeletablePhoto() > 0)
                )
           )
        {
            // Delete mode can always be turned off, but it turns on only when at least one photo
            // exists and at least one of them can be deleted.
            mngrPhotoStore.switchStateDustBox();
        
            // 選択音
            storeSound.playFaceSelect();
        }
    }
    
    
    // 写真棚の写真タッチ、削除モードなら削除、そうでなければ選択
    @Override
    public void onTouchPhotoStoreFaceDowned(int idxStoreFace) {
        // In delete mode a photo touch deletes instead of selects; when no deletable photo is
        // left, delete mode ends, and if no photo remains at all the face shelf returns.
        if (mngrPhotoStore.isInDustBoxState()) {
            mngrPhotoStore.deletePhotoWithIdxPhoto(idxStoreFace);
            // 削除可能な画像が無くなったら、普通モードに戻る
            if (mngrPhotoStore.countDeletablePhoto() <= 0) {
                mngrPhotoStore.switchStateDustBox();
                
                // 一個もなかったら faceStore に戻る
                if (mngrPhotoStore.countPhoto() <= 0) {
                    switchFromPhotoStoreToFaceStore();
                }
            }
        
            // 削除音
            storeSound.playFaceDelete();
        } else {
            // ** 写真選択
            
            mngrPhotoStore.setIsSelected(idxStoreFace, true);
            
            // カートに写真を置く
            int cdFc = mngrPhotoStore.cdFaceFromIdxFace(idxStoreFace);
            // As with shelf faces, setCdPhoto takes no slot index and relies on the selecting slot
            // that checkStatus set.
            mngrCart.setCdPhoto(cdFc);  
            
            // 選択音
            storeSound.playFaceSelect();
            
            checkStatus();
        }
    }
    
    
    // 商品棚から写真棚へ
    private void switchFromFaceStoreToPhotoStore() {
        // 選択不許可にする
        touchBoard.changeIsAcceptDownStore(false);
    
        // Touches on the outgoing shelf are turned off before the hidden flags swap and the
        // incoming shelf is enabled last, so a touch is never accepted on a hidden shelf.
        mngrStore.setIsHidden(true);
        mngrPhotoStore.setIsHidden(false);
        
        touchBoard.changeIsAcceptDownPhotoStore(true);
    }
    
    
    // 写真棚から商品棚へ
    private void switchFromPhotoStoreToFaceStore() {
        // 選択不許可にする
        touchBoard.changeIsAcceptDownPhotoStore(false);
        
        mngrPhotoStore.setIsHidden(true);
        mngrStore.setIsHidden(false);
        
        touchBoard.changeIsAcceptDownStore(true);
    
    }
    
    
    // 全部のカートの顔を選択済みかチェックし、画面状態を更新
    private void checkStatus() {
        // Recomputes all screen state from the cart alone, so it can run after any change and is
        // called by resetParts at startup.
        boolean isAllSelected;
        
        // 仮設定
        isAllSelected = true;
        boolean hasSelect = false;
        int idxCartFaceNextSelect = -1;
        int idxCartFace;

        for (idxCartFace = 0; idxCartFace < mngrCart.maxFace(); idxCartFace++) {
            
            // A slot is empty only when both its face code and its photo code are zero; the first
            // empty slot in index order becomes the next one to fill, e.g. slot 0 full and slots 1
            // and 2 empty gives 1.
            if ((mngrCart.cdFace(idxCartFace) == 0) 
                    && (mngrCart.cdPhoto(idxCartFace) == 0))
            {
                // 次に選択するカート 
                if (idxCartFaceNextSelect == -1) {
                    idxCartFaceNextSelect = idxCartFace;    
                }
                isAllSelected = false;
            } else {
                hasSelect = true;
            }
        }
        // Stores -1 when every slot is filled.
        mngrCart.setIdxCartFaceSelecting(idxCartFaceNextSelect);
        

        // ** 画面モード系 
        touchBoard.changeIsAcceptDownStore(false);
        touchBoard.changeIsAcceptDownPhotoStore(false);
        
        // Both shelves are disabled first, then at most one is enabled again: the photo shelf if
        // it is visible, else the face shelf; once every slot is full neither accepts touches.
        if (isAllSelected == false) {
            if (mngrPhotoStore != null && mngrPhotoStore.isHidden() == false) {
                // ** カメラ店（写真選択）モード
                touchBoard.changeIsAcceptDownPhotoStore(true);
            } else {
                // ** 店商品選択画面モード
                touchBoard.changeIsAcceptDownStore(true);
            }
        }
    
        
        // 選択済みがあるときのみカート選択可 
        if (hasSelect) {
            // Cart buttons respond only when some slot holds a face or photo, so an all-empty cart
            // has nothing to delete or switch.
            touchBoard.changeIsAscceptDownCart(true);
        } else {
            touchBoard.changeIsAscceptDownCart(false);
        }
        
        
        if (isAllSelected ) {
            // ** 全部選択済 
            
            // 写真店モード？
            if (mngrPhotoStore.isHidden() == false) {
                // When every slot is full the photo shelf is hidden outright and the face shelf is
                // made visible, so the next check can animate it away.
                mngrPhotoStore.setIsHidden(true);           
                mngrStore.setIsHidden(false);
            }

            
            if (mngrStore.isHidden() == false) {
                // The face shelf is marked hidden only later, by onStoreToHideFinished, so it
                // keeps drawing while the animation runs.
                hideStoreWithAnime();
            }
            
        } else {
            // ** 未選択画像が存在する ** 
            if (mngrPhotoStore.isHidden() && (mngrStore.isHidden())) {
                // Slides the face shelf back only when both shelves are hidden, which happens
                // after a delete empties a slot on a full cart.
                showStoreWithAnime();
            }
        }
        
        
        // ** choice message ** 
        if (isAllSelected) {
            // Message rule: the "you" label for slot 0, the friends label for slots 1 and up, and
            // the general select label once all slots are full.
            textViewNaviMsg.setText(R.string.label_select_sho);
        } else {
            if (idxCartFaceNextSelect == -1) {
                textViewNaviMsg.setText(R.string.label_select_sho);
            }
            else if(idxCartFaceNextSelect == 0){
                // playerの分
                textViewNaviMsg.setText(R.string.label_select_you);
            } else {
                // フレンドの分
                textViewNaviMsg.setText(R.string.label_select_friends);
            }
        } 

        // ** ナビベースの次 
        if (isAllSelected ) {
            // The game button, and so attachGameActivity, can only be used once every slot is
            // filled.
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
        
    }
    
    
    @Override
    public void onStoreToHideFinished() {
        // Called by the surface view when the hide animation ends; the hidden flag is set only now
        // so the shelf stays visible during the animation.
        mngrStore.setIsHidden(true);
    }

    
    private void hideStoreWithAnime() {
        // The 300 passed to the store sets the length of the hide animation; its unit is decided
        // inside StoreMngr.
        mngrStore.setAnmToHide(300);
    }
    

    @Override
    public void onStoreToShowFinished() {
    
    }
    
    
    /**
     * The hidden flag is cleared before setAnmToShow so the shelf is drawn during the slide-in;
     * the finished callback for showing then has nothing left to do.
     */
    private void showStoreWithAnime() {
        // 非表示属性をなくす必要有り
        mngrStore.setIsHidden(false);
        mngrStore.setAnmToShow(300);
    }


    
    // 各プロパティのリセットと、表示開始
    private void resetParts() {
        // 店マネージャ
        mngrStore.resetStore();
        
        // カートマネージャ
        mngrCart.resetCart();
        
        // Runs after both resets so the first screen state, message and game button come from the
        // freshly emptied cart.
        checkStatus();
        
    }

    
    // ** ボディの構築・サーフェイスの作成
    private void setupBody(RelativeLayout viewBoard, float hBoard)
    {
        // Scales every size by the smaller of the width and height ratios against the reference
        // screen, so the layout fits both ways; e.g. ratios 2.0 and 1.5 give 1.5.
        float prmRatio = wDevice / CmnConst.IPHONE3_WIDTH;
        float prmRatio_h = hDevice / CmnConst.IPHONE3_HEIGHT;
        
        if (prmRatio_h < prmRatio) {
            prmRatio = prmRatio_h;
        }
        
        // 顔
        float wFace = CmnConst.IPHONE3_FACE_WIDTH;
        wFace = wFace * prmRatio;
        
        // カート関連
        // カートのbtn del 幅
        float wBtnDel = 22;
        wBtnDel = wBtnDel * prmRatio;
        float wSwitch = 72;
        float hSwitch = 34;
        wSwitch = wSwitch * prmRatio;
        hSwitch = hSwitch * prmRatio;
        
        
        // ** 店棚
        float wStore;
        // マージン
        float mrgnRgt;
        
        mrgnRgt = 7;        
        mrgnRgt = mrgnRgt * prmRatio;
        // The shelf holds three faces across with a margin on each side and between them, e.g.
        // face 64 and margin 7 give 3*64 + 4*7 = 220.
        wStore = wFace*3 + mrgnRgt*4;
        
        
        // ** ラベル
        float wLabel = 72;
        float hLabel = 32;
        float tGuideLabel = 12;
        wLabel = wLabel * prmRatio;
        hLabel = hLabel * prmRatio;
        tGuideLabel *= prmRatio;

        // ** Instance
        //  時刻、日付管理
        mngrSunMoom = new SunMoomMngr(wDevice, hBoard);
        // 店マネージャ
        mngrStore = new StoreMngr(wDevice, hBoard, wStore, wFace, mrgnRgt);
        // カメラ店マネージャ
        mngrPhotoStore = new PhotoStoreMngr(wDevice, hBoard, wStore, wFace, mrgnRgt, this);
        // カートマネージャ
        mngrCart = new CartMngr(wDevice, hBoard, wStore, wFace, wBtnDel, wSwitch, hSwitch);
        // 描画フェイスボード
        surfaceBoard = new FaceBoardSurfaceView(this, wDevice, hBoard, mngrSunMoom, mngrStore, mngrCart, mngrPhotoStore);
        // 背景イメージ作成
        surfaceBoard.makeBackGroundImage(wLabel, hLabel, tGuideLabel, wStore);
        
        // The surface view is added first and the touch view second at the same size; in a
        // RelativeLayout the later child sits on top and gets touches first.
        RelativeLayout.LayoutParams layoutParamsSurfaceFaceBoard = new RelativeLayout.LayoutParams((int)wDevice, (int)hBoard);
        surfaceBoard.setAnmFinishedListener(this);
        viewBoard.addView(surfaceBoard, layoutParamsSurfaceFaceBoard);
        
        // タッチ取得用ボード 
        touchBoard = new FaceBoardTouchView(this, mngrStore, mngrCart);
        touchBoard.setPhotoStoreMngr(mngrPhotoStore);
        RelativeLayout.LayoutParams layoutParamsTouchBoard = new RelativeLayout.LayoutParams((int)wDevice, (int)hBoard);
        touchBoard.setTouchedListener(this);
        // The touch view reads the same manager objects the surface view draws from, so a
        // touch-side change shows up on the next redraw.
        viewBoard.addView(touchBoard, layoutParamsTouchBoard);

    }
    
    
    // ** ナビバーの構築
    private void setupNaviBar(LinearLayout viewNaviBar, float hNaviBar, float wBtn, float fontSize) {
        // The back and game buttons share one LayoutParams of fixed width, and the message between
        // them gets weight 1 so it takes the remaining width of the bar.
        LinearLayout.LayoutParams linearParamsBtn = new LinearLayout.LayoutParams((int)wBtn, (int)hNaviBar);
        Button btnPrev = new Button(FaceActivity.this);
        btnPrev.setTextSize(fontSize);
        btnPrev.setText("back");
        viewNaviBar.addView(btnPrev, linearParamsBtn);
        
        textViewNaviMsg = new TextView(FaceActivity.this);
        textViewNaviMsg.setTextSize(fontSize);
        textViewNaviMsg.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams linearParamsNaviMsg = new LinearLayout.LayoutParams((int)wBtn, (int)hNaviBar);
        linearParamsNaviMsg.weight = 1;
        viewNaviBar.addView(textViewNaviMsg, linearParamsNaviMsg);
        textViewNaviMsg.setText(R.string.label_select_sho);

        btnNext = new Button(FaceActivity.this);
        btnNext.setTextSize(fontSize);
        btnNext.setText("game");
        viewNaviBar.addView(btnNext, linearParamsBtn);

        // ナビバーのイベント処理 
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToPrevPage();
            } });
        
        // ** navi bar Next -> game
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ** ゲームパートに移行
                attachGameActivity();
            } });
   
    }

    
    // ** RootViewにlinearLayout生成、上にナビバー、下に作業場
    private void setupParts() {
        // Uses the same smaller-ratio rule as setupBody; hNaviBar is stored in the field here
        // because attachGameActivity later adds it to the face centers.
        float prmRatio = wDevice / CmnConst.IPHONE3_WIDTH;
        
        float prmRatio_h = hDevice / CmnConst.IPHONE3_HEIGHT;
        
        // 短い方に合わせる
        if (prmRatio_h < prmRatio) {
            prmRatio = prmRatio_h;
        }
        
        float adjustRatio = getResources().getDisplayMetrics().density;
        // setTextSize(float) takes scaled pixels, so dividing the pixel scale by the display
        // density cancels it out, e.g. ratio 1.5 on density 1.5 keeps 15.
        float fontSize = 15.0f * prmRatio / adjustRatio;
        
        // ナビバー　高さ
        hNaviBar = CmnConst.IPHONE3_NAVIBAR_HEIGHT * prmRatio;
        
        // ナビボタン幅
        float navBtnWidth = 100.0f * prmRatio;
        
        // ** リニアレイアウトを生成
        final LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The root layout is vertical, so the nav bar added first sits at the top and the board
        // added after it sits below it.
        setContentView(linearLayout);

        // リニアレイヤー（ナビバー）
        LinearLayout viewNaviBar = new LinearLayout(this);
        viewNaviBar.setBackgroundColor(0xff555555);
        LinearLayout.LayoutParams linearParamsNaviBar = new LinearLayout.LayoutParams((int)wDevice, (int)hNaviBar);
        // rootViewにnavibarをAdd
        linearLayout.addView(viewNaviBar, linearParamsNaviBar);
        
        setupNaviBar(viewNaviBar, hNaviBar, navBtnWidth, fontSize);

        // The board gets whatever height is left below the nav bar, and every manager is sized to
        // it.
        float hBoard = hDevice - hNaviBar;
        
        // 作業場・本体、ナビバーの下に配置
        RelativeLayout viewBoard = new RelativeLayout(this);
        viewBoard.setBackgroundColor(0xffffffff);
        RelativeLayout.LayoutParams layoutParamsWorkBase = new RelativeLayout.LayoutParams((int)wDevice, (int)hBoard);
        linearLayout.addView(viewBoard, layoutParamsWorkBase);
        
        // setupBody must run after setupNaviBar because resetParts then calls checkStatus, which
        // needs the message view and the game button as well as the managers and views created
        // here.
        setupBody(viewBoard, hBoard);

    }
    
    
    // ** 各プロパティの解放 
    private void closedownParts() {
        // 時刻、日付管理
        mngrSunMoom.closedownSunMoom();
        // 商品棚マネージャ
        mngrStore.closedownStore();
        // カメラ店マネージャ
        mngrPhotoStore.closedownStore();
        // カートマネージャ
        mngrCart.closedownCart();
        // 商品タッチボード
        touchBoard.closedownFaceBoardTouchView();
        // 描画フェイスボード
        surfaceBoard.closedownFaceBoardSurfaceView();
        
        // Mngr, Board 解放
        mngrSunMoom = null;
        // After the managers and views are shut down their references are cleared; the sound store
        // is shut down last, after the views that use it.
        mngrStore = null;
        mngrPhotoStore = null;  
        mngrCart = null;
        touchBoard = null;
        surfaceBoard = null;

        btnNext = null;
        
        storeSound.closedownSound();
        storeSound = null;
    
    }
    
    
    // ** Activityライフサイクル 
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 設定データを呼出元から読み込む
        Intent intent = getIntent();
        // サウンド 
        boolean isOnSound = intent.getBooleanExtra("isOnSound", false);
        // 画面サイズ
        wDevice = intent.getFloatExtra("wDevice", 0);
        // Both screen sizes default to 0 when the caller passes none, and every later layout size
        // derives from them.
        hDevice = intent.getFloatExtra("hDevice", 0);
        
        isOkStack9 = intent.getBooleanExtra("isOkStack9", false);

        // ** サウンド関係 
        // 素材音格納と再生 
        storeSound = new SoundStore(this, SoundStore.SOUND_PURPOSE_IS_FACE, isOnSound);
        
        // setupParts creates all managers and widgets, so it must run before resetParts, whose
        // checkStatus reads them.
        setupParts();
        resetParts();
        
        setupZoneNonMarketLog();
    }

    
    // システム・ソフトキーイベント
    @Override
    public boolean onKeyDown(
            int keyCode, // 押し下げキー形態
            KeyEvent event) // イベント
    {
        // Only the back key is handled, ending the screen like the back button; every other key
        // returns false and is reported as unhandled.
        boolean isProcessed = false;
        
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           backToPrevPage();
           isProcessed = true;
        }
        
        return isProcessed;
    }

    
    @Override
    protected void onStart() {
        super.onStart();
    }

    
    // ** サーフェイスの再描画の開始・停止
    @Override
    protected void onResume() {
        super.onResume();
        
        // Redrawing runs only while the activity is in the foreground and stops in onPause.
        surfaceBoard.reDrawSwitchOn();
    }
    
    
    @Override
    protected void onPause() {
        super.onPause();
        
        surfaceBoard.reDrawSwitchOff();
    }
    
    
    @Override
    protected void onRestart() {
        super.onRestart();
        
        // onRestart is followed by onStart and onResume, so after a restart the redraw switch is
        // turned on in both places.
        surfaceBoard.reDrawSwitchOn();
    }

    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    
    @Override
    protected void onDestroy() {
        
        // ** プロパティの解放 
        closedownParts();
        
        // Parts are shut down before super.onDestroy, while the views are still attached to the
        // activity.
        super.onDestroy();
    }

    
	private void setupZoneNonMarketLog() {
		// The created instance is not kept; whatever it does happens in its constructor, given
		// this activity.
		new ZoneNonMarketLog(this);
	}
}
