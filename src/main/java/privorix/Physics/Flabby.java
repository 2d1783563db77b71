/*
 * Places a bitmap at a screen position as a 3x3 grid of control points, crops plain or mirrored
 * quarters of it, and keeps a touch point inside a box around its center. The constructor fixes
 * the three x and three y grid lines and the four clamp distances. flabbyTouch then uses the
 * middle lines and those distances to limit fTouchX and fTouchY, which start at the center.
 */
package privorix.Physics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

public class Flabby {
    /**
     * Filled row by row in the constructor, so the index is row*3 + column.
     */
    public PointF[] loc = new PointF[9];
    private int flabbyWidth;
    private int flabbyHeight;
    private int haitiX;
    private int haitiY;
    public float xBP1;
    public float xBP2;
    public float xBP3;
    public float yBP1;
    public float yBP2;
    public float yBP3;
    public float fTouchX;
    public float fTouchY;

    /**
     * How far the touch point may move left, right, up and down from the center before it is
     * clamped.
     */
    public int distL, distR, distT, distB;

    public Flabby(Bitmap base_bmp, int x, int y,
                  int dL, int dR, int dT, int dB){
        flabbyWidth = base_bmp.getWidth();
        flabbyHeight = base_bmp.getHeight();
		haitiX = x;
		haitiY = y;
        xBP1 = haitiX + 0f;
        // The middle lines use float division, so a 201-pixel-wide bitmap at x=0 gets xBP2 =
        // 100.5, while trimBmp's integer halves give 100.
        xBP2 = haitiX + (float)flabbyWidth / 2;
        xBP3 = haitiX + (float)flabbyWidth;
        yBP1 = haitiY + 0f;
        yBP2 = haitiY + (float)flabbyHeight / 2;
        yBP3 = haitiY + (float)flabbyHeight;
        //9 points
        //0--1--2
        //3--4--5
        //6--7--8
        loc[0] = new PointF(xBP1, yBP1);
        loc[1] = new PointF(xBP2, yBP1);
        loc[2] = new PointF(xBP3, yBP1);
        loc[3] = new PointF(xBP1, yBP2);
        loc[4] = new PointF(xBP2, yBP2);
        loc[5] = new PointF(xBP3, yBP2);
        loc[6] = new PointF(xBP1, yBP3);
        loc[7] = new PointF(xBP2, yBP3);
        loc[8] = new PointF(xBP3, yBP3);

        fTouchX = xBP2;
        fTouchY = yBP2;

        distL = dL;
        distR = dR;
        distT = dT;
        distB = dB;
    }
    
    /**
     * Returns a new half-width, half-height transparent bitmap holding one quarter of base_bmp:
     * ptn 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right. Any other ptn returns the blank
     * bitmap. Quarters 1 and 4 are mirrored left to right.
     */
    public Bitmap trimBmp(Bitmap base_bmp, int ptn){
    	Matrix matrix = new Matrix();
    	Bitmap baseSized_bmp = Bitmap.createBitmap(flabbyWidth/2, flabbyHeight/2, Bitmap.Config.ARGB_8888);
    	
    	if(ptn == 1){
        	matrix.reset();
    		Bitmap trim_bmp = 
    				Bitmap.createBitmap(base_bmp, 0, 0, flabbyWidth/2, flabbyHeight/2, matrix, true);
        	// Flips about x=0, then shifts right by the quarter width so the image lands back
        	// inside the target. With width 200, a source pixel at x=10 ends at x=90.
        	matrix.postScale(-1.0f, 1.0f);
            matrix.postTranslate(flabbyWidth/2.0f, 0);    		
			Canvas canvas = new Canvas(baseSized_bmp);
			canvas.drawBitmap(trim_bmp,matrix,null);    		
    	}else if(ptn == 2){
        	matrix.reset();
    		Bitmap trim_bmp = 
    				Bitmap.createBitmap(base_bmp, flabbyWidth/2, 0, flabbyWidth/2, flabbyHeight/2, matrix, true);
			Canvas canvas = new Canvas(baseSized_bmp);
			canvas.drawBitmap(trim_bmp,matrix,null);
    	}else if(ptn == 3){
        	matrix.reset();
    		Bitmap trim_bmp = 
    				Bitmap.createBitmap(base_bmp, 0, flabbyHeight/2, flabbyWidth/2, flabbyHeight/2, matrix, true);
			Canvas canvas = new Canvas(baseSized_bmp);
			canvas.drawBitmap(trim_bmp,matrix,null);
    	}else if(ptn == 4){
        	matrix.reset();
    		Bitmap trim_bmp = Bitmap.createBitmap(base_bmp, flabbyWidth/2, flabbyHeight/2, flabbyWidth/2, flabbyHeight/2, matrix, true);
			matrix.postScale(-1.0f, 1.0f);
            matrix.postTranslate(flabbyWidth/2.0f, 0);
			Canvas canvas = new Canvas(baseSized_bmp);
			canvas.drawBitmap(trim_bmp,matrix,null);
    	}
    	
    	return baseSized_bmp;
    }
    
    public void flabbyTouch(float x, float y){
        fTouchX = x;
        fTouchY = y;
    	
        // Each bound is checked on its own. For example, with xBP2=150 and distL=20, a touch at
        // x=100 becomes 130, and one at 140 is kept.
        if(x < xBP2 - distL){
            fTouchX = xBP2 - distL;
        }
        if(x > xBP2 + distR){
            fTouchX = xBP2 + distR;
        }	
        if(y < yBP2 - distT){
            fTouchY = yBP2 - distT;
        }
        if(y > yBP2 + distB){
            fTouchY = yBP2 + distB;
        }
    }
}
