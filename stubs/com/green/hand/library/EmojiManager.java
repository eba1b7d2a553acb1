// Stand-in for Emoji v1.2.3's EmojiManager (com.github.OneGreenHand:Emoji is served by no
// registry): the emoji the board offers. They are Unicode characters (the faces U+1F600..U+1F64F),
// so there is nothing to load.
package com.green.hand.library;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EmojiManager {

    /** The code the board reports for its delete key. */
    public static final String DELETE = "/DEL";

    private static final List<String> EMOJI = new ArrayList<>();

    static {
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            EMOJI.add(new String(Character.toChars(codePoint)));
        }
    }

    private EmojiManager() {
    }

    public static void init(Context context) {
    }

    public static List<String> getEmojis() {
        return Collections.unmodifiableList(EMOJI);
    }
}
