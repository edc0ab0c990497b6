/*
 * Exposes getCount entries by index, each with label, description and text.
 */
package unnamed;

public interface TextProvider {

    int getCount();

    String getLabel(int index);

    String getDescription(int index);

    String getText(int index);
}
