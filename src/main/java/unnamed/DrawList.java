/*
 * Keeps drawables in an insertion-ordered array and paints the visible ones into a translated,
 * clipped region of a Graphics, then restores the caller's clip and translation. add moves an
 * entry that is already present to the end rather than storing it twice, and the array grows by
 * four slots when it is full.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Ordered list of drawables painted together inside a clip rectangle.
 */
public class DrawList {
    private int count;
    private Drawable[] layers = new Drawable[8];
    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * The bounds start out effectively unlimited, so paint clips nothing until setBounds narrows
     * them.
     */
    public DrawList() {
        setBounds(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void add(Drawable p) {
        removeItem(p);

        insertAt(p, count);
    }


    public void clear() {
        int i = count;
        while (--i >= 0) {
            layers[i] = null;
        }

        count = 0;
    }

    public void paint(Graphics g, int xOffset, int yOffset) {
        int oldClipX = g.getClipX();
        int oldClipY = g.getClipY();
        int oldClipWidth = g.getClipWidth();
        int oldClipHeight = g.getClipHeight();

        // After this translate, the clip rectangle at (x, y) lands at (xOffset, yOffset) on the
        // target, and clipRect intersects it with the caller's clip.
        g.translate(xOffset - x, yOffset - y);
        g.clipRect(x, y, width, height);

        // Walks from the last entry down, so the entry added first is painted last and ends up on
        // top.
        int i = count;
        while (--i >= 0) {
            Drawable p = layers[i];
            if (!p.isVisible()) {
                continue;
            }

            p.paint(g);
        }

        g.translate(-xOffset + x, -yOffset + y);
        g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
    }

    public void setBounds(int x, int y, int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException();
        }

        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    private void insertAt(Drawable p, int index) {
        if (count == layers.length) {
            Drawable[] grown = new Drawable[count + 4];

            System.arraycopy(layers, 0, grown, 0, count);
            System.arraycopy(layers, index, grown, index + 1, count - index);

            layers = grown;
        } else {
            System.arraycopy(layers, index, layers, index + 1, count - index);
        }

        layers[index] = p;
        count++;
    }

    private void removeItem(Drawable p) {
        if (p == null) {
            throw new NullPointerException();
        }

        // Scans backwards so the shift inside removeAt never skips an entry not yet checked, and
        // every copy of p is removed.
        for (int i = count; --i >= 0; ) {
            if (layers[i] == p) {
                removeAt(i);
            }
        }
    }

    private void removeAt(int index) {
        System.arraycopy(layers, index + 1, layers, index, count - index - 1);

        layers[--count] = null;
    }
}
