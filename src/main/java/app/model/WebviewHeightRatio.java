/*
 * Three height ratios a webview can use: full, tall, compact.
 */
package app.model;

public enum WebviewHeightRatio
{
    WebviewHeightRatioFull,
    WebviewHeightRatioTall,
    WebviewHeightRatioCompact
}
