/*
 * Cuts text longer than 124 characters and appends an ellipsis.
 */
package app.text;

public abstract class TextAbbreviator implements AutoCloseable {

  public static String abbreviate(String text) {
    // A 130-character string returns 127 characters; null input throws.
    return text.length() > 124 ? text.substring(0, 124) + "..." : text;
  }

}
