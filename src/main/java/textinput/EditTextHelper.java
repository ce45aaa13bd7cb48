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
    public final Impl impl = new Impl();

    public EditTextHelper(EditText editText) {
    }

    public static final class Impl {
        private boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public KeyListener wrapKeyListener(KeyListener listener) {
            return new KeyListener() {
                @Override
                public int getInputType() {
                    return listener.getInputType();
                }

                @Override
                public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
                    int end = Selection.getSelectionEnd(text);
                    if (enabled && keyCode == KeyEvent.KEYCODE_DEL && end >= 2 && Selection.getSelectionStart(text) == end
                            && Character.isSurrogatePair(text.charAt(end - 2), text.charAt(end - 1))) {
                        text.delete(end - 2, end);
                        return true;
                    }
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
            return new InputConnectionWrapper(connection, false) {
                @Override
                public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                    if (enabled) {
                        CharSequence before = getTextBeforeCursor(beforeLength + 1, 0);
                        if (beforeLength > 0 && before != null && before.length() > beforeLength && Character.isSurrogatePair(
                                before.charAt(before.length() - beforeLength - 1), before.charAt(before.length() - beforeLength))) {
                            beforeLength++;
                        }
                        CharSequence after = getTextAfterCursor(afterLength + 1, 0);
                        if (afterLength > 0 && after != null && after.length() > afterLength
                                && Character.isSurrogatePair(after.charAt(afterLength - 1), after.charAt(afterLength))) {
                            afterLength++;
                        }
                    }
                    return super.deleteSurroundingText(beforeLength, afterLength);
                }
            };
        }
    }
}
