/*
 * Holds the field breaks of a fixed-width import as marks in a 255-slot array, where a 1 at index
 * i marks a break at character position i of the line. getColChar turns the nth mark into its
 * position, and getColCount counts the fields.
 */
package com.tf.cvcalc.filter.txt;

public class TextImportFixedInfo extends TextImportInfo {

    ////////////////////////////////////////
    /// fixed type info
    ////////////////////////////////////////
    /** column size. */
    private int[] colCharCount = new int[255];

    ////////////////////////////////////////
    /// getter methods
    ////////////////////////////////////////
    /***
     * colInd번째 column의 구분 위치를 구한다. 없으면 배열 길이를 돌려준다.
     * 
     * @param colInd
     * @return
     */
    public int getColChar(int colInd) {
        // Marks at 3 and 7 give 3 for colInd 0 and 7 for colInd 1. Any later colInd gets the array
        // length, 255.
        int result = -1;
        int colCnt = -1;

        for (int i = 0; i < colCharCount.length; i++) {
            if (colCharCount[i] == 1)
                colCnt++;

            if (colInd == colCnt) {
                result = i;
                break;
            } else
                result = colCharCount.length;
        }

        return result;
    }

    public int[] getColCharCount() {
        return colCharCount;
    }

    public int getColCount() {
        int count = 0;

        for (int i = 0; i < colCharCount.length; i++) {
            if (colCharCount[i] == 1)
                count++;
        }

        // The last field has no closing mark, so two marks give three columns.
        return count + 1;
    }

    ////////////////////////////////////////
    /// setter methods
    ////////////////////////////////////////
    public void setColCharCount(int index) {
        // Marking the same index twice still leaves one mark. An index outside 0 to 254 throws
        // ArrayIndexOutOfBoundsException.
        this.colCharCount[index] = 1;
    }

}
