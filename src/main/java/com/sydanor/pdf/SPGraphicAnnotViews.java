/*
 * Overlays a page view with a toolbar and up to three drawing pads (line, rectangle, oval), then
 * turns what was drawn into page annotations. Each tool button lazily creates its pad and re-adds
 * it as a child, then re-adds the toolbar so the toolbar stays on top. Confirm saves every
 * rectangle and oval as square or circle annotations and all line segments as one line annotation
 * with a hand-built PDF appearance stream. It then removes the toolbar and the last chosen pad and
 * calls the confirm listener. Delete empties every pad that exists.
 */
package com.sydanor.pdf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.sydanor.pdf.core.SPAnnotSubtype;
import com.sydanor.pdf.core.SPAnnotation;
import com.sydanor.pdf.core.SPPage;
import com.sydanor.pdf.graphicannotview.SPDrawLineView;
import com.sydanor.pdf.graphicannotview.SPDrawRectView;
import com.sydanor.pdf.handwriting.SPTimedPoint;
import com.sydanor.pdf.viewer.SPView;

import java.util.List;

//Overlay for drawing graphic annotations (lines, rectangles, ovals) on a page.
public class SPGraphicAnnotViews extends ViewGroup {
    
	/**
	 * Kept for runtime resource lookups and for creating pads on demand.
	 */
	private Context mContext;
  
    //Toolbar layout holding the action buttons.
    private RelativeLayout mLayout;
    
    //Declare variable which is using to draw lines.
    private SPDrawLineView mDrawLineView;
    
    //Document view the annotations are added to.
    private SPView mDocView;
    
    /**
     * Its click saves the drawings, closes the overlay and then notifies mOnClickConofirm.
     */
    private ImageButton mConfirmBtn;
    
    /**
     * Each tool button swaps between its plain image and its "_b" image to show whether it is
     * selected.
     */
    private ImageButton mDrawLineBtn;
    private ImageButton mDrawRectBtn;
    private ImageButton mDrawOvalBtn;
    private ImageButton mDeleteBtn;
    
    /**
     * True means the tool is not selected, so the next click selects it. Selecting one tool sets
     * the other two flags back to true.
     */
    private boolean drawLineState = true; 
    private boolean drawRectState = true; 
    private boolean drawOvalState = true; 
    
    
    /**
     * Both pads report their shapes as rects. The rectangle pad is built with mode 1 and the oval
     * pad with mode 2.
     */
    private SPDrawRectView mDrawRectView;
    private SPDrawRectView mDrawOvalView;

    private OnClickConfirmListener mOnClickConofirm;

    /**
     * The toolbar is inflated without a parent and added as the first child. At this point no pad
     * exists until a tool is chosen.
     */
    public SPGraphicAnnotViews(Context context, SPView documentView) {
        super(context);
        mContext = context;
        mDocView = documentView;
        mLayout = (RelativeLayout) LayoutInflater.from(context).inflate(SPResource.getIdByName(mContext, "layout", "sp_graphic_annot"), null);
        addView(mLayout);
        
        //Initialize some other views in the layout.
        initView();
	}
	
	/**
	 *Initialize some other views in the layout.
	*/
	public void initView(){
		
		// Ids are resolved by name at runtime through SPResource, so the layout must define these
		// exact names.
		mConfirmBtn = (ImageButton)mLayout.findViewById(SPResource.getIdByName(mContext, "id", "confirmBtn"));
	    mConfirmBtn.setOnClickListener(myClickConfirmListener);
		
		mDrawLineBtn = (ImageButton)mLayout.findViewById(SPResource.getIdByName(mContext, "id", "lineBtn"));
		mDrawLineBtn.setOnClickListener(myClickDrawLineListener);
		
		mDrawRectBtn = (ImageButton)mLayout.findViewById(SPResource.getIdByName(mContext, "id", "rectBtn"));
		mDrawRectBtn.setOnClickListener(myClickDrawRectListener);
		
		mDrawOvalBtn = (ImageButton)mLayout.findViewById(SPResource.getIdByName(mContext, "id", "circleBtn"));
		mDrawOvalBtn.setOnClickListener(myClickDrawOvalListener);
		
	    mDeleteBtn = (ImageButton)mLayout.findViewById(SPResource.getIdByName(mContext, "id", "deleteBtn"));
	    mDeleteBtn.setOnClickListener(myDeleteListener);
	}
	
	/**
	 * Called once per confirm, after the annotations are written and the views removed.
	 */
	public interface OnClickConfirmListener{
		    public void onClickConofirm();
	}
	
	/**
	 * This overloads View.setOnClickListener with a different parameter type. It sets the confirm
	 * callback, not a click handler for the group.
	 */
	public void setOnClickListener(OnClickConfirmListener confirmListener){
		this.mOnClickConofirm = confirmListener;
	}
	

    /**
     * Every child is forced visible and stretched over the whole group. Children stack in order,
     * so the last child added is drawn on top.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.setVisibility(View.VISIBLE);
            child.layout(0, 0, getWidth(), getHeight());
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Each child is measured with the group's own specs, so every child gets the group's full
    	// size.
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    
    /**
     * 0 means no tool, then 1 line, 2 rectangle, 3 oval. It holds the last tool selected, and only
     * that pad is removed on confirm.
     */
    private int mDrawViewType = 0;

    private OnClickListener myClickConfirmListener = new OnClickListener() {
			
		@Override
		public void onClick(View v) {
			
			 System.out.println("=====save 1");
			
			// Saving reads the pads' points and rects before the views are detached.
			onSaveGraphicAnnot();
			
		     // removeViewInLayout detaches the view without requesting a new layout pass.
		     removeViewInLayout(mLayout);

		     switch (mDrawViewType) {
			 case 1:
				 removeViewInLayout(mDrawLineView);
				 break;
			 case 2:
				 removeViewInLayout(mDrawRectView);
				 break;
			 case 3:
				 removeViewInLayout(mDrawOvalView);
				 break;
             default:
                 break;
			 }
		     
		     if(mOnClickConofirm != null){
		    	 mOnClickConofirm.onClickConofirm();
		     }
		}
		
		
		// Shapes are saved first, each on its own page. The line segments follow and all go on the
		// page under the first point.
		private void onSaveGraphicAnnot() {
			
			saveShapes(mDrawRectView, SPAnnotSubtype.SP_ANNOT_SQUARE);
			saveShapes(mDrawOvalView, SPAnnotSubtype.SP_ANNOT_CIRCLE);

			// The line pad exists once its button was chosen. If no line was drawn, no line is saved.
			if(mDrawLineView == null || mDrawLineView.getPoints().size() == 0){
				return;
			}

			// A negative index means the first point lies on no page, so no line annotation is
			// written.
			int pageIndex = getPageIndex();

			if (pageIndex < 0){
				return;
			}
			
			System.out.println("=====save 2");
	    	
			//Make the bounding rectangle for graphic annotations.
			RectF rect = mDrawLineView.getDirtyRect();
	    	
	        float penWidth = mDrawLineView.getPenWidth();
	        // The box is padded by twice the pen width so round caps stay inside it. For example,
	        // a pen width of 4 grows the dirty rect by 8 px on each side.
	        float border = 2 * penWidth;
	        
	        // View y grows downward, so the bottom edge pairs with the left edge here.
	        PointF leftBottom = new PointF(rect.left - border, rect.bottom + border);
	        PointF rightTop = new PointF(rect.right + border, rect.top - border);
	        
            mDocView.coordinateViewToUser(pageIndex, leftBottom);
            mDocView.coordinateViewToUser(pageIndex, rightTop);
	        
	        // These swaps make left below right and bottom below top, whichever axes the
	        // conversion flips.
	        if(leftBottom.x > rightTop.x){
	        	float tmp = leftBottom.x;
	        	leftBottom.x = rightTop.x;
	        	rightTop.x = tmp;
	        }
	        
	        if(leftBottom.y > rightTop.y){
	        	float tmp = leftBottom.y;
	        	leftBottom.y = rightTop.y;
	        	rightTop.y = tmp;
	        }
	        
	    	// The colour is fixed red. Its 0..1 components come out as 1.00 0.00 0.00 for both RG
	    	// (stroke) and rg (fill).
	    	int color = Color.RED;
			
	        float r = Color.red(color) / 255f;
	        float g = Color.green(color) / 255f;
	        float b = Color.blue(color) / 255f;
	        
	        // The PDF content stream opens with q and closes with Q to save and restore the
	        // graphics state. "1 j 1 J" sets round joins and caps.
	        String content = "";
	        content += "q\n";
	        content += SPTimedPoint.fastFormat(r, 2) + " " + SPTimedPoint.fastFormat(g, 2) + " " + SPTimedPoint.fastFormat(b, 2) + " RG" + "\n";
	        content += SPTimedPoint.fastFormat(r, 2) + " " + SPTimedPoint.fastFormat(g, 2) + " " + SPTimedPoint.fastFormat(b, 2) + " rg" + "\n";
	        content += " 1 j 1 J\n";
	        
	        // The pen width is in view pixels and is turned into user units by dividing by the
	        // zoom. For example, a width of 6 at zoom 2 is written as "3.00 w".
	        content += SPTimedPoint.fastFormat(penWidth / mDocView.getZoom(), 2) + " w\n";
			List<PointF> upPoints = mDrawLineView.getPoints();
			PointF[] userPoints = new PointF[upPoints.size()];
			// The points are start,end pairs in view space; each pair is one stroke in user space.
			for (int i = 0; i < userPoints.length; i++) {
				userPoints[i] = new PointF(upPoints.get(i).x, upPoints.get(i).y);
				mDocView.coordinateViewToUser(pageIndex, userPoints[i]);
				// An even index emits "m" (move) and an odd one emits "l" followed by "S"
				// (stroke). For example, points a,b,c,d draw the two segments a–b and c–d.
				content += SPTimedPoint.fastFormat(userPoints[i].x, 2) + " " + SPTimedPoint.fastFormat(userPoints[i].y, 2) + (i % 2 == 0 ? " m\n" : " l\nS\n");
	        }
	        content += "Q";
	        
	        // The page handle is freed after the annotation is added.
	        SPPage page = mDocView.getDocument().getPages().getPage(pageIndex);
	        if (page != null) {

	            SPAnnotation annot = page.addAnnotation(SPAnnotSubtype.SP_ANNOT_LINE);
                annot.setTitle(Build.MODEL);
                // The line runs from the first point to the last one, while the appearance stream
                // draws every segment.
                annot.setLine(userPoints[0].x, userPoints[0].y, userPoints[userPoints.length - 1].x, userPoints[userPoints.length - 1].y);
                annot.setFormApByAbsoluteCoordinate(leftBottom.x, leftBottom.y, rightTop.x, rightTop.y, content.getBytes());
	            page.free();
	            
	            // The document page is refreshed first, then the view redraws it.
	            mDocView.getDocument().refreshPage(pageIndex, false);
	        	mDocView.refresh(pageIndex);
	        }

	        System.out.println("=====save 3");
		}

		/**
		 * Saves each shape the pad drew as one annotation of the subtype on the page under its
		 * top-left corner, in the pad's pen colour and width, its look built from its rect.
		 */
		private void saveShapes(SPDrawRectView pad, SPAnnotSubtype subtype) {
			// The pad is null when its tool was never chosen.
			if (pad == null) {
				return;
			}
			for (RectF shape : pad.getRects()) {
				// The page is picked by each shape's top-left corner, so shapes can land on
				// different pages. Shapes that are off every page are skipped.
				int pageIndex = mDocView.pageIndexFromPoint(shape.left, shape.top);
				if (pageIndex < 0) {
					continue;
				}
				// The look is stroked half the pen width inside the rect, on the drawn outline.
				RectF box = new RectF(shape);
				// A negative inset grows the rect. For example, a rect spanning 100..200 with pen
				// width 8 becomes 96..204.
				box.inset(-pad.getPenWidth() / 2f, -pad.getPenWidth() / 2f);
				mDocView.coordinateViewToUser(pageIndex, box);
				int color = pad.getPenColor();
				SPPage page = mDocView.getDocument().getPages().getPage(pageIndex);
				SPAnnotation annot = page.addAnnotation(subtype);
				annot.setTitle(Build.MODEL);
				// The rect is passed as left, bottom, right, top in user space.
				annot.setRect(new float[]{box.left, box.bottom, box.right, box.top});
				annot.setColor(new float[]{Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f});
				annot.setBorderWidth(pad.getPenWidth() / mDocView.getZoom());
				// The appearance is rebuilt from the rect, colour and border width set just above.
				annot.updateAppearance();
				page.free();
				mDocView.getDocument().refreshPage(pageIndex, false);
				mDocView.refresh(pageIndex);
			}
		}
	};
	
	/**
	 * Clears the drawings of every existing pad. The pads stay attached and the tool selection is
	 * kept.
	 */
	private OnClickListener myDeleteListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(mDrawLineView != null){
				mDrawLineView.clearView();
			}
			
			if(mDrawRectView != null){
				mDrawRectView.clearView();
			}
			
			if(mDrawOvalView != null){
				mDrawOvalView.clearView();
			}
		}
	};
	
	/**
	 * A second click on the selected tool only resets its image and flag. The pad stays shown and
	 * mDrawViewType is left unchanged.
	 */
	private OnClickListener myClickDrawLineListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {

			if(drawLineState){
				
				mDrawLineBtn.setImageResource(R.drawable.graphic_line_b);
				mDrawRectBtn.setImageResource(R.drawable.graphic_rect);
				mDrawOvalBtn.setImageResource(R.drawable.graphic_circle);

				drawLineState = false;
				drawRectState = true;
				drawOvalState = true;
				
				// The first selection creates the view; a later one brings it, with its strokes,
				// back on top.
				if (mDrawLineView == null)
					mDrawLineView = new SPDrawLineView(mContext);
            	
            	// Remove-then-add moves the pad to the end. Re-adding the toolbar afterwards puts
            	// it above the pad.
            	removeView(mDrawLineView);
            	addView(mDrawLineView);
            	removeView(mLayout);
            	addView(mLayout);
            	
            	mDrawViewType = 1;
				
			}else{
				
				mDrawLineBtn.setImageResource(R.drawable.graphic_line);
				drawLineState = true;
			}
		}
	};
	
	private OnClickListener myClickDrawRectListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {

			if(drawRectState){
				
				mDrawRectBtn.setImageResource(R.drawable.graphic_rect_b);
				mDrawLineBtn.setImageResource(R.drawable.graphic_line);
				mDrawOvalBtn.setImageResource(R.drawable.graphic_circle);

				drawRectState = false;
				drawLineState = true;
				drawOvalState = true;

				// The same view class serves both shapes, told apart by the mode argument.
				if (mDrawRectView == null)
					mDrawRectView = new SPDrawRectView(mContext, 1);
            	
            	removeView(mDrawRectView);
            	addView(mDrawRectView);
            	removeView(mLayout);
            	addView(mLayout);
            	
            	mDrawViewType = 2;
				
			}else{
				
				mDrawRectBtn.setImageResource(R.drawable.graphic_rect);
				drawRectState = true;
			}
		}
	};
	
	private OnClickListener myClickDrawOvalListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {

			if(drawOvalState){
				
				mDrawOvalBtn.setImageResource(R.drawable.graphic_circle_b);
				mDrawLineBtn.setImageResource(R.drawable.graphic_line);
				mDrawRectBtn.setImageResource(R.drawable.graphic_rect);

				drawOvalState = false;
				drawLineState = true;
				drawRectState = true;

				if (mDrawOvalView == null)
					mDrawOvalView = new SPDrawRectView(mContext, 2);
            	
            	removeView(mDrawOvalView);
            	addView(mDrawOvalView);
            	removeView(mLayout);
            	addView(mLayout);
            	
            	mDrawViewType = 3;
				
			}else{
				
				mDrawOvalBtn.setImageResource(R.drawable.graphic_circle);
				drawOvalState = true;
			}
		}
	};
	
	/**
	 * @return index of the page under the first drawn point or shape, 0 if nothing was drawn
	 */
	private int getPageIndex(){
		
		int pageIndex = 0;
		
		if(mDrawLineView.getPoints().size() != 0){
			
			PointF point = mDrawLineView.getPoints().get(0);
			// pageIndexFromPoint gives a negative value when the point is on no page.
			pageIndex = mDocView.pageIndexFromPoint(point);
			return pageIndex;
			
		}else if(mDrawRectView.getRects().size() != 0){
			
			pageIndex = mDocView.pageIndexFromPoint(mDrawRectView.getRects().get(0).left, mDrawRectView.getRects().get(0).top);
			return pageIndex;
			
		}else if(mDrawOvalView.getRects().size() != 0){
			
			pageIndex = mDocView.pageIndexFromPoint(mDrawOvalView.getRects().get(0).left, mDrawOvalView.getRects().get(0).top);
			return pageIndex;
			
		}

		return pageIndex;
	}
	
}
