/*
 * Limits what an input method can write into an OtpView, so that the field never holds more than
 * textLength characters. Digit key presses become one-character commits. Key events are handled
 * only while a lifecycle owner is set and at least RESUMED. Enter notifies the PinListener and
 * marks the view. Every edit, deletion included, goes to the one Editable read from the view at
 * construction. Deletion also removes any composing span.
 */
package com.daltavia.sessionUpdate.views;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

// FOR KEY EVENTS
public class PinInputConnection extends BaseInputConnection {

    /**
     * Read from the OtpView once in the constructor; getEditable and all edits use this same
     * buffer.
     */
    private Editable editable;
    /**
     * Maximum number of characters; setTextLength can change it after construction.
     */
    private int textLength;
    private OtpView otpView;
    private PinListener pinListener;
    private LifecycleOwner lifecycleOwner;

    public PinInputConnection(View targetView, boolean fullEditor, int textLength, PinListener pinListener, LifecycleOwner lifecycleOwner) {
        super(targetView, fullEditor);
        // The target view must be an OtpView, otherwise this cast throws ClassCastException.
        this.otpView = (OtpView) targetView;
        this.textLength = textLength;
        this.editable = otpView.getEditable();
        this.pinListener = pinListener;
        this.lifecycleOwner = lifecycleOwner;
    }

    public void setPinListener(PinListener pinListener) {
        this.pinListener = pinListener;
    }

    public void setTextLength(int length) {
        this.textLength = length;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // The check counts the whole incoming text, but only its first character is committed;
        // e.g. with limit 4 and "12" held, "34" fits and commits "3", while "345" is refused.
        if (editable.length() + text.length() <= textLength && text.length() > 0) {
            return super.commitText(text.subSequence(0, 1), newCursorPosition);
        }
        return false;
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        // Composing text is cut to the limit, e.g. limit 4 turns "123456" into "1234".
        CharSequence txt = text.length() <= textLength ? text : text.subSequence(0, textLength);
        return super.setComposingText(txt, newCursorPosition);
    }

    @Override
    public Editable getEditable() {
        return editable;
    }


    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        boolean returnVal;
        // With no owner, or before RESUMED, every key event is dropped and false is returned.
        if (lifecycleOwner == null || !lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
            return false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                    if (pinListener != null) {
                        pinListener.onPressEnter();
                    }
                    // The view is flagged whether or not a listener is attached.
                    otpView.setEnterPressed(true);
                    break;
                case KeyEvent.KEYCODE_DEL:
                    if (otpView.getEditable().length() > 0) {
                        deleteSurroundingText(1, 0);
                    }
                    break;
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                    // Maps the key code to its digit through the event's key character map, then
                    // commits it so the length check in commitText applies.
                    char number = event.getKeyCharacterMap().getNumber(event.getKeyCode());
                    commitText(String.valueOf(number), 1);
                    break;
                default:
                    break;
            }
            // After the local handling, the event is still passed to the base class.
            returnVal = super.sendKeyEvent(event);
        } else {
            returnVal = super.sendKeyEvent(event);
        }
        return returnVal;
    }

    @Override
    public boolean setSelection(int start, int end) {
        // Negative positions are reported as handled, but the selection does not move.
        if (start < 0 || end < 0) return true;
        return super.setSelection(start, end);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        final Editable ed = getEditable();
        if (ed == null) return false;
        beginBatchEdit();
        int selStart = Selection.getSelectionStart(ed);
        int selEnd = Selection.getSelectionEnd(ed);
        // Ordered so that selStart <= selEnd.
        if (selStart > selEnd) {
            int tmp = selStart;
            selStart = selEnd;
            selEnd = tmp;
        }
        int composeStart = BaseInputConnection.getComposingSpanStart(ed);
        int composeEnd = BaseInputConnection.getComposingSpanEnd(ed);
        if (composeEnd < composeStart) {
            int tmp = composeStart;
            composeStart = composeEnd;
            composeEnd = tmp;
        }
        // Widen the deletion range to include any composing span
        if (composeStart != -1 && composeEnd != -1) {
            if (composeStart < selStart) selStart = composeStart;
            if (composeEnd > selEnd) selEnd = composeEnd;
        }
        int deleted = 0;
        if (beforeLength > 0) {
            // Removes up to beforeLength characters ending at selStart, clamped at 0; e.g.
            // selStart 2 and beforeLength 3 deletes 0 to 2.
            int start = selStart - beforeLength;
            if (start < 0) start = 0;
            if (selStart < 0) return false;
            ed.delete(start, selStart);
            deleted = selStart - start;
        }

        if (afterLength > 0) {
            // Shifted left by the count already deleted, because that delete moved the following
            // text.
            int start = selEnd - deleted;
            int end = start + afterLength;
            if (end > ed.length()) end = ed.length();
            if (start < 0) return false;
            ed.delete(start, end);
        }
        endBatchEdit();
        return true;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }
}
