/*
 * Shows a dialog with no title bar, a title, a message and an optional version label, and passes
 * taps on the install view to a callback set by the caller. The constructor only stores the texts.
 * Views are looked up and filled in onCreate, so the texts take effect when the dialog is first
 * shown.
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

public class DortevexForceUpdateDialog extends Dialog implements
        android.view.View.OnClickListener {

    public Activity activity;
    TextView tvTitle, tvMessage, tv_appVersion;
    LinearLayout actionInstall;
    public String mTitle, mMessage, appVersion;

    DialogInterfaceAction mDialogInterfaceAction;

    public interface DialogInterfaceAction {
        public void onDialogAction();
    }

    public void setmDialogInterfaceAction(DialogInterfaceAction mDialogInterfaceAction) {
        this.mDialogInterfaceAction = mDialogInterfaceAction;
    }

    public DortevexForceUpdateDialog(Activity a, String title, String message, String appVersion) {
        super(a);
        this.activity = a;
        this.mTitle = title;
        this.mMessage = message;
        this.appVersion = appVersion;
        setupLayout();
    }

    private void setupLayout() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_dialog_layout);

        actionInstall = (LinearLayout) findViewById(R.id.actionInstall);
        actionInstall.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tv_appVersion = (TextView) findViewById(R.id.tv_appVersion);


        // A null version leaves the label as the layout defines it; otherwise "2.3" is shown as
        // "v2.3".
        if (appVersion != null) {
            tv_appVersion.setText("v" + appVersion);
        }

        // The "" + concatenation makes a null title or message display as "null" instead of
        // throwing.
        tvTitle.setText("" + mTitle);

        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvMessage.setText("" + mMessage);


    }

    @Override
    public void onClick(View v) {
        // Without a callback the tap does nothing; the dialog is never dismissed here, so closing
        // it is left to the callback.
        if (v.getId() == R.id.actionInstall) {
            if (mDialogInterfaceAction != null) {
                mDialogInterfaceAction.onDialogAction();
            }
        }
    }
}
