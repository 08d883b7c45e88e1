/*
 * An input connection for a PinView that keeps typed text within a set length and commits one
 * character per call. Edits go into the PinView's Editable, taken once at construction and
 * returned by getEditable. Hardware keys are handled only while the lifecycle owner is at least
 * RESUMED. Enter is reported to the PinListener and flagged on the view, digit keys become
 * commits, and delete goes through a deleteSurroundingText that merges the selection with any
 * composing span. Setters let the listener, the length and the lifecycle owner change after
 * creation.
 */
package com.valdano.pv.core.helper.otp.view;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public class PinInputConnection extends BaseInputConnection {

    private final PinView pinView;
    /**
     * All edits made through this connection land in this one object, captured from the PinView in
     * the constructor.
     */
    private final Editable editable;
    private PinListener pinListener;
    /**
     * The most characters the pin may hold; commitText checks against it, and setComposingText
     * cuts to it.
     */
    private int textLength;

    /**
     * When null, sendKeyEvent handles no key event and returns false.
     */
    private LifecycleOwner lifecycleOwner;

    /**
     * Initializes a connection for an underlying view, optionally running in a
     * fullscreen editor.
     *
     * @param targetView The base view that accepts input.
     * @param fullEditor Whether a fullscreen editor is used.
     */
    public PinInputConnection(View targetView, boolean fullEditor,
                              int length, PinListener listener, LifecycleOwner lifecycleOwner) {
        super(targetView, fullEditor);
        // Throws ClassCastException if targetView is not a PinView.
        pinView = (PinView) targetView;
        textLength = length;
        editable = pinView.getEditable();
        pinListener = listener;
        this.lifecycleOwner = lifecycleOwner;
    }

    public void setPinListener(PinListener listener) {
        pinListener = listener;
    }

    /**
     * Affects only later commits; characters already held beyond a smaller length stay.
     */
    public void setTextLength(int length) {
        textLength = length;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // Accepts only non-empty text that fits in the room left. For example, with textLength 4
        // and 3 characters held, a one-character commit passes (3 + 1 <= 4), while a two-character
        // commit is rejected outright, not shortened.
        boolean result = editable.length() + text.length() <= textLength && text.length() > 0;
        if (result) {
            // Only the first character is committed, even when more were sent and fit: with 0 held
            // and textLength 4, committing "12" inserts just "1".
            result = super.commitText(text.subSequence(0, 1),
                    newCursorPosition);
        }
        return result;
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        // Composing text is cut to textLength, not to the room left: with textLength 4, composing
        // "123456" becomes "1234".
        CharSequence correctText = text.length() > textLength ? text.subSequence(0, textLength) : text;
        return super.setComposingText(correctText, newCursorPosition);
    }

    @Override
    public Editable getEditable() {
        return editable;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        boolean result = false;
        // Below RESUMED, or with no owner, the event is neither handled nor passed on, and false
        // is returned.
        if (lifecycleOwner != null &&
                lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // Only ACTION_DOWN gets the custom handling; every other action goes straight to the
            // superclass call below.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER:
                        if (pinListener != null) {
                            pinListener.onPressEnter();
                        }
                        // The view is flagged even when no listener is set.
                        pinView.setEnterPressed(true);
                        break;
                    case KeyEvent.KEYCODE_DEL:
                        // Removes one character before the cursor when there is text; the method's
                        // return value still comes from super.sendKeyEvent below.
                        if (pinView.getEditable().length() > 0) {
                            result = deleteSurroundingText(1, 0);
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
                        // The key character map gives the digit for the key code, for example '7'
                        // for KEYCODE_7, and commitText then applies the length limit.
                        char keyNumberChar = event.getKeyCharacterMap().getNumber(event.getKeyCode());
                        commitText(String.valueOf(keyNumberChar), 1);
                        break;
                }
            }
            // Every event that reaches this point is also passed to BaseInputConnection, and its
            // result is returned.
            result = super.sendKeyEvent(event);
        }
        return result;
    }

    @Override
    public boolean setSelection(int start, int end) {
        // Negative positions are dropped and reported as success rather than passed on.
        if (start >= 0 && end >= 0) {
            return super.setSelection(start, end);
        }
        return true;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        Editable editable = getEditable();
        if (editable == null) {
            return false;
        }
        // Groups the deletions into one batch edit, which endBatchEdit closes after a successful
        // delete.
        beginBatchEdit();

        // Find the selection range (if any).
        int a = Selection.getSelectionStart(editable);
        int b = Selection.getSelectionEnd(editable);
        // A backward selection has start after end, so the two are swapped to keep a <= b.
        if (a > b) {
            int tmp = a;
            a = b;
            b = tmp;
        }
        // Both composing bounds are -1 when there is no composing span, which skips the merge
        // below.
        int ca = BaseInputConnection.getComposingSpanStart(editable);
        int cb = BaseInputConnection.getComposingSpanEnd(editable);
        if (cb < ca) {
            int tmp = ca;
            ca = cb;
            cb = tmp;
        }

        // Combine the selection with the composing span (typically absent).
        if (ca != -1 && cb != -1) {
            // Widens the region to cover both spans: a selection of 3..3 with composing 1..3 gives
            // region 1..3, so the delete-before counts from 1.
            if (ca < a) a = ca;
            if (cb > b) b = cb;
        }

        // Remove the specified number of characters before and after the selection.
        if (!deleteSurroundingText(beforeLength, afterLength, a, b, editable)) {
            return false;
        }

        endBatchEdit();
        return true;
    }

    // Deletion helper that deletes a fixed number of characters before
    // and after the given text span.
    private boolean deleteSurroundingText(int beforeLength, int afterLength,
                                          int regionStart, int regionEnd,
                                          Editable editable) {
        int removedBefore;
        if (beforeLength > 0) {
            // Clamped at zero: regionStart 2 with beforeLength 5 deletes 0..2. Text inside the
            // region itself is never removed.
            int beforeStart = regionStart - beforeLength;
            if (beforeStart < 0) {
                beforeStart = 0;
            }
            // Check against negative spans.
            if (regionStart < 0) {
                return false;
            }
            editable.delete(beforeStart, regionStart);
            // Adjust for change in size.
            removedBefore = regionStart - beforeStart;
        } else {
            removedBefore = 0;
        }
        if (afterLength > 0) {
            // Calculate the after deletion range.
            int afterStart = regionEnd - removedBefore;
            // regionEnd is shifted left by the characters already removed. For example, region
            // 2..4 with one character removed before gives afterStart 3, and afterLength 5 gives
            // afterEnd 8, which is then capped at the text length.
            int afterEnd = afterStart + afterLength;
            if (afterEnd > editable.length()) {
                afterEnd = editable.length();
            }
            // Check for range problems.
            if (afterStart < 0) {
                return false;
            }
            editable.delete(afterStart, afterEnd);
        }
        return true;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Setting null stops all key handling in sendKeyEvent.
        this.lifecycleOwner = lifecycleOwner;
    }
}
