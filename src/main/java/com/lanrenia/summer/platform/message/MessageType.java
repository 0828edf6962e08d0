/*
 * Declares an empty class with no fields or methods.
 */
package com.lanrenia.summer.platform.message;

public class MessageType {
}
