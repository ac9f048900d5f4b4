/*
 * Two strictness levels, normal and aggressive, with ordinals 0 and 1.
 */
package ui.share;

public enum Strictness {
    normal,
    aggressive
}
