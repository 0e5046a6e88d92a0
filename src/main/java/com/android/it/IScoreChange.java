package com.android.it;

/**
 * Told of score changes; the SDK only keeps it.
 */
public interface IScoreChange {
}
