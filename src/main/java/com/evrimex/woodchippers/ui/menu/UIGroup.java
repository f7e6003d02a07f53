package com.evrimex.woodchippers.ui.menu;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evrimex.woodchippers.ui.UIElement;

/**
 * A class for grouping similarly aligned {@link UIElement}s together. Will
 * automatically arrange and align sub-elements.
 * 
 */
public class UIGroup extends UIElement {
    /** Sub elements */
    protected UIElement[] subElements;
    
    /** Is group vertical? */
    protected boolean isVertical;
    
    /** Padding between elements */
    protected float padding;
    
    /** Is expandable to max screen size? */
    protected boolean expandable;
    
    /**
     * Instantiates a new {@link UIGroup}
     * 
     * @param x
     *            The x coordinate (in width percentage units)
     * @param y
     *            The y coordinate (in height percentage units)
     * 
     * @param align
     *            The alignment of the group (applied to subelements as well)
     * @param pad
     *            The padding between elements
     * @param isVert
     *            True if the elements are vertically aligned
     * @param exp
     *            If the group is expandable, set to false if you just want to
     *            specify location
     * 
     * @param area
     *            The area (generally the size of the screen) the group can use
     *            to arrange subelements
     * @param sub
     *            The sub elements
     */
    public UIGroup(float x, float y, Alignment align, float pad, boolean isVert, boolean exp,
            RectF area, UIElement... sub) {
        // x and y arrive in percentage units and are scaled to pixels. initialize must come after
        // this because it positions the children from x and y.
        this(align, pad, isVert, exp, sub);
        this.x = x * wUnit;
        this.y = y * hUnit;
        initialize(area);
    }
    
    /**
     * Instantiates a new {@link UIGroup}
     * 
     * @param align
     *            The alignment of the group (applied to subelements as well)
     * @param pad
     *            The padding between elements
     * @param isVert
     *            True if the elements are vertically aligned
     * @param exp
     *            If the group is expandable, set to false if you just want to
     *            specify location
     * 
     * @param sub
     *            The sub elements
     */
    public UIGroup(Alignment align, float pad, boolean isVert, boolean exp, UIElement... sub) {
        super(new Params(align));
        isVertical = isVert;
        
        // Padding is in percentage units of the axis the elements are stacked along.
        if (isVertical)
            padding = pad * hUnit;
        else
            padding = pad * wUnit;
        
        expandable = exp;
        subElements = sub;
    }
    
    /**
     * Get the offset to apply to a subelement given the alignment
     * 
     * @param u
     *            The subelement
     * @return The x/y alignment offset to apply to the subelement
     */
    private float getAlignmentOffset(UIElement u) {
        // The offset applies on the cross axis only: horizontal for a vertical group, vertical for
        // a horizontal one. For example, a group width of 100 and a child width of 60 give 20 when
        // centered.
        float offset = 0;
        
        if (isVertical) {
            switch (alignment) {
                case left:
                case topleft:
                case bottomleft:
                    break;
                
                case center:
                case top:
                case bottom:
                    offset = (getWidth() - u.getWidth()) / 2f;
                    break;
                
                case right:
                case topright:
                case bottomright:
                    offset = getWidth() - u.getWidth();
                    break;
            }
        } else {
            switch (alignment) {
                case top:
                case topleft:
                case topright:
                    break;
                
                case center:
                case left:
                case right:
                    offset = (getHeight() - u.getHeight()) / 2f;
                    break;
                
                case bottom:
                case bottomleft:
                case bottomright:
                    offset = getHeight() - u.getHeight();
                    break;
            }
        }
        
        return offset;
    }
    
    @Override
    public void draw(Canvas canvas) {
        for (UIElement u : subElements)
            if (u.isVisible())
                u.draw(canvas);
    }
    
    @Override
    public void expand(float width, float height) {
        float w = getWidth();
        float h = getHeight();
        
        if (expandable) {
            // Dynamic resizing of padding
            if (isVertical && height > h) {
                // Spare space is shared among the gaps between children. If 300 is offered, 240 is
                // used and there are 4 children, the 3 gaps each get 20 more padding. With a
                // single child the divisor is zero.
                padding += (height - h) / (subElements.length - 1);
                h = height;
            } else if (!isVertical && width > w) {
                padding += (width - w) / (subElements.length - 1);
                w = width;
            }
        }
        
        // Children are offered the group's size after any growth, so nested expandable groups can
        // fill it.
        for (UIElement u : subElements) {
            u.expand(w, h);
        }
    }
    
    @Override
    public float getHeight() {
        float height = 0;
        
        if (isVertical) {
            for (UIElement u : subElements)
                height += u.getHeight();
            
            // Padding counts only between children, never after the last one.
            height += (padding * (subElements.length - 1));
        } else {
            for (UIElement u : subElements) {
                float temp = u.getHeight();
                if (temp > height)
                    height = temp;
            }
        }
        
        return height;
    }
    
    @Override
    public float getWidth() {
        float width = 0;
        
        if (!isVertical) {
            for (UIElement u : subElements)
                width += u.getWidth();
            
            width += (padding * (subElements.length - 1));
        } else {
            for (UIElement u : subElements) {
                float temp = u.getWidth();
                if (temp > width)
                    width = temp;
            }
        }
        
        return width;
    }
    
    /**
     * Actual initialization, called once the sub elements are set so height and
     * width are overall
     * 
     * @param area
     *            The area (generally the size of the screen) the group can use
     *            to arrange subelements
     */
    protected void initialize(RectF area) {
        // Alignment uses the size before expansion. expand(0, 0) never grows this group itself but
        // passes its own size down to the children. Coordinates are set last, because the layout
        // reads the final child sizes.
        fixAlignment(area, getWidth(), getHeight(), true);
        expand(0, 0);
        setCoordinates(x, y);
    }
    
    @Override
    public void restart() {
        for (UIElement u : subElements)
            u.restart();
    }
    
    @Override
    public void setCoordinates(float newX, float newY) {
        // Children are chained: each one starts where the previous one ends, plus padding.
        // subElements must therefore hold at least one element.
        super.setCoordinates(newX, newY);
        
        if (isVertical) {
            // Vertical elements
            subElements[0].setCoordinates(x + getAlignmentOffset(subElements[0]), y);
            for (int i = 1; i < subElements.length; i++) {
                subElements[i].setCoordinates(x + getAlignmentOffset(subElements[i]),
                        (subElements[i - 1].getY()) + subElements[i - 1].getHeight() + padding);
            }
        } else {
            // Horizontal elements
            subElements[0].setCoordinates(x, y + getAlignmentOffset(subElements[0]));
            for (int i = 1; i < subElements.length; i++) {
                subElements[i].setCoordinates((subElements[i - 1].getX())
                        + subElements[i - 1].getWidth() + padding, y
                        + getAlignmentOffset(subElements[i]));
            }
        }
    }
    
    @Override
    public void setVisible(boolean b) {
        // Only the children are toggled; the group's own visibility is left as it is.
        for (UIElement u : subElements)
            u.setVisible(b);
    }
    
    @Override
    public void stop() {
        for (UIElement u : subElements)
            u.stop();
    }
}
