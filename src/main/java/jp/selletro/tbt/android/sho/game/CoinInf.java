/*
 * Holds one coin's state: player, color and coin codes, visibility, center, zoom, distance from
 * the start, spot and stacking, plus one pending animation. An animation is requested with
 * setAnmPostCenter and setAnmPostZoom for the target and setAnm for timing and purpose. clrAnm
 * then commits the target as the current center and zoom and resets the request. Point setters
 * copy coordinates into PointF objects created in the constructor, so references handed out by the
 * getters stay current.
 */
package jp.selletro.tbt.android.sho.game;

import android.graphics.Color;
import android.graphics.PointF;

/**
 * コイン仕様アクセス用
 */
public class CoinInf {
    // パブリック
    // 各種コーデプロパティ
    public int cdPlayer(){
        return cdPlayer;
    }
    public void setCdPlayer(int cd){
        cdPlayer = cd;
    }
    public int cdColor(){
        return cdColor;
    }
    public void setCdColor(int cd){
        cdColor = cd;
    }
    public int cdCoin(){
        return cdCoin;
    }
    public void setCdCoin(int cd){
        cdCoin = cd;
    }
    public void setCdPlayerColorCoin(int player, int color, int coin){
        setCdPlayer(player);
        setCdColor(color);
        setCdCoin(coin);
    }
    //　Visibility
    public boolean isHidden(){
        return isHidden;
    }
    public void setIsHidden(boolean hidden){
        isHidden = hidden;
    }
    //　現在センター
    public PointF center(){
        return center;
    }
    public void setCenter(PointF point){
        center.x = point.x;
        center.y = point.y;
    }
    //  Zoom ファクタ
    public float zoom(){
        return zoom;
    }
    public void setZoom(float z){
        zoom = z;
    }
    // 開始点からの距離
    public float distance(){
        return distance;
    }
    public void setDistance(float d){
        distance = d;
    }
    //  スポット
    public int spot(){
        return spot;
    }
    public void setSpot(int theSpot){
        spot = theSpot;
    }
    //  積層数
    public int numStack(){ return numStack; }
    public void changeNumStack(int  newStack){
        numStack = newStack;
    }
    // 積層コイン
    public int cdCoinStack(){
        return cdCoinStack;
    }
    public void changeCdCoinStack(int newCdCoinStack){
        cdCoinStack = newCdCoinStack;
        // A coin stacked under another leaves play: whatever spot it had, its spot becomes the
        // stacking code and it is hidden.
        spot = COIN_SPOT_IS_STAKKING;   // 積層コインだし・・・
        setIsHidden(true);              // 非表示にする
    }
    //  プライベートコンスタント
    protected final int COIN_SPOT_IS_STAKKING = -2;
    protected final int COIN_SPOT_IS_HOME  = -1;
    protected final int COIN_SPOT_IS_GOAL = -9;
    protected static final  int ANM_PURPOSE_IS_PIECE_TO_HOME = 20;
    protected static final  int ANM_PURPOSE_IS_PIECE_TO_HOME_KICKED = 21;
    protected static final  int ANM_PURPOSE_IS_PIECE_TO_START = 10;
    protected static  final int ANM_PURPOSE_IS_COMPRESS = 90;
    protected static  final int ANM_PURPOSE_IS_STARTUP = 1;
    protected static  final int ANM_PURPOSE_IS_STOPDOWN = 2;
    protected static  final int ANM_PURPOSE_IS_DRAG_TO_DROP = 110;
    //  プライベート
    private  int anmPurpose;     // アニメ目的
    /**
     * A zero purpose means no animation; every purpose constant is nonzero, so setAnm with one of
     * them marks the coin as animating until clrAnm.
     */
    public boolean anmIsInAnm(){ return anmPurpose != 0; }
    private  float anmDuration;  // アニメ時間
    public float anmDuration(){
        return anmDuration;
    }
    private  float anmDelay;     // 遅延時間
    public float anmDelay(){ return anmDelay; }
    private  long anmReqMilliTime;   // アニメリクエスト時刻
    public long anmReqMilliTime(){
        return anmReqMilliTime;
    }
    private  PointF anmPostCenter;   // アニメ後のセンター
    public PointF anmPostCenter(){ return anmPostCenter; }
    private  float anmPostZoom;      // アニメ後の拡大率
    public float anmPostZoom(){
        return anmPostZoom;
    }

    protected PointF center;        // 現在センター
    protected float zoom;            // 現在拡大率
    protected boolean isHidden;         // 隠しコイン有効フラグ
    protected int cdPlayer;             // プレイヤーコード
    protected int cdColor;              //  色コード
    protected int cdCoin;           // コインコード
    protected int cdCoinStack;      //  積層コインコード
    protected int numStack;         // 積層数
    protected float distance;            //  開始点からの距離
    protected int spot;                 // コート内スポットコード（コート外の時）
    ////// コンストラクタ
    public CoinInf(){
        zoom       = 1.0f;
        anmDuration = 0.0f;
        anmPostZoom = 1.0f;
        // A new coin starts hidden with a gray color code and unit zoom, and its target zoom
        // equals its zoom, so clearing an unset animation leaves the zoom at 1.
        isHidden   = true;
        center = new PointF(0, 0);
        zoom = 1.0f;
        anmPostCenter = new PointF(0, 0);
        anmPostZoom = 1.0f;
        cdPlayer = 0;
        cdColor = Color.GRAY;
        cdCoin = 0;
        cdCoinStack = 0;
        numStack = 0;
        spot = COIN_SPOT_IS_HOME;
    }
    //////　メソッド
    public void setAnmPostCenter(PointF c){
        anmPostCenter.x = c.x;
        anmPostCenter.y = c.y;
    }
    public void setAnmPostZoom(float z){
        anmPostZoom = z;
    }
    // アニメ設定
    public void setAnm(float duration, float  delay, int purpose){
        anmDuration = duration;
        anmDelay = delay;
        anmPurpose = purpose;
        // Records the wall-clock request time; calling setAnm again overwrites it along with the
        // duration, delay and purpose.
        anmReqMilliTime = System.currentTimeMillis();
    }
    public int anmPurpose(){ return anmPurpose; }
    // アニメ完了
    public void clrAnm(){
        anmPurpose = 0;
        // Copies rather than shares anmPostCenter, so later changes to the target do not move the
        // coin.
        center.x = anmPostCenter.x;
        center.y = anmPostCenter.y;
        zoom     = anmPostZoom;
        anmDuration = 0;
        anmDelay = 0;
        anmReqMilliTime = 0;
    }
}
