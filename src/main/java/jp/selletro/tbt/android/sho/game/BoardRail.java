/*
 * Builds a curved track of joints from ten fixed waypoints given in a reference layout, and
 * answers which point lies a given path length along it. The constructor first derives scale
 * factors from the view size. It then builds the joints in coordinates centered on the view,
 * storing each joint's cumulative distance, and finally sets the goal center. Lookups walk the
 * joints to the bracketing pair, interpolate linearly, and shift the result back to a top-left
 * origin.
 */
package jp.selletro.tbt.android.sho.game;

import android.graphics.PointF;

import jp.selletro.tbt.android.sho.CmnConst;

public class BoardRail {
    // プロテクト
    protected PointF centerForGoal;        // ゴール中心点
    protected StructRailJoint[]  railArray;   // レールの経路
    protected float wView,hView;                // コントロールビューのサイズ
    protected float wFactorDevice,hFactorDevice;  // 端末サイズファクター
    /////  プライベートメソッド
    // 開発側座標戸を PC 座標系(単位 pixel、原点中央）への変換
    private PointF rPointByPcX(float x, float y) {
        PointF rPoint = new PointF();
        // Scales a reference-layout point to this view and moves the origin to the view center, so
        // the polar conversion below measures angles around the middle of the board.
        rPoint.x = x * wFactorDevice - wView/2;
        rPoint.y = y * hFactorDevice - hView/2;
        return rPoint;
    }
    // plot point(原点中央）from PC point(原点中央右側座標原点)
    private PointF pcPointByPoint(PointF rPoint) {
        // Undoes the centering of rPointByPcX, returning view coordinates with the origin at the
        // top-left.
        return new PointF(rPoint.x + wView / 2, rPoint.y + hView / 2);
    }
    public PointF pointOnRailFromDistance(float theDistance){
        return pcPointByPoint(rPointOnRailFromDistance(theDistance));
    }
    // レール上の指定した距離に当たる点をスカラー点列から求める
    private PointF rPointOnRailFromDistance(float theDistance){
        float factorFromTgt0ToTarget;
        PointF pointTgt0,pointTgt1,pointTarget;
        // レール上の指定した距離の点を求める
        if(theDistance<=0.0){
            // スタート点
            pointTarget = pointOnRailOfTheIndexOfJoint(0);
        }
        else if(theDistance>=lastJointOnRail().distance){
            // ゴール点の外側の点
            pointTarget = lastPointOnRail();
        }
        else {
            // Linear search for the first joint whose distance reaches the target; with joint
            // distances 0, 10, 25 and a target of 16 it stops at index 2, and the factor below is
            // (16-10)/(25-10) = 0.4.
            int iRail = 1;
            while(iRail<railArray.length){
                if(theDistance<=jointOnRailOfTheIndexOfJoint(iRail).distance){
                    // この iRail-1 から iRail 間に指定距離があるはず
                    break;
                }
                iRail++;
            }
            float distanceTgt0,distanceTgt1;
            if(iRail<railArray.length){
                distanceTgt0 = jointOnRailOfTheIndexOfJoint(iRail-1).distance;
                distanceTgt1 = jointOnRailOfTheIndexOfJoint(iRail).distance;
                factorFromTgt0ToTarget = (theDistance-distanceTgt0)/(distanceTgt1-distanceTgt0);
                pointTgt0 = pointOnRailOfTheIndexOfJoint(iRail-1);
                pointTgt1 = pointOnRailOfTheIndexOfJoint(iRail);
                pointTarget = new PointF();
                pointTarget.x = pointTgt0.x + (pointTgt1.x - pointTgt0.x) * factorFromTgt0ToTarget;
                pointTarget.y = pointTgt0.y + (pointTgt1.y - pointTgt0.y) * factorFromTgt0ToTarget;
            }
            else{
                // 戦略ミス？
                pointTarget = lastPointOnRail();
            }
        }
        return pointTarget;
    }
    public float lastDistanceOnRail(){
        return lastJointOnRail().distance;
    }
    private PointF pointOnRailOfTheIndexOfJoint(int iRail){
        StructRailJoint joint = jointOnRailOfTheIndexOfJoint(iRail);
        return new PointF(joint.x,joint.y);
    }
    private PointF lastPointOnRail(){
        StructRailJoint joint = lastJointOnRail();
        return new PointF(joint.x,joint.y);
    }
    private StructRailJoint jointOnRailOfTheIndexOfJoint(int iRail){
        return  railArray[iRail];
    }
    private StructRailJoint lastJointOnRail(){
        return  railArray[railArray.length-1];
    }
    public PointF centerForGoal(){ return centerForGoal; }
    private void setupCenterForGoal(){
        // Scaled by the device factors but, unlike the rail, not shifted to the centered origin.
        centerForGoal = new PointF(128.0f * wFactorDevice, 186.0f * hFactorDevice);
    }
    private void  setupRailAry() {
        // レール上の駅点
        PointF[] stationAry = new PointF[10];
        stationAry[0] = rPointByPcX(40, 290);
        stationAry[1] = rPointByPcX(60, 160);
        stationAry[2] = rPointByPcX(120, 85);
        stationAry[3] = rPointByPcX(240, 30);
        stationAry[4] = rPointByPcX(370, 75);
        stationAry[5] = rPointByPcX(450, 160);
        stationAry[6] = rPointByPcX(360, 250);
        stationAry[7] = rPointByPcX(240, 300);
        stationAry[8] = rPointByPcX(160, 270);
        stationAry[9] = rPointByPcX(130, 200);
        // 駅構造体に変換
        float radian, radianCheck;
        PointF stationPolarPointAry[] = new PointF[stationAry.length];
        float radius;
        radianCheck = 0;
        for (int iStation = 0; iStation < stationAry.length; iStation++) {
            PointF point = stationAry[iStation];
            radius = (float) (Math.sqrt(point.x * point.x + point.y * point.y));
            radian = (float) (Math.atan2(point.y, point.x));    // マイナス ～ＰＩ（→４時、３時の順）
            // atan2 returns -π..π, so any angle below the previous one gets 2π added; this keeps
            // the angles increasing and makes interpolation go forward around the center, so a
            // previous 3.0 followed by -3.0 becomes about 3.28.
            if (radian < radianCheck) {
                radian += Math.PI * 2;
            }
            radianCheck = radian;
            stationPolarPointAry[iStation] = new PointF(radius, radian);
        }
        // レール上の駅点 a(radius,radian)->b(radius,radian) 間を等間隔に分割
        int nFit = 5;
        PointF[] railPolarAry = new PointF[(stationAry.length - 1) * nFit];
        for (int iStation = 0; iStation < stationPolarPointAry.length - 1; iStation++) {
            PointF point0 = stationPolarPointAry[iStation];
            PointF point1 = stationPolarPointAry[iStation + 1];
            float radius0 = point0.x, radian0 = point0.y;
            float radius1 = point1.x, radian1 = point1.y;
            for (int iFit = 0; iFit < nFit; iFit++) {
                // Radius and angle are interpolated separately, so each leg follows a curve around
                // the view center rather than a straight chord; iFit stops before nFit, so the
                // nine legs give 45 joints and the last waypoint itself is not among them.
                radius = radius0 + (radius1 - radius0) * iFit / nFit;
                radian = radian0 + (radian1 - radian0) * iFit / nFit;
                railPolarAry[iStation * nFit + iFit] = new PointF(radius, radian);
            }
        }
        // 駅点から(x,y)コンバート
        PointF[] railPointAry = new PointF[railPolarAry.length];
        for (int iRail = 0; iRail < railPolarAry.length; iRail++) {
            PointF polar = railPolarAry[iRail];
            radius = polar.x;
            radian = polar.y;
            railPointAry[iRail] = new PointF((float) (radius * Math.cos(radian)), (float) (radius * Math.sin(radian)));
        }
        // レール構造体生成
        railArray = new StructRailJoint[railPointAry.length];
        float[] railDistanceFromOriginAry = new float[railPointAry.length];
        float railDistanceTotal = 0f;
        PointF prevPoint = new PointF(),crntPoint = new PointF();
        for (int iRail = 0; iRail < railPointAry.length; iRail++) {
            if(iRail>0){
                prevPoint = railPointAry[iRail-1];
                crntPoint = railPointAry[iRail];
                // Accumulates straight-line lengths between consecutive joints, so each joint's
                // distance is the polyline length from joint 0, and lookups treat the rail as that
                // polyline.
                railDistanceTotal += Math.hypot(prevPoint.x-crntPoint.x,prevPoint.y-crntPoint.y);
            }
            railDistanceFromOriginAry[iRail] = railDistanceTotal;
        }
        for (int iRail = 0; iRail < railPointAry.length; iRail++) {
            PointF polar = railPolarAry[iRail];
            PointF point = railPointAry[iRail];
            float distance = railDistanceFromOriginAry[iRail];
            railArray[iRail] = new StructRailJoint(point.x, point.y, polar.x, polar.y, distance);
        }
    }
    ////// コンストラクタ
    public BoardRail(float widthView, float heightView){
        wView = widthView;
        hView  = heightView;
        wFactorDevice = wView/CmnConst.IPHONE3_WIDTH;
        hFactorDevice = hView/CmnConst.IPHONE3_HEIGHT;
        // setupRailAry reads wView, hView and both factors, so these must be assigned first.
        setupRailAry();
        setupCenterForGoal();
    }
}
