/*
 * Adds to the coin state flags for being a goal coin and for being hovered over.
 */
package jp.selletro.tbt.android.sho.game;

public class CoinDrop extends CoinInf {
    protected boolean isGoalCoin;
    protected boolean isInHover;
    public void setIsInHover(boolean isIn){
        isInHover = isIn;
    }
    public boolean isInHover(){
        return isInHover;
    }
}
