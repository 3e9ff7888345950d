/*
 * Builds dice bitmaps from a drawable strip and animates a two-die roll drawn around the centre of
 * a square pad of width wPad. makeDiceImage must run before any roll: it fills the
 * pip-and-direction table, the resting faces and the single-pip images. setStartRoll, or
 * changePipRndRollDuration which sets the final pips first, then picks random face directions, the
 * face seen before the roll, start and end positions and headings, and records the start time.
 * diceRollImage is called each frame and draws through diceDraw until the roll angle reaches 0,
 * then keeps that frame and reuses it. closedownGameImageDice recycles the bitmaps and nulls the
 * arrays.
 */
package jp.selletro.tbt.android.sho.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.Random;

import jp.selletro.tbt.android.sho.R;

public class AndroGameImageDice {
    /**
     * Wall-clock start of the current roll in milliseconds; diceDraw subtracts it from the current
     * time to get the elapsed time.
     */
    private long         diceRollReqMilliTime;
    /**
     * Milliseconds over which diceRollDegree climbs from -90 to 0.
     */
    private float        diceRollDuration;
    /**
     * Roll angle in degrees, -90 when the roll starts and clamped to 0 when it ends; it sets how
     * tall each of the two visible faces is drawn.
     */
    private float        diceRollDegree;
    /**
     * Set by diceDraw on the frame drawn at angle 0; together with a non-null
     * imageDicesRooledBuffer it lets diceRollImage reuse the finished frame.
     */
    private boolean      isDiceRolled;
    /**
     * Final face of each die; idxPipDirection expects 1..6 and maps any other value to slot 0.
     */
    private int          pip1;
    private int          pip2;
    /**
     * Canvas rotation in degrees for each die, derived from its heading in resetDicePosition.
     */
    private float        rotateForDice1;
    private float        rotateForDice2;
    /**
     * Finished roll frame, replaced at most once per roll by a half-transparent copy.
     */
    private Bitmap       imageDicesRooledBuffer;
    private Bitmap       imageSlctDiceBuffer;
    
    private final int MAX_PIP                = 6;
    /**
     * Direction bitmaps are built at twice wDice and drawn at scale 0.5, so they appear wDice wide
     * on screen.
     */
    private final float FACTOR_FOR_ROTATE_IMG = 2.0f;      
    /**
     * Offsets 0..3 inside each pip's group of four slots in imageIdxedPipDirection.
     */
    protected final int DICE_DIRECTION_UP    = 0;
    protected final int DICE_DIRECTION_RIGHT = 1;
    protected final int DICE_DIRECTION_DOWN  = 2;
    protected final int DICE_DIRECTION_LEFT  = 3;
    
    /**
     * Offsets of each die's resting centre from the pad centre, written in place by
     * resetDicePosition.
     */
    private PointF       dice1EndPoint = new PointF(0.0f, 0.0f);
    private PointF       dice2EndPoint = new PointF(0.0f, 0.0f);

    float wDice;
    float wBaraDiceRotate;
    float wPod;
    float wPad;
    
    /**
     * 24 slots indexed (pip-1)*4 + direction; several slots can hold the same Bitmap object.
     */
    private Bitmap[] imageIdxedPipDirection;
    private Bitmap[] imageDirectedDiceAry;
    private Bitmap[] imageDirectedPreDiceAry; // 振った最初のサイコロ（回転しないので小さめでいいやん）
    /**
     * Slot 0 is the empty face and slots 1..6 are the pips, each wDice square.
     */
    private Bitmap[] aryImageRest;
    /**
     * Two lazily made transparent variants per entry of aryImageRest, at index pip*2 + 0 or 1.
     */
    private Bitmap[] aryImageAlphaSlct;
    private boolean  isAlphaedRooledBuffer;
    private Bitmap   imagePipBaraOne;
    private Bitmap   imagePipBaraOneAlpha;

    //=========================================================================
    //      Public methods
    //=========================================================================
    public AndroGameImageDice(DiceMngr mngrDice, PodPadMngr mngrPodPad) {
        this.wDice = mngrDice.wDice();
        this.wBaraDiceRotate = mngrDice.wBaraDiceRotate();
        this.wPod  = mngrPodPad.wPod();
        this.wPad  = mngrPodPad.wPad();

        this.imageIdxedPipDirection  = new Bitmap[MAX_PIP * 4];
        this.imageDirectedDiceAry    = new Bitmap[2];
        this.imageDirectedPreDiceAry = new Bitmap[2];
        this.aryImageRest = new Bitmap[MAX_PIP + 1];
        this.aryImageAlphaSlct = new Bitmap[(MAX_PIP + 1) * 2];
        
        for (int idxAlphaSlct = 0; idxAlphaSlct < aryImageAlphaSlct.length; idxAlphaSlct++) {
            aryImageAlphaSlct[idxAlphaSlct] = null;
        }
    }

    /**
     * The pips are stored before setStartRoll because resetDiceInf reads them to choose the final
     * and pre-roll faces.
     */
    public void changePipRndRollDuration(int pip1New, int pip2New, float duration) {
        pip1  = pip1New;
        pip2  = pip2New;
        setStartRoll(duration);
    }
    
    /**
     * 1 selects die 1; any other value selects die 2.
     */
    public PointF endPointDice(int iDice) {
        return  (iDice == 1) ? dice1EndPoint : dice2EndPoint;
    }

    public float endRotationDice(int iDice) {
        return  (iDice == 1) ? rotateForDice1 : rotateForDice2;
    }

    public void setStartRoll(float duration) {
        // Faces and positions are chosen first so that the first diceDraw call after this sees the
        // new roll.
        resetDiceInf();
        
        diceRollDegree       = -90.0f;
        diceRollReqMilliTime = System.currentTimeMillis();
        diceRollDuration     = duration;
        // Dropping the cached frame and clearing isDiceRolled makes diceRollImage draw fresh
        // frames again.
        imageDicesRooledBuffer = null; 
        isAlphaedRooledBuffer  = false;
        isDiceRolled           = false;
    }

    private void resetDiceInf() {
        // After closedownGameImageDice this array is null, so a roll request no longer picks
        // faces.
        if (imageDirectedDiceAry == null) {
            return;    
        }
        
        Random rnd = new Random();
        int diceDct1 = rnd.nextInt(4);
        int diceDct2 = rnd.nextInt(4);
        // Each die gets one of four random orientations of its final face; imageFaceDirection
        // returns null here if makeDiceImage has not run yet.
        imageDirectedDiceAry[0] = imageFaceDirection(pip1, diceDct1);
        imageDirectedDiceAry[1] = imageFaceDirection(pip2, diceDct2);
        
        switchPreDicePip(pip1, diceDct1, 0);
        switchPreDicePip(pip2, diceDct2, 1);
        resetDicePosition();
    }
    
    // 出目と向きから、転がる前に見えている面とその向きを決める
    private void switchPreDicePip(int mainPip, int mainDct, int iDice) {
        int topPip;
        int topDct;
        // Pip 1, and any value outside 2..6, takes the default branch. iDice selects die 0 or 1.
        switch (mainPip) {
        case 2:
            switch (mainDct) {
            case DICE_DIRECTION_UP:    topPip=1; topDct=DICE_DIRECTION_UP   ;break;
            case DICE_DIRECTION_RIGHT: topPip=4; topDct=DICE_DIRECTION_RIGHT;break;
            case DICE_DIRECTION_DOWN:  topPip=6; topDct=DICE_DIRECTION_DOWN ;break;
            default:                   topPip=3; topDct=DICE_DIRECTION_LEFT ; break;
            }
            break;
        case 3: 
            switch (mainDct) {
            case DICE_DIRECTION_UP:    topPip=1; topDct=DICE_DIRECTION_RIGHT   ;break;
            case DICE_DIRECTION_RIGHT: topPip=2; topDct=DICE_DIRECTION_RIGHT   ;break;
            case DICE_DIRECTION_DOWN:  topPip=6; topDct=DICE_DIRECTION_RIGHT ;break;
            default:                   topPip=5; topDct=DICE_DIRECTION_LEFT ; break;
            }
            break;
        case 4: 
            switch (mainDct) {
            case DICE_DIRECTION_UP:    topPip=1; topDct=DICE_DIRECTION_LEFT   ;break;
            case DICE_DIRECTION_RIGHT: topPip=5; topDct=DICE_DIRECTION_RIGHT;break;
            case DICE_DIRECTION_DOWN:  topPip=6; topDct=DICE_DIRECTION_LEFT ;break;
            default:                   topPip=2; topDct=DICE_DIRECTION_LEFT ; break;
            }
            break;
        case 5: 
            switch (mainDct) {
            case DICE_DIRECTION_UP:    topPip=1; topDct=DICE_DIRECTION_DOWN   ;break;
            case DICE_DIRECTION_RIGHT: topPip=3; topDct=DICE_DIRECTION_RIGHT;break;
            case DICE_DIRECTION_DOWN:  topPip=6; topDct=DICE_DIRECTION_UP ;break;
            default:                   topPip=4; topDct=DICE_DIRECTION_LEFT ; break;
            }
            break;
        case 6: 
            switch (mainDct) {
            case DICE_DIRECTION_UP:    topPip=2; topDct=DICE_DIRECTION_UP   ;break;
            case DICE_DIRECTION_RIGHT: topPip=4; topDct=DICE_DIRECTION_UP;break;
            case DICE_DIRECTION_DOWN:  topPip=5; topDct=DICE_DIRECTION_UP ;break;
            default:                   topPip=3; topDct=DICE_DIRECTION_UP ; break;
            }
            break;
        default:
            switch (mainDct) {
            case DICE_DIRECTION_UP:    topPip=5; topDct=DICE_DIRECTION_DOWN   ;break;
            case DICE_DIRECTION_RIGHT: topPip=4; topDct=DICE_DIRECTION_DOWN;break;
            case DICE_DIRECTION_DOWN:  topPip=2; topDct=DICE_DIRECTION_DOWN ;break;
            default:                   topPip=3; topDct=DICE_DIRECTION_DOWN ; break;
            }
            break;
        }
        // The chosen face goes to slot iDice, matching the slot of the final face.
        imageDirectedPreDiceAry[iDice] = imageFaceDirection(topPip, topDct);
    } 
    
    private void resetDicePosition() {
        PointF dice1SttPoint = new PointF(0.0f, 0.0f);
        PointF dice2SttPoint = new PointF(0.0f, 0.0f);
        
        // The die's diagonal is used as the minimum spacing between dice and as the inner radius.
        float diceSizeDiagonal = wDice * 1.4142135f; // sqrt 2 
        Random rnd           = new Random();
        // Start points lie in a ring around the pad centre. Example with wDice 40 and wPod 300:
        // the diagonal is about 56.57, so the radius runs from about 28.28 to 121.72, the angle in
        // whole degrees and the radius in 1% steps.
        float radiusMax = wPod/2.f - diceSizeDiagonal/2.f;
        float radiusMin =            diceSizeDiagonal/2.f; 
        float radianD1 = 2.f * (float)Math.PI * (rnd.nextInt(360)/360.f);
        float radiusD1 = radiusMin + (radiusMax-radiusMin) * (rnd.nextInt(100)/100.f);
        dice1SttPoint.x = radiusD1 * (float)Math.cos(radianD1);
        dice1SttPoint.y = radiusD1 * (float)Math.sin(radianD1);
        
        boolean isOK = false;
        // Up to 10 random points are tried for die 2, and the first one at least one diagonal from
        // die 1 is taken.
        for (int iTry = 0; iTry < 10; iTry++) {
            float radianD2 = (float)(Math.PI * 2.f * (rnd.nextInt(360)/360.f));
            float radiusD2 = radiusMin + (radiusMax-radiusMin) * (rnd.nextInt(100)/100.f);
            PointF tryPoint = new PointF(radiusD2 * (float)Math.cos(radianD2), radiusD2 * (float)Math.sin(radianD2));
            if (distanceBetweenPoint(dice1SttPoint, tryPoint) >= diceSizeDiagonal) {
                dice2SttPoint = tryPoint;
                isOK = true;
                break;
            }
        }
        if (!isOK) {
            // Fallback: die 2 goes opposite die 1 at radius diagonal minus radiusD1, so the two
            // centres end up exactly one diagonal apart.
            float radianD2 = (float)Math.PI + radianD1; // 今固定
            float radiusD2 = diceSizeDiagonal - radiusD1;
            dice2SttPoint.x = radiusD2 * (float)Math.cos(radianD2);
            dice2SttPoint.y = radiusD2 * (float)Math.sin(radianD2);
        }
        
        float xD12 = dice1SttPoint.x - dice2SttPoint.x;
        float yD12 = dice1SttPoint.y - dice2SttPoint.y;
        // π/2 minus atan2(x, y) is the direction angle of the vector from die 2 to die 1.
        float radianD12 = (float)Math.PI/2.f - (float)Math.atan2(xD12, yD12);
        
        // Die 1's heading is drawn from the half-circle within ±90° of that direction, so it moves
        // away from die 2; adding 2π only keeps the angles positive.
        float radianMin1 = (radianD12 - (float)Math.PI/2.f) + (float)Math.PI*2;
        float radianMax1 =  radianD12 + (float)Math.PI/2.f  + (float)Math.PI*2;
        float radianD1SttToEnd = radianMin1
                                + (radianMax1 - radianMin1) * (rnd.nextInt(360)/360.f);
        // Each die travels exactly wDice from its start point, one face width, which is the
        // distance the roll animation covers.
        dice1EndPoint.x = dice1SttPoint.x + wDice * (float)Math.cos(radianD1SttToEnd);
        dice1EndPoint.y = dice1SttPoint.y + wDice * (float)Math.sin(radianD1SttToEnd);
        // Die 2 uses the same half-circle turned by π, so it heads away from die 1.
        float radianMin2 = radianMin1 + (float)Math.PI;
        float radianMax2 = radianMax1 + (float)Math.PI;
        float radianD2SttToEnd = radianMin2
                               + (radianMax2 - radianMin2) * (rnd.nextInt(360)/360.f);
        dice2EndPoint.x = dice2SttPoint.x + wDice * (float)Math.cos(radianD2SttToEnd);
        dice2EndPoint.y = dice2SttPoint.y + wDice * (float)Math.sin(radianD2SttToEnd);

        // 是正 乗点が近づくようなら反対に旋回させる
        if (distanceBetweenPoint(dice1EndPoint, dice2EndPoint) < diceSizeDiagonal) {
            // Each die takes the other's heading and the end points are recomputed; the result is
            // not checked again.
            float tmp = radianD1SttToEnd;
            radianD1SttToEnd = radianD2SttToEnd;
            radianD2SttToEnd = tmp;
            dice1EndPoint.x = dice1SttPoint.x + wDice * (float)Math.cos(radianD1SttToEnd);
            dice1EndPoint.y = dice1SttPoint.y + wDice * (float)Math.sin(radianD1SttToEnd);
            dice2EndPoint.x = dice2SttPoint.x + wDice * (float)Math.cos(radianD2SttToEnd);
            dice2EndPoint.y = dice2SttPoint.y + wDice * (float)Math.sin(radianD2SttToEnd);
        }
        
        // Subtracting 90° from the heading in degrees makes the die's local +y axis after
        // canvas.rotate point along its travel. For example, heading 0 (+x) gives -90°.
        rotateForDice1 = -90.f + 180.f * radianD1SttToEnd/(float)Math.PI;
        rotateForDice2 = -90.f + 180.f * radianD2SttToEnd/(float)Math.PI;
    }
            
    // 2点間の距離を求める
    private float distanceBetweenPoint(PointF p1, PointF p2) {
        float dd = (p1.x - p2.x)*(p1.x - p2.x)
                 + (p1.y - p2.y)*(p1.y - p2.y);
        return (float)Math.sqrt(dd);
    }

    /**
     * 
     * @param canvas
     * @return 今描かれた?
     */
    protected boolean diceDraw(Canvas canvas) {        // サイコロの描画
        if (imageDirectedDiceAry == null) {
            return false;
        }
        
        // For a roll angle d, the face edge sits at local y = sttEnd*wDice − wDice/2. The pre-roll
        // face lies past that edge with height (sttStt−sttEnd)*wDice, and the final face lies
        // before it with height (sttEnd−endEnd)*wDice. At d=-90 the three values are 0, -1, -1; at
        // -45 they are 0.71, 0, -0.71; at 0 they are 1, 1, 0. So the pre-roll face shrinks from
        // full height to nothing while the final face grows to full height centred at 0, and the
        // shared edge moves from -1.5 to +0.5 face widths.
        float radianFromDegree = (float)Math.PI/180.f;
        float sttStt = (float)Math.cos(-diceRollDegree * radianFromDegree);
        float sttEnd = (float)(Math.cos((-diceRollDegree+45.f) * radianFromDegree)) * 1.4142135f;
        float endEnd = (float)Math.cos((-diceRollDegree+90.f) * radianFromDegree);

        for (int iDice = 0; iDice < 2; iDice++) {
            // The bitmap's origin is the pad's top-left corner, so the pad centre is offset by the
            // die's end point.
            float centerX = wPad/2.f;
            float centerY = wPad/2.f;
            float rotate;
            if (iDice == 0) {
                centerX += dice1EndPoint.x;
                centerY += dice1EndPoint.y;
                rotate  = rotateForDice1;
            }
            else {
                centerX += dice2EndPoint.x;
                centerY += dice2EndPoint.y;
                rotate  = rotateForDice2;
            }

            canvas.save();
            // Translating before rotating makes the rotation turn about the die's resting centre.
            canvas.translate(centerX, centerY);
            canvas.rotate(rotate);
    
            // -90度 To 0
            float scale = 0.5f;
            Matrix matrixStt = new Matrix();
            float hStt = ((sttStt - sttEnd) * wDice);
            matrixStt.postScale(scale, (hStt/wDice) * scale);
            matrixStt.postTranslate(-wDice/2.f, (sttEnd * wDice) - wDice/2.f);
            canvas.drawBitmap(imageDirectedPreDiceAry[iDice], matrixStt, null);
            // 0 to 90度
            Matrix matrixEnd = new Matrix();
            float hEnd = ((sttEnd - endEnd) * wDice);
            matrixEnd.postScale(scale, (hEnd/wDice) * scale);
            matrixEnd.postTranslate(-wDice/2.f, (endEnd * wDice) - wDice/2.f);
            if (imageDirectedDiceAry == null) {
                return false;
            }
            if (imageDirectedDiceAry[iDice] == null) {
                return false;
            }
            canvas.drawBitmap(imageDirectedDiceAry[iDice], matrixEnd, null);
            
            canvas.restore();
        }
        
        boolean rolledNow = false;
        // The check runs before the angle update below, so rolledNow is true only on the frame
        // drawn with the angle already clamped to 0.
        if (diceRollDegree == 0.0f) {
            isDiceRolled = true;
            rolledNow    = true;
        }
        
        diceRollDegree = -90.0f;
        // Example: with a duration of 500 ms, 250 ms elapsed gives 90*(0.5−1) = -45°; 500 ms or
        // more gives 0 or above, which is clamped to 0.
        float passMilliSec = System.currentTimeMillis() - diceRollReqMilliTime;
        diceRollDegree = 90.0f * ((passMilliSec / diceRollDuration) - 1.0f);
        if (diceRollDegree >= 0.f) {
            diceRollDegree = 0.f;
        }
        return rolledNow;
    }
    
    /**
     * lCenter and tCenter are used as the left and top of the wPad-square frame. It returns true
     * only on the call that produces the finished frame.
     */
    public boolean diceRollImage(Canvas canvas, int lCenter, int tCenter ) {
        boolean rolledNow = false;
        if (isDiceRolled && (imageDicesRooledBuffer != null)) {
            canvas.drawBitmap(imageDicesRooledBuffer, lCenter, tCenter, null);
        }
        else {
            // Frames during the roll are drawn into a new bitmap on every call; only the final one
            // is kept as imageDicesRooledBuffer.
            Bitmap imageDice = Bitmap.createBitmap((int)wPad,(int)wPad, Bitmap.Config.ARGB_8888);
            Canvas canvasDice  = new Canvas(imageDice);
            if (diceDraw(canvasDice) == true) {
                imageDicesRooledBuffer = imageDice;
                rolledNow = true;
            }
            
            canvas.drawBitmap(imageDice, lCenter, tCenter, null);
        }

        return rolledNow;
    }
    
    /**
     * Replaces the finished frame with a copy at alpha 128 of 255; the flag limits this to once
     * per roll, and setStartRoll clears it.
     */
    public void changeAlphaRooledBufferIfNeed() {
        if ((!isAlphaedRooledBuffer) &&  (imageDicesRooledBuffer != null)){
            Bitmap imageAlpha = Bitmap.createBitmap((int)wPad,(int)wPad, Bitmap.Config.ARGB_8888);
            Rect rect  = new Rect(0, 0, (int)wPad, (int)wPad);
            Canvas canvasAlpha  = new Canvas(imageAlpha);
            Paint paint = new Paint();
            paint.setAlpha(128);
            canvasAlpha.drawBitmap(imageDicesRooledBuffer, rect, rect, paint);
            imageDicesRooledBuffer = imageAlpha;
            isAlphaedRooledBuffer = true;
        }
    }
    public void slctRemoveImageSlctDiceBuffer() {
        imageSlctDiceBuffer = null;
    }
    /**
     * Holds a bitmap supplied by the caller; closedownGameImageDice recycles whatever is stored
     * here.
     */
    public void slctSaveImageSlctDiceBuffer(Bitmap img) {
        imageSlctDiceBuffer = img;
    }
    public Bitmap slctImageSlctDiceBuffer() {
        return imageSlctDiceBuffer;
    }
    /**
     * cdAlpha 0 returns the plain resting face, 1 returns a copy at alpha 170, and 2 or more a
     * copy at alpha 80. Example: pip 3 with cdAlpha 2 uses slot 3*2+1 = 7. Copies are made once
     * and cached.
     */
    public Bitmap imageSlctFace(int pip, int cdAlpha) {
        if (cdAlpha == 0) {
            return imageRestFace(pip);
        }
        if (aryImageAlphaSlct == null) {
            return null;
        }
        int idxAlpha = cdAlpha - 1;
        if (idxAlpha > 1) {
            idxAlpha = 1;
        }
        int idxAlphaSlct = pip*2 + idxAlpha;
        if (aryImageAlphaSlct[idxAlphaSlct] == null) {
            // The cached copies use ARGB_4444, unlike the ARGB_8888 used elsewhere.
            Bitmap imageAlpla = Bitmap.createBitmap((int)wDice, (int)wDice, Bitmap.Config.ARGB_4444);
            Canvas canvasAlpha  = new Canvas(imageAlpla);
            
            Paint paint = new Paint();
            if (cdAlpha == 1) { paint.setAlpha(170); }
            else              { paint.setAlpha( 80); }
            Rect rectDst = new Rect(0,0,(int)wDice,(int)wDice);
            canvasAlpha.drawBitmap(imageRestFace(pip), rectDst, rectDst, paint);
            aryImageAlphaSlct[idxAlphaSlct] = imageAlpla;
        }
        return aryImageAlphaSlct[idxAlphaSlct];
    }
    /**
     * Returns null until makeDiceImage has filled slot 0 (pip 1, UP); otherwise it makes a new,
     * uncached bitmap on each call.
     */
    public Bitmap imageFaceBaraRotate(float rotate) {
        if (imageIdxedPipDirection == null) {
            return null;
        }
        if (imageIdxedPipDirection[0] == null) {
            return null;
        }
        
        Bitmap image = Bitmap.createBitmap((int)wBaraDiceRotate,(int)wBaraDiceRotate, Bitmap.Config.ARGB_8888);
        Canvas canvas  = new Canvas(image);
        Matrix matrix = new Matrix();
        float scale = 0.5f;
        // Scale 0.5 brings the doubled bitmap to wDice, the translate moves its centre to the
        // origin, it is rotated there, and it is then moved to the centre of the wBaraDiceRotate
        // square.
        matrix.setScale(scale, scale);
        matrix.postTranslate(-wDice/2.f ,-wDice/2.f);
        matrix.postRotate(rotate);
        matrix.postTranslate(wBaraDiceRotate/2.f ,wBaraDiceRotate/2.f);
        canvas.drawBitmap(imageIdxedPipDirection[0], matrix, null);
        return image;
    }
    public Bitmap imagePipBaraOne() {
         return imagePipBaraOne;
    }
    public Bitmap imagePipBaraOneAlpha() {
         return imagePipBaraOneAlpha;
    }

    /**
     * Same transform as imageFaceBaraRotate, applied to the UP image of any pip; an out-of-range
     * pip falls back to slot 0 through idxPipDirection.
     */
    public Bitmap imageRestFaceRotate(int pip, float rotate) {
        if (imageIdxedPipDirection == null) {
            return null;
        }
        Bitmap image = Bitmap.createBitmap((int)wBaraDiceRotate,(int)wBaraDiceRotate, Bitmap.Config.ARGB_8888);
        Canvas canvas  = new Canvas(image);
        Matrix matrix = new Matrix();
        float scale = 0.5f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(-wDice/2.f ,-wDice/2.f);
        matrix.postRotate(rotate);
        matrix.postTranslate(wBaraDiceRotate/2.f ,wBaraDiceRotate/2.f);
        canvas.drawBitmap(imageFaceDirection(pip, 0), matrix, null);
        return image;
    }
    /**
     * Valid pips are 0..6, with 0 being the empty face; other values exceed the seven-slot array.
     */
    public Bitmap imageRestFace(int pip) {
        if (aryImageRest == null) {
            return null;
        }
        return this.aryImageRest[pip];
    }

    /**
     * Example: pip 5, direction DOWN (2) gives 4*4+2 = 18. Out-of-range input returns 0, pip 1
     * facing UP.
     */
    public int idxPipDirection(int pip, int cdDirection) {
        if ((pip < 1) || (pip > MAX_PIP) || (cdDirection < 0) || (cdDirection > 3)) {
            return 0;
        }
        return (pip-1)*4 + cdDirection;
    }

    // cdDirection : DICE_DIRECTION_UP...
    // pip :1..6
    public Bitmap imageFaceDirection(int pip, int cdDirection) {
        return this.imageIdxedPipDirection[idxPipDirection(pip, cdDirection)];
    }
    /**
     * The drawable is read as a vertical strip of square frames wSrc wide, where frame i shows pip
     * i+1. Each frame is copied at 2*wDice into the direction table and at wDice into
     * aryImageRest[i+1].
     */
    public void makeDiceImage(Resources res) {
        float wDiceR = wDice * FACTOR_FOR_ROTATE_IMG;

        Bitmap imageSrc = BitmapFactory.decodeResource(res, R.drawable.item_dice);
        int wSrc = imageSrc.getWidth();

        int idxPipDirection = 0;
        for (int idxPip = 0; idxPip < MAX_PIP; idxPip++) {
            Bitmap imageEach = Bitmap.createBitmap((int)wDiceR,(int)wDiceR, Bitmap.Config.ARGB_8888);
            Canvas canvas  = new Canvas(imageEach);
            Rect rectDst = new Rect(0, 0, (int)wDiceR, (int)wDiceR);
            Rect rectSrc = new Rect(0, wSrc * idxPip, wSrc, wSrc * (idxPip+1));
            canvas.drawBitmap(imageSrc, rectSrc, rectDst, null);

            idxPipDirection = idxPip * 4;
            imageIdxedPipDirection[idxPipDirection] = imageEach; //UP
            for (int iDrctn = 1; iDrctn < 4; iDrctn++) {
                idxPipDirection++;

                // サイコロ絵の4分割ルールが頭尾方向では成立するので個別実装
                if ((idxPip==0) || (idxPip==3) || (idxPip ==4)) {
                    imageIdxedPipDirection[idxPipDirection] = imageEach;
                }
                else if (iDrctn == 1) {
                    float wImgDice = wDice * FACTOR_FOR_ROTATE_IMG;
                    Matrix matrixP = new Matrix();
                    matrixP.postRotate(90.f);
                    imageIdxedPipDirection[idxPipDirection]
                            = Bitmap.createBitmap(imageEach, 0, 0, (int)wImgDice, (int)wImgDice, matrixP, true);
                }
                else {
                    imageIdxedPipDirection[idxPipDirection] = imageIdxedPipDirection[idxPipDirection-2];
                }
            }
            
            Rect rectRestDst = new Rect(0, 0, (int)wDice, (int)wDice);
            Bitmap imagePipRest = Bitmap.createBitmap((int)wDice,(int)wDice, Bitmap.Config.ARGB_8888);
            Canvas canvasPipRest  = new Canvas(imagePipRest);
            canvasPipRest.drawBitmap(imageSrc, rectSrc, rectRestDst, null);
            aryImageRest[idxPip + 1] = imagePipRest;
        }
        
        // バラ用の1の目のイメージを作る
        imagePipBaraOne = Bitmap.createBitmap((int)wDice,(int)wDice, Bitmap.Config.ARGB_8888);
        Canvas canvasBaraOne  = new Canvas(imagePipBaraOne);
        Rect rectDst = new Rect(0,0,(int)wDice,(int)wDice);
        Rect rectSrc = new Rect(0, wSrc * 0, wSrc, wSrc * (0+1));
        canvasBaraOne.drawBitmap(imageSrc, rectSrc, rectDst, null);
        // The strip is recycled only after its last use for the pip-1 image.
        imageSrc.recycle();
        
        imagePipBaraOneAlpha = Bitmap.createBitmap((int)wDice,(int)wDice, Bitmap.Config.ARGB_8888);
        Canvas canvasBaraOneAlpha  = new Canvas(imagePipBaraOneAlpha);
        Paint paint = new Paint();
        paint.setAlpha(180);
        canvasBaraOneAlpha.drawBitmap(imagePipBaraOne, rectDst, rectDst, paint);
        
        // 0 の個別作成
        Bitmap imageZeroSrc = BitmapFactory.decodeResource(res, R.drawable.item_dice_empty);
        Bitmap imagePipZero = Bitmap.createBitmap((int)wDice,(int)wDice, Bitmap.Config.ARGB_8888);
        Canvas canvasPipZero  = new Canvas(imagePipZero);
        Rect rectZeroDst = new Rect(0,0,(int)wDice,(int)wDice);
        // The empty face is cut with the strip's frame width wSrc, not with the size of its own
        // image.
        Rect rectZeroSrc = new Rect(0, 0, wSrc, wSrc);
        canvasPipZero.drawBitmap(imageZeroSrc, rectZeroSrc, rectZeroDst, null);
        imageZeroSrc.recycle();
        aryImageRest[0] = imagePipZero;
    }

    /**
     * Once this runs, the arrays are null, so later rolls skip face selection, diceDraw returns
     * false and the face getters return null.
     */
    public void closedownGameImageDice() {
        if (imageSlctDiceBuffer != null) {
            imageSlctDiceBuffer.recycle();
        }
        imageSlctDiceBuffer = null;

        for (int idxAlphaSlct = 0; idxAlphaSlct < aryImageAlphaSlct.length; idxAlphaSlct++) {
            if (aryImageAlphaSlct[idxAlphaSlct] != null) {
                aryImageAlphaSlct[idxAlphaSlct].recycle();
            }
            aryImageAlphaSlct[idxAlphaSlct] = null;
        }
        aryImageAlphaSlct = null;

        for (int idxRest = 0; idxRest < aryImageRest.length; idxRest++) {
            if (aryImageRest[idxRest] != null) {
                aryImageRest[idxRest].recycle();
            }
            aryImageRest[idxRest] = null;
        }
        aryImageRest = null;

        if (imagePipBaraOne != null) {
            imagePipBaraOne.recycle();
        }
        if (imageDicesRooledBuffer != null) {
            imageDicesRooledBuffer.recycle();
        }
        imagePipBaraOne = null;
        imageDicesRooledBuffer = null;

        for (int idxPipDirection = 0; idxPipDirection < imageIdxedPipDirection.length; idxPipDirection++) {
            if (imageIdxedPipDirection[idxPipDirection] != null) {
                imageIdxedPipDirection[idxPipDirection].recycle();
            }
            imageIdxedPipDirection[idxPipDirection] = null;
        }
        imageIdxedPipDirection = null;

        if (imageDirectedDiceAry[0] != null) {
            imageDirectedDiceAry[0].recycle();
        }
        if (imageDirectedDiceAry[1] != null) {
            imageDirectedDiceAry[1].recycle();
        }
        if (imageDirectedPreDiceAry[0] != null) {
            imageDirectedPreDiceAry[0].recycle();
        }
        if (imageDirectedPreDiceAry[1] != null) {
            imageDirectedPreDiceAry[1].recycle();
        }
        imageDirectedDiceAry[0] = null;
        imageDirectedDiceAry[1] = null;
        imageDirectedDiceAry    = null;
        imageDirectedPreDiceAry[0] = null;
        imageDirectedPreDiceAry[1] = null;
        imageDirectedPreDiceAry = null;
    }
}
