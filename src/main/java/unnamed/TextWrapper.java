/*
 * Greedy word wrapper that scans the text once. It breaks a line before the word that makes it too
 * wide, at each newline, and inside any word that is too wide on its own. The first line is
 * narrowed by indentWidth.
 */
package unnamed;

import java.util.Vector;

/**
 * Wraps text into lines that fit a given width.
 */
public class TextWrapper {
	public static Vector wrap(String text, BitmapFont font, int areaWidth) {
		return wrap(text, 0, font, areaWidth);
	}

	public static Vector wrap(String text, int indentWidth, BitmapFont font, int areaWidth) {
		Vector lines = new Vector();

		int space       = 0;
		int lineStart   = 0;
		int lineEnd      = 0;
		int nextSpace   = 0;
		int currentChar = 0;
		int len = text.length();
		
		int currentAvWidth = areaWidth - indentWidth;

		// Leading spaces are skipped; space marks the start of the current word.
		for (; currentChar < len; currentChar++) {
			if (text.charAt(currentChar) != ' ') {
				break;
			}
		}
		lineStart = currentChar;
		space = lineStart;
		while (currentChar < len) {

			char c = text.charAt(currentChar++);

			if (c == ' ' || c == '\n') {

				// Measures the line up to just before the delimiter. If it is too wide, the line
				// is cut at the start of the last word, which then begins the next line.
				if (font.stringWidth(text, lineStart, currentChar - lineStart - 1) > currentAvWidth) {

					lines.addElement(text.substring(lineStart, space));

					currentAvWidth = areaWidth;
					lineStart      = nextSpace = space;

				}

				if(c == '\n') {
					lines.addElement(text.substring(lineStart, currentChar));

					lineStart = currentChar;
					currentAvWidth = areaWidth;
				}

				for (; currentChar < len; currentChar++) {
					if (text.charAt(currentChar) != ' ') {
						break;
					}
				}
				lineEnd = space = currentChar;

				// only reset linestart if a new line has started
				if(c == '\n') 
					lineStart = currentChar;

			} else if (font.stringWidth(text, space, currentChar - space) > currentAvWidth) {

				// a single word wider than the line is split
				// where it stops fitting
				for (; font.stringWidth(text, lineStart, currentChar - lineStart) >= currentAvWidth; currentChar--)
					;

				// The loop above steps back one character at a time until the text since lineStart
				// fits.
				lines.addElement(text.substring(lineStart, currentChar));

				lineStart = nextSpace = currentChar;
				currentAvWidth = areaWidth;
				nextSpace = lineStart;
				space = currentChar;
			}

		}
		// The remainder is checked against the full width; if it is too wide, it is split once at
		// the start of the last word.
		if (font.stringWidth(text, lineStart, currentChar - lineStart) > areaWidth) {
			lines.addElement(text.substring(lineStart, space));
			lines.addElement(text.substring(space));
		} else {
			lines.addElement(text.substring(lineStart));
		}

		return lines;
	}
}
