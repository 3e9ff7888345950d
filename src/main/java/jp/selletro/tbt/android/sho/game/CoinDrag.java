/*
 * Extends the coin state with the current drag touch point, which is copied into one PointF that
 * the getter returns.
 */
package jp.selletro.tbt.android.sho.game;

import android.graphics.PointF;

/**
 * コインドラッグハンドラクラス
 */
public class CoinDrag extends CoinInf {
    PointF dragPoint = new PointF(0,0); // ドラッグ中のタッチポイント
    public void setDragPoint(PointF p){
        dragPoint.x = p.x;
        dragPoint.y = p.y;
    }
    public PointF dragPoint(){
        return dragPoint;
    }
}
