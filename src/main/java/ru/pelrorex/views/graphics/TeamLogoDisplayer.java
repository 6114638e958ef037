/*
 * Crops one pixel off each edge of the loaded bitmap and sets the cropped bitmap on the target
 * view, in place of the image loader's plain display step.
 */
package ru.pelrorex.views.graphics;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows a team logo without its 1 px border (the logos come framed).
 */
public class TeamLogoDisplayer implements BitmapDisplayer {

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Hide borders
        bitmap = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
        // The view gets a bitmap 2 px narrower and 2 px shorter: a 66×66 logo shows as 64×64. A
        // bitmap less than 3 px wide or high makes the crop throw before this line.
        imageAware.setImageBitmap(bitmap);
    }
}
