package com.evrimex.woodchippers.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

/**
 * Static helpers that decode, crop and scale drawables using the screen size, scale and density
 * scale stored in ObscuredSharedPreferences, so setScale must have run first.
 */
public abstract class ImageHandler {
	/**
	 * Load, scale, and adjust background.
	 * The image is cropped to the screen's aspect ratio, keeping its bottom
	 *  part (or its left part when it is too narrow), and the excess is cut off.
	 *  The resulting background image will be fit to the phone's screen and
	 *  scale properly.
	 * 
	 * @return the background image
	 */
	private static Bitmap createBackground(int backgroundID){
		ObscuredSharedPreferences prefs=ObscuredSharedPreferences.INSTANCE;
		int height=prefs.getScreenHeight(),width=prefs.getScreenWidth();
		Bitmap bg=ImageHandler.loadImage(getOptionsLowQuality(),backgroundID);

		int bgwidth=bg.getWidth(),bgheight=bg.getHeight();
		// This is the height of a full-width slice of the source that has the screen's aspect
		// ratio. For example, an 800x480 screen and a 1000x1000 source give 600, so y is 400 and
		// rows 400 to 1000 are kept.
		int newHeight=height*bgwidth/width;
		int y=(bgheight-newHeight);

		// Both ratios use integer division, so sources smaller than the screen compare 0 with 0.
		// When the source is too short, its left part is kept instead: a 1000x400 screen and an
		// 800x300 source keep 750x300.
		if(y<0&&(bgheight/height)<=(bgwidth/width)){
			bg=Bitmap.createBitmap(bg,0,0,bgheight*width/height,bgheight);
		}
		else{
			if(y<=0)y=0;
			bg=Bitmap.createBitmap(bg,0,y,bgwidth,newHeight);
		}

		return Bitmap.createScaledBitmap(bg,width,height,true);
	}

	/**
	 * Crop background to only include the area above the borderline.
	 * 
	 * @return the scaled stage background.
	 */
	public static Bitmap createStageBackground(int backgroundID){
		ObscuredSharedPreferences prefs=ObscuredSharedPreferences.INSTANCE;
		// The borderline must not exceed the screen height, since the crop reads from a bitmap
		// exactly that tall.
		int height=prefs.getBorderline(),width=prefs.getScreenWidth();

		return Bitmap.createBitmap(ImageHandler.createBackground(backgroundID),0,0,width,height);
	}

	/**
	 * Scale foreground to correct size.
	 * 
	 * @return the scaled stage foreground.
	 */
	public static Bitmap createStageForeground(int foregroundID){
		ObscuredSharedPreferences prefs=ObscuredSharedPreferences.INSTANCE;
		Bitmap fg=ImageHandler.loadImage(foregroundID);

		// The width is stretched to the screen while the height follows the global scale, so the
		// source's aspect ratio is not necessarily kept.
		return Bitmap.createScaledBitmap(fg,prefs.getScreenWidth(),(int)(fg.getHeight()*prefs.getScale()),true);
	}

	public static Bitmap get(ImageSet type,int[] resIDs,Bitmap[] images){
		return ImageHandler.getAll(type,resIDs,images)[0];
	}

	public static Bitmap get(ImageSet type,int[] resIDs,Bitmap[] images,int index){
		images=ImageHandler.getAll(type,resIDs,images);

		// An index past the end falls back to image 0, but a negative index still throws.
		return (images.length<=index)?images[0]:images[index];
	}

	public static Bitmap[] getAll(ImageSet type,int[] resIDs,Bitmap[] images){
		return (images!=null)?images:ImageHandler.loadImages(type,resIDs,images);
	}

	/**
	 * Sizes are read from headers only, and each branch must match what loadImages produces for
	 * the same set.
	 */
	public static Point[] getDimensions(ImageSet type,int[] resIDs){
		Point[] dimensions;

		if(type==Images.WAVE_MENU){
			dimensions=new Point[16];

			// Slot 0 is the full screen, slots 1 and 2 take the triangle button size, and all
			// slots from 3 share one square button Point, which must not be mutated.
			dimensions[0]=new Point(ObscuredSharedPreferences.INSTANCE.getScreenWidth(),ObscuredSharedPreferences.INSTANCE.getScreenHeight());
			dimensions[1]=ImageHandler.scaleDimensions(ImageHandler.loadDimensions(resIDs[1]));
			dimensions[2]=dimensions[1];

			Point smallButton=ImageHandler.scaleDimensions(ImageHandler.loadDimensions(resIDs[3]));
			for(int i=3;i<dimensions.length;i++)dimensions[i]=smallButton;
		}
		else if(type==Sidekicks.NULL_SIDEKICK){
			dimensions=new Point[2];

			// This matches the 50x50 placeholders drawn in loadImages.
			Point button=ImageHandler.scaleDimensions(new Point(50,50));
			dimensions[0]=button;dimensions[1]=button;
		}
		else if(type==Images.SCORE_MENU||type==Images.COMIC_MENU||type==Images.XP_MENU||type==Images.CREDITS_MENU){
			dimensions=new Point[resIDs.length];

			dimensions[0]=new Point(ObscuredSharedPreferences.INSTANCE.getScreenWidth(),ObscuredSharedPreferences.INSTANCE.getScreenHeight());
			for(int i=1;i<dimensions.length;i++)
				dimensions[i]=ImageHandler.scaleDimensions(ImageHandler.loadDimensions(resIDs[i]));
		}
		else if(type==Images.SHIELD_ICON||type==Images.ACCURACY_ICON){
			dimensions=new Point[resIDs.length];

			Point icon=ImageHandler.loadDimensions(resIDs[0]);
			// The icon height is half of 12 height units, and the width keeps the icon's
			// proportion. For example, an hUnit of 10 and a 200x100 icon give 120x60.
			float y=12*ObscuredSharedPreferences.INSTANCE.getHUnit();
			icon.set((int)((y/2)*icon.x/icon.y),(int)(y/2));
			for(int i=0;i<dimensions.length;i++)dimensions[i]=icon;
		}
		else{
			dimensions=new Point[resIDs.length];

			for(int i=0;i<dimensions.length;i++)
				dimensions[i]=ImageHandler.scaleDimensions(ImageHandler.loadDimensions(resIDs[i]));
		}

		return dimensions;
	}

	public static Point getForegroundDimensions(int foregroundID){
		ObscuredSharedPreferences prefs=ObscuredSharedPreferences.INSTANCE;
		Point fg=ImageHandler.loadDimensions(foregroundID);

		fg.x=prefs.getScreenWidth();
		fg.y=(int)(fg.y*prefs.getScale());
		return fg;
	}

	/**
	 * Generate options to maximize image quality & size.
	 * 
	 * @return Options to be used for loading a Bitmap from a resourceID
	 */
	private static BitmapFactory.Options getOptions(){
		BitmapFactory.Options op=new BitmapFactory.Options();
		op.inPreferredConfig=Bitmap.Config.ARGB_8888;
		return op;
	}

	/**
	 * Generate options to minimize image size.
	 * 
	 * @return Options to be used for loading a Bitmap from a resourceID
	 */
	private static BitmapFactory.Options getOptionsLowQuality(){
		BitmapFactory.Options op=ImageHandler.getOptions();

		// RGB_565 drops alpha and halves memory, and dithering hides banding from the fewer color
		// bits.
		op.inPreferredConfig=Bitmap.Config.RGB_565;
		op.inDither=true;
		return op;
	}

	public static int[] getRotatedDimensions(ImageSet type,int[] resIDs,int index,float angle){
		int[] dimensions=type.getDimensions(index);
		Matrix m=new Matrix();
		RectF area=new RectF(0,0,dimensions[0],dimensions[1]);
		m.setRotate(angle,area.centerX(),area.centerY());
		// mapRect turns the rectangle into the bounding box of its rotated corners. For example,
		// 100x50 becomes 50x100 at 90 degrees and about 106x106 at 45 degrees.
		m.mapRect(area);
		return new int[]{Math.abs((int)area.width()),Math.abs((int)area.height())};
	}

	public static Bitmap getRotatedImage(ImageSet type,int[] resIDs,int index,float angle){
		Matrix m=new Matrix();
		int[] dimensions=type.getDimensions(index);
		// With a matrix, createBitmap sizes its result to the rotated bounds, as
		// getRotatedDimensions computes. The crop uses the recorded size, which must not exceed
		// the loaded bitmap.
		m.setRotate(angle,dimensions[0]/2,dimensions[1]/2);
		return Bitmap.createBitmap(type.get(index),0,0,dimensions[0],dimensions[1],m,true);
	}

	public static Point loadDimensions(int resID){
		return ImageHandler.loadDimensions(resID,true);
	}

	/**
	 * Read the dimension information from a resourceID.
	 * 
	 * @param resID
	 *            for a Bitmap
	 * 
	 * @return (width, height) vector from the Bitmap's dimension data
	 */
	private static Point loadDimensions(int resID,boolean scaleDensity){
		BitmapFactory.Options op=ImageHandler.getOptions();
		// This is a bounds-only decode: no pixels are allocated, and only outWidth and outHeight
		// are filled.
		op.inJustDecodeBounds=true;
		Context context=BeaverApp.getContext();
		BitmapFactory.decodeResource(context.getResources(),resID,op);

		// The density scale converts header bounds to the size a full decode yields, as set in
		// setScale. For example, bounds of 100 with a scale of 1.5 give 150.
		float ds=scaleDensity?ObscuredSharedPreferences.INSTANCE.getDensityScale():1;
		return new Point((int)(op.outWidth*ds),(int)(op.outHeight*ds));
	}

	private static Bitmap loadImage(int resID){
		return ImageHandler.loadImage(ImageHandler.getOptions(),resID);
	}

	/**
	 * Load a Bitmap from a resourceID.
	 * 
	 * @param op
	 *            to use for the Bitmap
	 * @param resID
	 * 
	 * @return the Bitmap built from the resourceID and Options
	 */
	private static Bitmap loadImage(BitmapFactory.Options op,int resID){
		Context context=BeaverApp.getContext();
		return BitmapFactory.decodeResource(context.getResources(),resID,op);
	}

	/**
	 * Crop a static region of a Bitmap, and scale it to match the width of the
	 *  screen.
	 * 
	 * @param decoder
	 *            of the initial Bitmap
	 * @param dimensions
	 *            of the initial Bitmap's width and height
	 * @param top
	 *            bound of the Bitmap's cropping region
	 * @param bottom
	 *            bound of the Bitmap's cropping region
	 * 
	 * @return the new, stretched Bitmap based on the region
	 */
	public static Bitmap loadImagePiece(BitmapRegionDecoder decoder,Point dimensions,float top,float bottom,int padding){
		ObscuredSharedPreferences prefs=ObscuredSharedPreferences.INSTANCE;
		int screenWidth=prefs.getScreenWidth();
		// top and bottom are screen pixels of the image stretched to screen width. For example, a
		// 720 screen and a 360x1000 source give a scale of 2, so 100 to 300 reads rows 50 to 150
		// into a (720+padding)x200 bitmap.
		float scale=(float)screenWidth/dimensions.x;
		if(bottom>dimensions.y*scale)bottom=(int)(dimensions.y*scale);

		int rectTop=(int)(top/scale);
		int rectBottom=(int)(bottom/scale);
		if(rectBottom>dimensions.y)rectBottom=dimensions.y;
		// The region is kept at least 2 source rows tall by moving its top up.
		if(rectBottom-rectTop<2)rectTop=rectBottom-2;
		Rect area=new Rect(0,rectTop,dimensions.x,rectBottom);

		return Bitmap.createScaledBitmap(decoder.decodeRegion(area,ImageHandler.getOptions()),screenWidth+padding,(int)Math.ceil(bottom-top),true);
	}

	private static Bitmap[] loadImages(ImageSet type,int[] resIDs,Bitmap[] images){
		Bitmap[] bitmaps;

		if(type==Images.WAVE_MENU){
			Bitmap wsbUp=ImageHandler.scaleBitmap(ImageHandler.loadImage(resIDs[3]));
			Bitmap wsbDown=ImageHandler.scaleBitmap(ImageHandler.loadImage(resIDs[4]));
			bitmaps=new Bitmap[16];

			// background
			bitmaps[0]=ImageHandler.createBackground(resIDs[0]);
			// triangle buttons
			bitmaps[1]=ImageHandler.scaleBitmap(ImageHandler.loadImage(resIDs[1]));
			bitmaps[2]=ImageHandler.scaleBitmap(ImageHandler.loadImage(resIDs[2]));

			// creating weapon select buttons and down-state clones
			int i=3;
			// This loop fills up/down pairs from slot 3 for each icon at resIDs 6 onward. The 16
			// slots fit at most six icons, and ten IDs fill slots 3 to 10.
			for(int j=6;i<3+2*(resIDs.length-6);i+=2,j++){
				Bitmap b=ImageHandler.scaleBitmap(ImageHandler.loadImage(resIDs[j]));
				bitmaps[i]=ImageHandler.overlayImage(wsbUp,b);
				bitmaps[i+1]=ImageHandler.overlayImage(wsbDown,b);
			}

			// creating locked weapon buttons and active clones
			for(;i<bitmaps.length-1;i+=2){
				bitmaps[i]=wsbUp;
				bitmaps[i+1]=wsbDown;
			}
			Bitmap lock=ImageHandler.scaleBitmap(ImageHandler.loadImage(resIDs[5]));
			bitmaps[bitmaps.length-1]=ImageHandler.overlayImage(wsbUp,lock);
		}
		else if(type==Sidekicks.NULL_SIDEKICK){
			bitmaps=new Bitmap[2];
			bitmaps[0]=Bitmap.createBitmap(50,50,Bitmap.Config.ARGB_8888);
			new Canvas(bitmaps[0]).drawColor(Color.BLUE);
			bitmaps[0]=ImageHandler.scaleBitmap(bitmaps[0]);
			bitmaps[1]=Bitmap.createBitmap(50,50,Bitmap.Config.ARGB_8888);
			new Canvas(bitmaps[1]).drawColor(Color.RED);
			bitmaps[1]=ImageHandler.scaleBitmap(bitmaps[1]);
		}
		else if(type==Images.SCORE_MENU||type==Images.COMIC_MENU||type==Images.XP_MENU||type==Images.CREDITS_MENU){
			bitmaps=new Bitmap[resIDs.length];

			bitmaps[0]=ImageHandler.createBackground(resIDs[0]);
			for(int i=1;i<bitmaps.length;i++)bitmaps[i]=ImageHandler.scaleBitmap(ImageHandler.loadImage(resIDs[i]));
		}
		else if(type==Images.PAUSE_MENU){
			bitmaps=new Bitmap[resIDs.length];

			// Image 0 is decoded as RGB_565, so any transparency in it is lost.
			bitmaps[0]=ImageHandler.scaleBitmap(ImageHandler.loadImage(ImageHandler.getOptionsLowQuality(),resIDs[0]));
			for(int i=1;i<bitmaps.length;i++)bitmaps[i]=ImageHandler.scaleBitmap(ImageHandler.loadImage(resIDs[i]));
		}
		else if(type==Images.SHIELD_ICON){
			bitmaps=new Bitmap[resIDs.length];

			Point icon=ImageHandler.loadDimensions(resIDs[0]);
			float y=12*ObscuredSharedPreferences.INSTANCE.getHUnit();
			bitmaps[0]=Bitmap.createScaledBitmap(ImageHandler.loadImage(resIDs[0]),(int)((y/2)*icon.x/icon.y),(int)(y/2),true);
		}
		else if(type==Images.ACCURACY_ICON){
			bitmaps=new Bitmap[resIDs.length];

			Point icon=ImageHandler.loadDimensions(resIDs[0]);
			float y=12*ObscuredSharedPreferences.INSTANCE.getHUnit();
			// All four icons take the first icon's proportions.
			bitmaps[0]=Bitmap.createScaledBitmap(ImageHandler.loadImage(resIDs[0]),(int)((y/2)*icon.x/icon.y),(int)(y/2),true);
			bitmaps[1]=Bitmap.createScaledBitmap(ImageHandler.loadImage(resIDs[1]),(int)((y/2)*icon.x/icon.y),(int)(y/2),true);
			bitmaps[2]=Bitmap.createScaledBitmap(ImageHandler.loadImage(resIDs[2]),(int)((y/2)*icon.x/icon.y),(int)(y/2),true);
			bitmaps[3]=Bitmap.createScaledBitmap(ImageHandler.loadImage(resIDs[3]),(int)((y/2)*icon.x/icon.y),(int)(y/2),true);
		}
		else{
			bitmaps=new Bitmap[resIDs.length];
			for(int i=0;i<bitmaps.length;i++)bitmaps[i]=ImageHandler.scaleBitmap(ImageHandler.loadImage(resIDs[i]));
		}

		return bitmaps;
	}

	public static Point loadTrueDimensions(int resID){
		return ImageHandler.loadDimensions(resID,false);
	}

	private static Bitmap overlayImage(Bitmap base,Bitmap overlay){
		// Canvas needs a mutable bitmap, and copying leaves base untouched.
		Bitmap newImage=base.copy(base.getConfig(),true);
		Canvas c=new Canvas(newImage);
		int h=overlay.getHeight(),w=overlay.getWidth();
		RectF bounds=new RectF(newImage.getWidth()*0.2f,newImage.getHeight()*0.2f,newImage.getWidth()*0.8f,newImage.getHeight()*0.8f);
		// This draws a centered w-by-w square of the overlay into the middle 60% of the base. For
		// example, an 80x120 overlay gives source rows 20 to 100.
		c.drawBitmap(overlay,new Rect(0,(h-w)/2,w,(h+w)/2),bounds,BeaverThread.bPaint);
		return newImage;
	}

	private static Bitmap scaleBitmap(Bitmap b){
		float scale=ObscuredSharedPreferences.INSTANCE.getScale();
		return Bitmap.createScaledBitmap(b,(int)(b.getWidth()*scale),(int)(b.getHeight()*scale),true);
	}

	private static Point scaleDimensions(Point dimensions){
		float scale=ObscuredSharedPreferences.INSTANCE.getScale();
		// The Point is scaled in place, so it must not be a shared one.
		dimensions.x*=scale;
		dimensions.y*=scale;
		return dimensions;
	}

	/**
	 * Calculate scale values based on a known width to test the screen with
	 * @param screenWidth
	 */
	public static void setScale(float screenWidth,float density){
		// Raw header bounds are used here because the density scale is not set yet.
		Point ruler=ImageHandler.loadTrueDimensions(R.drawable.system_ruler);
		float badScale=screenWidth/ruler.x;
		float scale=screenWidth/ImageHandler.loadImage(R.drawable.system_ruler).getWidth();
		ObscuredSharedPreferences.INSTANCE.setScale(scale);
		// The density scale is decoded width over header width. For example, a 100-pixel header
		// decoded to 150 on a 480-wide screen gives 4.8 / 3.2 = 1.5.
		ObscuredSharedPreferences.INSTANCE.setDensityScale(badScale/scale);
	}

	/**
	 * Unload images to free up memory.
	 * 
	 * @param images
	 *            to be stopped
	 */
	public static void stop(Bitmap... images){
		// Only the slots are cleared, and the bitmaps are not recycled. An array passed whole,
		// rather than as separate arguments, is the caller's own array and is emptied too.
		if(images!=null){
			for(int i=0;i<images.length;i++){
				if(images[i]!=null){
					images[i]=null;
				}
			}
		}
	}
}
