/*
 * Shared mutable colour values. Assigning a field changes it for every reader from then on.
 */
package com.prisario.file.manager.task;

/**
 * Text colours of the file-task dialogs (DialogCommen); the app may set them to its theme.
 */
public class ThemeColors {
    public static int titleColor = 0xDE000000;
    public static int messageColor = 0x8A000000;
    public static int buttonColor = 0xFF1A9EF1;
}
