// Stand-in for the chat UI kit's constants, which can't be had here; the app only extends it.
package com.hyphenate.easeui;

/**
 * Base of the app's chat constants.
 */
public class EaseConstant {
}
