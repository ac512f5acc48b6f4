package com.zenmebex.swiftfinder.component.helpcenter;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Carries the images left after some were deleted in the photo viewer.
 */
public class DeleteImagesEvent {

    private ArrayList<Uri> imageUris;

    public DeleteImagesEvent(ArrayList<Uri> imageUris) {
        this.imageUris = imageUris;
    }

    public ArrayList<Uri> getImageUris() {
        return imageUris;
    }
}
