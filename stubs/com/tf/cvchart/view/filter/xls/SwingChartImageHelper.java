package com.tf.cvchart.view.filter.xls;

import com.tf.spreadsheet.dex.ChartImageHelper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the desktop chart renderer, a host program that is not part of this library.
 * ChartImageUtil and SwingChartImageMaker load the renderer by this name; this stand-in lets
 * their code run and gives a small blank PNG instead of a drawing of the chart.
 */
public class SwingChartImageHelper implements ChartImageHelper {

    @Override
    public byte[] makeImage() {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
