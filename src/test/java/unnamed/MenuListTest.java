/*
 * Checks how selection moves in a SelectableList and in a TwoColumnMenu, whose option rows come
 * before its list items in the selection cycle, using a font from the running game's settings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

/** Selection in the menus: the plain list and the list with option rows. */
public class MenuListTest {
    private BitmapFont font;

    @Before
    public void setUp() throws Exception {
        font = Game.any().settings.getFont(2);
    }

    @Test
    public void listInsertsAtTheGivenPlaceAndSelectionWraps() {
        SelectableList list = new SelectableList(0, 0, 176, 220, 0, 0, false, 0, false, 0, 0, font);
        // Each insert puts its id at the given position, so the order becomes 3, 1, 4, 2 with 3
        // selected first; previous from 3 wraps to the last entry, 2, and next from 2 wraps back
        // to 3.
        list.insertItem(1, 0, "A");
        list.insertItem(2, 1, "B");
        list.insertItem(3, 0, "C");
        list.insertItem(4, 2, "D");
        assertEquals(3, list.getSelectedItem().id);
        list.selectPrevious();
        assertEquals(2, list.getSelectedItem().id);
        list.selectNext();
        assertEquals(3, list.getSelectedItem().id);
        list.selectNext();
        assertEquals(1, list.getSelectedItem().id);
        list.selectById(2);
        assertEquals(2, list.getSelectedItem().id);
    }

    @Test
    public void twoColumnSelectionCrossesBetweenRowsAndList() {
        TwoColumnMenu menu = new TwoColumnMenu(0, 0, 176, 220, 3, 3, false, 0, false, 0, 0, font, 0, font, 0, font);
        menu.insertItem(201, 0, "BACK");
        menu.addRow("KEYS", "SOFT", 0);
        menu.addRow("SOUND", "ON", 1);
        assertEquals(0, menu.getSelectedRow().id);
        // Selection runs through rows 0 and 1, then onto list item 201 with no row selected; next
        // from there returns to row 0 and previous from row 0 goes back to 201.
        menu.selectNext();
        menu.selectNext();
        assertNull(menu.getSelectedRow());
        assertEquals(201, menu.getSelectedItem().id);
        menu.selectNext();
        assertEquals(0, menu.getSelectedRow().id);
        menu.selectPrevious();
        assertEquals(201, menu.getSelectedItem().id);
        menu.selectPrevious();
        assertEquals(1, menu.getSelectedRow().id);
        menu.setValueById(1, "OFF");
        assertEquals("OFF", menu.getSelectedRow().label);
        // Once the rows are gone, next and previous have only item 201 to land on.
        menu.clearRows();
        assertNull(menu.getSelectedRow());
        // with no rows the selection stays on the list
        menu.selectById(201);
        menu.selectNext();
        assertEquals(201, menu.getSelectedItem().id);
        menu.selectPrevious();
        assertEquals(201, menu.getSelectedItem().id);
    }
}
