package com.tf.xcom.filleffect;

import com.tf.common.imageutil.TFPicture;
import com.thinkfree.io.RoBinary;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * A preset fill pattern (see {@link FillEffectPatterns}) drawn as an 8 x 8 two-colour picture.
 */
public final class PatternImage {

    private final int[] bits;
    private final Color fore;
    private final Color back;

    /** Colours default to black on white; an unknown index draws the background only. */
    public PatternImage(int index, Color fore, Color back) {
        int[] b = FillEffectPatterns.getBits(index);
        // Eight rows of 8 bits, row 0 at the top. All-zero rows draw only the background.
        this.bits = b != null ? b : new int[8];
        this.fore = fore != null ? fore : Color.black;
        this.back = back != null ? back : Color.white;
    }

    /** The pattern as a PNG picture. */
    public TFPicture toPicture() {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                // Bit 7 is the leftmost pixel, so row 0x81 sets x 0 and x 7.
                boolean set = (bits[y] & (0x80 >> x)) != 0;
                image.setRGB(x, y, (set ? fore : back).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The PNG is written to memory. Any IOException is rethrown unchecked.
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new TFPicture(RoBinary.fromBytes(out.toByteArray()), TFPicture.FORMAT_PNG);
    }
}
