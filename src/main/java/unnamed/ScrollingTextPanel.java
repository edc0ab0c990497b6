/*
 * Box that shows word-wrapped text above a single row of selectable items, scrolls the text one
 * line at a time and draws arrows when lines are hidden above or below. setText must come before
 * fitToText, scrolling or paint, since those read lines and visibleLines. fitToText shrinks and
 * recenters the panel when all the text fits, then lays the items out again along the bottom.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ScrollingTextPanel extends SelectableList {
	public Vector lines;
	public BitmapFont renderer2;
	public int    textColor2;
	public int    lineHeight2;
	public int    scrollOffset;
	public int    visibleLines;
	public int []   upArrowPixels;
	public int []   downArrowPixels;	
	
	public static int arrowSize = 8;

	public ScrollingTextPanel(
		int posX, 
		int posY, 
		int width, 
		int height, 
		int spacing, 
		int distanceFromBorder,
		boolean bordered, 
		int borderColor, 
		boolean filled, 
		int fillColor, 
		int textColor, 
		BitmapFont renderer, 
		int textColor2, 
		BitmapFont renderer2
	) {
		super(
			posX, 
			posY, 
			width, 
			height, 
			spacing, 
			distanceFromBorder,
			bordered, 
			borderColor, 
			filled, 
			fillColor, 
			textColor, 
			renderer
		);
		
		this.renderer2  = renderer2;
		this.textColor2 = textColor2;
		scrollOffset = 0;
		lineHeight2  = renderer2.getLineHeight();
		
		// prepare arrow pixels
		upArrowPixels   = TriangleMasks.makeTriangleMask(arrowSize, textColor2);
		downArrowPixels = TriangleMasks.makeStrictTriangleMask(arrowSize, textColor2);		
	}
	
	public void setText(String text) {
		// wrap lines
		lines = TextWrapper.wrap(text, renderer2, width - spacing*2 - arrowSize);
		
		// Text was wrapped narrower by arrowSize to leave room for the arrows. The text area
		// subtracts distanceFromBorder three times, plus the item row and its padding. Example:
		// height 120, distanceFromBorder 4, itemPaddingY 2, lineHeight 12 and lineHeight2 10 give
		// (120 - 8 - 4 - 12 - 4) / 10 = 9 lines.
		visibleLines = ( (this.height - (distanceFromBorder << 1) - (itemPaddingY << 1) - lineHeight) - distanceFromBorder ) / lineHeight2;
		scrollOffset = 0;
	}
	
	public void fitToText() {
		if(visibleLines >= lines.size()) {				
			// measure the widest line
			int maxLineWidth = 0;
			for(int i = 0; i < lines.size(); i++) {
				String currentLine = (String) lines.elementAt(i);
				int currentLineWidth = renderer2.stringWidth(currentLine);
				maxLineWidth = currentLineWidth > maxLineWidth ? currentLineWidth : maxLineWidth;
			}
			
			// Runs only when every line fits. Width shrinks to the widest line plus spacing on
			// both sides, and posX moves by half the difference so the panel stays centered.
			int dX = this.width - (spacing << 1) - maxLineWidth;
			posX = posX + (dX / 2);
			this.width -= dX;
			
			// dY reduces to (visibleLines - line count) * lineHeight2. For example, 9 visible
			// lines, 5 lines of text and lineHeight2 10 shrink the height by 40 and move posY down
			// by 20.
			int dY = posY + distanceFromBorder + (visibleLines * lineHeight2) - (posY + distanceFromBorder + (lines.size()* lineHeight2));
			posY += dY / 2;
			this.height -= dY;
			
			layoutItems();
		}
	}	
	
	public void scrollUp() {
		if(scrollOffset > 0) 
			scrollOffset--;
	}
	
	public void scrollDown() {
		// Stops once the last line is on screen; with fewer lines than visibleLines the offset
		// stays 0.
		if(scrollOffset < lines.size() - visibleLines)
			scrollOffset++;
	}
	
	public void paint(Graphics g) {
		// render parent part
		draw(g);
		
		// render items
		paintItems(g);
		
		// render text
		paintText(g);
		
		// render arrows
		paintArrows(g);
	}
	
	public void layoutItems() {
		int totalSpacings = width - (spacing << 1);
		int itemCount     = items.size();
		int totalTextWidth   = 0;
		
		// Items are spread in one row relative to the panel, with the leftover width split into
		// itemCount + 1 equal gaps. Example: width 100, spacing 5 and labels 20 and 30 wide give
		// (90 - 50) / 3 = 13, so x is 18 and 51.
		for(int i = 0; i < itemCount; i++) {			
			// 1- get text metrics
			ScoreRecord curItem = (ScoreRecord) items.elementAt(i);
			
			if(font != null) {
				curItem.textWidth = font.stringWidth(curItem.label);
			} else {
				curItem.textWidth = renderer.stringWidth(curItem.label);
			}
			curItem.textHeight = lineHeight;			
			totalTextWidth += curItem.textWidth;
		}
		
		// 2- determine paddings for all items 
		int currentSpacing = (totalSpacings - totalTextWidth) / (itemCount + 1);

		// 3- find spacing and layout all items
		int currentOffset = spacing + currentSpacing;

		// 3.1- setup y
		int currentY = height - distanceFromBorder - lineHeight - (itemPaddingY);

		// 3.2- start laying out
		for(int i = 0; i < itemCount; i++) {
			ScoreRecord curItem = (ScoreRecord) items.elementAt(i);

			// lay out all items horizontally - center them
			curItem.x = currentOffset;
			curItem.y   = currentY;

			currentOffset += curItem.textWidth + currentSpacing;
		}		
	}
	
	public void paintText(Graphics g) {
		int posYCur = posY + distanceFromBorder;
		int posXCur = posX + spacing;
		int upperlimit = posY + height - distanceFromBorder - lineHeight - (itemPaddingY << 1) - distanceFromBorder;
		
		final int oldColor = g.getColor();
		int i = scrollOffset;
		int count = lines.size();
		g.setColor(textColor2);
		
		// Draws at most visibleLines lines, starting at scrollOffset, anchored top-left and in
		// textColor2.
		while(i < count && i < scrollOffset + visibleLines) {
			renderer2.drawString(g, lines.elementAt(i++).toString(), posXCur, posYCur, 20);
			posYCur += lineHeight2;
		}
		
		g.setColor(oldColor);
		
	}
	
	public void paintArrows(Graphics g) {
		if(scrollOffset > 0) {
			g.drawRGB(upArrowPixels, 0, arrowSize, posX + width - spacing - arrowSize, posY + distanceFromBorder, arrowSize, arrowSize / 2, true);
		}
		if(scrollOffset + visibleLines < lines.size()) {
			// The down arrow sits half its height above the bottom of the text area, at the right
			// edge inside spacing.
			int y = posY + distanceFromBorder + (visibleLines * lineHeight2) - arrowSize / 2;
			g.drawRGB(downArrowPixels, 0, arrowSize, posX + width - spacing - arrowSize, y, arrowSize, arrowSize / 2, true);
		}
	}
}
