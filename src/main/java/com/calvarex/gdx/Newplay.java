package com.calvarex.gdx;

/**
 * libgdx 静态入口
 */
public class Newplay extends Libgdx {
}
