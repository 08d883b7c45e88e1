package com.daltavia.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.daltavia.R;

/**
 * The native view behind JS's embedded scanner: the camera source preview and the flash button of
 * activity_qr_code_scanner, which ScanManager wires up.
 */
public class ScanView extends FrameLayout {

    /**
     * The component name JS uses, and the event name scan results are sent under.
     */
    public static final String TAG = "ScanView";

    public ScanView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.activity_qr_code_scanner, this, true);
    }
}
