/*
 * Sits between the keyboard and a PinView, letting only digits into the view's Editable and never
 * more than textLength of them. Commits must be all digits and fit whole; composing text is
 * stripped of non-digits and cut to fit. Hardware keys become commits, deletes or an Enter
 * callback, but only while the attached LifecycleOwner is at least resumed. The Editable is the
 * view's own, read once in the constructor, so the view must create it first.
 */
package com.valdano.hurdleui.view.pin;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.regex.Pattern;

public class PinInputConnection extends BaseInputConnection {
    private PinView pinView;
    private PinListener pinListener;
    private Pattern inputFilter;
    private int textLength;
    private Editable editable;
    private LifecycleOwner lifecycleOwner;

    public PinInputConnection(View targetView, boolean fullEditor, int textLength, PinListener pinListener, LifecycleOwner lifecycleOwner) {
        super(targetView, fullEditor);
        this.pinView = (PinView) targetView;
        this.textLength = textLength;
        this.editable = pinView.getEditable();
        this.pinListener = pinListener;
        this.lifecycleOwner = lifecycleOwner;
        // Matches one to textLength digits; textLength must be at least 1, since a {1,0} range
        // does not compile.
        inputFilter = Pattern.compile("\\d{1," + textLength + "}");
    }

    public void setPinListener(PinListener pinListener) {
        this.pinListener = pinListener;
    }

    public void setTextLength(int textLength) {
        this.textLength = textLength;
        inputFilter = Pattern.compile("\\d{1," + textLength + "}");
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        boolean isCommitSuccess = false;
        // A commit that would overflow is refused whole, not trimmed: with length 4 and "12"
        // entered, committing "345" inserts nothing and returns false.
        if (editable.length() + text.length() <= textLength) {
            // Empty text or any non-digit character also fails and leaves the Editable unchanged.
            if (text.length() > 0 && inputFilter.matcher(text).matches()) {
                isCommitSuccess = super.commitText(text, newCursorPosition);
            }
        }
        return isCommitSuccess;
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        // Composing text keeps only digits and is cut to the room left within textLength. For
        // length 6 and no digits entered, "12345678" becomes "123456".
        text = text.toString().replaceAll("\\D", "");
        int composingStart = getComposingSpanStart(editable);
        int composingEnd = getComposingSpanEnd(editable);
        // The composing span is replaced by the new text, so its length is not counted as used
        // room.
        int composingLength = (composingStart != -1 && composingEnd != -1)
                ? Math.abs(composingEnd - composingStart) : 0;
        int maxLength = Math.max(0, textLength - (editable.length() - composingLength));
        if (text.length() > maxLength) {
            text = text.subSequence(0, maxLength);
        }
        return super.setComposingText(text, newCursorPosition);
    }

    @Override
    public Editable getEditable() {
        return editable;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // Key events are only handled while a resumed lifecycle owner is attached
        if(lifecycleOwner == null
                || (!lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))) {
            return false;
        }
        // Only key-down events are acted on; every event, handled or not, is then passed to the
        // base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {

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
                    // getNumber gives the digit for the key, and it goes through commitText so the
                    // length and digit checks still apply.
                    String inputString = String.valueOf(event.getKeyCharacterMap().getNumber(event.getKeyCode()));
                    commitText(inputString, 1);
                    break;

                case KeyEvent.KEYCODE_DEL:
                    // Deletes one character before the cursor, and only when there is text.
                    if (pinView.getEditable().length() > 0) {
                        deleteSurroundingText(1, 0);
                    }
                    break;

                case KeyEvent.KEYCODE_ENTER:
                    if (pinListener != null)
                        pinListener.onPressEnter();
                    // The view is flagged even when no listener is set.
                    pinView.setEnterPressed(true);
                    break;

                default:
            }
        }
        return super.sendKeyEvent(event);
    }

    @Override
    public boolean setSelection(int start, int end) {
        // Negative positions are ignored but reported as success, so the caller sees no failure.
        if (start < 0 || end < 0) {
            return true;
        } else {
            return super.setSelection(start, end);
        }
    }

    @Override
    public boolean deleteSurroundingText(int leftLength, int rightLength) {
        Editable editable = getEditable();
        if (editable == null) return false;
        beginBatchEdit();
        // Selection and composing bounds are put in order, then the range is widened to cover the
        // composing span, so composing text counts as part of the selection.
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        if (selectionStart > selectionEnd) {
            int tmp = selectionStart;
            selectionStart = selectionEnd;
            selectionEnd = tmp;
        }
        int composingStart = getComposingSpanStart(editable);
        int composingEnd = getComposingSpanEnd(editable);
        if (composingEnd < composingStart) {
            int tmp = composingStart;
            composingStart = composingEnd;
            composingEnd = tmp;
        }
        if (composingStart != -1 && composingEnd != -1) {
            if (composingStart < selectionStart)
                selectionStart = composingStart;
            if (composingEnd > selectionEnd)
                selectionEnd = composingEnd;
        }
        int deleted = 0;
        // Removes up to leftLength characters before the range start, clamped at 0: with "1234"
        // and the cursor at 3, leftLength 1 deletes "3" and leaves "124".
        if (leftLength > 0) {
            int start = selectionStart - leftLength;
            if (start < 0)
                start = 0;
            int end = selectionStart;
            if (end < 0) {
                return false;
            }
            editable.delete(start, end);
            deleted = selectionStart - start;
        }

        if (rightLength > 0) {
            // Text after the range has moved left by the count just deleted, so both ends shift
            // back by deleted before rightLength characters are removed.
            int start = selectionEnd - deleted;
            int end = selectionEnd + rightLength - deleted;
            if (end > editable.length()) {
                end = editable.length();
            }
            if (start < 0) {
                return false;
            }
            editable.delete(start, end);
        }
        endBatchEdit();
        return true;
    }

    /**
     * Lets a LifecycleOwner be attached after construction; sendKeyEvent handles no keys without
     * one.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }
}
