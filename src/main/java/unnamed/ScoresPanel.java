/*
 * Extends ScrollingTextPanel to show scores as a table. setData turns each record from a
 * TextProvider into one fixed-width text row and sizes the visible window; paintText draws a
 * header, column divider lines and the rows from scrollOffset onward. A TIME column, in both the
 * header and the rows, appears only when the header with TIME fits the panel width, which setData
 * sets to the screen width.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Specialized implementation of ScrollingTextPanel with support
 * for rendering multicolumn data such as scores statistics.
 */
public class ScoresPanel extends ScrollingTextPanel
{
	
	private String header = " N SCORE LEVEL TIME";
	private GameSettings game;
	private TextProvider scores;
    private int headerWidth;
	
	public ScoresPanel(int x, int y, int width, int height, int spacing, int distanceFromBorder, boolean bordered, 
    int borderColor, boolean filled, int fillColor, int textColor, BitmapFont renderer, int textColor2, BitmapFont renderer2) {
        super(x, y, width, height, spacing, distanceFromBorder, bordered, borderColor, filled, fillColor, textColor, renderer, textColor2, renderer2);
	}
	
	public void setData(TextProvider scores, GameSettings game)
	{
		this.game = game;
		this.scores = scores;
		this.width = this.game.getView().getScreenWidth();
		
		// The header starts without TIME; the width test below decides whether to append it, and
		// the same test later adds each record's text to its row.
		header = " N SCORE LEVEL ";
        headerWidth = renderer2.stringWidth(header) + renderer2.stringWidth("TIME");

        if (headerWidth < width)
		header += "TIME" + "       ";
		
		
		
		this.lines = new Vector();
		StringBuffer buf = new StringBuffer(40);
		
		
		int count = scores.getCount();
		for (int i = 0; i < count; i++)
		{
			// Each row is a two-character number, a space, the label right-aligned to 5 and the
			// description right-aligned to 6. Row 1 with label 120 and description 3 becomes " 1
			// 120     3"; longer labels or descriptions are not cut.
			buf.setLength(0);
			
			
			// pad record number to two characters
			if (i < 9)
				buf.append(' ');
			
			buf.append(i + 1);
			buf.append(' ');
			
			String s;						// pad label to max length of 5
			s = scores.getLabel(i);
			
			for (int j = 0; j < 5 - s.length(); j++)
				buf.append(' ');
			buf.append(s);
			
			s = scores.getDescription(i);	// pad desc to max length of 6
			
			for (int j = 0; j < 6 - s.length(); j++)
				buf.append(' ');
			buf.append(s);
			
			if (headerWidth < width)
			{			
				buf.append(' ');
				buf.append(scores.getText(i));
				buf.append(' ');
			}
			this.lines.addElement(buf.toString());
		}
		
        this.lineHeight2 = renderer2.getHeight();
		// One line is reserved for the header. For example, height 100, distanceFromBorder 3,
		// itemPaddingY 2, lineHeight 10 and lineHeight2 10 give (100-6-4-10-10)/10 = 7 rows.
		this.visibleLines = (height - (2 * distanceFromBorder) - (2 * itemPaddingY) - lineHeight - lineHeight2) / lineHeight2;
		this.scrollOffset = 0;			
	}
	
	public void clearRows()
	{
		// removes all rows
		if (lines != null)
			lines.removeAllElements();
	}
	
	public void paintText(Graphics g)
	{				
        int spaceWidth = renderer2.stringWidth(" ");
        int x = (this.width - renderer2.stringWidth(header)) / 2;
        

		int y = this.posY + this.distanceFromBorder;
		
		// bottom sits two distanceFromBorder, two itemPaddingY and one lineHeight above the
		// panel's lower edge; the divider lines stop a further lineHeight2 above it.
		int bottom = this.posY + this.height - this.distanceFromBorder - this.lineHeight - (2 * this.itemPaddingY) - this.distanceFromBorder;

		int oldColor = g.getColor();
		g.setColor(0xBB6000);
		
		g.drawLine(x, y + lineHeight2, x + renderer2.stringWidth(header) + spaceWidth, y + lineHeight2);
		// Dividers sit 2, 8 and 14 space widths right of x, with the header centered on
		// this.width.
		g.drawLine(x + spaceWidth * 2, y, x + spaceWidth * 2, bottom - lineHeight2);
		g.drawLine(x + (spaceWidth * 8), y, x + spaceWidth * 8, bottom - lineHeight2);
		g.drawLine(x + (spaceWidth * 14), y, x + spaceWidth * 14, bottom - lineHeight2);
		g.setColor(oldColor);
			
        int offset = scrollOffset;
		int count = lines.size();
		
		// header is rendered as first line
        renderer2.drawString(g, header, x, y, Graphics.TOP|Graphics.LEFT);
		y += lineHeight2;

		
		while (offset < count && offset < scrollOffset + visibleLines)
		{
			String line = lines.elementAt(offset).toString();
			
            renderer2.drawString(g, line, x, y, Graphics.TOP|Graphics.LEFT);
		
			offset++;			
			y += lineHeight2;
		}
	}
}
