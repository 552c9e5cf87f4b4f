package de.syvirio.tBLib.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Utility class for handling string operations, particularly with color formatting
 * and message splitting.
 */
public class StringUtils {

  // Pattern to match tags such as <color> and </color>
  private static final Pattern COLOR_TAG_PATTERN = Pattern.compile("<[^>]+>");

  /**
   * Calculates the visible length of a string, ignoring all color tags.
   *
   * @param str the string to calculate the visible length for
   * @return the number of visible characters in the string
   */
  private static int getVisibleLength(String str) {
    // Null or empty input counts as 0. Any <...> run counts as zero width, so "<red>hi</red>" has
    // visible length 2.
    if (str == null || str.isEmpty()) {
      return 0;
    }

    // Remove all color tags (pattern: <...>) using a single regex operation
    return COLOR_TAG_PATTERN.matcher(str).replaceAll("").length();
  }

  /**
   * Splits a message into segments of approximately maxLength visible characters, respecting words.
   * Does not break words; a word that is too long gets a segment of its own.
   *
   * @param message   the message to split
   * @param maxLength the maximum number of visible characters per segment
   * @return an ArrayList of segments
   */
  public static List<String> splitIntoSegments(String message, int maxLength) {
    return splitIntoSegments(message, maxLength, "");
  }

  /**
   * Splits a message into segments of approximately maxLength visible characters, respecting words.
   * Takes a prefix into account when calculating available space.
   * Does not break words; a word that is too long gets a segment of its own.
   *
   * @param message   the message to split
   * @param maxLength the maximum number of visible characters per segment
   * @param prefix    the prefix that will be added to each segment (used to calculate
   *                  available space)
   * @return an ArrayList of segments
   */
  public static List<String> splitIntoSegments(String message, int maxLength, String prefix) {
    List<String> segments = new ArrayList<>();
    // Null or blank messages yield an empty list, never null.
    if (message == null || message.isBlank()) {
      return segments;
    }

    String[] words = message.split(" ");
    StringBuilder currentSegment = new StringBuilder();
    int currentVisibleLength = 0;

    for (String word : words) {
      // Runs of spaces split into empty entries. Skipping them collapses each run to a single
      // space.
      if (word.isEmpty()) {
        continue;
      }

      int wordVisibleLength = getVisibleLength(word);
      // Each segment is emitted as prefix plus text, so the prefix's visible width counts against
      // maxLength.
      int prefixVisibleLength = getVisibleLength(prefix);

      // Check if the word itself is too long to fit with prefix
      if (wordVisibleLength + prefixVisibleLength > maxLength) {
        // A word too wide even on its own goes out alone and may exceed maxLength. Flushing the
        // pending text first keeps the words in order.
        if (currentVisibleLength > 0) {
          segments.add(prefix + currentSegment.toString());
          currentSegment.setLength(0);
          currentVisibleLength = 0;
        }
        segments.add(prefix + word); // Don't break words, add as is
      } else {
        // Calculate new visible length including space
        // (only add space if it's not the first word)
        int lengthWithNewWord = currentVisibleLength +
            (currentVisibleLength > 0 ? 1 : 0) + wordVisibleLength;

        // If adding this word would exceed the limit (with prefix), start a new segment
        if (prefixVisibleLength + lengthWithNewWord > maxLength) {
          // Example: maxLength 10, prefix "> " (2), segment "hello" (5), next word "world" (5): 2
          // + 5 + 1 + 5 = 13 > 10, so "> hello" is emitted and "world" starts the next segment.
          segments.add(prefix + currentSegment.toString());
          currentSegment.setLength(0);
          currentSegment.append(word);
          currentVisibleLength = wordVisibleLength;
        } else {
          // Add the word with space if needed
          if (currentVisibleLength > 0) {
            currentSegment.append(" ");
          }
          currentSegment.append(word);
          currentVisibleLength = lengthWithNewWord;
        }
      }
    }

    // Add the final segment if it's not empty
    if (currentVisibleLength > 0) {
      // A word made only of tags has visible length 0, so it adds no space after itself and is not
      // emitted if nothing visible follows it.
      segments.add(prefix + currentSegment.toString());
    }

    return segments;
  }
}
