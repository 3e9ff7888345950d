/*
 * Renders a board scene on a SurfaceView from a background thread: a background picture, a moving
 * sun and moon, a store panel of face tiles, cart slots and, only on devices with a camera, a
 * photo store panel. Manager objects supply positions, sizes and state, and two image stocks
 * supply the bitmaps. The run loop locks the canvas, draws the layers back to front, posts the
 * frame and sleeps to aim at about one frame every 30 ms. Surface callbacks start and stop that
 * thread. The store's move animation is interpolated from the clock each frame and reports its end
 * through a listener.
 */
package jp.selletro.tbt.android.sho.face;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.selletro.tbt.android.sho.CmnConst;
import jp.selletro.tbt.android.sho.R;

/**
 * The view registers itself as its own surface callback and is the Runnable that the drawing
 * thread runs, so all draw methods below run on that thread rather than the UI thread.
 */
public class FaceBoardSurfaceView
extends SurfaceView
implements SurfaceHolder.Callback, Runnable {
    /**
     * Taken from getHolder in the constructor. It also serves as the lock shared by the drawing
     * pass in run and the stop flag write in stopThread.
     */
    private SurfaceHolder holderSurface = null;

    /**
     * A new Thread object is made on each startThread. stopThread sets it back to null after
     * joining it.
     */
    private Thread threadFaceBoard = null;

    /**
     * Loop condition of run. It is volatile so that a stop written by the UI thread is seen by the
     * drawing thread.
     */
    private volatile boolean isThreadRunning = true;

    /**
     * When false, run still loops but skips drawing and sleeps longer, so the board freezes on its
     * last posted frame.
     */
    private boolean isNeedReDraw = true;

    private SunMoomMngr mngrSunMoom;
    private StoreMngr   mngrStore;
    private CartMngr    mngrCart;
    private PhotoStoreMngr  mngrPhotoStore;

    /**
     * Board size in pixels. It sets the size of the background bitmap and of the dimming rectangle
     * in workBlind.
     */
    private float wBoard;
    private float hBoard;

    private AndroFaceImageStock  imageStock;
    private AndroPhotoImageStock imagePhotoStock;

    /**
     * Built by makeBackGroundImage. Until that is called, drawBackGround draws nothing.
     */
    private Bitmap imageBackGround;


    public interface anmFinishedListener {
        public void onStoreToHideFinished();
        public void onStoreToShowFinished();
    }
    /**
     * Used when a store animation with purpose ANM_PURPOSE_IS_TO_HIDE or ANM_PURPOSE_IS_TO_SHOW
     * finishes. It must be set before such an animation completes.
     */
    private anmFinishedListener listenerAnmFinished = null;



    /**
     * Stores the size and the managers before calling makeImages, because makeImages reads the
     * managers to build the image stocks. The drawing thread is not started here but in
     * surfaceCreated.
     */
    public FaceBoardSurfaceView(Context context,
                                float boardW, float boardH,
                                SunMoomMngr     sunMoomMngr,
                                StoreMngr       storeMngr,
                                CartMngr        cartMngr,
                                PhotoStoreMngr  photoStoreMngr)
    {
        super(context);

        isThreadRunning = true;
        isNeedReDraw = true;

        holderSurface = getHolder();
            holderSurface.addCallback(this);
        wBoard = boardW;
        hBoard = boardH;
        mngrSunMoom = sunMoomMngr;
        mngrStore   = storeMngr;
        mngrCart    = cartMngr;
        mngrPhotoStore = photoStoreMngr;
        makeImages(context);
    }

    private void drawBackGround(Canvas canvas) {
        if (imageBackGround != null) {
            canvas.drawBitmap(imageBackGround, 0, 0, null);
        }
    }

    /**
     * Each call advances the sun and moon through moveSunMoon, so they move only while frames are
     * being drawn. Both bodies are squares of side wSunMoon placed around their centers, for
     * example center (100, 50) with side 40 gives a top left corner of (80, 30). The moon is
     * nested inside the sun check, so a missing sun image also hides the moon.
     */
    private void drawSunMoon(Canvas canvas) {
        if (mngrSunMoom != null) {
            mngrSunMoom.moveSunMoon();
            float wSunMoon = mngrSunMoom.wSunMoon();

            PointF centerSun = mngrSunMoom.centerSun();
            int lSun = (int)(centerSun.x - wSunMoon/2);
            int tSun = (int)(centerSun.y - wSunMoon/2);
            Bitmap imageSun = imageStock.imageSun();
            if (imageSun != null) {
                canvas.drawBitmap(imageSun, lSun, tSun, null);

                PointF centerMoon = mngrSunMoom.centerMoon();
                int lMoon = (int)(centerMoon.x - wSunMoon/2);
                int tMoon = (int)(centerMoon.y - wSunMoon/2);
                Bitmap imageMoon = imageStock.imageMoon();
                if (imageMoon != null) {
                    canvas.drawBitmap(imageMoon, lMoon, tMoon, null);
                }
            }
        }
    }

    /**
     * Draws nothing while the store is hidden. Otherwise it draws a square backing of side wStore,
     * every face tile placed relative to the store center, and the camera or photo icon in its own
     * cell when the device has a camera.
     */
    private void drawStore(Canvas canvas) {
        if (mngrStore != null && mngrStore.isHidden() == false)
        {
            float wStore = mngrStore.wStore();
            PointF cntr = mngrStore.centerStore();
            float centerX = cntr.x;
            float centerY = cntr.y;
            // The drawn center moves linearly from centerStore toward anmPostCenter by the share
            // of the duration that has passed. For example, 100 ms into a 400 ms animation gives a
            // ratio of 0.25, so a center x of 100 heading to 200 is drawn at 125. The stored
            // center is not changed here, only the drawn one.
            if (mngrStore.anmIsInAnm() == true) {
                float passMilliSec = System.currentTimeMillis()
                        - mngrStore.anmReqMilliTime();
                float anmDuration = mngrStore.anmDuration();
                float ratio = passMilliSec / anmDuration;
                PointF anmPostCenter = mngrStore.anmPostCenter();
                // Once the ratio reaches 1 the store snaps to the end point. A zero duration gives
                // Infinity or NaN, and both fail ratio < 1.0, so that case also ends at once.
                if (ratio < 1.0) {
                    centerX += (anmPostCenter.x - centerX)*ratio;
                    centerY += (anmPostCenter.y - centerY)*ratio;
                } else {
                    centerX = anmPostCenter.x;
                    centerY = anmPostCenter.y;
                    int purpose = mngrStore.anmPurpose();
                    // The animation is cleared before the callbacks, so the finish callback fires
                    // only once and not on every later frame. Purpose ANM_PURPOSE_IS_TO_HIDE reports
                    // hide-finished and ANM_PURPOSE_IS_TO_SHOW reports show-finished; other purposes
                    // report nothing.
                    mngrStore.clrAnm();
                    if (purpose == StoreMngr.ANM_PURPOSE_IS_TO_HIDE) {
                        listenerAnmFinished.onStoreToHideFinished();
                    }
                    if (purpose == StoreMngr.ANM_PURPOSE_IS_TO_SHOW) {
                        listenerAnmFinished.onStoreToShowFinished();
                    }
                }
            }

            int lStore = (int)(centerX - wStore/2);
            int tStore = (int)(centerY - wStore/2);

            Paint paintBg = new Paint();

            paintBg.setColor(CmnConst.COLOR_BASE);
            Rect rectBg = new Rect(lStore, tStore,
                    lStore + (int)wStore, tStore + (int)wStore);
            canvas.drawRect(rectBg, paintBg);

            float wFace = mngrStore.wFace();
            int maxFace = mngrStore.maxFace();
            for (int idxFace = 0; idxFace < maxFace; idxFace++)
            {
                int cdFace = mngrStore.cdFaceFromIdxFace(idxFace);
                PointF centerFace = mngrStore.centerFace(idxFace);

                // Face centers are offsets from the (possibly animating) store center, so the
                // tiles travel with the store. For example, an offset of (-30, 10), a center of
                // (160, 240) and wFace 40 give a corner of (110, 230).
                int lFace = (int)(centerFace.x + centerX - wFace/2);
                int tFace = (int)(centerFace.y + centerY - wFace/2);

                Bitmap imageFace;
                if (mngrStore.isSelected(idxFace)) {
                    imageFace = imageStock.imageFaceSelectedByCdFace(cdFace);
                } else {
                    imageFace = imageStock.imageFaceByCdFace(cdFace);
                }
                // A missing face bitmap returns from the whole method, so the remaining tiles and
                // the photo icon are not drawn in that frame.
                if (imageFace == null)
                { return;}
                canvas.drawBitmap(imageFace, lFace, tFace, null);
            }

            if (mngrPhotoStore != null && mngrPhotoStore.hasCamera())
            //カメラがない環境ではPhotoStoreアイコンは描画しない！
            {
                // 描画対象顔部品の内側にさらにアイコンを載せる設定
                int wFaceInnerI = (int)(wFace * CmnConst.IPHONE3_FACE_INNER_WIDTH / CmnConst.IPHONE3_FACE_WIDTH);

                int mFaceInnerI = (int)((wFace - wFaceInnerI)/2.0f);

                int lFace;
                int tFace;
                PointF centerPhotoFace = mngrStore.centerPhotoFace();

                lFace = (int)(centerPhotoFace.x + centerX - wFace/2) + mFaceInnerI;
                tFace = (int)(centerPhotoFace.y + centerY - wFace/2) + mFaceInnerI;

                Bitmap imagePhotoFace;

                // With no photos the camera icon is shown. Otherwise the photo icon is requested
                // with the manager's redraw flag, which is reported back through
                // onPhotoIconRedrawn only when it was true.
                if (mngrPhotoStore.countPhoto() == 0)
                {
                    imagePhotoFace = imagePhotoStock.imageInnerIconCamera();
                }
                else
                {
                    boolean isNeedRedraw
                            = mngrPhotoStore.isNeedRedrawPhotoIcon();
                    imagePhotoFace = imagePhotoStock.imageInnerIconPhoto
                            (isNeedRedraw);
                    if (isNeedRedraw) {
                        mngrPhotoStore.onPhotoIconRedrawn();
                    }
                }
                canvas.drawBitmap(imagePhotoFace, lFace, tFace, null);
            }
        }
    }

    /**
     * In dust box state this dims the whole board with translucent black. It is called after the
     * store and cart but before drawPhotoStore, so only the photo store panel stays undimmed on
     * top.
     */
    private void workBlind(Canvas canvas)
    {
        if (mngrPhotoStore != null && mngrPhotoStore.isHidden() == false)
        {
            if (mngrPhotoStore.isInDustBoxState())
            {
                Paint paintBlind = new Paint();
                paintBlind.setColor(0x88000000);

                Rect rectBg
                    = new Rect(0, 0, (int)wBoard, (int)hBoard);
                canvas.drawRect(rectBg, paintBlind);
            }
        }
    }

    /**
     * Draws the photo store panel as a green square holding a grid of photo cells, then the dust
     * box, camera and cancel controls. Each control is drawn inside the same centered inner
     * rectangle used for face icons.
     */
    private void drawPhotoStore(Canvas canvas)
    {
        if (mngrPhotoStore != null && mngrPhotoStore.isHidden() == false)
        {
            boolean isInDustBoxState = mngrPhotoStore.isInDustBoxState();
            float wStore = mngrPhotoStore.wStore();
            PointF cntr = mngrPhotoStore.centerStore();
            float centerX = cntr.x;
            float centerY = cntr.y;


            int lStore = (int)(centerX - wStore/2);
            int tStore = (int)(centerY - wStore/2);

            Paint paintBg = new Paint();

            paintBg.setColor(0xFF009051);
            Rect rectBg = new Rect(lStore, tStore,
                    lStore + (int)wStore, tStore + (int)wStore);
            canvas.drawRect(rectBg, paintBg);

            Paint paintCoverDisable  = new Paint();
            Paint paintPhotoLight=  new Paint();
            // 操作無効を表すカバーの色設定
            paintCoverDisable.setColor(0x88009051);
            paintPhotoLight.setColor(0xFFD0E9D0);

            float wFace = mngrPhotoStore.wFace();

            // 顔部品の内側にさらにアイコンを載せる設定
            int wFaceInnerI = (int)(wFace * CmnConst.IPHONE3_FACE_INNER_WIDTH / CmnConst.IPHONE3_FACE_WIDTH);
            int mFaceInnerI = (int)((wFace - wFaceInnerI)/2.0f);

            int maxFace = mngrPhotoStore.maxFace();
            for (int idxFace = 0; idxFace < maxFace; idxFace++)
            {
                int cdPhoto = mngrPhotoStore.cdFaceFromIdxFace(idxFace);
                PointF centerFace = mngrPhotoStore.centerFace(idxFace);

                int lFace = (int)(centerFace.x + centerX - wFace/2);
                int tFace = (int)(centerFace.y + centerY - wFace/2);

                // For an empty cell, the stock is told to drop any image held for that photo code,
                // and a light inner square marks the free slot.
                if (mngrPhotoStore.hasPhoto(idxFace) == false) {
                    imagePhotoStock.imagePhotoFaceRemoveByCdPhoto(cdPhoto);

                    // 空き枠には内側に薄い色の矩形を描画
                    int lFaceInner = lFace + mFaceInnerI;
                    int tFaceInner = tFace + mFaceInnerI;
                    Rect rectFaceInner = new Rect(lFaceInner,tFaceInner,
                            lFaceInner + wFaceInnerI, tFaceInner + wFaceInnerI);
                    canvas.drawRect(rectFaceInner, paintPhotoLight);

                }
                else {
                    boolean isSelected = mngrPhotoStore.isSelected(idxFace);

                    Bitmap imagePhotoFace;
                    if (isSelected) {
                        imagePhotoFace = imagePhotoStock.imagePhotoFaceSelectedByCdPhoto(cdPhoto);
                    } else {
                        imagePhotoFace = imagePhotoStock.imagePhotoFaceNormalByCdPhoto(cdPhoto);
                    }
                    canvas.drawBitmap(imagePhotoFace, lFace, tFace, null);

                    // In dust box state, the selected photo gets the faded cover and every other
                    // photo gets a delete button at the cell's top left corner.
                    if (isInDustBoxState) {
                        // 選択中のPhotoには無効カバー、それ以外には削除ボタンを載せる
                        if (isSelected) {

                            Rect rectCoverDisable = new Rect(lFace, tFace,
                                    lFace + (int) wFace, tFace + (int) wFace);
                            canvas.drawRect(rectCoverDisable, paintCoverDisable);
                        } else {
                            int lBtnDel = lFace;
                            int tBtnDel = tFace;
                            Bitmap imageBtnDel = imageStock.imageBtnDel();
                            if (imageBtnDel != null) {
                                canvas.drawBitmap(imageBtnDel, lBtnDel, tBtnDel, null);
                            }
                        }
                    }
                }
            }


            // ゴミ箱アイコンの描画
            PointF centerDustBox = mngrPhotoStore.centerDustBox();
            int lFace = (int)(centerDustBox.x + centerX - wFace/2);
            int tFace = (int)(centerDustBox.y + centerY - wFace/2);

            lFace += mFaceInnerI; tFace += mFaceInnerI;


            Rect rectFaceInner = new Rect(lFace,tFace,
                    lFace + wFaceInnerI, tFace + wFaceInnerI);

            // In dust box state the dust box control is emphasised on red. Otherwise it is drawn
            // on the light square and covered when countDeletablePhoto is zero or less.
            if (isInDustBoxState) {

                Paint paintBgEmphasis = new Paint();
                paintBgEmphasis.setColor(0xFFff0000);

                canvas.drawRect(rectFaceInner, paintBgEmphasis);
                Bitmap imageIcon = imagePhotoStock.imageInnerIconDustBox();
                canvas.drawBitmap(imageIcon, lFace, tFace, null);
            }else {
                canvas.drawRect(rectFaceInner, paintPhotoLight);

                Bitmap imageIcon = imagePhotoStock.imageInnerIconDustBox();//内側のアイコン用イメージストック
                canvas.drawBitmap(imageIcon, lFace, tFace, null);
                boolean isDisableDustBox = (mngrPhotoStore.countDeletablePhoto() <= 0);
                if (isDisableDustBox) {

                    canvas.drawRect(rectFaceInner, paintCoverDisable);
                }
            }



            // カメラアイコンの描画
            PointF centerCamera = mngrPhotoStore.centerCamera();
            lFace = (int)(centerCamera.x + centerX - wFace/2);
            tFace = (int)(centerCamera.y + centerY - wFace/2);

            lFace += mFaceInnerI; tFace += mFaceInnerI;

            canvas.drawBitmap(imagePhotoStock.imageInnerIconCamera(), lFace, tFace, null);
            // The camera control is covered in dust box state. Outside that state it is covered
            // when cdPhotoForNextSet returns 0.
            boolean isDisableCamera = isInDustBoxState;
            if (isDisableCamera == false) {
                boolean hasPhtoNextSet = (mngrPhotoStore.cdPhotoForNextSet() != 0);
                isDisableCamera = (hasPhtoNextSet == false);
            }
            if (isDisableCamera == true)
            {
                Rect rectCoverDisable = new Rect(lFace, tFace,
                        lFace + wFaceInnerI, tFace + wFaceInnerI);
                canvas.drawRect(rectCoverDisable, paintCoverDisable);
            }

            // キャンセルアイコンの描画
            PointF centerCancel = mngrPhotoStore.centerCancel();
            lFace = (int)(centerCancel.x + centerX - wFace/2);
            tFace = (int)(centerCancel.y + centerY - wFace/2);

            lFace += mFaceInnerI; tFace += mFaceInnerI;

            rectFaceInner = new Rect(lFace,tFace,
                    lFace + wFaceInnerI, tFace + wFaceInnerI);

            canvas.drawBitmap(imagePhotoStock.imageInnerIconCancel(), lFace, tFace, null);

            // The cancel control is covered only in dust box state.
            if (isInDustBoxState)
            {
                Rect rectCoverDisable = new Rect(lFace, tFace,
                        lFace + wFaceInnerI, tFace + wFaceInnerI);
                canvas.drawRect(rectCoverDisable, paintCoverDisable);
            }
        }
    }

    /**
     * For each cart slot, an empty slot shows the next-select background when it is the slot being
     * selected and the non-select background otherwise. A filled slot shows its photo, or its face
     * when it has no photo. A frame is drawn over every slot, and only filled slots get a delete
     * button and, when robot capable, a human or robot switch.
     */
    private void drawCart(Canvas canvas)
    {
        if (mngrCart != null)
        {
            int idxCartFaceSelecting = mngrCart.idxCartFaceSelecting();

            float wFace   = mngrCart.wFace();
            float wBtnDel = mngrCart.wBtnDel();

            float wSwitch = mngrCart.wSwitch();
            float hSwitch = mngrCart.hSwitch();

            int maxFace = mngrCart.maxFace();
            for (int idxFace = 0; idxFace < maxFace; idxFace++)
            {
                PointF centerFace = mngrCart.centerFace(idxFace);

                int lFace = (int)(centerFace.x - wFace/2);
                int tFace = (int)(centerFace.y - wFace/2);

                Bitmap imageFace = null;
                boolean hasface = false;
                int cdFace = mngrCart.cdFace(idxFace);
                int cdPhoto = mngrCart.cdPhoto(idxFace);
                // A slot counts as empty only when both its face code and its photo code are zero
                // or negative.
                if (cdFace <= 0 && cdPhoto <= 0)
                {
                    if (idxFace == idxCartFaceSelecting) {
                        imageFace = imageStock.imageBgNextSelect();
                    } else {
                        imageFace = imageStock.imageBgNonSelect();
                    }
                }
                else
                {
                    // A positive photo code wins over the face code when both are set.
                    if ( cdPhoto > 0 ) {
                        imageFace = imagePhotoStock.imagePhotoFaceNormalByCdPhoto(cdPhoto);
                    } else {
                        imageFace = imageStock.imageFaceByCdFace(cdFace);
                    }
                    hasface = true;
                }
                // Returning here ends the whole cart pass, so later slots are skipped for this
                // frame.
                if (imageFace == null) { return; }
                canvas.drawBitmap(imageFace, lFace, tFace, null);

                Bitmap imageFrame = imageStock.imageFrame(idxFace);
                canvas.drawBitmap(imageFrame, lFace, tFace, null);

                if (hasface)
                {
                    PointF centerBtnDel = mngrCart.centerBtnDel(idxFace);

                    int lBtnDel = (int)(centerBtnDel.x - wBtnDel/2);
                    int tBtnDel = (int)(centerBtnDel.y - wBtnDel/2);

                    Bitmap imageBtnDel = imageStock.imageBtnDel();
                    if (imageBtnDel == null) { return; }
                    canvas.drawBitmap(imageBtnDel, lBtnDel, tBtnDel, null);

                    if (mngrCart.isRobotAble(idxFace))
                    {
                        PointF centerSwitch = mngrCart.centerSwitch(idxFace);

                        int lSwitch = (int)(centerSwitch.x - wSwitch/2);
                        int tSwitch = (int)(centerSwitch.y - hSwitch/2);

                        Bitmap imageSwitch;

                        // thinkWay THINK_WAY_IS_HUMAN shows the human switch; any other value shows
                        // the robot switch.
                        if (mngrCart.thinkWay(idxFace) == CmnConst.THINK_WAY_IS_HUMAN) {
                            imageSwitch
                                    = imageStock.imageSwitchHuman();
                        } else {
                            imageSwitch
                                    = imageStock.imageSwitchRobot();
                        }
                        if (imageSwitch == null) { return; }
                        canvas.drawBitmap(imageSwitch, lSwitch, tSwitch, null);
                    }
                }
            }
        }
    }

    /**
     * Layers are drawn back to front. Nothing is drawn when the sun and moon manager is null,
     * which is the case after closedownFaceBoardSurfaceView. A NullPointerException ends the pass
     * early, and run's finally block still posts the partly drawn canvas.
     */
    private void drawFaceBoard(Canvas canvas)
    {
        if (mngrSunMoom != null) {
            try {
                drawBackGround(canvas);
                drawSunMoon(canvas);

                drawStore(canvas);
                drawCart(canvas);


                // This uses the same camera test as makeImages, so imagePhotoStock has been
                // created whenever this branch runs.
                if (mngrPhotoStore != null && mngrPhotoStore.hasCamera())
                {
                    workBlind(canvas);
                    drawPhotoStore(canvas);
                }

            }catch (NullPointerException e) {
                //渡し違いとかでNPEくる時はある。先にやめて
                //メソッドからぬけたほうが結局処理的によさそうか。
            }

        }
    }

    /**
     * Builds the background by center cropping and scaling the source to fill the board. The
     * larger of the two scale factors is used, so the board is always covered. For example, a
     * 320x480 board and a 640x1136 source give factors 0.5 and about 0.42. With 0.5, the crop is
     * 640x960 starting at y 88, which trims the top and bottom equally. The two labels are then
     * painted onto the same bitmap.
     */
    public void makeBackGroundImage (
            float wLabel,
            float hLabel,
            float tLabel,
            float wStore)
    {
        Resources res = getResources();

        Bitmap imageSrc = BitmapFactory.decodeResource(res, R.drawable.bg_potala_iphone5);
        float wSrc = imageSrc.getWidth();
        float hSrc = imageSrc.getHeight();

        float factor = wBoard / wSrc;
        float hFactor = hBoard / hSrc;
        if (hFactor > factor) { factor = hFactor; }
        float wTrimSrc = wBoard/ factor;
        float hTrimSrc = hBoard/ factor;
        float xTrim = (wSrc - wTrimSrc)/2;
        float yTrim = (hSrc - hTrimSrc)/2;

        Rect rectSrc = new Rect((int)xTrim, (int)yTrim,
                (int)xTrim + (int)wTrimSrc,
                (int)yTrim + (int)hTrimSrc);
        int wDst = (int)wBoard; int hDst = (int)hBoard;
        // RGB_565 has no alpha and uses two bytes per pixel. The background is opaque, so no alpha
        // is needed.
        imageBackGround = Bitmap.createBitmap(wDst, hDst, Bitmap.Config.RGB_565);

        Rect rectDst = new Rect(0, 0, wDst, hDst);

        Canvas canvas = new Canvas(imageBackGround);
        canvas.drawBitmap(imageSrc, rectSrc, rectDst, null);

        // The label sheet holds two labels stacked vertically. The top half is drawn over the left
        // column and the bottom half over the right column.
        Bitmap imageLblSrc= BitmapFactory.decodeResource(res, R.drawable.andro_label_you_friend);
        float wLblSrc = imageLblSrc.getWidth();
        float hLblSrc = imageLblSrc.getHeight();
        hLblSrc = hLblSrc/2;

        // wCart is the width of each column beside the centered store, and each label is centered
        // in its column. For example, board 320 and store 200 give wCart 60 and label centers at x
        // 30 and 290, both at height tLabel plus half of hLabel.
        float wCart = (wBoard - wStore)/2;
        float cntrLblY = (hLabel/2)+tLabel;
        float cntrLbl1X = wCart/2;

        Rect rectLbl1Src = new Rect(0, 0, (int)wLblSrc, (int)hLblSrc);
        Rect rectLbl1Dst = new Rect((int)(cntrLbl1X - wLabel/2),
                (int)(cntrLblY - hLabel/2),
                (int)(cntrLbl1X + wLabel/2),
                (int)(cntrLblY + hLabel/2));
        canvas.drawBitmap(imageLblSrc, rectLbl1Src, rectLbl1Dst, null);

        float cntrLbl2X = wBoard - wCart/2;

        Rect rectLbl2Src = new Rect(0, (int)hLblSrc, (int)wLblSrc, (int)hLblSrc*2);
        Rect rectLbl2Dst = new Rect((int)(cntrLbl2X - wLabel/2),
                (int)(cntrLblY - hLabel/2),
                (int)(cntrLbl2X + wLabel/2),
                (int)(cntrLblY + hLabel/2));
        canvas.drawBitmap(imageLblSrc, rectLbl2Src, rectLbl2Dst, null);
    }

    /**
     * Creates a fresh face image stock from the managers and, only when a camera is present, a
     * photo image stock. It runs from the constructor and replaces the existing stocks if called
     * again.
     */
    public void makeImages(Context context)
    {
        Resources res = getResources();
        imageStock = new AndroFaceImageStock();
        imageStock.makeSunMoonImage(res,mngrSunMoom);
        imageStock.makeStoreImage(res, mngrStore);

        imageStock.makeCartImage(res, mngrCart);

        if (mngrPhotoStore != null && mngrPhotoStore.hasCamera())
        // カメラがある場合のみphotostore画像を用意する
        {
            imagePhotoStock = new AndroPhotoImageStock(context);
            imagePhotoStock.makePhotoStoreImage(res, mngrPhotoStore);
        }
    }

    /**
     * Nulls every manager, which makes drawFaceBoard draw nothing, and calls the closedown method
     * of each image stock before dropping it.
     */
    public void closedownFaceBoardSurfaceView() {

        mngrSunMoom = null;
        mngrStore   = null;
        mngrCart    = null;
        mngrPhotoStore = null;

        imageBackGround = null;

        imageStock.closedownFaceImage();
        imageStock = null;

        if (imagePhotoStock != null)
        {
            imagePhotoStock.closedownPhotoImage();
            imagePhotoStock = null;
        }
    }

    /**
     * While redraw is on, each pass draws once and then sleeps for whatever remains of 30 ms: a 12
     * ms draw leads to an 18 ms sleep. A draw of 29 ms or more leads to no sleep, because only
     * values above 1 are slept. While redraw is off, each pass sleeps 300 ms and then about 30 ms
     * more, and draws nothing.
     */
    public void run() {
        while (isThreadRunning) {

            if (isNeedReDraw == false)
            {
                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                }
            }

            long milliSecStart = System.currentTimeMillis();

            if (isNeedReDraw) {
                Canvas canvas = null;
                try {
                    canvas = holderSurface.lockCanvas();
                    // A null canvas restarts the loop at once, with no sleep. The finally block
                    // skips unlocking because nothing was locked.
                    if (canvas == null) {
                        continue;
                    }
                    // Drawing under the holder lock means stopThread's write of the stop flag
                    // waits for any frame that is being drawn.
                    synchronized (holderSurface) {
                        drawFaceBoard(canvas);
                    }
                } finally {
                    if (canvas != null) {
                        holderSurface.unlockCanvasAndPost(canvas);
                    }
                }
            }

            long milliSecDraw = System.currentTimeMillis() - milliSecStart;
            //描画にかかった時間を差し引いて待ち時間を求める
            long milliSecSleep = 30L - milliSecDraw;

            if (milliSecSleep > 1) {
                //残り時間があれば待つ
                try {
                    Thread.sleep(milliSecSleep);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The board size is fixed at construction, so surface size changes are not acted on.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        startThread();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        stopThread();
    }


    /**
     * A Java Thread cannot be started twice, so a new one is built for each surface creation.
     */
    public void startThread() {
        isThreadRunning = true;
        threadFaceBoard = null;
        threadFaceBoard = new Thread(this);
        threadFaceBoard.start();
    }

    /**
     * Clears the run flag and then blocks the caller until the drawing thread ends. If the join is
     * interrupted, it is simply retried until it succeeds.
     */
    public void stopThread() {
        boolean reTry = true;
        if (holderSurface != null) {
            synchronized (holderSurface) {
                isThreadRunning = false;
            }
        } else {
            isThreadRunning = false;
        }
        if (threadFaceBoard != null) {
            while (reTry) {
                try {
                    threadFaceBoard.join();
                    reTry = false;
                } catch (InterruptedException e) {
                }
            }
            threadFaceBoard = null;
        }
    }

    /**
     * These switches only toggle drawing. The thread keeps running either way.
     */
    public void reDrawSwitchOn() {
        isNeedReDraw = true;
    }

    public void reDrawSwitchOff() {
        isNeedReDraw = false;
    }

    /**
     * The listener is called from the drawing thread when a hide or show animation of the store
     * ends.
     */
    public void setAnmFinishedListener(anmFinishedListener listener) {
        listenerAnmFinished = listener;
    }
}
