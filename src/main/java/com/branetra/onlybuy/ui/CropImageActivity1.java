package com.branetra.onlybuy.ui;

/**
 * The crop screen for the ID photos: CropImageActivity keeping the image's own aspect.
 */
public class CropImageActivity1 extends CropImageActivity {
}
