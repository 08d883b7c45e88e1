package in.dortevex.moblib.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import in.dortevex.moblib.R;

/**
 * The loader the SDK's network tasks show while they run: a turning logo and a line of text, not
 * cancellable.
 */
public class DortevexProgressDialog extends Dialog {

    private String mMessage;
    private TextView tvMessage;

    public DortevexProgressDialog(Context context) {
        super(context, R.style.DortevexProgressDialog);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_word);
        tvMessage = findViewById(R.id.dialogProgressWordTv);
        if (mMessage != null) {
            tvMessage.setText(mMessage);
        }
        ImageView ivLoader = findViewById(R.id.dialogProgressWordIv);
        ivLoader.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_infinite));
    }

    public void setMessage(String message) {
        mMessage = message;
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }
}
