/*
 * Builds ARGB pixel arrays for triangles n wide and n/2 tall, stored row by row at index x + y*n.
 * Pixels inside the shape get the colour with the alpha byte added on top, so color should be a
 * plain 0xRRGGBB value. All other pixels are fully transparent.
 */
package unnamed;

public class TriangleMasks {
    /**
     * Points up: the apex is at the top centre and the shape widens by one pixel on each side per
     * row. For n 4, row 0 has only pixel 2 opaque and row 1 has pixels 1 to 3.
     */
    public static int[] makeTriangleMask(int n, int color) {
        int w = n;
        int h = n / 2;
        int[] rgb = new int[w * h];
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                if (i < h) {
                    // left half
                    rgb[i + j * w] = (i >= h - j ? 0xff000000 + color
                            : 0x00000000);
                }
                else {
                    // right half
                    rgb[i + j * w] = (i - h <= j ? 0xff000000 + color
                            : 0x00000000);
                }
            }
        }
        return rgb;
    }

    /**
     * Points down: for n 4, row 0 has pixels 1 to 3 opaque and row 1 has only pixel 2. Column 0 is
     * never set, because the test i > j fails there for every row.
     */
    public static int[] makeStrictTriangleMask(int n, int color) {
        int w = n;
        int h = n / 2;
        int[] rgb = new int[w * h];
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                if (i < h) {
                    // left half
                    rgb[i + j * w] = (i > j ? 0xff000000 + color
                            : 0x00000000);
                }
                else {
                    // right half
                    rgb[i + j * w] = (i - h < h - j ? 0xff000000 + color
                            : 0x00000000);
                }
            }
        }
        return rgb;
    }
}
