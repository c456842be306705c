package com.prisario.file.dialog;

/**
 * The SD card authorization screen that a FileTask opens (extra "key_task_id") when a file on the
 * card can only be changed through a document-tree grant. It is DialogCommen in mode 0.
 */
public class ActivityAccredit extends DialogCommen {
}
