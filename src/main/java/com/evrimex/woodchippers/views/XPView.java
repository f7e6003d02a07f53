/*
 * Turns horizontal drags on a drawing surface into calls on an XPThread. While the thread reports
 * a pop-up, each touch goes only to the thread's hit test. Otherwise a down records the start x
 * and time, each move passes the offset from that start to positionMenus while notAtLimit allows,
 * and the up passes the offset and a velocity. The thread is started on the first surfaceChanged
 * and stopped on surfaceDestroyed.
 */
package com.evrimex.woodchippers.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evrimex.woodchippers.XPThread;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

public class XPView extends SurfaceView implements SurfaceHolder.Callback
{
	private XPThread thread;

	private float xStart = 0;
	private long tStart = 0;
	private long tEnd = 0;

	/**
	 * Computed once per view from the stored screen width, so a width of 1080 px gives 54 px.
	 */
	private final float touchDistance = ObscuredSharedPreferences.INSTANCE.getScreenWidth() * 0.05f;
	
	public XPView(Context context, AttributeSet attr)
	{
		super(context, attr);
		constructView(context);
	}

	public XPView(Context context)
	{
		super(context);
		constructView(context);
	}

	public void constructView(final Context context)
	{
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean touch = false;
		float currentX = event.getX(), distX;
		boolean canMove;

		// While a pop-up is shown, drag tracking is skipped, so xStart keeps its value from the
		// last drag.
		if (thread.popUpVisible())
		{
			touch = thread.isTouch(currentX, event.getY(),
					event.getAction() == MotionEvent.ACTION_UP);
		} else
		{
			// Computed before the switch, so on a down it still uses the previous start, but the
			// down branch ignores it.
			distX = currentX - xStart;
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					touch = true;
					xStart = event.getX();
					tStart = SystemClock.uptimeMillis();
					thread.actionDown();
					break;
	
				case MotionEvent.ACTION_MOVE:
					canMove = thread.notAtLimit(distX);
	
					if (canMove)
					{
						thread.positionMenus(distX);
					}
					break;
	
				case MotionEvent.ACTION_UP:
					tEnd = SystemClock.uptimeMillis();
	
					canMove = thread.notAtLimit(distX);
	
					if (canMove)
					{
						// Velocity is pixels per millisecond, so 300 px over 150 ms gives 2.0. As
						// float division, a 0 ms gesture gives an infinite or NaN value.
						thread.actionUp(distX, distX / (tEnd - tStart), tEnd);
					}
					break;
			}
			
			// The hit test runs after the drag handling on every event and can make even a move or
			// up return true.
			if (thread.isTouch(currentX, event.getY(),
					(event.getAction() == MotionEvent.ACTION_UP)))
			{
				touch = true;
			}
		}
		return touch;
	}

	public void setThread(XPThread xpT)
	{
		thread = xpT;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
		thread.setRunning(true);
		thread.setSurfaceSize(width, height);
		// surfaceChanged can fire several times, so only a thread still in the NEW state is
		// started. Later calls just update the size and the running flag.
		if (thread.getState() == Thread.State.NEW) thread.start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		thread.setRunning(false);
		thread.onStop();
	}

}
