/*
 * A live wallpaper that animates dots over a glow background, with an optional grid mesh, and lets
 * a touch push nearby dots away. Each engine drives its frames through a Handler. restart reloads
 * the settings and posts DrawRunner, which draws one frame and reposts itself every mDrawPause ms
 * while the engine is visible. ReadPreferences rebuilds the dots, paints, repeller and colors from
 * SharedPreferences and the current canvas size. Those outer-class fields are shared by every
 * engine this service creates.
 */
package live.wallpaper.deb.android.LiveConectedDotsFree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;

public class Wallpaper extends WallpaperService{

	ArrayList<Dot> dots;	
	Paint paint,bgPaint,rpaint;
	private boolean mVisible;
	/**
	 * Delay in milliseconds between one frame and the next.
	 */
	int mDrawPause = 5;
	int mCanvasWidth = 1000;
	int mCanvasHeight = 100;
	Canvas mCanvas;	
	int[] mColorBand;
	int mSelectedColor = 0;
	int mShapeCount = 13;
	boolean mUseRepelling = true;
	float maxdotspeed = 1.0f;
	Context mContext;
	int noOfDots = 40;
	float dotRad = 20.0f;
	int theme= 0;
	int dottheme = 0;
	int mDotType = 0;
	
	Repeller repeller;
	
	/**
	 * Indexed by the pref_speed setting, then scaled by screen density: index 1 at density 2 gives
	 * 6 * 2 = 12.
	 */
	float[] maxspeeds = {3f,6f,9f,12f,15f};
			
	//spacing of the background mesh lines
	int space = 40;
	boolean drawmesh = false;
	
	PVector touchPoint;
	
	/**
	 * A dot is repelled only while its distance to the repeller is at most repellercounter/2, so a
	 * press (counter 400) reaches 200 px. Each push lowers the counter, so the reach shrinks until
	 * no dot qualifies.
	 */
	int repellercounter = 400;int alpha = 200;
	boolean mTouched=false;
	private GlowDrawable mBGDrawable;
	
	@Override
	public WallpaperService.Engine onCreateEngine() {
		// Must be set before ReadPreferences runs, because it and addDots pass mContext to Utility
		// and Dot.
		mContext = this;
		return new LiveWall();
	}

	
	
	public class LiveWall extends Engine  {

		final Handler mHandler = new Handler();		
		private boolean mRunning = false;
		private boolean mRestart = false;
		private boolean mVisible = true;
		private long mLastDrawTime = System.currentTimeMillis();		
		private final DrawRunner mDrawFrame = new DrawRunner();		
		public class DrawRunner implements Runnable {
			@Override
			public void run() {
				// A pending restart takes the place of one frame. The flag is cleared first so
				// that the next run draws normally.
				if(mRestart){
					mRestart = false;
					restart();					
				}else{
					DrawFrame();
				}
			}
			
			public void setRestart(boolean pendingRestart) {
				mRestart = pendingRestart;
			}
		}
		
		LiveWall() {
			super();
			// Built here so that it exists before ReadPreferences calls setColors on it.
			mBGDrawable = new GlowDrawable(getResources().getDisplayMetrics().density);

		}
		

		@Override
		public void onTouchEvent(MotionEvent e) {
			float targetX = e.getX(); 
			float targetY = e.getY(); 
		    touchPoint = new PVector(targetX, targetY);
			// Only a press moves the repeller and refills its counter;
			// touchPoint follows every event.
			if(e.getAction()==MotionEvent.ACTION_DOWN){
				mTouched = true;			
				repeller.location = new PVector(targetX, targetY);
				repellercounter = 400;
				alpha = 200;
			}

			super.onTouchEvent(e);
		}

		private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Unlocking the device rebuilds the scene and restarts the loop.
				if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
					restart();
				}
			}
		};


				
		/**
		 * Re-reads the settings, which also recreates every dot, and then posts a frame. Extra
		 * posts do no harm, because DrawFrame removes pending callbacks before scheduling the next
		 * one.
		 */
		private void restart() {
			ReadPreferences();									
			mRunning = true;
			mHandler.post(mDrawFrame);
		}
		

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {

			setTouchEventsEnabled(true);
			// Registered here and unregistered in onDestroy. The catch there covers a receiver
			// that is no longer registered.
			registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
			super.onCreate(surfaceHolder);
		}

		
		
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			mVisible = true;

			ReadPreferences();

			restart();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(mDrawFrame);
			try {
				unregisterReceiver(mReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		
		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				ReadPreferences();
				restart();
			} else {
				// Hiding only drops the pending frame. mRunning stays true, so the next restart
				// resumes drawing.
				mHandler.removeCallbacks(mDrawFrame);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			mHandler.removeCallbacks(mDrawFrame);
		}
		
		 

		public void DrawFrame() {
			if (mRunning) {				
				final long now = System.currentTimeMillis();
				final SurfaceHolder holder = getSurfaceHolder();
				mCanvas = null;
				try {
					mCanvas = holder.lockCanvas();
					if (mCanvas != null) {
						// A canvas whose size differs from the stored one rebuilds all state, so
						// dot spawn range, gradient height, repeller and mesh spacing match the
						// new bounds.
						if ((mCanvasWidth != mCanvas.getWidth()) || (mCanvasHeight != mCanvas.getHeight())) {
							mCanvasWidth = mCanvas.getWidth();
							mCanvasHeight = mCanvas.getHeight();							
							ReadPreferences();
						}
						CanvasDraw();						
					}				

				} finally {

					// Unlocking in finally keeps the surface from staying locked if drawing
					// throws.
					if (mCanvas != null) {
						try {
							holder.unlockCanvasAndPost(mCanvas);
						} catch (IllegalArgumentException illegal) {
						}
					}
				}

				// Clearing before postDelayed keeps at most one frame queued on the handler.
				mHandler.removeCallbacks(mDrawFrame);
				if (mVisible) {
					mHandler.postDelayed(mDrawFrame, mDrawPause);
				}
			}
		}

		
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// Stored before ReadPreferences, which sizes everything from these fields.
			mCanvasWidth = width;
			mCanvasHeight = height;
			super.onSurfaceChanged(holder, format, mCanvasWidth, mCanvasHeight);
			ReadPreferences();
			restart();


		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {

			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}
		
		
	}

	
	/**
	 * Replaces all dots on every call, so any earlier positions are lost. The string settings go
	 * through parseInt, which throws NumberFormatException on non-numeric text.
	 */
	private void ReadPreferences() {

	 	PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		SharedPreferences sharedPref =  PreferenceManager.getDefaultSharedPreferences(this);
		mUseRepelling = sharedPref.getBoolean("pref_repeal", true);
		mShapeCount = Integer.parseInt(sharedPref.getString("pref_circles_count", "1"));
		
		theme = Integer.parseInt(sharedPref.getString("pref_theme", "0"));		
		
		dottheme= Integer.parseInt(sharedPref.getString("pref_dot_theme", "0")) ;
		
		mSelectedColor = sharedPref.getInt("bg_color",Utility.getColor(mContext,1));
		
		mDotType = Integer.parseInt(sharedPref.getString("pref_dot_type", "1"));
		
		drawmesh = sharedPref.getBoolean("pref_drawmesh", false);
		
		int speed_index= Integer.parseInt(sharedPref.getString("pref_speed", "1"));
		maxdotspeed= maxspeeds[speed_index];
		maxdotspeed = maxdotspeed*getResources().getDisplayMetrics().density;
		
		// Ten shades derived from the chosen color. Bands 2, 3, 4, 6 and 9 are used below.
		mColorBand = Utility.getColorBandsArr(mSelectedColor, 10);
		
		touchPoint = new PVector(mCanvasWidth/2f, mCanvasHeight/2f);
		noOfDots = 25;
		dots = new ArrayList<Dot>();
	    dotRad = 50*getResources().getDisplayMetrics().density;
		for (int i = 0; i < noOfDots; i++) {
			addDots();
		}

		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.FILL);
		
		if(theme==0){			
			paint.setShader(new LinearGradient(0, 0, 0, mCanvasHeight, mColorBand[3], mColorBand[9], Shader.TileMode.REPEAT));
		}else{
			paint.setShader(new LinearGradient(0, 0, 0, mCanvasHeight, Color.WHITE, mColorBand[4], Shader.TileMode.REPEAT));
		}
		// The repeller paint starts fully transparent.
		alpha = 0;
		
		rpaint = new Paint();
	
		if(theme==0){
			rpaint.setColor(Color.WHITE);
		}else{
			rpaint.setColor(Color.BLACK);
		}
		rpaint.setAntiAlias(true);
		rpaint.setDither(true);
		rpaint.setStrokeWidth(1.5f);
		rpaint.setStyle(Paint.Style.STROKE);
		rpaint.setAlpha(alpha);	

		bgPaint = new Paint();
	
		if(theme==0){
			bgPaint.setColor(mColorBand[6]);
		}else{
			bgPaint.setColor(Color.WHITE);
		}
		
		bgPaint.setAntiAlias(true);
		bgPaint.setDither(true);
		bgPaint.setStrokeWidth(1.0f);
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setAlpha(200);	

		repeller = new Repeller(mCanvasWidth/2,mCanvasHeight/2);
		// The mesh gap is one twentieth of the shorter side: 1080x1920 gives 54 px.
		space =		Math.min(mCanvasWidth,mCanvasHeight)/20;
		
		
		
		//set glow background colors
	    mBGDrawable.setColors(mColorBand[2],mColorBand[9]);
			
		// Clears the canvas only when a frame canvas is currently held.
		if (mCanvas != null)
			mCanvas.drawColor(Color.BLACK);
	
		
	}
	
	void addDots() {
		// Spawn points stay 30 px inside each edge: a width of 1080 gives x between 30 and 1050.
		float margin = 30;
		Dot tmp = new Dot(mContext,new PVector (DRANDOM.randFloat(margin, mCanvasWidth-margin), DRANDOM.randFloat(margin, mCanvasHeight-margin)), mCanvasWidth, mCanvasHeight,dottheme,maxdotspeed);
		tmp.radius = dotRad;
		tmp.type = mDotType;
		dots.add(tmp);
		
	}
	
	private void DrawDots(){
		        			
			for (Dot v : dots) {
				
				// Separation and repelling forces are applied before update, so they affect this
				// frame's movement. Boundaries then keep the dot inside the canvas before it is
				// drawn.
				v.separate(mCanvas, dots);				
				if(mUseRepelling){
					if(v.location.dist(repeller.location) <= repellercounter/2){
						PVector force = repeller.repel(v);
						v.applyForce(force);
						repellercounter--;
					}										
				}				
				v.update();
				v.boundaries(mCanvasWidth, mCanvasHeight);
				v.display(mCanvas);
			}
			
	}
	
	private void DrawBG(){
		
		// Lines start at space, not 0, so no line lies on the top or left edge. Both loops need
		// space above zero to advance.
		for(int y=space;y<mCanvasHeight;y=y+space){
			mCanvas.drawLine(0, y, mCanvasWidth, y, bgPaint );
		}
		
		for(int x=space;x<mCanvasWidth;x=x+space){
			mCanvas.drawLine(x, 0, x, mCanvasHeight, bgPaint );
		}
			
	}
	
	
	public void CanvasDraw(){

		// The glow fills the clip bounds first, so the mesh and dots are layered over it each
		// frame.
		mBGDrawable.setBounds(mCanvas.getClipBounds());
		mBGDrawable.draw(mCanvas);
		
		if(drawmesh){
			DrawBG();
		}
		
		DrawDots();
		
	}

}
