package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Adds a table of label and value rows above the inherited single-line list. Selection is in at
 * most one part: selectedIndex for list items or selectedRow for rows, with the other set to
 * -1. The labels and values vectors must always have the same size and the same order.
 */
public class TwoColumnMenu extends SelectableList {

    private Vector labels = new Vector();

    private Vector values = new Vector();

    private BitmapFont labelRenderer;

    private BitmapFont valueRenderer;

    private Font labelFont;

    private Font valueFont;

    private int highlightColor;

    private int valueColor;

    private int rowHeight;

    private int labelHeight;

    private int valueHeight;

    private int selectedRow;

    private int rowPadding = 2;

    private int columnPadding = 3;

    public TwoColumnMenu(int posX, int posY, int width, int height,
            int spacing, int distanceFromBorder, boolean bordered, int borderColor,
            boolean filled, int fillColor, int textColor, BitmapFont renderer,
            int highlightColor, BitmapFont labelRenderer, int valueColor,
            BitmapFont valueRenderer) {
        super(posX, posY, width, height, spacing, distanceFromBorder,
              bordered, borderColor, filled, fillColor, textColor, renderer);
        // Both parts start unselected; the first addRow selects row 0 through layoutColumns.
        this.selectedIndex = -1;
        this.selectedRow = -1;
        this.labelRenderer = labelRenderer;
        this.highlightColor = highlightColor;
        this.valueRenderer = valueRenderer;
        this.valueColor = valueColor;
        this.labelHeight = this.labelRenderer.getHeight();
        this.valueHeight = this.valueRenderer.getHeight();
        // Each row is as tall as the taller of the two fonts.
        this.rowHeight = Math.max(labelHeight, valueHeight);
    }

    /**
     * The label and the value become separate records that share itemIndex as their id. Layout is
     * recomputed on every add.
     */
    public void addRow(String label, String value, int itemIndex) {
        ScoreRecord labelItem = new ScoreRecord();

        labelItem.id = itemIndex;
        labelItem.label = label;
        ScoreRecord valueItem = new ScoreRecord();
        valueItem.id = itemIndex;
        valueItem.label = value;
        this.labels.addElement(labelItem);
        this.values.addElement(valueItem);
        this.layoutColumns();
    }

    /**
     * Does not lay out again or touch the list selection; the next addRow does the layout.
     */
    public void clearRows() {
        this.labels.removeAllElements();
        this.values.removeAllElements();
        this.selectedRow = -1;
    }

    /**
     * The loop relies on values being as long as labels. Only the first row with a matching id is
     * changed.
     */
    public void setValueById(int id, String value) {
        int count = this.labels.size();
        for (int i = 0; i < count; i++) {
            ScoreRecord item = (ScoreRecord) this.values.elementAt(i);
            if (item.id == id) {
                item.label = value;
                layoutColumns();
                break;
            }
        }
    }

    /**
     * Returns the value record, whose id is the row id, or null when no row is selected.
     */
    public ScoreRecord getSelectedRow() {
        ScoreRecord selectedItem = null;
        if (this.selectedRow != -1)
            selectedItem = (ScoreRecord) this.values
                    .elementAt(this.selectedRow);
        return selectedItem;
    }

    /**
     * Selects the last list item carrying this id and leaves the rows unselected.
     */
    public void selectById(int id) {
        int itemCount = this.items.size();
        for (int i = 0; i < itemCount; i++)
            if (((ScoreRecord) this.items.elementAt(i)).id == id) {
                this.selectedIndex = i;
                this.selectedRow = -1;
            }
    }

    /**
     * Moves down through the list items, then on to the first row, and from the last row back to
     * the first list item. With no rows the list items wrap. With neither part selected, nothing
     * becomes selected.
     */
    public void selectNext() {
        int itemCount = this.items.size();
        int labelCount = this.labels.size();
        if (this.selectedIndex != -1)
            if (this.selectedIndex < itemCount - 1)
                this.selectedIndex++;
            else if (labelCount == 0)
                this.selectedIndex = 0;
            else {
                this.selectedIndex = -1;
                this.selectedRow = 0;
            }
        else if (this.selectedRow != -1)
            if (this.selectedRow < labelCount - 1)
                this.selectedRow++;
            else {
                this.selectedRow = -1;
                this.selectedIndex = 0;
            }
        else {
            this.selectedIndex = -1;
            this.selectedRow = -1;
        }
    }

    /**
     * Moves in the reverse direction: from the first list item to the last row, and from the first
     * row to the last list item.
     */
    public void selectPrevious() {
        int itemCount = this.items.size();
        int labelCount = this.labels.size();
        if (this.selectedIndex != -1)
            if (this.selectedIndex > 0)
                this.selectedIndex--;
            else if (labelCount == 0)
                this.selectedIndex = itemCount - 1;
            else {
                this.selectedIndex = -1;
                this.selectedRow = labelCount - 1;
            }
        else if (this.selectedRow != -1)
            if (this.selectedRow > 0)
                this.selectedRow--;
            else {
                this.selectedRow = -1;
                this.selectedIndex = itemCount - 1;
            }
        else {
            this.selectedIndex = -1;
            this.selectedRow = -1;
        }
    }

    /**
     * Values are painted last, so the selection box ends up over the labels and items.
     */
    public void paint(Graphics g) {
        this.draw(g);
        this.paintItems(g);
        this.paintValues(g);
    }

    /**
     * Places the list items in one line at the bottom, with equal gaps. For example, width 176,
     * spacing 3 and one item 40 wide give a gap of (170-40)/2 = 65, so the item starts at x 68.
     */
    public void layoutItems() {
        int totalWidth = this.width - 2 * spacing;
        int itemCount = this.items.size();
        /*
         * calculate width for each item as width of string displayed on
         * screen
         */
        int totalTextWidth = 0;
        int i;
        for (i = 0; i < itemCount; i++) {
            ScoreRecord item = (ScoreRecord) this.items.elementAt(i);
            if (this.font != null)
                item.textWidth = this.font.stringWidth(item.label);
            else
                item.textWidth = this.renderer
                        .stringWidth(item.label);
            item.textHeight = this.lineHeight;
            totalTextWidth += item.textWidth;
        }
        /*
         * spread the items evenly along the bottom line
         */
        int gap = (totalWidth - totalTextWidth) / (itemCount + 1);
        int x = this.spacing + gap;
        int y = this.height - this.distanceFromBorder - this.lineHeight
                - this.itemPaddingY;
        for (i = 0; i < itemCount; i++) {
            ScoreRecord item = (ScoreRecord) this.items.elementAt(i);
            item.x = x;
            item.y = y;
            x += item.textWidth + gap;
        }
    }

    public void layoutColumns() {
        // Selects the first row when rows exist and nothing is selected. It also clamps a
        // selection past the end, which becomes -1 when no rows remain.
        if (this.labels.size() > 0 && this.selectedRow == -1 && this.selectedIndex == -1)
            this.selectedRow = 0;
        else if (this.selectedRow >= this.labels.size())
            this.selectedRow = this.labels.size() - 1;
        ScoreRecord item = null;
        int labelWidth = 0;
        int valueWidth = 0;
        int itemCount = this.labels.size();

        /*
         * calculate width for each column in each item as width of string
         * displayed on screen
         */
        for (int i = 0; i < itemCount; i++) {
            item = (ScoreRecord) this.labels.elementAt(i);
            item.textHeight = this.labelHeight;
            item.textWidth = this.labelFont == null ? this.labelRenderer
                    .stringWidth(item.label) : this.labelFont
                    .stringWidth(item.label);
            labelWidth = Math.max(labelWidth, item.textWidth);
            item = (ScoreRecord) this.values.elementAt(i);
            item.textHeight = this.valueHeight;
            // An empty value is measured as "XXXX" so its selection box keeps a usable width.
            if (item.label.length() == 0)
                item.textWidth = this.valueFont == null ? this.valueRenderer
                        .stringWidth("XXXX") : this.valueFont.stringWidth("XXXX");
            else
                item.textWidth = this.valueFont == null ? this.valueRenderer
                        .stringWidth(item.label) : this.valueFont
                        .stringWidth(item.label);
            valueWidth = Math.max(valueWidth, item.textWidth);
        }
        // Adds padding on both sides of the value column.
        valueWidth += (this.columnPadding * 2);
        /*
         * place the column split in the middle unless the columns do not fit
         */
        int splitX = this.width / 2;
        // The split defaults to the middle. If a column is too wide for its half, the two columns
        // are centered as one block when they fit together; otherwise the split goes right after
        // the labels if they fit in their half. For example, width 176, spacing 3, labels 90 and
        // values 40 give a split at 3 + (170-130)/2 + 90 = 113.
        int halfWidth = this.width / 2 - spacing;
        if (labelWidth >= halfWidth || valueWidth >= halfWidth) {
            if (labelWidth + valueWidth < 2 * halfWidth)
                splitX = spacing + (2 * halfWidth - (labelWidth + valueWidth))
                        / 2 + labelWidth;
            else if (labelWidth < halfWidth)
                splitX = spacing + labelWidth;
        }
        /*
         * calculate all items are visible else add margin between all items
         * and display those that fit to the viewport
         */
        int rowCount = this.labels.size();
        int rowsHeight = this.rowHeight * rowCount + rowCount * rowPadding + rowPadding;
        // This is the height available to rows, which also keeps room for the bottom line of list
        // items.
        int available = this.height - 2 * this.distanceFromBorder - this.lineHeight
                - 2 * this.rowPadding - this.distanceFromBorder;
        int offset = 0;
        int y = this.distanceFromBorder;
        int gap = 0;
        // When the rows fit, the gaps are spread evenly but capped at one row height, and with the
        // cap the rest is split above and below the block. For example, 150 available, 4 rows of
        // 10: the gap is (150-40)/5 = 22, so it is capped at 10 and the top offset is
        // (150-40-30)/2 = 40. Rows that do not fit are packed with rowPadding gaps and may be
        // clipped.
        if (rowsHeight <= available) {
            // Dividing by rowCount + 1 stays valid with zero rows.
            gap = (available - rowCount * this.rowHeight) / (rowCount + 1);
            offset = gap;
            if (gap > this.rowHeight) {
                gap = this.rowHeight;
                offset = (available - rowCount * this.rowHeight - (rowCount - 1) * this.rowHeight) / 2;
            }
            y += offset;
        }
        else {
            gap = this.rowPadding;
            y += gap;
        }
        int i = 0;
        for (itemCount = this.labels.size(); i < itemCount; i++) {
            ScoreRecord labelItem = (ScoreRecord) this.labels.elementAt(i);
            // Labels are right-aligned to the split and values start columnPadding + 1 pixels
            // after it. Both are centered vertically within rowHeight.
            labelItem.x = splitX - labelItem.textWidth;
            labelItem.y = y + (this.rowHeight - this.labelHeight) / 2;
            ScoreRecord valueItem = (ScoreRecord) this.values.elementAt(i);
            valueItem.x = splitX + this.columnPadding + 1;
            valueItem.y = y + (this.rowHeight - this.valueHeight) / 2;
            y += this.rowHeight + gap;
        }
    }

    /**
     * Draws inside the viewport minus its margins. Clip, color and font are restored afterwards.
     */
    public void paintValues(Graphics g) {
        /*
         * store original clipping area
         */
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        /*
         * shift viewport origin (we assume only one viewport)
         */
        g.translate(this.posX, this.posY);
        // Set after the translate, so the clip is in viewport coordinates.
        g.setClip(this.spacing, this.distanceFromBorder, this.width - (this.spacing << 1),
                this.height - (this.distanceFromBorder << 1));
        int restoreColor = g.getColor();
        /*
         * paint all items in viewport using mask
         */
        g.setColor(this.highlightColor);
        Font oldFont = null;
        if (this.labelFont != null) {
            oldFont = g.getFont();
            g.setFont(this.labelFont);
        }
        int i = 0;
        for (int itemCount = this.labels.size(); i < itemCount; i++) {
            ScoreRecord item = (ScoreRecord) this.labels.elementAt(i);
            if (this.labelFont == null)
                this.labelRenderer.drawString(g, item.label, item.x, 
                                              item.y, Graphics.TOP | Graphics.LEFT);
            else
                g.drawString(item.label, item.x, item.y,
                        Graphics.TOP | Graphics.LEFT);
        }
        g.translate(-this.posX, -this.posY);
        if (this.labelFont != null)
            g.setFont(oldFont);
        if (this.valueFont != null) {
            oldFont = g.getFont();
            g.setFont(this.valueFont);
        }
        g.setColor(this.valueColor);
        g.translate(this.posX, this.posY);
        i = 0;
        for (int itemCount = this.values.size(); i < itemCount; i++) {
            ScoreRecord item = (ScoreRecord) this.values.elementAt(i);
            if (this.valueFont == null)
                this.valueRenderer.drawString(g, item.label, item.x,
                        item.y, Graphics.TOP | Graphics.LEFT);
            else
                g.drawString(item.label, item.x, item.y,
                        Graphics.TOP | Graphics.LEFT);
        }
        g.translate(-this.posX, -this.posY);
        if (this.valueFont != null)
            g.setFont(oldFont);
        /*
         * draw selection box around selected menu item
         */
        if (this.selectedRow != -1)
            this.paintSelectionBox(g, (ScoreRecord) this.values
                    .elementAt(this.selectedRow));
        g.setColor(restoreColor);
        /*
         * restore clipping area
         */
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Draws two nested rectangles around the item, padded by columnPadding and rowPadding, with
     * the inner one a pixel inside. For example, 0xff8040 becomes 0x7f4020 for the inner
     * rectangle.
     */
    public void paintSelectionBox(Graphics g, ScoreRecord item) {
        int restoreColor = g.getColor();
        g.setColor(this.selectionColor);
        g.translate(this.posX, this.posY);
        g.drawRect(item.x - this.columnPadding, item.y
                - this.rowPadding, item.textWidth + (this.columnPadding << 1),
                item.textHeight + (this.rowPadding << 1));
        // inner frame in half the brightness of the border color
        int shiftR = ((this.selectionColor & 0xff0000) >> 16) >> 1;
        int shiftG = ((this.selectionColor & 0xff00) >> 8) >> 1;
        int shiftB = (this.selectionColor & 0xff) >> 1;
        g.setColor(shiftR << 16 | shiftG << 8 | shiftB);
        g.drawRect(item.x - this.columnPadding + 1, item.y
                - this.rowPadding + 1, item.textWidth + this.columnPadding
                * 2 - 2, item.textHeight + this.rowPadding * 2 - 2);
        g.translate(-this.posX, -this.posY);
        g.setColor(restoreColor);
    }
}
