/*
 * Trims two equal-width screenshots so they can be joined without repeating the content they
 * share. stitchAndTrim first calls findSeamRow, which scans up from the bottom for the first row
 * where the two bitmaps stop matching. It then calls findSeamOffsets to find rows of the first
 * bitmap that reappear in the second. Finally it crops the first bitmap to end near those rows and
 * the second to start near them. The static cropMargin and startOffset are shared state:
 * stitchAndTrim writes them before the scans, and findSeamOffsets and isBlankRow read them, so
 * calling those methods directly uses whatever values the last call left.
 */
package com.dalnolin.mediakit.bitmap;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapStitcher {

    /**
     * Rows at or below this index are skipped in both bitmaps when searching for matches, and the
     * same number of rows is also skipped at the bottom of the second bitmap.
     */
    public static int cropMargin = 100;
    /**
     * Number of pixels isBlankRow skips at each end of a row.
     */
    public static int startOffset = 0;

    /**
     * Returns {first, second}. Unequal widths give back the inputs uncropped and leave the static
     * fields unchanged, and any exception gives null.
     */
    public static Bitmap[] stitchAndTrim(int margin, int offset, Bitmap bitmap1, Bitmap bitmap2) {
        try {
            Bitmap[] result = new Bitmap[2];
            if (bitmap1.getWidth() == bitmap2.getWidth()) {
                cropMargin = margin;
                startOffset = offset;
                int seamRow = findSeamRow(bitmap1, bitmap2);
                int[] offsets = findSeamOffsets(seamRow, bitmap1, bitmap2);
                // When no match was found, offsets[0] is 0, which cropBitmap reads as full height,
                // so the first bitmap stays whole.
                bitmap1 = cropBitmap(bitmap1, 0, 0, bitmap1.getWidth(), offsets[0]);
                // A start row of 0 means no match, so the second bitmap is kept whole.
                if (offsets[1] != 0) {
                    bitmap2 = cropBitmap(bitmap2, 0, offsets[1], bitmap2.getWidth(), bitmap2.getHeight() - offsets[1]);
                }
            }
            result[0] = bitmap1;
            result[1] = bitmap2;
            return result;
        } catch (Exception e) {
            return null;
        }
    }


    public static Bitmap cropBitmap(Bitmap originalBitmap, int x, int y, int width, int height) {
        if (originalBitmap == null) {
            return null;
        }
        // A width or height of zero or less means the full width or height of the source.
        return Bitmap.createBitmap(originalBitmap, x, y, width > 0 ? width : originalBitmap.getWidth(), height > 0 ? height : originalBitmap.getHeight());
    }

    // Returns the cut row in the first bitmap and the start row in the second once enough matching rows are found.
    public static int[] findSeamOffsets(int currentBase, Bitmap bitmap1, Bitmap bitmap2) {
        int[] result = new int[2];
        // Counts similar row pairs over the whole search, not only consecutive ones. The check
        // comes before the increment, so the eleventh similar pair ends the search. A hit at i =
        // 900, y = 400 gives {890, 390}, and if no such pair is found the result stays {0, 0}.
        int counter = 0;
        for (int i = currentBase - 1; i > cropMargin; i--) {
            int[] row1Pixels = new int[bitmap1.getWidth()];
            bitmap1.getPixels(row1Pixels, 0, bitmap1.getWidth(), 0, i, bitmap1.getWidth(), 1);
            if (!isBlankRow(row1Pixels)) {
                // Each non-blank row of the first bitmap is compared against every candidate row
                // of the second, up to the lower of currentBase and the height minus cropMargin.
                for (int y = cropMargin; y < Math.min(currentBase, bitmap2.getHeight() - cropMargin); y++) {
                    int[] row2Pixels = new int[bitmap2.getWidth()];
                    bitmap2.getPixels(row2Pixels, 0, bitmap2.getWidth(), 0, y, bitmap2.getWidth(), 1);
                    if (isSimilarRow(row1Pixels, row2Pixels)) {
                        if (counter >= 10) {
                            result[0] = i - 10;
                            result[1] = y - 10;
                            return result;
                        } else {
                            counter++;
                        }
                    }
                }

            }
        }
        return result;
    }

    // Scans upward from above the navigation bar for the first non-blank row where both bitmaps differ.
    public static int findSeamRow(Bitmap bitmap1, Bitmap bitmap2) {
        int bottomMargin = ScreenUtil.INSTANCE.getNavigationBarHeight();
        int topMargin = ScreenUtil.INSTANCE.getStatusBarHeight();
        // Both scans start the same distance above the bottom and move up together, so each
        // comparison is between rows at equal distance from each bitmap's bottom edge.
        int currentBase1 = bitmap1.getHeight() - bottomMargin;
        int currentBase2 = bitmap2.getHeight() - bottomMargin;
        while (currentBase1 > topMargin && currentBase2 > topMargin) {
            int[] row1Pixels = new int[bitmap1.getWidth()];
            bitmap1.getPixels(row1Pixels, 0, bitmap1.getWidth(), 0, currentBase1, bitmap1.getWidth(), 1);
            if (!isBlankRow(row1Pixels)) {
                int[] row2Pixels = new int[bitmap2.getWidth()];
                bitmap2.getPixels(row2Pixels, 0, bitmap2.getWidth(), 0, currentBase2, bitmap2.getWidth(), 1);
                if (!isSimilarRow(row1Pixels, row2Pixels)) {
                    return currentBase1;
                }
            }
            currentBase1--;
            currentBase2--;
        }
        // If every row down to the status bar is blank or matches, the full height of the first
        // bitmap is returned.
        return bitmap1.getHeight();
    }

    /**
     * Two rows count as similar unless at least 10 pixels differ by more than 50 in red, 16 in
     * green or 40 in blue. Alpha is ignored and only the length of the shorter row is compared.
     */
    public static boolean isSimilarRow(int[] row1Pixels, int[] row2Pixels) {
        int counter = 0;
        for (int i = 0; i < Math.min(row1Pixels.length, row2Pixels.length); i++) {
            if (row1Pixels[i] != row2Pixels[i]) {
                try {
                    int r1 = Color.red(row1Pixels[i]);
                    int g1 = Color.green(row1Pixels[i]);
                    int b1 = Color.blue(row1Pixels[i]);

                    int r2 = Color.red(row2Pixels[i]);
                    int g2 = Color.green(row2Pixels[i]);
                    int b2 = Color.blue(row2Pixels[i]);
                    int dr = Math.abs(r1 - r2);
                    int dg = Math.abs(g1 - g2);
                    int db = Math.abs(b1 - b2);
                    if (dr > 50 || dg > 16 || db > 40) {
                        counter++;
                    }
                    if (counter >= 10) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return true;
    }

    // A row counts as blank when few neighbouring pixels differ.
    public static boolean isBlankRow(int[] pixels) {
        int total = 0;
        // Checks the pixel pairs (1,0), (3,2) and so on. With startOffset 0 and a 1080-pixel row
        // that is 540 pairs, and a 31st differing pair makes the row non-blank.
        for (int i = Math.max(startOffset, 1); i < pixels.length - startOffset; i = i + 2) {
            if (pixels[i] != pixels[i - 1]) {
                total++;
            }
            if (total > 30) {
                return false;
            }
        }
        return true;
    }
}
