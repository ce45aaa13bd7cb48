/*
 * Fixes TextAbbreviator.abbreviate's cut-off. Text of 124 characters comes back unchanged, while
 * 127 characters come back as the first 124 followed by "...".
 */
package app.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextAbbreviatorTest {

    @Test
    public void longTextKeeps124CharactersAndDots() {
        assertEquals("a".repeat(124) + "...", TextAbbreviator.abbreviate("a".repeat(124) + "bcd"));
    }

    @Test
    public void textOf124CharactersIsUnchanged() {
        String text = "a".repeat(124);
        assertEquals(text, TextAbbreviator.abbreviate(text));
    }
}
