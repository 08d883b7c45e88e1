/*
 * Shows a dialog with no title bar, an optional version label and one install action. Taps on that
 * action go to the callback set through setmDialogInterfaceAction. The version text is stored at
 * construction and applied in onCreate, when the views first exist.
 */
package in.dortevex.moblib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.dortevex.moblib.R;

public class DortevexInstallationDialog extends Dialog implements
        android.view.View.OnClickListener {

    public Activity activity;
    LinearLayout actionInstall;
    TextView tv_appVersion;
    private String appVersion;
    DialogInterfaceAction mDialogInterfaceAction;

    public interface DialogInterfaceAction {
        public void onDialogAction();
    }

    public void setmDialogInterfaceAction(DialogInterfaceAction mDialogInterfaceAction) {
        this.mDialogInterfaceAction = mDialogInterfaceAction;
    }

    public DortevexInstallationDialog(Activity a, String appVersion1) {
        super(a);
        activity = a;
        this.appVersion = appVersion1;
        setupLayout();
    }

    private void setupLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.intall_dialog_layout);

        actionInstall = (LinearLayout) findViewById(R.id.actionInstall);
        tv_appVersion = (TextView) findViewById(R.id.tv_appVersion);

        // A null version keeps the layout's own label; otherwise it shows with a "v" prefix.
        if (appVersion != null) {
            tv_appVersion.setText("v" + appVersion);
        }

        actionInstall.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no callback set, taps are ignored, and this handler never dismisses the dialog.
        if (v.getId() == R.id.actionInstall) {
            if (mDialogInterfaceAction != null) {
                mDialogInterfaceAction.onDialogAction();
            }
        }
    }
}
