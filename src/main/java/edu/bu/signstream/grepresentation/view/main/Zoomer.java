package edu.bu.signstream.grepresentation.view.main;

import edu.bu.signstream.common.util.CoordinateTimeConverter;

/**
 * This class controls the size of the displayed utterance. It is also
 * responsible for providing functionality for zoom in and zoom out.
 */
public class Zoomer {

    /**
     * Reference to CoordinateTimeConvertor.
     */
    private CoordinateTimeConverter convertor;
    /**
     * Specifies the number of pixels that has to be given to one time frame.
     */
    private double pixelInTimeFrame = 0.0124;
    /**
     * Specifies default number of pixels that has to be given to one time frame.
     */
    private double dPixelInTimeFrame = 0.124;
    /**
     * Specifies minimum number of pixels that has to be given to one time frame.
     */
    private double minPixelInTimeFramePresentation = 0.100;
    /**
     * Specifies maximum number of pixels that has to be given to one time frame.
     */
    private double maxPixelInTimeFramePresentation = 10;

    public Zoomer() {
        // The converter starts at a tenth of the default scale until a fill or zoom call sets it.
        convertor = new CoordinateTimeConverter(0, pixelInTimeFrame);
    }

    /**
     * Scales so the whole clip fits the width minus 10 pixels of border. If the clip is 500 pixels
     * wide at the default scale and width is 1010, the ratio is 2 and the scale becomes 0.248. The
     * zoom bounds are left unchanged and the packet duration is passed on.
     */
    public void fillEntireUtterancePage(int clipDuration, int packetDuration, double width) {
        int w = convertor.getScreenWidth(clipDuration, dPixelInTimeFrame); // width in pixels of full movie medio clip
        double x = (width - 10) / w; // subtract sceen borders
        pixelInTimeFrame = x * dPixelInTimeFrame;
        convertor.setPixelInTimeFrame(pixelInTimeFrame);
        convertor.setPacketDuration(packetDuration);
    }

    /**
     * Fills entire page with available  <b> clipDuration </b>.
     */
    public void fillEntirePage(int clipDuration, int packetDuration, double width) {
        int w = convertor.getScreenWidth(clipDuration, dPixelInTimeFrame); // width in pixels of full movie medio clip
        double x = (width - 10) / w; // subtract sceen borders
        pixelInTimeFrame = x * dPixelInTimeFrame;
        convertor.setPixelInTimeFrame(pixelInTimeFrame);
        // The fit-to-page scale becomes the zoom minimum, so zooming out never shows less than the
        // whole clip.
        minPixelInTimeFramePresentation = pixelInTimeFrame;

        double mPixels = convertor.calculatePixelInTimeFrame(packetDuration, 5);
        maxPixelInTimeFramePresentation = mPixels;
    }

    public double getMaxPixelInTimeFramePresentation() {
        return maxPixelInTimeFramePresentation;
    }

    public double getMinPixelInTimeFramePresentation() {
        return minPixelInTimeFramePresentation;
    }

    /**
     * @return Returns the pixelsInTimeFrame.
     */
    public double getPixelsInTimeFrame() {
        return pixelInTimeFrame;
    }

    /**
     * Specifies the number of pixels that has to be given to one time frame.
     * @param number The zoom level in percent.
     */
    public void zoom(int number) {

        double adder = 0.02;
        double factor = 8.01;
        // MPEG time scales use a fixed range of 0.02 to 8.03. Other scales use the page range
        // between min and max. With a min of 0.1, a max of 10 and 50 percent, the scale is 0.1 +
        // 9.9 * 0.5 = 5.05.
        if (!convertor.isTimeScaleMPEG()) {

        	 adder = minPixelInTimeFramePresentation;
        	 factor = maxPixelInTimeFramePresentation - minPixelInTimeFramePresentation;
        }
        pixelInTimeFrame = adder + factor * number / 100;
        convertor.setPixelInTimeFrame(pixelInTimeFrame);
    }

    public void zoomPresentation(int number) {

        // Both 0 and 1 snap to the minimum, and 100 lands exactly on the maximum, free of
        // rounding.
        if (number == 0 || number == 1) {
            pixelInTimeFrame = minPixelInTimeFramePresentation;
        } else if (number == 100) {
            pixelInTimeFrame = maxPixelInTimeFramePresentation;
        } else {
            pixelInTimeFrame = (maxPixelInTimeFramePresentation - minPixelInTimeFramePresentation) * number / 100 + minPixelInTimeFramePresentation;
        }

        convertor.setPixelInTimeFrame(pixelInTimeFrame);
    }


    public int getSliderPosition() {
        // This inverts zoom over the same range: with the MPEG range a scale of 4.025 gives 50.
        double adder = 0.02;
        double factor = 8.01;
        if (!convertor.isTimeScaleMPEG()) {
        	 adder = minPixelInTimeFramePresentation;
        	 factor = maxPixelInTimeFramePresentation - minPixelInTimeFramePresentation;
        }
        double d = (pixelInTimeFrame - adder) * 100 / factor;
        return (int) Math.round(d);
    }

    /**
     * Specifies zoom diffetrence in the number of pixels.
     */
    public void setPixelInTimeFrame(int currentWidth, int desiredWidth) {
        //zooming in
        double x = (double) desiredWidth / currentWidth;
        // The width ratio is applied to the default scale, not the current one: going from 400 to
        // 800 gives 0.248 whatever the current zoom.
        pixelInTimeFrame = x * dPixelInTimeFrame;
        convertor.setPixelInTimeFrame(pixelInTimeFrame);
    }

    /**
     * Implements zoom in functionality. Brings time scale to the point where
     * frames are presented.
     */
    public void zoomIn() {
        //zooming in
        if (pixelInTimeFrame <= 16.60)
            pixelInTimeFrame += 0.02;
        // Steps of 0.02 ignore the min and max presentation bounds. The check comes before the
        // step, so the scale can reach about 16.62.
        convertor.setPixelInTimeFrame(pixelInTimeFrame);
    }

    /**
     * Implements zoom out functionality. Brings time scale to the point where
     * frames were orginated.
     */
    public void zoomOut() {
        //zooming out
        if (pixelInTimeFrame >= 0.02)
            pixelInTimeFrame -= 0.02;
        // The check comes before the step, so the scale stops at about zero and never goes below
        // it.
        convertor.setPixelInTimeFrame(pixelInTimeFrame);
    }

    /**
     * Returns coordinate convertor.
     */
    public CoordinateTimeConverter getCoordinateTimeConvertor() {
        return convertor;
    }

}
