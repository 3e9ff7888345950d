/*
 * Places a sun and a moon on an elliptical arc across the board, using a clock that runs one
 * simulated hour per real second and starts at a random hour. The constructor scales the arc to
 * the board and takes the first position. Each later moveSunMoon call recomputes both centers in
 * place from the elapsed time, and whatTimeNow reports the hour reached by the last such call.
 */
package jp.selletro.tbt.android.sho.face;

import android.graphics.PointF;

import java.util.Random;

import jp.selletro.tbt.android.sho.CmnConst;

public class SunMoomMngr {
	/////  パブリック用メソッド
	public SunMoomMngr(float wBoard, float hBoard){
		setupSunMoon(wBoard,hBoard);
	}
	public float wSunMoon(){
		return wSunMoon;
	}
	public PointF centerSun(){
		return centerSun;
	}
	public PointF centerMoon(){
		return centerMoon;
	}
	public void  moveSunMoon(){
		// Elapsed milliseconds divided by 3600000 give hours, and multiplying by 3600 yields one
		// simulated hour per real second; 90 seconds after launch this is 90, which the next line
		// reduces to 18.
		houreSunMoon = (System.currentTimeMillis()-launchTime)/3600000f*3600f;
		houreSunMoon %= 24f;
		float timeSunMoon24h = houreSunMoon + timeSunMoon24hLaunch;
		while(timeSunMoon24h>24f){
			timeSunMoon24h -= 24f;
		}
		// Maps the 24-hour clock to -2..2 with noon at 0, where the sun is at the top of the arc;
		// the moon runs two units (12 hours) ahead, so at 18:00 timeSun is 1 and timeMoon 3 wraps
		// to -1.
		float timeSun = (timeSunMoon24h-12f)/ 6f;
		float timeMoon = timeSun + 2f;
		if(timeMoon>2f){
			timeMoon -= 4f;
		}
		setCenterSun(sunMoonPoint(timeSun));
		setCenterMoon(sunMoonPoint(timeMoon));
	}
	public float whatTimeNow(){
		float timeSunMoon24h = houreSunMoon + timeSunMoon24hLaunch;
		while(timeSunMoon24h>24f){
			timeSunMoon24h -= 24f;
		}
		return timeSunMoon24h;
	}
	public void closedownSunMoom(){
	}

	/////  プライベート用メソッド
	private long  launchTime;                   //アプリ起動時刻（ミリ秒）
	private float timeSunMoon24hLaunch;   //アプリ起動時刻(Hour)
	private float houreSunMoon;                 //アプリ起動後経過時間(Hour)
	float wSunMoon;                           // 太陽板サイズ・幅
	private float orbitSizeSunMoonX;            // 太陽運行軌道サイズX
	private float orbitSizeSunMoonY;            // 太陽運行軌道サイズY
	private float orbitCenterSunMoonX;          // 太陽運行軌道中心X
	private float orbitTopSunMoon;              //太陽運行軌道頂点Y
	private PointF    centerSun    = new PointF(0,0);    // 太陽板中心
	private PointF    centerMoon   = new PointF(0,0);    // 月板中心
	private void setCenterSun(PointF cntr){
		centerSun.x = cntr.x;
		centerSun.y = cntr.y;
	}
	private void setCenterMoon(PointF cntr){
		centerMoon.x = cntr.x;
		centerMoon.y = cntr.y;
	}
	// 太陽運行軌道上の指定時刻の点を求める
	private PointF sunMoonPoint(float time){
		float radian = 1.0524336f * time;
		float sunMoonX = orbitCenterSunMoonX;
		float sunMoonY = orbitSizeSunMoonY / 2 + orbitTopSunMoon;
		sunMoonX += orbitSizeSunMoonX / 2 * (float) Math.sin(radian);
		sunMoonY -= orbitSizeSunMoonY / 2 * (float) Math.cos(radian);
		return new PointF(sunMoonX,sunMoonY);
	}
	// 太陽・月パーツの調整
	private void  setupSunMoon(float wBoard, float hBoard){
		wSunMoon = 24.0f;
		orbitSizeSunMoonX = 24f * 24f;
		orbitSizeSunMoonY = 20f * 24f;
		orbitTopSunMoon   = 12f;
		orbitSizeSunMoonX *= (wBoard / CmnConst.IPHONE3_WIDTH);
		orbitSizeSunMoonY *= (hBoard / CmnConst.IPHONE3_HEIGHT);
		wSunMoon          *= (hBoard / CmnConst.IPHONE3_HEIGHT);
		orbitTopSunMoon   *= (hBoard / CmnConst.IPHONE3_HEIGHT);
		orbitCenterSunMoonX= wBoard/2.0f;
		launchTime = System.currentTimeMillis();    //アプリ起動時刻（ミリ秒）
		timeSunMoon24hLaunch = new Random().nextInt(24);    //アプリ起動時刻(Hour)
		moveSunMoon();
	}
}
