package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Items are ScoreRecords, each with its label, id and layout.
 */
public class SelectableList extends Box {
	public  Vector  items;
			
	private boolean layoutDone;
	public  int     selectedIndex;
	public  int     scrollIndex;
			
	public  Font    font;
	public  BitmapFont renderer;
	public  int     textColor;
	public  int     lineHeight;	
	// 1: centered column, 2: rows that wrap at the right edge
	public  int     layoutMode = 1;		
	public  Sprite  icon;
	public  boolean hasIcon;
	public  boolean mirrorIcon;
	public  int     itemPaddingY = 2;
	public  int     iconGap      = 5;
	public  int     selectionColor = 0xffffff;
	
	public SelectableList(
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
		BitmapFont renderer
	) {
		
		super(posX, posY, width, height, spacing, distanceFromBorder, bordered, borderColor, filled, fillColor, false);
		
		items = new Vector();
		selectedIndex = 0;
		scrollIndex   = 0;
		
		this.renderer  = renderer;
		this.textColor = textColor;
		lineHeight    = renderer.getLineHeight();
	}
	
	public void setIcon(Sprite icon, boolean flipIcon) {
		hasIcon       = icon != null;
		this.icon     = icon;
		this.mirrorIcon = flipIcon;
	}
	
	/**
	 * A selectedIndex of -1 means no selection and gives null.
	 */
	public ScoreRecord getSelectedItem() {
		ScoreRecord result = null;
		if(selectedIndex != -1)			
			result = (ScoreRecord) items.elementAt(selectedIndex);
			
		return result;
	}
	
	/**
	 * If several items share the id, the last one wins. With no match the selection stays
	 * unchanged.
	 */
	public void selectById(int id) {
		int itemCount = items.size();
		for(int i = 0; i < itemCount; i++) {			
			ScoreRecord curItem = (ScoreRecord) items.elementAt(i);
			
			if(curItem.id == id) {
				selectedIndex = i;
			}
		}
	}
	
	/**
	 * Wraps past the last item to the first. With fewer than two items, or no selection, nothing
	 * changes.
	 */
	public void selectNext() {
		int itemCount = items.size();
		if(itemCount > 1 && selectedIndex != -1) {
			selectedIndex = (selectedIndex + 1) % itemCount;
		}
	}
	
	public void selectPrevious() {
		int itemCount = items.size();
		if(itemCount > 1 && selectedIndex != -1) {
			selectedIndex--;
			selectedIndex = selectedIndex < 0 ? itemCount - 1 : selectedIndex;
		}
	}
	
	/**
	 * The item goes to index min(place, item count). place must be 0 or more.
	 */
	public void insertItem(int id, int place, String label) {
		int indexTo = 0;
		int itemCount = items.size();
		
		for(; indexTo < itemCount; indexTo++) {				
			if(indexTo >= place) {
				break;
			}
		}
		
		ScoreRecord item = new ScoreRecord();
		item.label = label;
		item.id = id;

		items.insertElementAt(item, indexTo);
		
		layoutItems();
	}
	
	public void paint(Graphics g) {
		draw(g);
		paintItems(g);
	}
	
	public void paintItems(Graphics g) {
		int oldClipX            = g.getClipX();
		int oldClipY            = g.getClipY();
		int oldClipWidth        = g.getClipWidth();
		int oldClipHeight       = g.getClipHeight();
		
		g.setClip(posX + spacing, posY + distanceFromBorder, width - (spacing << 1), height - (distanceFromBorder << 1));
				
		int oldColor = g.getColor();
		g.setColor(textColor);
		Font oldFont = null;
		
		if(this.font != null) {
			oldFont = g.getFont();
			g.setFont(this.font);
		}
		
		// translate position
		g.translate(posX, posY);
		
		// paint items
		int itemCount = items.size();
		for (int i = 0; i < itemCount; i++) {
			ScoreRecord curItem = (ScoreRecord) items.elementAt(i);

			if(font != null) {
				g.drawString(curItem.label, curItem.x, curItem.y, 20);	
			} else {
				renderer.drawString(g, curItem.label, curItem.x, curItem.y, 20);
			}			

			// highlight selected item
			if (i == selectedIndex) {
				// translate position back
				g.translate(-posX, -posY);
				paintSelection(g, curItem);
				g.translate(posX, posY);
			}
		}
		
		// translate position back
		g.translate(-posX, -posY);

		if(oldFont != null) {
			g.setFont(oldFont);
		}
		g.setColor(oldColor);		
		
		g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
	}
	
	public void paintSelection(Graphics g, ScoreRecord curItem) {
		if(hasIcon) {
			// render icon first
			// logical coordinates of top left corner
			// translate to draw at the same area where source image would be drawn
			g.translate(posX, posY);
			
			int iconX = curItem.x - icon.getWidth() - iconGap;
			// Centres the icon vertically on the row: rank + (row height - icon height) / 2.
			int iconY = curItem.y + (curItem.textHeight - icon.getHeight()) / 2;
			
			icon.setPosition(iconX, iconY);
			icon.setTransform(Sprite.TRANS_NONE);
			icon.paint(g);
			
			// if flip, then paint a mirror image
			if(mirrorIcon) {
				int iconX2 = curItem.x + curItem.textWidth + iconGap;
				int iconY2 = iconY;
				
				icon.setPosition(iconX2, iconY2);
				icon.setTransform(Sprite.TRANS_MIRROR);
				icon.paint(g);				
			}
			g.translate(-posX, -posY);
		} else {
			// store old color to restore afterwards
			int oldColor = g.getColor();			
			g.setColor(this.selectionColor);
			
			// outer frame, then an inner frame in a darker shade
			g.translate(posX, posY);
			g.drawRect(curItem.x - iconGap, curItem.y - itemPaddingY, curItem.textWidth + (iconGap << 1) + 1, curItem.textHeight + (itemPaddingY << 1) + 1);			
			int COLOR_BIAS = 1;
			// Shifts bind looser than +, so red is >> 17 << 16 and green is >> 9 << 8. Each
			// channel is halved: 0xffffff becomes 0x7f7f7f.
			g.setColor(
				((selectionColor & 0xFF0000) >> 16 + COLOR_BIAS) << 16 |
				((selectionColor & 0xFF00) >> 8 + COLOR_BIAS) << 8 |
				((selectionColor & 0xFF) >> COLOR_BIAS)
			);			
			g.drawRect(curItem.x - iconGap + 1, curItem.y - itemPaddingY + 1, curItem.textWidth + (iconGap << 1) - 1, curItem.textHeight + (itemPaddingY << 1) - 1);
			g.translate(-posX, -posY);
			
			// restore old color
			g.setColor(oldColor);
		}
	}	
	
	/**
	 * Mode 1 gives a centred column. The gap is (free height - text) / (itemCount + 1), capped at
	 * lineHeight, and a capped block is centred. Example: 90 free, 3 rows of 10: gap 15 is capped
	 * to 10, and the offset is (90 - 30 - 20) / 2 = 20.
	 */
	public void layoutItems() {
		if(layoutMode == 1) {
			// 0- determine text element metrics
			int totalPadding  = lineHeight;
			int itemCount     = items.size();

			// 1- available height for the items
			int textHeight    = height - (distanceFromBorder << 1);
			layoutDone        = true;
			
			// 2- determine paddings for all items 
			int currentSpacing = (textHeight - lineHeight * itemCount) / (itemCount + 1);

			// 3- find spacing and layout all items
			int currentOffset = currentSpacing;
			
			if(currentSpacing > totalPadding) {
				currentSpacing = totalPadding;
				currentOffset = (textHeight - lineHeight * itemCount - currentSpacing * (itemCount - 1)) / 2; 
			}

			// 3.1- setup x
			int centerX = (width / 2);

			// 3.2- start laying out
			for(int i = 0; i < itemCount; i++) {
				ScoreRecord curItem = (ScoreRecord) items.elementAt(i);

				// lay out all items horizontally - center them
				curItem.y = distanceFromBorder + currentOffset + i * lineHeight + i * currentSpacing;
				if(font != null) {
					curItem.textWidth = font.stringWidth(curItem.label);
				} else {
					curItem.textWidth = renderer.stringWidth(curItem.label);
				}
				curItem.x  = centerX - (curItem.textWidth / 2);
				curItem.textHeight = lineHeight;
			}
		} else if(layoutMode == 2) {
			// items flow left to right and wrap onto the next line
			int currentOffsetX      = spacing + iconGap;
			int currentOffsetY      = distanceFromBorder + itemPaddingY;

			int itemCount   = items.size();
			for(int i = 0; i < itemCount; i++) {
				// lay out next item
				ScoreRecord curItem = (ScoreRecord) items.elementAt(i);

				curItem.textHeight = lineHeight;
				
				if(font != null) {
					curItem.textWidth = font.stringWidth(curItem.label);	
				} else {
					curItem.textWidth = renderer.stringWidth(curItem.label);	
				}
				
				// Each item takes its text width plus two iconGaps, which keeps room for the
				// selection frame on both sides.
				int totalOpticalWidth    = currentOffsetX + curItem.textWidth + iconGap;
				
				// overflow? - > next line
				if(totalOpticalWidth > width - spacing) {
					currentOffsetX = spacing + iconGap;
					// Rows step by one line plus the padding above and below.
					currentOffsetY += lineHeight + (itemPaddingY << 1);
				}

				curItem.y = currentOffsetY;
				curItem.x  = currentOffsetX;

				currentOffsetX += curItem.textWidth + (iconGap << 1);
			}			
		}		
	}
}
