/*
 * Tests surrogate-pair handling through a MessageRouter built from an EditText. A DEL keypress and
 * deleteSurroundingText on either side of the cursor must remove a whole pair; number key
 * listeners and null connections come back unwrapped; other keys reach the wrapped listener;
 * layout attributes can switch the handling off for both paths.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class EditTextTest {
    /**
     * A high surrogate followed by a low one: one code point taking two chars, at indices 1 and 2
     * of "a" + PAIR + "b".
     */
    private static final String PAIR = "\uD83D\uDE00";
    private final Context context = RuntimeEnvironment.getApplication();
    private final EditText editText = new EditText(context);
    private final MessageRouter helper = new MessageRouter(editText);
    // Handles no key, so that only the wrapper acts.
    private final KeyListener inert = (KeyListener) Proxy.newProxyInstance(KeyListener.class.getClassLoader(),
            new Class<?>[] {KeyListener.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : 0);

    private static boolean delete(KeyListener listener, Editable text) {
        // Sends only a key-down DEL with a null view, which the inert listener ignores.
        return listener.onKeyDown(null, text, KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    private static Editable textWithCursorAtEnd(String text) {
        Editable editable = new SpannableStringBuilder(text);
        // Collapses the selection at the end, the one case the DEL handling acts on.
        Selection.setSelection(editable, text.length());
        return editable;
    }

    private String deleteAround(int cursor, int before, int after) {
        // The text is "a", the pair at 1 and 2, then "b": cursor 3 sits right after the pair and
        // cursor 1 right before it.
        editText.setText("a" + PAIR + "b");
        editText.setSelection(cursor);
        // Wraps the EditText's own connection, so the deletion edits the widget's text.
        InputConnection connection = helper.wrapInputConnection(editText.onCreateInputConnection(new EditorInfo()), new EditorInfo());
        connection.deleteSurroundingText(before, after);
        return editText.getText().toString();
    }

    @Test
    public void deletionKeepsSurrogatePairsWhole() {
        Editable text = textWithCursorAtEnd("a" + PAIR);
        // inert always returns false, so true can only come from the wrapper consuming the key.
        assertTrue(delete(helper.wrapKeyListener(inert), text));
        assertEquals("a", text.toString());
        // Deleting one char before cursor 3 is widened to two and leaves "ab"; one char after
        // cursor 1 is widened the same way.
        assertEquals("ab", deleteAround(3, 1, 0));
        assertEquals("ab", deleteAround(1, 0, 1));
    }

    @Test
    public void numberListenersAndNullConnectionsAreNotWrapped() {
        KeyListener digits = DigitsKeyListener.getInstance();
        // DigitsKeyListener comes back as the same object, while a general listener is wrapped.
        assertSame(digits, helper.wrapKeyListener(digits));
        assertNotSame(inert, helper.wrapKeyListener(inert));
        // A null connection yields null rather than a wrapper around null.
        assertNull(helper.wrapInputConnection(null, new EditorInfo()));
    }

    @Test
    public void otherKeysAndCharactersGoToTheWrappedListener() {
        Editable text = textWithCursorAtEnd("ab");
        KeyListener wrapped = helper.wrapKeyListener(inert);
        // The char before the cursor is "b", not a pair, so DEL falls to inert and its false comes
        // back.
        assertEquals(false, delete(wrapped, text));
        // A key other than DEL next to a pair is passed through as well.
        assertEquals(false, wrapped.onKeyDown(null, textWithCursorAtEnd(PAIR), KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals("ab", text.toString());
    }

    @Test
    public void enabledAttributeTurnsTheHelperOff() throws Exception {
        XmlResourceParser parser = context.getResources().getLayout(context.getResources().getIdentifier("edit_texts", "layout", "app.bridge"));
        // Advances to the next start tag, whose attributes then go to applyAttributes.
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        helper.applyAttributes(Xml.asAttributeSet(parser), 0);
        // With the first tag's attributes the pair is still removed whole.
        assertEquals("ab", deleteAround(3, 1, 0));
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        helper.applyAttributes(Xml.asAttributeSet(parser), 0);
        // With the second tag's attributes the handling is off: one char is deleted and the high
        // surrogate stays before "b".
        assertEquals("a\uD83Db", deleteAround(3, 1, 0));
        Editable text = textWithCursorAtEnd("a" + PAIR);
        // The key path is off too: DEL falls to inert, which returns false, and all three chars
        // remain.
        assertEquals(false, delete(helper.wrapKeyListener(inert), text));
        assertEquals(3, text.length());
    }
}
