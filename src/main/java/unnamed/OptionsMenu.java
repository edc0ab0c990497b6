/*
 * Keeps the option choices in a flat Vector of triples, each a name, an array of choice strings
 * and an Integer index of the current choice, and shows them as label and value rows of a
 * TwoColumnMenu above a BACK item. The constructor builds the triples, reconciles them with saved
 * settings and registers for game events. Rows are filled in only when a phase 2, level 4 event
 * arrives. FIRE on a row advances its choice, updates the row text and writes the setting to the
 * context, while FIRE on BACK restores the phase and level recorded from that event.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class OptionsMenu implements Updatable, Drawable, GameListener {

    private final InputBuffer keys;

    private final GameSettings context;

    /**
     * Stride three: entry i*3 is the name, i*3+1 the String[] of choices and i*3+2 the Integer
     * chosen index. The row id given to the menu is the triple index i.
     */
    private final Vector items;

    private final TwoColumnMenu menu;

    private AnimatedSprite cursor;

    private byte returnPhase;

    private byte returnLevel;

    public OptionsMenu(GameSettings context, InputBuffer keys) {
        this.items = new Vector();
        this.keys = keys;
        this.context = context;
        int screenWidth = this.context.getLayout().getScreenWidth();
        int screenHeight = this.context.getLayout().getScreenHeight();
        this.context.addListener(this);

        this.menu = new TwoColumnMenu(0, 0, screenWidth, screenHeight, // x, y, width, height
                                      3, 3, // spacing, distanceFromBorder
                                      false, 0, false,
                                      0, // fillColor
                                      0, // textColor
                                      this.context.getFont(1), // renderer
                                      0, // highlightColor
                                      this.context.getFont(2), // labelRenderer
                                      0, // valueColor
                                      this.context.getFont(5)); // valueRenderer
        addOptions();
        // syncOptions must follow addOptions, because it walks the triples and may rewrite their
        // indices from the saved settings.
        syncOptions();
        // BACK goes into the inherited list part with id 201. Option rows appear only once a
        // phase 2, level 4 event calls applyOptions.
        this.menu.insertItem(201, 0, "BACK");
        this.cursor = this.context.getLayout().createCursorSprite(0);
        this.menu.setIcon(this.cursor, true);
    }

    public void addOptions() {
        // The last argument is the index of the default choice: LARGE for BLOCK, OFF for SOUND,
        // and SOFTER for KEYS and STYLUS.
        this.addOption("BLOCK", new String[] { "LARGE", "SMALL" }, 0);
        this.addOption("SOUND", new String[] { "ON", "OFF" }, 1);
        this.addOption("KEYS", new String[] { "SOFTER", "SOFT", "NORMAL",
                "HARD", "HARDER" }, 0);
        // STYLUS is added only on displays with pointer events, so there are three or four
        // triples.
        if (this.context.getView().hasPointerEvents())
            this.addOption("STYLUS", new String[] { "SOFTER", "SOFT", "NORMAL",
                    "HARD", "HARDER" }, 0);
    }

    public boolean isVisible() {
        return this.context.getLevel() == 4;
    }

    public void paint(Graphics g) {
        this.menu.paint(g);
    }

    public void update(int elapsed, long now) {
        if (this.isVisible()) {
            this.cursor.update(elapsed, now);
            switch (this.keys.takePendingKey()) {
            case Canvas.UP:
            case Canvas.LEFT:
                this.menu.selectPrevious();
                break;
            case Canvas.RIGHT:
            case Canvas.DOWN:
                this.menu.selectNext();
                break;
            case Canvas.FIRE:
                this.cycleOption();
                break;
            }
        }
    }

    private void applyOptions(boolean gameOnly) {
        int itemCount = this.items.size();
        // Row ids are triple indices, not row positions. With gameOnly true BLOCK is skipped, so
        // SOUND from triple 1 becomes row 0 but keeps id 1, which cycleOption and setValueById use
        // to find it.
        for (int i = 0; i < itemCount / 3; i++) {
            String name = (String) this.items.elementAt(i * 3);
            if (!gameOnly || !name.equals("BLOCK")) {
                String[] values = (String[]) this.items.elementAt(i * 3 + 1);
                int index = ((Integer) this.items.elementAt(i * 3 + 2))
                        .intValue();
                String value = values[index];
                this.menu.addRow(name, value, i);
            }
        }
    }

    private void clearMenu() {
        this.menu.clearRows();
    }

    private void cycleOption() {
        ScoreRecord item = this.menu.getSelectedRow();
        // A null result means the selection is in the list part, which holds only BACK. BACK
        // returns to the phase and level recorded from the last phase 2, level 4 event.
        if (item != null) {
            int index = item.id;
            String name = (String) this.items.elementAt(index * 3);
            String values[] = (String[]) this.items.elementAt(index * 3 + 1);
            int value_idx = ((Integer) this.items.elementAt(index * 3 + 2))
                    .intValue();

            // Wraps round, so with five choices index 4 goes back to 0.
            value_idx = (value_idx + 1) % values.length;
            // Integer objects are immutable, so the slot receives a new one.
            this.items.setElementAt(new Integer(value_idx), index * 3 + 2);
            String selValue = values[value_idx];
            this.menu.setValueById(item.id, selValue);
            // The chosen index stays in items, so later rebuilds of the rows by applyOptions show
            // the new choice.
            this.context.setSetting(name, selValue);
        }
        else
            this.context.setPhaseLevel(this.returnPhase, this.returnLevel);
    }

    private void addOption(String name, String[] values, int defaultValue) {
        this.items.addElement(name);
        this.items.addElement(values);
        this.items.addElement(new Integer(defaultValue));
    }

    private void syncOptions() {
        int itemCount = this.items.size();
        for (int i = 0; i < itemCount / 3; i++) {
            String name = (String) this.items.elementAt(i * 3);
            String values[] = (String[]) this.items.elementAt(i * 3 + 1);
            Integer value_idx = (Integer) this.items.elementAt(i * 3 + 2);

            String savedValue = this.context.getSetting(name);
            String defaultValue = values[value_idx.intValue()];
            // A missing setting is stored as the default. A saved value matching a choice moves
            // the index to that choice, while an unknown saved value is overwritten with the
            // default and the index is left as it was.
            if (savedValue == null)
                this.context.setSetting(name, defaultValue);
            else if (!defaultValue.equals(savedValue)) {
                // For example, a saved SOUND of ON differs from the default OFF, so the search
                // finds it at position 0 and sets the index to 0.
                boolean foundOption = false;
                for (int k = 0; k < values.length; k++)
                    if (values[k].equals(savedValue)) {
                        this.items.setElementAt(new Integer(k), i * 3 + 2);
                        foundOption = true;
                        break;
                    }
                if (!foundOption)
                    this.context.setSetting(name, defaultValue);
            }
        }
    }

    /**
     * Every phase 2, level 4 event records the old phase and level for BACK. Coming from phase 2
     * lists all options, and coming from phase 4 lists all options except BLOCK.
     */
    public void onGameEvent(byte phase, byte level, byte oldPhase, byte oldLevel) {
        // The return target is the old phase and level, so an event with old phase 4 and old level
        // 103 makes BACK return to phase 4, level 103.
        if (phase == 2 && level == 4) {
            this.returnPhase = oldPhase;
            this.returnLevel = oldLevel;
        }
        if (phase == 2 && level == 4 && oldPhase == 2) {
            this.clearMenu();
            this.applyOptions(false);
        }
        // An event whose old phase is neither 2 nor 4 records the return target but leaves the
        // rows as they were.
        if (phase == 2 && level == 4 && oldPhase == 4) {
            this.clearMenu();
            this.applyOptions(true);
        }
    }

    public void onTextEvent(String name, String value, String oldValue) {
    }
}
