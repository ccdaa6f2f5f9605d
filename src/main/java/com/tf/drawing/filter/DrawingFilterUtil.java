package com.tf.drawing.filter;

import com.tf.common.imageutil.TFPicture;

/**
 * Conversions shared by the OfficeArt readers.
 */
public final class DrawingFilterUtil {

    /**
     * Holds only static methods; never instantiated.
     */
    private DrawingFilterUtil() {
    }

    /**
     * @return the TFPicture format of a Windows blip type (MSOBLIPTYPE: 2 EMF, 3 WMF, 5 JPEG, 6 PNG,
     *         7 DIB, 17 TIFF, 18 CMYK JPEG), FORMAT_UNKNOWN for the others
     */
    public static int convertWinType(int winType) {
        // Both JPEG (5) and CMYK JPEG (18) give FORMAT_JPEG.
        switch (winType) {
        case 2:
            return TFPicture.FORMAT_EMF;
        case 3:
            return TFPicture.FORMAT_WMF;
        case 5:
        case 18:
            return TFPicture.FORMAT_JPEG;
        case 6:
            return TFPicture.FORMAT_PNG;
        case 7:
            return TFPicture.FORMAT_BMP;
        case 17:
            return TFPicture.FORMAT_TIFF;
        default:
            return TFPicture.FORMAT_UNKNOWN;
        }
    }
}
