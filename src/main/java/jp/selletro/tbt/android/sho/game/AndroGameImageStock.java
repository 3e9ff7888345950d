/*
 * Builds and caches the game's Bitmaps: player faces for each feeling with a khata variant, a
 * khata badge, pods, randomly rotated shells, numbered player coins with drop and goal markers,
 * and a "no movable coin" sign. Each make method reads pixel sizes from a manager object, decodes
 * drawable resources, draws them scaled onto new ARGB bitmaps and stores the results in fields.
 * The getters only hand back those cached bitmaps, so each make method must run before its getters
 * are used. closedownGameImage recycles everything the make methods built.
 */
package jp.selletro.tbt.android.sho.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import jp.selletro.tbt.android.sho.CmnConst;
import jp.selletro.tbt.android.sho.PhotoImageStocker;
import jp.selletro.tbt.android.sho.R;

public class AndroGameImageStock {

    /**
     * Each face array is indexed by player id and sized to maxPlayer in makeFaceImage; every slot
     * is filled from the player's photo or, failing that, from a face drawable.
     */
    protected Bitmap[] aryImageFaceNormal;
    protected Bitmap[] aryImageFaceAnger;
    protected Bitmap[] aryImageFaceJoy;
    protected Bitmap[] aryImageFaceKhata;
    protected Bitmap[] aryImageShell;
    /**
     * Single khata badge shared by all players, drawn at wKhata square in makeFaceImage.
     */
    protected Bitmap   imageKhata;

    // cdFeeling: 1 = anger, 2 = joy, 3 = khata, otherwise normal
    public Bitmap imageFace(int idPlayer, int cdFeeling) {
        // Any cdFeeling that matches none of the three constants yields the normal face; an
        // idPlayer outside 0..maxPlayer-1 throws ArrayIndexOutOfBoundsException.
        return (cdFeeling == PlayerInf.FEELING_ANGER) ? aryImageFaceAnger[idPlayer]
           : (cdFeeling == PlayerInf.FEELING_JOY)   ? aryImageFaceJoy[idPlayer]
           : (cdFeeling == PlayerInf.FEELING_KHATA) ? aryImageFaceKhata[idPlayer] : aryImageFaceNormal[idPlayer];
    }

    public Bitmap imageKhata() { return imageKhata; }

    /**
     * For each player, tries the photo path first and falls back to slicing a face sprite sheet.
     * Then it builds the shared khata badge. Face images are wFace square and khata images are
     * wKhata square; the border rectangles and paints are computed once and recoloured per player.
     */
    public void makeFaceImage(Resources res, Context theContext, PlayerMngr mngrPlayer) {
        float wFace   = mngrPlayer.wFace();
        float wKhata  = mngrPlayer.wKhata();
        int   maxPlayer = mngrPlayer.maxPlayer();
        aryImageFaceNormal  = new Bitmap[maxPlayer];
        aryImageFaceAnger   = new Bitmap[maxPlayer];
        aryImageFaceJoy     = new Bitmap[maxPlayer];
        aryImageFaceKhata   = new Bitmap[maxPlayer];
        // Indexed by feeling code in the sprite loop below, so its order must follow the PlayerInf
        // feeling constants.
        int[] aryColorFeel  = {Color.WHITE,      // normal
                0xFFCC2900,       // anger
                0xFFFFCCFF,       // joy
                Color.WHITE};     // khata

        // border and background of face
        float   wBg   = wFace * CmnConst.IPHONE3_FACE_INNER_WIDTH / CmnConst.IPHONE3_FACE_WIDTH;
        // Border thickness is half the gap between the face and its inner area. Example: wFace 60
        // and wBg 50 give wBdrBg 5 and rectBg (5,5,55,55).
        float   wBdrBg= (wFace - wBg) / 2;
        Rect    rectBg = new Rect((int)wBdrBg, (int)wBdrBg, (int)(wFace-wBdrBg), (int)(wFace-wBdrBg));
        Paint   paintBg = new Paint();
        float   wBorder = wBdrBg;
        float   rBorder = wBorder * 2;
        // A stroke is centred on its path, so insetting by half the width plus 1 keeps the whole
        // stroke inside the bitmap. Example: wBorder 5 gives shift 3.5, so the stroke covers 1 to
        // 6 from each edge and the corner radius is 10.
        float   wBorderShift = 0.5f * wBorder + 1;
        RectF   rectBorder = new RectF(wBorderShift, wBorderShift, wFace-wBorderShift, wFace-wBorderShift);
        Paint   paintBorder = new Paint();
        paintBorder.setStyle(Style.STROKE);
        paintBorder.setStrokeWidth(wBorder);
        paintBorder.setAntiAlias(true);
        // border of khata
        float  khataScale     = wKhata / wFace;
        float  wBorderKhata   = wBorder * khataScale;
        float  rBorderKhata   = rBorder * khataScale;
        float  wBorderShiftKhata = 0.5f * wBorderKhata + 1 * khataScale;
        RectF  rectBorderKhata = new RectF(wBorderShiftKhata, wBorderShiftKhata, wKhata-wBorderShiftKhata, wKhata-wBorderShiftKhata);
        Paint  paintBorderKhata = new Paint();
        paintBorderKhata.setStyle(Style.STROKE);
        paintBorderKhata.setStrokeWidth(wBorderKhata);
        paintBorderKhata.setAntiAlias(true);
        // lower band image for khata image
        Bitmap imageKhataLowerSrc = BitmapFactory.decodeResource(res, R.drawable.face_khata_lower);
        int    wSrc     = imageKhataLowerSrc.getWidth();
        // wSrc, the width of the lower band image, is also used below as the side of each square
        // cell in the face sprite sheet. Both images therefore have to share that cell size.
        Rect   rectKhataLowerSrc = new Rect(0, 0, wSrc, wSrc);
        // for each player
        for(int iPlayer = 0; iPlayer < maxPlayer; iPlayer++) {
            int cdFace = mngrPlayer.cdFace(iPlayer);
            int cdPhoto = mngrPlayer.cdPhoto(iPlayer);
            // photo
            if(cdPhoto > 0) {
                int cdColor = mngrPlayer.cdColor(iPlayer);
                // Both paints are shared across players, so they are recoloured before each
                // player's drawing.
                paintBorder.setColor(cdColor);
                paintBorderKhata.setColor(cdColor);
                boolean existPhoto = true;
                PhotoImageStocker photoImageStocker = new PhotoImageStocker(theContext);
                for (int iFeel = 0; iFeel < PlayerInf.FEELING_MAX; iFeel++) {
                    if (iFeel == PlayerInf.FEELING_KHATA) {  // for khata
                        Bitmap imageEach= photoImageStocker.imageFaceKhata(cdPhoto, wKhata);
                        // Any missing photo for any feeling breaks out of the loop with existPhoto
                        // false. The sprite path below then rewrites the slots for this player,
                        // including any photo slots already stored.
                        if (imageEach == null) {
                            existPhoto = false;
                            break;
                        }
                        // The photo is drawn at its own size at the origin, then the rounded
                        // border goes on top, then the lower band is stretched over the full khata
                        // square last so it overlays both.
                        Bitmap imageFaceEach = Bitmap.createBitmap((int) wKhata, (int) wKhata, Config.ARGB_4444);
                        Canvas canvas = new Canvas(imageFaceEach);
                        canvas.drawBitmap(imageEach, 0, 0, null);
                        canvas.drawRoundRect(rectBorderKhata, rBorderKhata, rBorderKhata, paintBorderKhata);
                        Rect rectDstKhata = new Rect(0, 0, (int) wKhata, (int) wKhata);
                        canvas.drawBitmap(imageKhataLowerSrc, rectKhataLowerSrc, rectDstKhata, null);
                        aryImageFaceKhata[iPlayer] = imageFaceEach;
                    } else {  // for other than khata
                        Bitmap imageEach;
                        if (iFeel == PlayerInf.FEELING_ANGER) {
                            imageEach = photoImageStocker.imageFaceAnger(cdPhoto, wFace);
                            if (imageEach == null) {
                                existPhoto = false;
                                break;
                            }
                        } else if (iFeel == PlayerInf.FEELING_JOY) {
                            imageEach = photoImageStocker.imageFaceJoy(cdPhoto, wFace);
                            if (imageEach == null) {
                                existPhoto = false;
                                break;
                            }
                        } else {
                            imageEach = photoImageStocker.imageFaceNormal(cdPhoto, wFace);
                            if (imageEach == null) {
                                existPhoto = false;
                                break;
                            }
                        }
                        // Unlike the sprite path, photo faces get no coloured background fill;
                        // only the photo and the player-coloured border are drawn.
                        Bitmap imageFaceEach = Bitmap.createBitmap((int) wFace, (int) wFace, Config.ARGB_4444);
                        Canvas canvas = new Canvas(imageFaceEach);
                        canvas.drawBitmap(imageEach, 0, 0, null);
                        canvas.drawRoundRect(rectBorder, rBorder, rBorder, paintBorder);
                        if (iFeel == PlayerInf.FEELING_ANGER) {
                            aryImageFaceAnger[iPlayer] = imageFaceEach;
                        } else if (iFeel == PlayerInf.FEELING_JOY) {
                            aryImageFaceJoy[iPlayer] = imageFaceEach;
                        } else {
                            aryImageFaceNormal[iPlayer] = imageFaceEach;
                        }
                    }
                }
                // Closed whether or not every photo was found, before deciding whether to fall
                // back.
                photoImageStocker.closedown();
                if(existPhoto)  continue;   // next player
            }
            // source
            Bitmap imageFaceSrc = BitmapFactory.decodeResource(res, R.drawable.face01);
            switch(cdFace) {
                case 0:  break;
                case 1:  break;
                case 2:  imageFaceSrc = BitmapFactory.decodeResource(res, R.drawable.face02);   break;
                case 3:  imageFaceSrc = BitmapFactory.decodeResource(res, R.drawable.face03);   break;
                case 4:  imageFaceSrc = BitmapFactory.decodeResource(res, R.drawable.face04);   break;
                case 5:  imageFaceSrc = BitmapFactory.decodeResource(res, R.drawable.face05);   break;
                case 6:  imageFaceSrc = BitmapFactory.decodeResource(res, R.drawable.face06);   break;
                case 7:  imageFaceSrc = BitmapFactory.decodeResource(res, R.drawable.face07);   break;
            }
            int cdColor = mngrPlayer.cdColor(iPlayer);
            paintBorder.setColor(cdColor);
            paintBorderKhata.setColor(cdColor);
            for(int iFeel = 0; iFeel < PlayerInf.FEELING_MAX; iFeel++) {
                // Cell iFeel of the sheet is the square starting at x = wSrc*iFeel. Example: wSrc
                // 64 and iFeel 2 select (128,0,192,64).
                Rect rectSrc = new Rect(wSrc*iFeel, 0, wSrc*(iFeel+1), wSrc);
                if(iFeel == PlayerInf.FEELING_KHATA) {  // for khata
                    // The khata cell is stretched to wKhata, bordered, and then covered by the
                    // lower band. It gets no background fill.
                    Rect   rectDstKhata = new Rect(0, 0, (int)wKhata, (int)wKhata);
                    Bitmap imageFaceEach= Bitmap.createBitmap((int)wKhata, (int)wKhata, Config.ARGB_4444);
                    Canvas canvas = new Canvas(imageFaceEach);
                    canvas.drawBitmap(imageFaceSrc, rectSrc, rectDstKhata, null);
                    canvas.drawRoundRect(rectBorderKhata, rBorderKhata, rBorderKhata, paintBorderKhata);
                    canvas.drawBitmap(imageKhataLowerSrc, rectKhataLowerSrc, rectDstKhata, null);
                    aryImageFaceKhata[iPlayer] = imageFaceEach;
                } else {  // for other than khata
                    Rect rectDst = new Rect(0, 0, (int) wFace, (int) wFace);
                    // The background colour comes from aryColorFeel by feeling index. It fills
                    // only the inner rectBg, behind the sprite, so it shows through the sprite's
                    // transparent pixels and leaves the border margin clear.
                    paintBg.setColor(aryColorFeel[iFeel]);
                    Bitmap imageFaceEach = Bitmap.createBitmap((int) wFace, (int) wFace, Config.ARGB_4444);
                    Canvas canvas = new Canvas(imageFaceEach);
                    canvas.drawRect(rectBg, paintBg);
                    canvas.drawBitmap(imageFaceSrc, rectSrc, rectDst, null);
                    canvas.drawRoundRect(rectBorder, rBorder, rBorder, paintBorder);
                    if (iFeel == PlayerInf.FEELING_ANGER) {
                        aryImageFaceAnger[iPlayer] = imageFaceEach;
                    } else if (iFeel == PlayerInf.FEELING_JOY) {
                        aryImageFaceJoy[iPlayer] = imageFaceEach;
                    } else {
                        aryImageFaceNormal[iPlayer] = imageFaceEach;
                    }
                }
            }
            // The sheet is only needed while drawing this player's four images.
            imageFaceSrc.recycle();
        }
        // The lower band is recycled only after the player loop, because every player's khata
        // image draws it.
        imageKhataLowerSrc.recycle();
        Bitmap imageKhataSrc = BitmapFactory.decodeResource(res, R.drawable.face_khata);
        int wKhataSrc = imageKhataSrc.getWidth();
        Rect rectKhataSrc = new Rect(0, 0, wKhataSrc, wKhataSrc);
        Rect rectKhataDst = new Rect(0, 0, (int)wKhata, (int)wKhata);
        // The khata badge is the face_khata drawable's top-left square, scaled to wKhata.
        imageKhata = Bitmap.createBitmap((int)wKhata, (int)wKhata, Config.ARGB_4444);
        Canvas canvasKhata = new Canvas(imageKhata);
        canvasKhata.drawBitmap(imageKhataSrc, rectKhataSrc, rectKhataDst, null);
        imageKhataSrc.recycle();
    }

    private Bitmap imagePod;
    private Bitmap imageBaraPod;
    public Bitmap imagePod()    {    return imagePod;    }
    public Bitmap imageBaraPod(){    return imageBaraPod;    }
    /**
     * Scales the top-left square of the dice pod drawable into two cached sizes, wPod and
     * wPodBara. The source bitmap is recycled once both copies are drawn.
     */
    public void makePodImage(Resources res, PodPadMngr mngrPodPad) {
        float   wPod    = mngrPodPad.wPod();
        float   wPodBara= mngrPodPad.wPodBara();
        // pod source
        Bitmap imageSrc = BitmapFactory.decodeResource(res, R.drawable.item_dice_pod);
        int    wSrc     = imageSrc.getWidth();
        Rect   rectSrc  = new Rect(0, 0, wSrc, wSrc);
        // pod
        imagePod = Bitmap.createBitmap((int)wPod, (int)wPod, Config.ARGB_4444);
        Canvas canvasStd        = new Canvas(imagePod);
        Rect   rectStd          = new Rect(0, 0, (int)wPod, (int)wPod);
        canvasStd.drawBitmap(imageSrc, rectSrc, rectStd, null);
        imageBaraPod = Bitmap.createBitmap((int)wPodBara, (int)wPodBara, Config.ARGB_4444);
        Canvas canvasBara = new Canvas(imageBaraPod);
        Rect   rectBara = new Rect(0, 0, (int)wPodBara, (int)wPodBara);
        canvasBara.drawBitmap(imageSrc, rectSrc, rectBara, null);
        imageSrc.recycle();
    }

    /**
     * idShell must lie in 0..maxShell-1 from the last makeShellImage call.
     */
    public Bitmap imageShell(int idShell) { return aryImageShell[idShell]; }
    /**
     * Each shell gets its own random angle in [0,360), so the shells differ in orientation and are
     * fixed for the life of the cache. Every bitmap is dShell square.
     */
    public void makeShellImage(Resources res, ShellMngr mngrShell) {
        int maxShell = mngrShell.maxShell();
        float dShell = mngrShell.dShell();
        float wShell = mngrShell.wShell();
        float hShell = mngrShell.hShell();
        aryImageShell = new Bitmap[maxShell];
        Bitmap imageSrc = BitmapFactory.decodeResource(res, R.drawable.item_shell);
        int hSrc        = imageSrc.getHeight();
        for(int iShell = 0; iShell < maxShell; iShell++) {
            // The image is scaled so its height equals hShell.
            Bitmap imageShell = Bitmap.createBitmap((int) dShell, (int) dShell, Config.ARGB_4444);
            Canvas bitmapCanvas = new Canvas(imageShell);
            float  rotate = (float) Math.random() * 360;
            // The pivot is (hShell-wShell)/2 to the right of the image's centre when the scaled
            // image is wShell wide. This offset, turned by the same angle, moves that centre back
            // to (hShell/2, hShell/2) for any angle. Example: at 90 degrees the shift is (0,
            // (hShell-wShell)/2).
            float  shiftRttX = (hShell - wShell) / 2 * (float) Math.cos(rotate * Math.PI / 180);
            float  shiftRttY = (hShell - wShell) / 2 * (float) Math.sin(rotate * Math.PI / 180);
            Matrix matrixImg = new Matrix();
            // Together, the pre-translation and scale map the centre of an hShell-sized square of
            // the scaled image to the origin. The image is then rotated about that point and moved
            // back to (hShell/2, hShell/2).
            float  scale = hShell / hSrc;
            matrixImg.setScale(scale, scale);
            matrixImg.preTranslate(-hShell / 2 / scale, -hShell / 2 / scale);
            matrixImg.postRotate(rotate);
            matrixImg.postTranslate(hShell / 2 + shiftRttX, hShell / 2 + shiftRttY);
            bitmapCanvas.drawBitmap(imageSrc, matrixImg, null);
            aryImageShell[iShell] = imageShell;
        }
        imageSrc.recycle();
    }

    private int maxCoin;
    private Bitmap[] imageCoin;
    private Bitmap[] imageHomeCoin;
    private Bitmap imageIconDragable;
    /**
     * Flattens (player, coin count) into one array, with maxCoin+1 entries per player. Example:
     * maxCoin 4, player 2, count 3 gives 5*2+3 = 13.
     */
    private int idxImgCoin(int iPlayer, int nCoin) { return (maxCoin+1)*iPlayer + nCoin;   }
    /**
     * numCoin must be in 0..maxCoin; count 0 is a plain disc with no number.
     */
    public Bitmap imageCoinByNum(int iPlayer, int numCoin)  {   return imageCoin[idxImgCoin(iPlayer, numCoin)];    }
    public Bitmap imageHomeCoin(int iPlayer)     {   return imageHomeCoin[iPlayer];     }
    public Bitmap imageIconDragable() { return imageIconDragable; }
    private Bitmap imageDropCoin;
    public Bitmap imageDropCoin() {  return imageDropCoin;   }
    /**
     * Returns the same bitmap as imageDropCoin, so both names refer to one image that is recycled
     * once.
     */
    public Bitmap imageDragging() {  return imageDropCoin;   }
    private Bitmap imageDropHover;
    public  Bitmap imageDropHover() {   return imageDropHover;  }
    private Bitmap imageGoal;
    public  Bitmap imageGoal() {  return imageGoal;   }
    private Bitmap imageGoalHover;
    public  Bitmap imageGoalHover() {   return imageGoalHover;  }
    /**
     * Draws, per player, a coin for each count 0..maxCoin and one home coin. It then draws the
     * shared drag icon and the red outline markers. maxCoin is stored in a field because
     * idxImgCoin needs it for every later lookup.
     */
    public void makeCoinImage(Resources res, float factorDevice, PlayerMngr mngrPlayer, CoinMngr mngrCoin) {
        maxCoin = mngrCoin.maxCoin();
        int maxPlayer = mngrPlayer.maxPlayer();
        float wCoin = mngrCoin.wCoin();
        float wHomeCoin       = mngrCoin.wHomeCoin();
        float wIconDragable   = wCoin * 1f / 2;
        float wGoal           = mngrCoin.wGoal();
        float wDropHoverCoin  = mngrCoin.wDropHoverCoin();
        float wGoalHover      = mngrCoin.wGoalHover();
        imageCoin = new Bitmap[(maxCoin+1)*maxPlayer];
        imageHomeCoin = new Bitmap[maxPlayer];
        for (int iPlayer = 0; iPlayer < maxPlayer; iPlayer++) {
            // Each coin is a dark disc with a player-coloured disc 1 pixel smaller on top, which
            // leaves a 1-pixel dark rim.
            Paint paintBdr = new Paint();
            paintBdr.setColor(0xFF222222);
            paintBdr.setAntiAlias(true);
            float wBdr = 1;
            Paint paintBdy = new Paint();
            paintBdy.setColor(mngrPlayer.cdColor(iPlayer));
            paintBdy.setAntiAlias(true);
            // The font size is truncated to a whole number. Example: factorDevice 1.5 gives 27.
            // The baseline is fixed at 18*factorDevice and does not depend on wCoin.
            float fontSize = (int) (18 * factorDevice);
            Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintText.setTextSize(fontSize);
            paintText.setColor(Color.WHITE);
            paintText.setTextAlign(Paint.Align.CENTER);
            float textX = wCoin / 2;
            float textY = 18 * factorDevice;
            for (int nCoin = 0; nCoin <= maxCoin; nCoin++) {
                Bitmap image = Bitmap.createBitmap((int) wCoin, (int) wCoin, Config.ARGB_4444);
                Canvas canvas = new Canvas(image);
                canvas.drawCircle(wCoin /2, wCoin /2, wCoin /2, paintBdr);
                canvas.drawCircle(wCoin /2, wCoin /2, wCoin /2 - wBdr, paintBdy);
                // Count 0 gets no label.
                if(nCoin > 0) canvas.drawText(String.valueOf(nCoin), textX, textY, paintText);
                imageCoin[idxImgCoin(iPlayer,nCoin)] = image;
            }
            Bitmap imageHome = Bitmap.createBitmap((int)wHomeCoin, (int)wHomeCoin, Config.ARGB_4444);
            Canvas canvasHome = new Canvas(imageHome);
            canvasHome.drawCircle(wHomeCoin /2, wHomeCoin /2, wHomeCoin /2, paintBdr);
            canvasHome.drawCircle(wHomeCoin /2, wHomeCoin /2, wHomeCoin /2 - wBdr, paintBdy);
            imageHomeCoin[iPlayer] = imageHome;
        }
        // icon
        Bitmap imageSrc = BitmapFactory.decodeResource(res, R.drawable.icon_dragable);
        int    wSrc     = imageSrc.getWidth();
        Rect   rectSrc  = new Rect(0, 0, wSrc, wSrc);
        imageIconDragable = Bitmap.createBitmap((int)wIconDragable, (int)wIconDragable, Config.ARGB_4444);
        Canvas canvasIcon = new Canvas(imageIconDragable);
        Rect   rectIcon   = new Rect(0, 0, (int)wIconDragable, (int)wIconDragable);
        canvasIcon.drawBitmap(imageSrc, rectSrc, rectIcon, null);
        imageSrc.recycle();
        // drop coin
        imageDropCoin = Bitmap.createBitmap((int)wCoin, (int)wCoin, Config.ARGB_4444);
        Canvas canvasDrop = new Canvas(imageDropCoin);
        Paint paintStroke = new Paint();
        paintStroke.setStyle(Style.STROKE);
        paintStroke.setAntiAlias(true);
        paintStroke.setColor(0xFFFF1111);
        float  lineWidth = 3;
        paintStroke.setStrokeWidth(lineWidth);
        // (int)wCoin/2 uses integer division, and the radius is reduced by half the stroke so the
        // 3-pixel ring ends at the bitmap edge. Example: wCoin 45 gives centre 22 and radius 20.5.
        canvasDrop.drawCircle((int)wCoin/2, (int)wCoin/2, (int)wCoin/2 - lineWidth/2, paintStroke);
        // goal
        imageGoal = Bitmap.createBitmap((int)wGoal, (int)wGoal, Config.ARGB_4444);
        Canvas canvasGoal = new Canvas(imageGoal);
        // The goal marker reuses paintStroke, still at width 3.
        canvasGoal.drawCircle((int)wGoal/2, (int)wGoal/2, (int)wGoal/2 - lineWidth/2, paintStroke);
        // drop hover coin
        imageDropHover = Bitmap.createBitmap((int)wDropHoverCoin, (int)wDropHoverCoin, Config.ARGB_4444);
        Canvas canvasHover = new Canvas(imageDropHover);
        // Both hover markers use a thicker 5-pixel ring. The width is changed on the shared paint
        // here, so the drop and goal markers have to be drawn before this line.
        lineWidth = 5;
        paintStroke.setStrokeWidth(lineWidth);
        canvasHover.drawCircle((int)wDropHoverCoin/2, (int)wDropHoverCoin/2, (int)wDropHoverCoin/2 - lineWidth/2, paintStroke);
        // goal hover
        imageGoalHover = Bitmap.createBitmap((int)wGoalHover, (int)wGoalHover, Config.ARGB_4444);
        Canvas canvasGoalHover = new Canvas(imageGoalHover);
        canvasGoalHover.drawCircle((int)wGoalHover/2, (int)wGoalHover/2, (int)wGoalHover/2 - lineWidth/2, paintStroke);
    }

    private Bitmap imageNoMoveableCoin;
    public Bitmap imageNoMoveableCoin() {
        return imageNoMoveableCoin;
    }
    /**
     * Draws a stop sign: a red disc, a yellow inner disc, a red diagonal bar and three
     * string-resource lines of bold text. Unlike the other images it uses ARGB_8888.
     */
    public void makeMessageImage(Resources res, float factorDevice, MessageMngr mngrMessage) {
        float wNoMoveavleCoin = mngrMessage.wNoMoveavleCoin();
        imageNoMoveableCoin = Bitmap.createBitmap((int)wNoMoveavleCoin, (int)wNoMoveavleCoin, Config.ARGB_8888);
        Canvas canvasNMCD = new Canvas(imageNoMoveableCoin);
        // Ring and bar thickness is one twelfth of the width. Example: width 120 gives wLine 10
        // and a yellow disc of radius 50.
        float wLine = wNoMoveavleCoin / 12;
        Paint paintStopBg = new Paint();
        paintStopBg.setColor(Color.RED);
        paintStopBg.setAntiAlias(true);
        Paint paintStopBdy= new Paint();
        paintStopBdy.setColor(Color.YELLOW);
        paintStopBdy.setAntiAlias(true);
        canvasNMCD.drawCircle(wNoMoveavleCoin /2, wNoMoveavleCoin /2, wNoMoveavleCoin /2, paintStopBg);
        canvasNMCD.drawCircle(wNoMoveavleCoin /2, wNoMoveavleCoin /2, wNoMoveavleCoin /2 - wLine, paintStopBdy);
        // Half of the diagonal's projection on each axis, chosen so the bar's length equals the
        // inner diameter. Example: width 120 gives lLine about 35.36, running from about (24.64,
        // 24.64) to (95.36, 95.36), a length of 100.
        float lLine = (wNoMoveavleCoin - 2*wLine) / 1.41421356f / 2; // sqrt(2)
        Paint paintStopLine = new Paint();
        paintStopLine.setColor(Color.RED);
        paintStopLine.setStyle(Style.STROKE);
        paintStopLine.setStrokeWidth(wLine);
        canvasNMCD.drawLine(wNoMoveavleCoin /2-lLine, wNoMoveavleCoin /2-lLine, wNoMoveavleCoin /2+lLine, wNoMoveavleCoin /2+lLine, paintStopLine);
        Paint paintTxt = new Paint(Paint.ANTI_ALIAS_FLAG);
        float fontSize = (int) (20 * factorDevice);
        paintTxt.setTextSize(fontSize);
        paintTxt.setTypeface(Typeface.DEFAULT_BOLD);
        paintTxt.setColor(Color.BLACK);
        paintTxt.setTextAlign(Paint.Align.CENTER);
        float textX = wNoMoveavleCoin /2;
        // Baselines start at 30*factorDevice and step by 24*factorDevice. Example: factorDevice 1
        // gives 30, 54 and 78.
        float textY = 30 * factorDevice;
        float grid  = 24 * factorDevice;
        canvasNMCD.drawText(res.getString(R.string.no_movable_coin_1), textX, textY, paintTxt);
        textY = textY + grid;
        canvasNMCD.drawText(res.getString(R.string.no_movable_coin_2), textX, textY, paintTxt);
        textY = textY + grid;
        canvasNMCD.drawText(res.getString(R.string.no_movable_coin_3), textX, textY, paintTxt);
    }

    /**
     * Loops over imageCoin, imageHomeCoin, aryImageShell and the face arrays without null checks,
     * so makeCoinImage, makeShellImage and makeFaceImage must all have run first.
     */
    public void closedownGameImage() {
        // images
        if(imageNoMoveableCoin != null)  imageNoMoveableCoin.recycle();
        imageNoMoveableCoin = null;
        if(imageGoalHover != null)  imageGoalHover.recycle();
        if(imageGoal != null)       imageGoal.recycle();
        if(imageDropHover != null)  imageDropHover.recycle();
        if(imageDropCoin != null)   imageDropCoin.recycle();
        if(imageGoalHover != null)  imageGoalHover.recycle();
        if(imageIconDragable != null) imageIconDragable.recycle();
        imageGoalHover = null;
        imageGoal = null;
        imageDropHover = null;
        imageDropCoin = null;
        imageGoalHover = null;
        imageIconDragable = null;
        // Coin slots are cleared one by one and then the array is dropped, so coin getters fail
        // after closedown.
        int idx;
        for(idx = 0; idx < imageCoin.length; idx++) {
            if(imageCoin[idx] != null)  imageCoin[idx].recycle();
            imageCoin[idx] = null;
        }
        imageCoin = null;
        for(idx = 0; idx < imageHomeCoin.length; idx++) {
            if(imageHomeCoin[idx] != null)  imageHomeCoin[idx].recycle();
            imageHomeCoin[idx] = null;
        }
        imageHomeCoin = null;
        for(int iShell = 0; iShell < aryImageShell.length; iShell++) {
            if(aryImageShell[iShell] != null)  aryImageShell[iShell].recycle();
            aryImageShell[iShell] = null;
        }
        aryImageShell = null;
        if(imagePod != null)        imagePod.recycle();
        if(imageBaraPod != null)    imageBaraPod.recycle();
        imagePod  = null;
        imageBaraPod = null;
        if(imageKhata != null)      imageKhata.recycle();
        imageKhata   = null;
        // The loop bound comes from the normal face array, so all four face arrays must have the
        // same length, as makeFaceImage makes them. The arrays themselves stay allocated, so
        // imageFace returns null after this rather than throwing.
        for(int iPlayer = 0; iPlayer < aryImageFaceNormal.length; iPlayer++) {
            if(aryImageFaceNormal[iPlayer] != null) aryImageFaceNormal[iPlayer].recycle();
            if(aryImageFaceAnger[iPlayer]  != null) aryImageFaceAnger[iPlayer].recycle();
            if(aryImageFaceJoy[iPlayer]    != null) aryImageFaceJoy[iPlayer].recycle();
            if(aryImageFaceKhata[iPlayer]  != null) aryImageFaceKhata[iPlayer].recycle();
            aryImageFaceNormal[iPlayer] = null;
            aryImageFaceAnger[iPlayer]  = null;
            aryImageFaceJoy[iPlayer]    = null;
            aryImageFaceKhata[iPlayer]  = null;
        }
    }

}
