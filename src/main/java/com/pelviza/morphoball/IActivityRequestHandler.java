/*
 * Lets the game ask its platform host to show or hide banner ads.
 */
package com.pelviza.morphoball;

public interface IActivityRequestHandler {
    void showAds(boolean show);
}
