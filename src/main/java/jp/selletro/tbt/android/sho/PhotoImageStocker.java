/*
 * Keeps up to six photos, saved under codes 1 to 6, as JPEG files with a companion integer text
 * file in the app's private photo directory, and renders them as square faces. savePhoto writes
 * the text file and then the JPEG, while deletePhotoWithCdFace removes them in the reverse order.
 * The four public image methods all delegate to imageFace, which draws the photo into a centered
 * inner square and overlays a skin or one of ten khata resources picked from the stored integer.
 * The constructor's Context is needed by every call, and closedown clears it, after which the
 * methods would fail.
 */
package jp.selletro.tbt.android.sho;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class PhotoImageStocker {

	/**
	 * Package-private; set by the constructor and nulled by closedown.
	 */
	Context theContext ;
	
	public static final String DIR_PHOTO_NAME = "photo" ;

	
	
	/**
	 * Overlay selectors for imageFace; NORMAL matches no overlay branch, so it yields the photo
	 * alone in its frame.
	 */
	protected static final int FEELING_NORMAL = 0 ;
	protected static final int FEELING_ANGER = 1 ;
	protected static final int FEELING_JOY = 2 ;
	protected static final int FEELING_KHATA = 3 ;
	
	

	/**
	 * 写真を保存するディレクトリを取得する
	 */
	public File getPhotoDir(){
		
		// getDir creates the directory if it is absent, and MODE_PRIVATE keeps it inside the app's
		// internal storage.
		return this.theContext.getDir( DIR_PHOTO_NAME, Context.MODE_PRIVATE ) ;
		
	}
	
	/**
	 * 記録してある写真と粗取り値を消す
	 * @param cdPhoto
	 */
	public boolean deletePhotoWithCdFace( int cdPhoto ) {
		
		File dirPath = this.getPhotoDir() ;
		
		boolean isOk = true ;
		
		// Files are named by the code alone; for example, code 3 gives 3.jpg and 3.khata.txt.
		String fileNamePhoto = cdPhoto+".jpg" ;
		File filePhoto = new File( dirPath, fileNamePhoto ) ;
		if( filePhoto.exists() ){
			// A missing photo counts as success, while a failed delete returns false and leaves
			// the text file in place.
			if( ! filePhoto.delete() ){ isOk = false ; }
		}
		
		if( isOk ){
			String fileNameKhata = cdPhoto+".khata.txt" ;
			File fileKhata = new File( dirPath, fileNameKhata ) ;
			if( fileKhata.exists() ){
				// The result of this delete does not change the return value.
				fileKhata.delete() ;
			}
		}
		
		return isOk ;
		
	}

	
	/* === 保存系 ============================================================== */
	
	/**
	 * 写真画像と粗値を保存する
	 * @param cdPhoto 写真コード（1/6）
	 * @param imagePhoto 
	 * @param cdKhata
	 */
	public boolean savePhoto( int cdPhoto, Bitmap imagePhoto, int cdKhata ) {
		
		boolean isOk = false ;	
		boolean isOkKhata = false ;	
		boolean isOkPhoto = false ;

		// Codes outside 1 to 6 write nothing and return false.
		if( cdPhoto < 1 || cdPhoto > 6 ){ return isOk ; }
		
		File dirPath = this.getPhotoDir() ;
		
		// 粗ファイルをセーブする
		String strKhata = String.valueOf( cdKhata ) ;
		// The integer is written as decimal text with no newline; imageFace reads the first line
		// and parses it.
		String fileNameKhata = cdPhoto+".khata.txt" ;
		try{
			FileOutputStream outputStreamTxt = new FileOutputStream( new File( dirPath, fileNameKhata ) ) ;
			BufferedWriter writerTxt = new BufferedWriter( new OutputStreamWriter( outputStreamTxt ) ) ;
			writerTxt.write( strKhata );
			writerTxt.close();
			
			isOkKhata = true ;

		}catch( Exception e ){
			// Any write failure returns false right away, before the JPEG is written.
			return isOk ;
		}
		
		// 写真をセーブする
		String fileNamePhoto = cdPhoto+".jpg" ;
		// JPEG quality on the 0 to 100 scale.
		int quality = 70 ;										// JPGの品質
		
		try{
			
			FileOutputStream outputStreamPhoto = new FileOutputStream( new File( dirPath, fileNamePhoto ) ) ;
			imagePhoto.compress( Bitmap.CompressFormat.JPEG, quality, outputStreamPhoto ) ;
			outputStreamPhoto.close() ;
			

			isOkPhoto = true ;

		}catch( Exception e ){
			// A photo failure returns false, and the text file already written above is kept.
			return isOk ;
		}
		
		// True only when both writes completed.
		if( isOkKhata && isOkPhoto ){ isOk = true ; }
		
		return isOk ;
	}

	/* === 通常フェイス関連 ============================================================== */
	
	/**
	 * 黒丸付きの顔画像を開く
	 * @param cdFace 顔コード（1/6）
	 * @param wFaceOuter フェイスの幅
	 */
	public Bitmap imageFaceNormal( int cdFace, float wFaceOuter ) {
		
		// Each public image method differs only in the selector passed to imageFace.
		return this.imageFace( cdFace, wFaceOuter, FEELING_NORMAL ) ;
		
	}

	
	/* === 激怒フェイス関連 ============================================================== */
	
	/**
	 * 黒丸付きの顔激怒画像を開く
	 * @param cdFace 顔コード（1/6）
	 * @param wFaceOuter フェイスの幅
	 */
	public Bitmap imageFaceAnger( int cdFace, float wFaceOuter ){
		
		return this.imageFace( cdFace, wFaceOuter, FEELING_ANGER ) ;
		
	}

	
	/* === 喜びフェイス関連 ============================================================== */
	
	/**
	 * 黒丸付きの顔喜び画像を開く
	 * @param cdFace 顔コード（1/6）
	 * @param wFaceOuter フェイスの幅
	 */
	public Bitmap imageFaceJoy( int cdFace, float wFaceOuter ){
		
		return this.imageFace( cdFace, wFaceOuter, FEELING_JOY ) ;
		
	}

	
	/* === 粗フェイス関連 ============================================================== */
	
	/**
	 * 黒丸付きの粗画像を開く
	 * @param cdFace 顔コード（1/6）
	 * @param wFaceOuter フェイスの幅
	 */
	public Bitmap imageFaceKhata( int cdFace, float wFaceOuter ){
		
		return this.imageFace( cdFace, wFaceOuter, FEELING_KHATA ) ;
		
	}


	/**
	 * 黒丸付きの顔画像を開く
	 * @param cdFace 顔コード（1/6）
	 * @param wFaceOuter フェイスの幅
	 * @param cdFeel 表情コード
	 */
	private Bitmap imageFace( int cdFace, float wFaceOuter, int cdFeel ) {

		File dirPath = this.getPhotoDir() ;
		
		
		// 黒丸の座標を計算する
		int wFaceInnerI = (int)( wFaceOuter * CmnConst.IPHONE3_FACE_INNER_WIDTH / CmnConst.IPHONE3_FACE_WIDTH ) ;
		int mFaceInnerI = (int)( ( wFaceOuter - wFaceInnerI ) / 2F ) ;
	

		Rect rectInnerDst = new Rect( mFaceInnerI , mFaceInnerI , wFaceInnerI+mFaceInnerI, wFaceInnerI+mFaceInnerI ) ;
		Rect rectOuterDst = new Rect() ;
		rectOuterDst.set( 0 , 0 , (int)wFaceOuter , (int)wFaceOuter ) ;

		
		Bitmap imageFace = null ;
		
		String fileNamePhoto = cdFace+".jpg" ;
		File filePhoto = new File( dirPath, fileNamePhoto ) ;
		// With no JPEG for the code, null is returned before any bitmap is allocated.
		if( ! filePhoto.exists() ){ return imageFace ; }

		// ARGB_4444 uses half the memory of ARGB_8888 at a lower color depth.
		imageFace = Bitmap.createBitmap( (int)wFaceOuter , (int)wFaceOuter , Bitmap.Config.ARGB_4444 );

		// 枠を重ねる
		Canvas canvasFace = new Canvas( imageFace ) ;

		// 写真を敷く
		try{

			FileInputStream inputStreamPhoto = new FileInputStream( filePhoto ) ;
			Bitmap imagePhoto = BitmapFactory.decodeStream( inputStreamPhoto );
			inputStreamPhoto.close() ;

			// 画像から画像に転写
			int wSrc = imagePhoto.getHeight() ;
			Rect rectSrc = new Rect() ;
			rectSrc.set( 0 , 0 , wSrc, wSrc ) ;
			canvasFace.drawBitmap( imagePhoto, rectSrc, rectInnerDst  , null );

			// 開放
			imagePhoto.recycle() ;


		}catch( Exception e ){
			Log.d( this.getClass().getName(), "dbg ERR 写真取得失敗:" ) ;
			// A read or decode failure, including a null decode that fails at getHeight, is logged
			// and returns null rather than an empty frame.
			return null ;
		}

		/*
		 *  画像を重ねる
		 */
		// 写真からワクの画像へ
		if( cdFeel == FEELING_ANGER ){
			// Overlays are drawn after the photo so they cover it, stretched over the full outer
			// square.
			Bitmap imageSrc = BitmapFactory.decodeResource( this.theContext.getResources(), R.drawable.photo_skin_anger ) ;
			int wSrc = imageSrc.getHeight() ;

			Rect rectSrc = new Rect() ;
			rectSrc.set( 0 , 0 , wSrc, wSrc ) ;

			// 画像から画像に転写
			canvasFace.drawBitmap( imageSrc, rectSrc, rectOuterDst  , null );

			// 開放
			imageSrc.recycle() ;

		}

		// 写真からワクの画像へ
		if( cdFeel == FEELING_JOY ){
			Bitmap imageSrc = BitmapFactory.decodeResource( this.theContext.getResources(), R.drawable.photo_skin_joy ) ;
			int wSrc = imageSrc.getHeight() ;

			Rect rectSrc = new Rect() ;
			rectSrc.set( 0 , 0 , wSrc, wSrc ) ;

			// 画像から画像に転写
			canvasFace.drawBitmap( imageSrc, rectSrc, rectOuterDst  , null );

			// 開放
			imageSrc.recycle() ;

		}

		// 写真からワクの画像へ
		if( cdFeel == FEELING_KHATA ){

			/*
			 * 粗値を取得する
			 */
			int pointKhata = 30 ;
			// Stays 30, which selects khata_3, when the file is missing, unreadable or not an
			// integer.
			String fileNameKhata = cdFace+".khata.txt" ;
			File fileKhata = new File( dirPath, fileNameKhata ) ;
			if( fileKhata.exists() ){

				// 粗値ファイルを開く
				try{
					FileInputStream inputStreamTxt = new FileInputStream( fileKhata ) ;
					BufferedReader readerTxt = new BufferedReader( new InputStreamReader( inputStreamTxt ) ) ;
					String lineKhata = readerTxt.readLine() ;
					inputStreamTxt.close() ;
					pointKhata = Integer.parseInt( lineKhata ) ;

				}catch( Exception e ){}

			}

			// コードを決める
			int cdKhata = pointKhata / 10 ;
			// Integer division by 10, then clamped to 0 to 9: 57 gives 5, 130 gives 9, and −25
			// gives −2, which is raised to 0.
			if( cdKhata < 0 ){ cdKhata = 0 ; }

			if( cdKhata > 9 ){ cdKhata = 9 ; }

			// 画像を決める
			Bitmap imageSrc ;
			switch( cdKhata ){

			case 0: imageSrc = BitmapFactory.decodeResource( this.theContext.getResources(), R.drawable.photo_khata_0 ) ; break ;

			case 1: imageSrc = BitmapFactory.decodeResource( this.theContext.getResources(), R.drawable.photo_khata_1 ) ; break ;

			case 2: imageSrc = BitmapFactory.decodeResource( this.theContext.getResources(), R.drawable.photo_khata_2 ) ; break ;

			case 3: imageSrc = BitmapFactory.decodeResource( this.theContext.getResources(), R.drawable.photo_khata_3 ) ; break ;

			case 4: imageSrc = BitmapFactory.decodeResource( this.theContext.getResources(), R.drawable.photo_khata_4 ) ; break ;

			case 5: imageSrc = BitmapFactory.decodeResource( this.theContext.getResources(), R.drawable.photo_khata_5 ) ; break ;

			case 6: imageSrc = BitmapFactory.decodeResource( this.theContext.getResources(), R.drawable.photo_khata_6 ) ; break ;

			case 7: imageSrc = BitmapFactory.decodeResource( this.theContext.getResources(), R.drawable.photo_khata_7 ) ; break ;

			case 8: imageSrc = BitmapFactory.decodeResource( this.theContext.getResources(), R.drawable.photo_khata_8 ) ; break ;

			case 9: imageSrc = BitmapFactory.decodeResource( this.theContext.getResources(), R.drawable.photo_khata_9 ) ; break ;

			default : imageSrc = BitmapFactory.decodeResource( this.theContext.getResources(), R.drawable.photo_khata_0 ) ; break ;


			}

			// As with the skins, a square whose side is the resource's height is taken from the
			// top-left.
			int wSrc = imageSrc.getHeight() ;

			Rect rectSrc = new Rect() ;
			rectSrc.set( 0 , 0 , wSrc, wSrc ) ;

			// 画像から画像に転写
			canvasFace.drawBitmap( imageSrc, rectSrc, rectOuterDst  , null );

			// 開放
			imageSrc.recycle() ;

		}



		// The returned bitmap is wFaceOuter pixels square.
		return imageFace ;


	}


	public void closedown(){
		// After this, every method that reaches getPhotoDir or the resources would throw.
		this.theContext = null ;
	}
	
	/**
	 * コンストラクタ（オブジェクトの初期化）
	 */
	public PhotoImageStocker( Context context ){
		
		// Every file and resource access goes through this context.
		this.theContext = context ;
		
	}

	
}
