/*
 * Builds an image URL by joining a fixed base, a directory, the width, the height and an icon name
 * into a PNG path.
 */
package com.valdano.codepush.react.utils;

import java.util.Locale;

public class ImageUriGenerator {

    private static final String IMAGESTATIC_URL_VALUE = "https://images.payapp.example/images";

    public static String getImageStatic(String iconName,
                                        int width,
                                        int height,
                                        String dir) {
        // Locale.US keeps the digits ASCII: "icons", 48, 48, "home" ends in /icons/48/48/home.png.
        return String.format(Locale.US, "%s/%s/%d/%d/%s.png",
                IMAGESTATIC_URL_VALUE, dir,width, height, iconName);
    }

}
