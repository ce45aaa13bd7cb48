/*
 * Wraps an EditText's key listener and input connection so that deleting backward or around the
 * cursor removes both chars of a surrogate pair rather than one. Impl holds a single enabled flag
 * that every wrapper reads at each event, so setEnabled also affects wrappers already handed out.
 * The key path handles DEL with a collapsed cursor; the connection path widens
 * deleteSurroundingText lengths; every other call goes straight to the wrapped object.
 */
package textinput;

import android.text.Editable;
import android.text.Selection;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/** Keeps an EditText's deletions from splitting a surrogate pair. */
public final class EditTextHelper {
    /**
     * Shared by every wrapper this helper makes, so one flag governs them all.
     */
    public final Impl impl = new Impl();

    public EditTextHelper(EditText editText) {
    }

    public static final class Impl {
        /**
         * Starts on; with it off both wrappers pass events through untouched.
         */
        private boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public KeyListener wrapKeyListener(KeyListener listener) {
            // The anonymous listener reads enabled at each call instead of copying it, so later
            // setEnabled calls reach it.
            return new KeyListener() {
                @Override
                public int getInputType() {
                    return listener.getInputType();
                }

                @Override
                public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
                    // Only a collapsed selection qualifies, so a highlighted range goes to the
                    // wrapped listener; end >= 2 keeps charAt(end - 2) in range. Example: "a" plus
                    // a pair with the cursor at 3 has the pair at 1 and 2, so delete(1, 3) leaves
                    // "a" and true consumes the key.
                    int end = Selection.getSelectionEnd(text);
                    if (enabled && keyCode == KeyEvent.KEYCODE_DEL && end >= 2 && Selection.getSelectionStart(text) == end
                            && Character.isSurrogatePair(text.charAt(end - 2), text.charAt(end - 1))) {
                        text.delete(end - 2, end);
                        return true;
                    }
                    // Other keys, a single char before the cursor and the disabled state all land
                    // here, and the wrapped listener's result is returned.
                    return listener.onKeyDown(view, text, keyCode, event);
                }

                @Override
                public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
                    return listener.onKeyUp(view, text, keyCode, event);
                }

                @Override
                public boolean onKeyOther(View view, Editable text, KeyEvent event) {
                    return listener.onKeyOther(view, text, event);
                }

                @Override
                public void clearMetaKeyState(View view, Editable content, int states) {
                    listener.clearMetaKeyState(view, content, states);
                }
            };
        }

        public InputConnection wrapInputConnection(InputConnection connection, EditorInfo editorInfo) {
            // Every call except deleteSurroundingText goes to the wrapped connection unchanged.
            return new InputConnectionWrapper(connection, false) {
                @Override
                public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                    if (enabled) {
                        // Reads one char more than will be deleted so the char just past the
                        // deletion edge is visible. Example: "a", pair, "b" with cursor 3 and
                        // beforeLength 1 reads the pair, length 2; edge is 2 - 1 = 1, chars 0 and
                        // 1 form a pair, so beforeLength becomes 2.
                        CharSequence before = getTextBeforeCursor(beforeLength + 1, 0);
                        beforeLength = widen(before, beforeLength, before == null ? 0 : before.length() - beforeLength);
                        // After the cursor the edge index is afterLength itself: with cursor 1 and
                        // afterLength 1 the read text is the pair, chars 0 and 1 form it, so
                        // afterLength becomes 2.
                        afterLength = widen(getTextAfterCursor(afterLength + 1, 0), afterLength, afterLength);
                    }
                    // When disabled the lengths arrive here unchanged.
                    return super.deleteSurroundingText(beforeLength, afterLength);
                }
            };
        }

        /** Widens a deletion of length chars by one when its edge, at index edge of text, splits a surrogate pair. */
        private static int widen(CharSequence text, int length, int edge) {
            // text longer than length means the char past the deletion exists, and length > 0
            // keeps edge - 1 from going negative on the after side; a null read or text near
            // either end leaves length as it is, and widening is never more than one.
            if (length > 0 && text != null && text.length() > length
                    && Character.isSurrogatePair(text.charAt(edge - 1), text.charAt(edge))) {
                return length + 1;
            }
            return length;
        }
    }
}
