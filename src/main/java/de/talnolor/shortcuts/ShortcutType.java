package de.talnolor.shortcuts;

/**
 * Kind of a home screen shortcut, stored by name (see app.api.EnumConverters).
 */
public enum ShortcutType {
}
