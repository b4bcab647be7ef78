package com.pelviza.morphoball;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Plain data holder used as Box2D body user data and for UI. The contact listener matches on name
 * and sets the boolean flags.
 */
public class GameObject {

    // screen place
    float place;
    float wEmitter;
    // position
    float x, y, size, width, height, xStart, yStart;
    // img and frame
    TextureRegion frame;
    // scaling
    float scaleX, scaleY, angle, jump, speed;
    // spr draw
    Sprite spr;

    // animation render
    Animation ani;
    // ui render
    Image btn, img;

    // int vars
    int dx, dy, score, count;

    // bool status var
    boolean end, active, pressed, remove, sensor, hitWood, hitMetal, hitSpring, hitGreenBox;
    // different parameters and text params for ui labels
    String textUser, textPlace, textScores, name;
    // radius
    float radius;
}
