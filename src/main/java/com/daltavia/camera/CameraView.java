package com.daltavia.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.daltavia.R;

/**
 * The native view behind JS's camera component: the preview container and the capture, cancel,
 * approve and flash buttons of layout_camera, which CameraViewManager wires up.
 */
public class CameraView extends FrameLayout {

    /**
     * The component name JS uses, and the event name the captured image is sent under.
     */
    public static final String TAG = "CameraView";

    public CameraView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_camera, this, true);
    }
}
